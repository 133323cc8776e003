/*
 * Shows one bill as a generated PDF and lets the user share the PDF or the product images.
 * onCreate reads the session ids and the bill id, then fetchBill loads the bill header over
 * Volley, its success handler calls fetchBillProducts, and that handler starts
 * loadProductThumbnails, whose worker thread ends by calling recalculateTotals on the main thread.
 * recalculateTotals feeds computeTotals, which fills the total fields and calls generatePdf;
 * InvoicePdfGenerator reports back through onPdfCreated, which sets pdfFile and loads it into the
 * PDFView. The options sheet rewrites printMode and the flag strings and reruns the total and PDF
 * steps when closed. The share dialogs read pdfFile, shareImageUris and clientPhone, and the
 * PhoneActionListener methods write a picked number into a field and close the picker dialogs.
 */
package com.talvaza.crestfitnessapp.bill.activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import sorting.DragCallback;
import sorting.DragStartListener;
import sorting.SortItemAdapter;

import app.adapters.CallLogAdapter;
import app.adapters.CallLogEntry;
import app.adapters.ContactItem;
import app.adapters.ContactsAdapter;
import app.adapters.PhoneActionListener;

import app.ids.DimenIds;
import app.ids.LayoutIds;
import app.ids.MenuIds;
import app.ids.StringIds;
import app.ids.StyleIds;
import app.ids.WidgetIds;

import app.invoice.InvoicePdfGenerator;
import app.invoice.PdfCallback;

import io.StreamUtils;

import com.talvaza.crestfitnessapp.item.pitem.PItemModel;

import font.FontApplier;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.talvaza.crestfitnessapp.quotation.activity.MQuotationl;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the drag listener for the product list in the options sheet, as PdfCallback for
 * InvoicePdfGenerator, as the PDF view's load, page-change and page-error listener, and as
 * PhoneActionListener for the picker adapters it constructs. Nearly all state lives in fields
 * shared across callbacks, so a method usually reads values that an earlier step of the load chain
 * set.
 */
