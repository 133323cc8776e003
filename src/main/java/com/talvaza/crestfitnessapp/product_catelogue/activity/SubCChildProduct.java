/*
 * Shows a fixed set of 20 product entries in a two-column grid and turns them into a shareable PDF
 * catalogue. A share tap on one grid item, or the generate-PDF menu item for all items, refills
 * selectedProducts and calls generatePdfInBackground. That runs writePdf on a new thread behind a
 * progress dialog. writePdf builds the pages with iText into the catalogue folder, then hands the
 * file to another app with ACTION_SEND on the UI thread. The header name comes from shared
 * preferences written by ProductCatelog, the title from the launching intent, and both appear in
 * the file name and page heading.
 */
package com.talvaza.crestfitnessapp.product_catelogue.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.product_catelogue.adapters.PCChildProductAdapter;
import com.talvaza.crestfitnessapp.product_price.model.PCChildModel;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.ids.BoolIds;
import app.ids.DimenIds;
import app.ids.LayoutIds;
import app.ids.MenuIds;
import app.ids.RawIds;
import app.ids.StringIds;
import app.ids.WidgetIds;
import app.invoice.PdfCallback;

public class SubCChildProduct extends AppCompatActivity implements PdfCallback {

    /**
     * Set by writePdf on the worker thread and read by its share runnable on the UI thread.
     */
    private File pdfFile;
    private File catalogueDir;
    /**
     * Rebuilt from getExternalFilesDir in onCreate and again before each generation. writePdf
     * creates its file inside catalogueDir.
     */
    private String catalogueDirPath;
    private String headerName;
    private String headerTitle;
    MenuItem pdfMenuItem;
    private final List allProducts = new ArrayList<>();
    /**
     * Shared by both generation paths: each one clears and refills it before passing it to
     * generatePdfInBackground, and the worker thread reads it afterwards.
     */
    List selectedProducts = new ArrayList<>();

