/*
 * Shows a fixed list of ten gym products in a RecyclerView and turns either one tapped product or
 * the whole list into an A4 PDF, which is then offered to other apps through a share intent.
 * onCreate reads the header from the intent and the header name from shared preferences, fills the
 * product list and wires the adapter's click callback; the toolbar menu item selects all products
 * instead. Both paths refill the shared selectedProducts list and call generatePdfInBackground,
 * which runs generatePdf on a new thread behind a progress dialog. generatePdf writes the file
 * into pdfDir and stores it in pdfFile, then posts a UI-thread runnable that builds the share
 * intent from that field. The inner class CellBorderEvent strokes custom cell borders using
 * LineStyle objects such as DashedLineDrawer.
 */
package com.talvaza.crestfitnessapp.product_price.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.product_catelogue.activity.SubCChildProduct;
import com.talvaza.crestfitnessapp.product_price.adapter.SubChildAdapter;
import com.talvaza.crestfitnessapp.product_price.model.SubChildModel;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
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

import app.invoice.PdfCallback;
import app.ids.BoolIds;
import app.ids.DimenIds;
import app.ids.LayoutIds;
import app.ids.MenuIds;
import app.ids.RawIds;
import app.ids.StringIds;
import app.ids.WidgetIds;

public class SubChildPriceActivity extends AppCompatActivity implements PdfCallback {
    public String priceType;
    /**
     * Reused for every export: cleared and refilled before each generatePdfInBackground call, and
     * this same list instance is what the worker thread iterates.
     */
    private final List<SubChildModel> selectedProducts = new ArrayList<>();
    /**
     * Catalogue handed to the adapter; positions from the click callback index into this list, so
     * it must keep the adapter's order.
     */
    private final List<SubChildModel> products = new ArrayList<>();
    /**
     * Comes from the intent extra "Header"; used as the action bar title, in the PDF subtitle and
     * in the file name.
     */
    String header;
    /**
     * Read from the HeaderName preferences; forms the first part of the file name and subtitle.
     */
    String headerName;
    MenuItem priceMenuItem;
    /**
     * Set by generatePdf on the worker thread and read afterwards by the share runnable it posts
     * to the UI thread.
     */
    private File pdfFile;
    /**
     * Must exist before generatePdf runs, otherwise opening the output stream fails and only the
     * generic error toast appears; each path that starts an export recreates it first.
     */
    private File pdfDir;
    private String pdfDirPath;


    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is already granted; otherwise starts the system
     * request with code 1, answered in onRequestPermissionsResult, and returns false because the
     * outcome arrives later.
     */
    private boolean requestStoragePermission() {
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> permissions = new ArrayList<>();
        if (write != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 1);
            return false;
        }
        return true;
    }

    /**
     * Shows the explanation only while the activity is not finishing; the listener passed in
     * decides what OK does, here a repeated permission request.
     */
    private void showPermissionRationale(DialogInterface.OnClickListener listener) {
        if (!isFinishing()) {
            new AlertDialog.Builder(getApplicationContext())
                    .setMessage("Storage Permission Required For this App")
                    .setPositiveButton("OK", listener)
                    .create()
                    .show();
        }
    }

    /**
     * Builds the PDF synchronously and must run off the main thread; every UI call inside is
     * posted with runOnUiThread. The file is named headerName_header.pdf, so "Gym" and "Benches"
     * give Gym_Benches.pdf, and an existing file of that name is overwritten. Item prices are
     * never written, only number, picture and name.
     */
    public void generatePdf(String headerName, String header, List<SubChildModel> items) {
        // Zero margins on every side; all spacing comes from cell padding and the locked table
        // width set further down.
        Document document = new Document(PageSize.A4, 0, 0, 0, 0);
        try {
            // The font is embedded in the output; a failure to load it lands in the outermost
            // catch.
            BaseFont baseFont = BaseFont.createFont("assets/fonts/robotolight.ttf", "UTF-8", BaseFont.EMBEDDED);

            String fileName = headerName + "_" + header + ".pdf";
            pdfFile = new File(pdfDir, fileName);
            // Throws if pdfDir is missing, which the outer catch turns into the error toast.
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

            document.open();

            // Header table: the 30 to 70 split goes to the logo cell and the title cell.
            PdfPTable pdfPTable = new PdfPTable(2);
            pdfPTable.setWidthPercentage(100);
            pdfPTable.setWidths(new float[]{30, 70});
            pdfPTable.setSpacingBefore(0f);
            pdfPTable.setSpacingAfter(0f);

            // Empty first row spanning both columns; it adds no visible content.
            PdfPCell pdfPCell = new PdfPCell();
            pdfPCell.setColspan(2);
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPTable.addCell(pdfPCell);

            try {
                Font headerFont = new Font(baseFont, 24, Font.BOLD, BaseColor.BLACK);
                Font headerFont2 = new Font(baseFont, 16, Font.BOLD, BaseColor.BLUE);
                Font headerFont3 = new Font(baseFont, 13, Font.BOLD, BaseColor.DARK_GRAY);

                PdfPCell imageCell = new PdfPCell();
                imageCell.setColspan(1);
                imageCell.setBorder(Rectangle.NO_BORDER);

                try {
                    Drawable drawable = getResources().getDrawable(DimenIds.w);
                    // The cast needs a bitmap-backed drawable; any other type throws
                    // ClassCastException, which skips the inner catch and reaches the outer one.
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Re-encoded to bytes because iText's Image.getInstance takes encoded image
                    // data, not an Android Bitmap.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    com.itextpdf.text.Image image1 = com.itextpdf.text.Image.getInstance(stream.toByteArray());
                    // Fixed 90 by 80 points, whatever the drawable's own size.
                    image1.scaleAbsolute(90, 80);
                    imageCell.addElement(image1);
                    imageCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    imageCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    imageCell.setPaddingBottom(5);
                    imageCell.setPaddingTop(5);
                    Paragraph text1 = new Paragraph("Oakridge Sports");
                    imageCell.addElement(text1);
                    pdfPTable.addCell(imageCell);


                } catch (IOException e) {
                    // Without the logo nothing more is written; the document is still closed
                    runOnUiThread(() -> Toast.makeText(SubChildPriceActivity.this, "Could not generate the PDF", Toast.LENGTH_SHORT).show());
                    return;
                }

                // One style object shared by all number cells; it only carries the value later
                // passed to setLineDash.
                DashedLineDrawer lineDrawer = new DashedLineDrawer(BoolIds.h);
                PdfPCell cell2 = new PdfPCell();
                cell2.setBorder(Rectangle.NO_BORDER);

                Paragraph priceTxt = new Paragraph("Product Price", headerFont);
                priceTxt.setAlignment(Element.ALIGN_CENTER);
                cell2.addElement(priceTxt);

                // Subtitle joins the two header values, e.g. Gym/Benches.
                String headerTxt = headerName + "/" + header;
                Paragraph text2 = new Paragraph(headerTxt, headerFont2);
                text2.setAlignment(Element.ALIGN_CENTER);
                text2.setPaddingTop(15);

                cell2.addElement(text2);

                cell2.setPaddingTop(10);
                cell2.setPaddingBottom(10);
                pdfPTable.addCell(cell2);

                // Single-column wrapper holding the header table as one cell, so it can sit inside
                // the item table's first row.
                PdfPTable pdfPTable1 = new PdfPTable(1);

                pdfPTable1.setWidthPercentage(100);
                pdfPTable1.setSpacingBefore(0f);
                pdfPTable1.setSpacingAfter(0f);

                PdfPCell cell3 = new PdfPCell();
                cell3.setColspan(1);
                cell3.setBorder(Rectangle.NO_BORDER);
                cell3.addElement(pdfPTable);
                pdfPTable1.addCell(cell3);

                // Item table with column weights 2, 58 and 40. With the locked total of 595 minus
                // 50, i.e. 545 points on A4, the columns come to about 10.9, 316.1 and 218 points.
                PdfPTable table = new PdfPTable(3);
                table.setWidths(new float[]{2, 58, 40});
                table.setSpacingBefore(5f);
                table.setSpacingAfter(8f);

                // Full-width first row with 20 points of padding around the nested header.
                PdfPCell smallCell = new PdfPCell();
                smallCell.setColspan(3);
                smallCell.setBorder(Rectangle.NO_BORDER);
                smallCell.setPadding(20);
                smallCell.addElement(pdfPTable1);

                table.addCell(smallCell);
                // One row of three cells per item; an empty list still yields a PDF with just the
                // header.
                for (int i = 0; i < items.size(); i++) {
                    PdfPCell cell1 = new PdfPCell();
                    cell1.setBorder(Rectangle.NO_BORDER);
                    // Numbers are 1-based list positions.
                    String number = String.valueOf(i + 1);
                    Phrase phrase = new Paragraph(number, headerFont3);
                    // Only the bottom side gets a line, since the fourth constructor argument is
                    // bottomBorder.
                    cell1.setCellEvent(new CellBorderEvent(null, null, null, lineDrawer));
                    phrase.setLeading(0f, 0f);
                    cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell1.addElement(phrase);
                    cell1.setPaddingBottom(10);
                    cell1.setPaddingLeft(5);
                    table.addCell(cell1);


                    PdfPCell cell = new PdfPCell();

                    // getImage is used as a drawable resource id; a resource that cannot be
                    // decoded gives null, the compress call then throws, and the outer catch
                    // reports it.
                    Bitmap bitmap = BitmapFactory.decodeResource(getApplication().getResources(), items.get(i).getImage());
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    com.itextpdf.text.Image image1 = com.itextpdf.text.Image.getInstance(stream.toByteArray());
                    image1.setAlignment(Image.TEXTWRAP);

                    // Every product picture is forced to 200 by 200 points regardless of its
                    // aspect ratio.
                    image1.scaleAbsolute(200, 200);
                    cell.addElement(image1);

                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setPaddingTop(15);
                    cell.setPaddingBottom(15);
                    table.addCell(cell);


                    PdfPCell cell4 = new PdfPCell();
                    cell4.setBorder(Rectangle.NO_BORDER);

                    // All four sides are null, so this event draws nothing.
                    cell4.setCellEvent(new CellBorderEvent(null, null, null, null));
                    String product = items.get(i).getProductName();
                    Phrase phrase1 = new Paragraph(product, headerFont2);
                    // A fixed 30-point leading pushes the name down within its cell.
                    phrase1.setLeading(30f, 0f);
                    cell4.addElement(phrase1);
                    cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell4.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell4.setPaddingBottom(10);
                    cell4.setPaddingLeft(5);
                    table.addCell(cell4);
                }
                // Locking the width makes the 545-point total and the column weights exact rather
                // than percentage based.
                table.setTotalWidth(PageSize.A4.getWidth() - 50);
                table.setLockedWidth(true);
                document.add(table);
                // Closing flushes the file to disk before the share runnable below reads it.
                document.close();

                // Posted to the UI thread because it starts an activity and may show a toast.
                runOnUiThread(() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            // Looked up by reflection because the method is not part of the public
                            // SDK; if lookup or call fails, the exception is only printed and
                            // sharing continues.
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty VM policy clears every VM-level StrictMode check for the process,
                    // not only the file URI one.
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    try {
                        Uri uri;
                        String fil = pdfFile.getPath();
                        Intent target = new Intent(Intent.ACTION_SEND);
                        target.setType("application/pdf");
                        // From API 24 the file goes out as a FileProvider content URI with a read
                        // grant, and the authority string has to match a provider declared for
                        // this app; older versions get a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            uri = FileProvider.getUriForFile(SubChildPriceActivity.this, "com.talvaza.crestfitnessapp.fileProvider", pdfFile);
                        } else {
                            uri = Uri.parse("file://" + fil);
                        }
                        target.putExtra(Intent.EXTRA_STREAM, uri);
                        target.putExtra(Intent.EXTRA_SUBJECT, "Oakridge");
                        // ACTION_SEND is started without a chooser; if no app accepts
                        // application/pdf, the toast below appears.
                        startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SubChildPriceActivity.this, "No app found to share the PDF", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (DocumentException e) {
                Log.e("PDFCreator", "DocumentException:2" + e.getMessage());
                runOnUiThread(() -> Toast.makeText(SubChildPriceActivity.this, "Could not generate the PDF", Toast.LENGTH_SHORT).show());
            } finally {
                // Runs on every exit from the inner try, including the early return after a logo
                // failure.
                document.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(SubChildPriceActivity.this, "Could not generate the PDF", Toast.LENGTH_SHORT).show());
        }

    }

    // Generates the PDF on a background thread while a progress dialog is shown
    public void generatePdfInBackground(List<SubChildModel> items) {
        // Show progress dialog on the main thread

        final ProgressDialog progressDialog = ProgressDialog.show(this,
                "Generating Pdf...", "Please Wait", false, false);

        // The dialog was created non-cancelable, so it stays until this dismiss, which runs only
        // after generatePdf returns; generatePdf catches Exception itself, so it normally does
        // return.
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    generatePdf(headerName, header, items);
                    progressDialog.dismiss();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // A new thread per call, so several taps start several independent exports.
        new Thread(runnable).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.m);

        // Read only to be stored in the Price preferences below; nothing in this class reads it
        // back.
        priceType = getIntent().getStringExtra("subChildPrice");
        header = getIntent().getStringExtra("Header");

        // Throws if the theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(header);
        RecyclerView recyclerView = findViewById(WidgetIds.h3);

        SharedPreferences headerPrefs = getSharedPreferences("HeaderName", Context.MODE_PRIVATE);
        // Defaults to empty, which gives file names starting with an underscore, like
        // _Benches.pdf.
        headerName = headerPrefs.getString("header", "");

        SharedPreferences pricePrefs = getSharedPreferences("Price", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = pricePrefs.edit();
        spEditor.putString("price", priceType);
        spEditor.apply();

        // Per-app external files directory, then a folder named by a string resource, then Price;
        // mkdirs also creates missing parents. The click and menu handlers rebuild the same path
        // before each export.
        pdfDirPath = getExternalFilesDir("") + "/" + getString(StringIds.a) + "/Price/";
        pdfDir = new File(pdfDirPath);
        if (!pdfDir.exists()) {
            pdfDir.mkdirs();
        }

        // Ten fixed entries; generatePdf uses only each entry's image and product name, not its
        // price string.
        products.clear();
        products.add(new SubChildModel(RawIds.a, "960 ", "Adjustable bench"));
        products.add(new SubChildModel(RawIds.c, "1000", "Barbell stand"));
        products.add(new SubChildModel(RawIds.f, "960", "Cable Crossover or Functional Trainer"));
        products.add(new SubChildModel(RawIds.g, "980", "Dumbbells stand"));
        products.add(new SubChildModel(RawIds.e, "600", "Decline Bench press"));
        products.add(new SubChildModel(RawIds.b, "1050", "Exercise ball"));
        products.add(new SubChildModel(RawIds.d, "1200", "Incline bench press"));
        products.add(new SubChildModel(RawIds.j, "700", "Lat Pulling Down"));
        products.add(new SubChildModel(RawIds.h, "1600", "LKey Dumbbells"));
        products.add(new SubChildModel(RawIds.i, "1800", "Olympic bar"));

        SubChildAdapter mAdapter = new SubChildAdapter(products, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(mAdapter);

        // Tapping a row exports just that product; position indexes products, the list the adapter
        // was built with.
        mAdapter.itemClick(position -> {
            pdfDirPath = getExternalFilesDir("") + "/" + getString(StringIds.a) + "/Price/";
            pdfDir = new File(pdfDirPath);
            if (!pdfDir.exists()) {
                pdfDir.mkdirs();
            }

            selectedProducts.clear();
            selectedProducts.add(products.get(position));

            generatePdfInBackground(selectedProducts);

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.a, menu);
        // Kept for the item whose id onOptionsItemSelected checks.
        priceMenuItem = menu.findItem(WidgetIds.b2);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Exports every product into one PDF.
        if (item.getItemId() == WidgetIds.b2) {
            pdfDirPath = getExternalFilesDir("") + "/" + getString(StringIds.a) + "/Price/";
            pdfDir = new File(pdfDirPath);
            if (!pdfDir.exists()) {
                pdfDir.mkdirs();
            }

            selectedProducts.clear();
            selectedProducts.addAll(products);
            generatePdfInBackground(selectedProducts);
        } else if (item.getItemId() == android.R.id.home) {
            // Moves to the parent activity declared for this one.
            NavUtils.navigateUpFromSameTask(this);
        }
        // Returns true for every item, including unhandled ones, so the superclass never processes
        // them.
        return true;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in requestStoragePermission.
        if (requestCode == 1) {
            Map<String, Integer> perms = new HashMap<>();
            // Starts as granted, so missing entries do not count as a denial; the check only runs
            // when grantResults is non-empty, which the system leaves empty when the request is
            // interrupted.
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    // Pairs each permission with the result at the same index, which assumes
                    // grantResults matches permissions in length and order.
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // If a rationale may be shown, the dialog's OK asks again; otherwise the user
                    // is sent to this app's settings screen to grant it there.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionRationale((dialog, which) -> {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                requestStoragePermission();
                            }
                        });
                    } else {
                        Toast.makeText(this, "Enable Permission", Toast.LENGTH_SHORT).show();
                        Intent settingsIntent = new Intent();
                        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        settingsIntent.setData(uri);
                        // Request code 1 is reused for the settings screen; this class has no
                        // onActivityResult handling for it.
                        startActivityForResult(settingsIntent, 1);
                    }
                }
            }

        }
    }


    /**
     * Nothing more to do here once a PDF is written.
     */
    @Override
    public void onPdfCreated(String path) {
    }

    /**
     * Line style whose apply only passes the stored int to PdfContentByte.setLineDash(float);
     * colour and the stroke itself come from CellBorderEvent.
     */
    class DashedLineDrawer implements SubCChildProduct.LineStyle {

        int lineDash;

        DashedLineDrawer(int lineDash) {
            this.lineDash = lineDash;
        }

        @Override
        public void apply(PdfContentByte cb) {

            cb.setLineDash(this.lineDash);
        }
    }

    /**
     * Cell event that, after layout, strokes each side whose style is non-null in light grey
     * #e0e0e0 on the table's line canvas, above cell backgrounds and below text.
     */
    private class CellBorderEvent implements PdfPCellEvent {
        protected SubCChildProduct.LineStyle leftBorder;
        protected SubCChildProduct.LineStyle rightBorder;
        protected SubCChildProduct.LineStyle topBorder;
        protected SubCChildProduct.LineStyle bottomBorder;

        CellBorderEvent(SubCChildProduct.LineStyle leftBorder, SubCChildProduct.LineStyle rightBorder, SubCChildProduct.LineStyle topBorder, SubCChildProduct.LineStyle bottomBorder) {
            this.leftBorder = leftBorder;
            this.rightBorder = rightBorder;
            this.topBorder = topBorder;
            this.bottomBorder = bottomBorder;
        }

        @Override
        public void cellLayout(PdfPCell cell, Rectangle position, PdfContentByte[] canvases) {

            PdfContentByte canvas = canvases[PdfPTable.LINECANVAS];
            final BaseColor c1 = WebColors.getRGBColor("#e0e0e0");
            if (topBorder != null) {
                // saveState and restoreState keep the colour and dash setting from leaking into
                // other drawing on the shared canvas.
                canvas.saveState();
                canvas.setColorFill(c1);
                canvas.setColorStroke(c1);
                topBorder.apply(canvas);
                // Each line follows one edge of the laid-out cell rectangle, here from top-right
                // to top-left.
                canvas.moveTo(position.getRight(), position.getTop());
                canvas.lineTo(position.getLeft(), position.getTop());
                canvas.stroke();
                canvas.restoreState();
            }

            if (bottomBorder != null) {
                canvas.saveState();
                canvas.setColorFill(c1);
                canvas.setColorStroke(c1);
                bottomBorder.apply(canvas);
                canvas.moveTo(position.getRight(), position.getBottom());
                canvas.lineTo(position.getLeft(), position.getBottom());
                canvas.stroke();
                canvas.restoreState();
            }

            if (rightBorder != null) {
                canvas.saveState();
                canvas.setColorFill(c1);
                canvas.setColorStroke(c1);
                rightBorder.apply(canvas);
                canvas.moveTo(position.getRight(), position.getTop());
                canvas.lineTo(position.getRight(), position.getBottom());
                canvas.stroke();
                canvas.restoreState();
            }

            if (leftBorder != null) {
                canvas.saveState();
                // The style is applied before the colours here; they set separate properties, so
                // the result matches the other sides.
                leftBorder.apply(canvas);
                canvas.setColorFill(c1);
                canvas.setColorStroke(c1);
                canvas.moveTo(position.getLeft(), position.getTop());
                canvas.lineTo(position.getLeft(), position.getBottom());
                canvas.stroke();
                canvas.restoreState();
            }
        }
    }
}