public class VBill extends AppCompatActivity implements DragStartListener, PdfCallback, OnLoadCompleteListener, OnPageChangeListener, OnPageErrorListener,
        PhoneActionListener {
    /**
     * Current bill lines. fetchBillProducts replaces this with a fresh list, loadProductThumbnails
     * swaps each element of that same list for a copy carrying image bytes, and the sheet adapter,
     * computeTotals, generatePdf and the image savers all read whatever list this field holds at
     * the time.
     */
    List<PItemModel> products = new ArrayList<>();
    RecyclerView productRecycler;
    SortItemAdapter productAdapter;
    /**
     * Created by showOptionsSheet and used by onStartDrag, so drags can only start once the sheet
     * has been opened at least once.
     */
    ItemTouchHelper itemTouchHelper;
    /**
     * The options sheet shown most recently; its dismiss listener is what starts a recalculation.
     */
    BottomSheetDialog bottomSheet;

    PDFView pdfView;
    /**
     * Null until onPdfCreated runs; both PDF send paths and the PDF share path read it, so they
     * need a generated PDF first.
     */
    File pdfFile;
    /**
     * Bill id from the launching intent's billId extra; it stays empty when the intent carries no
     * extras, and it is sent as the id parameter of both bill requests.
     */
    String billId="";
    /**
     * Flags are the strings "1" and "0". printMode is one of default, price, rcustomer, wcustomer or
     * loading.
     */
    String pdfPath="",userId="",orgId="",printMode ="default",flagC = "1",flagD = "1",flagE = "0",flagF = "0",flagG = "1",flagH = "1",flagI = "1",flagJ = "1",flagK= "0",flagL = "1",flagM = "1",flagN = "0";
    /**
     * More mode flags in the same "1"/"0" form. The mode presets in the options sheet write only C
     * to R, so S and T change only through their own switches and keep their values across mode
     * changes.
     */
    String flagO = "1",flagP = "1",flagQ = "1",flagR = "1",flagS = "0",flagT = "1";
    /**
     * Page index last reported by onPageChanged; showPdf resets it to 0 and opens the document on
     * that page.
     */
    Integer pageNumber = 0;
    /**
     * fileName comes from getFileName on the shown PDF and filePath from the path handed to
     * onPdfCreated; the company fields are filled by fetchBill and passed straight to the PDF
     * generator.
     */
    String fileName="",filePath="",companyName = "",companyTaxNo = "",companyAddress1 = "",companyAddress2 ="",companyMobile ="",companyPhone ="",companyEmail ="",companyWebsite ="",contactPerson="";
    String clientName = "",clientPhone = "",clientEmail ="",clientAddress ="",clientCity ="",clientArea ="";
    /**
     * quoteHeader to quoteNote come from the bill header response. piSuffix is set to "1" unless
     * the response carries a pi_suffix other than the literal string "null".
     */
    String quoteHeader = "",quoteDate= "",deliveryDate="",billNo ="",piSuffix ="",quoteNote="";
    /**
     * Raw strings from the bill response. discountType and taxType are compared against "excluded"
     * and "included" in the total and PDF steps, and any other value means no discount or no tax;
     * the amount strings are parsed there.
     */
    String discountType = "",discountAmount = "",taxType ="",taxPercentText ="",transportCharges ="";
    /**
     * Copied from the response and only passed through to the PDF generator.
     */
    String trashFlag ="",loggedBy ="";
    /**
     * fetchBill joins the bank fields into bankDetails, one labelled item per line, and only
     * bankDetails reaches the PDF.
     */
    String accountName = "",accountNo = "",bankName = "",ifscCode = "",micrCode = "",branchName = "",bankDetails = "";
    /**
     * Packing and insurance inputs from the response. computeTotals parses insurancePercent with
     * Double.parseDouble, so it must hold a number by then; once fetchBill has read ins_percent it
     * does, because an unparseable or non-positive value is replaced by "0".
     */
    String packingPercent = "0",packingAmount = "0",insurancePercent ="",insuranceAmount ="0";
    /**
     * Results of computeTotals, kept as fields so generatePdf can read them after that call;
     * taxRate and discountRate also go to the PDF as text. Each computeTotals run resets or
     * reassigns them before use.
     */
    double taxRate = 0,discountRate =0,subTotal = 0,discountValue = 0,taxableAmount = 0,taxValue = 0;
    double packingValue = 0,grandTotal = 0,insuranceValue = 0;
    /**
     * The last call log and contact picker dialogs, kept so the PhoneActionListener methods can
     * close them after a number is picked.
     */
    Dialog callLogDialog,contactDialog;
    RecyclerView callLogRecycler;
    CallLogAdapter callLogAdapter;
    RecyclerView.LayoutManager callLogLayoutManager;
    EditText callSearchEdit;
    ImageButton callRefreshButton;
    /**
     * Empty or "Called". A non-empty value makes the call log button ignore taps while a read runs
     * or its dialog is open; it is cleared on an empty result, on dismiss, on a pick and when a
     * share dialog opens.
     */
    String callLogCalledFlag = "";
    /**
     * Shared by both picker dialogs, so these two views belong to whichever picker was built last.
     */
    ProgressBar loadingBar;
    ImageView closeImage;
    /**
     * Built once in onCreate with this activity passed twice, as context and as PdfCallback, and
     * reused for every regeneration.
     */
    InvoicePdfGenerator invoicePdfGenerator;
    TextView statusText;
    /**
     * Overlay that generatePdf shows and that onPdfCreated or a failed request hides.
     */
    LinearLayout progressLayout;
    File pdfDir;
    /**
     * Empty or "Called"; set when the contacts button starts a read and cleared on dismiss, on a
     * pick and when a share dialog opens.
     */
    String contactCalledFlag = "";

    RecyclerView contactRecycler;
    ContactsAdapter contactAdapter;
    RecyclerView.LayoutManager contactLayoutManager;
    EditText contactSearchEdit;
    /**
     * "normal" or "hd", set by the quality radio buttons of the image share dialog.
     */
    String imageQuality = "normal";
    /**
     * Raw list of Uri values sent as EXTRA_STREAM by the image share dialog. It is replaced on
     * each dialog open and quality change; in HD mode saveProductImages installs its own list here
     * and fills it later from the main thread.
     */
    ArrayList shareImageUris = new ArrayList<Uri>();
    /**
     * Empty or "Called"; the call log dialog's filter button toggles it to choose which of the two
     * call log readers fills the list.
     */
    String callFilterState = "";
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy; both bill requests go
     * through it.
     */
    RequestQueue requestQueue;

    /**
     * Returns 0.0 for null, blank or unparseable text and parses the trimmed text otherwise, so "
     * 12.5 " gives 12.5 and "12%" gives 0.0. fetchBill uses it to decide whether the packing and
     * insurance percentages are positive.
     */
    public static double parseDoubleSafely(String val) {
        double result = 0.0;
        if (val != null && !val.trim().isEmpty()) {
            try {
                result = Double.parseDouble(val.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }


    /**
     * Runs on a new thread: for each index it downloads the item's thumbnail, builds a copy
     * carrying the decoded bytes and writes it back with set, then posts contact saving and the
     * total and PDF step to the main thread. Fields not set on the copy take whatever default a
     * new PItemModel has.
     */
    private void loadProductThumbnails(List<PItemModel> products) {
        Runnable download = () -> {
            for (int i = 0; i < products.size(); i++) {
                PItemModel p = products.get(i);
                PItemModel newP = new PItemModel();
                newP.setItemId(p.getItemId());
                newP.setItemModel(p.getItemModel());
                newP.setItemCode(p.getItemCode());
                newP.setItemCurDate(p.getItemCurDate());
                newP.setItemImage_1(p.getItemImage_1());

                // Blocks this worker thread until the download ends, one item at a time, so the
                // total wait grows with the number of products; a failure comes back as an empty
                // string.
                String base64 = downloadImageBase64("https://shop.example/uploads/thumbnail/" + p.getItemImage_1());
                // An empty or literal "null" result leaves the image bytes null, and
                // saveImagesAndGetUris then writes no file for that product.
                newP.setItemImageByte(base64 != null && !base64.equals("null") && !base64.equals("") ? Base64.decode(base64, Base64.DEFAULT) : null);
                newP.setItemName(p.getItemName());
                newP.setItemQty(p.getItemQty());
                newP.setItemSPrice(p.getItemSPrice());
                newP.setItemNotInStock(p.getItemNotInStock());
                newP.setItemSpec_1(p.getItemSpec_1());
                newP.setItemSpec_2(p.getItemSpec_2());
                newP.setItemSpec_3(p.getItemSpec_3());
                newP.setItemSpec_4(p.getItemSpec_4());
                newP.setItemSpec_5(p.getItemSpec_5());
                newP.setItemDesc_1(p.getItemDesc_1());
                newP.setItemDesc_2(p.getItemDesc_2());
                newP.setItemDesc_3(p.getItemDesc_3());
                newP.setItemDesc_4(p.getItemDesc_4());
                newP.setItemDesc_5(p.getItemDesc_5());
                // set keeps the list's size and order, so the index loop stays valid and the
                // product order seen elsewhere is unchanged.
                products.set(i, newP);
            }

            // Posted to the main thread because recalculateTotals ends in generatePdf, which
            // updates views; it runs only after every thumbnail has been tried.
            runOnUiThread(() -> {
                // Only when the bill has a client phone and the logged-in user id is "1", ignoring
                // case; the client name becomes the contact name.
                if (!clientPhone.isEmpty() && userId.equalsIgnoreCase("1")) {
                    saveContactIfMissing(clientPhone,clientName);
                }
                recalculateTotals(products, taxType, taxPercentText, discountType, discountAmount);
            });
        };
        // Each call starts its own thread, and nothing keeps or joins it.
        new Thread(download).start();
    }


    /**
     * Inflates the options sheet fresh on every open. Switches C to T mirror the "1"/"0" flag
     * fields, and the radio group picks printMode together with a preset for flags C to R. Closing
     * the sheet in any way recomputes the totals and regenerates the PDF.
     */
    private void showOptionsSheet() {
        View sheetView = getLayoutInflater().inflate(LayoutIds.optionsSheet, null);
        LinearLayout switchesLayout = (LinearLayout) sheetView.findViewById(WidgetIds.switchesLayout);
        LinearLayout reorderLayout = (LinearLayout) sheetView.findViewById(WidgetIds.reorderLayout);
        RadioGroup modeGroup = (RadioGroup) sheetView.findViewById(WidgetIds.modeGroup);
        // The field is replaced on every open, so it refers to the list in the most recent sheet.
        productRecycler = (RecyclerView) sheetView.findViewById(WidgetIds.recyclerView);
        productRecycler.setHasFixedSize(true);
        productRecycler.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager productLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        productLayoutManager.setItemPrefetchEnabled(false);
        productRecycler.setLayoutManager(productLayoutManager);
        // The adapter gets the products list object itself and this activity as DragStartListener,
        // so a drag started in a row reaches onStartDrag.
        productAdapter = new SortItemAdapter(this, products, this);
        DragCallback moveCallback = new DragCallback(productAdapter);
        itemTouchHelper = new ItemTouchHelper(moveCallback);
        // Assigned here before onStartDrag can use it; the helper is bound only to this sheet's
        // list.
        itemTouchHelper.attachToRecyclerView(productRecycler);
        productRecycler.setAdapter(productAdapter);
        TextView modeText = (TextView) sheetView.findViewById(WidgetIds.modeText);
        ((Button) sheetView.findViewById(WidgetIds.closeButton)).setOnClickListener(view -> bottomSheet.dismiss());
        SwitchButton switchC = (SwitchButton) sheetView.findViewById(WidgetIds.switchC);
        SwitchButton switchD = (SwitchButton) sheetView.findViewById(WidgetIds.switchD);
        SwitchButton switchE = (SwitchButton) sheetView.findViewById(WidgetIds.switchE);
        SwitchButton switchF = (SwitchButton) sheetView.findViewById(WidgetIds.switchF);
        SwitchButton switchG = (SwitchButton) sheetView.findViewById(WidgetIds.switchG);
        SwitchButton switchH = (SwitchButton) sheetView.findViewById(WidgetIds.switchH);
        SwitchButton switchI = (SwitchButton) sheetView.findViewById(WidgetIds.switchI);
        SwitchButton switchJ = (SwitchButton) sheetView.findViewById(WidgetIds.switchJ);
        SwitchButton switchK = (SwitchButton) sheetView.findViewById(WidgetIds.switchK);
        SwitchButton switchL = (SwitchButton) sheetView.findViewById(WidgetIds.switchL);
        SwitchButton switchM = (SwitchButton) sheetView.findViewById(WidgetIds.switchM);
        SwitchButton switchN = (SwitchButton) sheetView.findViewById(WidgetIds.switchN);
        SwitchButton switchO = (SwitchButton) sheetView.findViewById(WidgetIds.switchO);
        SwitchButton switchP = (SwitchButton) sheetView.findViewById(WidgetIds.switchP);
        SwitchButton switchQ = (SwitchButton) sheetView.findViewById(WidgetIds.switchQ);
        SwitchButton switchR = (SwitchButton) sheetView.findViewById(WidgetIds.switchR);
        SwitchButton switchS = (SwitchButton) sheetView.findViewById(WidgetIds.switchS);
        SwitchButton switchT = (SwitchButton) sheetView.findViewById(WidgetIds.switchT);
        RadioButton defaultRadio = (RadioButton) sheetView.findViewById(WidgetIds.defaultRadio);
        RadioButton priceRadio = (RadioButton) sheetView.findViewById(WidgetIds.priceRadio);
        RadioButton rCustomerRadio = (RadioButton) sheetView.findViewById(WidgetIds.rCustomerRadio);
        RadioButton wCustomerRadio = (RadioButton) sheetView.findViewById(WidgetIds.wCustomerRadio);
        RadioButton loadingRadio = (RadioButton) sheetView.findViewById(WidgetIds.loadingRadio);
        // Every switch starts enabled; the mode switch below then disables C to R for any mode but
        // default.
        switchC.setEnabled(true);
        switchD.setEnabled(true);
        switchE.setEnabled(true);
        switchF.setEnabled(true);
        switchG.setEnabled(true);
        switchH.setEnabled(true);
        switchI.setEnabled(true);
        switchJ.setEnabled(true);
        switchK.setEnabled(true);
        switchL.setEnabled(true);
        switchM.setEnabled(true);
        switchN.setEnabled(true);
        switchO.setEnabled(true);
        switchP.setEnabled(true);
        switchQ.setEnabled(true);
        switchR.setEnabled(true);
        switchS.setEnabled(true);
        switchT.setEnabled(true);
        // These calls run before any switch listener is attached, so they only show the current
        // flags and cannot change them.
        switchC.setChecked(flagC.equals("1"));
        switchD.setChecked(flagD.equals("1"));
        switchF.setChecked(flagF.equals("1"));
        switchE.setChecked(flagE.equals("1"));
        switchG.setChecked(flagG.equals("1"));
        switchH.setChecked(flagH.equals("1"));
        switchI.setChecked(flagI.equals("1"));
        switchJ.setChecked(flagJ.equals("1"));
        switchK.setChecked(flagK.equals("1"));
        switchL.setChecked(flagL.equals("1"));
        switchM.setChecked(flagM.equals("1"));
        switchN.setChecked(flagN.equals("1"));
        switchO.setChecked(flagO.equals("1"));
        switchP.setChecked(flagP.equals("1"));
        switchQ.setChecked(flagQ.equals("1"));
        switchR.setChecked(flagR.equals("1"));
        switchS.setChecked(flagS.equals("1"));
        switchT.setChecked(flagT.equals("1"));
        // Restores the radio state for the current printMode. Any value other than the four named
        // modes falls to default. Every mode except default leaves C to R disabled, so their
        // preset values cannot be edited.
        switch (printMode) {
            case "price":
                modeText.setText(priceRadio.getText().toString() + " Mode Selected");
                defaultRadio.setChecked(false);
                priceRadio.setChecked(true);
                rCustomerRadio.setChecked(false);
                wCustomerRadio.setChecked(false);
                loadingRadio.setChecked(false);
                // Only C to R are disabled; S and T stay editable in every mode.
                switchC.setEnabled(false);
                switchD.setEnabled(false);
                switchE.setEnabled(false);
                switchF.setEnabled(false);
                switchG.setEnabled(false);
                switchH.setEnabled(false);
                switchI.setEnabled(false);
                switchJ.setEnabled(false);
                switchK.setEnabled(false);
                switchL.setEnabled(false);
                switchM.setEnabled(false);
                switchN.setEnabled(false);
                switchO.setEnabled(false);
                switchP.setEnabled(false);
                switchQ.setEnabled(false);
                switchR.setEnabled(false);
                break;
            case "wcustomer":
                modeText.setText(wCustomerRadio.getText().toString() + " Mode Selected");
                defaultRadio.setChecked(false);
                priceRadio.setChecked(false);
                rCustomerRadio.setChecked(false);
                wCustomerRadio.setChecked(true);
                loadingRadio.setChecked(false);
                switchC.setEnabled(false);
                switchD.setEnabled(false);
                switchE.setEnabled(false);
                switchF.setEnabled(false);
                switchG.setEnabled(false);
                switchH.setEnabled(false);
                switchI.setEnabled(false);
                switchJ.setEnabled(false);
                switchK.setEnabled(false);
                switchL.setEnabled(false);
                switchM.setEnabled(false);
                switchN.setEnabled(false);
                switchO.setEnabled(false);
                switchP.setEnabled(false);
                switchQ.setEnabled(false);
                switchR.setEnabled(false);
                break;
            case "loading":
                modeText.setText(loadingRadio.getText().toString() + " Mode Selected");
                defaultRadio.setChecked(false);
                priceRadio.setChecked(false);
                rCustomerRadio.setChecked(false);
                wCustomerRadio.setChecked(false);
                loadingRadio.setChecked(true);
                switchC.setEnabled(false);
                switchD.setEnabled(false);
                switchE.setEnabled(false);
                switchF.setEnabled(false);
                switchG.setEnabled(false);
                switchH.setEnabled(false);
                switchI.setEnabled(false);
                switchJ.setEnabled(false);
                switchK.setEnabled(false);
                switchL.setEnabled(false);
                switchM.setEnabled(false);
                switchN.setEnabled(false);
                switchO.setEnabled(false);
                switchP.setEnabled(false);
                switchQ.setEnabled(false);
                switchR.setEnabled(false);
                break;
            case "rcustomer":
                modeText.setText(rCustomerRadio.getText().toString() + " Mode Selected");
                defaultRadio.setChecked(false);
                priceRadio.setChecked(false);
                rCustomerRadio.setChecked(true);
                wCustomerRadio.setChecked(false);
                loadingRadio.setChecked(false);
                switchC.setEnabled(false);
                switchD.setEnabled(false);
                switchE.setEnabled(false);
                switchF.setEnabled(false);
                switchG.setEnabled(false);
                switchH.setEnabled(false);
                switchI.setEnabled(false);
                switchJ.setEnabled(false);
                switchK.setEnabled(false);
                switchL.setEnabled(false);
                switchM.setEnabled(false);
                switchN.setEnabled(false);
                switchO.setEnabled(false);
                switchP.setEnabled(false);
                switchQ.setEnabled(false);
                switchR.setEnabled(false);
                break;
            // Unknown printMode values land here as well and leave C to R editable.
            default:
                modeText.setText(defaultRadio.getText().toString() + " Mode Selected");
                defaultRadio.setChecked(true);
                priceRadio.setChecked(false);
                rCustomerRadio.setChecked(false);
                wCustomerRadio.setChecked(false);
                loadingRadio.setChecked(false);
                switchC.setEnabled(true);
                switchD.setEnabled(true);
                switchE.setEnabled(true);
                switchF.setEnabled(true);
                switchG.setEnabled(true);
                switchH.setEnabled(true);
                switchI.setEnabled(true);
                switchJ.setEnabled(true);
                switchK.setEnabled(true);
                switchL.setEnabled(true);
                switchM.setEnabled(true);
                switchN.setEnabled(true);
                switchO.setEnabled(true);
                switchP.setEnabled(true);
                switchQ.setEnabled(true);
                switchR.setEnabled(true);
                break;
        }
        // Each mode branch sets printMode and its preset before touching the switches, then shows
        // the switch list, mirrors the preset into the switches, disables C to R for any mode but
        // default, and writes the preset once more. The switch listeners exist by now, so the
        // setChecked calls can fire them; the second preset write makes the flags end on the
        // mode's values whatever those listeners did.
        modeGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == WidgetIds.defaultRadio) {
                modeText.setText(defaultRadio.getText().toString() + " Mode Selected");
                printMode = "default";
                // In the default preset D is "0" although the field starts at "1", so picking
                // default turns D off even on the first open.
                flagC = "1";
                flagD = "0";
                flagE = "0";
                flagF = "0";
                flagG = "1";
                flagH = "1";
                flagI = "1";
                flagJ = "1";
                flagK = "0";
                flagL = "1";
                flagM = "1";
                flagN = "0";
                flagO = "1";
                flagP = "1";
                flagQ = "1";
                flagR = "1";
                switchesLayout.setVisibility(View.VISIBLE);
                reorderLayout.setVisibility(View.GONE);
                switchC.setEnabled(true);
                switchD.setEnabled(true);
                switchE.setEnabled(true);
                switchF.setEnabled(true);
                switchG.setEnabled(true);
                switchH.setEnabled(true);
                switchI.setEnabled(true);
                switchJ.setEnabled(true);
                switchK.setEnabled(true);
                switchL.setEnabled(true);
                switchM.setEnabled(true);
                switchN.setEnabled(true);
                switchO.setEnabled(true);
                switchP.setEnabled(true);
                switchQ.setEnabled(true);
                switchR.setEnabled(true);
                switchC.setChecked(flagC.equals("1"));
                switchD.setChecked(flagD.equals("1"));
                switchF.setChecked(flagF.equals("1"));
                switchE.setChecked(flagE.equals("1"));
                switchG.setChecked(flagG.equals("1"));
                switchH.setChecked(flagH.equals("1"));
                switchI.setChecked(flagI.equals("1"));
                switchJ.setChecked(flagJ.equals("1"));
                switchK.setChecked(flagK.equals("1"));
                switchL.setChecked(flagL.equals("1"));
                switchM.setChecked(flagM.equals("1"));
                switchN.setChecked(flagN.equals("1"));
                switchO.setChecked(flagO.equals("1"));
                switchP.setChecked(flagP.equals("1"));
                switchQ.setChecked(flagQ.equals("1"));
                switchR.setChecked(flagR.equals("1"));
                // the switch listeners may have changed the flags, restore the mode's values
                flagC = "1";
                flagD = "0";
                flagE = "0";
                flagF = "0";
                flagG = "1";
                flagH = "1";
                flagI = "1";
                flagJ = "1";
                flagK = "0";
                flagL = "1";
                flagM = "1";
                flagN = "0";
                flagO = "1";
                flagP = "1";
                flagQ = "1";
                flagR = "1";
            }
            if (checkedId == WidgetIds.priceRadio) {
                modeText.setText(priceRadio.getText().toString() + " Mode Selected");
                printMode = "price";
                flagC = "1";
                flagD = "1";
                flagE = "1";
                flagF = "0";
                flagG = "1";
                flagH = "0";
                flagI = "1";
                flagJ = "0";
                flagK = "1";
                flagL = "0";
                flagM = "0";
                flagN = "1";
                flagO = "0";
                flagP = "1";
                flagQ = "1";
                flagR = "0";
                switchC.setEnabled(true);
                switchD.setEnabled(true);
                switchE.setEnabled(true);
                switchF.setEnabled(true);
                switchG.setEnabled(true);
                switchH.setEnabled(true);
                switchI.setEnabled(true);
                switchJ.setEnabled(true);
                switchK.setEnabled(true);
                switchL.setEnabled(true);
                switchM.setEnabled(true);
                switchN.setEnabled(true);
                switchO.setEnabled(true);
                switchP.setEnabled(true);
                switchQ.setEnabled(true);
                switchR.setEnabled(true);
                switchesLayout.setVisibility(View.VISIBLE);
                reorderLayout.setVisibility(View.GONE);
                switchC.setChecked(flagC.equals("1"));
                switchD.setChecked(flagD.equals("1"));
                // With E "1", checking E runs the E listener, which sets flagF to "0" and unchecks
                // F; here that agrees with the preset.
                switchF.setChecked(flagF.equals("1"));
                switchE.setChecked(flagE.equals("1"));
                switchG.setChecked(flagG.equals("1"));
                switchH.setChecked(flagH.equals("1"));
                switchI.setChecked(flagI.equals("1"));
                switchJ.setChecked(flagJ.equals("1"));
                switchK.setChecked(flagK.equals("1"));
                switchL.setChecked(flagL.equals("1"));
                switchM.setChecked(flagM.equals("1"));
                switchN.setChecked(flagN.equals("1"));
                switchO.setChecked(flagO.equals("1"));
                switchP.setChecked(flagP.equals("1"));
                switchQ.setChecked(flagQ.equals("1"));
                switchR.setChecked(flagR.equals("1"));
                // Disabled after being set, so in this mode the user sees the preset but cannot
                // change C to R.
                switchC.setEnabled(false);
                switchD.setEnabled(false);
                switchE.setEnabled(false);
                switchF.setEnabled(false);
                switchG.setEnabled(false);
                switchH.setEnabled(false);
                switchI.setEnabled(false);
                switchJ.setEnabled(false);
                switchK.setEnabled(false);
                switchL.setEnabled(false);
                switchM.setEnabled(false);
                switchN.setEnabled(false);
                switchO.setEnabled(false);
                switchP.setEnabled(false);
                switchQ.setEnabled(false);
                switchR.setEnabled(false);
                // Written again after the setChecked calls, as in the default branch.
                flagC = "1";
                flagD = "1";
                flagE = "1";
                flagF = "0";
                flagG = "1";
                flagH = "0";
                flagI = "1";
                flagJ = "0";
                flagK = "1";
                flagL = "0";
                flagM = "0";
                flagN = "1";
                flagO = "0";
                flagP = "1";
                flagQ = "1";
                flagR = "0";
            }
            if (checkedId == WidgetIds.rCustomerRadio) {
                modeText.setText(rCustomerRadio.getText().toString() + " Mode Selected");
                printMode = "rcustomer";
                flagC = "0";
                flagD = "0";
                flagE = "0";
                flagF = "0";
                flagG = "1";
                flagH = "1";
                flagI = "0";
                flagJ = "0";
                flagK = "0";
                flagL = "1";
                flagM = "1";
                flagN = "0";
                flagO = "0";
                flagP = "1";
                flagQ = "1";
                flagR = "1";
                switchC.setEnabled(true);
                switchD.setEnabled(true);
                switchE.setEnabled(true);
                switchF.setEnabled(true);
                switchG.setEnabled(true);
                switchH.setEnabled(true);
                switchI.setEnabled(true);
                switchJ.setEnabled(true);
                switchK.setEnabled(true);
                switchL.setEnabled(true);
                switchM.setEnabled(true);
                switchN.setEnabled(true);
                switchO.setEnabled(true);
                switchP.setEnabled(true);
                switchQ.setEnabled(true);
                switchR.setEnabled(true);
                switchesLayout.setVisibility(View.VISIBLE);
                reorderLayout.setVisibility(View.GONE);
                switchC.setChecked(flagC.equals("1"));
                switchD.setChecked(flagD.equals("1"));
                switchF.setChecked(flagF.equals("1"));
                switchE.setChecked(flagE.equals("1"));
                switchG.setChecked(flagG.equals("1"));
                switchH.setChecked(flagH.equals("1"));
                switchI.setChecked(flagI.equals("1"));
                switchJ.setChecked(flagJ.equals("1"));
                switchK.setChecked(flagK.equals("1"));
                switchL.setChecked(flagL.equals("1"));
                switchM.setChecked(flagM.equals("1"));
                switchN.setChecked(flagN.equals("1"));
                switchO.setChecked(flagO.equals("1"));
                switchP.setChecked(flagP.equals("1"));
                switchQ.setChecked(flagQ.equals("1"));
                switchR.setChecked(flagR.equals("1"));
                switchC.setEnabled(false);
                switchD.setEnabled(false);
                switchE.setEnabled(false);
                switchF.setEnabled(false);
                switchG.setEnabled(false);
                switchH.setEnabled(false);
                switchI.setEnabled(false);
                switchJ.setEnabled(false);
                switchK.setEnabled(false);
                switchL.setEnabled(false);
                switchM.setEnabled(false);
                switchN.setEnabled(false);
                switchO.setEnabled(false);
                switchP.setEnabled(false);
                switchQ.setEnabled(false);
                switchR.setEnabled(false);
                flagC = "0";
                flagD = "0";
                flagE = "0";
                flagF = "0";
                flagG = "1";
                flagH = "1";
                flagI = "0";
                flagJ = "0";
                flagK = "0";
                flagL = "1";
                flagM = "1";
                flagN = "0";
                flagO = "0";
                flagP = "1";
                flagQ = "1";
                flagR = "1";
            }
            if (checkedId == WidgetIds.wCustomerRadio) {
                modeText.setText(wCustomerRadio.getText().toString() + " Mode Selected");
                // The wcustomer preset equals the field defaults except that K is on and O is off.
                printMode = "wcustomer";
                flagC = "1";
                flagD = "1";
                flagE = "0";
                flagF = "0";
                flagG = "1";
                flagH = "1";
                flagI = "1";
                flagJ = "1";
                flagK = "1";
                flagL = "1";
                flagM = "1";
                flagN = "0";
                flagO = "0";
                flagP = "1";
                flagQ = "1";
                flagR = "1";
                switchC.setEnabled(true);
                switchD.setEnabled(true);
                switchE.setEnabled(true);
                switchF.setEnabled(true);
                switchG.setEnabled(true);
                switchH.setEnabled(true);
                switchI.setEnabled(true);
                switchJ.setEnabled(true);
                switchK.setEnabled(true);
                switchL.setEnabled(true);
                switchM.setEnabled(true);
                switchN.setEnabled(true);
                switchO.setEnabled(true);
                switchP.setEnabled(true);
                switchQ.setEnabled(true);
                switchR.setEnabled(true);
                switchesLayout.setVisibility(View.VISIBLE);
                reorderLayout.setVisibility(View.GONE);
                switchC.setChecked(flagC.equals("1"));
                switchD.setChecked(flagD.equals("1"));
                switchF.setChecked(flagF.equals("1"));
                switchE.setChecked(flagE.equals("1"));
                switchG.setChecked(flagG.equals("1"));
                switchH.setChecked(flagH.equals("1"));
                switchI.setChecked(flagI.equals("1"));
                switchJ.setChecked(flagJ.equals("1"));
                switchK.setChecked(flagK.equals("1"));
                switchL.setChecked(flagL.equals("1"));
                switchM.setChecked(flagM.equals("1"));
                switchN.setChecked(flagN.equals("1"));
                switchO.setChecked(flagO.equals("1"));
                switchP.setChecked(flagP.equals("1"));
                switchQ.setChecked(flagQ.equals("1"));
                switchR.setChecked(flagR.equals("1"));
                switchC.setEnabled(false);
                switchD.setEnabled(false);
                switchE.setEnabled(false);
                switchF.setEnabled(false);
                switchG.setEnabled(false);
                switchH.setEnabled(false);
                switchI.setEnabled(false);
                switchJ.setEnabled(false);
                switchK.setEnabled(false);
                switchL.setEnabled(false);
                switchM.setEnabled(false);
                switchN.setEnabled(false);
                switchO.setEnabled(false);
                switchP.setEnabled(false);
                switchQ.setEnabled(false);
                switchR.setEnabled(false);
                flagC = "1";
                flagD = "1";
                flagE = "0";
                flagF = "0";
                flagG = "1";
                flagH = "1";
                flagI = "1";
                flagJ = "1";
                flagK = "1";
                flagL = "1";
                flagM = "1";
                flagN = "0";
                flagO = "0";
                flagP = "1";
                flagQ = "1";
                flagR = "1";
            }
            if (checkedId == WidgetIds.loadingRadio) {
                modeText.setText(loadingRadio.getText().toString() + " Mode Selected");
                printMode = "loading";
                flagC = "1";
                flagD = "1";
                flagE = "0";
                flagF = "1";
                flagG = "1";
                flagH = "1";
                flagI = "0";
                flagJ = "0";
                flagK = "0";
                flagL = "0";
                flagM = "0";
                flagN = "0";
                flagO = "0";
                flagP = "0";
                flagQ = "0";
                flagR = "0";
                switchC.setEnabled(true);
                switchD.setEnabled(true);
                switchE.setEnabled(true);
                switchF.setEnabled(true);
                switchG.setEnabled(true);
                switchH.setEnabled(true);
                switchI.setEnabled(true);
                switchJ.setEnabled(true);
                switchK.setEnabled(true);
                switchL.setEnabled(true);
                switchM.setEnabled(true);
                switchM.setEnabled(true);
                switchN.setEnabled(true);
                switchO.setEnabled(true);
                switchP.setEnabled(true);
                switchQ.setEnabled(true);
                switchR.setEnabled(true);
                switchesLayout.setVisibility(View.VISIBLE);
                reorderLayout.setVisibility(View.GONE);
                switchC.setChecked(flagC.equals("1"));
                switchD.setChecked(flagD.equals("1"));
                // F is checked before E here, so checking F runs the F listener, which sets flagE
                // to "0" and unchecks E, agreeing with the preset.
                switchF.setChecked(flagF.equals("1"));
                switchE.setChecked(flagE.equals("1"));
                switchG.setChecked(flagG.equals("1"));
                switchH.setChecked(flagH.equals("1"));
                switchJ.setChecked(flagJ.equals("1"));
                switchI.setChecked(flagI.equals("1"));
                switchK.setChecked(flagK.equals("1"));
                switchL.setChecked(flagL.equals("1"));
                switchM.setChecked(flagM.equals("1"));
                switchN.setChecked(flagN.equals("1"));
                switchO.setChecked(flagO.equals("1"));
                switchP.setChecked(flagP.equals("1"));
                switchQ.setChecked(flagQ.equals("1"));
                switchR.setChecked(flagR.equals("1"));
                switchC.setEnabled(false);
                switchD.setEnabled(false);
                switchE.setEnabled(false);
                switchF.setEnabled(false);
                switchG.setEnabled(false);
                switchH.setEnabled(false);
                switchI.setEnabled(false);
                switchJ.setEnabled(false);
                switchK.setEnabled(false);
                switchL.setEnabled(false);
                switchM.setEnabled(false);
                switchN.setEnabled(false);
                switchO.setEnabled(false);
                switchP.setEnabled(false);
                switchQ.setEnabled(false);
                switchR.setEnabled(false);
                flagC = "1";
                flagD = "1";
                flagE = "0";
                flagF = "1";
                flagG = "1";
                flagH = "1";
                flagI = "0";
                flagJ = "0";
                flagK = "0";
                flagL = "0";
                flagM = "0";
                flagN = "0";
                flagO = "0";
                flagP = "0";
                flagQ = "0";
                flagR = "0";
            }
            // Reorder mode only swaps which layout is visible. printMode and the flags keep their
            // last values.
            if (checkedId == WidgetIds.reorderRadio) {
                switchesLayout.setVisibility(View.GONE);
                reorderLayout.setVisibility(View.VISIBLE);
            }
        });
        switchC.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagC = "1";
                return;
            }
            flagC = "0";
        });
        switchD.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagD = "1";
                return;
            }
            flagD = "0";
        });
        // E and F exclude each other
        switchE.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagE = "1";
                flagF = "0";
                // Unchecking F fires F's listener with false, which only sets flagF to "0", so the
                // pair does not bounce back and forth.
                switchF.setChecked(false);
                return;
            }
            flagE = "0";
        });
        switchF.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagF = "1";
                flagE = "0";
                switchE.setChecked(false);
                return;
            }
            flagF = "0";
        });
        switchG.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagG = "1";
                return;
            }
            flagG = "0";
        });
        switchH.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagH = "1";
                return;
            }
            flagH = "0";
        });
        // I and J follow each other, except in price mode
        switchI.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                if (printMode.equalsIgnoreCase("price")) {
                    flagI = "1";
                    return;
                }
                flagI = "1";
                flagJ = "1";
                switchJ.setChecked(true);
                return;
            }
            if (printMode.equalsIgnoreCase("price")) {
                flagI = "0";
                return;
            }
            flagI = "0";
            flagJ = "0";
            switchJ.setChecked(false);
        });
        switchJ.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                if (printMode.equalsIgnoreCase("price")) {
                    flagJ = "1";
                    return;
                }
                flagJ = "1";
                flagI = "1";
                switchI.setChecked(true);
                return;
            }
            if (printMode.equalsIgnoreCase("price")) {
                flagJ = "0";
                return;
            }
            flagJ = "0";
            flagI = "0";
            switchI.setChecked(false);
        });
        switchK.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagK = "1";
                return;
            }
            flagK = "0";
        });
        switchL.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagL = "1";
                return;
            }
            flagL = "0";
        });
        switchM.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagM = "1";
                return;
            }
            flagM = "0";
        });
        switchN.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagN = "1";
                return;
            }
            flagN = "0";
        });
        switchO.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagO = "1";
                return;
            }
            flagO = "0";
        });
        switchP.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagP = "1";
                return;
            }
            flagP = "0";
        });
        switchQ.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagQ = "1";
                return;
            }
            flagQ = "0";
        });
        switchR.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagR = "1";
                return;
            }
            flagR = "0";
        });
        switchS.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagS = "1";
                return;
            }
            flagS = "0";
        });
        switchT.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                flagT = "1";
                return;
            }
            flagT = "0";
        });
        // A new dialog is built on each open; because it is cancelable, a back press or an outside
        // tap also counts as closing the sheet.
        bottomSheet = new BottomSheetDialog(this, StyleIds.bottomSheetTheme);
        bottomSheet.setContentView(sheetView);
        bottomSheet.setCancelable(true);
        bottomSheet.show();
        bottomSheet.setOnDismissListener(dialogInterface -> {
            bottomSheet.dismiss();
            // Uses the products list in its current order and the flags as the sheet left them.
            recalculateTotals(products, taxType, taxPercentText, discountType, discountAmount);
        });
    }


    /**
     * Runs the download on a fresh single-thread executor and waits on its future, so the caller
     * blocks until the bytes arrive; the callers here are worker threads. The bytes come back as
     * Base64 without line breaks, and any failure in the download or the wait yields an empty
     * string.
     */
    private static String downloadImageBase64(String url) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<String> future = executor.submit(() -> {
            try (InputStream is = new URL(url).openConnection().getInputStream()) {
                byte[] bytes = StreamUtils.readBytes(is);
                return Base64.encodeToString(bytes, Base64.NO_WRAP);
            } catch (Exception e) {
                return "";
            }
        });

        try {
            return future.get();
        } catch (Exception e) {
            return "";
        } finally {
            // Shutting down in finally lets the executor's thread end after every call, whether or
            // not it succeeded.
            executor.shutdown();
        }
    }

    /**
     * Day, short month name and four-digit year in the default locale; used as the contact name
     * when a share goes to a number other than the client's.
     */
    private String todayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        return sdf.format(new Date());
    }


    /**
     * HD path: starts a thread that downloads each full-size product image, saves it under the
     * same file naming as the thumbnails and adds its URI to a list this call installs in
     * shareImageUris at once, so the list grows while the send button may already be tapped.
     */
    private void saveProductImages(List<PItemModel> products) {
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        shareImageUris = imageUris;
        String extStorageDirectory = getExternalFilesDir(null) + "/"+getString(StringIds.appName)+"/Images";
        File deleteMatchingFile = new File(extStorageDirectory);
        // File.delete removes a directory only when it is empty; otherwise the existing images
        // stay and are overwritten by name when saved again.
        deleteMatchingFile.delete();
        // Also ensures that the PDF folder generatePdf writes to exists.
        String quotationPath = getExternalFilesDir("") + "/"+getString(StringIds.appName)+"/Quotation Bill/";
        File quotationDir = new File(quotationPath);
        if(!quotationDir.isDirectory()) {
            quotationDir.mkdirs();
        }
        String imagesPath = getExternalFilesDir(null) + "/"+getString(StringIds.appName)+"/Images";
        File imagesDir = new File(imagesPath);
        // saveImage opens its file without creating parent folders, so this must run before any
        // save.
        if(!imagesDir.isDirectory()) {
            imagesDir.mkdirs();
        }
        // The worker thread dismisses this dialog through runOnUiThread once its loop ends.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Runnable runnable = () -> {
            for (int i = 0; i < products.size(); i++) {
                PItemModel product = products.get(i);
                // Full product image rather than thumbnail; items whose download fails are left
                // out of the share list.
                String base64 = downloadImageBase64("https://shop.example/uploads/product/" + product.getItemImage_1());
                if (base64 != null && !base64.equals("null") && !base64.equals("")) {
                    byte[] bitmapData = Base64.decode(base64, Base64.DEFAULT);
                    saveImage(bitmapData, product.getItemModel(), product.getItemId());
                    // File name rule shared with saveImage: the digits of the model, or the item
                    // id when it has none; "XT-200B" becomes 200.jpg and "Bench" uses the id.
                    // Models with the same digits, such as "A12" and "B-12", map to the same file.
                    String fileN = product.getItemModel().replaceAll("[^0-9]", "");
                    if (fileN.isEmpty()) {
                        fileN = product.getItemId();
                    }
                    String imagePath = getExternalFilesDir(null) + "/"+getString(StringIds.appName)+"/Images/" + fileN + ".jpg";
                    File pdfImageFile = new File(imagePath);
                    Uri uri;
                    // From API 24 a content URI from the app's FileProvider is used; older
                    // versions get a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(VBill.this, "com.talvaza.crestfitnessapp.fileProvider", pdfImageFile);
                    } else {
                        uri = Uri.fromFile(pdfImageFile);
                    }
                    // Adds on the main thread to the list this call created. Sending before the
                    // progress dialog closes shares only the images saved so far.
                    runOnUiThread(() -> imageUris.add(uri));
                }
            }
            runOnUiThread(() -> progressDialog.dismiss());
        };
        Thread bt = new Thread(runnable);
        bt.start();
    }

    /**
     * True only when both the read and the write call log permissions are granted.
     */
    private boolean hasCallLogPermission() {
        String[] CALL_LOG_PERMISSIONS = {
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG,
        };
        int READ_CALL_LOG = ContextCompat.checkSelfPermission(this, CALL_LOG_PERMISSIONS[0]);
        int WRITE_CALL_LOG = ContextCompat.checkSelfPermission(this, CALL_LOG_PERMISSIONS[1]);
        return (READ_CALL_LOG == PackageManager.PERMISSION_GRANTED &&
                WRITE_CALL_LOG == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * True only when both the read and the write contacts permissions are granted.
     */
    private boolean hasContactsPermission() {
        String[] CONTACT_PERMISSIONS = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
        };
        int READ_CONTACTS = ContextCompat.checkSelfPermission(this, CONTACT_PERMISSIONS[0]);
        int WRITE_CONTACTS = ContextCompat.checkSelfPermission(this, CONTACT_PERMISSIONS[1]);
        return (READ_CONTACTS == PackageManager.PERMISSION_GRANTED &&
                WRITE_CONTACTS == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Synchronous version that uses the thumbnail bytes in memory and adds one URI for each
     * product that has image bytes, under the same naming rule.
     */
    private List<Uri> saveImagesAndGetUris() {
        String extStorageDirectory = getExternalFilesDir(null) + "/"+getString(StringIds.appName)+"/Images";
        File deleteMatchingFile = new File(extStorageDirectory);
        deleteMatchingFile.delete();
        List<Uri> imagePathList = new ArrayList<Uri>();
        String quotationPath = getExternalFilesDir("") + "/"+getString(StringIds.appName)+"/Quotation Bill/";
        File quotationDir = new File(quotationPath);
        if(!quotationDir.isDirectory()) {
            quotationDir.mkdirs();
        }
        String imagesPath = getExternalFilesDir(null) + "/"+getString(StringIds.appName)+"/Images";
        File imagesDir = new File(imagesPath);
        if(!imagesDir.isDirectory()) {
            imagesDir.mkdirs();
        }
        // Runs on the calling thread, which is the main thread when the share dialog opens or
        // Normal is picked.
        for(PItemModel product : products) {
            // Null bytes come from thumbnail downloads that failed in loadProductThumbnails.
            if (product.getItemImageByte() == null) {
                continue;
            }
            saveImage(product.getItemImageByte(),product.getItemModel(),product.getItemId());
            String fileN = product.getItemModel().replaceAll("[^0-9]", "");
            if(fileN.isEmpty()) {
                fileN= product.getItemId();
            }
            String imagePath = getExternalFilesDir(null) + "/"+getString(StringIds.appName)+"/Images/"+fileN+".jpg";
            File pdfImageFile = new File(imagePath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(VBill.this, "com.talvaza.crestfitnessapp.fileProvider", pdfImageFile);
            } else {
                uri = Uri.fromFile(pdfImageFile);
            }
            imagePathList.add(uri);
        }
        return imagePathList;
    }

    /**
     * Chooses which parameter of computeTotals receives the discount. Preconditions:
     * discountAmount must be empty or numeric, and when taxType is "excluded" taxPercentText must
     * parse, or a NumberFormatException is thrown. Price and quantity are cleaned the same way as
     * in computeTotals.
     */
    private void recalculateTotals(List<PItemModel> products, String taxType, String taxPercentText, String discountType, String discountAmount) {
        for(PItemModel productModel : products) {
            if (!(productModel.getItemSPrice().replaceAll("[^.0-9]", "").isEmpty() || productModel.getItemQty().replaceAll("[^.0-9]", "").isEmpty())) {
                double price = Double.parseDouble(productModel.getItemSPrice().replaceAll("[^.0-9]", ""));
                double qty = Double.parseDouble(productModel.getItemQty().replaceAll("[^.0-9]", ""));
            }
        }
        if(taxType.equals("excluded")) {
            double taxPercent = Double.parseDouble(taxPercentText);
        } else if(!taxType.isEmpty()) {
            if (taxPercentText.equals("included")) {
                double taxPercent = Double.parseDouble(taxPercentText);
            }
        }
        // An "excluded" discount goes on as a percentage and an "included" one as a fixed amount;
        // parsing and concatenating normalises the text, so "10" is sent as "10.0". An empty
        // amount or any other discountType sends two empty strings, which computeTotals treats as
        // no discount.
        if(discountType.equals("excluded") && !discountAmount.isEmpty()) {
            computeTotals(products,taxType,taxPercentText,discountType,"" + Double.parseDouble(discountAmount),"");
        } else if(discountType.equals("included") && !discountAmount.isEmpty()) {
            computeTotals(products,taxType,taxPercentText,discountType,"","" + Double.parseDouble(discountAmount));
        } else {
            computeTotals(products,taxType,taxPercentText,discountType,"","");
        }
    }

    /**
     * Computes all totals from the products and the bill fields, then generates the PDF. Example:
     * one line at price "1,000" and qty "2" gives subTotal 2000; a 10 percent excluded discount
     * gives 200 and taxableAmount 1800; with packing 0, excluded tax at 18 adds 324, insurance at
     * 0 adds nothing, and transport "500" makes grandTotal 2624.
     */
    private void computeTotals(List<PItemModel> products,String taxType,String taxPercentText,String discountType,String discountPercentage,String discountAmount) {
        subTotal = 0;
        discountValue = 0;
        taxableAmount = 0;
        taxValue = 0;
        grandTotal = 0;
        taxRate = 0;
        discountRate = 0;
        // discountRate takes the parsed discountPercentage argument. It stays 0 when that
        // argument is empty or not a number.
        try { discountRate = Double.parseDouble(discountPercentage); } catch (NumberFormatException e) {}
        // taxRate holds the rate parsed from taxPercentText, and the tax branches below use
        // it as that rate.
        try { taxRate = Double.parseDouble(taxPercentText); } catch (NumberFormatException e) {}
        for(PItemModel p : products) {
            // Price and quantity keep only digits and dots, so "1,250.50" becomes "1250.50" and
            // "-3" becomes "3". A line with either value empty after cleaning counts as 0, while
            // text left with two dots, such as "1.2.3", throws NumberFormatException.
            double itemTotal = p.getItemSPrice().replaceAll("[^.0-9]", "").isEmpty() || p.getItemQty().replaceAll("[^.0-9]", "").isEmpty() ? 0.0 : Double.parseDouble(p.getItemSPrice().replaceAll("[^.0-9]", "")) * Double.parseDouble(p.getItemQty().replaceAll("[^.0-9]", ""));
            subTotal += itemTotal;
        }
        if (discountType.equals("excluded") && !discountPercentage.isEmpty()) {
            // A percentage of subTotal: 2000 * 10 / 100 = 200.
            discountValue = subTotal * Double.parseDouble(discountPercentage) / 100.0;
        }
        if (discountType.equals("included") && !discountAmount.isEmpty()) {
            // A fixed amount; unparseable text leaves the discount at 0.
            try { discountValue = Double.parseDouble(discountAmount); } catch (NumberFormatException e) {}
        }
        // No lower bound: a discount larger than subTotal makes this negative, and the later steps
        // keep that sign.
        taxableAmount = subTotal - discountValue;
        // When packingAmount is a plain decimal such as "0" or "12.50", packing is packingPercent
        // percent of taxableAmount, and packingPercent must then parse; any other packingAmount
        // text, such as "" or "1,200", uses 1 percent.
        if (packingAmount.matches("-?\\d+(\\.\\d+)?")) {
            double packingPercentt = Double.parseDouble(packingPercent);
            packingValue = (taxableAmount * packingPercentt) / 100;
        } else {
            double packingPercentt = Double.parseDouble("1");
            packingValue = (taxableAmount * packingPercentt) / 100;
        }
        // Packing is added before tax, so tax is charged on it too.
        taxableAmount += packingValue;
        // Excluded tax is added on top: 1800 * 18 / 100 = 324.
        if (taxType.equals("excluded")) {
            try { taxRate = Double.parseDouble(taxPercentText); } catch (NumberFormatException e) {}
            try { taxValue = taxableAmount * taxRate / 100.0; } catch (NumberFormatException e) {}
        }
        else if (taxType.equals("included")) {
            try {
                taxRate = Double.parseDouble(taxPercentText);
                // Included tax is taken out of taxableAmount: 1800 * 18 / 118 is about 274.58,
                // leaving about 1525.42, so the two still sum to 1800.
                taxValue = taxableAmount * taxRate / (100.0 + taxRate);
                taxableAmount -= taxValue;
            } catch (NumberFormatException e) {}
        }
        else {
            // Any other taxType means no tax.
            taxValue = 0;
        }

        // Runs after packing was computed, so this default reaches only generatePdf's packing text
        // and the next computeTotals call.
        if(packingPercent.isEmpty()) {
            packingPercent="1.0";
        }
        // Throws NumberFormatException for text that is not a number, including an empty string,
        // so insurancePercent must already hold a number.
        double insurancePercentt = Double.parseDouble(insurancePercent);
        // Insurance applies to the taxed amount: (1800 + 324) * 2 / 100 = 42.48.
        insuranceValue = ((taxableAmount+taxValue) * insurancePercentt) / 100;
        double tCharges = 0;
        // Only plain decimals such as "500" or "500.00" count; "1,500", "" or text with a currency
        // sign give 0.
        if (transportCharges.matches("-?\\d+(\\.\\d+)?")) {
            tCharges = Double.parseDouble(transportCharges);
        }
        grandTotal = taxableAmount + taxValue + insuranceValue + tCharges;
        // The transport charge goes in as the transportCharge argument. All other totals are read from
        // the fields set above.
        generatePdf("" + tCharges);
    }

    /**
     * Opens the document on page 0 and registers this activity for page changes, load completion
     * and page errors; fileName is taken from the URI first.
     */
    private void showPdf(Uri uri) {
        pageNumber = 0;
        fileName = getFileName(uri);
        pdfView.fromUri(uri)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(0)
                .onPageError(this)
                .load();
    }

    /**
     * Clears the company, client and quote text fields before the request so a missing value does
     * not keep text from an earlier bill; the tax, discount, packing and bank fields and
     * clientCity are not cleared and keep their last values until the response overwrites them.
     */
    private void fetchBill(String mainQuoteId) {
        companyName = "";
        companyTaxNo = "";
        companyAddress1 = "";
        companyAddress2 ="";
        companyMobile ="";
        companyPhone ="";
        companyEmail ="";
        companyWebsite ="";
        contactPerson="";
        clientName = "";
        clientPhone = "";
        clientEmail ="";
        clientAddress ="";
        clientArea ="";
        quoteHeader = "";
        quoteDate= "";
        deliveryDate="";
        billNo ="";
        quoteNote="";
        Request request = new JsonArrayRequest("https://shop.example/api/manage_bill.php?id="+mainQuoteId+"&org_id="+orgId, (JSONArray response) -> {
            // Each array element overwrites the same fields, so with several elements the last one
            // wins; an empty array keeps the cleared values and still moves on to the products
            // request.
            for(int i = 0; i < response.length(); i++) {
                // getString throws JSONException for a missing key, which ends this element early:
                // fields read before that key keep their new values and those after it keep their
                // old ones.
                try {
                    JSONObject jsonobject = response.getJSONObject(i);
                    companyName = jsonobject.getString("com_name");
                    // An empty company name falls back to a fixed placeholder.
                    if (companyName.isEmpty()) {
                        companyName = "Sample Company";
                    }
                    companyTaxNo = jsonobject.getString("com_tax_no");
                    companyAddress1 = jsonobject.getString("com_add1");
                    companyAddress2 = jsonobject.getString("com_add2");
                    companyMobile = jsonobject.getString("com_mob_no");
                    companyPhone = jsonobject.getString("com_phn_no");
                    companyEmail = jsonobject.getString("com_email");
                    companyWebsite = jsonobject.getString("com_website");
                    contactPerson = jsonobject.getString("com_cont_person");
                    clientName = jsonobject.getString("cli_name");
                    clientPhone = jsonobject.getString("cli_phone_no");
                    clientEmail = jsonobject.getString("cli_email");
                    clientAddress = jsonobject.getString("cli_address");
                    clientCity = jsonobject.getString("cli_city");
                    clientArea = jsonobject.getString("cli_gym_area");
                    if (clientName != null && !clientName.isEmpty()) {
                        // The upper-case name is also the name used if the client phone is saved
                        // as a contact.
                        clientName = clientName.toUpperCase();
                    }
                    // Commas are removed only from values longer than one character, so
                    // "98765,43210" becomes "9876543210".
                    if (companyMobile.length() > 1) {
                        companyMobile = companyMobile.replaceAll(",", "");
                    }
                    if (companyPhone.length() > 1) {
                        companyPhone = companyPhone.replaceAll(",", "");
                    }
                    billNo = jsonobject.getString("id");
                    piSuffix = "1";
                    jsonobject.getString("pi_suffix");
                    if (!jsonobject.getString("pi_suffix").equals("null") ) {
                        piSuffix = jsonobject.getString("pi_suffix");
                    }
                    quoteHeader = jsonobject.getString("quo_header");
                    quoteDate = jsonobject.getString("quo_date");
                    deliveryDate = jsonobject.getString("quo_delivery_date");
                    quoteNote = jsonobject.getString("quo_note");
                    discountType = jsonobject.getString("quo_dis_type");
                    discountAmount = jsonobject.getString("quo_dis_amt");
                    transportCharges = jsonobject.getString("transport_charges");
                    taxType = jsonobject.getString("quo_tax_1");
                    taxPercentText = jsonobject.getString("quo_tax_v_1");
                    packingPercent = jsonobject.getString("pack_persent_1");
                    packingAmount = jsonobject.getString("pack_amount_1");
                    // A zero, negative or unparseable percentage zeroes both packing strings: ""
                    // becomes "0", while "2.5" is kept together with its amount.
                    if (parseDoubleSafely(packingPercent) <= 0) {
                        packingPercent = "0";
                        packingAmount = "0";
                    }
                    insurancePercent = jsonobject.getString("ins_percent");
                    insuranceAmount = jsonobject.getString("ins_amt");
                    if (parseDoubleSafely(insurancePercent) <= 0) {
                        insurancePercent = "0";
                        insuranceAmount = "0";
                    }
                    accountName = jsonobject.getString("account_name");
                    accountNo = jsonobject.getString("account_no");
                    bankName = jsonobject.getString("bank_name");
                    ifscCode = jsonobject.getString("ifsc_code");
                    micrCode = jsonobject.getString("micr_code");
                    branchName = jsonobject.getString("branch");
                    trashFlag = jsonobject.getString("trash");
                    loggedBy = jsonobject.getString("logby_username");
                    // One string with six labelled lines, the only bank text sent to the PDF.
                    bankDetails = "Bank Name - " + bankName + ",\nA/C Name - "+accountName + ", \nA/C No. - "+ accountNo + ",\nIfsc Code - " + ifscCode +", \nMicr Code - " + micrCode + ",\nBranch - "+ branchName;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Products are requested only after the bill header has been read, so computeTotals
            // sees the bill fields. If the request fails, a message is shown and the progress
            // layout is hidden.
            fetchBillProducts(mainQuoteId);
        }, error -> {
            // No products request, totals or PDF follow a failure here.
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(VBill.this, "Could not load the bill", Toast.LENGTH_SHORT).show();
        });
        int socketTimeout = 50000;
        // The timeout is 50000 ms, and retry rethrows the error it receives, so a failed request ends.
        RetryPolicy policy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return socketTimeout;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        };
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);
    }

    /**
     * Installs a new empty list before the request, so products read elsewhere stay empty until
     * the response arrives; an older options sheet adapter keeps the previous list.
     */
    private void fetchBillProducts(String mainQuoteId) {
        products = new ArrayList<>();
        Request request = new JsonArrayRequest("https://shop.example/api/bill_product.php?quo_id="+mainQuoteId+"&org_id="+orgId, (JSONArray response) -> {
            for(int i = 0; i < response.length(); i++) {
                try {
                    JSONObject jsonobject = response.getJSONObject(i);
                    // A missing key throws before products.add, so only that product is left out
                    // and the others keep response order.
                    PItemModel newP = new PItemModel();
                    newP.setItemId(jsonobject.getString("quo_p_id"));
                    newP.setItemModel(jsonobject.getString("quo_p_model"));
                    newP.setItemCode(jsonobject.getString("quo_p_code"));
                    newP.setItemImage_1(jsonobject.getString("quo_p_image"));
                    // Bytes start null and are filled by loadProductThumbnails.
                    newP.setItemImageByte(null);
                    newP.setItemCurDate(jsonobject.getString("dl_date"));
                    newP.setItemName(jsonobject.getString("quo_p_name"));
                    newP.setItemQty(jsonobject.getString("quo_p_quty"));
                    newP.setItemSPrice(jsonobject.getString("quo_p_sell_price"));
                    newP.setItemNotInStock(jsonobject.getString("no_stock"));
                    newP.setItemSpec_1(jsonobject.getString("specification"));
                    newP.setItemSpec_2(jsonobject.getString("specification2"));
                    newP.setItemSpec_3(jsonobject.getString("specification3"));
                    newP.setItemSpec_4(jsonobject.getString("specification4"));
                    newP.setItemSpec_5(jsonobject.getString("specification5"));
                    newP.setItemDesc_1(jsonobject.getString("description"));
                    newP.setItemDesc_2(jsonobject.getString("description2"));
                    newP.setItemDesc_3(jsonobject.getString("description3"));
                    newP.setItemDesc_4(jsonobject.getString("description4"));
                    newP.setItemDesc_5(jsonobject.getString("description5"));
                    products.add(newP);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The same list object goes to the thumbnail loader, which fills it in place and then
            // starts the totals; an empty list still reaches the totals and produces a PDF.
            loadProductThumbnails(products);
        }, error -> {
            // A failure ends the chain before totals and PDF.
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(VBill.this, "Could not load the bill products", Toast.LENGTH_SHORT).show();
        });
        int socketTimeout = 50000;
        // Same single-attempt, fixed-timeout policy as the header request.
        RetryPolicy policy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return socketTimeout;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        };
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);
    }

    /**
     * Reads up to 20 call log entries on a new thread and opens the picker on the main thread. The
     * SIM state picks the walk: from the last row backwards when a SIM is present, from the first
     * row forwards when none is. The caller checks the call log permissions first.
     */
    @SuppressWarnings("deprecation")
    private void pickFromCallLog(ImageButton callPickImage, EditText contactNoEdit) {
        // The last argument makes this progress dialog cancelable.
        final ProgressDialog progress = ProgressDialog.show(VBill.this, "","Please Wait...", false, true);
        Runnable runnable = () -> {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            List<CallLogEntry> list = new ArrayList<>();
            if(simState != TelephonyManager.SIM_STATE_ABSENT) {
                list = new ArrayList<>(readRecentCallsNewestFirst(VBill.this));
            } else {
                list = new ArrayList<>(readRecentCallsOldestFirst(VBill.this));
            }
            List<CallLogEntry> callLogEntries = list;
            runOnUiThread(() -> {
                // An empty result clears callLogCalledFlag so the call log button works again.
                if(callLogEntries.size() == 0) {
                    progress.dismiss();
                    callLogCalledFlag = "";
                    Toast.makeText(VBill.this, "No Call History Available!", Toast.LENGTH_SHORT).show();
                } else {
                    progress.dismiss();
                    showCallLogDialog(callLogEntries, callPickImage, contactNoEdit);
                }
            });
        };
        Thread bt = new Thread(runnable);
        bt.start();
    }

    /**
     * Reads up to 20 contacts that have a phone number on a new thread, each costing three extra
     * queries, and opens the picker on the main thread, or shows a toast when there are none.
     */
    @SuppressWarnings("deprecation")
    private void pickFromContacts(ImageButton callPickImage, EditText contactNoEdit) {
        final ProgressDialog progress = ProgressDialog.show(VBill.this,"", "Please Wait...", false, true);
        Runnable runnable = () -> {
            List<ContactItem> list = new ArrayList<>(readAllContacts(VBill.this));
            List<ContactItem> contactItems = list;
            runOnUiThread(() -> {
                if(contactItems.size() == 0) {
                    progress.dismiss();
                    callLogCalledFlag = "";
                    Toast.makeText(VBill.this, "No Contact Details Available!", Toast.LENGTH_SHORT).show();
                } else {
                    progress.dismiss();
                    showContactDialog(contactItems, callPickImage, contactNoEdit);
                }
            });
        };
        Thread bt = new Thread(runnable);
        bt.start();
    }


    /**
     * Looks the number up through the contacts provider's phone lookup and returns true when at
     * least one contact row comes back.
     */
    private boolean contactExists(Context context, String number) {
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] mPhoneNumberProjection = {
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME
        };
        try (Cursor cur = context.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null)) {
            if (cur.moveToFirst()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Back only finishes; unlike the toolbar home button it does not start MQuotationl.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Lazily creates one queue per activity instance, shared by both bill requests.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Stops the queue so its worker threads end with the activity.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Sets up views, reads the ids and starts the load chain with fetchBill as the last step, so
     * every view the response handlers touch exists already.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.viewBill);
        ActionBar bar = getSupportActionBar();
        // requireNonNull throws when the theme provides no action bar.
        Objects.requireNonNull(bar).setTitle("View PI");
        statusText = (TextView)findViewById(WidgetIds.statusText);
        progressLayout = (LinearLayout)findViewById(WidgetIds.progressLayout);
        // The overlay stays up until onPdfCreated or a failed request hides it.
        progressLayout.setVisibility(View.VISIBLE);
        invoicePdfGenerator = new InvoicePdfGenerator(this,this);
        // FontApplier receives a callback that gives each TextView it is handed the typeface from
        // the app font asset.
        FontApplier.apply(this, "View PI", tv -> tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/app_font.ttf")));
        // userId and orgId default to empty strings when no session is stored; orgId goes into
        // both request URLs and userId decides contact saving.
        SharedPreferences s = getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        userId = s.getString("uId", "");
        orgId = s.getString("orgId", "");
        if(getIntent().getExtras()!= null) {
            billId = getIntent().getStringExtra("billId");
        }
        // From API 24 calls StrictMode's hidden disableDeathOnFileUriExposure by reflection, then
        // installs an empty VmPolicy, so intents carrying file URIs are not rejected by the VM
        // policy; reflection failures are printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = null;
                m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        pdfView = (PDFView) findViewById(WidgetIds.pdfView);
        products = new ArrayList<PItemModel>();
        TextView shareImagesText = (TextView)findViewById(WidgetIds.shareImagesText);
        // Both share entries depend on loaded data: the image dialog writes files from product
        // bytes and the PDF dialog needs pdfFile.
        shareImagesText.setOnClickListener(view -> {
            showShareImagesDialog();
        });
        TextView sharePdfText = (TextView)findViewById(WidgetIds.sharePdfText);
        sharePdfText.setOnClickListener(view -> {
            showWhatsAppPdfDialog();
        });
        fetchBill(billId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.viewBill, menu);
        return true;
    }

    /**
     * The home button finishes this screen and opens MQuotationl, and the options item opens the
     * sheet; both still fall through to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            finish();
            startActivity(new Intent(getBaseContext(), MQuotationl.class));
        }
        if(item.getItemId() == WidgetIds.optionsItem) {
            showOptionsSheet();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives the written PDF's path, stores it for the share dialogs, hides the overlay and
     * shows the file through a file URI.
     */
    @Override
    public void onPdfCreated(String path) {
        filePath = path;
        pdfFile = new File(filePath);
        progressLayout.setVisibility(View.GONE);
        showPdf(Uri.fromFile(pdfFile));
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    /**
     * Rounds the totals to whole-number text, ensures that the output folder exists and calls one
     * of four generator methods, chosen by flags P, Q and R and the tax type. transportCharge
     * arrives already formatted, such as "500.0".
     */
    public void generatePdf(String transportCharge) {
        statusText.setText("Hold on, pdf generating...");
        progressLayout.setVisibility(View.VISIBLE);
        pdfPath = getExternalFilesDir("") + "/"+getString(StringIds.appName)+"/Quotation Bill/";
        pdfDir = new File(pdfPath);
        if(!pdfDir.isDirectory()) {
            pdfDir.mkdirs();
        }
        // Math.round returns a long, so 274.58 becomes "275" and 1800.0 becomes "1800"; the
        // discount amount is not rounded and goes out as "200.0".
        String tTaxableAmount = "" + Math.round(taxableAmount);
        String tTaxValue = "" + Math.round(taxValue);
        String tPackingAmount = "" + Math.round(packingValue);
        String tInsurance = "" + Math.round(insuranceValue);
        String tFinalTotal = "" + Math.round(grandTotal);
        String tsubTotal = "" + Math.round(subTotal);
        String tpackingPer = "" + packingPercent;
        String tDisAmt = "" + discountValue;
        // The full invoice is used only when P, Q and R are all "1", as in the default, rcustomer
        // and wcustomer presets; price mode, with R "0", and loading mode take the partial call.
        if(flagP.equals("1") && flagQ.equals("1") && flagR.equals("1")) {
            // Any taxType other than "included" uses the excluded-tax call, which passes no tax
            // rate. In both calls flagF comes before flagE, so keep that
            // order when editing the argument lists.
            if (!taxType.equals("included")) {
                invoicePdfGenerator.createInvoicePdf(companyName,companyTaxNo,companyAddress1,companyAddress2,companyMobile,companyPhone,companyEmail,companyWebsite,contactPerson,
                        clientName,clientAddress,clientArea,clientCity, quoteHeader,quoteDate,deliveryDate,billNo,piSuffix,bankDetails,quoteNote,tTaxableAmount,tTaxValue,
                        tFinalTotal,flagC,flagD,flagF, flagE, flagG, flagH, flagI, flagJ, flagK, flagL, flagM, flagN, flagO,flagP,flagQ,flagR,flagS,flagT,"", "" + discountRate,products,printMode,
                        trashFlag,tpackingPer,tPackingAmount,tInsurance,loggedBy, transportCharge,tDisAmt,insurancePercent,tsubTotal);
            } else if(taxType.equals("included")) {
                // The included-tax call passes the tax rate in taxRate. The excluded-tax
                // call passes "" in that position.
                invoicePdfGenerator.createInvoicePdf(companyName,companyTaxNo,companyAddress1,companyAddress2,companyMobile,companyPhone,companyEmail,companyWebsite,contactPerson,
                        clientName,clientAddress,clientArea,clientCity, quoteHeader,quoteDate,deliveryDate,billNo,piSuffix,bankDetails,quoteNote,tTaxableAmount,tTaxValue,
                        tFinalTotal,flagC,flagD,flagF, flagE, flagG, flagH, flagI, flagJ, flagK, flagL, flagM, flagN, flagO,flagP,flagQ,flagR,flagS,flagT,"" + taxRate, "" + discountRate,products,printMode,
                        trashFlag,tpackingPer,tPackingAmount,tInsurance,loggedBy, transportCharge,tDisAmt,insurancePercent,tsubTotal);
            }
        } else {
            // The partial call adds clientPhone and clientEmail after clientName; otherwise its
            // arguments match the full call.
            if (!taxType.equals("included")) {
                invoicePdfGenerator.createPartialInvoicePdf(companyName,companyTaxNo,companyAddress1,companyAddress2,companyMobile,companyPhone,companyEmail,companyWebsite,contactPerson,
                        clientName,clientPhone,clientEmail,clientAddress,clientArea,clientCity, quoteHeader,quoteDate,deliveryDate,billNo,piSuffix,bankDetails,quoteNote,tTaxableAmount,tTaxValue,
                        tFinalTotal,flagC,flagD,flagF, flagE, flagG, flagH, flagI, flagJ, flagK, flagL, flagM, flagN, flagO,flagP,flagQ,flagR,flagS,flagT,"", "" + discountRate,
                        products,printMode,trashFlag,tpackingPer,tPackingAmount,tInsurance,loggedBy,transportCharge,tDisAmt,insurancePercent,tsubTotal);
            } else if(taxType.equals("included")) {
                invoicePdfGenerator.createPartialInvoicePdf(companyName,companyTaxNo,companyAddress1,companyAddress2,companyMobile,companyPhone,companyEmail,companyWebsite,contactPerson,
                        clientName,clientPhone,clientEmail,clientAddress,clientArea,clientCity, quoteHeader,quoteDate,deliveryDate,billNo,piSuffix,bankDetails,quoteNote,tTaxableAmount,tTaxValue,
                        tFinalTotal,flagC,flagD,flagF, flagE, flagG, flagH, flagI, flagJ, flagK, flagL, flagM, flagN, flagO,flagP,flagQ,flagR,flagS,flagT,"" + taxRate, "" + discountRate,
                        products,printMode,trashFlag,tpackingPer,tPackingAmount,tInsurance,loggedBy,transportCharge,tDisAmt,insurancePercent,tsubTotal);
            }
        }
    }

    /**
     * Image share dialog: prefilled with the client phone, it sends to a typed or picked number
     * through one fixed app, shares through the system chooser, and switches between thumbnail and
     * full-size images.
     */
    public void showShareImagesDialog() {
        // Both picker flags are cleared so the picker buttons respond even if an earlier dialog
        // left them set.
        callLogCalledFlag = "";
        contactCalledFlag = "";
        Dialog dialog = new Dialog(VBill.this);
        dialog.setContentView(LayoutIds.shareImagesDialog);
        EditText contactNoEdit = (EditText) dialog.findViewById(WidgetIds.numberEdit);
        ImageView cancelImage = (ImageView) dialog.findViewById(WidgetIds.cancelImage);
        contactNoEdit.setText(clientPhone);
        Button sendBtn = (Button) dialog.findViewById(WidgetIds.sendButton);
        Button shareBtn = (Button) dialog.findViewById(WidgetIds.shareButton);
        ImageButton callPickImage = (ImageButton) dialog.findViewById(WidgetIds.callLogButton);
        ImageButton contactPickImage = (ImageButton) dialog.findViewById(WidgetIds.contactsButton);
        RadioButton normalRadioBtn = (RadioButton) dialog.findViewById(WidgetIds.normalRadio);
        RadioButton hdRadioBtn = (RadioButton) dialog.findViewById(WidgetIds.hdRadio);
        // Normal quality is the starting state, so the thumbnail bytes are written to files right
        // away on the main thread.
        shareImageUris = new ArrayList<Uri>(saveImagesAndGetUris());
        // Normal writes the thumbnails again and replaces the URI list in one step.
        normalRadioBtn.setOnClickListener(view -> {
            normalRadioBtn.setChecked(true);
            hdRadioBtn.setChecked(false);
            imageQuality = "normal";
            shareImageUris = new ArrayList<Uri>(saveImagesAndGetUris());
        });
        // HD quality downloads full product images on a background thread. shareImageUris fills in
        // as each one is saved.
        hdRadioBtn.setOnClickListener(view -> {
            normalRadioBtn.setChecked(false);
            hdRadioBtn.setChecked(true);
            imageQuality = "hd";
            shareImageUris = new ArrayList<Uri>();
            saveProductImages(products);
        });
        callPickImage.setOnClickListener(view -> {
            if(hasCallLogPermission ()) {
                // A set flag means a call log read or its dialog is already active, so the tap is
                // ignored.
                if(callLogCalledFlag.isEmpty()) {
                    callLogCalledFlag = "Called";
                    pickFromCallLog(callPickImage, contactNoEdit);
                }
            } else {
                requestCallLogPermission();
            }
        });
        contactPickImage.setOnClickListener(view -> {
            if(hasContactsPermission()) {
                contactCalledFlag = "Called";
                pickFromContacts(contactPickImage, contactNoEdit);
            } else {
                requestContactsPermission();
            }
        });
        sendBtn.setOnClickListener(view -> {
            String contactNo = contactNoEdit.getText().toString();
            if(contactNo.isEmpty()) {
                Toast.makeText(this,"Number is empty",Toast.LENGTH_SHORT).show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = null;
                        m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                // A number other than the client's is saved as a contact named with today's date
                // when the user id is "1", and the send then waits 3000 ms behind a progress
                // dialog; the client's own number is sent at once.
                if(!contactNo.equals(clientPhone)) {
                    if(userId.equalsIgnoreCase("1")) {
                        saveContactIfMissing(contactNo,todayDate());
                    }
                    final ProgressDialog mDialog = new ProgressDialog(VBill.this);
                    mDialog.setMessage("Please Wait...");
                    mDialog.show();
                    new Handler().postDelayed(() -> {
                        mDialog.dismiss();
                        try {
                            // Removes the characters - + . ^ : and , but keeps spaces. The
                            // 10-character test uses the typed text, so "9876543210" is sent as
                            // "919876543210", while "+91-9876543210" has 14 characters and becomes
                            // "919876543210" without a prefix.
                            String number = contactNo.replaceAll("[-+.^:,]","");
                            if(contactNo.length() == 10) {
                                number = "91" + number;
                            }
                            // The MAIN action given to the constructor is replaced by
                            // ACTION_SEND_MULTIPLE below; setPackage limits delivery to one app,
                            // the jid extra carries the cleaned number with a fixed suffix, and
                            // the text is "#PI-" plus the bill number.
                            Intent sendIntent = new Intent("android.intent.action.MAIN");
                            // shareImageUris is read when this delayed code runs, so in HD mode
                            // images saved during the delay are included.
                            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareImageUris);
                            sendIntent.putExtra("jid", number+"@s.whatsapp.net");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "#PI-"+billNo);
                            sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            sendIntent.setPackage("com.whatsapp");
                            sendIntent.setType("image/jpeg");
                            startActivity(sendIntent);
                            // Runs only after startActivity returns; if the target app is missing,
                            // the dialog stays open.
                            dialog.dismiss();
                        } catch (android.content.ActivityNotFoundException ex) {
                        }
                    }, 3000);
                } else {
                    try {
                        String number = contactNo.replaceAll("[-+.^:,]","");
                        if(contactNo.length() == 10) {
                            number = "91" + number;
                        }
                        Intent sendIntent = new Intent("android.intent.action.MAIN");
                        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareImageUris);
                        sendIntent.putExtra("jid", number+"@s.whatsapp.net");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "#PI-"+billNo);
                        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.setType("image/jpeg");
                        startActivity(sendIntent);
                        dialog.dismiss();
                    } catch (android.content.ActivityNotFoundException ex) {
                    }
                }
            }
        });
        // Goes through the system chooser with the same images and text, but with no number or
        // package.
        shareBtn.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = null;
                    m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            try {
                Intent sendIntent = new Intent("android.intent.action.MAIN");
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareImageUris);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "#PI-"+billNo);
                sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.setType("image/jpeg");
                startActivity(Intent.createChooser(sendIntent, "Share File"));
                dialog.dismiss();
            } catch (android.content.ActivityNotFoundException ex) {
            }
        });
        cancelImage.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
        // The window is resized after show so the dialog fills the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * PDF share dialog with the same number, picker and delay handling as the image dialog, but
     * sending pdfFile as one application/pdf stream; pdfFile must have been set by onPdfCreated
     * before send or share is tapped.
     */
    public void showWhatsAppPdfDialog() {
        callLogCalledFlag = "";
        contactCalledFlag = "";
        Dialog dialog = new Dialog(VBill.this);
        dialog.setContentView(LayoutIds.sharePdfDialog);
        EditText contactNoEdit = (EditText) dialog.findViewById(WidgetIds.numberEdit);
        ImageView cancelImage = (ImageView) dialog.findViewById(WidgetIds.cancelImage);
        contactNoEdit.setText(clientPhone);
        Button sendBtn = (Button) dialog.findViewById(WidgetIds.sendButton);
        Button shareBtn = (Button) dialog.findViewById(WidgetIds.shareButton);
        ImageButton callPickImage = (ImageButton) dialog.findViewById(WidgetIds.callLogButton);
        ImageButton contactPickImage = (ImageButton) dialog.findViewById(WidgetIds.contactsButton);
        callPickImage.setOnClickListener(view -> {
            if (hasCallLogPermission()) {
                if(callLogCalledFlag.isEmpty()) {
                    callLogCalledFlag = "Called";
                    pickFromCallLog(callPickImage, contactNoEdit);
                }
            } else {
                requestCallLogPermission();
            }
        });
        contactPickImage.setOnClickListener(view -> {
            if(hasContactsPermission()) {
                contactCalledFlag = "Called";
                pickFromContacts(contactPickImage, contactNoEdit);
            } else {
                requestContactsPermission();
            }
        });
        sendBtn.setOnClickListener(view -> {
            String contactNo = contactNoEdit.getText().toString();
            if(contactNo.isEmpty()) {
                Toast.makeText(this,"Number is empty",Toast.LENGTH_SHORT).show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = null;
                        m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                if(!contactNo.equals(clientPhone)) {
                    if(userId.equalsIgnoreCase("1")) {
                        saveContactIfMissing(contactNo,todayDate());
                    }
                    final ProgressDialog mDialog = new ProgressDialog(VBill.this);
                    mDialog.setMessage("Please Wait...");
                    mDialog.show();
                    new Handler().postDelayed(() -> {
                        mDialog.dismiss();
                        try {
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // From API 24 the file goes out as a FileProvider content URI with
                                // FLAG_GRANT_READ_URI_PERMISSION so the receiving app can read it;
                                // older versions use a file URI.
                                uri = FileProvider.getUriForFile(VBill.this, "com.talvaza.crestfitnessapp.fileProvider", pdfFile);
                            } else {
                                uri = Uri.fromFile(pdfFile);
                            }
                            String number = contactNo.replaceAll("[-+.^:,]","");
                            if(contactNo.length() == 10) {
                                number = "91" + number;
                            }
                            Intent sendIntent = new Intent("android.intent.action.MAIN");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            sendIntent.putExtra("jid", number+"@s.whatsapp.net");
                            // The delayed path adds a fixed subject text; the direct path below
                            // sends an empty subject.
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT,"\n\nhttps://maps.example/place/sample-store");
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setPackage("com.whatsapp");
                            sendIntent.setType("application/pdf");
                            startActivity(sendIntent);
                            dialog.dismiss();
                        } catch (android.content.ActivityNotFoundException ex) {
                            // A missing target app closes the dialog here; in the direct path
                            // below the dialog closes whether or not the start succeeded.
                            dialog.dismiss();
                        }
                    }, 3000);
                } else {
                    try {
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(VBill.this, "com.talvaza.crestfitnessapp.fileProvider", pdfFile);
                        } else {
                            uri = Uri.fromFile(pdfFile);
                        }
                        String number = contactNo.replaceAll("[-+.^:,]","");
                        if(contactNo.length() == 10) {
                            number = "91" + number;
                        }
                        Intent sendIntent = new Intent("android.intent.action.MAIN");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sendIntent.putExtra("jid", number+"@s.whatsapp.net");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT,"");
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.setType("application/pdf");
                        startActivity(sendIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                    }
                    dialog.dismiss();
                }
            }
        });
        shareBtn.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = null;
                    m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            try {
                // Before API 24 the stream is a file URI built from this path string; from API 24
                // it is a FileProvider URI with read permission.
                String currentFileUri = pdfFile.getPath();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("application/pdf");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VBill.this, "com.talvaza.crestfitnessapp.fileProvider", pdfFile));
                } else {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + currentFileUri));
                }
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,"");
                startActivity(Intent.createChooser(sendIntent, "Share File"));
            } catch (android.content.ActivityNotFoundException ex) {
            }
            // The dialog closes after the chooser starts or fails.
            dialog.dismiss();
        });
        cancelImage.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Writes a picked number into the field with every space removed, so "98765 43210" becomes
     * "9876543210", puts the cursor at the end and closes any picker dialog created so far,
     * clearing its flag. phoneNo must not be null.
     */
    @Override
    public void onMessageWithField(String phoneNo,EditText editText) {
        phoneNo = phoneNo.length() > 0 ? phoneNo.replaceAll(" ", "") : phoneNo;
        editText.setText(phoneNo);
        editText.setSelection(editText.getText().length());
        if (callLogDialog != null) {
            callLogCalledFlag = "";
            callLogDialog.dismiss();
        }
        if (contactDialog != null) {
            contactCalledFlag = "";
            contactDialog.dismiss();
        }
    }

    /**
     * Writes the bytes to Images/<name>.jpg under the app's external files folder, named as in
     * saveProductImages; the folder must already exist, and write errors are printed and ignored,
     * leaving no file or a partial one.
     */
    public void saveImage(byte[] bitMapData,String modelCode,String id) {
        String fileN = modelCode.replaceAll("[^0-9]", "");
        if(fileN.isEmpty()) {
            fileN = id;
        }
        String pdfImagePath = getExternalFilesDir(null) + "/"+getString(StringIds.appName)+"/Images/"+fileN+".jpg";
        try (FileOutputStream fileOutputStream = new FileOutputStream(pdfImagePath)) {
            try {
                fileOutputStream.write(bitMapData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadComplete(int page) {

    }

    @Override
    public void onPageChanged(int page, int px) {
        pageNumber = page;
    }


    /**
     * Builds the call log picker on the shared picker layout: a search box that filters through
     * the adapter's filter and a button that swaps the list between the two readers. It replaces
     * the shared loadingBar and closeImage fields.
     */
    public void showCallLogDialog(List<CallLogEntry> callLogEntries,ImageButton callPickImage,EditText contactNoEdit) {
        callFilterState = "";
        callLogDialog = new Dialog(this);
        callLogDialog.setContentView(LayoutIds.pickerDialog);
        callSearchEdit = (EditText) callLogDialog.findViewById(WidgetIds.searchEdit);
        callSearchEdit.setHint("Search call...");
        callSearchEdit.setVisibility(View.GONE);
        callLogRecycler = (RecyclerView) callLogDialog.findViewById(WidgetIds.recyclerView);
        callRefreshButton= (ImageButton) callLogDialog.findViewById(WidgetIds.filterButton);
        loadingBar = (ProgressBar) callLogDialog.findViewById(WidgetIds.progressBar);
        loadingBar.setVisibility(View.GONE);
        closeImage = (ImageView) callLogDialog.findViewById(WidgetIds.clearImage);
        closeImage.setVisibility(View.GONE);
        // Filters through whichever adapter callLogAdapter holds when the text changes, so after a
        // toggle it filters the new list.
        callSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(callLogAdapter != null) {
                    callLogAdapter.getFilter().filter(charSequence);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        callLogRecycler.setHasFixedSize(true);
        callLogLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        callLogRecycler.setLayoutManager(callLogLayoutManager);
        callLogAdapter = new CallLogAdapter(callLogEntries, VBill.this, contactNoEdit);
        callLogRecycler.setAdapter(callLogAdapter);
        // With a SIM present, the first tap loads the first-to-last walk and the next tap the
        // last-to-first walk again; without a SIM the two are swapped. Each tap reads the call log
        // on the main thread and installs a new adapter showing the unfiltered list, even if
        // search text remains.
        callRefreshButton.setOnClickListener(view -> {
            if(callFilterState.isEmpty()) {
                callFilterState = "Called";
                callRefreshButton.setImageResource(DimenIds.orderToggleOn);
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                int simState = telephonyManager.getSimState();
                List<CallLogEntry> newList = new ArrayList<>();
                if(simState != TelephonyManager.SIM_STATE_ABSENT) {
                    newList = new ArrayList<>(readRecentCallsOldestFirst(VBill.this));
                } else {
                    newList = new ArrayList<>(readRecentCallsNewestFirst(VBill.this));
                }
                callLogAdapter = new CallLogAdapter(newList, VBill.this, contactNoEdit);
            } else {
                callFilterState = "";
                callRefreshButton.setImageResource(DimenIds.orderToggleOff);
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                int simState = telephonyManager.getSimState();
                List<CallLogEntry> newList = new ArrayList<>();
                if(simState != TelephonyManager.SIM_STATE_ABSENT) {
                    newList = new ArrayList<>(readRecentCallsNewestFirst(VBill.this));
                } else {
                    newList = new ArrayList<>(readRecentCallsOldestFirst(VBill.this));
                }
                callLogAdapter = new CallLogAdapter(newList, VBill.this, contactNoEdit);
            }
            callLogRecycler.setAdapter(callLogAdapter);
        });
        callSearchEdit.setVisibility(View.VISIBLE);
        // Dismissal in any way clears callLogCalledFlag so the call log button works again.
        callLogDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callLogDialog.dismiss();
                callLogCalledFlag = "";
            }
        });
        callLogDialog.show();
        callLogDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Contact picker on the same layout: each text change searches the contacts provider by name
     * on a new thread, and clearing the text restores the list the dialog was opened with.
     */
    public void showContactDialog(List<ContactItem> contactItems,ImageButton callPickImage,EditText contactNoEdit) {
        contactDialog = new Dialog(this);
        contactDialog.setContentView(LayoutIds.pickerDialog);
        contactRecycler = (RecyclerView) contactDialog.findViewById(WidgetIds.recyclerView);
        contactRecycler.setHasFixedSize(true);
        contactLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        contactRecycler.setLayoutManager(contactLayoutManager);
        contactAdapter = new ContactsAdapter(contactItems, VBill.this, contactNoEdit);
        contactRecycler.setAdapter(contactAdapter);
        contactSearchEdit = (EditText) contactDialog.findViewById(WidgetIds.searchEdit);
        contactSearchEdit.setVisibility(View.GONE);
        contactSearchEdit.setHint("Search contact by name...");
        loadingBar = (ProgressBar) contactDialog.findViewById(WidgetIds.progressBar);
        loadingBar.setVisibility(View.GONE);
        closeImage = (ImageView) contactDialog.findViewById(WidgetIds.clearImage);
        closeImage.setVisibility(View.GONE);
        closeImage.setOnClickListener(view -> {
            contactSearchEdit.setText("");
        });
        contactSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon shows only while the search box holds text.
                if (i >= 0) {
                    closeImage.setVisibility(View.VISIBLE);
                    if(contactSearchEdit.getText().length()==0) {
                        closeImage.setVisibility(View.GONE);
                    }
                    String contactName = contactSearchEdit.getText().toString().toLowerCase(Locale.getDefault());
                    if (contactName.isEmpty()) {
                        contactAdapter = new ContactsAdapter(contactItems, VBill.this, contactNoEdit);
                        contactRecycler.setAdapter(contactAdapter);
                    } else {
                        // Each change starts its own thread, and each finished search replaces the
                        // adapter with its results.
                        Thread bt = new Thread() {
                            public void run() {
                                VBill.this.runOnUiThread(() -> loadingBar.setVisibility(View.VISIBLE));
                                List<ContactItem> searchedItems = new ArrayList<ContactItem>();
                                try {
                                    searchedItems = searchContacts(VBill.this, contactName);
                                    VBill.this.runOnUiThread(() -> loadingBar.setVisibility(View.GONE));
                                } catch (Exception e) {
                                    // A failing search only hides the spinner; its empty result
                                    // still replaces the list.
                                    VBill.this.runOnUiThread(() -> loadingBar.setVisibility(View.GONE));
                                }
                                if (searchedItems != null) {
                                    List<ContactItem> finalSearchedItems = searchedItems;
                                    VBill.this.runOnUiThread(() -> {
                                        contactAdapter = new ContactsAdapter(finalSearchedItems, VBill.this, contactNoEdit);
                                        contactRecycler.setAdapter(contactAdapter);
                                    });
                                }
                            }
                        };
                        bt.start();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        contactSearchEdit.setVisibility(View.VISIBLE);
        contactDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contactDialog.dismiss();
                contactCalledFlag = "";
            }
        });
        contactDialog.show();
        contactDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Queries the whole call log without a sort order and walks from the last row backwards,
     * keeping at most 20 entries. Each entry holds the number, the cached name or "UNKNOWN", a
     * direction word, the date as year-month-day with 24-hour time, the time as 24-hour time with
     * an AM/PM marker, and the stored duration text.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("Range")
    public List<CallLogEntry> readRecentCallsNewestFirst(Context context) {
        List<CallLogEntry> entries = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        try (Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
        // An empty log returns an empty list.
        if (cursor.getCount() <= 0) {
        } else {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss aa");
            int number = cursor.getColumnIndex(CallLog.Calls.NUMBER);
            int name = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int type = cursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = cursor.getColumnIndex(CallLog.Calls.DATE);
            int duration = cursor.getColumnIndex(CallLog.Calls.DURATION);
            cursor.moveToLast();
            do {
                String contactName;
                if (cursor.getString(name) != null) {
                    contactName = cursor.getString(name);
                } else {
                    contactName = "UNKNOWN";
                }
                String phoneNumber = cursor.getString(number);
                String callType = cursor.getString(type);
                String callDate = cursor.getString(date);
                Date callDayTime = new Date(Long.parseLong(callDate));
                String finalDate = sdf1.format(callDayTime);
                String finalTime = sdf2.format(callDayTime);
                String callDuration = cursor.getString(duration);
                String directionType = null;
                // Outgoing, incoming and missed codes map to their words; every other type code is
                // reported as "REJECTED".
                int dircode = Integer.parseInt(callType);
                switch (dircode) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        directionType = "OUTGOING";
                        break;
                    case CallLog.Calls.INCOMING_TYPE:
                        directionType = "INCOMING";
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        directionType = "MISSED";
                        break;
                    default:
                        directionType = "REJECTED";
                        break;
                }
                entries.add(new CallLogEntry(phoneNumber, contactName, directionType, finalDate, finalTime, callDuration));
                if (entries.size() == 20) {
                    break;
                }
            } while (cursor.moveToPrevious());
            cursor.close();
        }
        }
        return entries;
    }

    /**
     * Same as the other reader except that it starts at the first row and walks forwards, so the
     * two return opposite ends of the same log.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("Range")
    public List<CallLogEntry> readRecentCallsOldestFirst(Context context) {
        List<CallLogEntry> entries = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        try (Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
        if (cursor.getCount() <= 0) {
        } else {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss aa");
            int number = cursor.getColumnIndex(CallLog.Calls.NUMBER);
            int name = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int type = cursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = cursor.getColumnIndex(CallLog.Calls.DATE);
            int duration = cursor.getColumnIndex(CallLog.Calls.DURATION);
            cursor.moveToFirst();
            do {
                String contactName;
                if (cursor.getString(name) != null) {
                    contactName = cursor.getString(name);
                } else {
                    contactName = "UNKNOWN";
                }
                String phoneNumber = cursor.getString(number);
                String callType = cursor.getString(type);
                String callDate = cursor.getString(date);
                Date callDayTime = new Date(Long.parseLong(callDate));
                String finalDate = sdf1.format(callDayTime);
                String finalTime = sdf2.format(callDayTime);
                String callDuration = cursor.getString(duration);
                String directionType = null;
                int dircode = Integer.parseInt(callType);
                switch (dircode) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        directionType = "OUTGOING";
                        break;
                    case CallLog.Calls.INCOMING_TYPE:
                        directionType = "INCOMING";
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        directionType = "MISSED";
                        break;
                    default:
                        directionType = "REJECTED";
                        break;
                }
                entries.add(new CallLogEntry(phoneNumber, contactName, directionType, finalDate, finalTime, callDuration));
                if (entries.size() == 20) {
                    break;
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        }
        return entries;
    }

    /**
     * Walks contacts in descending id order, skips those without a phone number and keeps at most
     * 20. For each it runs three queries and keeps the last phone, email and postal address row
     * found, with null or the text "null" turned into an empty string.
     */
    @SuppressLint("Range")
    public List<ContactItem> readAllContacts(Context context) {
        List<ContactItem> contactItems = new ArrayList<>();
        String contactId;
        String contactLabel;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,null,null, null,"_id DESC");
        if ((cursor != null ? cursor.getCount() : 0) > 0) {
            while (cursor != null && cursor.moveToNext()) {
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                int hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                if(hasPhone > 0) {
                    String phoneNumber = "";
                    String emailAddress = "";
                    String address = "";
                    ContactItem newC = new ContactItem();
                    contactLabel = (cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                    newC.name = contactLabel;
                    // Several phone rows overwrite each other, so only the last one returned is
                    // kept.
                    Cursor pCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",new String[]{contactId},null);
                    while (pCursor.moveToNext()) {
                        phoneNumber =pCursor.getString(pCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    pCursor.close();
                    if (phoneNumber == null || phoneNumber.equals("null")) {
                        phoneNumber = "";
                    }
                    newC.phone = phoneNumber;
                    Cursor emailCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,null,ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",new String[]{contactId},null);
                    while (emailCursor.moveToNext()) {
                        emailAddress = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    }
                    emailCursor.close();
                    if (emailAddress == null || emailAddress.equals("null")) {
                        emailAddress = "";
                    }
                    newC.email = emailAddress;
                    Cursor aCursor = cr.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,null,ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",new String[]{contactId},null);
                    while (aCursor.moveToNext()) {
                        address = aCursor.getString(aCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                    }
                    aCursor.close();
                    if (address == null || address.equals("null")) {
                        address = "";
                    }
                    newC.address = address;
                    contactItems.add(newC);
                    if(contactItems.size() == 20) {
                        break;
                    }
                }
            }
        }
        if(cursor != null) {
            cursor.close();
        }
        return contactItems;
    }

    /**
     * Same as readAllContacts but limited to display names containing the search text; LIKE treats
     * % and _ in that text as wildcards, so "a_n" also matches "ann".
     */
    @SuppressLint("Range")
    public List<ContactItem> searchContacts(Context context, String contactName) {
        List<ContactItem> contactItems = new ArrayList<>();
        String contactId;
        String contactLabel;

        String filterString = ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?";
        String[] filterParams = new String[]{"%" + contactName +"%"};

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,null, filterString,filterParams, "_id DESC");
        if ((cursor != null ? cursor.getCount() : 0) > 0) {
            while (cursor != null && cursor.moveToNext()) {
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                int hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                if(hasPhone > 0) {
                    String phoneNumber = "";
                    String emailAddress = "";
                    String address = "";
                    ContactItem newC = new ContactItem();
                    contactLabel = (cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                    newC.name = contactLabel;
                    Cursor pCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",new String[]{contactId},null);
                    while (pCursor.moveToNext()) {
                        phoneNumber =pCursor.getString(pCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    pCursor.close();
                    if (phoneNumber == null || phoneNumber.equals("null")) {
                        phoneNumber = "";
                    }
                    newC.phone = phoneNumber;
                    Cursor emailCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,null,ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",new String[]{contactId},null);
                    while (emailCursor.moveToNext()) {
                        emailAddress = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    }
                    emailCursor.close();
                    if (emailAddress == null || emailAddress.equals("null")) {
                        emailAddress = "";
                    }
                    newC.email = emailAddress;
                    Cursor aCursor = cr.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,null,ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",new String[]{contactId},null);
                    while (aCursor.moveToNext()) {
                        address = aCursor.getString(aCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                    }
                    aCursor.close();
                    if (address == null || address.equals("null")) {
                        address = "";
                    }
                    newC.address = address;
                    contactItems.add(newC);
                    if(contactItems.size() == 20) {
                        break;
                    }
                }
            }
        }
        if(cursor != null) {
            cursor.close();
        }
        return contactItems;
    }

    /**
     * For content URIs asks the provider for the display name; for any other scheme, or when none
     * is found, returns the last path segment, so the file URI from onPdfCreated yields the file's
     * own name.
     */
    @SuppressLint("Range")
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    /**
     * Forwards a drag start from the product list to the helper built in showOptionsSheet.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder h) {
        itemTouchHelper.startDrag(h);
    }

    /**
     * Same as onMessageWithField for two fields at once.
     */
    @Override
    public void onDialWithField(String phoneNo1,EditText editText1,String phoneNo2,EditText editText2) {
        // Null numbers throw at length(); empty ones are set unchanged.
        phoneNo1 = phoneNo1.length() > 0 ? phoneNo1.replaceAll(" ", "") : phoneNo1;
        phoneNo2 = phoneNo2.length() > 0 ? phoneNo2.replaceAll(" ", "") : phoneNo2;
        editText1.setText(phoneNo1);
        editText1.setSelection(editText1.getText().length());
        editText2.setText(phoneNo2);
        editText2.setSelection(editText2.getText().length());
        if(callLogDialog != null) {
            callLogCalledFlag = "";
            callLogDialog.dismiss();
        }
        if(contactDialog != null) {
            contactCalledFlag = "";
            contactDialog.dismiss();
        }
    }

    /**
     * Same as onMessageWithField for four fields at once.
     */
    @Override
    public void onDialWithFields(String phoneNo1, EditText editText1, String phoneNo2, EditText editText2, String phoneNo3, EditText editText3, String phoneNo4, EditText editText4) {
        phoneNo1 = phoneNo1.length() > 0 ? phoneNo1.replaceAll(" ", "") : phoneNo1;
        phoneNo2 = phoneNo2.length() > 0 ? phoneNo2.replaceAll(" ", "") : phoneNo2;
        phoneNo3 = phoneNo3.length() > 0 ? phoneNo3.replaceAll(" ", "") : phoneNo3;
        phoneNo4 = phoneNo4.length() > 0 ? phoneNo4.replaceAll(" ", "") : phoneNo4;
        editText1.setText(phoneNo1);
        editText1.setSelection(editText1.getText().length());
        editText2.setText(phoneNo2);
        editText2.setSelection(editText2.getText().length());
        editText3.setText(phoneNo3);
        editText3.setSelection(editText3.getText().length());
        editText4.setText(phoneNo4);
        editText4.setSelection(editText4.getText().length());
        if(callLogDialog != null) {
            callLogCalledFlag = "";
            callLogDialog.dismiss();
        }
        if(contactDialog != null) {
            contactCalledFlag = "";
            contactDialog.dismiss();
        }
    }

    /**
     * Asks for read and write call log access together, with request code 18, only when at least
     * one is missing.
     */
    public void requestCallLogPermission()
    {
        String[] CALL_LOG_PERMISSIONS = {
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG,
        };
        int READ_CALL_LOG = ContextCompat.checkSelfPermission(this, CALL_LOG_PERMISSIONS[0]);
        int WRITE_CALL_LOG = ContextCompat.checkSelfPermission(this, CALL_LOG_PERMISSIONS[1]);
        if (READ_CALL_LOG == PackageManager.PERMISSION_GRANTED &&
                WRITE_CALL_LOG == PackageManager.PERMISSION_GRANTED) {
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG}, 18);
        }
    }

    /**
     * Asks for read and write contacts access together, with request code 19, only when at least
     * one is missing.
     */
    public void requestContactsPermission()
    {
        String[] CONTACT_PERMISSIONS = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
        };
        int READ_CONTACTS = ContextCompat.checkSelfPermission(this, CONTACT_PERMISSIONS[0]);
        int WRITE_CONTACTS = ContextCompat.checkSelfPermission(this, CONTACT_PERMISSIONS[1]);
        if (READ_CONTACTS == PackageManager.PERMISSION_GRANTED &&
                WRITE_CONTACTS == PackageManager.PERMISSION_GRANTED) {
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 19);
        }
    }

    /**
     * Inserts one raw contact with no account and, through back references to the first
     * operation's result, a display name row and a mobile phone row; a null name or number leaves
     * that row out, and a batch failure is printed and ignored.
     */
    private void insertContact(String number, String name) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        if(name != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
        }
        if(number != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
        }
        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With both contacts permissions, adds the number as a new contact unless a contact already
     * matches it; the name gets a suffix built from the contactSuffix string, so "CLIENT" becomes
     * "CLIENT (<suffix> - APP)". Without them it only asks, with request code 5, and does not save
     * this number in this call. Its queries run on the calling thread, which is the main thread at
     * every call site here.
     */
    public void saveContactIfMissing(String phone,String name) {
        String[] CONTACT_PERMISSIONS = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
        };
        int READ_CONTACTS = ContextCompat.checkSelfPermission(this, CONTACT_PERMISSIONS[0]);
        int WRITE_CONTACTS = ContextCompat.checkSelfPermission(this, CONTACT_PERMISSIONS[1]);
        if (READ_CONTACTS == PackageManager.PERMISSION_GRANTED &&
                WRITE_CONTACTS == PackageManager.PERMISSION_GRANTED) {
            boolean isSaved = contactExists(this,phone);
            if(!isSaved) {
                name = name + " (" + getString(StringIds.contactSuffix) + " - APP)";
                insertContact(phone,name);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 5);
        }
    }
}
