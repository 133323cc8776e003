/*
 * Drives a bill-edit screen through a chain of asynchronous requests. The posted start-up load
 * asks for organisation settings, customers and the bill. The bill reply then starts two more
 * requests: one for the catalogue on the bill's delivery date, and one for the bill's own lines.
 * That second reply fills the "Item" preferences store and ends in onLoadFinished, which rebuilds
 * the list and totals. Popups for products, customers and organisations report back through the
 * listener methods near the end, and each of those rereads the store or updates shared fields
 * before totals are recomputed. The pdf_ fields are filled from the views only when preview or
 * save is tapped, and buildItemsAndAct turns the stored lines into one text before either POST is
 * sent.
 */
package com.talvaza.crestfitnessapp.quotation.editquotation;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.CustomerPopupManager;
import app.adapters.ItemListener;
import app.ids.DimenIds;
import app.ids.LayoutIds;
import app.ids.StringIds;
import app.ids.StyleIds;
import app.ids.WidgetIds;
import app.product.history.EntrySaveListener;
import app.product.history.ListCallback;
import app.product.history.ProductSearchPopup;
import app.product.history.StockAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvaza.crestfitnessapp.add_customer.CliModel;
import com.talvaza.crestfitnessapp.bill.activity.VBill;
import com.talvaza.crestfitnessapp.quotation.activity.MQuotationl;
import com.talvaza.crestfitnessapp.organisation.Organisation;
import com.talvaza.crestfitnessapp.organisation.OrganisationAdapter;
import com.talvaza.crestfitnessapp.organisation.OrganisationModel;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.talvaza.crestfitnessapp.item.pitem.PItemModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sorting.DragCallback;
import sorting.DragStartListener;
import sorting.SortChangeListener;
import sorting.SortItemAdapter;

import storage.ItemStorage;

import util.JsonResponseParser;
import util.NetworkUtils;
import util.OnSwipeTouchListener;

/**
 * Screen for editing a saved bill. On open it empties the shared "Item" store, reloads the bill
 * and its product lines from the server into that store, and rebuilds totals from the store on
 * every change. Almost every method reads "Item" again rather than trusting itemList, so the
 * stored list, not the field, is the source of truth. Saving goes down one of two paths. The
 * preview button sends status "unbook" straight away. The save button sends "book", either
 * directly for a booked bill or after a per-item stock check.
 */