    /**
     * Asks only for WRITE_EXTERNAL_STORAGE, and only when it is not yet granted. Request code 1 is
     * the code onRequestPermissionsResult checks, and an empty list means nothing is requested.
     */
    private void requestStoragePermission() {
        int writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List listPermissionsNeeded = new ArrayList<>();
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, (String[]) listPermissionsNeeded.toArray(new String[0]), 1);
        }
    }

    private void showPermissionRationale(DialogInterface.OnClickListener listener) {
        // Skipped while the activity is finishing, so no dialog is attached to a window that is
        // going away.
        if (!isFinishing()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage("Storage Permission Required For this App")
                    .setPositiveButton("OK", listener)
                    .create();
            alertDialog.show();
        }
    }

    // method for create a pdf file
    public void writePdf(String headerName, String headerTitle, List selectedProducts) {
        // Runs on the worker thread, so every user message is posted with runOnUiThread. Zero
        // margins let the locked 545-point table (A4's 595 points minus 50) take up the page, with
        // spacing coming from cell padding.
        Document document = new Document(PageSize.A4, 0.0f, 0.0f, 0.0f, 0.0f);
        try {

            // If the font fails to load, the exception reaches the outer catch and the failure
            // toast is shown before any file is created.
            BaseFont base = BaseFont.createFont("assets/fonts/robotolight.ttf", "UTF-8", BaseFont.EMBEDDED);

            // initialize File Path
            pdfFile = new File(catalogueDir, headerName + "_" + headerTitle + ".pdf");

            // The file is named header_title.pdf: header TREADMILLS and title T give
            // TREADMILLS_T.pdf, and generating the same pair again overwrites it. getInstance
            // binds the writer to the document, and open must follow before any content is added.
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

            document.open();

            // Logo table
            PdfPTable logoTbl = new PdfPTable(2);
            // Two columns in a 30:70 ratio: the logo cell goes on the left and the title block on
            // the right.
            logoTbl.setWidthPercentage(100f);
            logoTbl.setWidths(new float[]{30f, 70f});
            logoTbl.setSpacingBefore(0);
            logoTbl.setSpacingAfter(0);

            PdfPCell emptyCell;
            // This first cell spans both columns and is empty and borderless, so it forms a blank
            // row above the logo.
            emptyCell = new PdfPCell();
            emptyCell.setColspan(2);
            emptyCell.setBorder(Rectangle.NO_BORDER);
            logoTbl.addCell(emptyCell);

            try {
                // All three fonts share the embedded base font. logoFont2 is also reused later for
                // product names.
                Font logoFont = new Font(base, 24, Font.BOLD, BaseColor.BLACK);
                Font logoFont2 = new Font(base, 16, Font.BOLD, BaseColor.BLUE);
                Font darkGrayBoldFont = new Font(base, 13, Font.BOLD,
                        BaseColor.DARK_GRAY);

                emptyCell = new PdfPCell();
                emptyCell.setColspan(1);
                emptyCell.setBorder(Rectangle.NO_BORDER);

                // An IOException while building the logo image ends generation early. The return
                // still runs the finally below, which closes the document.
                try {

                    Resources resources = getResources();
                    // The drawable must be a BitmapDrawable, otherwise the cast throws and the
                    // outer catch reports the failure.
                    Drawable drawable = resources.getDrawable(DimenIds.catalogueLogo);
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Re-encoded as lossless PNG so iText can build an Image from the bytes.
                    // scaleAbsolute then fixes it at 90 by 80 points whatever its pixel size.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    Image myImg = Image.getInstance(stream.toByteArray());
                    myImg.scaleAbsolute(90f, 80f);

                    emptyCell.addElement(myImg);
                    emptyCell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
                    emptyCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    emptyCell.setPaddingBottom(5);
                    emptyCell.setPaddingTop(5);

                    emptyCell.addElement(new Paragraph("Brightpeak Gym"));
                    logoTbl.addCell(emptyCell);

                } catch (IOException e) {
                    runOnUiThread(() -> Toast.makeText(SubCChildProduct.this, "Pdf generation failed", Toast.LENGTH_SHORT).show());
                    return;
                }
                // LineStyle
                LineStyle dashedStyle = new DashedLineStyle(BoolIds.catalogueDashLength);

                // This is the right-hand cell of the logo row. It holds the catalogue title and
                // the header/title line, completing the two-column row.
                emptyCell = new PdfPCell();
                emptyCell.setBorder(Rectangle.NO_BORDER);

                // Paragraph
                Paragraph tempPara = new Paragraph("PRODUCT CATALOGUE", logoFont);
                tempPara.setAlignment(Element.ALIGN_CENTER);
                emptyCell.addElement(tempPara);

                tempPara = new Paragraph(headerName + "/" + headerTitle, logoFont2);
                tempPara.setAlignment(Element.ALIGN_CENTER);
                tempPara.setPaddingTop(15f);
                emptyCell.addElement(tempPara);
                emptyCell.setPaddingTop(10f);
                emptyCell.setPaddingBottom(10f);

                logoTbl.addCell(emptyCell);

                // mainTbl wraps logoTbl in a one-column table, so the whole header block can sit
                // in a single cell of the three-column product table.
                PdfPTable mainTbl = new PdfPTable(1);
                mainTbl.setWidthPercentage(100f);
                mainTbl.setSpacingBefore(0);
                mainTbl.setSpacingAfter(0);

                emptyCell = new PdfPCell();
                emptyCell.setColspan(1);
                emptyCell.setBorder(Rectangle.NO_BORDER);
                emptyCell.addElement(logoTbl);

                mainTbl.addCell(emptyCell);

                // product table
                PdfPTable pdfPTable = new PdfPTable(3);
                // A 2:58:40 ratio splits the 545-point width into about 11, 316 and 218 points for
                // the serial number, image and name columns.
                pdfPTable.setWidths(new float[]{2f, 58.0f, 40.0f});
                pdfPTable.setSpacingBefore(5);
                pdfPTable.setSpacingAfter(8);

                // The header spans all three columns with 20 points of padding, forming the first
                // row; every product row follows it.
                emptyCell = new PdfPCell();
                emptyCell.setColspan(3);
                emptyCell.setBorder(Rectangle.NO_BORDER);
                emptyCell.setPadding(20f);
                emptyCell.addElement(mainTbl);

                pdfPTable.addCell(emptyCell);

                // Each product adds exactly three cells, which fills one row. An empty list yields
                // a PDF with only the header row.
                for (int i = 0; i < selectedProducts.size(); ++i) {

                    // serial number cell
                    emptyCell = new PdfPCell();
                    emptyCell.setBorder(Rectangle.NO_BORDER);

                    // Serial numbers start at 1, so the first product is labelled 1, the second 2,
                    // and so on.
                    tempPara = new Paragraph(String.valueOf(i + 1), darkGrayBoldFont);
                    // Only a dashed bottom line is drawn for the serial cell. Its own border is
                    // off, so this event line is the only rule under each serial number.
                    emptyCell.setCellEvent(new BorderCellEvent(null, null, null, dashedStyle));
                    tempPara.setLeading(0f, 0f);
                    emptyCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    emptyCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    emptyCell.addElement(tempPara);
                    emptyCell.setPaddingBottom(10f);
                    emptyCell.setPaddingLeft(5f);
                    pdfPTable.addCell(emptyCell);

                    // middle image cell
                    emptyCell = new PdfPCell();
                    Resources res = getApplication().getResources();
                    // The image id comes from the model. decodeResource returns null for a
                    // resource it cannot decode as a bitmap, and the compress call then throws
                    // into the outer catch.
                    Bitmap bitmap2 = BitmapFactory.decodeResource(res, ((PCChildModel) selectedProducts.get(i)).getImage());
                    ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
                    // Re-encoded as JPEG at quality 100 and scaled to 200 by 200 points, which
                    // fits inside the 316-point image column.
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, stream2);
                    Image compressedImage = Image.getInstance(stream2.toByteArray());

                    compressedImage.setAlignment(Image.TEXTWRAP);
                    compressedImage.scaleAbsolute(200f, 200f);

                    emptyCell.addElement(compressedImage);

                    emptyCell.setBorder(Rectangle.NO_BORDER);
                    emptyCell.setPaddingTop(15f);
                    emptyCell.setPaddingBottom(15f);
                    pdfPTable.addCell(emptyCell);

                    // product name cell
                    emptyCell = new PdfPCell();
                    emptyCell.setBorder(Rectangle.NO_BORDER);
                    // Every border style is null, so this event draws nothing and the name cell
                    // stays borderless.
                    emptyCell.setCellEvent(new BorderCellEvent(null, null, null, null));

                    tempPara = new Paragraph(((PCChildModel) selectedProducts.get(i)).getToolsName(), logoFont2);
                    // A fixed 30-point leading places the name line lower within the cell.
                    tempPara.setLeading(30f, 0f);
                    emptyCell.addElement(tempPara);
                    emptyCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    emptyCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    emptyCell.setPaddingBottom(10f);
                    emptyCell.setPaddingLeft(5f);
                    pdfPTable.addCell(emptyCell);

                }

                // full width of content of document width
                pdfPTable.setTotalWidth(PageSize.A4.getWidth() - 50);

                // Locking makes iText use the fixed 545-point total width rather than a percentage
                // of the page width.
                pdfPTable.setLockedWidth(true);
                // packed the whole information on document here..!
                document.add(pdfPTable);
                // Closing finishes the file, which must happen before the share runnable hands it
                // out. The finally below calls close again.
                document.close();

                // The share step is posted to the UI thread because it starts an activity and may
                // show a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // From Android 7 on, this calls StrictMode's disableDeathOnFileUriExposure
                        // through reflection. Any failure there is only logged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Replaces the VM policy with an empty built policy, so no VM policy
                        // checks stay set.
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                           String path = pdfFile.getPath();
                        try {
                            Intent intent1 = new Intent(Intent.ACTION_SEND);
                            intent1.setType("application/pdf");

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri uri = FileProvider.getUriForFile(SubCChildProduct.this, "com.talvaza.crestfitnessapp.fileProvider", pdfFile);
                                intent1.putExtra(Intent.EXTRA_STREAM, uri);
                            } else {
                                intent1.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
                            }
                            intent1.putExtra(Intent.EXTRA_SUBJECT, "Brightpeak");
                            // Started directly, without a chooser. If no app handles
                            // application/pdf, the toast below is shown.
                            startActivity(intent1);
                        } catch (ActivityNotFoundException ignored) {
                            Toast.makeText(SubCChildProduct.this, "No app found to share the PDF", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } catch (DocumentException e) {
                // Reached when iText rejects content added inside the inner try. The finally still
                // closes the document.
                Log.e("PDFCreator", "DocumentException:2" + e.getMessage());
                runOnUiThread(() -> Toast.makeText(SubCChildProduct.this, "Pdf generation failed", Toast.LENGTH_SHORT).show());
            } finally {
                document.close();
            }
        } catch (Exception e) {
            // Catches failures outside the inner try, such as loading the font or opening the
            // FileOutputStream, and runtime errors such as a failed drawable cast.
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(SubCChildProduct.this, "Pdf generation failed", Toast.LENGTH_SHORT).show());
        }
    }

    public void generatePdfInBackground(List selectedProducts) {

        // Shown on the calling UI thread and not cancelable, so the user waits until the worker
        // thread dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(this, "Generating Pdf...", "Please Wait", false, false);

        // The dialog is dismissed once writePdf returns. By then the share activity has only been
        // posted to the UI thread, not yet started.
        Runnable runnable = () -> {
            writePdf(headerName, headerTitle, selectedProducts);
            progressDialog.dismiss();
        };
        new Thread(runnable).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.subCChildProduct);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // The category title comes from the launching intent's Header extra. It becomes the action
        // bar title and appears in the PDF heading and file name.
        headerTitle = extras.getString("Header");

        SharedPreferences sharedPreferences =getSharedPreferences("HeaderName",MODE_PRIVATE);
        // The header written by ProductCatelog, read from the same preferences file and key. The
        // second argument is the fallback when nothing was saved.
        headerName=sharedPreferences.getString("header","");

        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setTitle(headerTitle);

        // The catalogue folder sits under the app-specific external files directory. mkdirs
        // creates any missing parent folders too.
        catalogueDirPath = this.getExternalFilesDir("") + "/" + getString(StringIds.appFolderName) + "/Catelogue/";
        catalogueDir = new File(catalogueDirPath);
        if (!catalogueDir.exists()) {
            catalogueDir.mkdirs();
        }

        // Rebuilt from scratch here. The 20 entries repeat several names and images, and their
        // order sets both the grid order and the PDF serial numbers.
        allProducts.clear();
        allProducts.add(new PCChildModel(RawIds.boldSeries,"BOLD SERIES"));
        allProducts.add(new PCChildModel(RawIds.boxSeries,"BOX SERIES"));
        allProducts.add(new PCChildModel(RawIds.altraSeries,"ALTRA SERIES"));
        allProducts.add(new PCChildModel(RawIds.deluxeSeries,"DELUXE SERIES"));
        allProducts.add(new PCChildModel(RawIds.boldSeries,"HAMMER SERIES"));
        allProducts.add(new PCChildModel(RawIds.manualJoggers,"MANUAL JOGGERS"));
        allProducts.add(new PCChildModel(RawIds.rafaleSeries,"RAFALE SERIES"));
        allProducts.add(new PCChildModel(RawIds.boldSeriesAlt,"BOLD SERIES"));
        allProducts.add(new PCChildModel(RawIds.boxSeriesAlt,"BOX SERIES"));
        allProducts.add(new PCChildModel(RawIds.altraSeriesAlt,"ALTRA SERIES"));
        allProducts.add(new PCChildModel(RawIds.altraSeriesAlt,"BOLD SERIES"));
        allProducts.add(new PCChildModel(RawIds.boxSeries,"BOX SERIES"));
        allProducts.add(new PCChildModel(RawIds.altraSeries,"ALTRA SERIES"));
        allProducts.add(new PCChildModel(RawIds.deluxeSeries,"DELUXE SERIES"));
        allProducts.add(new PCChildModel(RawIds.boldSeries,"HAMMER SERIES"));
        allProducts.add(new PCChildModel(RawIds.manualJoggers,"MANUAL JOGGERS"));
        allProducts.add(new PCChildModel(RawIds.rafaleSeries,"RAFALE SERIES"));
        allProducts.add(new PCChildModel(RawIds.boldSeriesAlt,"BOLD SERIES"));
        allProducts.add(new PCChildModel(RawIds.boxSeriesAlt,"BOX SERIES"));
        allProducts.add(new PCChildModel(RawIds.altraSeriesAlt,"ALTRA SERIES"));

        RecyclerView recyclerView = findViewById(WidgetIds.productGrid);

        PCChildProductAdapter catalogueAdapter = new PCChildProductAdapter(this, allProducts);
        // Two columns, so entries fill the grid row by row, two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        recyclerView.setAdapter(catalogueAdapter);

        // Share on one item: the folder is recreated if it was removed since onCreate, and the PDF
        // holds only that product.
        catalogueAdapter.setOnShareClickListener(position -> {
            catalogueDirPath = this.getExternalFilesDir("") + "/" + getString(StringIds.appFolderName) + "/Catelogue/";
            catalogueDir = new File(catalogueDirPath);
            if (!catalogueDir.exists()) {
                catalogueDir.mkdirs();
            }
            selectedProducts.clear();
            selectedProducts.add(allProducts.get(position));
            generatePdfInBackground(selectedProducts);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.catalogueMenu, menu);
        // onOptionsItemSelected matches items by id, not by this stored reference.
        pdfMenuItem = menu.findItem(WidgetIds.generatePdfItem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The generate-PDF item runs the same folder check as the share path, but the PDF lists
        // all 20 products.
        if (item.getItemId() == WidgetIds.generatePdfItem) {

            catalogueDirPath = this.getExternalFilesDir("") + "/" + getString(StringIds.appFolderName) + "/Catelogue/";
            catalogueDir = new File(catalogueDirPath);
            if (!catalogueDir.exists()) {
                catalogueDir.mkdirs();
            }

            selectedProducts.clear();
            selectedProducts.addAll(allProducts);
            generatePdfInBackground(selectedProducts);
        } else {
            // Up navigation returns to the parent activity declared for this one. Every item,
            // handled or not, reports true.
            if (item.getItemId() == android.R.id.home) {
                NavUtils.navigateUpFromSameTask(this);
            }
        }
        return true;
    }

    @Override
    public void onPdfCreated(String path) {

    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 matches the request made by requestStoragePermission.
        if (requestCode == 1) {
            Map<String, Integer> permissionResults = new HashMap<>();
            // Seeded as granted, so a result that leaves out this permission counts as granted.
            // Real results then overwrite the seed.
            permissionResults.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

            // An empty result means the request was interrupted, and nothing more happens.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    permissionResults.put(permissions[i], grantResults[i]);
                }
                if (permissionResults.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // When Android says an explanation should be shown, the rationale dialog's OK
                    // asks again. Otherwise the app details settings screen opens so the user can
                    // grant the permission there.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionRationale((dialog, which) -> {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                requestStoragePermission();
                            }
                        });
                    } else {
                        Toast.makeText(this, "Enable Permission", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        }
    }

    /**
     * setLineDash with one length and phase 0 draws dashes and gaps of equal length.
     */
    public static class DashedLineStyle implements LineStyle {

        /**
         * Dash and gap length in PDF user units. With phase 0, the first dash starts at the line's
         * start point.
         */
        int dashLength;

        DashedLineStyle(int dashLength) {
            this.dashLength = dashLength;
        }

        @Override
        public void apply(PdfContentByte content) {
            content.setLineDash(dashLength, 0);
        }
    }

    /**
     * A style applied to the canvas just before a border line is stroked, so each border can set
     * its own dash pattern.
     */
    public interface LineStyle {
        void apply(PdfContentByte content);
    }

    /**
     * Draws only the borders whose style is non-null, in light grey. The cells using it turn off
     * their own border with setBorder(Rectangle.NO_BORDER).
     */
    public static class BorderCellEvent implements PdfPCellEvent {
        protected LineStyle leftBorder;
        protected LineStyle rightBorder;
        protected LineStyle topBorder;
        protected LineStyle bottomBorder;

        BorderCellEvent(LineStyle leftBorder, LineStyle rightBorder, LineStyle topBorder, LineStyle bottomBorder) {
            this.leftBorder = leftBorder;
            this.rightBorder = rightBorder;
            this.topBorder = topBorder;
            this.bottomBorder = bottomBorder;
        }

        @Override
        public void cellLayout(PdfPCell cell, Rectangle position, PdfContentByte[] canvases) {
            // Lines go on the table's line canvas, which lies above cell backgrounds and below the
            // text canvas.
            PdfContentByte canvas = canvases[PdfPTable.LINECANVAS];
            BaseColor rgbColor = WebColors.getRGBColor("#e0e0e0");

            // Each border is wrapped in saveState and restoreState, so its colour and dash pattern
            // do not carry over into later drawing on the shared canvas.
            if (topBorder != null) {
                canvas.saveState();
                canvas.setColorFill(rgbColor);
                canvas.setColorStroke(rgbColor);
                topBorder.apply(canvas);
                canvas.moveTo(position.getRight(), position.getTop());
                canvas.lineTo(position.getLeft(), position.getTop());
                canvas.stroke();
                canvas.restoreState();
            }
            if (bottomBorder != null) {
                canvas.saveState();
                canvas.setColorFill(rgbColor);
                canvas.setColorStroke(rgbColor);
                bottomBorder.apply(canvas);
                canvas.moveTo(position.getRight(), position.getBottom());
                canvas.lineTo(position.getLeft(), position.getBottom());
                canvas.stroke();
                canvas.restoreState();
            }
            if (rightBorder != null) {
                canvas.saveState();
                canvas.setColorFill(rgbColor);
                canvas.setColorStroke(rgbColor);
                rightBorder.apply(canvas);
                canvas.moveTo(position.getRight(), position.getTop());
                canvas.lineTo(position.getRight(), position.getBottom());
                canvas.stroke();
                canvas.restoreState();
            }
            if (leftBorder != null) {
                canvas.saveState();
                leftBorder.apply(canvas);
                canvas.setColorFill(rgbColor);
                canvas.setColorStroke(rgbColor);
                canvas.moveTo(position.getLeft(), position.getTop());
                canvas.lineTo(position.getLeft(), position.getBottom());
                canvas.stroke();
                canvas.restoreState();
            }


        }
    }

}