public class EBill extends AppCompatActivity implements ListCallback,
        ItemListener, EntrySaveListener, SortChangeListener,
        DragStartListener, Organisation {

    // ── Views ──────────────────────────────────────────────
    TextView serialNumberText;
    LinearLayout discountRow;
    TextView billDateText;
    LinearLayout taxableRow;
    TextView deliveryDateText;
    LinearLayout taxRow;
    TextView validDateText;
    LinearLayout totalRow;
    TextView companyNameText;
    LinearLayout packingRow;
    TextView gstText;
    TextView subtotalText;
    TextView companyAddressText;
    TextView discountText;
    TextView companyAddress2Text;
    TextView taxableText;
    TextView companyPhoneText;
    TextView taxText;
    TextView companyMobileText;
    TextView totalText;
    TextView companyEmailText;
    TextView packingText;
    TextView companyWebsiteText;
    TextView insuranceText;
    /**
     * Replaced each time the sort popup or applyProductFilter installs a new adapter. onStartDrag
     * always uses whichever helper was created last, so drags follow the current sort list.
     */
    ItemTouchHelper itemTouchHelper;
    TextView contactPersonText;
    TextView itemCountText;
    EditText gymAreaEdit;
    EditText discountEdit;
    /**
     * Bound only inside the sort popup. applyProductFilter writes its adapter here, so the popup
     * must have been opened before an auto-sort reply arrives.
     */
    RecyclerView sortRecycler;
    EditText noteEdit;
    EditText hikeEdit;
    SortItemAdapter sortAdapter;
    EditText transportEdit;
    TextView hikeText;
    EditText clientNameEdit;
    LinearLayout hikeLayout;
    EditText clientEmailEdit;
    EditText clientPhoneEdit;
    SwitchButton updateSwitch;
    EditText clientAddressEdit;
    EditText clientCityEdit;
    LinearLayout clientNameRow;
    ImageView itemsMenuIcon;
    LinearLayout clientEmailRow;
    LinearLayout clientPhoneRow;
    /**
     * A snapshot from the last lifecycle call or button tap. Nothing keeps it current between
     * checks.
     */
    boolean isOnline;
    LinearLayout clientAddressRow;
    TextView offlineText;
    LinearLayout clientCityRow;
    SwipeRefreshLayout refreshLayout;
    LinearLayout clientGymAreaRow;
    NestedScrollView scrollView;
    Button fetchButton;
    CheckBox packingCheck;
    LinearLayout clientContactRow;
    CheckBox insuranceCheck;
    LinearLayout companyInfoRow1;
    LinearLayout companyInfoRow2;
    Drawable fetchIcon;
    /**
     * Recreated on every reload rather than refreshed. A new instance starts without the screen's
     * markup until reloadItemList passes it the hike value again.
     */
    StockAdapter itemAdapter;
    RecyclerView itemRecycler;
    RecyclerView.LayoutManager itemLayoutManager;
    ProductSearchPopup productSearchPopup;
    /**
     * Reader and writer for the "Item" store. The indexes given to updateItem and removeItem are
     * positions in its stored list, not in whatever itemList held earlier.
     */
    ItemStorage itemStore;
    Button discardButton;
    Button previewPdfButton;
    Button saveButton;
    TextView clientLabel;
    RadioButton taxIncludedRadio;
    TextView clientNameLabel;
    RadioButton taxExcludedRadio;
    RecyclerView companyList;
    CustomerPopupManager customerPopupManager;
    LinearLayout discountLayout;
    RadioButton discountIncludedRadio;
    RadioButton discountExcludedRadio;
    LinearLayout companyInfoLayout;
    LinearLayout subtotalRow;

    // ── Auth session (read from SharedPreferences on create) ──
    String userId = "";
    String userName = "";
    String userMobile = "";
    /**
     * Read from the launching intent's "billId" extra. It stays empty when the intent carries no
     * extras, and every bill request and save then sends an empty id.
     */
    String BillId = "";
    /**
     * Appended as org_id to every request this screen sends. It comes from the session preferences
     * in onCreate.
     */
    String orgIdCompany = "";

    // ── Lists ──────────────────────────────────────────────
    List<String> priceFlags = new ArrayList<>();
    /**
     * Working copy of the stored lines. Many methods replace it with a fresh read, so its indexes
     * match storage only until the next write to the store.
     */
    List<PItemModel> itemList = new ArrayList<>();
    private List<CliModel> customers = new ArrayList<>();
    /**
     * Catalogue for the current delivery date that the fetch button hands to the product search
     * popup. Every entry carries qty "-1" and the delivery date shown at fetch time.
     */
    List<PItemModel> productsByDate = new ArrayList<>();

    // ── Company details ────────────────────────────────────
    String pdfCompanyName = "";
    String companyGstNo = "";
    String companyAddress1 = "";
    String companyAddress2 = "";
    String companyPhone = "";
    String companyPhone2 = "";
    String companyEmail = "";
    String companyWebsite = "";
    String companyContact = "";
    String quotationPrefix = "";
    /**
     * Kept as text because it is sent to the server as given. "18" is both the start value and the
     * fallback when the organisation's tax_p is not numeric.
     */
    String taxPercentage = "18";
    /**
     * Becomes "0" in fetchCompanyDetails when the organisation value is not positive or not
     * numeric. computeTotals then adds no packing even with the check box ticked.
     */
    String packingPercentage = "";
    String insurancePercentage = "";
    String accountName = "";
    String accountNo = "";
    String bankName = "";
    String ifscCode = "";
    String micrCode = "";
    String branchName = "";

    // ── Values sent to the server ──────────────────────────
    String pdf_com_name = "";
    String pdf_com_gst_no = "";
    String pdf_com_address = "";
    String pdf_com_address2 = "";
    String pdf_com_phone_no = "";
    String pdf_com_mobile_no = "";
    String pdf_com_email = "";
    String pdf_com_website = "";
    String pdf_com_contact_person = "";
    String pdf_quo_header = "";
    String pdf_quo_sr_no = "";
    String pdf_quo_date = "";
    String pdf_delivery_date = "";
    String pdf_clie_id = "";
    String pdf_clie_name = "";
    String pdf_clie_email = "";
    String pdf_clie_phone_no = "";
    String pdf_clie_address = "";
    String pdf_clie_city = "";
    String pdf_clie_gym_area = "";
    String pdf_quo_note = "";
    String pdf_quo_dis_amt = "";
    String pdf_quo_total = "";
    String pdf_tax_amount = "";
    String pdf_dis_amount = "";
    String pdf_hike_percent = "";
    /**
     * Built by buildItemsAndAct just before each save and sent as prodDetails. It holds one
     * '|'-terminated record per stored line.
     */
    String pdfProductDetails = "";
    String pdf_transport = "";
    String pdf_packing_amount = "";
    String pdf_insurance_amount = "";

    // ── Tax / discount modes ───────────────────────────────
    String quo_tax_type = "excluded";
    /**
     * "included" makes the discount field a fixed amount, and "excluded" makes it a percentage of
     * the gross total. The tax type beside it takes "excluded", "included" or "" after the
     * clear-tax link.
     */
    String quo_dis_type = "included";

    // ── Popup / mode flags ─────────────────────────────────
    String productPopupFlag = "";
    /**
     * "1" while the update switch is on. Together with bookedFlag it picks the stock rule in
     * fetchBillProducts and fetchProductsForItem, and it is passed to every StockAdapter and to
     * the product popup.
     */
    String bookingMode = "0";
    /**
     * "1" when the loaded bill's trash value is null. That locks preview, date and switch, and
     * makes save send status "book" without a stock check.
     */
    String bookedFlag = "0";
    /**
     * Non-empty while a customer popup is open. It blocks a second add-customer popup until
     * onLoadMore or onItemSelected clears it.
     */
    String customerPopupFlag = "";

    // Flag: are packing / insurance charges applied?
    boolean packingEnabled = true;
    /**
     * Both flags follow their check boxes. They also decide whether the packing and insurance
     * percentage and amount go to the server as "0".
     */
    boolean insuranceEnabled = true;
    /**
     * Rows shown in the organisation list. fetchCompanyDetails rebuilds the list on every call.
     */
    List<OrganisationModel> companies = new ArrayList<>();

    // ── Terms ──────────────────────────────────────────────
    String topTerm1 = "";
    String topTerm2 = "";
    String topTerm3 = "";
    String bottomTerm1 = "";
    String bottomTerm2 = "";
    String bottomTerm3 = "";
    String bottomTerm4 = "";
    String bottomTerm5 = "";
    String bottomTerm6 = "";
    String bottomTerm7 = "";
    String bottomTerm8 = "";
    String bottomTerm9 = "";
    String bottomTerm10 = "";

    // ── Loaded bill ────────────────────────────────────────
    String clientName = "";
    String clientPhone = "";
    String clientEmail = "";
    String clientAddress = "";
    String clientCity = "";
    String clientGymArea = "";
    String gymArea2 = "";
    String billDate = "";
    String delDate = "";
    String billNumber = "";
    String billSuffix = "";
    String quo_note = "";
    String billDiscountType = "";
    String billDiscountAmount = "";
    String billTaxType = "";
    String billTaxValue = "";
    /**
     * Raw trash value of the loaded bill. The text "null" here marks a booked bill.
     */
    String checkFlag = "";
    /**
     * Set through onSortChanged or to "find" by applyProductFilter. A non-empty value when the
     * sort popup closes makes the main list rebuild from storage.
     */
    String sortState = "";
    /**
     * Becomes "Not Available" once refreshStockForDate finds any line short of stock. It is reset
     * at the start of every check, so one short line blocks that booking only.
     */
    String stockStatus = "";

    /**
     * Created lazily by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Hides the soft keyboard for whichever view has focus. With no focused view nothing happens.
     * The total watcher calls it after it resets an oversized discount.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Attaches left and right swipe handling to the main item list. BillSwipeCallback gets its own
     * ItemStorage, the container layout and a Paint. Drag directions are 0, so rows cannot be
     * dragged from this list. fetchBill calls this only for bills that are not booked.
     */
    private void setupSwipeDelete() {

        ItemStorage billStorage = new ItemStorage();

        RelativeLayout container = (RelativeLayout) findViewById(WidgetIds.container);
        Paint deletePaint = new Paint();

        BillSwipeCallback swipeCallback = new BillSwipeCallback(
                this, 0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                billStorage, container, deletePaint
        );

        new ItemTouchHelper(swipeCallback).attachToRecyclerView(itemRecycler);
    }

    /**
     * True when Double.parseDouble accepts the text. That includes forms such as "1e3", "NaN" and
     * values with surrounding spaces. "" and "12%" give false, and a null argument throws
     * NullPointerException instead of returning.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Rebuilds itemList and a new StockAdapter from the store, then reapplies markup and
     * recomputes totals. position must be "" for no scroll or a valid index as text. Every server
     * update of stored lines ends here, so this is where the screen catches up with storage.
     */
    private void reloadItemList(String position) {

        // ── Restore item list ─────────────────────────────────────────
        File fSF = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        // Reads only when the preferences XML file exists under the app's data directory. A
        // missing file, or an empty "item" value, both give an empty list and a hidden item count.
        if (fSF.exists()) {
            SharedPreferences prefSF = getSharedPreferences("Item",
                    MODE_PRIVATE);
            String saved = prefSF.getString("item", "");
            if (!saved.isEmpty()) {
                // ── Load items from ItemStorage ───────────────────────────
                itemList    = new ArrayList<>(itemStore.getItems(this));
                // A new adapter is built rather than notified, so changes to bookingMode or
                // bookedFlag since the last reload reach the rows.
                itemAdapter = new StockAdapter(this, itemList,
                        this, this, bookingMode, bookedFlag);
                itemRecycler.setVisibility(View.VISIBLE);
                itemRecycler.setAdapter(itemAdapter);

                // ── Item count ────────────────────────────────────────────
                if (itemList.size() > 0) {
                    // The count view doubles as the "delete all" control set up in onCreate, so it
                    // shows only while there are lines to delete.
                    itemCountText.setVisibility(View.VISIBLE);
                    if (!position.isEmpty()) {
                        // scroll to the given position
                        itemRecycler.scrollToPosition(Integer.parseInt(position));
                    }
                } else {
                    itemCountText.setVisibility(View.GONE);
                }
            } else {
                itemList = new ArrayList<>();
                itemAdapter = new StockAdapter(this, itemList,
                        this, this, bookingMode, bookedFlag);
                itemRecycler.setAdapter(itemAdapter);
                itemCountText.setVisibility(View.GONE);
            }
        } else {
            itemList = new ArrayList<>();
            itemAdapter = new StockAdapter(this, itemList,
                    this, this, bookingMode, bookedFlag);
            itemRecycler.setAdapter(itemAdapter);
            itemCountText.setVisibility(View.GONE);
        }

        // ── Re-read markup from EditText and update adapter ───────────
        if (isNumeric(hikeEdit.getText().toString())) {
            // Markup is rounded to a whole percent before the adapter gets it: "12.6" becomes 13
            // and "12.4" becomes 12. Non-numeric hike text leaves setMarkupPercent uncalled on the
            // new adapter.
            int markup = (int) Math.round(Double.parseDouble(
                    hikeEdit.getText().toString()));
            itemAdapter.setMarkupPercent(markup);
        }

        // ── Recalculate totals ────────────────────────────────────────
        recalculateTotals(quo_tax_type, quo_dis_type);
    }

    /**
     * Same rebuild as reloadItemList but without scrolling or recalculating totals. It also clears
     * sortState so the next popup close does not rebuild again.
     */
    private void resetItemList() {
        // Clearing it here means a later popup close with no new sort change does not rebuild the
        // list again.
        sortState = "";

        File fSF = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (fSF.exists()) {
            SharedPreferences prefSF = getSharedPreferences("Item",
                    MODE_PRIVATE);
            String saved = prefSF.getString("item", "");
            if (!saved.isEmpty()) {
                // ── Load items from ItemStorage ───────────────────────────
                itemList    = new ArrayList<>(itemStore.getItems(this));
                itemAdapter = new StockAdapter(this, itemList,
                        this, this, bookingMode, bookedFlag);
                itemRecycler.setVisibility(View.VISIBLE);
                itemRecycler.setAdapter(itemAdapter);

                // ── Item count ────────────────────────────────────────────
                if (itemList.size() > 0) {
                    itemCountText.setVisibility(View.VISIBLE);
                } else {
                    itemCountText.setVisibility(View.GONE);
                }
            } else {
                itemList = new ArrayList<>();
                itemAdapter = new StockAdapter(this, itemList,
                        this, this, bookingMode, bookedFlag);
                itemRecycler.setAdapter(itemAdapter);
                itemCountText.setVisibility(View.GONE);
            }
        } else {
            itemList = new ArrayList<>();
            itemAdapter = new StockAdapter(this, itemList,
                    this, this, bookingMode, bookedFlag);
            itemRecycler.setAdapter(itemAdapter);
            itemCountText.setVisibility(View.GONE);
        }
    }

    // ══════════════════════════════════════════════════════
    //  NETWORK CALLS
    // ══════════════════════════════════════════════════════

    // ── Fetch company details from API ─────────────────────
    private void fetchCompanyDetails() {
        // Loads organisation settings into the shared company, tax, bank and term fields and lists
        // each row as an OrganisationModel. The list is swapped for an empty adapter before the
        // request, so old rows vanish while loading. Rows are processed in order and each
        // overwrites the same fields, so with several rows the fields end up holding the last
        // row's values.
        refreshLayout.setRefreshing(true);
        companies = new ArrayList<>();
        companyList.setAdapter(new OrganisationAdapter(this, companies, this));

        Request request = new JsonArrayRequest(
                "https://app-backend.example/api/organization_details.php?org_id=" + orgIdCompany,
                response -> {
                    JSONArray array = response;
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject jsonObj = array.getJSONObject(i);
                            pdfCompanyName  = jsonObj.getString("name");
                            companyGstNo    = jsonObj.getString("gst");
                            companyAddress1 = jsonObj.getString("address");
                            companyAddress2 = jsonObj.getString("address2");
                            // Commas are removed from both phone numbers, so "12,34" is stored as
                            // "1234".
                            companyPhone    = jsonObj.getString("phone").replaceAll(",", "");
                            companyPhone2   = jsonObj.getString("phone2").replaceAll(",", "");
                            companyEmail    = jsonObj.getString("email");
                            companyWebsite  = jsonObj.getString("website");
                            companyContact  = jsonObj.getString("contact_person");
                            quotationPrefix = jsonObj.getString("bill_id");

                            // Non-numeric tax_p, such as "" or "null", falls back to 18 percent. A
                            // value like "12.5" is kept exactly as sent.
                            String tax = jsonObj.getString("tax_p");
                            if (isNumeric(tax)) {
                                taxPercentage = tax;
                            } else {
                                taxPercentage = "18";
                            }
                            // parseDoubleSafe turns blank or non-numeric text into 0, so those
                            // values and any zero or negative percentage are all stored as "0". A
                            // value such as "2.5" is kept as sent.
                            if (parseDoubleSafe(jsonObj.getString("packing_percentage")) > 0.0) {
                                packingPercentage = jsonObj.getString("packing_percentage");
                            } else {
                                packingPercentage = "0";
                            }
                            if (parseDoubleSafe(jsonObj.getString("insurance_percent")) > 0.0) {
                                insurancePercentage = jsonObj.getString("insurance_percent");
                            } else {
                                insurancePercentage = "0";
                            }

                            accountName  = jsonObj.getString("account_name");
                            accountNo    = jsonObj.getString("account_no");
                            bankName     = jsonObj.getString("bank_name");
                            ifscCode     = jsonObj.getString("ifsc_code");
                            micrCode     = jsonObj.getString("micr_code");
                            branchName   = jsonObj.getString("branch");
                            topTerm1     = jsonObj.getString("topterm_1");
                            topTerm2     = jsonObj.getString("topterm_2");
                            topTerm3     = jsonObj.getString("topterm_3");
                            bottomTerm1  = jsonObj.getString("bottom_1");
                            bottomTerm2  = jsonObj.getString("bottom_2");
                            bottomTerm3  = jsonObj.getString("bottom_3");
                            bottomTerm4  = jsonObj.getString("bottom_4");
                            bottomTerm5  = jsonObj.getString("bottom_5");
                            bottomTerm6  = jsonObj.getString("bottom_6");
                            bottomTerm7  = jsonObj.getString("bottom_7");
                            bottomTerm8  = jsonObj.getString("bottom_8");
                            bottomTerm9  = jsonObj.getString("bottom_9");
                            bottomTerm10 = jsonObj.getString("bottom_10");

                            // The "" + prefixes turn each argument into a String. The model
                            // receives the tax, packing and insurance values after the fallbacks
                            // above, not the raw JSON.
                            OrganisationModel details = new OrganisationModel("" + pdfCompanyName, "" + companyGstNo,
                                    "" + companyAddress1, "" + companyAddress2, "" + companyPhone,
                                    "" + companyPhone2, "" + companyEmail, "" + companyWebsite,
                                    "" + companyContact, "" + quotationPrefix, "" + taxPercentage,
                                    "" + packingPercentage, "" + accountName, "" + accountNo, "" + bankName,
                                    "" + ifscCode, "" + micrCode, "" + branchName, "" + topTerm1,
                                    "" + topTerm2, "" + topTerm3, "" + bottomTerm1, "" + bottomTerm2,
                                    "" + bottomTerm3, "" + bottomTerm4, "" + bottomTerm5, "" + bottomTerm6,
                                    "" + bottomTerm7, "" + bottomTerm8, "" + bottomTerm9, "" + bottomTerm10,
                                    "" + insurancePercentage);
                            companies.add(details);
                        } catch (JSONException e) {
                            // A row missing any key throws here, and only that row is skipped.
                            // Fields assigned before the missing key keep the values from that
                            // row.
                            e.printStackTrace();
                        }
                    }
                    // The spinner stops only after every row is processed. The new adapter then
                    // shows the rebuilt list.
                    refreshLayout.setRefreshing(false);
                    companyList.setAdapter(new OrganisationAdapter(this, companies, this));
                },
                error -> refreshLayout.setRefreshing(false)
        );

        // Every request in this class uses this policy: a 50-second timeout, and retry() rethrows
        // the error. Volley therefore reports the first failure to the error listener instead of
        // sending the request again.
        request.setRetryPolicy(new RetryPolicy() {
            @Override public int getCurrentTimeout() { return 50000; }
            @Override public int getCurrentRetryCount() { return 50000; }
            @Override public void retry(VolleyError error) throws VolleyError { throw error; }
        });

        getRequestQueue().add(request);
    }

    /**
     * Creates the queue on first use with the application context, so the queue does not hold this
     * activity. All calls here come from UI callbacks or Volley listeners on the main thread.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Turns the discount field into the argument computeTotals expects for the discount type. Only
     * digits and dots are kept, so "1,000" becomes "1000" and is passed on as "1000.0". An empty
     * field, or a type other than the two named ones, passes no discount at all.
     */
    private void recalculateTotals(String taxType, String discountType) {

        // ── Load current items ────────────────────────────────────────
        List<PItemModel> currentItems = new ArrayList<>();
        File f = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (f.exists()) {
            SharedPreferences pref = getSharedPreferences("Item", MODE_PRIVATE);
            String saved = pref.getString("item", "");
            if (!saved.isEmpty()) {
                currentItems = new ArrayList<>(itemStore.getItems(this));
            } else {
                currentItems = new ArrayList<>();
            }
        }

        // ── Validate sell_price and qty of each item ──────────────────
        for (PItemModel cart : currentItems) {
            String sp = cart.getItemSPrice().replaceAll("[^.0-9]", "");
            String qt = cart.getItemQty().replaceAll("[^.0-9]", "");
            if (!sp.isEmpty() && !qt.isEmpty()) {
                Double.parseDouble(sp);
                Double.parseDouble(qt);
            }
        }

        // ── Validate tax % ────────────────────────────────────────────
        if (taxType.equals("excluded")) {
            try {
                Double.parseDouble(taxPercentage);
            } catch (NumberFormatException e) { }
        } else if (taxType.equals("included")) {
            Double.parseDouble(taxPercentage);
        }

        // ── Discount ──────────────────────────────────────────────────
        String dis = discountEdit.getText().toString().replaceAll("[^.0-9]", "");

        // "excluded" fills the percentage argument and "included" fills the fixed-amount argument,
        // matching the two discount branches in computeTotals.
        if (discountType.equals("excluded") && !dis.isEmpty()) {
            computeTotals(taxType, discountType,
                    "" + Double.parseDouble(dis), "");
        } else if (discountType.equals("included") && !dis.isEmpty()) {
            computeTotals(taxType, discountType,
                    "", "" + Double.parseDouble(dis));
        } else {
            computeTotals(taxType, discountType, "", "");
        }
    }

    /**
     * Collapses stored lines that share an item id into the first one, adding their quantities. It
     * then asks the server for fresh stock of every remaining line on dateStr, in yyyy-MM-dd form.
     * Quantities must be whole-number text, because Integer.parseInt is used and "2.5" would
     * throw.
     */
    private void mergeDuplicateItems(String dateStr) {
        itemList = new ArrayList<>(itemStore.getItems(this));

        int i = 0;
        while (i < itemList.size()) {
            PItemModel current = itemList.get(i);
            int j = i + 1;

            while (j < itemList.size()) {
                PItemModel next = itemList.get(j);

                // Example: ids [A, B, A] with qty 2 and 3 on the two A lines. At i=0 and j=2 they
                // match: A becomes qty 5, carries "2 | 3" and its two dates joined the same way,
                // and index 2 is removed. The list ends as [A, B].
                if (current.getItemId().equals(next.getItemId())) {
                    int total = Integer.parseInt(current.getItemQty())
                            + Integer.parseInt(next.getItemQty());

                    PItemModel merged = new PItemModel(
                            current.getItemId(), current.getItemModel(), current.getItemCode(), current.getItemImage_1(), current.getItemName(), current.getItemDesc_1(),
                            current.getItemCurStock(), current.getItemSPrice(), "" + total, current.getItemColor(),
                            current.getItemNxtStock(), current.getItemNxtDate(), current.getItemCurDate(), current.getItemFutStock(), current.getItemFutDate(),
                            current.getDealer_P(), current.getAgency_P(), current.getGeneral_P(), current.getOffer_P(), current.getItemImageList(),
                            current.getItemQty() + " | " + next.getItemQty(), current.getItemCurDate() + " | " + next.getItemCurDate());

                    // List and storage are changed together at the same indexes, so position i in
                    // itemList keeps pointing at the same stored entry.
                    itemStore.updateItem(this, merged, i);
                    itemList.set(i, merged);
                    current = merged;
                    // j is not advanced after a removal because the next line has just shifted
                    // into slot j. Advancing would skip a possible third duplicate.
                    itemList.remove(j);
                    itemStore.removeItem(this, j);

                } else {
                    j++;
                }
            }
            i++;
        }

        // Reread so itemList matches storage before the stock request. The empty position makes
        // fetchProductsForItem match every returned id back to its stored line.
        itemList = new ArrayList<>(itemStore.getItems(this));
        fetchProductsForItem(dateStr, buildProductIdsCsv(), "");
    }

    /**
     * Refreshes itemList from storage. A missing file or empty value gives an empty list.
     */
    final void loadItemsFromStorage() {
        File f = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (f.exists()) {
            SharedPreferences pref = getSharedPreferences("Item", MODE_PRIVATE);
            String saved = pref.getString("item", "");
            if (!saved.isEmpty()) {
                itemList = new ArrayList<>(itemStore.getItems(this));
            } else {
                itemList = new ArrayList<>();
            }
        } else {
            itemList = new ArrayList<>();
        }
    }

    /**
     * Refreshes stock figures for the given products on one date. The third argument is a list
     * position as text. When it is set, only that position is updated. When it
     * is empty, every returned id is matched back to its stored item. Either way the list is
     * reloaded afterwards, and it scrolls to that position if one was given.
     */
    private void fetchProductsForItem(String dateStr, String productId, String position) {
        // Shows a blocking progress dialog, which both the success and the error listener dismiss.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Request jsonArrayRequest = new JsonArrayRequest(
                "https://app-backend.example/api/product_by_date.php?date=" + dateStr
                        + "&product_id=" + productId + "&org_id=" + orgIdCompany,

                response -> {
                    JSONArray array = response;
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject jsonObj = array.getJSONObject(i);

                            String str_stk_bal = jsonObj.getString("stock_bal");

                            String str_next_stock = jsonObj.getString("next_stock");
                            // On Android, org.json returns a JSON null from getString as the text
                            // "null". That is why the comparisons are with the string. Next-stock
                            // quantities fall back to "0" and availability to "N/A".
                            if (str_next_stock.equals("null")) str_next_stock = "0";

                            String str_avl_date = jsonObj.getString("next_avl");
                            if (str_avl_date.equals("null")) str_avl_date = "N/A";

                            String str_next_stock2 = jsonObj.getString("next_stock2");
                            if (str_next_stock2.equals("null")) str_next_stock2 = "0";

                            String str_avl_date2 = jsonObj.getString("next_avl2");
                            if (str_avl_date2.equals("null")) str_avl_date2 = "N/A";

                            // ── Update the item at the given position ─────
                            if (!position.isEmpty()) {
                                // The position must still be in range for itemList, which was
                                // loaded before this request was sent.
                                PItemModel rec = itemList.get(Integer.parseInt(position));
                                // Only the stock balance and the next two availability figures
                                // come from the reply. Quantity, price, date and the four price
                                // tiers are copied from the record at that position.
                                PItemModel updatedCart = new PItemModel(rec.getItemId(),
                                        rec.getItemModel(), rec.getItemCode(), rec.getItemImage_1(),
                                        rec.getItemName(), rec.getItemDesc_1(),
                                        str_stk_bal, rec.getItemSPrice(),
                                        rec.getItemQty(), rec.getItemColor(),
                                        str_next_stock, str_avl_date, rec.getItemCurDate(),
                                        str_next_stock2, str_avl_date2, rec.getDealer_P(),
                                        rec.getAgency_P(), rec.getGeneral_P(), rec.getOffer_P(), rec.getItemImageList());
                                itemStore.updateItem(this, updatedCart, Integer.parseInt(position));
                            }

                            // ── Regular stock update ──────────────────────
                            if (position.isEmpty()) {
                                // findItemIndex reads the store again and returns the last index
                                // with this id. -1 means the product is no longer stored, and the
                                // row is then skipped.
                                int idx = findItemIndex(jsonObj.getString("id"));
                                if (idx != -1) {
                                    PItemModel rec    = itemList.get(idx);
                                    // Quantity must be whole-number text. Stock that fails to
                                    // parse, such as "null", counts as 0, which sends any positive
                                    // quantity into the short-stock branch below.
                                    int qty         = Integer.parseInt(rec.getItemQty());
                                    int itemStock = 0;
                                    try { itemStock = Integer.parseInt(str_stk_bal); }
                                    catch (NumberFormatException e) { }

                                    // Preserve originals for reverting back
                                    String origQty  = (rec.getItemLastQty() != null && !rec.getItemLastQty().isEmpty())
                                            ? rec.getItemLastQty() : rec.getItemQty();
                                    // Like origQty, this prefers the last saved value over the
                                    // current one. The first recorded pair therefore survives
                                    // several date changes in a row.
                                    String origDate = (rec.getItemLastDate() != null && !rec.getItemLastDate().isEmpty())
                                            ? rec.getItemLastDate() : rec.getItemCurDate();

                                    // The global delivery date, in dd/MM/yyyy form, becomes the
                                    // date of every line that this refresh writes.
                                    String selectedDate = deliveryDateText.getText().toString().trim();

                                    // Booked bill: current stock is set equal to the quantity, so
                                    // buildItemsAndAct later computes a balance of 0. For example,
                                    // qty 4 is stored as stock 4. No availability check is made.
                                    if (bookedFlag.equals("1")) {
                                        PItemModel updatedCart = new PItemModel(rec.getItemId(),
                                                rec.getItemModel(), rec.getItemCode(), rec.getItemImage_1(),
                                                rec.getItemName(), rec.getItemDesc_1(),
                                                rec.getItemQty(), rec.getItemSPrice(),
                                                rec.getItemQty(), rec.getItemColor(),
                                                str_next_stock, str_avl_date, selectedDate,
                                                str_next_stock2, str_avl_date2, rec.getDealer_P(),
                                                rec.getAgency_P(), rec.getGeneral_P(), rec.getOffer_P(), rec.getItemImageList());
                                        // The lookup is repeated just before writing, so a product
                                        // removed from the store during the loop is not written
                                        // back.
                                        if (findItemIndex(rec.getItemId()) != -1) {
                                            itemStore.updateItem(this, updatedCart, idx);
                                        }
                                    } else if (bookingMode.equals("0")) {
                                        // Update switch off: the server stock is stored, but the
                                        // quantity is kept whatever the stock is, with no check.
                                        PItemModel updatedCart = new PItemModel(rec.getItemId(),
                                                rec.getItemModel(), rec.getItemCode(), rec.getItemImage_1(),
                                                rec.getItemName(), rec.getItemDesc_1(),
                                                str_stk_bal, rec.getItemSPrice(),
                                                rec.getItemQty(), rec.getItemColor(),
                                                str_next_stock, str_avl_date, deliveryDateText.getText().toString().trim(),
                                                str_next_stock2, str_avl_date2, rec.getDealer_P(),
                                                rec.getAgency_P(), rec.getGeneral_P(), rec.getOffer_P(), rec.getItemImageList());
                                        if (findItemIndex(rec.getItemId()) != -1) {
                                            itemStore.updateItem(this, updatedCart, idx);
                                        }
                                    } else if (qty > 0 && qty <= itemStock) {
                                        // Stock available — originals are kept only when the date changed
                                        PItemModel updatedCart;
                                        // If the date is unchanged, no originals are attached. If
                                        // it changed, the record carries origQty and origDate, so
                                        // an earlier quantity and date can be restored later.
                                        if (selectedDate.equals(origDate)) {
                                            updatedCart = new PItemModel(rec.getItemId(),
                                                    rec.getItemModel(), rec.getItemCode(), rec.getItemImage_1(),
                                                    rec.getItemName(), rec.getItemDesc_1(),
                                                    str_stk_bal, rec.getItemSPrice(),
                                                    rec.getItemQty(), rec.getItemColor(),
                                                    str_next_stock, str_avl_date, selectedDate,
                                                    str_next_stock2, str_avl_date2, rec.getDealer_P(),
                                                    rec.getAgency_P(), rec.getGeneral_P(), rec.getOffer_P(), rec.getItemImageList());
                                        } else {
                                            updatedCart = new PItemModel(rec.getItemId(),
                                                    rec.getItemModel(), rec.getItemCode(), rec.getItemImage_1(),
                                                    rec.getItemName(), rec.getItemDesc_1(),
                                                    str_stk_bal, rec.getItemSPrice(),
                                                    rec.getItemQty(), rec.getItemColor(),
                                                    str_next_stock, str_avl_date, selectedDate,
                                                    str_next_stock2, str_avl_date2, rec.getDealer_P(),
                                                    rec.getAgency_P(), rec.getGeneral_P(), rec.getOffer_P(), rec.getItemImageList(),
                                                    origQty, origDate);
                                        }
                                        if (findItemIndex(rec.getItemId()) != -1) {
                                            itemStore.updateItem(this, updatedCart, idx);
                                        }
                                    } else if (qty > 0) {
                                        // Exceeds stock — qty set to 0, originals stored for revert
                                        PItemModel updatedCart = new PItemModel(rec.getItemId(),
                                                rec.getItemModel(), rec.getItemCode(), rec.getItemImage_1(),
                                                rec.getItemName(), rec.getItemDesc_1(),
                                                str_stk_bal, rec.getItemSPrice(),
                                                "0", rec.getItemColor(),
                                                str_next_stock, str_avl_date, selectedDate,
                                                str_next_stock2, str_avl_date2, rec.getItemImageList(),
                                                origQty, origDate, "display");
                                        // The short-stock record, with qty "0", the originals and
                                        // the "display" marker, is written back here. For example,
                                        // qty 5 against stock 3 stores qty 0 with origQty 5.
                                        if (findItemIndex(rec.getItemId()) != -1) {
                                            itemStore.updateItem(this, updatedCart, idx);
                                        }
                                    } else {
                                        // Qty = 0
                                        PItemModel updatedCart = new PItemModel(rec.getItemId(),
                                                rec.getItemModel(), rec.getItemCode(), rec.getItemImage_1(),
                                                rec.getItemName(), rec.getItemDesc_1(),
                                                str_stk_bal, rec.getItemSPrice(),
                                                "0", rec.getItemColor(),
                                                str_next_stock, str_avl_date, selectedDate,
                                                str_next_stock2, str_avl_date2, rec.getDealer_P(),
                                                rec.getAgency_P(), rec.getGeneral_P(), rec.getOffer_P(), rec.getItemImageList());
                                        // A zero quantity is written as "0" with fresh stock
                                        // figures and without originals.
                                        if (findItemIndex(rec.getItemId()) != -1) {
                                            itemStore.updateItem(this, updatedCart, idx);
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // ── Dismiss after ALL items processed ─────────────
                    progressDialog.dismiss();
                    // Rebuilds from storage once after every row is handled, so the list and
                    // totals show all updates together. The list scrolls to position when one was
                    // given.
                    reloadItemList(position);
                },

                error -> progressDialog.dismiss()
        );

        // Same one-attempt, 50-second policy as the other requests.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override public int getCurrentTimeout() { return 50000; }
            @Override public int getCurrentRetryCount() { return 50000; }
            @Override public void retry(VolleyError error) throws VolleyError { throw error; }
        });

        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * Adds a phone contact in one batch: a raw contact with null account type and name, then name
     * and mobile data rows that point to it. A null name or mobile skips that row.
     */
    private void insertContact(String mobile, String name) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // backRef is 0, the index of the raw-contact insert. withValueBackReference then fills
        // RAW_CONTACT_ID with the id that insert produces.
        int backRef = operations.size();
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        if (name != null) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backRef)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                    .build());
        }
        if (mobile != null) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backRef)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        try {
            // Any failure of the batch is printed and swallowed, so the caller is not told.
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a full-screen popup for reordering stored lines. It starts in manual mode on itemList
     * with drag support. Choosing auto asks the server for an order, which applyProductFilter
     * writes into storage. Swiping the container closes the popup, and closing rebuilds the main
     * list when sortState was set.
     */
    private void showSortPopup() {
        // Cleared so that a change left over from an earlier popup does not trigger a rebuild when
        // this one closes.
        sortState = "";
        final PopupWindow popupWindow = new PopupWindow(this);
        View popupWindowView = View.inflate(this, LayoutIds.popupSortItems, null);
        popupWindow.setContentView(popupWindowView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(StyleIds.popupAnimation);
        // Shown on the UI thread, and only while the activity is not finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!EBill.this.isFinishing()) {
                    popupWindow.showAtLocation(popupWindowView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

        RadioButton manualRadio = (RadioButton) popupWindowView.findViewById(WidgetIds.manualSortRadio);
        RadioButton autoRadio = (RadioButton) popupWindowView.findViewById(WidgetIds.autoSortRadio);
        // The field now points at the popup's own list view. applyProductFilter later writes to
        // this same view.
        sortRecycler = (RecyclerView) popupWindowView.findViewById(WidgetIds.itemRecycler);
        sortRecycler.setHasFixedSize(true);
        sortRecycler.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager sortLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        sortLayoutManager.setItemPrefetchEnabled(false);
        sortRecycler.setLayoutManager(sortLayoutManager);

        manualRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualRadio.setChecked(true);
                autoRadio.setChecked(false);
                // Manual mode wraps itemList as last loaded by the menu tap. It gets a fresh drag
                // helper so onStartDrag reaches this adapter.
                sortAdapter = new SortItemAdapter(EBill.this, itemList, EBill.this, EBill.this, "");
                DragCallback itemDragCallback = new DragCallback(sortAdapter);
                itemTouchHelper = new ItemTouchHelper(itemDragCallback);
                itemTouchHelper.attachToRecyclerView(sortRecycler);
                sortRecycler.setAdapter(sortAdapter);
            }
        });

        autoRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualRadio.setChecked(false);
                autoRadio.setChecked(true);

                List<PItemModel> sortedItems = new ArrayList<>();
                // Auto mode starts on an empty list tagged "Auto". Rows appear only after
                // fetchSortedProducts answers.
                sortAdapter = new SortItemAdapter(EBill.this, sortedItems, EBill.this, EBill.this, "Auto");
                DragCallback itemDragCallback = new DragCallback(sortAdapter);
                itemTouchHelper = new ItemTouchHelper(itemDragCallback);
                itemTouchHelper.attachToRecyclerView(sortRecycler);
                sortRecycler.setAdapter(sortAdapter);

                fetchSortedProducts(buildProductIdsCsv());
            }
        });

        // The default on opening is manual mode, set up the same way as the manual radio.
        sortAdapter = new SortItemAdapter(this, itemList, this, this, "");
        DragCallback itemDragCallback = new DragCallback(sortAdapter);
        itemTouchHelper = new ItemTouchHelper(itemDragCallback);
        itemTouchHelper.attachToRecyclerView(sortRecycler);
        sortRecycler.setAdapter(sortAdapter);

        RelativeLayout relativeLayout = (RelativeLayout) popupWindowView.findViewById(WidgetIds.container);
        // Any swipe on the popup's container closes it, which runs the dismiss listener below.
        relativeLayout.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipe() {
                popupWindow.dismiss();
            }
        });

        // ── Dismiss ───────────────────────────────────────────────────
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                // sortState is set to "find" only after an auto sort has rewritten storage. Only
                // then does the main list need rebuilding.
                if (!sortState.isEmpty()) {
                    resetItemList();
                }
            }
        });
    }

    /**
     * Groups the integer part with DecimalFormat. Java uses only the interval after the last
     * separator, so grouping is every three digits: "2835" gives "2,835" and "1234567" gives
     * "1,234,567". Text that is not a number is returned unchanged.
     */
    private static String formatAmount(String amount) {
        try {
            amount = new DecimalFormat("#,##,###").format(Double.valueOf(amount));
        } catch (NumberFormatException e) {
        }
        return amount;
    }

    /**
     * Blank or null text and text that does not parse all give 0.0. Surrounding spaces are trimmed
     * first.
     */
    public static double parseDoubleSafe(String value) {
        if (value == null || value.trim().isEmpty()) return 0.0;
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Removes '~' and '|' from a name or description, because buildItemsAndAct uses those two
     * characters to separate fields and records. A null input throws.
     */
    public static String stripSeparators(String input) {
        return input.replaceAll("[~|]", "");
    }

    /**
     * Sends the edited bill as a form POST with status "unbook", using the pdf_ fields that the
     * preview button fills just before. If the reply's error value is "false", it clears the store
     * and opens VBill on the returned id. Any other value only shows the server message and keeps
     * the local edits.
     */
    private void saveBillUpdate() {

        // An empty company name is replaced by a fixed default before sending.
        if (pdf_com_name.isEmpty()) pdf_com_name = "Northwind Traders";

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait, Bill Data updating..");
        progressDialog.show();

        Uri.Builder builder = Uri.parse(
                "https://app-backend.example/api/edit_bill.php").buildUpon();
        builder.appendQueryParameter("id",                   BillId);
        builder.appendQueryParameter("log_entry",            "entry");
        builder.appendQueryParameter("status",               "unbook");
        builder.appendQueryParameter("u_id",                 userId);
        builder.appendQueryParameter("com_name",             pdf_com_name);
        builder.appendQueryParameter("com_tax_no",           pdf_com_gst_no);
        builder.appendQueryParameter("com_add1",             pdf_com_address);
        builder.appendQueryParameter("com_add2",             pdf_com_address2);
        builder.appendQueryParameter("com_phn_no",           pdf_com_phone_no);
        builder.appendQueryParameter("com_mob_no",           pdf_com_mobile_no);
        builder.appendQueryParameter("com_email",            pdf_com_email);
        builder.appendQueryParameter("com_website",          pdf_com_website);
        builder.appendQueryParameter("com_cont_person",      pdf_com_contact_person);
        builder.appendQueryParameter("quo_header",           pdf_quo_header);
        builder.appendQueryParameter("quo_sr_no",            pdf_quo_sr_no);
        builder.appendQueryParameter("quo_date",             formatDateToServer(pdf_quo_date));
        builder.appendQueryParameter("quo_delivery_date",    formatDateToServer(pdf_delivery_date));
        builder.appendQueryParameter("cli_id",               pdf_clie_id);
        builder.appendQueryParameter("cli_name",             pdf_clie_name);
        builder.appendQueryParameter("cli_email",            pdf_clie_email);
        builder.appendQueryParameter("cli_phone_no",         pdf_clie_phone_no);
        builder.appendQueryParameter("cli_address",          pdf_clie_address);
        builder.appendQueryParameter("cli_city",             pdf_clie_city);
        builder.appendQueryParameter("cli_gym_area",         pdf_clie_gym_area);
        builder.appendQueryParameter("quo_note",             pdf_quo_note);
        builder.appendQueryParameter("prodDetails",          pdfProductDetails);
        builder.appendQueryParameter("account_name",         accountName);
        builder.appendQueryParameter("account_no",           accountNo);
        builder.appendQueryParameter("bank_name",            bankName);
        builder.appendQueryParameter("ifsc_code",            ifscCode);
        builder.appendQueryParameter("micr_code",            micrCode);
        builder.appendQueryParameter("branch",               branchName);
        builder.appendQueryParameter("quo_tax_1",            quo_tax_type);
        builder.appendQueryParameter("quo_tax_v_1",          taxPercentage);
        builder.appendQueryParameter("quo_dis_type",         quo_dis_type);
        builder.appendQueryParameter("quo_dis_amt",          pdf_quo_dis_amt);
        builder.appendQueryParameter("hike_percentage",      pdf_hike_percent);
        builder.appendQueryParameter("transport_charges",    pdf_transport);
        builder.appendQueryParameter("tax_amount",           pdf_tax_amount);
        builder.appendQueryParameter("discount_amount",      pdf_dis_amount);
        builder.appendQueryParameter("pack_persent_1",       packingEnabled   ? packingPercentage   : "0");
        builder.appendQueryParameter("pack_amount_1",        packingEnabled   ? pdf_packing_amount  : "0");
        builder.appendQueryParameter("ins_percent",          insuranceEnabled ? insurancePercentage : "0");
        builder.appendQueryParameter("ins_amt",              insuranceEnabled ? pdf_insurance_amount: "0");
        builder.appendQueryParameter("quo_total",            pdf_quo_total);
        builder.appendQueryParameter("org_id",               orgIdCompany);

        // 1 = POST
        Request sr = new StringRequest(
                Request.Method.POST,
                "https://app-backend.example/api/edit_bill.php",
                response -> {
                    // The dialog closes before the reply is parsed, so it closes whether or not
                    // parsing succeeds.
                    progressDialog.dismiss();
                    // A reply without "error", "msg" or "id" throws JSONException below. It is
                    // only printed, and the screen stays as it is.
                    JsonResponseParser parser = new JsonResponseParser(response);
                    JSONObject objClient = parser.parse();
                    try {
                        if (objClient.getString("error").equals("false")) {
                            // clear() empties every key in the "Item" file, the "type" marker
                            // included, so nothing of this edit stays stored.
                            SharedPreferences pref_c = getSharedPreferences("Item", MODE_PRIVATE);
                            SharedPreferences.Editor editor_c = pref_c.edit();
                            editor_c.clear();
                            editor_c.apply();

                            Toast.makeText(EBill.this, objClient.getString("msg"), Toast.LENGTH_SHORT).show();

                            // ── Open the updated bill ─────────────────────────────
                            Intent vPI = new Intent(EBill.this, VBill.class);
                            // The server's id is used rather than BillId, so VBill opens whatever
                            // bill the server reports as saved.
                            vPI.putExtra("billId", objClient.getString("id"));
                            startActivity(vPI);
                        } else {
                            Toast.makeText(EBill.this, objClient.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Local edits stay in the store after a failure, so the user can try
                        // again.
                        progressDialog.dismiss();
                        Toast.makeText(
                                EBill.this,
                                "Error: " + error.getMessage(),
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }) {

            // Volley calls this when it builds the POST body and sends the pairs form-encoded. The
            // fields are read at that moment, not when the request was created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Dates go out as yyyy-MM-dd. Packing and insurance go as "0" when their check box
                // is off, whatever the organisation's percentages are.
                params.put("id",                   BillId);
                params.put("log_entry",            "entry");
                params.put("status",               "unbook");
                params.put("u_id",                 userId);
                params.put("com_name",             pdf_com_name);
                params.put("com_tax_no",           pdf_com_gst_no);
                params.put("com_add1",             pdf_com_address);
                params.put("com_add2",             pdf_com_address2);
                params.put("com_phn_no",           pdf_com_phone_no);
                params.put("com_mob_no",           pdf_com_mobile_no);
                params.put("com_email",            pdf_com_email);
                params.put("com_website",          pdf_com_website);
                params.put("com_cont_person",      pdf_com_contact_person);
                params.put("quo_header",           pdf_quo_header);
                params.put("quo_sr_no",            pdf_quo_sr_no);
                params.put("quo_date",             formatDateToServer(pdf_quo_date));
                params.put("quo_delivery_date",    formatDateToServer(pdf_delivery_date));
                params.put("cli_id",               pdf_clie_id);
                params.put("cli_name",             pdf_clie_name);
                params.put("cli_email",            pdf_clie_email);
                params.put("cli_phone_no",         pdf_clie_phone_no);
                params.put("cli_address",          pdf_clie_address);
                params.put("cli_city",             pdf_clie_city);
                params.put("cli_gym_area",         pdf_clie_gym_area);
                params.put("quo_note",             pdf_quo_note);
                params.put("prodDetails",          pdfProductDetails);
                params.put("account_name",         accountName);
                params.put("account_no",           accountNo);
                params.put("bank_name",            bankName);
                params.put("ifsc_code",            ifscCode);
                params.put("micr_code",            micrCode);
                params.put("branch",               branchName);
                params.put("quo_tax_1",            quo_tax_type);
                params.put("quo_tax_v_1",          taxPercentage);
                params.put("quo_dis_type",         quo_dis_type);
                params.put("quo_dis_amt",          pdf_quo_dis_amt);
                params.put("hike_percentage",      pdf_hike_percent);
                params.put("transport_charges",    pdf_transport);
                params.put("tax_amount",           pdf_tax_amount);
                params.put("discount_amount",      pdf_dis_amount);
                params.put("pack_persent_1",       packingEnabled   ? packingPercentage   : "0");
                params.put("pack_amount_1",        packingEnabled   ? pdf_packing_amount  : "0");
                params.put("ins_percent",          insuranceEnabled ? insurancePercentage : "0");
                params.put("ins_amt",              insuranceEnabled ? pdf_insurance_amount: "0");
                params.put("quo_total",            pdf_quo_total);
                params.put("org_id",               orgIdCompany);
                return params;
            }
        };

        sr.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() { return 50000; }
            @Override
            public int getCurrentRetryCount() { return 50000; }
            @Override
            public void retry(VolleyError error) throws VolleyError { throw error; }
        });

        getRequestQueue().add(sr);
    }

    /**
     * Three choices for leaving while lines are stored. Preview runs the preview button's full
     * save path, Discard empties the store and opens MQuotationl, and Cancel only closes the
     * dialog.
     */
    private void showUnsavedDialog(String message) {
        final Dialog dialog = new Dialog(this, StyleIds.dialogTheme);
        dialog.setContentView(LayoutIds.dialogUnsaved);
        dialog.show();

        TextView txtHeaderName = (TextView) dialog.findViewById(WidgetIds.headerTitle);
        TextView txtPreview    = (TextView) dialog.findViewById(WidgetIds.dialogPreview);
        TextView txtDiscard    = (TextView) dialog.findViewById(WidgetIds.dialogDiscard);
        TextView txtCancel     = (TextView) dialog.findViewById(WidgetIds.dialogCancel);

        txtHeaderName.setText(message);

        txtPreview.setOnClickListener(v -> {
            dialog.cancel();
            // performClick runs the same listener as a real tap, including its price, network and
            // field checks and their messages.
            previewPdfButton.performClick();
        });

        txtDiscard.setOnClickListener(v -> {
            // ── Discard — clear cache and go back ─────────────────
            dialog.cancel();
            SharedPreferences pref = getSharedPreferences("Item", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.apply();
            // finish() runs before startActivity. The new screen still opens, and this one leaves
            // the back stack.
            finish();
            startActivity(new Intent(getBaseContext(), MQuotationl.class));
        });

        txtCancel.setOnClickListener(v -> dialog.cancel());
    }

    /**
     * Converts dd/MM/yyyy text to yyyy-MM-dd, so "05/03/yyyy" becomes "yyyy-03-05". Text that does
     * not parse, such as "" or a date already in yyyy-MM-dd form, is returned unchanged.
     * SimpleDateFormat is lenient by default, so an out-of-range day rolls over: day 32 of January
     * parses as 1 February.
     */
    public static String formatDateToServer(String input) {
        DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = inputFormat.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date != null ? outputFormat.format(date) : input;
    }

    /**
     * Checks stock for every stored line before booking. date and productId are comma lists built
     * from storage in the same order, one date per id. Lines with enough stock keep their
     * quantity, and short lines get qty 0 plus their originals. The booking is sent only when no
     * line was short.
     */
    private void refreshStockForDate(String date, String productId) {
        // Reset so that a shortage from an earlier check does not block this one.
        stockStatus = "";
        refreshLayout.setRefreshing(true);

        Request jsonArrayRequest = new JsonArrayRequest(
                "https://app-backend.example/api/product_by_date.php?product_date=" + date +
                        "&product_id=" + productId +
                        "&org_id=" + orgIdCompany,

                response -> {
                    JSONArray array = response;
                    for (int i = 0; i < array.length(); i++) {

                        try {
                            JSONObject jsonObj     = array.getJSONObject(i);
                            String     str_stk_bal = jsonObj.getString("stock_bal");

                            String str_next_stock = jsonObj.getString("next_stock");
                            if (str_next_stock.equals("null"))
                                str_next_stock = "0";

                            String str_avl_date = jsonObj.getString("next_avl");
                            if (str_avl_date.equals("null"))
                                str_avl_date = "N/A";

                            String str_next_stock2 = jsonObj.getString("next_stock2");
                            if (str_next_stock2.equals("null"))
                                str_next_stock2 = "0";

                            String str_avl_date2 = jsonObj.getString("next_avl2");
                            if (str_avl_date2.equals("null"))
                                str_avl_date2 = "N/A";

                            // ── Find item in storage ──────────────────────
                            int p = findItemIndex(jsonObj.getString("id"));
                            // -1 means the product is no longer stored, and its row is skipped
                            // without affecting stockStatus.
                            if (p != -1) {
                                PItemModel rec = itemList.get(p);

                                // ── Parse current qty and stock ───────────────
                                int qty = Integer.parseInt(rec.getItemQty());
                                // The quantity must be whole-number text. A stock balance that
                                // fails to parse counts as 0.
                                int itemStock = 0;
                                try {
                                    itemStock = Integer.parseInt(str_stk_bal);
                                } catch (NumberFormatException e) {
                                }

                                // origQty and origDate prefer the last saved pair, so a line
                                // zeroed by an earlier check keeps its first recorded quantity and
                                // date.
                                String origQty  = (rec.getItemLastQty() != null && !rec.getItemLastQty().isEmpty())
                                        ? rec.getItemLastQty() : rec.getItemQty();
                                String origDate = (rec.getItemLastDate() != null && !rec.getItemLastDate().isEmpty())
                                        ? rec.getItemLastDate() : rec.getItemCurDate();

                                // Example: qty 4 with stock_bal "6" keeps qty 4. Qty 4 with "3"
                                // becomes qty 0 with origQty 4 and sets stockStatus. Qty 0 stays
                                // 0. Unlike the date-change refresh, each line keeps its own date
                                // here.
                                if (qty > 0 && qty <= itemStock) {
                                    // ── Stock available ───────────────────────
                                    PItemModel updatedCart = new PItemModel(
                                            rec.getItemId(), rec.getItemModel(), rec.getItemCode(), rec.getItemImage_1(),
                                            rec.getItemName(), rec.getItemDesc_1(),
                                            str_stk_bal, rec.getItemSPrice(),
                                            rec.getItemQty(), rec.getItemColor(),
                                            str_next_stock, str_avl_date, rec.getItemCurDate(),
                                            str_next_stock2, str_avl_date2, rec.getDealer_P(),
                                            rec.getAgency_P(), rec.getGeneral_P(), rec.getOffer_P(), rec.getItemImageList()
                                    );
                                    if (findItemIndex(rec.getItemId()) != -1) {
                                        itemStore.updateItem(this, updatedCart, p);
                                    }

                                } else if (qty > 0) {
                                    // ── Not enough stock — qty 0, originals stored for revert
                                    stockStatus = "Not Available";
                                    PItemModel updatedCart = new PItemModel(
                                            rec.getItemId(), rec.getItemModel(), rec.getItemCode(), rec.getItemImage_1(),
                                            rec.getItemName(), rec.getItemDesc_1(),
                                            str_stk_bal, rec.getItemSPrice(),
                                            "0", rec.getItemColor(),
                                            str_next_stock, str_avl_date, rec.getItemCurDate(),
                                            str_next_stock2, str_avl_date2, rec.getItemImageList(),
                                            origQty, origDate, "display");

                                    if (findItemIndex(rec.getItemId()) != -1) {
                                        itemStore.updateItem(this, updatedCart, p);
                                    }

                                } else {
                                    // ── Qty = 0 ───────────────────────────────
                                    PItemModel updatedCart = new PItemModel(
                                            rec.getItemId(), rec.getItemModel(), rec.getItemCode(), rec.getItemImage_1(),
                                            rec.getItemName(), rec.getItemDesc_1(),
                                            str_stk_bal, rec.getItemSPrice(),
                                            "0", rec.getItemColor(),
                                            str_next_stock, str_avl_date, rec.getItemCurDate(),
                                            str_next_stock2, str_avl_date2, rec.getDealer_P(),
                                            rec.getAgency_P(), rec.getGeneral_P(), rec.getOffer_P(), rec.getItemImageList()
                                    );
                                    if (findItemIndex(rec.getItemId()) != -1) {
                                        itemStore.updateItem(this, updatedCart, p);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The spinner stops after all rows are handled, before the decision to book or
                    // warn.
                    refreshLayout.setRefreshing(false);

                    // ── Warn when stock is missing, otherwise book ────
                    if (stockStatus.equals("Not Available")) {
                        // On a short line it scrolls to the top, vibrates for one second and
                        // rebuilds the list from the updated store. Nothing is sent to the server.
                        scrollView.post(() -> scrollView.scrollTo(0, 0));
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000L);
                        reloadItemList("");
                    } else {
                        // Reached only when no returned line was short. The product text is built
                        // and the bill goes out with status "book".
                        buildItemsAndAct(itemList, "book");
                    }
                },

                error -> refreshLayout.setRefreshing(false)
        );

        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override public int getCurrentTimeout() { return 50000; }
            @Override public int getCurrentRetryCount() { return 50000; }
            @Override public void retry(VolleyError error) throws VolleyError { throw error; }
        });

        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * Returns position as an int when the stored line at that index has this id, otherwise -1. For
     * example, id "7" at index 2 gives 2 with position "2" and -1 with position "1". It reads the
     * store through the base context.
     */
    final int findItemIndexById(String id, String position) {
        List<PItemModel> itemList = new ArrayList<>();
        ItemStorage itemStorage = new ItemStorage();
        File f = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (f.exists()) {
            SharedPreferences pref = getSharedPreferences("Item", MODE_PRIVATE);
            if (!pref.getString("item", "").isEmpty()) {
                itemList = itemStorage.getItems(getBaseContext());
            }
        }
        int idx = -1;
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getItemId().equals(id) && String.valueOf(i).equals(position))
                idx = i;
        }
        return idx;
    }

    /**
     * Reads the store afresh and returns the last index whose id matches, or -1 when none does.
     * The loop does not stop at the first match, so ids [7, 9, 7] give 2 for "7". The fresh read
     * means writes made earlier in the same reply loop are seen.
     */
    private int findItemIndex(String id) {
        List<PItemModel> itemList = new ArrayList<>();
        ItemStorage itemStorage = new ItemStorage();
        File f = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (f.exists()) {
            SharedPreferences pref = getSharedPreferences("Item", MODE_PRIVATE);
            if (!pref.getString("item", "").isEmpty()) {
                itemList = itemStorage.getItems(this);
            }
        }
        int idx = -1;
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getItemId().equals(id))
                idx = i;
        }
        return idx;
    }

    /**
     * True when the contacts provider's phone lookup finds at least one contact for the number.
     * PhoneLookup compares numbers by its own phone rules, not by exact text. The cursor is closed
     * on both paths, and a close failure is attached as suppressed.
     */
    private boolean isContactSaved(Context context, String phoneNumber) {
        Uri uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber)
        );

        String[] projection = {
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME
        };

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        boolean found;
        try {
            found = cursor.moveToFirst();
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
            }
            throw t;
        }
        cursor.close();
        return found;
    }

    /**
     * Computes every total from the stored lines in this order: gross, discount, packing, tax,
     * insurance, transport. Example with 18 percent tax excluded, a 10 percent discount, 2 percent
     * packing, 1 percent insurance and transport 100: gross 2500, discount 250, packing 45,
     * taxable 2295, tax 413.1, insurance 27.081. The total of 2835.181 is shown as "2,835".
     */
    private void computeTotals(String taxType, String discount_type,
                               String discountPercent, String discountAmount) {

        // ── Load current items ────────────────────────────────────────
        List<PItemModel> currentItems = new ArrayList<>();
        File f = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (f.exists()) {
            SharedPreferences pref = getSharedPreferences("Item", MODE_PRIVATE);
            String saved = pref.getString("item", "");
            if (!saved.isEmpty()) {
                currentItems = new ArrayList<>(itemStore.getItems(this));
            } else {
                currentItems = new ArrayList<>();
            }
        }

        // ── Grand total — sell_price × qty ────────────────────────────
        double grandTotal = 0.0;
        // Non-digit characters other than dots are stripped before parsing, so a price of "1,000"
        // counts as 1000. A line with an empty price or quantity adds nothing.
        for (PItemModel cart : currentItems) {
            String sp = cart.getItemSPrice().replaceAll("[^.0-9]", "");
            String qt = cart.getItemQty().replaceAll("[^.0-9]", "");
            grandTotal += !sp.isEmpty() && !qt.isEmpty()
                    ? Double.parseDouble(sp) * Double.parseDouble(qt) : 0.0;
        }

        // ── Discount ──────────────────────────────────────────────────
        double disAmount;
        // "included" means a fixed amount and "excluded" a percentage of the gross. With empty
        // arguments or any other type the discount is 0. Example: "excluded" with "10" on a gross
        // of 2500 gives 250.
        if (discount_type.equals("included") && !discountAmount.isEmpty()) {   // fixed amount
            disAmount = Double.parseDouble(discountAmount);
        } else {
            disAmount = 0.0;
        }
        if (discount_type.equals("excluded") && !discountPercent.isEmpty()) {    // percentage
            disAmount = Double.valueOf(discountPercent) * grandTotal / 100.0;
        }

        // ── Subtotal (after discount) ─────────────────────────────────
        double subtotal = grandTotal - disAmount;

        // ── Packing — % of subtotal ───────────────────────────────────
        double packAmt;
        // Packing is a percentage of the discounted subtotal. It is skipped when the check box is
        // off or the percentage is zero or not numeric.
        if (packingEnabled && parseDoubleSafe(packingPercentage) > 0.0) {
            packAmt = Double.parseDouble(packingPercentage) * subtotal / 100.0;
        } else {
            packAmt = 0.0;
        }

        // ── Taxable amount ────────────────────────────────────────────
        double taxable = subtotal + packAmt;

        // ── Tax ───────────────────────────────────────────────────────
        double taxAmt;
        // "included" takes the tax back out of the amount: at 18 percent, 2360 gives tax 360 and
        // taxable 2000. Any other type, including "" from the clear-tax link, adds no tax.
        // taxPercentage must parse for both named types.
        if (taxType.equals("excluded")) {
            // Tax added on top of taxable
            taxAmt = Double.parseDouble(taxPercentage) * taxable / 100.0;

        } else if (taxType.equals("included")) {
            // Tax already inside taxable — extract it
            double pct = Double.parseDouble(taxPercentage);
            taxAmt  = pct * taxable / (pct + 100.0);
            taxable -= taxAmt;
        } else {
            taxAmt = 0.0;
        }

        // ── Insurance — % of (taxable + tax) ─────────────────────────
        double insAmt;
        // Insurance is a percentage of taxable plus tax. Transport is added after it only when the
        // text is a plain decimal: "150" and "-20.5" count, while "1,500" or "150." add 0.
        if (insuranceEnabled && parseDoubleSafe(insurancePercentage) > 0.0) {
            insAmt = (taxable + taxAmt)
                    * Double.parseDouble(insurancePercentage) / 100.0;
        } else {
            insAmt = 0.0;
        }

        // ── Transport ─────────────────────────────────────────────────
        String tran = transportEdit.getText().toString();

        // ── Grand total ───────────────────────────────────────────────
        double total = taxable + taxAmt + insAmt
                + (tran.matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble(tran) : 0.0);

        // ── Set display views ─────────────────────────────────────────
        subtotalText.setText(formatAmount("" + Math.round(grandTotal)));
        // subtotalText shows the gross before discount. Every figure is rounded to a whole unit
        // and grouped by formatAmount, and totalText's watcher reacts when the rounded total is
        // negative.
        taxableText.setText(formatAmount("" + Math.round(taxable)));
        packingText.setText(formatAmount("" + Math.round(packAmt)));
        insuranceText.setText(formatAmount("" + Math.round(insAmt)));
        discountText.setText(formatAmount("" + Math.round(disAmount)));
        taxText.setText(formatAmount("" + Math.round(taxAmt)));
        totalText.setText(formatAmount("" + Math.round(total)));
    }

    /**
     * The reverse of formatDateToServer: yyyy-MM-dd becomes dd/MM/yyyy. Text that does not parse,
     * such as "N/A" or a date already in display form, is returned unchanged.
     */
    public static String toDisplayDate(String raw) {
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date;
        try {
            date = inputFormat.parse(raw);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date != null ? outputFormat.format(date) : raw;
    }

    /**
     * Loads one bill by id and fills the header, client, discount, tax, hike, transport, note and
     * charge check boxes. It also sets bookingMode and bookedFlag. The client and date fields are
     * reset first, so a row that fails to parse leaves them empty rather than holding the previous
     * bill's values.
     */
    private void fetchBill(String value) {
        clientName    = "";
        clientPhone   = "";
        clientEmail   = "";
        clientAddress = "";
        clientCity    = "";
        clientGymArea = "";
        gymArea2      = "";
        billDate      = "";
        delDate       = "";
        billNumber    = "";
        quo_note      = "";

        refreshLayout.setRefreshing(true);

        Request jsonObjReq = new JsonArrayRequest(
                "https://app-backend.example/api/manage_bill.php?id=" + value + "&org_id=" + orgIdCompany,
                response -> {
                    JSONArray array = response;
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject jsonObj = array.getJSONObject(i);

                            // ── Basic client/date fields ───────────
                            clientName    = jsonObj.getString("cli_name");
                            clientPhone   = jsonObj.getString("cli_phone_no");
                            clientEmail   = jsonObj.getString("cli_email");
                            clientAddress = jsonObj.getString("cli_address");
                            clientCity    = jsonObj.getString("cli_city");
                            clientGymArea = jsonObj.getString("cli_gym_area");
                            billNumber    = jsonObj.getString("id");
                            // The suffix defaults to "1" when pi_suffix is JSON null, so id 42 is
                            // shown as "42-1".
                            billSuffix    = "1";
                            if (!jsonObj.getString("pi_suffix").equals("null")) {
                                billSuffix = jsonObj.getString("pi_suffix");
                            }

                            billDate = jsonObj.getString("quo_date");
                            delDate  = jsonObj.getString("quo_delivery_date");

                            quo_note           = jsonObj.getString("quo_note");
                            billDiscountType   = jsonObj.getString("quo_dis_type");
                            billDiscountAmount = jsonObj.getString("quo_dis_amt");
                            String hike        = jsonObj.getString("hike_percentage");
                            pdf_transport      = jsonObj.getString("transport_charges");
                            billTaxType        = jsonObj.getString("quo_tax_1");
                            billTaxValue       = jsonObj.getString("quo_tax_v_1");
                            // An empty discount type is treated as "excluded", so the stored
                            // amount is read as a percentage.
                            if (billDiscountType.isEmpty()) billDiscountType = "excluded";

                            checkFlag = jsonObj.getString("trash");

                            // A JSON null trash value, read as the text "null", marks a booked
                            // bill: both flags become "1", save shows and the switch is turned on.
                            // Any other value is an unbooked bill: flags "0", save hidden, swipe
                            // handling attached.
                            if (checkFlag.equalsIgnoreCase("null")) {
                                bookingMode = "1";
                                bookedFlag = "1";
                                saveButton.setVisibility(View.VISIBLE);
                                updateSwitch.setChecked(true);
                            } else {
                                bookingMode = "0";
                                bookedFlag = "0";
                                saveButton.setVisibility(View.GONE);
                                updateSwitch.setChecked(false);
                                setupSwipeDelete();
                            }

                            // ── Booked bill: lock editing ──────────
                            if (bookedFlag.equals("1")) {
                                // A booked bill locks preview, the delivery date and the switch,
                                // and relabels save for an update. Nothing in this block unlocks
                                // them again on a later reload.
                                previewPdfButton.setBackground(getDrawable(DimenIds.disabledButton));
                                previewPdfButton.setEnabled(false);
                                deliveryDateText.setEnabled(false);
                                updateSwitch.setEnabled(false);
                                saveButton.setText("Update Data");
                            }

                            pdfCompanyName  = jsonObj.getString("com_name");
                            companyGstNo    = jsonObj.getString("com_tax_no");
                            companyAddress1 = jsonObj.getString("com_add1");
                            companyAddress2 = jsonObj.getString("com_add2");
                            companyPhone    = jsonObj.getString("com_phn_no");
                            companyPhone2   = jsonObj.getString("com_mob_no");
                            companyEmail    = jsonObj.getString("com_email");
                            companyWebsite  = jsonObj.getString("com_website");
                            companyContact  = jsonObj.getString("com_cont_person");

                            companyNameText.setText(pdfCompanyName);
                            gstText.setText("Gst No.: " + companyGstNo);
                            companyAddressText.setText(companyAddress1);
                            companyAddress2Text.setText(companyAddress2);
                            companyPhoneText.setText("P : " + companyPhone + ", " + companyPhone2);
                            companyMobileText.setText("M : " + companyPhone2);
                            companyEmailText.setText("E-Mail : " + companyEmail);
                            companyWebsiteText.setText("Website : " + companyWebsite);
                            contactPersonText.setText("Contact Person : " + companyContact);

                            // ── Bill data ──────────────────────────
                            serialNumberText.setText(billNumber + "-" + billSuffix);
                            // The header appears only once a bill row has been read. It stays
                            // hidden when the reply is empty or fails.
                            companyInfoLayout.setVisibility(View.VISIBLE);
                            gymAreaEdit.setText(clientGymArea);

                            // The server sends yyyy-MM-dd dates and the views show dd/MM/yyyy.
                            // delDate keeps the server form for the follow-up requests.
                            billDateText.setText(toDisplayDate(billDate));
                            deliveryDateText.setText(toDisplayDate(delDate));

                            companyInfoRow1.setVisibility(View.VISIBLE);
                            companyInfoRow2.setVisibility(View.VISIBLE);

                            pdf_clie_id = jsonObj.getString("cli_id");
                            // Reuses the customer-selection callback to fill the client rows.
                            // Value "" means no contact is saved. The call also starts a customer
                            // list fetch.
                            onItemSelected(pdf_clie_id, clientName, clientCity, clientAddress, clientEmail, clientPhone, "");

                            if (!billDiscountAmount.isEmpty()) {
                                discountEdit.setText(billDiscountAmount);
                            }

                            // ── Hike ───────────────────────────────
                            if (isNumeric(hike)) {
                                // Setting the hidden edit fires its watcher, which applies the
                                // markup to the adapter and recomputes totals. A non-numeric hike
                                // gives "0" and hides the hike row.
                                hikeEdit.setText(hike);
                                hikeText.setText(hike + "%");
                            } else {
                                hikeEdit.setText("0");
                                hikeText.setText("0");
                                hikeLayout.setVisibility(View.GONE);
                            }

                            // ── Transport charges ──────────────────
                            if (!pdf_transport.isEmpty()) {
                                transportEdit.setText(pdf_transport);
                            }

                            // ── Discount mode ──────────────────────
                            quo_dis_type = billDiscountType;
                            // The radio buttons follow the loaded types. A tax type other than the
                            // two named ones leaves both tax radios unchecked, and computeTotals
                            // then adds no tax.
                            if (quo_dis_type.equals("included")) {
                                discountIncludedRadio.setChecked(true);
                                discountExcludedRadio.setChecked(false);
                            } else if (quo_dis_type.equals("excluded")) {
                                discountIncludedRadio.setChecked(false);
                                discountExcludedRadio.setChecked(true);
                            }

                            // ── Tax mode ───────────────────────────
                            quo_tax_type = billTaxType;
                            if (quo_tax_type.equals("included")) {
                                taxIncludedRadio.setChecked(true);
                                taxExcludedRadio.setChecked(false);
                            } else if (quo_tax_type.equals("excluded")) {
                                taxIncludedRadio.setChecked(false);
                                taxExcludedRadio.setChecked(true);
                            }

                            if (!quo_tax_type.equals("included") &&
                                    quo_tax_type.equals("excluded")) {
                                quo_tax_type = "excluded";
                            }

                            // ── Note ───────────────────────────────
                            noteEdit.setText(quo_note);

                            // ── Packing / insurance switched off when 0 ──
                            if (jsonObj.getString("pack_persent_1").matches("-?\\d+(\\.\\d+)?")
                                    && Double.parseDouble(jsonObj.getString("pack_persent_1")) == 0.0) {
                                // A packing or insurance percent that reads as exactly zero turns
                                // that charge off. Any other value, including non-numeric text,
                                // leaves the check box as onCreate set it.
                                packingCheck.setChecked(false);
                                packingEnabled = false;
                            }

                            if (jsonObj.getString("ins_percent").matches("-?\\d+(\\.\\d+)?")
                                    && Double.parseDouble(jsonObj.getString("ins_percent")) == 0.0) {
                                insuranceCheck.setChecked(false);
                                insuranceEnabled = false;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    refreshLayout.setRefreshing(false);

                    // Both calls use delDate from the last processed row, in server form.
                    // fetchBillProducts adds every line to the store, so the store must be empty
                    // first; onCreate and the discard button clear it before calling fetchBill.
                    fetchProductsByDate(delDate);
                    fetchBillProducts(value, delDate);
                },
                error -> refreshLayout.setRefreshing(false)
        );

        jsonObjReq.setRetryPolicy(new RetryPolicy() {
            @Override public int getCurrentTimeout() { return 50000; }
            @Override public int getCurrentRetryCount() { return 50000; }
            @Override public void retry(VolleyError error) throws VolleyError { throw error; }
        });

        getRequestQueue().add(jsonObjReq);
    }

    /**
     * Replaces customers with the first page of this user's customers. The suggestion popup on the
     * client name label uses this list, and an empty list shows "Client not available" instead.
     */
    private void fetchCustomers(String userId) {

        refreshLayout.setRefreshing(true);

        // Reset before the request, so the list is empty while the request runs and stays empty
        // after an error.
        customers = new ArrayList<>();

        Request req = new JsonArrayRequest(
                "https://app-backend.example/api/manage_customer.php?u_id=" + userId + "&page=1&org_id=" + orgIdCompany,
                response -> {
                    JSONArray array = response;
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject obj = array.getJSONObject(i);
                            CliModel customer = new CliModel();

                            customer.setCliId(obj.getString("id"));
                            customer.setCliName(obj.getString("name"));
                            customer.setCliAddr(obj.getString("address"));
                            customer.setCliCity(obj.getString("city"));
                            customer.setCliEmail(obj.getString("email"));
                            customer.setCliMobile(obj.getString("mobile"));

                            customers.add(customer);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            refreshLayout.setRefreshing(false);
                        }
                    }
                    refreshLayout.setRefreshing(false);
                },
                error -> refreshLayout.setRefreshing(false)
        );

        req.setRetryPolicy(new RetryPolicy() {
            @Override public int getCurrentTimeout() { return 50000; }
            @Override public int getCurrentRetryCount() { return 50000; }
            @Override public void retry(VolleyError error) throws VolleyError { throw error; }
        });

        getRequestQueue().add(req);
    }

    // ══════════════════════════════════════════════════════════════
    //  fetchBillProducts — GET bill products from API
    //  Called from fetchBill() success block
    // ══════════════════════════════════════════════════════════════
    private void fetchBillProducts(String quoId, String delDate) {

        // Adds each line of the bill to the "Item" store with addItem, so two calls without
        // clearing the store would list every line twice. All four price tiers are filled with the
        // line's sell price. On success, onLoadFinished rebuilds the list and totals.
        refreshLayout.setRefreshing(true);

        Request req = new JsonArrayRequest(
                "https://app-backend.example/api/bill_product.php?quo_id=" + quoId
                        + "&date=" + delDate + "&org_id=" + orgIdCompany,
                response -> {
                    JSONArray array = response;
                    for (int i = 0; i < array.length(); i++) {

                        try {

                            JSONObject jsonObj = array.getJSONObject(i);

                            String quo_p_id    = jsonObj.getString("quo_p_id");
                            String quo_p_model = jsonObj.getString("quo_p_model");
                            String quo_p_code  = jsonObj.getString("quo_p_code");
                            String quo_p_image = jsonObj.getString("quo_p_image");
                            String quo_p_name  = jsonObj.getString("quo_p_name");
                            String quo_p_desc  = jsonObj.getString("quo_p_description");
                            String quo_p_qty   = jsonObj.getString("quo_p_quty");
                            String str_sell_price = jsonObj.getString("quo_p_sell_price");
                            String quo_p_price_2 = jsonObj.getString("quo_p_sell_price");
                            String quo_p_price_3 = jsonObj.getString("quo_p_sell_price");
                            String quo_p_price_4 = jsonObj.getString("quo_p_sell_price");
                            String quo_p_price_5 = jsonObj.getString("quo_p_sell_price");

                            // A JSON null colour becomes "" rather than the text "null".
                            String str_cl = "";
                            if (!jsonObj.getString("stock_color").equals("null")) {
                                str_cl = jsonObj.getString("stock_color");
                            }

                            String str_stk_bal = jsonObj.getString("stock_bal");
                            // Null stock becomes "0". In booking mode on an unbooked bill, a
                            // positive quantity is then treated as short.
                            if (str_stk_bal.equals("null")) str_stk_bal = "0";

                            // dl_date is the line's own delivery date. "N/A" passes through
                            // toDisplayDate unchanged.
                            String str_del_date = jsonObj.getString("dl_date");
                            if (str_del_date.equals("null")) str_del_date = "N/A";

                            String str_next_stock = jsonObj.getString("next_stock");
                            if (str_next_stock.equals("null")) str_next_stock = "0";

                            String str_avl_date = jsonObj.getString("next_avl");
                            if (str_avl_date.equals("null")) str_avl_date = "N/A";

                            String str_next_stock2 = jsonObj.getString("next_stock2");
                            if (str_next_stock2.equals("null")) str_next_stock2 = "0";

                            String str_avl_date2 = jsonObj.getString("next_avl2");
                            if (str_avl_date2.equals("null")) str_avl_date2 = "N/A";

                            List<String> Images = new ArrayList<>();
                            // An image is kept only when it has at least one character after its
                            // last dot: "a.jpg" is kept, while "a." and "" are not.
                            if (jsonObj.getString("quo_p_image").contains(".")
                                    && jsonObj.getString("quo_p_image")
                                    .substring(jsonObj.getString("quo_p_image").lastIndexOf(".")).length() >= 2) {
                                Images.add(jsonObj.getString("quo_p_image"));
                            }

                            // ── Qty and stock ─────────────────
                            int qtyValue = Integer.parseInt(quo_p_qty);
                            // quo_p_quty must be whole-number text. A stock value that fails to
                            // parse counts as 0.
                            int avaiqtyValue = 0;
                            try {
                                avaiqtyValue = Integer.parseInt(str_stk_bal);
                            } catch (NumberFormatException e) {
                            }

                            // displayDate defaults to the global delivery date and is replaced by
                            // the line's own date whenever dl_date is not empty, which includes
                            // "N/A".
                            String displayDate = deliveryDateText.getText().toString().trim();
                            String displayQty = !quo_p_qty.isEmpty() ? quo_p_qty : "0";
                            if (!str_del_date.isEmpty()) {
                                displayDate = toDisplayDate(str_del_date);
                            }

                            // ── Add to item storage ───────────
                            if (bookedFlag.equals("1")) {
                                // Booked bill: stock is set equal to the quantity, as in
                                // fetchProductsForItem, so the line never shows as short.
                                PItemModel add = new PItemModel(quo_p_id, quo_p_model, quo_p_code,
                                        quo_p_image, quo_p_name, quo_p_desc,
                                        quo_p_qty, str_sell_price, quo_p_qty, str_cl,
                                        str_next_stock, str_avl_date, toDisplayDate(str_del_date), str_next_stock2, str_avl_date2,
                                        quo_p_price_2, quo_p_price_3, quo_p_price_4, quo_p_price_5, Images);
                                itemStore.addItem(this, add);

                            } else if (bookingMode.equals("0")) {
                                // Switch off: the server stock is stored and the quantity is kept
                                // with no check.
                                PItemModel add = new PItemModel(quo_p_id, quo_p_model, quo_p_code,
                                        quo_p_image, quo_p_name, quo_p_desc,
                                        str_stk_bal, str_sell_price, quo_p_qty, str_cl,
                                        str_next_stock, str_avl_date, toDisplayDate(str_del_date), str_next_stock2, str_avl_date2,
                                        quo_p_price_2, quo_p_price_3, quo_p_price_4, quo_p_price_5, Images);
                                itemStore.addItem(this, add);

                            } else if (qtyValue > 0 && qtyValue <= avaiqtyValue) {
                                // Stock available
                                PItemModel add = new PItemModel(quo_p_id, quo_p_model, quo_p_code,
                                        quo_p_image, quo_p_name, quo_p_desc,
                                        str_stk_bal, str_sell_price, quo_p_qty, str_cl,
                                        str_next_stock, str_avl_date, toDisplayDate(str_del_date), str_next_stock2, str_avl_date2,
                                        quo_p_price_2, quo_p_price_3, quo_p_price_4, quo_p_price_5, Images);
                                // Booking mode with enough stock: stored as it is, without
                                // originals.
                                itemStore.addItem(this, add);

                            } else if (qtyValue > 0) {
                                // Exceeds stock — originals stored for revert
                                PItemModel add = new PItemModel(quo_p_id, quo_p_model, quo_p_code,
                                        quo_p_image, quo_p_name, quo_p_desc,
                                        str_stk_bal, str_sell_price, quo_p_qty, str_cl,
                                        str_next_stock, str_avl_date, toDisplayDate(str_del_date), str_next_stock2, str_avl_date2,
                                        Images,
                                        displayQty, displayDate, "display");
                                // Short of stock: the quantity is kept here, and the record also
                                // carries displayQty, displayDate and the "display" marker.
                                itemStore.addItem(this, add);

                            } else {
                                // qty = 0
                                PItemModel add = new PItemModel(quo_p_id, quo_p_model, quo_p_code,
                                        quo_p_image, quo_p_name, quo_p_desc,
                                        str_stk_bal, str_sell_price, "0", str_cl,
                                        str_next_stock, str_avl_date, toDisplayDate(str_del_date), str_next_stock2, str_avl_date2,
                                        quo_p_price_2, quo_p_price_3, quo_p_price_4, quo_p_price_5,
                                        Images,
                                        displayQty, displayDate);
                                // Zero quantity: stored as "0" with displayQty and displayDate but
                                // without the marker.
                                itemStore.addItem(this, add);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    refreshLayout.setRefreshing(false);
                    // Runs only on success. An outright request failure leaves the store empty and
                    // only stops the spinner.
                    onLoadFinished();
                },
                error -> refreshLayout.setRefreshing(false)
        );

        req.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        getRequestQueue().add(req);
    }

    // ── Fetch products available on the given date ──────────
    final void fetchProductsByDate(String date) {
        // Replaces productsByDate with the catalogue for date, which should be in server form.
        // Each entry gets qty "-1" and the current delivery date text. JSON nulls in the
        // next-stock fields become "0" and "N/A".
        refreshLayout.setRefreshing(true);
        // Cleared before the request. While it runs, the fetch button sees an empty list and
        // starts another fetch instead of opening the popup.
        productsByDate = new ArrayList<>();

        Request req = new JsonArrayRequest(
                "https://app-backend.example/api/product_by_date.php?date=" + date + "&page=1&org_id=" + orgIdCompany,
                response -> {
                    JSONArray array = response;
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject jsonObj = array.getJSONObject(i);
                            PItemModel product = new PItemModel();
                            product.setItemId(jsonObj.getString("id"));
                            product.setItemModel(jsonObj.getString("model_no"));
                            product.setItemCode(jsonObj.getString("product_code"));
                            product.setItemImage_1(jsonObj.getString("p_image"));
                            product.setItemName(jsonObj.getString("product"));
                            product.setItemDesc_1(jsonObj.getString("specification"));
                            product.setItemSPrice(jsonObj.getString("selling_price"));
                            product.setDealer_P(jsonObj.getString("price2"));
                            product.setAgency_P(jsonObj.getString("price3"));
                            product.setGeneral_P(jsonObj.getString("price4"));
                            product.setOffer_P(jsonObj.getString("price5"));
                            product.setItemQty("-1");
                            product.setItemColor(jsonObj.getString("stock_color"));
                            product.setItemCurDate(deliveryDateText.getText().toString().trim());
                            product.setItemCurStock(jsonObj.getString("stock_bal"));

                            if (!jsonObj.getString("next_stock").equals("null")) {
                                product.setItemNxtStock(jsonObj.getString("next_stock"));
                            } else {
                                product.setItemNxtStock("0");
                            }
                            if (!jsonObj.getString("next_avl").equals("null")) {
                                product.setItemNxtDate(jsonObj.getString("next_avl"));
                            } else {
                                product.setItemNxtDate("N/A");
                            }
                            if (!jsonObj.getString("next_stock2").equals("null")) {
                                product.setItemFutStock(jsonObj.getString("next_stock2"));
                            } else {
                                product.setItemFutStock("0");
                            }
                            if (!jsonObj.getString("next_avl2").equals("null")) {
                                product.setItemFutDate(jsonObj.getString("next_avl2"));
                            } else {
                                product.setItemFutDate("N/A");
                            }

                            // ── Images with a file extension ──────────
                            List<String> images = new ArrayList<>();
                            // Up to six images are kept, each only when it has a character after
                            // its last dot. A row missing any of p_image1 to p_image5 throws, and
                            // that product is skipped.
                            if (jsonObj.getString("p_image").contains(".") && jsonObj.getString("p_image")
                                    .substring(jsonObj.getString("p_image").lastIndexOf(".")).length() >= 2) {
                                images.add(jsonObj.getString("p_image"));
                            }
                            if (jsonObj.getString("p_image1").contains(".") && jsonObj.getString("p_image1")
                                    .substring(jsonObj.getString("p_image1").lastIndexOf(".")).length() >= 2) {
                                images.add(jsonObj.getString("p_image1"));
                            }
                            if (jsonObj.getString("p_image2").contains(".") && jsonObj.getString("p_image2")
                                    .substring(jsonObj.getString("p_image2").lastIndexOf(".")).length() >= 2) {
                                images.add(jsonObj.getString("p_image2"));
                            }
                            if (jsonObj.getString("p_image3").contains(".") && jsonObj.getString("p_image3")
                                    .substring(jsonObj.getString("p_image3").lastIndexOf(".")).length() >= 2) {
                                images.add(jsonObj.getString("p_image3"));
                            }
                            if (jsonObj.getString("p_image4").contains(".") && jsonObj.getString("p_image4")
                                    .substring(jsonObj.getString("p_image4").lastIndexOf(".")).length() >= 2) {
                                images.add(jsonObj.getString("p_image4"));
                            }
                            if (jsonObj.getString("p_image5").contains(".") && jsonObj.getString("p_image5")
                                    .substring(jsonObj.getString("p_image5").lastIndexOf(".")).length() >= 2) {
                                images.add(jsonObj.getString("p_image5"));
                            }
                            // The list is set even when empty, so a product without valid images
                            // gets an empty list rather than none.
                            product.setItemImageList(images);
                            productsByDate.add(product);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    refreshLayout.setRefreshing(false);
                },
                error -> refreshLayout.setRefreshing(false)
        );

        req.setRetryPolicy(new RetryPolicy() {
            @Override public int getCurrentTimeout() { return 50000; }
            @Override public int getCurrentRetryCount() { return 50000; }
            @Override public void retry(VolleyError error) throws VolleyError { throw error; }
        });

        getRequestQueue().add(req);
    }

    /**
     * Asks for the soft keyboard on a touched edit unless it is disabled or not focusable. The
     * client edits are disabled in onCreate, so touching them never opens it. The request is
     * posted, so it runs after the touch is handled.
     */
    private void showKeyboardFor(EditText edit) {
        if (!edit.isEnabled() || !edit.isFocusable()) return;
        edit.post(() -> {
            InputMethodManager imm = (InputMethodManager)
                    getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    /**
     * Serialises list into pdfProductDetails and then sends it. Each line becomes eleven
     * '~'-separated fields ending in '|': name, code, price, qty, price again, description, image,
     * id, model, balance and delivery date. The balance is stock minus qty as digits, so stock 6
     * and qty 4 give "2".
     */
    private void buildItemsAndAct(List<PItemModel> list, String action) {

        StringBuilder sb = new StringBuilder();

        for (PItemModel item : list) {
            String productId = item.getItemId();
            String code = item.getItemCode();
            String pmodel = item.getItemModel();
            // Name and description lose '~' and '|', so their text cannot split a field or a
            // record.
            String pname = stripSeparators(item.getItemName());
            String pimage = item.getItemImage_1();
            String pqty = item.getItemQty();
            String pprice = item.getItemSPrice();
            String pdscription = (item.getItemDesc_1() != null && !item.getItemDesc_1().isEmpty())
                    ? stripSeparators(item.getItemDesc_1()) : "";

            String avl = item.getItemCurStock();
            long pavlqty = 0;
            // Stock or quantity text that fails to parse counts as 0 in the balance.
            try { pavlqty = Long.parseLong(avl); } catch (NumberFormatException e) { }
            long pqtyNum = 0;
            try { pqtyNum = Long.parseLong(pqty); } catch (NumberFormatException e) { }
            long diff = pavlqty - pqtyNum;
            String pbal = diff < 0 ? ("" + diff).replaceAll("[^.0-9]", "") : ("" + diff).replaceAll("[^.0-9]", "");
            // Lines with a quantity use their own date, and zero-quantity lines use the global
            // delivery date. Both are sent as yyyy-MM-dd.
            String pdeldate = pqtyNum > 0
                    ? formatDateToServer(item.getItemCurDate())
                    : formatDateToServer(deliveryDateText.getText().toString().trim());
            sb.append("");
            sb.append(pname).append("~");
            sb.append(code).append("~");
            sb.append(pprice).append("~");
            sb.append(pqty).append("~");
            sb.append(pprice).append("~");
            sb.append(pdscription).append("~");
            sb.append(pimage).append("~");
            sb.append(productId).append("~");
            sb.append(pmodel).append("~");
            sb.append(pbal).append("~");
            sb.append(pdeldate);
            sb.append("|");
        }
        pdfProductDetails = "" + sb;

        // Any action other than "save" or "book" only rebuilds pdfProductDetails and sends nothing.
        if (action.equals("save")) {
            saveBillUpdate();
        } else if (action.equals("book")) {
            saveBillForBooking();
        }
    }

    /**
     * Adds the client to the phone's contacts, with the app name appended to the contact name.
     * This happens only when both contact permissions are already granted and no contact has that
     * number. Otherwise it requests both permissions with request code 5 and returns without
     * saving.
     */
    public void saveContactIfMissing(String mobile, String name) {
        String[] permissions = new String[]{
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
        };

        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            if (!isContactSaved(this, mobile)) {
                insertContact(mobile, name + " (" + getString(StringIds.appName) + " - APP)");
            }
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS}, 5);
    }

    // ══════════════════════════════════════════════════════
    //  LIFECYCLE
    // ══════════════════════════════════════════════════════

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result reloads the list. With 720 and RESULT_OK it scrolls to the "result" extra,
        // which must be a valid index or "". Any other combination reloads without scrolling.
        if (requestCode == 720 && resultCode == RESULT_OK) {
            reloadItemList(data.getStringExtra("result"));

        } else if (requestCode == 721 && resultCode == RESULT_OK) {
            reloadItemList("");

        } else {
            reloadItemList("");
        }
    }

    @Override
    public void onBackPressed() {
        // Reads the store first, so the prompt depends on stored lines rather than a stale field.
        // With lines stored it asks whether to save under the shown serial; otherwise it just
        // finishes.
        loadItemsFromStorage();
        if (itemList.size() > 0) {
            showUnsavedDialog("Would you like to save " + serialNumberText.getText().toString().trim() + "?");
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds views and listeners, clears the "Item" store and schedules the first load. That
        // load is posted, so it runs after onCreate has bound every view, including companyList at
        // the end.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityEditBill);

        packingCheck = (CheckBox) findViewById(WidgetIds.packingCheck);
        // Both boxes are checked before their listeners are attached below. Otherwise
        // recalculateTotals would run while discountEdit and the summary views are still unbound.
        packingCheck.setChecked(true);
        insuranceCheck = (CheckBox) findViewById(WidgetIds.insuranceCheck);
        insuranceCheck.setChecked(true);

        // The action bar is configured and then hidden. The layout's own header title and back
        // icon take its place.
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar2 = getSupportActionBar();
        Objects.requireNonNull(actionBar2);
        actionBar2.hide();

        scrollView = (NestedScrollView) findViewById(WidgetIds.scrollView);
        offlineText = (TextView) findViewById(WidgetIds.offlineText);
        refreshLayout = (SwipeRefreshLayout) findViewById(WidgetIds.refreshLayout);

        refreshLayout.setColorSchemeColors(
                Color.RED,
                Color.GREEN,
                Color.BLUE,
                Color.CYAN
        );

        TextView txtTitle = (TextView) findViewById(WidgetIds.headerTitle);
        txtTitle.setText("Update PI");

        // ── Auth session ──────────────────────────────────────
        SharedPreferences mainPref = getSharedPreferences("teraSession", MODE_PRIVATE);
        // Values from the session preferences. An empty orgId still goes out on every request as
        // an empty org_id.
        userId        = mainPref.getString("uId", "");
        userName      = mainPref.getString("uName", "");
        userMobile    = mainPref.getString("uMobile", "");
        orgIdCompany  = mainPref.getString("orgId", "");

        if (getIntent().getExtras() != null) {
            BillId = getIntent().getStringExtra("billId");
        }
        // ── Reset item cache ──────────────────────────────────
        SharedPreferences pref2 = getSharedPreferences("Item", MODE_PRIVATE);
        // Emptied on every start so lines left from another screen do not mix with this bill. The
        // "type" key is written afterwards because clear() removes every key.
        SharedPreferences.Editor ed2 = pref2.edit();
        ed2.clear();
        ed2.apply();
        SharedPreferences.Editor editor = pref2.edit();
        editor.putString("type", "Update");
        editor.apply();

        // ── Init ItemStorage and dialog helpers ───────────────
        itemStore = new ItemStorage();
        // Both popups get this activity as context and as listener, so their results come back
        // through the callback methods below.
        productSearchPopup = new ProductSearchPopup(this, this);
        customerPopupManager = new CustomerPopupManager(this, this);

        // ── Bind company layout ───────────────────────────────
        companyInfoLayout = (LinearLayout) findViewById(WidgetIds.companyInfoLayout);
        serialNumberText = (TextView) findViewById(WidgetIds.serialNumber);
        billDateText = (TextView) findViewById(WidgetIds.billDate);
        deliveryDateText = (TextView) findViewById(WidgetIds.deliveryDate);
        validDateText = (TextView) findViewById(WidgetIds.validDate);

        discardButton = (Button) findViewById(WidgetIds.discardButton);
        discardButton.setText("Discard Changes");

        previewPdfButton = (Button) findViewById(WidgetIds.previewButton);
        previewPdfButton.setText("Preview Pdf");

        saveButton = (Button) findViewById(WidgetIds.saveButton);

        companyNameText = (TextView) findViewById(WidgetIds.companyName);
        gstText = (TextView) findViewById(WidgetIds.companyGst);
        companyAddressText = (TextView) findViewById(WidgetIds.companyAddress);
        companyAddress2Text = (TextView) findViewById(WidgetIds.companyAddress2);
        companyPhoneText = (TextView) findViewById(WidgetIds.companyPhone);
        companyMobileText = (TextView) findViewById(WidgetIds.companyMobile);
        companyEmailText = (TextView) findViewById(WidgetIds.companyEmail);
        companyWebsiteText = (TextView) findViewById(WidgetIds.companyWebsite);
        contactPersonText = (TextView) findViewById(WidgetIds.companyContactPerson);

        ImageView back = (ImageView) findViewById(WidgetIds.backIcon);
        back.setOnClickListener(v -> onBackPressed());

        itemCountText = (TextView) findViewById(WidgetIds.itemCount);
        companyInfoRow1 = (LinearLayout) findViewById(WidgetIds.companyInfoRow1);
        companyInfoRow2 = (LinearLayout) findViewById(WidgetIds.companyInfoRow2);
        clientLabel = (TextView) findViewById(WidgetIds.clientLabel);
        clientNameLabel = (TextView) findViewById(WidgetIds.clientNameLabel);
        clientNameEdit = (EditText) findViewById(WidgetIds.clientName);
        clientAddressEdit = (EditText) findViewById(WidgetIds.clientAddress);
        clientCityEdit = (EditText) findViewById(WidgetIds.clientCity);
        clientEmailEdit = (EditText) findViewById(WidgetIds.clientEmail);
        clientPhoneEdit = (EditText) findViewById(WidgetIds.clientPhone);

        // The client fields are read-only and are filled only through onItemSelected.
        clientNameEdit.setEnabled(false);
        clientAddressEdit.setEnabled(false);
        clientCityEdit.setEnabled(false);
        clientEmailEdit.setEnabled(false);
        clientPhoneEdit.setEnabled(false);

        gymAreaEdit = (EditText) findViewById(WidgetIds.gymArea);
        noteEdit = (EditText) findViewById(WidgetIds.note);
        subtotalRow = (LinearLayout) findViewById(WidgetIds.subtotalRow);
        subtotalText = (TextView) findViewById(WidgetIds.subtotal);
        discountRow = (LinearLayout) findViewById(WidgetIds.discountRow);
        discountText = (TextView) findViewById(WidgetIds.discountAmount);
        taxableRow = (LinearLayout) findViewById(WidgetIds.taxableRow);
        taxableText = (TextView) findViewById(WidgetIds.taxable);
        taxRow = (LinearLayout) findViewById(WidgetIds.taxRow);
        taxText = (TextView) findViewById(WidgetIds.taxAmount);
        totalRow = (LinearLayout) findViewById(WidgetIds.totalRow);
        totalText = (TextView) findViewById(WidgetIds.total);
        packingRow = (LinearLayout) findViewById(WidgetIds.packingRow);
        packingText = (TextView) findViewById(WidgetIds.packingAmount);
        insuranceText = (TextView) findViewById(WidgetIds.insuranceAmount);
        clientNameRow = (LinearLayout) findViewById(WidgetIds.clientNameRow);
        clientEmailRow = (LinearLayout) findViewById(WidgetIds.clientEmailRow);
        clientPhoneRow = (LinearLayout) findViewById(WidgetIds.clientPhoneRow);
        clientAddressRow = (LinearLayout) findViewById(WidgetIds.clientAddressRow);
        clientCityRow = (LinearLayout) findViewById(WidgetIds.clientCityRow);
        clientGymAreaRow = (LinearLayout) findViewById(WidgetIds.clientGymAreaRow);
        clientContactRow = (LinearLayout) findViewById(WidgetIds.clientContactRow);

        fetchButton = (Button) findViewById(WidgetIds.fetchButton);
        itemRecycler = (RecyclerView) findViewById(WidgetIds.itemRecycler);

        // Each toggle updates its flag and recomputes. The same flags decide whether packing and
        // insurance go to the server as "0".
        packingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) packingEnabled = true;
                else packingEnabled = false;
                recalculateTotals(quo_tax_type, quo_dis_type);
            }
        });

        insuranceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) insuranceEnabled = true;
                else insuranceEnabled = false;
                recalculateTotals(quo_tax_type, quo_dis_type);
            }
        });

        // ── Delete all selected items ─────────────────────────
        itemCountText.setOnClickListener(v -> new androidx.appcompat.app.AlertDialog.Builder(EBill.this)
                .setTitle("Delete Data")
                .setMessage("Do you want to delete all selected data  ?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    // Yes clears the whole "Item" file, the "type" marker included, and rebuilds
                    // an empty list with zeroed totals.
                    SharedPreferences pref = getSharedPreferences("Item", MODE_PRIVATE);
                    SharedPreferences.Editor itemEditor = pref.edit();
                    itemEditor.clear();
                    itemEditor.apply();
                    reloadItemList("");
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .setCancelable(true)
                .show());

        // Asks for the camera permission with request code 1 when it is not yet granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 1);
        }

        // Both dates show today and the serial shows "001" until fetchBill replaces them.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        Drawable calDrawable = AppCompatResources.getDrawable(this, DimenIds.calendarIcon);
        billDateText.setCompoundDrawablesWithIntrinsicBounds(null, null, calDrawable, null);
        deliveryDateText.setCompoundDrawablesWithIntrinsicBounds(null, null, calDrawable, null);
        validDateText.setCompoundDrawablesWithIntrinsicBounds(null, null, calDrawable, null);
        billDateText.setText(today);
        deliveryDateText.setText(today);
        serialNumberText.setText("001");

        // ── Date pickers ──────────────────────────────────────
        validDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(validDateText);
            }
        });

        // Changing the global delivery date while lines are stored needs confirmation, because
        // showBillDatePicker then merges duplicates and refreshes each line's stock and date. If
        // the file holds an "item" value that decodes to no lines, the store is cleared before the
        // picker opens.
        deliveryDateText.setOnClickListener(v -> {
            File prefsFile = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
            if (prefsFile.exists()) {
                SharedPreferences prefs = getSharedPreferences("Item", MODE_PRIVATE);
                if (!prefs.getString("item", "").isEmpty()) {
                    if (itemStore.getItems(this).size() > 0) {
                        new AlertDialog.Builder(this)
                                .setTitle("Alert Delivery Date!")
                                .setMessage("If you change global date, its effect on selected " +
                                        "quantity and individual delivery date of product.")
                                .setPositiveButton("Yes", (dialog, which) ->
                                        showBillDatePicker(deliveryDateText))
                                .setNegativeButton("No", (dialog, which) -> {})
                                .setCancelable(false)
                                .show();
                    } else {
                        SharedPreferences prefs2 = getSharedPreferences("Item", MODE_PRIVATE);
                        SharedPreferences.Editor itemEditor = prefs2.edit();
                        itemEditor.clear();
                        itemEditor.apply();
                        showBillDatePicker(deliveryDateText);
                    }
                } else {
                    showBillDatePicker(deliveryDateText);
                }
            } else {
                showBillDatePicker(deliveryDateText);
            }
        });

        clientLabel.setOnClickListener(view -> {
            // The flag blocks a second add-customer popup until a callback clears it.
            if (customerPopupFlag.isEmpty()) {
                customerPopupFlag = "Called";
                customerPopupManager.showAddCustomerPopup(EBill.this);
            }
        });

        clientNameLabel.setOnClickListener(v -> {
            // The suggestion popup lists only the customers already fetched. Before the first
            // reply arrives it shows a message instead.
            if (customers.size() > 0) {
                customerPopupFlag = "Called";
                customerPopupManager.showSuggestionPopup(EBill.this, clientNameLabel, customers);
            } else {
                Toast.makeText(EBill.this, "Client not available", Toast.LENGTH_SHORT).show();
            }
        });

        // ── Bind fetch button ─────────────────────────────────
        fetchIcon = AppCompatResources.getDrawable(this, DimenIds.addIcon);
        fetchButton.setCompoundDrawablesWithIntrinsicBounds(fetchIcon, null, null, null);
        // With a loaded catalogue it opens the product search popup once, guarded by
        // productPopupFlag. With an empty catalogue it starts fetchProductsByDate instead, and the
        // user taps again once it arrives. stockDate is already yyyy-MM-dd, so the second
        // conversion does not parse and passes it through unchanged.
        fetchButton.setOnClickListener(v -> {

            fetchButton.setVisibility(View.VISIBLE);
            String stockDate = formatDateToServer(
                    deliveryDateText.getText().toString().trim());

            if (productsByDate.size() > 0) {
                if (productPopupFlag.equals("")) {
                    productPopupFlag = "Called";
                    productSearchPopup.showPopup(
                            fetchButton, stockDate, productsByDate,
                            deliveryDateText.getText().toString().trim(),
                            bookingMode);
                }
                return;
            }
            fetchProductsByDate(formatDateToServer(stockDate));
        });

        // ── Setup RecyclerView ────────────────────────────────
        itemList = new ArrayList<>();
        itemRecycler.setHasFixedSize(true);
        itemRecycler.setNestedScrollingEnabled(false);
        itemLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        itemLayoutManager.setItemPrefetchEnabled(false);
        itemRecycler.setLayoutManager(itemLayoutManager);
        // The initial adapter is empty and uses both flags as "0". reloadItemList replaces it once
        // lines arrive.
        itemAdapter = new StockAdapter(this, itemList,
                this, this, bookingMode, bookedFlag);
        itemRecycler.setAdapter(itemAdapter);

        discountLayout = (LinearLayout) findViewById(WidgetIds.discountLayout);
        discountIncludedRadio = (RadioButton) findViewById(WidgetIds.discountIncluded);
        discountExcludedRadio = (RadioButton) findViewById(WidgetIds.discountExcluded);

        // Each discount radio sets the field and passes the new type straight into the
        // recalculation.
        discountIncludedRadio.setOnClickListener(v -> {
            discountIncludedRadio.setChecked(true);
            discountExcludedRadio.setChecked(false);
            quo_dis_type = "included";
            recalculateTotals(quo_tax_type, "included");
        });

        discountExcludedRadio.setOnClickListener(v -> {
            discountIncludedRadio.setChecked(false);
            discountExcludedRadio.setChecked(true);
            quo_dis_type = "excluded";
            recalculateTotals(quo_tax_type, "excluded");
        });

        TextView clearTaxText = (TextView) findViewById(WidgetIds.clearTax);
        // Clears both tax radios and sets an empty type, which computeTotals treats as no tax.
        // Saves then send an empty quo_tax_1.
        clearTaxText.setOnClickListener(view -> {
            taxIncludedRadio.setChecked(false);
            taxExcludedRadio.setChecked(false);
            quo_tax_type = "";
            recalculateTotals("", quo_dis_type);
        });

        taxIncludedRadio = (RadioButton) findViewById(WidgetIds.taxIncluded);
        taxExcludedRadio = (RadioButton) findViewById(WidgetIds.taxExcluded);

        taxIncludedRadio.setOnClickListener(v -> {
            taxIncludedRadio.setChecked(true);
            taxExcludedRadio.setChecked(false);
            quo_tax_type = "included";
            recalculateTotals("included", quo_dis_type);
        });

        taxExcludedRadio.setOnClickListener(v -> {
            taxIncludedRadio.setChecked(false);
            taxExcludedRadio.setChecked(true);
            quo_tax_type = "excluded";
            recalculateTotals("excluded", quo_dis_type);
        });

        // ── Bind discount / transport / hike edits ────────────────────
        discountEdit = (EditText) findViewById(WidgetIds.discountEdit);
        transportEdit = (EditText) findViewById(WidgetIds.transportEdit);
        hikeEdit = (EditText) findViewById(WidgetIds.hikeEdit);
        hikeText = (TextView) findViewById(WidgetIds.hikeText);
        // The hike edit stays hidden and only its text view is shown. fetchBill fills both.
        hikeEdit.setVisibility(View.GONE);
        hikeText.setVisibility(View.VISIBLE);
        hikeLayout = (LinearLayout) findViewById(WidgetIds.hikeLayout);

        discountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // A lone "." would not parse in recalculateTotals, so it becomes "0". setText
                // fires this watcher again with "0", and the cursor is moved to the end.
                String val = discountEdit.getText().toString()
                        .trim().replaceAll("[^.0-9]", "");
                if (val.equals(".")) {
                    discountEdit.setText("0");
                    discountEdit.setSelection(discountEdit.getText().length());
                }
                recalculateTotals(quo_tax_type, quo_dis_type);
            }
        });

        hikeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Markup follows the text rounded to a whole percent. Non-numeric text gives 0.
                String hikeVal = s.toString().trim().replaceAll("[^.0-9]", "");
                int markup = isNumeric(hikeVal) ? (int) Math.round(Double.parseDouble(hikeVal)) : 0;
                itemAdapter.setMarkupPercent(markup);
                recalculateTotals(quo_tax_type, quo_dis_type);
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        transportEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Same lone-dot guard as the discount field.
                String val = transportEdit.getText().toString().trim()
                        .replaceAll("[^.0-9]", "");
                if (val.equals(".")) {
                    transportEdit.setText("0");
                    transportEdit.setSelection(transportEdit.getText().length());
                }
                recalculateTotals(quo_tax_type, quo_dis_type);
            }
        });

        totalText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Only digits, dot and minus are kept, so "-1,234" reads as -1234. A negative
                // total resets the discount to "0", which recomputes through the discount watcher,
                // and hides the keyboard.
                String total = totalText.getText().toString()
                        .trim().replaceAll("[^-.0-9]", "");
                if (Double.parseDouble(total) < 0.0) {
                    Toast.makeText(EBill.this,
                            "Discount Amount can't be more than total",
                            Toast.LENGTH_SHORT).show();
                    discountEdit.setText("0");
                    discountEdit.setSelection(discountEdit.getText().length());
                    hideKeyboard();
                }
            }
        });

        // ── Discard changes — reload the bill from the server ─────────
        discardButton.setOnClickListener(view -> {
            // Offline, nothing is cleared. Online, the store is emptied and "type" restored before
            // fetchBill, because fetchBillProducts appends lines and would otherwise add them
            // twice.
            isOnline = NetworkUtils.isNetworkAvailable(getBaseContext());
            if (!isOnline) {
                offlineText.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                return;
            }
            offlineText.setVisibility(View.GONE);
            SharedPreferences pref3 = getSharedPreferences("Item", MODE_PRIVATE);
            SharedPreferences.Editor ed3 = pref3.edit();
            ed3.clear();
            ed3.apply();
            SharedPreferences.Editor typeEditor = pref3.edit();
            typeEditor.putString("type", "Update");
            typeEditor.apply();
            fetchBill(BillId);
        });

        previewPdfButton.setOnClickListener(view -> {
            // Preview copies every field into the pdf_ values at tap time. The phone numbers come
            // from fields rather than the phone view, because that view joins both numbers behind
            // a label.
            pdf_com_name         = companyNameText.getText().toString();
            // These strips undo the label prefixes that fetchBill and onSelectCompany put on
            // the header texts. If a label is edited in one place but not the other, the prefix is
            // sent to the server as part of the value.
            pdf_com_gst_no       = gstText.getText().toString().replaceAll("Gst No.: ", "").trim();
            pdf_com_address      = companyAddressText.getText().toString();
            pdf_com_address2     = companyAddress2Text.getText().toString();
            pdf_com_phone_no     = companyPhone;
            pdf_com_mobile_no    = companyPhone2;
            pdf_com_email        = companyEmailText.getText().toString().replaceAll("E-Mail : ", "").trim();
            pdf_com_website      = companyWebsiteText.getText().toString().replaceAll("Website : ", "").trim();
            pdf_com_contact_person = contactPersonText.getText().toString().replaceAll("Contact Person : ", "").trim();
            // A fixed header text is sent with every save from this screen.
            pdf_quo_header   = "GYM EQUIPMENT QUOTATION";
            pdf_quo_sr_no    = serialNumberText.getText().toString().trim();
            pdf_quo_date     = billDateText.getText().toString().trim();
            pdf_delivery_date= deliveryDateText.getText().toString().trim();
            pdf_clie_name    = clientNameEdit.getText().toString().trim();
            pdf_clie_email   = clientEmailEdit.getText().toString().trim();
            pdf_clie_phone_no= clientPhoneEdit.getText().toString().trim();
            pdf_clie_address = clientAddressEdit.getText().toString().trim();
            pdf_clie_city    = clientCityEdit.getText().toString().trim();
            pdf_clie_gym_area= gymAreaEdit.getText().toString().trim();
            pdf_quo_note     = noteEdit.getText().toString().trim();
            // Money and percent values keep only digits and dots, so "1,234" is sent as "1234".
            pdf_quo_dis_amt  = discountEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
            pdf_hike_percent = hikeEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
            pdf_transport    = transportEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
            pdf_quo_total    = totalText.getText().toString().trim().replaceAll("[^.0-9]", "");
            pdf_tax_amount   = taxText.getText().toString().trim().replaceAll("[^.0-9]", "");
            pdf_dis_amount   = discountText.getText().toString().trim().replaceAll("[^.0-9]", "");
            pdf_packing_amount    = packingText.getText().toString().trim().replaceAll("[^.0-9]", "");
            pdf_insurance_amount  = insuranceText.getText().toString().trim().replaceAll("[^.0-9]", "");

            // With no store file or an empty "item" value, the tap does nothing and shows no
            // message.
            File fTI = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
            if (fTI.exists()) {
                SharedPreferences pref3 = getSharedPreferences("Item", MODE_PRIVATE);
                if (!pref3.getString("item", "").isEmpty()) {
                    itemList = new ArrayList<>(itemStore.getItems(EBill.this));

                    // ── Flag items without a price ────────────────────
                    priceFlags.clear();
                    // Any stored line with an empty sell price stops the preview before the
                    // network check.
                    for (int i = 0; i < itemList.size(); i++) {
                        if (itemList.get(i).getItemSPrice().equalsIgnoreCase("")) {
                            priceFlags.add("1");
                        } else {
                            priceFlags.add("0");
                        }
                    }
                    if (Collections.frequency(priceFlags, "1") > 0) {
                        Toast.makeText(EBill.this, "Please Select Price", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The network check comes after the price check, so a missing price is
                    // reported even when offline.
                    isOnline = NetworkUtils.isNetworkAvailable(getBaseContext());
                    if (!isOnline) {
                        offlineText.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        return;
                    }
                    offlineText.setVisibility(View.GONE);

                    // ── Validation ────────────────────────────────────
                    if (pdf_quo_date.isEmpty()) {
                        Toast.makeText(EBill.this, "Select Date", Toast.LENGTH_SHORT).show();
                    } else if (pdf_delivery_date.isEmpty()) {
                        Toast.makeText(EBill.this, "Select Delivery Date", Toast.LENGTH_SHORT).show();
                    } else if (pdf_quo_sr_no.isEmpty()) {
                        Toast.makeText(EBill.this, "Enter Serial Number", Toast.LENGTH_SHORT).show();
                        serialNumberText.requestFocus();
                    } else if (pdf_clie_phone_no.isEmpty()) {
                        Toast.makeText(EBill.this, "Please select a client", Toast.LENGTH_SHORT).show();
                    } else if (itemList.isEmpty()) {
                        Toast.makeText(EBill.this, "Please add atleast one item", Toast.LENGTH_SHORT).show();
                    } else {
                        // Reached only when all five checks pass, in order: bill date, delivery
                        // date, serial, client phone, at least one line. Each earlier failure
                        // shows its own message.
                        buildItemsAndAct(itemList, "save");
                    }

                } else {
                    itemList = new ArrayList<>();
                }
            } else {
                itemList = new ArrayList<>();
            }
        });

        // Makes the same snapshot as preview, then takes the booking path. A booked bill is sent
        // with status "book" straight away; otherwise each line's stock is checked on its own
        // delivery date first. Unlike preview, this path has no empty-price check.
        saveButton.setOnClickListener(view -> {
            pdf_com_name         = companyNameText.getText().toString();
            pdf_com_gst_no       = gstText.getText().toString().replaceAll("Gst No.: ", "").trim();
            pdf_com_address      = companyAddressText.getText().toString();
            pdf_com_address2     = companyAddress2Text.getText().toString();
            pdf_com_phone_no     = companyPhone;
            pdf_com_mobile_no    = companyPhone2;
            pdf_com_email        = companyEmailText.getText().toString().replaceAll("E-Mail : ", "").trim();
            pdf_com_website      = companyWebsiteText.getText().toString().replaceAll("Website : ", "").trim();
            pdf_com_contact_person = contactPersonText.getText().toString()
                    .replaceAll("Contact Person : ", "").trim();
            pdf_quo_header       = "GYM EQUIPMENT QUOTATION";
            pdf_quo_sr_no        = serialNumberText.getText().toString().trim();
            pdf_quo_date         = billDateText.getText().toString().trim();
            pdf_delivery_date    = deliveryDateText.getText().toString().trim();
            pdf_clie_name        = clientNameEdit.getText().toString().trim();
            pdf_clie_email       = clientEmailEdit.getText().toString().trim();
            pdf_clie_phone_no    = clientPhoneEdit.getText().toString().trim();
            pdf_clie_address     = clientAddressEdit.getText().toString().trim();
            pdf_clie_city        = clientCityEdit.getText().toString().trim();
            pdf_clie_gym_area    = gymAreaEdit.getText().toString().trim();
            pdf_quo_note         = noteEdit.getText().toString().trim();
            pdf_quo_dis_amt      = discountEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
            pdf_hike_percent     = hikeEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
            pdf_transport        = transportEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
            pdf_quo_total        = totalText.getText().toString().trim().replaceAll("[^.0-9]", "");
            pdf_tax_amount       = taxText.getText().toString().trim().replaceAll("[^.0-9]", "");
            pdf_dis_amount       = discountText.getText().toString().trim().replaceAll("[^.0-9]", "");
            pdf_packing_amount   = packingText.getText().toString().trim().replaceAll("[^.0-9]", "");
            pdf_insurance_amount = insuranceText.getText().toString().trim().replaceAll("[^.0-9]", "");

            File fTI = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
            if (fTI.exists()) {
                SharedPreferences pref3 = getSharedPreferences("Item", MODE_PRIVATE);
                if (!pref3.getString("item", "").isEmpty()) {
                    itemList = new ArrayList<>(itemStore.getItems(EBill.this));
                } else {
                    itemList = new ArrayList<>();
                }
            } else {
                itemList = new ArrayList<>();
            }

            // The network check comes before the field checks here, so offline taps show only the
            // banner.
            isOnline = NetworkUtils.isNetworkAvailable(getBaseContext());
            if (!isOnline) {
                offlineText.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                return;
            }
            offlineText.setVisibility(View.GONE);

            // ── Validation ────────────────────────────────────
            if (pdf_quo_date.isEmpty()) {
                Toast.makeText(EBill.this, "Select Date", Toast.LENGTH_SHORT).show();
                return;
            }
            if (pdf_delivery_date.isEmpty()) {
                Toast.makeText(EBill.this, "Select Delivery Date", Toast.LENGTH_SHORT).show();
                return;
            }
            if (pdf_quo_sr_no.isEmpty()) {
                Toast.makeText(EBill.this, "Enter Serial Number", Toast.LENGTH_SHORT).show();
                serialNumberText.requestFocus();
                return;
            }
            if (pdf_clie_phone_no.isEmpty()) {
                Toast.makeText(EBill.this, "Please select a client", Toast.LENGTH_SHORT).show();
                return;
            }
            if (itemList.isEmpty()) {
                Toast.makeText(EBill.this, "Please add atleast one item", Toast.LENGTH_SHORT).show();
                return;
            }

            if (bookedFlag.equals("1")) {
                buildItemsAndAct(itemList, "book");
                return;
            }
            // ── Re-check stock for each item on its delivery date ─
            String idsCsv = buildProductIdsCsv();
            // ids and dates both come from the store in the same order, so the n-th date belongs
            // to the n-th id.
            refreshStockForDate(buildDeliveryDatesCsv(), idsCsv);
        });

        // ── Items sort popup ──────────────────────────────────
        itemsMenuIcon = (ImageView) findViewById(WidgetIds.itemsMenu);
        itemsMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ── Load current items ────────────────────────────────────
                File fileSF = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
                if (fileSF.exists()) {
                    SharedPreferences prefSF = getSharedPreferences("Item", MODE_PRIVATE);
                    String itemData = prefSF.getString("item", "");
                    if (!itemData.isEmpty()) {
                        itemList = new ArrayList<>(itemStore.getItems(EBill.this));
                    } else {
                        itemList = new ArrayList<>();
                    }
                } else {
                    itemList = new ArrayList<>();
                }

                // ── Show popup or warning ─────────────────────────────────
                if (itemList.size() > 1) {
                    // Sorting needs at least two stored lines. With fewer lines the tap only shows
                    // a message.
                    showSortPopup();
                    return;
                }
                Toast.makeText(EBill.this,
                        "Please add at least two item",
                        Toast.LENGTH_SHORT).show();
            }
        });

        updateSwitch = (SwitchButton) findViewById(WidgetIds.updateSwitch);
        // Switching on sets booking mode and, with lines stored, merges duplicates, which
        // refetches stock on the delivery date. Switching off only changes the mode and rebuilds
        // the list. bookedFlag is never changed here.
        updateSwitch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                bookingMode = "1";
                saveButton.setVisibility(View.VISIBLE);

                if (new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml").exists()
                        && !getSharedPreferences("Item", MODE_PRIVATE).getString("item", "").isEmpty()) {
                    mergeDuplicateItems(formatDateToServer(
                            deliveryDateText.getText().toString().trim()));
                }
                return;
            }
            bookingMode = "0";
            saveButton.setVisibility(View.GONE);
            onLoadFinished();
        });

        // bookingMode is still "0" at this point, so the save button starts hidden until
        // fetchBill decides.
        if (bookingMode.equals("0")) {
            saveButton.setVisibility(View.GONE);
        } else if (bookingMode.equals("1")) {
            saveButton.setVisibility(View.VISIBLE);
        }

        // ── Show keyboard on touch ─────────────────────────────
        clientNameEdit.setOnTouchListener((view, event) -> {
            showKeyboardFor(clientNameEdit);
            // Each touch listener returns false, so the edit still receives the touch and takes
            // focus normally.
            return false;
        });
        clientEmailEdit.setOnTouchListener((view, event) -> {
            showKeyboardFor(clientEmailEdit);
            return false;
        });
        clientPhoneEdit.setOnTouchListener((view, event) -> {
            showKeyboardFor(clientPhoneEdit);
            return false;
        });
        clientAddressEdit.setOnTouchListener((view, event) -> {
            showKeyboardFor(clientAddressEdit);
            return false;
        });
        gymAreaEdit.setOnTouchListener((view, event) -> {
            showKeyboardFor(gymAreaEdit);
            return false;
        });

        discountEdit.setOnTouchListener((view, event) -> {
            showKeyboardFor(discountEdit);
            return false;
        });

        transportEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboardFor(transportEdit);
                return false;
            }
        });

        noteEdit.setOnTouchListener((view, event) -> {
            showKeyboardFor(noteEdit);
            return false;
        });

        // ── Swipe refresh ─────────────────────────────────────
        refreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh reloads company, customers and catalogue, and the bill only while
            // itemList is empty, so stored edits are kept.
            isOnline = NetworkUtils.isNetworkAvailable(getBaseContext());
            if (!isOnline) {
                offlineText.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                return;
            }
            offlineText.setVisibility(View.GONE);
            fetchCompanyDetails();
            fetchCustomers(userId);
            // With delDate still empty, the catalogue request goes out with an empty date.
            // Otherwise the shown delivery date is converted and used.
            if (delDate.isEmpty()) {
                fetchProductsByDate(delDate);
            } else {
                fetchProductsByDate(formatDateToServer(deliveryDateText.getText().toString().trim()));
            }
            if (itemList.isEmpty()) {
                fetchBill(BillId);
            }
        });

        // ── Initial full data load ────────────
        refreshLayout.post(() -> {
            // Runs after onCreate returns and the layout is attached. The spinner is set first and
            // cleared on the offline path.
            refreshLayout.setRefreshing(true);

            isOnline = NetworkUtils.isNetworkAvailable(getBaseContext());
            if (!isOnline) {
                offlineText.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                return;
            }
            offlineText.setVisibility(View.GONE);
            fetchCompanyDetails();
            fetchCustomers(userId);
            fetchBill(BillId);
        });

        // Bound last, but only used by fetchCompanyDetails, which runs from the posted load after
        // this line.
        companyList = (RecyclerView) findViewById(WidgetIds.companyList);
        companyList.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the offline banner is updated here; no data is reloaded.
        isOnline = NetworkUtils.isNetworkAvailable(getBaseContext());
        if (!isOnline) {
            offlineText.setVisibility(View.VISIBLE);
        } else {
            offlineText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStart and onResume both refresh the banner, so it is current after any return to the
        // screen.
        isOnline = NetworkUtils.isNetworkAvailable(getBaseContext());
        if (!isOnline) {
            offlineText.setVisibility(View.VISIBLE);
        } else {
            offlineText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers, so queued requests are no longer processed after the
        // screen goes away.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override protected void onStart() {
        super.onStart();
        // Same banner update as onResume, run earlier in the start sequence.
        isOnline = NetworkUtils.isNetworkAvailable(getBaseContext());
        if (!isOnline) { offlineText.setVisibility(View.VISIBLE); }
        else           { offlineText.setVisibility(View.GONE);    }
    }

    // ══════════════════════════════════════════════════════
    //  LISTENER CALLBACKS
    // ══════════════════════════════════════════════════════

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Requires the sort popup to have created itemTouchHelper. The drag goes to the helper of
        // the most recent sort adapter.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onEntrySaved(String productId, String position, String date) {
        // After a line is edited, rereads the store and refreshes stock for that one product at
        // its position. date arrives in dd/MM/yyyy form.
        itemList = new ArrayList<>(itemStore.getItems(this));
        fetchProductsForItem(formatDateToServer(date), productId, position);
    }

    @Override
    public void onLoadMore() {
        // Clears the customer flag so the add-customer popup can open again.
        customerPopupFlag = "";
    }

    @Override
    public void onItemSelected(String clientId, String name, String city, String address,
                               String email, String mobile, String value) {
        // Called both by the customer popups and by fetchBill. Rows with an empty value are
        // hidden, and their edit keeps its previous text.
        customerPopupFlag = "";
        // ── Refresh customer list from server ─────────────────
        fetchCustomers(userId);

        // The id is sent as cli_id, while name, phone and the rest are read back from the edits at
        // save time.
        pdf_clie_id = clientId;

        // ── Show all sections ─────────────────────────────────
        companyInfoRow1.setVisibility(View.VISIBLE);
        companyInfoRow2.setVisibility(View.VISIBLE);

        // ── Name row ──────────────────────────────────────────
        if (!name.isEmpty()) {
            clientNameRow.setVisibility(View.VISIBLE);
            clientNameEdit.setText(name);
        } else {
            clientNameRow.setVisibility(View.GONE);
        }

        // ── Email row ─────────────────────────────────────────
        if (!email.isEmpty()) {
            clientEmailRow.setVisibility(View.VISIBLE);
            clientEmailEdit.setText(email);
        } else {
            clientEmailRow.setVisibility(View.GONE);
        }

        // ── Address row ───────────────────────────────────────
        if (!address.isEmpty()) {
            clientAddressRow.setVisibility(View.VISIBLE);
            clientAddressEdit.setText(address);
        } else {
            clientAddressRow.setVisibility(View.GONE);
        }

        // ── City row ──────────────────────────────────────────
        if (!city.isEmpty()) {
            clientCityRow.setVisibility(View.VISIBLE);
            clientCityEdit.setText(city);
        } else {
            clientCityRow.setVisibility(View.GONE);
        }

        // ── Mobile row ────────────────────────────────────────
        if (!mobile.isEmpty()) {
            clientPhoneRow.setVisibility(View.VISIBLE);
            clientPhoneEdit.setText(mobile);
        } else {
            clientPhoneRow.setVisibility(View.GONE);
        }

        // ── Save to contacts if newly added ───────────────────
        if (value.equals("added") && userId.equalsIgnoreCase("1")) {
            // Contacts are written only for newly added customers, and only when the session user
            // id is "1".
            saveContactIfMissing(mobile, name);
        }
    }

    @Override
    public void onLoadStarted() {
        // Rereads the store and recomputes totals, without rebuilding the adapter.
        File fileSF = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (fileSF.exists()) {
            SharedPreferences prefSF = getSharedPreferences("Item", MODE_PRIVATE);
            String itemCartData = prefSF.getString("item", "");
            if (!itemCartData.isEmpty()) {
                itemList = new ArrayList<>(itemStore.getItems(this));
            } else {
                itemList = new ArrayList<>();
            }
        } else {
            itemList = new ArrayList<>();
        }
        // Uses the current modes, so a change made in a popup shows in the totals at once.
        recalculateTotals(quo_tax_type, quo_dis_type);
    }

    @Override
    public void onLoadFinished() {
        // Rebuilds the list and totals with no scroll.
        reloadItemList("");
    }

    @Override
    public void onSelectCompany(OrganisationModel details) {
        // Copies the chosen organisation into the company, tax, packing, insurance, bank and term
        // fields used by computeTotals and both saves. taxPercentage is taken as given, without
        // the numeric fallback in fetchCompanyDetails.
        pdfCompanyName      = details.getComName();
        companyGstNo        = details.getComGst();
        companyAddress1     = details.getComAddress_1();
        companyAddress2     = details.getComAddress_2();
        companyPhone        = details.getComPhone_1();
        companyPhone2       = details.getComPhone_2();
        companyEmail        = details.getComEmail();
        companyWebsite      = details.getComWebsite();
        companyContact      = details.getComCPerson();
        quotationPrefix     = details.getComBStart();
        taxPercentage       = details.getComTaxPer();
        packingPercentage   = details.getComPackingPer();
        insurancePercentage = details.getComInsurencePer();
        accountName         = details.getComBankAcName();
        accountNo           = details.getComBankAcNum();
        bankName            = details.getComBankName();
        ifscCode            = details.getComBankIfsc();
        micrCode            = details.getComBankMicr();
        branchName          = details.getComBankBranch();
        topTerm1            = details.getComTopterm_1();
        topTerm2            = details.getComTopterm_2();
        topTerm3            = details.getComTopterm_3();
        bottomTerm1         = details.getComBottomterm_1();
        bottomTerm2         = details.getComBottomterm_2();
        bottomTerm3         = details.getComBottomterm_3();
        bottomTerm4         = details.getComBottomterm_4();
        bottomTerm5         = details.getComBottomterm_5();
        bottomTerm6         = details.getComBottomterm_6();
        bottomTerm7         = details.getComBottomterm_7();
        bottomTerm8         = details.getComBottomterm_8();
        bottomTerm9         = details.getComBottomterm_9();
        bottomTerm10        = details.getComBottomterm_10();

        // The label prefixes here must match the strings the preview and save buttons remove
        // before sending.
        companyNameText.setText(pdfCompanyName);
        gstText.setText("Gst No.: " + companyGstNo);
        companyAddressText.setText(companyAddress1);
        companyAddress2Text.setText(companyAddress2);
        companyPhoneText.setText("P : " + companyPhone + ", " + companyPhone2);
        companyMobileText.setText("M : " + companyPhone2);
        companyEmailText.setText("E-Mail : " + companyEmail);
        companyWebsiteText.setText("Website : " + companyWebsite);
        contactPersonText.setText("Contact Person : " + companyContact);

        // ── Cache terms to SharedPreferences ──────────────────
        SharedPreferences.Editor ed = getSharedPreferences("teraSession", MODE_PRIVATE).edit();
        // Terms are cached in the session preferences under topterm_ and bottomterm_ keys, which
        // differ from the JSON key names.
        ed.putString("topterm_1",    topTerm1);
        ed.putString("topterm_2",    topTerm2);
        ed.putString("topterm_3",    topTerm3);
        ed.putString("bottomterm_1", bottomTerm1);
        ed.putString("bottomterm_2", bottomTerm2);
        ed.putString("bottomterm_3", bottomTerm3);
        ed.putString("bottomterm_4", bottomTerm4);
        ed.putString("bottomterm_5", bottomTerm5);
        ed.putString("bottomterm_6", bottomTerm6);
        ed.putString("bottomterm_7", bottomTerm7);
        ed.putString("bottomterm_8", bottomTerm8);
        ed.putString("bottomterm_9", bottomTerm9);
        ed.putString("bottomterm_10", bottomTerm10);
        ed.apply();

        // ── Recalculate totals ────────────────────────────────
        recalculateTotals(quo_tax_type, quo_dis_type);
    }

    @Override
    public void onLoadFailed() {
        // Clears the product popup flag so the fetch button can open it again.
        productPopupFlag = "";
    }

    @Override
    public void onSortChanged(String mode) {
        // Any non-empty mode makes the popup's dismiss listener rebuild the main list.
        sortState = mode;
    }

    // ══════════════════════════════════════════════════════
    //  DATE PICKERS
    // ══════════════════════════════════════════════════════

    public void showBillDatePicker(TextView textView) {
        // Opens on today's date, not on the date already in textView.
        final Calendar c = Calendar.getInstance();
        int mYear  = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay   = c.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(this,
                AlertDialog.THEME_HOLO_DARK,
                (view, year, month, dayOfMonth) -> {
                    // Calendar months start at 0, so month is incremented. Day and month are
                    // zero-padded into dd/MM/yyyy, so day 5 of the third month gives "05/03/"
                    // followed by the year.
                    int monthValue = month + 1;
                    String day   = (dayOfMonth < 10) ? "0" + dayOfMonth : "" + dayOfMonth;
                    String mon   = (monthValue < 10) ? "0" + monthValue : "" + monthValue;
                    String dateString = day + "/" + mon + "/" + year;
                    textView.setText(dateString);

                    // ── Refresh product list for selected date ─────
                    fetchProductsByDate(formatDateToServer(dateString));

                    // Refetches the catalogue for the new date. With lines stored, it also merges
                    // duplicates, which refreshes every line's stock and date.
                    if (new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml").exists()
                            && !getSharedPreferences("Item", MODE_PRIVATE).getString("item", "").isEmpty()) {
                        mergeDuplicateItems(formatDateToServer(dateString));
                    }
                }, mYear, mMonth, mDay).show();
    }

    /**
     * Formats the picked date the same way as showBillDatePicker, but only sets the text. Nothing
     * is fetched or merged.
     */
    public void showDatePicker(TextView textView) {
        final Calendar c = Calendar.getInstance();
        int mYear  = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay   = c.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(this,
                AlertDialog.THEME_HOLO_DARK,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int day) {
                        int monthValue = month + 1;
                        String dayStr  = (day < 10) ? "0" + day : "" + day;
                        String monStr  = (monthValue < 10) ? "0" + monthValue
                                : "" + monthValue;
                        String dateString = dayStr + "/" + monStr + "/" + year;
                        textView.setText(dateString);
                    }
                }, mYear, mMonth, mDay).show();
    }

    /**
     * Joins each stored line's date, converted to yyyy-MM-dd, with commas in store order. An empty
     * or missing store gives "". A date that does not parse goes in unchanged.
     */
    private String buildDeliveryDatesCsv() {
        StringBuilder sb = new StringBuilder();

        List<PItemModel> itemList = new ArrayList<>();
        ItemStorage storage = new ItemStorage();

        File f = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (f.exists() && !getSharedPreferences("Item", MODE_PRIVATE).getString("item", "").equals("")) {
            itemList = storage.getItems(this);
        }

        for (int i = 0; i < itemList.size(); i++) {
            PItemModel cart = itemList.get(i);
            // The last entry gets no trailing comma, so two lines give "d1,d2".
            if (i == itemList.size() - 1) {
                sb.append(formatDateToServer(cart.getItemCurDate()));
            } else {
                sb.append(formatDateToServer(cart.getItemCurDate()));
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Joins stored ids with commas in store order, such as "7,9,12". Duplicates are kept, and an
     * empty store gives "".
     */
    private String buildProductIdsCsv() {
        StringBuilder sb = new StringBuilder();

        List<PItemModel> itemList = new ArrayList<>();
        ItemStorage storage = new ItemStorage();

        File f = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");

        if (f.exists() && !getSharedPreferences("Item", MODE_PRIVATE).getString("item", "").equals("")) {
            itemList = storage.getItems(this);
        }

        for (int i = 0; i < itemList.size(); i++) {
            PItemModel cart = itemList.get(i);
            if (i == itemList.size() - 1) {
                sb.append(cart.getItemId());
            } else {
                sb.append(cart.getItemId());
                sb.append(",");
            }
        }

        return sb.toString();
    }

    /**
     * Filters and reorders the active item list based on the server-returned
     * list of product IDs. Products not in the list are removed;
     * order is reassigned to match the list order.
     *
     * @param productIds Ordered list of product IDs from server
     * @param pd         ProgressDialog to dismiss after completion
     */
    private void applyProductFilter(List<String> productIds, ProgressDialog pd) {
        // The current lines are read before the clear, and a separate ItemStorage then writes them
        // back in the new order.
        ItemStorage storage = new ItemStorage();
        List<PItemModel> currentList = new ArrayList<>(itemStore.getItems(this));

        // Clear existing stored items before rebuilding
        SharedPreferences prefs = getSharedPreferences("Item", MODE_PRIVATE);
        // clear() removes every key in the file, the "type" marker included.
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();

        // Add items in the order provided by the server
        for (int i = 0; i < productIds.size(); i++) {
            // The nested loops follow the server's order: ids [9, 7] over stored [7, 9] are stored
            // as [9, 7]. A stored id the server omits is dropped, and an id listed twice is added
            // twice.
            String productId = productIds.get(i);
            for (int j = 0; j < currentList.size(); j++) {
                PItemModel item = currentList.get(j);
                if (productId.equals(item.getItemId())) {
                    storage.addItem(this, item);
                }
            }
        }

        // Reload filtered list
        itemList = new ArrayList<>(itemStore.getItems(this));
        sortAdapter = new SortItemAdapter(this, itemList,
                this, this, "Auto");
        DragCallback dragCallback = new DragCallback(sortAdapter);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(sortRecycler);
        sortRecycler.setAdapter(sortAdapter);

        // Marks the store as rewritten, so closing the popup rebuilds the main list.
        sortState = "find";
        pd.dismiss();
    }

    private void fetchSortedProducts(String productId) {
        // Sends the stored ids and collects the order the server returns; rows without "id" are
        // skipped. On error only the dialog closes, leaving the popup's auto list empty and the
        // store untouched.
        List<String> productIds = new ArrayList<>();
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.show();

        Request jsonArrayRequest = new JsonArrayRequest(
                "https://app-backend.example/api/product_sort.php?product_id=" + productId + "&org_id=" + orgIdCompany,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSONArray array = response;
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                JSONObject jsonObj = array.getJSONObject(i);
                                productIds.add(jsonObj.getString("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // ── Apply filter and reorder ──────────────────
                        applyProductFilter(productIds, pd);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                    }
                }
        );

        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override public int getCurrentTimeout() { return 50000; }
            @Override public int getCurrentRetryCount() { return 50000; }
            @Override public void retry(VolleyError error) throws VolleyError { throw error; }
        });

        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * Same fields as saveBillUpdate but with status "book". Errors close the dialog with a
     * message.
     */
    private void saveBillForBooking() {

        // pdfProductDetails must already be built, and buildItemsAndAct sets it just before
        // calling here.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait, Bill Data save for booking");
        progressDialog.show();

        // 1 = POST
        Request sr = new StringRequest(
                Request.Method.POST,
                "https://app-backend.example/api/edit_bill.php",
                response -> {
                    // Success handling matches saveBillUpdate: clear the whole store, show the
                    // message, open VBill with the returned id.
                    progressDialog.dismiss();
                    JsonResponseParser parser = new JsonResponseParser(response);
                    JSONObject objClient = parser.parse();
                    try {
                        if (objClient.getString("error").equals("false")) {
                            SharedPreferences pref_c = getSharedPreferences("Item", MODE_PRIVATE);
                            SharedPreferences.Editor editor_c = pref_c.edit();
                            editor_c.clear();
                            editor_c.apply();

                            Toast.makeText(EBill.this, objClient.getString("msg"), Toast.LENGTH_SHORT).show();

                            // ── Open the updated bill ─────────────────────────────
                            Intent vPI = new Intent(EBill.this, VBill.class);
                            vPI.putExtra("billId", objClient.getString("id"));
                            startActivity(vPI);

                        } else {
                            Toast.makeText(EBill.this, objClient.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(EBill.this, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The fields match saveBillUpdate except status, and packing and insurance follow
                // the same check-box rule.
                params.put("id",                   BillId);
                params.put("log_entry",            "entry");
                params.put("status",               "book");
                params.put("u_id",                 userId);
                params.put("com_name",             pdf_com_name);
                params.put("com_tax_no",           pdf_com_gst_no);
                params.put("com_add1",             pdf_com_address);
                params.put("com_add2",             pdf_com_address2);
                params.put("com_phn_no",           pdf_com_phone_no);
                params.put("com_mob_no",           pdf_com_mobile_no);
                params.put("com_email",            pdf_com_email);
                params.put("com_website",          pdf_com_website);
                params.put("com_cont_person",      pdf_com_contact_person);
                params.put("quo_header",           pdf_quo_header);
                params.put("quo_sr_no",            pdf_quo_sr_no);
                params.put("quo_date",             formatDateToServer(pdf_quo_date));
                params.put("quo_delivery_date",    formatDateToServer(pdf_delivery_date));
                params.put("cli_id",               pdf_clie_id);
                params.put("cli_name",             pdf_clie_name);
                params.put("cli_email",            pdf_clie_email);
                params.put("cli_phone_no",         pdf_clie_phone_no);
                params.put("cli_address",          pdf_clie_address);
                params.put("cli_city",             pdf_clie_city);
                params.put("cli_gym_area",         pdf_clie_gym_area);
                params.put("quo_note",             pdf_quo_note);
                params.put("prodDetails",          pdfProductDetails);
                params.put("account_name",         accountName);
                params.put("account_no",           accountNo);
                params.put("bank_name",            bankName);
                params.put("ifsc_code",            ifscCode);
                params.put("micr_code",            micrCode);
                params.put("branch",               branchName);
                params.put("quo_tax_1",            quo_tax_type);
                params.put("quo_tax_v_1",          taxPercentage);
                params.put("quo_dis_type",         quo_dis_type);
                params.put("quo_dis_amt",          pdf_quo_dis_amt);
                params.put("hike_percentage",      pdf_hike_percent);
                params.put("transport_charges",    pdf_transport);
                params.put("tax_amount",           pdf_tax_amount);
                params.put("discount_amount",      pdf_dis_amount);
                params.put("pack_persent_1",       packingEnabled   ? packingPercentage   : "0");
                params.put("pack_amount_1",        packingEnabled   ? pdf_packing_amount  : "0");
                params.put("ins_percent",          insuranceEnabled ? insurancePercentage : "0");
                params.put("ins_amt",              insuranceEnabled ? pdf_insurance_amount: "0");
                params.put("quo_total",            pdf_quo_total);
                params.put("org_id",               orgIdCompany);
                return params;
            }
        };

        // Same one-attempt, 50-second policy as the other requests.
        sr.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() { return 50000; }
            @Override
            public int getCurrentRetryCount() { return 50000; }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        getRequestQueue().add(sr);
    }
}
