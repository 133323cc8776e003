/*
 * Builds a quotation from a locally stored item list, prices it, and posts it to a web service as
 * a continued, saved or booked bill. The item list lives in the "Item" shared preferences through
 * ItemStorage. Most methods reload itemList from there before acting. Stock queries write fresh
 * stock figures back into storage, then refreshItemList rebuilds the adapter and recalculateTotals
 * redraws the totals. Organisation, customer and product data arrive through Volley requests
 * started after layout and on pull to refresh. The submit buttons copy view text into the quote
 * fields, then submitItems encodes the items and hands off to one of three submit methods.
 */
package com.talvaza.crestfitnessapp.quotation.activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;


import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.talvaza.crestfitnessapp.bill.activity.VBill;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.snackbar.Snackbar;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talvaza.crestfitnessapp.add_customer.CliModel;
import app.adapters.CustomerPopupManager;
import app.adapters.ItemListener;

import edit.ItemEditActivity;

import com.talvaza.crestfitnessapp.item.pitem.PItemModel;

import com.talvaza.crestfitnessapp.organisation.Organisation;
import com.talvaza.crestfitnessapp.organisation.OrganisationAdapter;
import com.talvaza.crestfitnessapp.organisation.OrganisationModel;

import app.product.history.EntrySaveListener;
import app.product.history.ListCallback;
import app.product.history.ProductSearchPopup;
import app.product.history.StockAdapter;

import app.ids.DimenIds;
import app.ids.LayoutIds;
import app.ids.StringIds;
import app.ids.StyleIds;
import app.ids.WidgetIds;

import sorting.DragCallback;
import sorting.DragStartListener;
import sorting.SortChangeListener;
import sorting.SortItemAdapter;

import storage.ItemStorage;

import util.JsonResponseParser;
import util.NetworkUtils;
import util.OnSwipeTouchListener;

public class EQuotation extends AppCompatActivity implements ListCallback, ItemListener, EntrySaveListener,
        DragStartListener, SortChangeListener, Organisation {
    TextView gstText;
    TextView addressText;
    LinearLayout taxTypeLayout;
    RecyclerView orgRecycler;
    TextView addressLine2Text;
    RadioButton discountIncludedRadio;
    TextView phoneText;
    RadioButton discountExcludedRadio;
    TextView mobileText;
    TextView emailText;
    LinearLayout packingLayout;
    TextView websiteText;
    LinearLayout insuranceLayout;
    TextView contactPersonText;
    LinearLayout discountLayout;
    EditText gymAreaEdit;
    LinearLayout taxLayout;
    EditText noteEdit;
    LinearLayout hikeLayout;
    EditText clientNameEdit;
    TextView subtotalText;
    EditText clientEmailEdit;
    TextView discountText;
    EditText clientPhoneEdit;
    TextView taxableAmountText;
    EditText clientAddressEdit;
    TextView taxText;
    EditText clientCityEdit;
    TextView grandTotalText;
    LinearLayout clientNameLayout;
    TextView insuranceAmountText;
    LinearLayout clientEmailLayout;
    TextView packingText;
    LinearLayout clientPhoneLayout;
    EditText discountEdit;
    LinearLayout clientAddressLayout;
    EditText hikeEdit;
    LinearLayout clientCityLayout;
    TextView hikeLabel;
    LinearLayout gymAreaLayout;
    EditText transportEdit;
    Button searchButton;
    LinearLayout itemsLayout;
    TextView clearAllText;
    LinearLayout clientInfoLayout;
    /**
     * Checked sets bookingMode to "1", which shows bookButton and turns on the stock checks
     * against quantities; unchecked sets it back to "0".
     */
    SwitchButton modeSwitch;
    LinearLayout contactInfoLayout;
    ImageView sortButton;
    Drawable searchIcon;
    TextView offlineText;
    /**
     * Replaced by a fresh StockAdapter on each list rebuild, and it receives bookingMode and the
     * markup percent. A reference kept from before a rebuild points at the old adapter.
     */
    StockAdapter itemAdapter;
    SwipeRefreshLayout refreshLayout;
    RecyclerView itemRecycler;
    /**
     * Last result of NetworkUtils.isConnected. It is refreshed on start, resume and restart, and
     * before each submit.
     */
    boolean online;
    /**
     * Opened by the search button only when selectedProducts is non-empty, and guarded by
     * pendingCall so it opens once at a time.
     */
    ProductSearchPopup productSearchPopup;
    NestedScrollView scrollView;
    CheckBox packingCheck;
    CheckBox insuranceCheck;
    String todayDate;
    /**
     * Rebuilt together with cameraController in initCameraViews; the earlier source is released
     * first.
     */
    BarcodeDetector barcodeDetector;
    CameraSource cameraController;
    /**
     * Attached to the sort popup's list, not to the main list. onStartDrag uses it, so it must be
     * set by showItemSortPopup before any drag starts.
     */
    ItemTouchHelper itemTouchHelper;
    /**
     * Opened only by openCamera, and only when null; onDestroy releases it and sets it back to
     * null.
     */
    Camera camera;
    /**
     * Adapter of the sort popup; applySortedItems and the mode radios replace it with a new one
     * each time.
     */
    SortItemAdapter productAdapter;
    RecyclerView productRecycler;
    /**
     * Reads and writes the item list kept in the "Item" preferences. It is created in onCreate,
     * and the helpers that use it run only after that.
     */
    ItemStorage itemStore;
    /**
     * Taken from the session key "uId" and sent as u_id; it also chooses whose customers
     * loadCustomers fetches.
     */
    String userId;
    String userName;
    String userMobile;
    /**
     * Session key "uLDate"; onCreate fills it with today's date when it is missing.
     */
    String lastLoginDate;
    Button saveButton;
    Button continueButton;
    Button bookButton;
    /**
     * Shows the next bill number, or the returned id after a continue. The submit buttons read it
     * back as quo_sr_no.
     */
    TextView billNoText;
    TextView dateText;
    TextView addClientText;
    TextView deliveryDateText;
    TextView clientPickText;
    TextView gymDateText;
    /**
     * Shows the add-client and pick-client popups; the chosen client comes back through
     * onItemSelected.
     */
    CustomerPopupManager clientPicker;
    RadioButton taxIncludedRadio;
    TextView companyNameText;
    RadioButton taxExcludedRadio;
    boolean done = false;
    private RequestQueue requestQueue;
    /**
     * One entry per stored item: "1" for an empty price and "0" otherwise. It is rebuilt on each
     * save tap, and any "1" stops the save.
     */
    List<String> priceFlags = new ArrayList<>();
    /**
     * In-memory copy of the stored items. Its positions match storage positions only right after a
     * reload, which is why most handlers reload it first.
     */
    List<PItemModel> itemList = new ArrayList<>();
    /**
     * Replaced by an empty list when loadCustomers starts, so the client picker sees no clients
     * until the reply has been read.
     */
    private List<CliModel> customers = new ArrayList<>();
    /**
     * Either "" or "Called". "Called" blocks the client popups from opening twice; onItemSelected
     * and onLoadMore set it back to "".
     */
    String dialogState = "";
    String scanState = "";
    /**
     * Organisation id from the session, added to every request URL and form body.
     */
    String orgId = "";
    /**
     * Products available on the delivery date, replaced on each loadProductsByDate. The search
     * popup and the right-swipe editor open only when it is non-empty.
     */
    List<PItemModel> selectedProducts = new ArrayList<>();
    /**
     * The org fields down to contactPersonRaw hold one organisation's details.
     * loadOrganizationDetails leaves the last row's values in them, and onSelectCompany sets the
     * chosen organisation.
     */
    String orgCompanyName = "";
    String orgGst = "";
    String orgAddress = "";
    String orgAddress2 = "";
    String phone1 = "";
    String phone2 = "";
    String orgEmail = "";
    String orgWebsite = "";
    String contactPersonRaw = "";
    /**
     * The last used bill number; the number shown for the new bill is this plus one.
     */
    String lastBillNo = "";
    /**
     * Tax percent as text. recalculateTotals writes "18.0" here when it is empty, so that value is
     * also what gets sent.
     */
    String taxPercent = "";
    /**
     * Set to "0" by loadOrganizationDetails when the server value is missing or not above zero.
     */
    String packingPercent = "";
    String insurancePercent = "";
    /**
     * Written by recalculateTotals from the raw transport text and by the submit buttons with
     * digits and points only, so its form depends on which ran last.
     */
    String transportCharges = "";
    String accountName = "";
    String accountNo = "";
    String bankName = "";
    String ifscCode = "";
    String micrCode = "";
    String branchName = "";
    /**
     * Read from the company name view at submit time. An empty value is replaced by a fixed
     * default in submitUnbookedBill and submitBill.
     */
    String companyName = "";
    /**
     * The quote fields from here to quoteNote are snapshots taken by a submit button just before
     * submitItems. The submit methods send these snapshots, not the live views.
     */
    String quoteGstNo = "";
    String quoteAddress1 = "";
    String quoteAddress2 = "";
    String quotePhone1 = "";
    String quotePhone2 = "";
    String quoteEmail = "";
    String quoteWebsite = "";
    String quoteContactPerson = "";
    String quoteTitle = "";
    String quoteSerialNo = "";
    String quoteDate = "";
    String quoteDeliveryDate = "";
    String quoteGymDate = "";
    String quoteClientId = "";
    String quoteClientName = "";
    String quoteClientEmail = "";
    String quoteClientPhone = "";
    String quoteClientAddress = "";
    String quoteClientCity = "";
    String quoteClientArea = "";
    String quoteNote = "";
    /**
     * The amount fields from here to insuranceAmount hold digits and points copied from views, so
     * a shown "4,500" is sent as "4500".
     */
    String discountValue = "";
    String quoteTotal = "";
    String taxValue = "";
    String discountTotal = "";
    String hikePercent = "";
    /**
     * Item records built by submitItems and sent as prodDetails; it must be filled before any
     * submit method runs.
     */
    String productDetails = "";
    /**
     * "0" until submitItems finds a booked item dated differently from the quote date; then "1".
     */
    String multiDeliveryFlag = "0";
    String packingAmount = "";
    String insuranceAmount = "";
    /**
     * "excluded" adds tax on top, "included" takes it out of the amount, and "" (after the clear
     * link) means no tax.
     */
    String taxType = "excluded";
    /**
     * "included" treats the discount entry as a flat amount, and "excluded" treats it as a percent
     * of the subtotal.
     */
    String discountType = "included";
    /**
     * "Called" while the product search popup is open. onLoadFailed clears it.
     */
    String pendingCall = "";
    /**
     * "0" or "1", set by modeSwitch and passed to StockAdapter, the search popup and the item
     * editor. In "1" loadProductDetails checks quantities against stock.
     */
    String bookingMode = "0";
    /**
     * Empty until the server returns an id. Empty sends the add request; otherwise the edit
     * request carries this id.
     */
    String billIdValue = "";
    /**
     * Mirrors packingCheck and starts true like the checkbox. When false, packing adds nothing and
     * is sent as "0".
     */
    boolean packingSelected = true;
    boolean insuranceSelected = true;
    /**
     * Non-empty means the sort popup changed storage order; its dismiss listener then rebuilds the
     * main list.
     */
    String sortState = "";
    /**
     * Rows from the organisation request, shown in orgRecycler; a tap on a row comes back through
     * onSelectCompany.
     */
    List<OrganisationModel> orgList = new ArrayList<>();
    /**
     * The terms fields are copied from the organisation and written to the session preferences
     * under topterm_ and bottomterm_ keys.
     */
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
    /**
     * Set to "Not Available" by loadStockByDate when any quantity exceeds stock; it is read once
     * after all rows are handled.
     */
    String stockStatus = "";

    /**
     * Lowercases the text, splits it on single spaces and uppercases the first letter of each
     * non-empty word, so "gYM owner" becomes "Gym Owner". A space goes before every later
     * non-empty word, so a leading space stays as one space: " gym" gives " Gym". A null argument
     * throws, which is why onCreate checks userName first.
     */
    public static String toTitleCase(String s) {
        String[] stringArray = s.toLowerCase().split(" ");

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < stringArray.length; i++) {
            String tempString = stringArray[i];

            // Testing the word's length keeps runs of spaces from producing runs of separators:
            // "gym  owner" splits into "gym", "" and "owner" and still yields one space.
            if (i > 0 && tempString.length() > 0)
                builder.append(" ");

            // Repeated spaces give empty words, which have no first letter to capitalize.
            if (tempString.length() > 0) {
                builder.append(tempString.substring(0, 1).toUpperCase() + tempString.substring(1));
            }
        }
        return builder.toString();
    }

    /**
     * Turns day/month/year text into year-month-day text, DD/MM/YYYY into YYYY-MM-DD, for the
     * server. Text that fails to parse is returned unchanged, so a value already in year-month-day
     * form passes through as is. Several callers convert the same date twice and rely on this.
     * Parsing is lenient, so an out-of-range day rolls into the next month instead of failing.
     */
    public static String toIsoDate(String dateToConvert) {
        Date date = null;
        // New formatters are made on each call, since SimpleDateFormat keeps parsing state and is
        // not shared between threads.
        DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = inputFormat.parse(dateToConvert);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            return outputFormat.format(date);
        } else {
            return dateToConvert;
        }
    }

    //========================================loadStockByDate========================================
    private void loadStockByDate(String date, String productId) {
        stockStatus = "";
        refreshLayout.setRefreshing(true);
        String url = "https://quotes-api.example/api/product_by_date.php?product_date=" + date
                + "&product_id=" + productId + "&org_id=" + orgId;
        Request<JSONArray> ja = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each response row is matched to a stored item by id. The item's own fields are
                // copied across, so only the stock figures change. A row that fails to parse is
                // skipped and leaves its item as it was.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jobj = response.getJSONObject(i);
                        String stockBal = jobj.getString("stock_bal");
                        String nextStock2 = "0";
                        String stock;
                        if (stockBal != null) {
                            stock = jobj.getString("stock_bal");
                        } else {
                            stock = "0";
                        }
                        String nextStock;
                        // The server sends the word "null" for missing figures. Stock counts then
                        // become "0" and dates "N/A", so the list never shows the raw word.
                        if (jobj.getString("next_stock") != null && !jobj.getString("next_stock").equals("null")) {
                            nextStock = jobj.getString("next_stock");
                        } else {
                            nextStock = "0";
                        }
                        String nextAvl = jobj.getString("next_avl");
                        String nextAvailable2 = "N/A";
                        String nextAvailable;
                        if (nextAvl != null && !jobj.getString("next_avl").equals("null")) {
                            nextAvailable = jobj.getString("next_avl");
                        } else {
                            nextAvailable = "N/A";
                        }
                        if (jobj.getString("next_stock2") != null && !jobj.getString("next_stock2").equals("null")) {
                            nextStock2 = jobj.getString("next_stock2");
                        }
                        if (jobj.getString("next_avl2") != null && !jobj.getString("next_avl2").equals("null")) {
                            nextAvailable2 = jobj.getString("next_avl2");
                        }
                        // findItemIndex reads storage again and returns the last index with this
                        // id. itemList must list the same items in the same order, which the book
                        // button ensures by reloading it just before.
                        int itemIndex = findItemIndex(jobj.getString("id"));
                        if (itemIndex != -1) {
                            PItemModel cartItem = itemList.get(itemIndex);
                            // The quantity must be whole-number text. A stock value that is not a
                            // number counts as 0, so any positive quantity then falls into the
                            // short branch.
                            int qty = Integer.valueOf(cartItem.getItemQty());
                            int s = 0;
                            try {
                                s = Integer.parseInt(stock);
                            } catch (NumberFormatException e) {
                            }
                            // The earlier quantity and date fall back to the current ones when
                            // none were kept, so a zeroed row can still show what was asked for.
                            String previousQuantity = cartItem.getItemLastQty() != null && !cartItem.getItemLastQty().isEmpty()
                                    ? cartItem.getItemLastQty() : cartItem.getItemQty();
                            String previousDate = cartItem.getItemLastDate() != null && !cartItem.getItemLastDate().isEmpty()
                                    ? cartItem.getItemLastDate() : cartItem.getItemCurDate();
                            // Three cases. A quantity from 1 up to stock is kept with fresh stock.
                            // A positive quantity above stock is zeroed, flagged for display with
                            // its earlier quantity and date, and blocks the booking. A zero
                            // quantity is stored as "0". With stock 5, quantity 5 is kept and
                            // quantity 6 is zeroed.
                            if (qty > 0 && qty <= s) {
                                PItemModel j = new PItemModel(cartItem.getItemId(), cartItem.getItemModel(), cartItem.getItemCode(),
                                        cartItem.getItemImage_1(), cartItem.getItemName(), cartItem.getItemDesc_1(), stock,
                                        cartItem.getItemSPrice(), cartItem.getItemQty(), cartItem.getItemColor(), nextStock,
                                        nextAvailable, cartItem.getItemCurDate(), nextStock2, nextAvailable2,
                                        cartItem.getDealer_P(), cartItem.getAgency_P(), cartItem.getGeneral_P(),
                                        cartItem.getOffer_P(), cartItem.getItemImageList());
                                // The index is looked up again in storage before writing, so the
                                // write goes only to a position that still holds this id.
                                if (findItemIndex(cartItem.getItemId()) != -1) {
                                    itemStore.updateItem(EQuotation.this, j, itemIndex);
                                }
                            } else if (qty > 0) {
                                stockStatus = "Not Available";
                                PItemModel j = new PItemModel(cartItem.getItemId(), cartItem.getItemModel(), cartItem.getItemCode(),
                                        cartItem.getItemImage_1(), cartItem.getItemName(), cartItem.getItemDesc_1(), stock,
                                        cartItem.getItemSPrice(), "0", cartItem.getItemColor(), nextStock, nextAvailable,
                                        cartItem.getItemCurDate(), nextStock2, nextAvailable2, cartItem.getItemImageList(),
                                        previousQuantity, previousDate, "display");
                                if (findItemIndex(cartItem.getItemId()) != -1) {
                                    itemStore.updateItem(EQuotation.this, j, itemIndex);
                                }
                            } else {
                                PItemModel j = new PItemModel(cartItem.getItemId(), cartItem.getItemModel(), cartItem.getItemCode(),
                                        cartItem.getItemImage_1(), cartItem.getItemName(), cartItem.getItemDesc_1(), stock,
                                        cartItem.getItemSPrice(), "0", cartItem.getItemColor(), nextStock, nextAvailable,
                                        cartItem.getItemCurDate(), nextStock2, nextAvailable2,
                                        cartItem.getDealer_P(), cartItem.getAgency_P(), cartItem.getGeneral_P(),
                                        cartItem.getOffer_P(), cartItem.getItemImageList());
                                if (findItemIndex(cartItem.getItemId()) != -1) {
                                    itemStore.updateItem(EQuotation.this, j, itemIndex);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The spinner stops only after every row is handled, and only then is the booking
                // decision made.
                refreshLayout.setRefreshing(false);
                // One short item stops the booking. The screen scrolls to the top, the phone
                // vibrates for one second, and the list is redrawn from storage with the zeroed
                // quantities so the user can fix them.
                if (stockStatus.equals("Not Available")) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, 0);
                        }
                    });
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(1000L);
                    refreshItemList("");
                } else {
                    // With every quantity within stock, booking goes ahead with itemList as the
                    // book button loaded it.
                    submitItems(itemList, "book");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed stock request only stops the spinner: nothing is booked and no message
                // is shown.
                refreshLayout.setRefreshing(false);
            }
        });
        // Timeout is 50 seconds. retry rethrows the error at once, so a timeout or failure is
        // reported on the first attempt and the retry count is never reached. Every request in
        // this class uses this same policy.
        ja.setRetryPolicy(new RetryPolicy() {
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
        // All requests share the one queue from getRequestQueue, which onDestroy stops.
        getRequestQueue().add(ja);
    }

    //========================================findItemIndexAt========================================
    private int findItemIndexAt(String id, String pos) {
        List<PItemModel> items = new ArrayList<>();
        ItemStorage storage = new ItemStorage();
        // Storage is read only when the preferences file exists and its "item" text is non-empty;
        // otherwise the list stays empty and the result is -1. The same guard comes before most
        // storage reads in this class.
        boolean exists = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml").exists();
        if (exists && !getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "").isEmpty()) {
            items = storage.getItems(getBaseContext());
        }
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemId().equals(id) && String.valueOf(i).equals(pos)) {
                index = i;
            }
        }
        return index;
    }

    //========================================findItemIndex========================================
    private int findItemIndex(String id) {
        List<PItemModel> items = new ArrayList<>();
        ItemStorage storage = new ItemStorage();
        boolean exists = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml").exists();
        if (exists && !getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "").isEmpty()) {
            items = storage.getItems(this);
        }
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemId().equals(id)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Posts the quotation with status "unbook" for the continue button and stays on this screen.
     * With no bill id yet it posts to the add endpoint; afterwards it posts to the edit endpoint
     * with the saved id, so tapping continue again updates the same bill. All values come from the
     * quote fields set by the button and from productDetails, which submitItems builds first.
     */
    private void submitUnbookedBill() {
        // An empty company name is replaced by a fixed default, and the field keeps that default
        // for later submits.
        if (companyName.isEmpty()) {
            companyName = "Demo Gym Co";
        }

        // The progress dialog is dismissed in both the success and the error listener.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Generating Bill");
        progressDialog.show();

        String url = billIdValue.isEmpty() ? "https://quotes-api.example/api/add_bill.php"
                : "https://quotes-api.example/api/edit_bill.php";

        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!billIdValue.isEmpty()) {
            builder.appendQueryParameter("id", billIdValue);
            builder.appendQueryParameter("log_entry", "");
            builder.appendQueryParameter("status", "unbook");
        } else {
            builder.appendQueryParameter("status", "unbook");
        }
        builder.appendQueryParameter("u_id", userId);
        builder.appendQueryParameter("com_name", companyName);
        builder.appendQueryParameter("com_tax_no", quoteGstNo);
        builder.appendQueryParameter("com_add1", quoteAddress1);
        builder.appendQueryParameter("com_add2", quoteAddress2);
        builder.appendQueryParameter("com_phn_no", quotePhone1);
        builder.appendQueryParameter("com_mob_no", quotePhone2);
        builder.appendQueryParameter("com_email", quoteEmail);
        builder.appendQueryParameter("com_website", quoteWebsite);
        builder.appendQueryParameter("com_cont_person", quoteContactPerson);
        builder.appendQueryParameter("quo_header", quoteTitle);
        builder.appendQueryParameter("quo_sr_no", quoteSerialNo);
        builder.appendQueryParameter("quo_date", toIsoDate(quoteDate));
        builder.appendQueryParameter("quo_delivery_date", toIsoDate(quoteDeliveryDate));
        builder.appendQueryParameter("gym_date", toIsoDate(quoteGymDate));
        builder.appendQueryParameter("cli_id", quoteClientId);
        builder.appendQueryParameter("cli_name", quoteClientName);
        builder.appendQueryParameter("cli_email", quoteClientEmail);
        builder.appendQueryParameter("cli_phone_no", quoteClientPhone);
        builder.appendQueryParameter("cli_address", quoteClientAddress);
        builder.appendQueryParameter("cli_city", quoteClientCity);
        builder.appendQueryParameter("cli_gym_area", quoteClientArea);
        builder.appendQueryParameter("quo_note", quoteNote);
        builder.appendQueryParameter("prodDetails", productDetails);
        builder.appendQueryParameter("account_name", accountName);
        builder.appendQueryParameter("account_no", accountNo);
        builder.appendQueryParameter("bank_name", bankName);
        builder.appendQueryParameter("ifsc_code", ifscCode);
        builder.appendQueryParameter("micr_code", micrCode);
        builder.appendQueryParameter("branch", branchName);
        builder.appendQueryParameter("quo_tax_1", taxType);
        builder.appendQueryParameter("quo_tax_v_1", taxPercent);
        builder.appendQueryParameter("quo_dis_type", discountType);
        builder.appendQueryParameter("quo_dis_amt", discountValue);
        builder.appendQueryParameter("hike_percentage", hikePercent);
        builder.appendQueryParameter("transport_charges", transportCharges);
        builder.appendQueryParameter("tax_amount", taxValue);
        builder.appendQueryParameter("discount_amount", discountTotal);
        builder.appendQueryParameter("quo_total", quoteTotal);
        builder.appendQueryParameter("multi_del_date", multiDeliveryFlag);
        builder.appendQueryParameter("pack_persent_1", packingSelected ? packingPercent : "0");
        builder.appendQueryParameter("pack_amount_1", packingSelected ? packingAmount : "0");
        builder.appendQueryParameter("ins_percent", insuranceSelected ? insurancePercent : "0");
        builder.appendQueryParameter("ins_amt", insuranceSelected ? insuranceAmount : "0");
        builder.appendQueryParameter("org_id", orgId);

        // The endpoint is fixed above from billIdValue as it stood at call time. The form body
        // comes from getParams, which Volley calls later when it sends the request.
        Request<String> postRequestCall = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                JSONObject jsonObject = new JsonResponseParser(response).parse();
                try {
                    // The parsed reply counts as success only when its "error" value is the text
                    // "false"; any other value shows the server's "msg" text in the popup.
                    if (jsonObject.getString("error").equals("false")) {
                        // The returned id goes into the bill number view and into billIdValue, so
                        // the next continue tap takes the edit branch and quo_sr_no carries that
                        // id.
                        billNoText.setText(jsonObject.getString("id"));
                        if (billIdValue.isEmpty()) {
                            showMessagePopup("PI #" + jsonObject.getString("id") + " has been created successfully.");
                        } else {
                            showMessagePopup("PI #" + jsonObject.getString("id") + " has been updated successfully.");
                        }
                        billIdValue = jsonObject.getString("id");
                        return;
                    }
                    showMessagePopup(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(EQuotation.this, "Bill could not be saved. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (!billIdValue.isEmpty()) {
                    params.put("id", billIdValue);
                    params.put("log_entry", "");
                    params.put("status", "unbook");
                } else {
                    params.put("status", "unbook");
                }
                params.put("u_id", userId);
                params.put("com_name", companyName);
                params.put("com_tax_no", quoteGstNo);
                params.put("com_add1", quoteAddress1);
                params.put("com_add2", quoteAddress2);
                params.put("com_phn_no", quotePhone1);
                params.put("com_mob_no", quotePhone2);
                params.put("com_email", quoteEmail);
                params.put("com_website", quoteWebsite);
                params.put("com_cont_person", quoteContactPerson);
                params.put("quo_header", quoteTitle);
                params.put("quo_sr_no", quoteSerialNo);
                params.put("quo_date", toIsoDate(quoteDate));
                params.put("quo_delivery_date", toIsoDate(quoteDeliveryDate));
                params.put("gym_date", toIsoDate(quoteGymDate));
                params.put("cli_id", quoteClientId);
                params.put("cli_name", quoteClientName);
                params.put("cli_email", quoteClientEmail);
                params.put("cli_phone_no", quoteClientPhone);
                params.put("cli_address", quoteClientAddress);
                params.put("cli_city", quoteClientCity);
                params.put("cli_gym_area", quoteClientArea);
                params.put("quo_note", quoteNote);
                params.put("prodDetails", productDetails);
                params.put("account_name", accountName);
                params.put("account_no", accountNo);
                params.put("bank_name", bankName);
                params.put("ifsc_code", ifscCode);
                params.put("micr_code", micrCode);
                params.put("branch", branchName);
                params.put("quo_tax_1", taxType);
                params.put("quo_tax_v_1", taxPercent);
                params.put("quo_dis_type", discountType);
                params.put("quo_dis_amt", discountValue);
                params.put("hike_percentage", hikePercent);
                params.put("transport_charges", transportCharges);
                params.put("tax_amount", taxValue);
                params.put("discount_amount", discountTotal);
                params.put("quo_total", quoteTotal);
                params.put("multi_del_date", multiDeliveryFlag);
                params.put("pack_persent_1", packingSelected ? packingPercent : "0");
                params.put("pack_amount_1", packingSelected ? packingAmount : "0");
                params.put("ins_percent", insuranceSelected ? insurancePercent : "0");
                params.put("ins_amt", insuranceSelected ? insuranceAmount : "0");
                params.put("org_id", orgId);
                return params;
            }
        };
        postRequestCall.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(postRequestCall);
    }

    /**
     * Looks the number up in the device contacts through PhoneLookup and reports whether any
     * contact matches. It needs the contacts read permission, which both callers hold before
     * calling. The cursor is closed in finally even when moveToFirst throws.
     */
    private boolean hasPhoneContact(Context context, String number) {
        boolean saved = false;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME
        };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                saved = true;
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return saved;
    }

    /**
     * Computes and shows the quote totals from the stored items. The order is subtotal, discount,
     * packing on the discounted sum, tax, insurance on taxable plus tax, then transport. One item
     * at 1000 × 2, with a 10% discount, 2% packing, 18% tax excluded, 1% insurance and transport
     * 100, gives subtotal 2000, discount 200, packing 36, taxable 1836, tax 330.48, insurance
     * 21.66 and total 2288.14, shown as 2,288.
     */
    private void recalculateTotals(String taxType, String discountType, String discountPercent, String discountAmount) {
        // Items come from storage, not itemList, so the totals follow the last saved state of the
        // list.
        List<PItemModel> items = new ArrayList<>();

        File file = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (file.exists()) {
            String itemDetails = getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "");
            if (!itemDetails.isEmpty()) {
                items = new ArrayList<>(itemStore.getItems(this));
            } else {
                items = new ArrayList<>();
            }
        }

        double subtotal = 0.0;
        for (PItemModel i : items) {
            double lineTotal;
            // A missing price or quantity gives a line of 0. Characters other than digits and
            // points are dropped before parsing, so "1,500/-" reads as 1500. Text with two points
            // fails to parse and the line counts as 0.
            if (i.getItemSPrice() != null && !i.getItemSPrice().isEmpty() && i.getItemQty() != null && !i.getItemQty().isEmpty()) {
                try {
                    lineTotal = Double.parseDouble(i.getItemSPrice().replaceAll("[^.0-9]", ""))
                            * Double.parseDouble(i.getItemQty().replaceAll("[^.0-9]", ""));
                } catch (NumberFormatException e) {
                    lineTotal = 0.0;
                }
            } else {
                lineTotal = 0.0;
            }
            subtotal += lineTotal;
        }

        // "included" means a flat discount amount, "excluded" a percentage of the subtotal.
        double discount;
        // The parameters, not the fields, choose the type, so callers can apply a new type in the
        // same call. With a 2000 subtotal, "included" 150 leaves 1850 and "excluded" 10 leaves
        // 1800.
        if (discountType.equals("included") && !discountAmount.isEmpty()) {
            discount = Double.valueOf(discountAmount);
        } else {
            discount = 0.0;
        }
        if (discountType.equals("excluded") && !discountPercent.isEmpty()) {
            discount = Double.valueOf(discountPercent) * subtotal / 100.0;
        }
        double afterDiscount = subtotal - discount;

        double packingAmnt;
        // Packing applies only while its box is ticked and the percent parses above zero; 2% of
        // 1800 is 36.
        if (packingSelected && parseAmount(packingPercent) > 0.0) {
            packingAmnt = Double.parseDouble(packingPercent) * afterDiscount / 100.0;
        } else {
            packingAmnt = 0.0;
        }
        double taxable = afterDiscount + packingAmnt;

        // An empty tax percent becomes 18.0 and is written to the field, so it is also what the
        // submit methods send as quo_tax_v_1.
        if (taxPercent.isEmpty()) {
            taxPercent = "18.0";
        }

        double gstAmount;
        // Excluded adds tax on top: 18% of 1836 is 330.48. Included takes the tax out of the
        // amount: with 1180 taxable and 18%, tax is 18 × 1180 / 118 = 180 and taxable drops to
        // 1000. An empty type, set by the clear-tax link, means no tax.
        if (!taxType.isEmpty() && taxType.equals("excluded")) {
            gstAmount = Double.parseDouble(taxPercent) * taxable / 100.0;
        } else if (!taxType.isEmpty() && taxType.equals("included")) {
            double n = Double.parseDouble(taxPercent);
            gstAmount = n * taxable / (n + 100.0);
            taxable -= gstAmount;
        } else {
            gstAmount = 0.0;
        }

        double insuranceAmnt;
        // Insurance is a percent of taxable plus tax, so 1% of 2166.48 is about 21.66.
        if (insuranceSelected && parseAmount(insurancePercent) > 0.0) {
            insuranceAmnt = (taxable + gstAmount) * Double.parseDouble(insurancePercent) / 100.0;
        } else {
            insuranceAmnt = 0.0;
        }

        // Transport is read straight from its edit text and written to the field. It counts only
        // when the whole text is a plain decimal such as "100" or "99.5", so "1,000" adds nothing.
        transportCharges = transportEdit.getText().toString();
        double total = taxable + gstAmount + insuranceAmnt
                + (transportCharges.matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble(transportCharges) : 0.0);

        // Each figure is rounded to a whole number before formatting. Writing grandTotalText fires
        // its watcher from onCreate, which checks for a negative total.
        subtotalText.setText(formatAmount("" + Math.round(subtotal)));
        taxableAmountText.setText(formatAmount("" + Math.round(taxable)));
        packingText.setText(formatAmount("" + Math.round(packingAmnt)));
        insuranceAmountText.setText(formatAmount("" + Math.round(insuranceAmnt)));
        discountText.setText(formatAmount("" + Math.round(discount)));
        taxText.setText(formatAmount("" + Math.round(gstAmount)));
        grandTotalText.setText(formatAmount("" + Math.round(total)));
    }

    /**
     * Fetches the first page of customers for the user and organisation into customers, which the
     * client picker reads. A row missing any key is skipped.
     */
    private void loadCustomers(final String uid) {
        refreshLayout.setRefreshing(true);
        // The list is replaced before the request, so while it runs the pick-client tap finds no
        // clients and shows the not-available toast.
        customers = new ArrayList<>();

        String url = "https://quotes-api.example/api/manage_customer.php?u_id=" + uid + "&page=1&org_id=" + orgId;
        Request<JSONArray> ja = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jobj = response.getJSONObject(i);
                        CliModel g = new CliModel();
                        g.setCliId(jobj.getString("id"));
                        g.setCliName(jobj.getString("name"));
                        g.setCliAddr(jobj.getString("address"));
                        g.setCliCity(jobj.getString("city"));
                        g.setCliEmail(jobj.getString("email"));
                        g.setCliMobile(jobj.getString("mobile"));
                        customers.add(g);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        refreshLayout.setRefreshing(false);
                    }
                }
                refreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);
            }
        });
        ja.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(ja);
    }

    /**
     * Fetches the products available on a year-month-day date and replaces selectedProducts, which
     * the search popup and the item editor draw from. price2 to price5 are copied into separate
     * price fields next to selling_price. The spinner stops on success and on error.
     */
    private void loadProductsByDate(String date) {
        refreshLayout.setRefreshing(true);
        // selectedProducts is replaced at once, so the search button sees an empty list and
        // fetches again until this reply is read.
        selectedProducts = new ArrayList<>();
        String url = "https://quotes-api.example/api/product_by_date.php?date=" + date + "&page=1&org_id=" + orgId;
        Request<JSONArray> ja = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jobj = response.getJSONObject(i);
                        PItemModel g = new PItemModel();
                        g.setItemId(jobj.getString("id"));
                        g.setItemModel(jobj.getString("model_no"));
                        g.setItemCode(jobj.getString("product_code"));
                        g.setItemImage_1(jobj.getString("p_image"));
                        g.setItemName(jobj.getString("product"));
                        g.setItemSpec_1(jobj.getString("specification"));
                        g.setAgency_P(jobj.getString("price4"));
                        g.setGeneral_P(jobj.getString("price2"));
                        g.setOffer_P(jobj.getString("price3"));
                        g.setDealer_P(jobj.getString("price5"));
                        if (jobj.getString("stock_bal") != null) {
                            g.setItemCurStock(jobj.getString("stock_bal"));
                        } else {
                            g.setItemCurStock("0");
                        }
                        g.setItemSPrice(jobj.getString("selling_price"));
                        g.setItemColor(jobj.getString("stock_color"));
                        // Each product takes the delivery date text in day/month/year form, not
                        // the date argument, so items picked from this list start on the global
                        // delivery date in the form the stored items use.
                        g.setItemCurDate(deliveryDateText.getText().toString().trim());
                        if (jobj.getString("next_stock") != null && !jobj.getString("next_stock").equals("null")) {
                            g.setItemNxtStock(jobj.getString("next_stock"));
                        } else {
                            g.setItemNxtStock("0");
                        }
                        if (jobj.getString("next_avl") != null && !jobj.getString("next_avl").equals("null")) {
                            g.setItemNxtDate(jobj.getString("next_avl"));
                        } else {
                            g.setItemNxtDate("N/A");
                        }
                        if (jobj.getString("next_stock2") != null && !jobj.getString("next_stock2").equals("null")) {
                            g.setItemFutStock(jobj.getString("next_stock2"));
                        } else {
                            g.setItemFutStock("0");
                        }
                        if (jobj.getString("next_avl2") != null && !jobj.getString("next_avl2").equals("null")) {
                            g.setItemFutDate(jobj.getString("next_avl2"));
                        } else {
                            g.setItemFutDate("N/A");
                        }
                        // Only image names that carry a file extension are kept.
                        List<String> images = new ArrayList<>();
                        // The check needs a point and at least one character after the last point:
                        // "a.jpg" is kept, while "photo" and "photo." are dropped. Up to six names
                        // are kept, in field order.
                        if (jobj.getString("p_image").contains(".") && jobj.getString("p_image")
                                .substring(jobj.getString("p_image").lastIndexOf(".")).length() >= 2) {
                            images.add(jobj.getString("p_image"));
                        }
                        if (jobj.getString("p_image1").contains(".") && jobj.getString("p_image1")
                                .substring(jobj.getString("p_image1").lastIndexOf(".")).length() >= 2) {
                            images.add(jobj.getString("p_image1"));
                        }
                        if (jobj.getString("p_image2").contains(".") && jobj.getString("p_image2")
                                .substring(jobj.getString("p_image2").lastIndexOf(".")).length() >= 2) {
                            images.add(jobj.getString("p_image2"));
                        }
                        if (jobj.getString("p_image3").contains(".") && jobj.getString("p_image3")
                                .substring(jobj.getString("p_image3").lastIndexOf(".")).length() >= 2) {
                            images.add(jobj.getString("p_image3"));
                        }
                        if (jobj.getString("p_image4").contains(".") && jobj.getString("p_image4")
                                .substring(jobj.getString("p_image4").lastIndexOf(".")).length() >= 2) {
                            images.add(jobj.getString("p_image4"));
                        }
                        if (jobj.getString("p_image5").contains(".") && jobj.getString("p_image5")
                                .substring(jobj.getString("p_image5").lastIndexOf(".")).length() >= 2) {
                            images.add(jobj.getString("p_image5"));
                        }
                        g.setItemImageList(images);
                        selectedProducts.add(g);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                refreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);
            }
        });
        ja.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(ja);
    }

    /**
     * Opens the soft keyboard for a field only when it is enabled and focusable. The client detail
     * fields are disabled in onCreate, so touching them opens nothing. The call is posted so it
     * runs after the current touch event has been handled.
     */
    private void showKeyboardFor(final EditText editText) {
        if (editText.isEnabled() && editText.isFocusable()) {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getApplicationContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    /**
     * Encodes items into productDetails, then calls the submit method for type: "book",
     * "continue", or any other value as a plain save. productDetails must be built before the
     * submit methods run, since their bodies read it. Items are taken in list order, which is the
     * storage order the sort popup sets.
     */
    private void submitItems(List<PItemModel> items, final String type) {
        StringBuilder products = new StringBuilder();
        for (PItemModel i : items) {
            String id = i.getItemId();
            String itemCode = i.getItemCode();
            String modelNo = i.getItemModel();
            // Name and description are cleaned of "~" and "|" because those characters separate
            // fields and records below.
            String itemName = stripDelimiters(i.getItemName());
            String itemImage = i.getItemImage_1();
            String quantity = i.getItemQty();
            String price = i.getItemSPrice();
            String description = i.getItemDesc_1() != null && !i.getItemDesc_1().isEmpty()
                    ? stripDelimiters(i.getItemDesc_1()) : "";
            String stock = i.getItemCurStock();
            // Stock or quantity that is not whole-number text counts as 0, so the balance then
            // reflects the other value alone.
            long s = 0L;
            try {
                s = Long.parseLong(stock);
            } catch (NumberFormatException e) {
            }
            long q = 0L;
            try {
                q = Long.parseLong(quantity);
            } catch (NumberFormatException e) {
            }
            // balance is stock minus quantity written as digits only, so stock 10 and quantity 4 give
            // "6".
            long st = s - q;
            String balance;
            // A negative difference loses its minus sign to the same filter, so stock 1 and
            // quantity 3 give "2".
            if (st < 0L) {
                balance = ("" + st).replaceAll("[^.0-9]", "");
            } else {
                balance = ("" + st).replaceAll("[^.0-9]", "");
            }

            String stockDate;
            // Items with a quantity carry their own delivery date. Any such date that differs from
            // the quote date text sets multiDeliveryFlag to "1", and nothing in this class sets it
            // back. Items with zero quantity use the global delivery date instead.
            if (q > 0L) {
                if (!i.getItemCurDate().trim().equalsIgnoreCase(dateText.getText().toString().trim())) {
                    multiDeliveryFlag = "1";
                }
                stockDate = toIsoDate(i.getItemCurDate());
            } else {
                stockDate = toIsoDate(deliveryDateText.getText().toString().trim());
            }

            // One record per item, with fields joined by "~" and each record ended by "|". The
            // order is
            // itemName~itemCode~price~quantity~price~description~itemImage~id~modelNo~balance~date.
            // This field order is part of the format sent as prodDetails, and price is sent twice.
            products.append("" +
                    itemName + "~" +
                    itemCode + "~" +
                    price + "~" +
                    quantity + "~" +
                    price + "~" +
                    description + "~" +
                    itemImage + "~" +
                    id + "~" +
                    modelNo + "~" +
                    balance + "~" +
                    stockDate + "|");
        }
        productDetails = "" + products;

        // Any type other than "book" and "continue" ends in submitBill; the save button passes
        // "save".
        if (type.equals("book")) {
            submitBooking();
        } else if (type.equals("continue")) {
            submitUnbookedBill();
        } else {
            submitBill();
        }
    }

    /**
     * Opens the default camera with its current parameters and starts a preview, but only while
     * none is held. A RuntimeException, such as when the camera is busy or permission is missing,
     * is swallowed and camera stays null, so a later call tries again.
     */
    private void openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();
                camera.setParameters(parameters);
                camera.startPreview();
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * Today's date as day, month abbreviation and year, used to fill a missing last-login date;
     * the month name follows the default locale.
     */
    private String todayDateString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        return dateFormat.format(new Date());
    }

    /**
     * Creates the shared Volley queue on first use with the application context, so the queue
     * holds no reference to this activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Hides the keyboard only when some view has focus, since the window token comes from that
     * view.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //========================================setupSwipeActions========================================
    private void setupSwipeActions() {
        final ItemStorage itemStorage = new ItemStorage();
        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(WidgetIds.rootLayout);
        final Paint paint = new Paint();
        ItemTouchHelper.SimpleCallback touchHelperCallback = new
                ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                        // itemList is reloaded from storage first, so the adapter position picks
                        // the same item that the storage index refers to.
                        loadItemsFromStorage();
                        final int position = viewHolder.getAdapterPosition();
                        final PItemModel item = itemList.get(position);
                        if (swipeDir == ItemTouchHelper.LEFT) {
                            // The item is removed from storage only if storage still has this id
                            // at exactly this position, then from the adapter; on a mismatch
                            // storage is left as it is.
                            if (findItemIndexAt(item.getItemId(), "" + position) != -1) {
                                itemStorage.removeItem(getBaseContext(), findItemIndexAt(item.getItemId(), "" + position));
                            }
                            itemAdapter.removeItem(position);
                            if (itemAdapter.getItemCount() > 0) {
                                clearAllText.setVisibility(View.VISIBLE);
                            } else {
                                clearAllText.setVisibility(View.GONE);
                            }
                            Snackbar snackbar = Snackbar.make(relativeLayout, "Item was removed from the list.",
                                    Snackbar.LENGTH_LONG);
                            // Undo goes through itemAdapter.insertItem at the old position;
                            // whether that writes storage again depends on the adapter. The
                            // snackbar stays for five seconds.
                            snackbar.setAction("UNDO", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    itemAdapter.insertItem(item, position);
                                    itemRecycler.scrollToPosition(position);
                                    if (itemAdapter.getItemCount() > 0) {
                                        clearAllText.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    clearAllText.setVisibility(View.GONE);
                                }
                            });
                            snackbar.setDuration(5000);
                            snackbar.setActionTextColor(Color.YELLOW);
                            snackbar.show();
                            return;
                        }
                        if (swipeDir == ItemTouchHelper.RIGHT) {
                            // The editor needs the product list for the delivery date. When that
                            // list has not loaded yet, the row is redrawn to undo the swipe and
                            // the products are fetched, so the user must swipe again.
                            String stockDate = toIsoDate(deliveryDateText.getText().toString().trim());
                            if (selectedProducts.size() > 0) {
                                ArrayList<PItemModel> productList = new ArrayList<>(selectedProducts);
                                Intent intent = new Intent(EQuotation.this, ItemEditActivity.class);
                                // Position, price, quantity, the date in year-month-day form,
                                // booking mode and a copy of selectedProducts go to the editor.
                                // Request code 720 brings back a position that onActivityResult
                                // scrolls to.
                                intent.putExtra("mPos", "" + position);
                                intent.putExtra("mPrice", item.getItemSPrice());
                                intent.putExtra("mQty", item.getItemQty());
                                intent.putExtra("mDate", stockDate);
                                intent.putExtra("mStatus", bookingMode);
                                intent.putExtra("mPrd", productList);
                                startActivityForResult(intent, 720);
                                return;
                            }
                            itemAdapter.notifyItemChanged(position);
                            // stockDate is already converted, so toIsoDate returns it unchanged
                            // here.
                            loadProductsByDate(toIsoDate(stockDate));
                        }
                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                            float disX, float disY, int state, boolean isCurrentlyActive) {
                        // Only swipes are painted. The icon is a square one third of the row's
                        // height on a side, inset one third from the top, the bottom and the near
                        // edge: in a 90-pixel row it spans 30 to 60 pixels in from that edge. A
                        // rightward drag shows green with the edit icon, a leftward drag red with
                        // the delete icon, and the colored area grows with the drag distance.
                        if (state == ItemTouchHelper.ACTION_STATE_SWIPE) {
                            View itemView = viewHolder.itemView;
                            float width = ((float) itemView.getBottom() - itemView.getTop()) / 3.0F;
                            if (disX > 0.0F) {
                                paint.setColor(Color.parseColor("#388E3C"));
                                c.drawRect(new RectF(itemView.getLeft(), itemView.getTop(), disX, itemView.getBottom()), paint);
                                c.drawBitmap(BitmapFactory.decodeResource(getResources(), DimenIds.swipeEditIcon), null,
                                        new RectF(itemView.getLeft() + width, itemView.getTop() + width,
                                                itemView.getLeft() + 2.0F * width, itemView.getBottom() - width), paint);
                            } else {
                                paint.setColor(Color.parseColor("#D32F2F"));
                                c.drawRect(new RectF(itemView.getRight() + disX, itemView.getTop(), itemView.getRight(),
                                        itemView.getBottom()), paint);
                                c.drawBitmap(BitmapFactory.decodeResource(getResources(), DimenIds.swipeDeleteIcon), null,
                                        new RectF(itemView.getRight() - 2.0F * width, itemView.getTop() + width,
                                                itemView.getRight() - width, itemView.getBottom() - width), paint);
                            }
                        }
                        // The default drawing runs last, so the row itself is drawn over the
                        // painted background as it moves.
                        super.onChildDraw(c, recyclerView, viewHolder, disX, disY, state, isCurrentlyActive);
                    }

                    @Override
                    public boolean onMove(RecyclerView r, RecyclerView.ViewHolder v, RecyclerView.ViewHolder t) {
                        // Returning false refuses every move; the callback was also built with no
                        // drag directions.
                        return false;
                    }
                };
        new ItemTouchHelper(touchHelperCallback).attachToRecyclerView(itemRecycler);
    }

    //========================================initCameraViews========================================
    private void initCameraViews() {
        if (cameraController != null) {
            cameraController.release();
        }
        barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(0).build();
        // The source asks for a 1920 by 1080 preview from the back camera with autofocus; the
        // device may pick a nearby supported size.
        cameraController = new CameraSource.Builder(this, barcodeDetector).setRequestedPreviewSize(1920, 1080).setFacing(CameraSource.CAMERA_FACING_BACK).setAutoFocusEnabled(true).build();
        openCamera();
    }

    /**
     * True when the trimmed text parses as a double, so " 12.5 " is true while "", null and "12%"
     * are false. It guards the markup percent reads.
     */
    public static boolean isNumeric(String str) {
        if (str != null && !str.trim().isEmpty()) {
            try {
                Double.parseDouble(str.trim());
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    //========================================refreshItemList========================================
    private void refreshItemList(String pos) {
        File file = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (file.exists()) {
            String itemDetails = getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "");
            if (!itemDetails.isEmpty()) {
                itemList = new ArrayList<>(itemStore.getItems(this));
                itemAdapter = new StockAdapter(this, itemList, this, this, bookingMode);
                itemRecycler.setVisibility(View.VISIBLE);
                itemRecycler.setAdapter(itemAdapter);
                if (itemList.size() > 0) {
                    clearAllText.setVisibility(View.VISIBLE);
                    if (!pos.isEmpty()) {
                        // pos must be whole-number text, since Integer.parseInt reads it.
                        itemRecycler.scrollToPosition(Integer.parseInt(pos));
                    }
                } else {
                    clearAllText.setVisibility(View.GONE);
                }
            } else {
                itemList = new ArrayList<>();
                itemAdapter = new StockAdapter(this, itemList, this, this, bookingMode);
                itemRecycler.setAdapter(itemAdapter);
                clearAllText.setVisibility(View.GONE);
            }
        } else {
            itemList = new ArrayList<>();
            itemAdapter = new StockAdapter(this, itemList, this, this, bookingMode);
            itemRecycler.setAdapter(itemAdapter);
            clearAllText.setVisibility(View.GONE);
        }
        // The markup is rounded to a whole percent, so 7.5 becomes 8. It has to be set again
        // because each refresh creates a new adapter.
        if (isNumeric(hikeEdit.getText().toString())) {
            int hikePercentage = (int) Math.round(Double.parseDouble(hikeEdit.getText().toString()));
            itemAdapter.setMarkupPercent(hikePercentage);
        }
        updateTotals(taxType, discountType);
    }

    //========================================reloadItemList========================================
    private void reloadItemList() {
        sortState = "";
        File file = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (file.exists()) {
            String itemDetails = getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "");
            if (!itemDetails.isEmpty()) {
                itemList = new ArrayList<>(itemStore.getItems(this));
                itemAdapter = new StockAdapter(this, itemList, this, this, bookingMode);
                itemRecycler.setVisibility(View.VISIBLE);
                itemRecycler.setAdapter(itemAdapter);
                if (itemList.size() > 0) {
                    clearAllText.setVisibility(View.VISIBLE);
                    return;
                }
                clearAllText.setVisibility(View.GONE);
                return;
            }
            itemList = new ArrayList<>();
            itemAdapter = new StockAdapter(this, itemList, this, this, bookingMode);
            itemRecycler.setAdapter(itemAdapter);
            clearAllText.setVisibility(View.GONE);
            return;
        }
        itemList = new ArrayList<>();
        itemAdapter = new StockAdapter(this, itemList, this, this, bookingMode);
        itemRecycler.setAdapter(itemAdapter);
        clearAllText.setVisibility(View.GONE);
    }

    //========================================loadOrganizationDetails========================================
    private void loadOrganizationDetails() {
        orgList = new ArrayList<>();
        orgRecycler.setAdapter(new OrganisationAdapter(this, orgList, this));
        refreshLayout.setRefreshing(true);
        String url1 = "https://quotes-api.example/api/organization_details.php?org_id=" + orgId;
        Request<JSONArray> ja1 = new JsonArrayRequest(url1, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Every row overwrites the same fields, so after the loop they hold the last row's
                // values, while the header views and stored terms come from the first row only.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jobj = response.getJSONObject(i);
                        orgCompanyName = jobj.getString("name");
                        orgGst = jobj.getString("gst");
                        orgAddress = jobj.getString("address");
                        orgAddress2 = jobj.getString("address2");
                        // Commas are removed from both phone numbers because the header joins them
                        // with ", ".
                        phone1 = jobj.getString("phone").replaceAll(",", "");
                        phone2 = jobj.getString("phone2").replaceAll(",", "");
                        orgEmail = jobj.getString("email");
                        orgWebsite = jobj.getString("website");
                        contactPersonRaw = jobj.getString("contact_person");
                        lastBillNo = jobj.getString("bill_id");
                        taxPercent = jobj.getString("tax_p");
                        // A packing or insurance percent that is missing, not a number or not
                        // above zero is stored as "0".
                        if (parseAmount(jobj.getString("packing_percentage")) > 0.0) {
                            packingPercent = jobj.getString("packing_percentage");
                        } else {
                            packingPercent = "0";
                        }
                        if (parseAmount(jobj.getString("insurance_percent")) > 0.0) {
                            insurancePercent = jobj.getString("insurance_percent");
                        } else {
                            insurancePercent = "0";
                        }
                        accountName = jobj.getString("account_name");
                        accountNo = jobj.getString("account_no");
                        bankName = jobj.getString("bank_name");
                        ifscCode = jobj.getString("ifsc_code");
                        micrCode = jobj.getString("micr_code");
                        branchName = jobj.getString("branch");
                        topTerm1 = jobj.getString("topterm_1");
                        topTerm2 = jobj.getString("topterm_2");
                        topTerm3 = jobj.getString("topterm_3");
                        bottomTerm1 = jobj.getString("bottom_1");
                        bottomTerm2 = jobj.getString("bottom_2");
                        bottomTerm3 = jobj.getString("bottom_3");
                        bottomTerm4 = jobj.getString("bottom_4");
                        bottomTerm5 = jobj.getString("bottom_5");
                        bottomTerm6 = jobj.getString("bottom_6");
                        bottomTerm7 = jobj.getString("bottom_7");
                        bottomTerm8 = jobj.getString("bottom_8");
                        bottomTerm9 = jobj.getString("bottom_9");
                        bottomTerm10 = jobj.getString("bottom_10");
                        // Each row also becomes an OrganisationModel for the organisation list; a
                        // selection from it returns through onSelectCompany.
                        OrganisationModel o = new OrganisationModel(
                                "" + orgCompanyName,
                                "" + orgGst,
                                "" + orgAddress,
                                "" + orgAddress2,
                                "" + phone1,
                                "" + phone2,
                                "" + orgEmail,
                                "" + orgWebsite,
                                "" + contactPersonRaw,
                                "" + lastBillNo,
                                "" + taxPercent,
                                "" + packingPercent,
                                "" + accountName,
                                "" + accountNo,
                                "" + bankName,
                                "" + ifscCode,
                                "" + micrCode,
                                "" + branchName,
                                "" + topTerm1,
                                "" + topTerm2,
                                "" + topTerm3,
                                "" + bottomTerm1,
                                "" + bottomTerm2,
                                "" + bottomTerm3,
                                "" + bottomTerm4,
                                "" + bottomTerm5,
                                "" + bottomTerm6,
                                "" + bottomTerm7,
                                "" + bottomTerm8,
                                "" + bottomTerm9,
                                "" + bottomTerm10,
                                "" + insurancePercent);
                        orgList.add(o);
                        if (i == 0) {
                            companyNameText.setText(orgCompanyName);
                            // The label prefixes written here are stripped again by the submit
                            // buttons, so changing a prefix means changing it in both places.
                            gstText.setText("Gst No.: " + orgGst);
                            addressText.setText(orgAddress);
                            addressLine2Text.setText(orgAddress2);
                            phoneText.setText("P : " + phone1 + ", " + phone2);
                            mobileText.setText("M : " + phone2);
                            emailText.setText("E-Mail : " + orgEmail);
                            websiteText.setText("Website : " + orgWebsite);
                            contactPersonText.setText("Contact Person : " + contactPersonRaw);
                            // The next bill number is the last one plus one: "41" shows 42, and a
                            // value that is not a number shows 1.
                            int billNo = 1;
                            try {
                                billNo = 1 + Integer.parseInt(lastBillNo);
                            } catch (NumberFormatException e) {
                            }
                            billNoText.setText("" + billNo);
                            // The terms are written to the session preferences; apply saves them
                            // without blocking the UI thread.
                            SharedPreferences.Editor ed = getSharedPreferences("teraSession", Context.MODE_PRIVATE).edit();
                            ed.putString("topterm_1", topTerm1);
                            ed.putString("topterm_2", topTerm2);
                            ed.putString("topterm_3", topTerm3);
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
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                refreshLayout.setRefreshing(false);
                // The merge runs only when items are stored; mergeDuplicateItems also refreshes
                // their stock and redraws the list.
                if (new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml").exists()
                        && !getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "").isEmpty()) {
                    mergeDuplicateItems(toIsoDate(deliveryDateText.getText().toString().trim()));
                }
                // The adapter is set again so the list shows orgList as filled above.
                orgRecycler.setAdapter(new OrganisationAdapter(EQuotation.this, orgList, EQuotation.this));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);
            }
        });
        ja1.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(ja1);
    }

    //========================================updateTotals========================================
    private void updateTotals(String taxType, String discountType) {
        List<PItemModel> items = new ArrayList<>();

        File file = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (file.exists()) {
            String itemDetails = getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "");
            if (!itemDetails.isEmpty()) {
                items = new ArrayList<>(itemStore.getItems(this));
            } else {
                items = new ArrayList<>();
            }
        }
        for (PItemModel i : items) {
            if (i.getItemSPrice() != null && !i.getItemSPrice().isEmpty() && i.getItemQty() != null && !i.getItemQty().isEmpty()) {
                try {
                    Double.parseDouble(i.getItemSPrice().replaceAll("[^.0-9]", ""));
                    Double.parseDouble(i.getItemQty().replaceAll("[^.0-9]", ""));
                } catch (NumberFormatException e) {
                }
            }
        }
        if (!taxType.isEmpty() && taxType.equals("excluded")) {
            try {
                Double.parseDouble(taxPercent);
            } catch (NumberFormatException e) {
            }
        } else if (!taxType.isEmpty() && taxType.equals("included")) {
            try {
                Double.parseDouble(taxPercent);
            } catch (NumberFormatException e) {
            }
        }

        // The discount text is reduced to its digits and point. It is passed as the percentage for
        // "excluded" and as the flat amount for "included", so "15" becomes "15.0".
        String di = discountEdit.getText().toString().replaceAll("[^.0-9]", "");
        // A lone point would fail to parse here; the discount watcher turns it into "0" before it
        // calls this method.
        if (discountType.equals("excluded") && !di.isEmpty()) {
            recalculateTotals(taxType, discountType, "" + Double.parseDouble(di), "");
        } else if (discountType.equals("included") && !di.isEmpty()) {
            recalculateTotals(taxType, discountType, "", "" + Double.parseDouble(di));
        } else {
            recalculateTotals(taxType, discountType, "", "");
        }
    }

    //========================================mergeDuplicateItems========================================
    private void mergeDuplicateItems(String date) {
        itemList = new ArrayList<>(itemStore.getItems(this));
        int next;
        for (int i = 0; i < itemList.size(); i = next) {
            PItemModel d = itemList.get(i);
            next = i + 1;
            for (int j = next; j < itemList.size(); j++) {
                PItemModel n = itemList.get(j);
                if (d.getItemId().equals(n.getItemId())) {
                    // Both quantities must be whole-number text for the sum.
                    int q = Integer.parseInt(d.getItemQty()) + Integer.parseInt(n.getItemQty());
                    PItemModel merged = new PItemModel(
                            d.getItemId(),
                            d.getItemModel(),
                            d.getItemCode(),
                            d.getItemImage_1(),
                            d.getItemName(),
                            d.getItemDesc_1(),
                            d.getItemCurStock(),
                            d.getItemSPrice(),
                            "" + q,
                            d.getItemColor(),
                            d.getItemNxtStock(),
                            d.getItemNxtDate(),
                            d.getItemCurDate(),
                            d.getItemFutStock(),
                            d.getItemFutDate(),
                            d.getDealer_P(),
                            d.getAgency_P(),
                            d.getGeneral_P(),
                            d.getOffer_P(),
                            d.getItemImageList(),
                            d.getItemQty() + " | " + n.getItemQty(),
                            d.getItemCurDate() + " | " + n.getItemCurDate());

                    // Keep the merged entry at the first position and drop the duplicate.
                    itemStore.updateItem(this, merged, i);
                    // d becomes the merged item, so a third copy adds to the new total.
                    d = merged;
                    // The duplicate is removed from itemList and from storage at the same index,
                    // which keeps the two aligned; j steps back so the item that moved into slot j
                    // is checked too.
                    itemList.remove(j);
                    itemStore.removeItem(this, j);
                    j--;
                }
            }
        }
        // itemList is read again after the writes. loadProductDetails with an empty position then
        // updates every stored item and redraws the list.
        itemList = new ArrayList<>(itemStore.getItems(this));
        loadProductDetails(date, joinProductIds(), "");
    }

    //========================================loadItemsFromStorage========================================
    private void loadItemsFromStorage() {
        File file = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (file.exists()) {
            String itemDetails = getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "");
            if (!itemDetails.isEmpty()) {
                itemList = new ArrayList<>(itemStore.getItems(this));
                return;
            }
            itemList = new ArrayList<>();
            return;
        }
        itemList = new ArrayList<>();
    }

    //========================================loadProductDetails========================================
    private void loadProductDetails(String date, String productId, final String pos) {
        refreshLayout.setRefreshing(true);
        String url = "https://quotes-api.example/api/product_by_date.php?date=" + date
                + "&product_id=" + productId + "&org_id=" + orgId;
        Request<JSONArray> ja = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jobj = response.getJSONObject(i);
                        String stock;
                        if (jobj.getString("stock_bal") != null) {
                            stock = jobj.getString("stock_bal");
                        } else {
                            stock = "0";
                        }
                        String nextStock;
                        if (jobj.getString("next_stock") != null && !jobj.getString("next_stock").equals("null")) {
                            nextStock = jobj.getString("next_stock");
                        } else {
                            nextStock = "0";
                        }
                        String nextAvl = jobj.getString("next_avl");
                        String nextAvailable2 = "N/A";
                        String nextAvailable;
                        if (nextAvl != null && !jobj.getString("next_avl").equals("null")) {
                            nextAvailable = jobj.getString("next_avl");
                        } else {
                            nextAvailable = "N/A";
                        }
                        String nextStock2;
                        if (jobj.getString("next_stock2") != null && !jobj.getString("next_stock2").equals("null")) {
                            nextStock2 = jobj.getString("next_stock2");
                        } else {
                            nextStock2 = "0";
                        }
                        if (jobj.getString("next_avl2") != null && !jobj.getString("next_avl2").equals("null")) {
                            nextAvailable2 = jobj.getString("next_avl2");
                        }

                        // Every response row rewrites the same item at pos, so when several rows
                        // come back the last row's stock figures are the ones kept.
                        if (!pos.isEmpty()) {
                            // pos indexes itemList, which onEntrySaved reloads from storage just
                            // before calling.
                            PItemModel r = itemList.get(Integer.parseInt(pos));
                            PItemModel j = new PItemModel(r.getItemId(), r.getItemModel(), r.getItemCode(), r.getItemImage_1(),
                                    r.getItemName(), r.getItemDesc_1(), stock, r.getItemSPrice(), r.getItemQty(),
                                    r.getItemColor(), nextStock, nextAvailable, r.getItemCurDate(), nextStock2,
                                    nextAvailable2, r.getDealer_P(), r.getAgency_P(), r.getGeneral_P(),
                                    r.getOffer_P(), r.getItemImageList());
                            itemStore.updateItem(EQuotation.this, j, Integer.parseInt(pos));
                        }

                        if (pos.isEmpty()) {
                            // Rows are matched to stored items by id; a row with no stored match
                            // is ignored.
                            int itemIndex = findItemIndex(jobj.getString("id"));
                            if (itemIndex != -1) {
                                PItemModel cartItem = itemList.get(itemIndex);
                                int qty = Integer.valueOf(cartItem.getItemQty());
                                int s = 0;
                                try {
                                    s = Integer.parseInt(stock);
                                } catch (NumberFormatException e) {
                                }
                                String previousQuantity = cartItem.getItemLastQty() != null
                                        && !cartItem.getItemLastQty().isEmpty()
                                        ? cartItem.getItemLastQty() : cartItem.getItemQty();
                                String previousDate;
                                if (cartItem.getItemLastDate() != null && !cartItem.getItemLastDate().isEmpty()) {
                                    previousDate = cartItem.getItemLastDate();
                                } else {
                                    previousDate = cartItem.getItemCurDate();
                                }
                                String deliveryDate = deliveryDateText.getText().toString().trim();
                                // Outside booking mode quantities are not checked: the item keeps
                                // its quantity, gets fresh stock and takes the global delivery
                                // date.
                                if (bookingMode.equals("0")) {
                                    PItemModel j = new PItemModel(cartItem.getItemId(), cartItem.getItemModel(), cartItem.getItemCode(),
                                            cartItem.getItemImage_1(), cartItem.getItemName(), cartItem.getItemDesc_1(),
                                            stock, cartItem.getItemSPrice(), cartItem.getItemQty(), cartItem.getItemColor(),
                                            nextStock, nextAvailable, deliveryDateText.getText().toString().trim(),
                                            nextStock2, nextAvailable2, cartItem.getDealer_P(), cartItem.getAgency_P(),
                                            cartItem.getGeneral_P(), cartItem.getOffer_P(), cartItem.getItemImageList());
                                    if (findItemIndex(cartItem.getItemId()) != -1) {
                                        itemStore.updateItem(EQuotation.this, j, itemIndex);
                                    }
                                } else if (qty > 0 && qty <= s) {
                                    if (deliveryDate.equals(previousDate)) {
                                        PItemModel j = new PItemModel(cartItem.getItemId(), cartItem.getItemModel(),
                                                cartItem.getItemCode(), cartItem.getItemImage_1(), cartItem.getItemName(),
                                                cartItem.getItemDesc_1(), stock, cartItem.getItemSPrice(),
                                                cartItem.getItemQty(), cartItem.getItemColor(), nextStock,
                                                nextAvailable, deliveryDate, nextStock2, nextAvailable2,
                                                cartItem.getDealer_P(), cartItem.getAgency_P(),
                                                cartItem.getGeneral_P(), cartItem.getOffer_P(), cartItem.getItemImageList());
                                        if (findItemIndex(cartItem.getItemId()) != -1) {
                                            itemStore.updateItem(EQuotation.this, j, itemIndex);
                                        }
                                    } else {
                                        PItemModel j = new PItemModel(cartItem.getItemId(), cartItem.getItemModel(),
                                                cartItem.getItemCode(), cartItem.getItemImage_1(), cartItem.getItemName(),
                                                cartItem.getItemDesc_1(), stock, cartItem.getItemSPrice(),
                                                cartItem.getItemQty(), cartItem.getItemColor(), nextStock,
                                                nextAvailable, deliveryDate, nextStock2, nextAvailable2,
                                                cartItem.getDealer_P(), cartItem.getAgency_P(),
                                                cartItem.getGeneral_P(), cartItem.getOffer_P(), cartItem.getItemImageList(),
                                                previousQuantity, previousDate);
                                        if (findItemIndex(cartItem.getItemId()) != -1) {
                                            itemStore.updateItem(EQuotation.this, j, itemIndex);
                                        }
                                    }
                                } else if (qty > 0) {
                                    PItemModel j = new PItemModel(cartItem.getItemId(), cartItem.getItemModel(), cartItem.getItemCode(),
                                            cartItem.getItemImage_1(), cartItem.getItemName(), cartItem.getItemDesc_1(),
                                            stock, cartItem.getItemSPrice(), "0", cartItem.getItemColor(), nextStock,
                                            nextAvailable, deliveryDate, nextStock2, nextAvailable2, cartItem.getItemImageList(),
                                            previousQuantity, previousDate, "display");
                                    if (findItemIndex(cartItem.getItemId()) != -1) {
                                        itemStore.updateItem(EQuotation.this, j, itemIndex);
                                    }
                                } else {
                                    PItemModel j = new PItemModel(cartItem.getItemId(), cartItem.getItemModel(), cartItem.getItemCode(),
                                            cartItem.getItemImage_1(), cartItem.getItemName(), cartItem.getItemDesc_1(),
                                            stock, cartItem.getItemSPrice(), "0", cartItem.getItemColor(), nextStock,
                                            nextAvailable, deliveryDate, nextStock2, nextAvailable2,
                                            cartItem.getDealer_P(), cartItem.getAgency_P(), cartItem.getGeneral_P(),
                                            cartItem.getOffer_P(), cartItem.getItemImageList());
                                    if (findItemIndex(cartItem.getItemId()) != -1) {
                                        itemStore.updateItem(EQuotation.this, j, itemIndex);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                refreshLayout.setRefreshing(false);
                // refreshItemList rebuilds the adapter from storage, so the writes above show up
                // only after this call.
                refreshItemList(pos);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);
            }
        });
        ja.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(ja);
    }

    /**
     * Posts the quotation for the save button. On success it clears the stored items, closes this
     * screen and opens the bill view for the returned id. Like submitUnbookedBill it adds a bill
     * when no id is known and edits otherwise, and its body carries status "unbook" in both cases.
     */
    private void submitBill() {
        if (companyName.isEmpty()) {
            // The fallback name stays in the field, as in submitUnbookedBill.
            companyName = "Demo Gym Co";
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Generating Bill");
        progressDialog.show();

        String url = billIdValue.isEmpty() ? "https://quotes-api.example/api/add_bill.php"
                : "https://quotes-api.example/api/edit_bill.php";

        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!billIdValue.isEmpty()) {
            builder.appendQueryParameter("id", billIdValue);
            builder.appendQueryParameter("log_entry", "");
        } else {
            builder.appendQueryParameter("status", "unbook");
        }
        builder.appendQueryParameter("u_id", userId);
        builder.appendQueryParameter("com_name", companyName);
        builder.appendQueryParameter("com_tax_no", quoteGstNo);
        builder.appendQueryParameter("com_add1", quoteAddress1);
        builder.appendQueryParameter("com_add2", quoteAddress2);
        builder.appendQueryParameter("com_phn_no", quotePhone1);
        builder.appendQueryParameter("com_mob_no", quotePhone2);
        builder.appendQueryParameter("com_email", quoteEmail);
        builder.appendQueryParameter("com_website", quoteWebsite);
        builder.appendQueryParameter("com_cont_person", quoteContactPerson);
        builder.appendQueryParameter("quo_header", quoteTitle);
        builder.appendQueryParameter("quo_sr_no", quoteSerialNo);
        builder.appendQueryParameter("quo_date", toIsoDate(quoteDate));
        builder.appendQueryParameter("quo_delivery_date", toIsoDate(quoteDeliveryDate));
        builder.appendQueryParameter("gym_date", toIsoDate(quoteGymDate));
        builder.appendQueryParameter("cli_id", quoteClientId);
        builder.appendQueryParameter("cli_name", quoteClientName);
        builder.appendQueryParameter("cli_email", quoteClientEmail);
        builder.appendQueryParameter("cli_phone_no", quoteClientPhone);
        builder.appendQueryParameter("cli_address", quoteClientAddress);
        builder.appendQueryParameter("cli_city", quoteClientCity);
        builder.appendQueryParameter("cli_gym_area", quoteClientArea);
        builder.appendQueryParameter("quo_note", quoteNote);
        builder.appendQueryParameter("prodDetails", productDetails);
        builder.appendQueryParameter("account_name", accountName);
        builder.appendQueryParameter("account_no", accountNo);
        builder.appendQueryParameter("bank_name", bankName);
        builder.appendQueryParameter("ifsc_code", ifscCode);
        builder.appendQueryParameter("micr_code", micrCode);
        builder.appendQueryParameter("branch", branchName);
        builder.appendQueryParameter("quo_tax_1", taxType);
        builder.appendQueryParameter("quo_tax_v_1", taxPercent);
        builder.appendQueryParameter("quo_dis_type", discountType);
        builder.appendQueryParameter("quo_dis_amt", discountValue);
        builder.appendQueryParameter("hike_percentage", hikePercent);
        builder.appendQueryParameter("transport_charges", transportCharges);
        builder.appendQueryParameter("tax_amount", taxValue);
        builder.appendQueryParameter("discount_amount", discountTotal);
        builder.appendQueryParameter("pack_persent_1", packingSelected ? packingPercent : "0");
        builder.appendQueryParameter("pack_amount_1", packingSelected ? packingAmount : "0");
        builder.appendQueryParameter("ins_percent", insuranceSelected ? insurancePercent : "0");
        builder.appendQueryParameter("ins_amt", insuranceSelected ? insuranceAmount : "0");
        builder.appendQueryParameter("quo_total", quoteTotal);
        builder.appendQueryParameter("multi_del_date", multiDeliveryFlag);
        builder.appendQueryParameter("org_id", orgId);

        Request<String> postRequestCall = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                JSONObject jsonObject = new JsonResponseParser(response).parse();
                try {
                    if (jsonObject.getString("error").equals("false")) {
                        // Items are cleared only after the server accepts the bill, so a failed
                        // save keeps them for another try.
                        SharedPreferences.Editor ed = getSharedPreferences("Item", Context.MODE_PRIVATE).edit();
                        ed.clear();
                        ed.apply();
                        Intent intent = new Intent(EQuotation.this, VBill.class);
                        intent.putExtra("billId", jsonObject.getString("id"));
                        // finish runs before startActivity, so going back from the bill view does
                        // not return to this form.
                        finish();
                        startActivity(intent);
                        return;
                    }
                    showMessagePopup(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(EQuotation.this, "Bill could not be saved. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (!billIdValue.isEmpty()) {
                    params.put("id", billIdValue);
                    params.put("log_entry", "");
                    params.put("status", "unbook");
                } else {
                    params.put("status", "unbook");
                }
                params.put("u_id", userId);
                params.put("com_name", companyName);
                params.put("com_tax_no", quoteGstNo);
                params.put("com_add1", quoteAddress1);
                params.put("com_add2", quoteAddress2);
                params.put("com_phn_no", quotePhone1);
                params.put("com_mob_no", quotePhone2);
                params.put("com_email", quoteEmail);
                params.put("com_website", quoteWebsite);
                params.put("com_cont_person", quoteContactPerson);
                params.put("quo_header", quoteTitle);
                params.put("quo_sr_no", quoteSerialNo);
                params.put("quo_date", toIsoDate(quoteDate));
                params.put("quo_delivery_date", toIsoDate(quoteDeliveryDate));
                params.put("gym_date", toIsoDate(quoteGymDate));
                params.put("cli_id", quoteClientId);
                params.put("cli_name", quoteClientName);
                params.put("cli_email", quoteClientEmail);
                params.put("cli_phone_no", quoteClientPhone);
                params.put("cli_address", quoteClientAddress);
                params.put("cli_city", quoteClientCity);
                params.put("cli_gym_area", quoteClientArea);
                params.put("quo_note", quoteNote);
                params.put("prodDetails", productDetails);
                params.put("account_name", accountName);
                params.put("account_no", accountNo);
                params.put("bank_name", bankName);
                params.put("ifsc_code", ifscCode);
                params.put("micr_code", micrCode);
                params.put("branch", branchName);
                params.put("quo_tax_1", taxType);
                params.put("quo_tax_v_1", taxPercent);
                params.put("quo_dis_type", discountType);
                params.put("quo_dis_amt", discountValue);
                params.put("hike_percentage", hikePercent);
                params.put("transport_charges", transportCharges);
                params.put("tax_amount", taxValue);
                params.put("discount_amount", discountTotal);
                params.put("pack_persent_1", packingSelected ? packingPercent : "0");
                params.put("pack_amount_1", packingSelected ? packingAmount : "0");
                params.put("ins_percent", insuranceSelected ? insurancePercent : "0");
                params.put("ins_amt", insuranceSelected ? insuranceAmount : "0");
                params.put("quo_total", quoteTotal);
                params.put("multi_del_date", multiDeliveryFlag);
                params.put("org_id", orgId);
                return params;
            }
        };
        postRequestCall.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(postRequestCall);
    }

    /**
     * Adds a device contact in one batch: a raw contact with no account, then a name row and a
     * phone row that refer back to operation 0 for the raw contact id. A null name or number skips
     * that row. A failed batch is printed and otherwise ignored.
     */
    private void saveToContacts(String pNumber, String name) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

        if (name != null) {
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Contacts.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
        }

        if (pNumber != null) {
            ops.add(ContentProviderOperation.
                    newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, pNumber)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
        }
        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-screen popup where the items are reordered, by dragging in manual mode or by
     * the server's order in auto mode. The new order ends up in storage; when the popup closes
     * with sortState set, the main list is rebuilt from storage. The popup's list, adapter and
     * drag helper are kept in fields because applySortedItems and onStartDrag use them.
     */
    private void showItemSortPopup() {
        // sortState starts empty so closing without a change leaves the main list alone.
        sortState = "";
        final PopupWindow popUp = new PopupWindow(this);
        final View layout = View.inflate(this, LayoutIds.sortPopup, null);
        popUp.setContentView(layout);
        popUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popUp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popUp.setTouchable(true);
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        popUp.setAnimationStyle(StyleIds.popupAnimation);
        // Showing is posted to the UI thread and skipped while the activity is finishing, since a
        // popup cannot attach to a closing window.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    popUp.showAtLocation(layout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        final RadioButton manualSortRadio = (RadioButton) layout.findViewById(WidgetIds.manualSortRadio);
        final RadioButton autoSortRadio = (RadioButton) layout.findViewById(WidgetIds.autoSortRadio);
        productRecycler = (RecyclerView) layout.findViewById(WidgetIds.itemRecycler);
        productRecycler.setHasFixedSize(true);
        productRecycler.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(false);
        productRecycler.setLayoutManager(layoutManager);
        manualSortRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                manualSortRadio.setChecked(true);
                autoSortRadio.setChecked(false);
                // Manual mode shows itemList in its current order; drags start through
                // onStartDrag, which uses the helper made here.
                productAdapter = new SortItemAdapter(EQuotation.this, itemList, EQuotation.this, EQuotation.this, "");
                DragCallback callback = new DragCallback(productAdapter);
                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(productRecycler);
                productRecycler.setAdapter(productAdapter);
            }
        });

        autoSortRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                manualSortRadio.setChecked(false);
                autoSortRadio.setChecked(true);
                ArrayList<PItemModel> sortedItems = new ArrayList<>();
                // Auto mode starts with an empty list, which fills once fetchSortedProducts has
                // stored the server's order.
                productAdapter = new SortItemAdapter(EQuotation.this, sortedItems, EQuotation.this, EQuotation.this, "Auto");
                DragCallback callback = new DragCallback(productAdapter);
                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(productRecycler);
                productRecycler.setAdapter(productAdapter);
                fetchSortedProducts(joinProductIds());
            }
        });

        // Manual mode is the mode the popup opens in.
        productAdapter = new SortItemAdapter(this, itemList, this, this, "");
        DragCallback callback = new DragCallback(productAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(productRecycler);
        productRecycler.setAdapter(productAdapter);

        RelativeLayout touchLayout = (RelativeLayout) layout.findViewById(WidgetIds.rootLayout);
        // A swipe anywhere on the popup's root closes it.
        touchLayout.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipe() {
                popUp.dismiss();
            }
        });

        // Closing rebuilds the main list only when sortState is non-empty: applySortedItems sets
        // it, and onSortChanged lets the sort adapter set it.
        popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popUp.dismiss();
                if (!sortState.isEmpty()) {
                    reloadItemList();
                }
            }
        });
    }

    /**
     * Formats a number with grouping commas and no decimals, so "4500" gives "4,500". Text that
     * does not parse is returned unchanged.
     */
    private static String formatAmount(String v) {
        try {
            v = new DecimalFormat("#,##,###").format(Double.valueOf(v));
        } catch (NumberFormatException e) {
        }
        return v;
    }

    /**
     * Removes every "~" and "|", so "Bench~Pro|X" becomes "BenchProX". A null argument throws,
     * which is why submitItems checks the description first.
     */
    public static String stripDelimiters(String str) {
        return str.replaceAll("[~\\|]", "");
    }

    /**
     * Parses trimmed text and falls back to 0.0 for null, blank or invalid input, so callers can
     * compare the result with zero without a try block.
     */
    public static double parseAmount(String v) {
        double k = 0.0;
        if (v != null && !v.trim().isEmpty()) {
            try {
                k = Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
            }
        }
        return k;
    }

    /**
     * Shows a message in a full-screen popup that closes itself after three seconds, or earlier on
     * a touch outside it.
     */
    private void showMessagePopup(String msg) {
        final PopupWindow popUp = new PopupWindow(this);
        final View layout = View.inflate(this, LayoutIds.messagePopup, null);
        popUp.setContentView(layout);
        popUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popUp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popUp.setTouchable(true);
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        popUp.setAnimationStyle(StyleIds.popupAnimation);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    popUp.showAtLocation(layout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        TextView text = (TextView) layout.findViewById(WidgetIds.messageText);
        text.setText(msg);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popUp.dismiss();
            }
        }, 3000L);
        popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popUp.dismiss();
            }
        });
    }

    /**
     * Joins each stored item's date, converted to year-month-day, with commas in storage order and
     * no trailing comma. Paired with joinProductIds, position n in one list refers to the same
     * item as position n in the other. No stored items gives "".
     */
    private String joinDeliveryDates() {
        List<PItemModel> items = new ArrayList<>();
        ItemStorage storage = new ItemStorage();
        boolean exists = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml").exists();
        String date = "";
        if (exists && !getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "").equals("")) {
            items = storage.getItems(this);
        }
        for (int x = 0; x < items.size(); x++) {
            PItemModel i = items.get(x);
            date = x == items.size() - 1 ? date + toIsoDate(i.getItemCurDate())
                    : date + toIsoDate(i.getItemCurDate()) + ",";
        }
        return date;
    }

    /**
     * Joins the stored item ids with commas in storage order, such as "12,15,7"; an id stored
     * twice is listed twice. Empty storage gives "".
     */
    private String joinProductIds() {
        List<PItemModel> items = new ArrayList<>();
        ItemStorage storage = new ItemStorage();
        boolean exists = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml").exists();
        String productIds = "";
        if (exists && !getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "").equals("")) {
            items = storage.getItems(this);
        }
        for (int x = 0; x < items.size(); x++) {
            PItemModel i = items.get(x);
            productIds = x == items.size() - 1 ? productIds + i.getItemId() : productIds + i.getItemId() + ",";
        }
        return productIds;
    }

    /**
     * Rewrites storage in the order of sortedIds and shows the result in the popup. For each
     * sorted id, every old item with that id is added again. Items whose ids the server left out
     * are dropped: stored A, B, C with ids C, A returned leaves C, A. sortState becomes "find" so
     * that closing the popup rebuilds the main list.
     */
    private void applySortedItems(List<String> sortedIds, ProgressDialog progressDialog) {
        ItemStorage itemStorage = new ItemStorage();
        List<PItemModel> oldItemList = new ArrayList<>(itemStore.getItems(this));
        SharedPreferences.Editor ed = getSharedPreferences("Item", Context.MODE_PRIVATE).edit();
        // The copy in oldItemList is taken first because this clear empties the "Item"
        // preferences, which the class checks before every storage read.
        ed.clear();
        ed.apply();
        // Store the items again in the order returned by the server.
        for (int x = 0; x < sortedIds.size(); x++) {
            String pid = sortedIds.get(x);
            for (int y = 0; y < oldItemList.size(); y++) {
                PItemModel t = oldItemList.get(y);
                if (pid.equals(t.getItemId())) {
                    itemStorage.addItem(this, t);
                }
            }
        }
        itemList = new ArrayList<>(itemStore.getItems(this));
        productAdapter = new SortItemAdapter(this, itemList, this, this, "Auto");
        DragCallback callback = new DragCallback(productAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(productRecycler);
        productRecycler.setAdapter(productAdapter);
        sortState = "find";
        // The progress dialog from fetchSortedProducts closes only now, after the new order is
        // shown.
        progressDialog.dismiss();
    }

    /**
     * Asks the server to order the given product ids and passes the returned ids to
     * applySortedItems. On an error only the dialog closes, so storage keeps its order and the
     * auto list stays empty.
     */
    private void fetchSortedProducts(String productIds) {
        final List<String> sortedIds = new ArrayList<>();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        String url = "https://quotes-api.example/api/product_sort.php?product_id=" + productIds + "&org_id=" + orgId;
        Request<JSONArray> ja = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Rows that fail to parse are skipped, and their ids do not reach sortedIds.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jobj = response.getJSONObject(i);
                        sortedIds.add(jobj.getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                applySortedItems(sortedIds, progressDialog);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        ja.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(ja);
    }

    /**
     * Posts the quotation with status "book" once loadStockByDate has found every quantity in
     * stock. On success it clears the stored items, closes this screen and opens the bill view.
     * Unlike the other two submit methods it sends the company name as read, with no default.
     */
    private void submitBooking() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Generating Bill");
        progressDialog.show();

        String url = billIdValue.isEmpty() ? "https://quotes-api.example/api/add_bill.php"
                : "https://quotes-api.example/api/edit_bill.php";

        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!billIdValue.isEmpty()) {
            builder.appendQueryParameter("id", billIdValue);
            builder.appendQueryParameter("log_entry", "");
            builder.appendQueryParameter("status", "book");
        } else {
            builder.appendQueryParameter("status", "book");
        }
        builder.appendQueryParameter("u_id", userId);
        builder.appendQueryParameter("com_name", companyName);
        builder.appendQueryParameter("com_tax_no", quoteGstNo);
        builder.appendQueryParameter("com_add1", quoteAddress1);
        builder.appendQueryParameter("com_add2", quoteAddress2);
        builder.appendQueryParameter("com_phn_no", quotePhone1);
        builder.appendQueryParameter("com_mob_no", quotePhone2);
        builder.appendQueryParameter("com_email", quoteEmail);
        builder.appendQueryParameter("com_website", quoteWebsite);
        builder.appendQueryParameter("com_cont_person", quoteContactPerson);
        builder.appendQueryParameter("quo_header", quoteTitle);
        builder.appendQueryParameter("quo_sr_no", quoteSerialNo);
        builder.appendQueryParameter("quo_date", toIsoDate(quoteDate));
        builder.appendQueryParameter("quo_delivery_date", toIsoDate(quoteDeliveryDate));
        builder.appendQueryParameter("gym_date", toIsoDate(quoteGymDate));
        builder.appendQueryParameter("cli_id", quoteClientId);
        builder.appendQueryParameter("cli_name", quoteClientName);
        builder.appendQueryParameter("cli_email", quoteClientEmail);
        builder.appendQueryParameter("cli_phone_no", quoteClientPhone);
        builder.appendQueryParameter("cli_address", quoteClientAddress);
        builder.appendQueryParameter("cli_city", quoteClientCity);
        builder.appendQueryParameter("cli_gym_area", quoteClientArea);
        builder.appendQueryParameter("quo_note", quoteNote);
        builder.appendQueryParameter("prodDetails", productDetails);
        builder.appendQueryParameter("account_name", accountName);
        builder.appendQueryParameter("account_no", accountNo);
        builder.appendQueryParameter("bank_name", bankName);
        builder.appendQueryParameter("ifsc_code", ifscCode);
        builder.appendQueryParameter("micr_code", micrCode);
        builder.appendQueryParameter("branch", branchName);
        builder.appendQueryParameter("quo_tax_1", taxType);
        builder.appendQueryParameter("quo_tax_v_1", taxPercent);
        builder.appendQueryParameter("quo_dis_type", discountType);
        builder.appendQueryParameter("quo_dis_amt", discountValue);
        builder.appendQueryParameter("hike_percentage", hikePercent);
        builder.appendQueryParameter("transport_charges", transportCharges);
        builder.appendQueryParameter("tax_amount", taxValue);
        builder.appendQueryParameter("discount_amount", discountTotal);
        builder.appendQueryParameter("quo_total", quoteTotal);
        builder.appendQueryParameter("multi_del_date", multiDeliveryFlag);
        builder.appendQueryParameter("pack_persent_1", packingSelected ? packingPercent : "0");
        builder.appendQueryParameter("pack_amount_1", packingSelected ? packingAmount : "0");
        builder.appendQueryParameter("ins_percent", insuranceSelected ? insurancePercent : "0");
        builder.appendQueryParameter("ins_amt", insuranceSelected ? insuranceAmount : "0");
        builder.appendQueryParameter("org_id", orgId);

        Request<String> postRequestCall = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JSONObject jsonObject = new JsonResponseParser(response).parse();
                try {
                    if (jsonObject.getString("error").equals("false")) {
                        billIdValue = jsonObject.getString("id");
                        SharedPreferences.Editor ed = getSharedPreferences("Item", Context.MODE_PRIVATE).edit();
                        ed.clear();
                        ed.apply();
                        Intent intent = new Intent(EQuotation.this, VBill.class);
                        intent.putExtra("billId", jsonObject.getString("id"));
                        finish();
                        startActivity(intent);
                        return;
                    }
                    showMessagePopup(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(EQuotation.this, "Bill could not be saved. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (!billIdValue.isEmpty()) {
                    params.put("id", billIdValue);
                    params.put("log_entry", "");
                    params.put("status", "book");
                } else {
                    params.put("status", "book");
                }
                params.put("u_id", userId);
                params.put("com_name", companyName);
                params.put("com_tax_no", quoteGstNo);
                params.put("com_add1", quoteAddress1);
                params.put("com_add2", quoteAddress2);
                params.put("com_phn_no", quotePhone1);
                params.put("com_mob_no", quotePhone2);
                params.put("com_email", quoteEmail);
                params.put("com_website", quoteWebsite);
                params.put("com_cont_person", quoteContactPerson);
                params.put("quo_header", quoteTitle);
                params.put("quo_sr_no", quoteSerialNo);
                params.put("quo_date", toIsoDate(quoteDate));
                params.put("quo_delivery_date", toIsoDate(quoteDeliveryDate));
                params.put("gym_date", toIsoDate(quoteGymDate));
                params.put("cli_id", quoteClientId);
                params.put("cli_name", quoteClientName);
                params.put("cli_email", quoteClientEmail);
                params.put("cli_phone_no", quoteClientPhone);
                params.put("cli_address", quoteClientAddress);
                params.put("cli_city", quoteClientCity);
                params.put("cli_gym_area", quoteClientArea);
                params.put("quo_note", quoteNote);
                params.put("prodDetails", productDetails);
                params.put("account_name", accountName);
                params.put("account_no", accountNo);
                params.put("bank_name", bankName);
                params.put("ifsc_code", ifscCode);
                params.put("micr_code", micrCode);
                params.put("branch", branchName);
                params.put("quo_tax_1", taxType);
                params.put("quo_tax_v_1", taxPercent);
                params.put("quo_dis_type", discountType);
                params.put("quo_dis_amt", discountValue);
                params.put("hike_percentage", hikePercent);
                params.put("transport_charges", transportCharges);
                params.put("tax_amount", taxValue);
                params.put("discount_amount", discountTotal);
                params.put("quo_total", quoteTotal);
                params.put("multi_del_date", multiDeliveryFlag);
                params.put("pack_persent_1", packingSelected ? packingPercent : "0");
                params.put("pack_amount_1", packingSelected ? packingAmount : "0");
                params.put("ins_percent", insuranceSelected ? insurancePercent : "0");
                params.put("ins_amt", insuranceSelected ? insuranceAmount : "0");
                params.put("org_id", orgId);
                return params;
            }
        };
        postRequestCall.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(postRequestCall);
    }

    /**
     * Opens a dark date picker set to today and writes the chosen date to myDate as day/month/year
     * with a two-digit day and month. Calendar months count from 0, so the month is raised by one:
     * day 5 of month index 2 gives "05/03/" followed by the year.
     */
    public void showDatePicker(final TextView myDate) {
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, AlertDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                int month = selectedmonth + 1;
                String day = selectedday < 10 ? "0" + selectedday : "" + selectedday;
                String monthText = month < 10 ? "0" + month : "" + month;
                String year = "" + selectedyear;
                String date = day + "/" + monthText + "/" + year;
                myDate.setText(date);
            }
        }, mYear, mMonth, mDay).show();
    }

    /**
     * Same picker for the global delivery date. After setting the text it reloads the products for
     * that date and, when items are stored, merges duplicates and refreshes their stock for the
     * new date. Both requests start together and may finish in either order.
     */
    public void showDeliveryDatePicker(final TextView myDate) {
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, AlertDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                int month = selectedmonth + 1;
                String day = selectedday < 10 ? "0" + selectedday : "" + selectedday;
                String monthText = month < 10 ? "0" + month : "" + month;
                String year = "" + selectedyear;
                String date = day + "/" + monthText + "/" + year;
                myDate.setText(date);
                loadProductsByDate(toIsoDate(date));
                if (new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml").exists()
                        && !getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "").isEmpty()) {
                    mergeDuplicateItems(toIsoDate(date));
                }
            }
        }, mYear, mMonth, mDay).show();
    }

    /**
     * Same picker for the gym date; its text is read only when a submit button is tapped.
     */
    public void showGymDatePicker(final TextView myDate) {
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, AlertDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                int month = selectedmonth + 1;
                String day = selectedday < 10 ? "0" + selectedday : "" + selectedday;
                String monthText = month < 10 ? "0" + month : "" + month;
                String year = "" + selectedyear;
                String date = day + "/" + monthText + "/" + year;
                myDate.setText(date);
            }
        }, mYear, mMonth, mDay).show();
    }

    /**
     * Drags in the sort popup start here. itemTouchHelper is the helper attached to the popup's
     * list, so this works only after showItemSortPopup has run.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    //========================================saveContactWithPermission========================================
    public void saveContactWithPermission(String mobile, String name) {
        String[] permissions = {android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.WRITE_CONTACTS};
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            if (!hasPhoneContact(this, mobile)) {
                saveToContacts(mobile, name + " (" + getString(StringIds.appName) + " - APP)");
            }
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS}, 5);
            return;
        }
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS}, 5);
    }

    @Override
    public void onEntrySaved(String mPrdId, String mPos, String mDate) {
        itemList = new ArrayList<>(itemStore.getItems(this));
        loadProductDetails(toIsoDate(mDate), mPrdId, mPos);
    }

    @Override
    public void onLoadMore() {
        dialogState = "";
    }

    @Override
    public void onItemSelected(String clientId, String name, String city, String address, String email,
                               String mobile, String contactAction) {
        dialogState = "";
        loadCustomers(userId);
        quoteClientId = clientId;
        clientInfoLayout.setVisibility(View.VISIBLE);
        contactInfoLayout.setVisibility(View.VISIBLE);
        if (!name.isEmpty()) {
            clientNameLayout.setVisibility(View.VISIBLE);
            clientNameEdit.setText(name);
        } else {
            clientNameLayout.setVisibility(View.GONE);
        }

        if (!email.isEmpty()) {
            clientEmailLayout.setVisibility(View.VISIBLE);
            clientEmailEdit.setText(email);
        } else {
            clientEmailLayout.setVisibility(View.GONE);
        }

        if (!address.isEmpty()) {
            clientAddressLayout.setVisibility(View.VISIBLE);
            clientAddressEdit.setText(address);
        } else {
            clientAddressLayout.setVisibility(View.GONE);
        }

        if (!city.isEmpty()) {
            clientCityLayout.setVisibility(View.VISIBLE);
            clientCityEdit.setText(city);
        } else {
            clientCityLayout.setVisibility(View.GONE);
        }

        if (!mobile.isEmpty()) {
            clientPhoneLayout.setVisibility(View.VISIBLE);
            clientPhoneEdit.setText(mobile);
        } else {
            clientPhoneLayout.setVisibility(View.GONE);
        }
        // The contact is saved only for a client reported as "added" and only when the user id is
        // "1".
        if (contactAction.equals("added") && userId.equalsIgnoreCase("1")) {
            saveContactWithPermission(mobile, name);
        }
    }

    @Override
    public void onLoadStarted() {
        File file = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (file.exists()) {
            String itemDetails = getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "");
            if (!itemDetails.isEmpty()) {
                itemList = new ArrayList<>(itemStore.getItems(this));
            } else {
                itemList = new ArrayList<>();
            }
        } else {
            itemList = new ArrayList<>();
        }
        updateTotals(taxType, discountType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 720 && resultCode == RESULT_OK) {
            // data is read only when the result is OK, since a cancelled editor may return none.
            refreshItemList(data.getStringExtra("result"));
            return;
        }
        if (requestCode == 721 && resultCode == RESULT_OK) {
            refreshItemList("");
            return;
        }
        refreshItemList("");
    }

    @Override
    public void onBackPressed() {
        finish();
        SharedPreferences.Editor ed = getSharedPreferences("Item", Context.MODE_PRIVATE).edit();
        ed.clear();
        ed.apply();
        refreshItemList("");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityQuotation);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull fails at once if the theme gives no action bar, since the next lines use
        // it.
        Objects.requireNonNull(actionBar);
        actionBar.hide();
        getSupportActionBar().setTitle("Add Quotation");

        packingCheck = (CheckBox) findViewById(WidgetIds.packingCheck);
        packingCheck.setChecked(true);
        insuranceCheck = (CheckBox) findViewById(WidgetIds.insuranceCheck);
        insuranceCheck.setChecked(true);
        scrollView = (NestedScrollView) findViewById(WidgetIds.scrollView);
        offlineText = (TextView) findViewById(WidgetIds.offlineText);
        online = NetworkUtils.isConnected(getBaseContext());
        refreshLayout = (SwipeRefreshLayout) findViewById(WidgetIds.refreshLayout);
        refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);

        SharedPreferences prefsUser = getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        userId = prefsUser.getString("uId", "");
        userName = prefsUser.getString("uName", "");
        userMobile = prefsUser.getString("uMobile", "");
        lastLoginDate = prefsUser.getString("uLDate", "");
        orgId = prefsUser.getString("orgId", "");

        // A missing last-login date is filled with today's date and read back into the field.
        if (lastLoginDate.isEmpty()) {
            SharedPreferences.Editor editor = prefsUser.edit();
            editor.putString("uLDate", todayDateString());
            editor.apply();
            lastLoginDate = prefsUser.getString("uLDate", "");
        }

        if (userName != null && !userName.isEmpty()) {
            userName = toTitleCase(userName);
        }

        SharedPreferences prefs = getSharedPreferences("Item", Context.MODE_PRIVATE);
        // A stored list marked "Update" is cleared so this screen starts with no items.
        if (prefs.getString("type", "").equalsIgnoreCase("Update")) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.clear();
            ed.apply();
        }

        itemStore = new ItemStorage();
        productSearchPopup = new ProductSearchPopup(this, this);
        clientPicker = new CustomerPopupManager(this, this);
        billNoText = (TextView) findViewById(WidgetIds.billNoText);
        dateText = (TextView) findViewById(WidgetIds.dateText);
        deliveryDateText = (TextView) findViewById(WidgetIds.deliveryDateText);
        gymDateText = (TextView) findViewById(WidgetIds.gymDateText);
        continueButton = (Button) findViewById(WidgetIds.continueButton);
        saveButton = (Button) findViewById(WidgetIds.saveButton);
        bookButton = (Button) findViewById(WidgetIds.bookButton);
        companyNameText = (TextView) findViewById(WidgetIds.companyNameText);
        gstText = (TextView) findViewById(WidgetIds.gstText);
        addressText = (TextView) findViewById(WidgetIds.addressText);
        addressLine2Text = (TextView) findViewById(WidgetIds.addressLine2Text);
        phoneText = (TextView) findViewById(WidgetIds.phoneText);
        mobileText = (TextView) findViewById(WidgetIds.mobileText);
        emailText = (TextView) findViewById(WidgetIds.emailText);
        websiteText = (TextView) findViewById(WidgetIds.websiteText);
        contactPersonText = (TextView) findViewById(WidgetIds.contactPersonText);
        clientInfoLayout = (LinearLayout) findViewById(WidgetIds.clientInfoLayout);
        contactInfoLayout = (LinearLayout) findViewById(WidgetIds.contactInfoLayout);
        addClientText = (TextView) findViewById(WidgetIds.addClientText);
        clientPickText = (TextView) findViewById(WidgetIds.selectClientText);
        clientNameEdit = (EditText) findViewById(WidgetIds.clientNameEdit);
        clientAddressEdit = (EditText) findViewById(WidgetIds.clientAddressEdit);
        clientCityEdit = (EditText) findViewById(WidgetIds.clientCityEdit);
        clientEmailEdit = (EditText) findViewById(WidgetIds.clientEmailEdit);
        clientPhoneEdit = (EditText) findViewById(WidgetIds.clientPhoneEdit);
        // The client fields are filled only from the client picker, so typing in them is turned
        // off.
        clientNameEdit.setEnabled(false);
        clientAddressEdit.setEnabled(false);
        clientCityEdit.setEnabled(false);
        clientEmailEdit.setEnabled(false);
        clientPhoneEdit.setEnabled(false);
        gymAreaEdit = (EditText) findViewById(WidgetIds.gymAreaEdit);
        noteEdit = (EditText) findViewById(WidgetIds.noteEdit);
        packingLayout = (LinearLayout) findViewById(WidgetIds.packingLayout);
        subtotalText = (TextView) findViewById(WidgetIds.subtotalText);
        insuranceAmountText = (TextView) findViewById(WidgetIds.insuranceAmountText);
        packingText = (TextView) findViewById(WidgetIds.packingAmountText);
        insuranceLayout = (LinearLayout) findViewById(WidgetIds.insuranceLayout);
        discountText = (TextView) findViewById(WidgetIds.discountAmountText);
        discountLayout = (LinearLayout) findViewById(WidgetIds.discountLayout);
        taxableAmountText = (TextView) findViewById(WidgetIds.taxableAmountText);
        taxLayout = (LinearLayout) findViewById(WidgetIds.taxLayout);
        taxText = (TextView) findViewById(WidgetIds.taxAmountText);
        hikeLayout = (LinearLayout) findViewById(WidgetIds.hikeLayout);
        grandTotalText = (TextView) findViewById(WidgetIds.grandTotalText);
        View backButton = (ImageView) findViewById(WidgetIds.backButton);
        clientNameLayout = (LinearLayout) findViewById(WidgetIds.clientNameLayout);
        clientEmailLayout = (LinearLayout) findViewById(WidgetIds.clientEmailLayout);
        clientPhoneLayout = (LinearLayout) findViewById(WidgetIds.clientPhoneLayout);
        clientAddressLayout = (LinearLayout) findViewById(WidgetIds.clientAddressLayout);
        clientCityLayout = (LinearLayout) findViewById(WidgetIds.clientCityLayout);
        gymAreaLayout = (LinearLayout) findViewById(WidgetIds.gymAreaLayout);
        itemsLayout = (LinearLayout) findViewById(WidgetIds.itemsLayout);
        searchButton = (Button) findViewById(WidgetIds.searchButton);
        itemRecycler = (RecyclerView) findViewById(WidgetIds.itemRecycler);
        clearAllText = (TextView) findViewById(WidgetIds.clearAllText);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Clear-all asks for confirmation, then empties the stored items and redraws the list and
        // totals.
        clearAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new androidx.appcompat.app.AlertDialog.Builder(EQuotation.this, StyleIds.alertDialogTheme)
                        .setTitle("Remove Data!")
                        .setMessage("Do you want to remove all selected data ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor ed = getSharedPreferences("Item", Context.MODE_PRIVATE).edit();
                                ed.clear();
                                ed.apply();
                                refreshItemList("");
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(true)
                        .show();
            }
        });

        // Each change stores the flag and recalculates, since packing and insurance are added only
        // while ticked.
        packingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    packingSelected = true;
                } else {
                    packingSelected = false;
                }
                updateTotals(taxType, discountType);
            }
        });

        insuranceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    insuranceSelected = true;
                } else {
                    insuranceSelected = false;
                }
                updateTotals(taxType, discountType);
            }
        });

        Drawable drawable = AppCompatResources.getDrawable(this, DimenIds.calendarIcon);
        dateText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        deliveryDateText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        gymDateText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // "001" shows until the organisation loads and sets the next bill number.
        billNoText.setText("001");

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(dateText);
            }
        });

        // The quote date and delivery date both start as today in day/month/year form, the form
        // toIsoDate expects.
        todayDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        dateText.setText(todayDate);
        deliveryDateText.setText(todayDate);

        // Changing the global delivery date affects stored items, so with items present a warning
        // must be accepted first. If the item text exists but yields no items, it is cleared
        // before the picker opens.
        deliveryDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
                if (file.exists()) {
                    String itemDetails = getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "");
                    if (!itemDetails.isEmpty()) {
                        if (itemStore.getItems(EQuotation.this).size() > 0) {
                            new AlertDialog.Builder(EQuotation.this).setTitle("Alert Delivery Date!")
                                    .setMessage("If you change global date, its effect on selected quantity and individual delivery date of product.")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showDeliveryDatePicker(deliveryDateText);
                                        }
                                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setCancelable(false).show();
                            return;
                        }
                        SharedPreferences.Editor ed = getSharedPreferences("Item", Context.MODE_PRIVATE).edit();
                        ed.clear();
                        ed.apply();
                        showDeliveryDatePicker(deliveryDateText);
                        return;
                    }
                    showDeliveryDatePicker(deliveryDateText);
                    return;
                }
                showDeliveryDatePicker(deliveryDateText);
            }
        });

        gymDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGymDatePicker(gymDateText);
            }
        });

        addClientText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogState set to "Called" blocks a second popup until onItemSelected or
                // onLoadMore clears it.
                if (dialogState.isEmpty()) {
                    dialogState = "Called";
                    clientPicker.showAddCustomerPopup(EQuotation.this);
                }
            }
        });
        clientPickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogState.isEmpty()) {
                    // The picker needs customers already loaded; an empty list shows a toast and
                    // leaves dialogState empty.
                    if (customers.size() > 0) {
                        dialogState = "Called";
                        clientPicker.showSuggestionPopup(EQuotation.this, clientPickText, customers);
                        return;
                    }
                    Toast.makeText(EQuotation.this, "Client not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        searchIcon = AppCompatResources.getDrawable(this, DimenIds.searchIcon);
        searchButton.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        // When products for the delivery date are loaded, the search popup opens once, guarded by
        // pendingCall. Otherwise the products are fetched and the user has to tap again.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButton.setVisibility(View.VISIBLE);
                String stockDate = toIsoDate(deliveryDateText.getText().toString().trim());
                if (selectedProducts.size() > 0) {
                    if (pendingCall.equals("")) {
                        pendingCall = "Called";
                        productSearchPopup.showPopup(searchButton, stockDate, selectedProducts,
                                deliveryDateText.getText().toString().trim(), bookingMode);
                    }
                    return;
                }
                loadProductsByDate(toIsoDate(stockDate));
            }
        });

        itemList = new ArrayList<>();
        itemRecycler.setNestedScrollingEnabled(false);
        itemRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list starts empty with its own adapter; the posted loads and later refreshes fill
        // it.
        itemAdapter = new StockAdapter(this, itemList, this, this, bookingMode);
        itemRecycler.setAdapter(itemAdapter);
        setupSwipeActions();
        taxTypeLayout = (LinearLayout) findViewById(WidgetIds.taxTypeLayout);
        discountIncludedRadio = (RadioButton) findViewById(WidgetIds.discountIncludedRadio);
        discountExcludedRadio = (RadioButton) findViewById(WidgetIds.discountExcludedRadio);
        // Each discount radio stores its type and passes the same value straight to updateTotals.
        discountIncludedRadio.setOnClickListener(v -> {
            discountIncludedRadio.setChecked(true);
            discountExcludedRadio.setChecked(false);
            discountType = "included";
            updateTotals(taxType, "included");
        });

        discountExcludedRadio.setOnClickListener(v -> {
            discountIncludedRadio.setChecked(false);
            discountExcludedRadio.setChecked(true);
            discountType = "excluded";
            updateTotals(taxType, "excluded");
        });
        taxIncludedRadio = (RadioButton) findViewById(WidgetIds.taxIncludedRadio);
        taxExcludedRadio = (RadioButton) findViewById(WidgetIds.taxExcludedRadio);

        ((TextView) findViewById(WidgetIds.clearTaxText)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taxIncludedRadio.setChecked(false);
                taxExcludedRadio.setChecked(false);
                taxTypeLayout.setVisibility(View.VISIBLE);
                taxType = "";
                updateTotals("", discountType);
            }
        });

        taxIncludedRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taxIncludedRadio.setChecked(true);
                taxExcludedRadio.setChecked(false);
                taxType = "included";
                updateTotals("included", discountType);
            }
        });

        taxExcludedRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taxIncludedRadio.setChecked(false);
                taxExcludedRadio.setChecked(true);
                taxTypeLayout.setVisibility(View.VISIBLE);
                taxType = "excluded";
                updateTotals("excluded", discountType);
            }
        });

        discountEdit = (EditText) findViewById(WidgetIds.discountEdit);
        transportEdit = (EditText) findViewById(WidgetIds.transportEdit);
        hikeEdit = (EditText) findViewById(WidgetIds.hikeEdit);
        hikeLabel = (TextView) findViewById(WidgetIds.hikeLabel);
        // The markup field is shown and its label hidden.
        hikeEdit.setVisibility(View.VISIBLE);
        hikeLabel.setVisibility(View.GONE);

        discountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // A field reduced to a lone point becomes "0" so parsing cannot fail. Setting the
                // text fires this watcher again, which then sees "0" and only recalculates.
                if (discountEdit.getText().toString().trim().replaceAll("[^.0-9]", "").equals(".")) {
                    discountEdit.setText("0");
                    discountEdit.setSelection(discountEdit.getText().length());
                }
                updateTotals(taxType, discountType);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });

        hikeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The markup text is cleaned to digits and points and rounded to a whole percent,
                // so "12.6" gives 13 and "" gives 0. The adapter gets it before the totals are
                // redone.
                String hikeText = editable.toString().trim().replaceAll("[^.0-9]", "");
                int hikePercentage = isNumeric(hikeText) ? (int) Math.round(Double.parseDouble(hikeText)) : 0;
                itemAdapter.setMarkupPercent(hikePercentage);
                updateTotals(taxType, discountType);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });

        transportEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (transportEdit.getText().toString().trim().replaceAll("[^.0-9]", "").equals(".")) {
                    transportEdit.setText("0");
                    transportEdit.setSelection(transportEdit.getText().length());
                }
                updateTotals(taxType, discountType);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });

        grandTotalText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The minus sign is kept when cleaning the total here. A negative total resets the
                // discount to "0", which recalculates through the discount watcher, and hides the
                // keyboard.
                if (Double.valueOf(grandTotalText.getText().toString().trim().replaceAll("[^-.0-9]", "")) < 0.0) {
                    Toast.makeText(EQuotation.this, "Discount Amount can't be more than total", Toast.LENGTH_SHORT).show();
                    discountEdit.setText("0");
                    discountEdit.setSelection(discountEdit.getText().length());
                    hideKeyboard();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });

        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Continue saves the quotation without booking and stays on this screen. Checks run in the
        // order network, date, delivery date, serial number, client phone, items, and the first
        // failure ends the tap.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read back from the views, so the label prefixes removed here must
                // match those set in loadOrganizationDetails and onSelectCompany.
                companyName = companyNameText.getText().toString();
                quoteGstNo = gstText.getText().toString().replaceAll("Gst No.: ", "").trim();
                quoteAddress1 = addressText.getText().toString();
                quoteAddress2 = addressLine2Text.getText().toString();
                quotePhone1 = phone1;
                quotePhone2 = phone2;
                quoteEmail = emailText.getText().toString().replaceAll("E-Mail : ", "").trim();
                quoteWebsite = websiteText.getText().toString().replaceAll("Website : ", "").trim();
                quoteContactPerson = contactPersonText.getText().toString().replaceAll("Contact Person : ", "").trim();
                quoteTitle = "QUOTATION";
                quoteSerialNo = billNoText.getText().toString().trim();
                quoteDate = dateText.getText().toString().trim();
                quoteDeliveryDate = deliveryDateText.getText().toString().trim();
                quoteGymDate = gymDateText.getText().toString().trim();
                quoteClientName = clientNameEdit.getText().toString().trim();
                quoteClientEmail = clientEmailEdit.getText().toString().trim();
                quoteClientPhone = clientPhoneEdit.getText().toString().trim();
                quoteClientAddress = clientAddressEdit.getText().toString().trim();
                quoteClientCity = clientCityEdit.getText().toString().trim();
                quoteClientArea = gymAreaEdit.getText().toString().trim();
                quoteNote = noteEdit.getText().toString().trim();
                // Amounts are reduced to digits and points, so a shown "4,500" is sent as "4500".
                discountValue = discountEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
                hikePercent = hikeEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
                transportCharges = transportEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
                quoteTotal = grandTotalText.getText().toString().trim().replaceAll("[^.0-9]", "");
                taxValue = taxText.getText().toString().trim().replaceAll("[^.0-9]", "");
                discountTotal = discountText.getText().toString().trim().replaceAll("[^.0-9]", "");
                packingAmount = packingText.getText().toString().trim().replaceAll("[^.0-9]", "");
                insuranceAmount = insuranceAmountText.getText().toString().trim().replaceAll("[^.0-9]", "");

                File file = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
                if (file.exists()) {
                    String itemDetails = getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "");
                    if (!itemDetails.isEmpty()) {
                        itemList = new ArrayList<>(itemStore.getItems(EQuotation.this));
                    } else {
                        itemList = new ArrayList<>();
                    }
                } else {
                    itemList = new ArrayList<>();
                }

                online = NetworkUtils.isConnected(getBaseContext());
                if (!online) {
                    offlineText.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                    return;
                }
                offlineText.setVisibility(View.GONE);

                if (quoteDate.isEmpty()) {
                    Toast.makeText(EQuotation.this, "Select Date", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (quoteDeliveryDate.isEmpty()) {
                    Toast.makeText(EQuotation.this, "Select Delivery Date", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (quoteSerialNo.isEmpty()) {
                    Toast.makeText(EQuotation.this, "Enter Serial Number", Toast.LENGTH_SHORT).show();
                    billNoText.requestFocus();
                    return;
                }
                if (quoteClientPhone.isEmpty()) {
                    Toast.makeText(EQuotation.this, "Please select a client", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (itemList.size() == 0) {
                    Toast.makeText(EQuotation.this, "Please add atleast one item", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitItems(itemList, "continue");
            }
        });

        // Save also refuses items with an empty price. When storage is missing or empty it only
        // clears itemList, with no message.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyName = companyNameText.getText().toString();
                quoteGstNo = gstText.getText().toString().replaceAll("Gst No.: ", "").trim();
                quoteAddress1 = addressText.getText().toString();
                quoteAddress2 = addressLine2Text.getText().toString();
                quotePhone1 = phone1;
                quotePhone2 = phone2;
                quoteEmail = emailText.getText().toString().replaceAll("E-Mail : ", "").trim();
                quoteWebsite = websiteText.getText().toString().replaceAll("Website : ", "").trim();
                quoteContactPerson = contactPersonText.getText().toString().replaceAll("Contact Person : ", "").trim();
                // Save sends a different header text than continue and book.
                quoteTitle = "GYM EQUIPMENT QUOTATION";
                quoteSerialNo = billNoText.getText().toString().trim();
                quoteDate = dateText.getText().toString().trim();
                quoteDeliveryDate = deliveryDateText.getText().toString().trim();
                quoteGymDate = gymDateText.getText().toString().trim();
                quoteClientName = clientNameEdit.getText().toString().trim();
                quoteClientEmail = clientEmailEdit.getText().toString().trim();
                quoteClientPhone = clientPhoneEdit.getText().toString().trim();
                quoteClientAddress = clientAddressEdit.getText().toString().trim();
                quoteClientCity = clientCityEdit.getText().toString().trim();
                quoteClientArea = gymAreaEdit.getText().toString().trim();
                quoteNote = noteEdit.getText().toString().trim();
                discountValue = discountEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
                hikePercent = hikeEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
                transportCharges = transportEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
                quoteTotal = grandTotalText.getText().toString().trim().replaceAll("[^.0-9]", "");
                taxValue = taxText.getText().toString().trim().replaceAll("[^.0-9]", "");
                discountTotal = discountText.getText().toString().trim().replaceAll("[^.0-9]", "");
                packingAmount = packingText.getText().toString().trim().replaceAll("[^.0-9]", "");
                insuranceAmount = insuranceAmountText.getText().toString().trim().replaceAll("[^.0-9]", "");

                File file = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
                if (file.exists()) {
                    String itemDetails = getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "");
                    if (!itemDetails.isEmpty()) {
                        itemList = new ArrayList<>(itemStore.getItems(EQuotation.this));
                        // priceFlags is rebuilt from scratch so flags from an earlier tap are
                        // gone.
                        priceFlags.clear();
                        for (int x = 0; x < itemList.size(); x++) {
                            if (itemList.get(x).getItemSPrice().equalsIgnoreCase("")) {
                                priceFlags.add("1");
                            } else {
                                priceFlags.add("0");
                            }
                        }
                        if (Collections.frequency(priceFlags, "1") > 0) {
                            Toast.makeText(EQuotation.this, "Please Select Price", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        online = NetworkUtils.isConnected(getBaseContext());
                        if (!online) {
                            offlineText.setVisibility(View.VISIBLE);
                            refreshLayout.setRefreshing(false);
                            return;
                        }
                        offlineText.setVisibility(View.GONE);

                        if (quoteDate.isEmpty()) {
                            Toast.makeText(EQuotation.this, "Select Date", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (quoteDeliveryDate.isEmpty()) {
                            Toast.makeText(EQuotation.this, "Select Delivery Date", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (quoteSerialNo.isEmpty()) {
                            Toast.makeText(EQuotation.this, "Enter Serial Number", Toast.LENGTH_SHORT).show();
                            billNoText.requestFocus();
                            return;
                        }
                        if (quoteClientPhone.isEmpty()) {
                            Toast.makeText(EQuotation.this, "Please select a client", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (itemList.size() == 0) {
                            Toast.makeText(EQuotation.this, "Please add atleast one item", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        submitItems(itemList, "save");
                        return;
                    }
                    itemList = new ArrayList<>();
                    return;
                }
                itemList = new ArrayList<>();
            }
        });

        // Book runs the same checks as continue, then loadStockByDate checks stock for every
        // stored product on its own date and books only if all quantities fit.
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyName = companyNameText.getText().toString();
                quoteGstNo = gstText.getText().toString().replaceAll("Gst No.: ", "").trim();
                quoteAddress1 = addressText.getText().toString();
                quoteAddress2 = addressLine2Text.getText().toString();
                quotePhone1 = phone1;
                quotePhone2 = phone2;
                quoteEmail = emailText.getText().toString().replaceAll("E-Mail : ", "").trim();
                quoteWebsite = websiteText.getText().toString().replaceAll("Website : ", "").trim();
                quoteContactPerson = contactPersonText.getText().toString().replaceAll("Contact Person : ", "").trim();
                quoteTitle = "QUOTATION";
                quoteSerialNo = billNoText.getText().toString().trim();
                quoteDate = dateText.getText().toString().trim();
                quoteDeliveryDate = deliveryDateText.getText().toString().trim();
                quoteGymDate = gymDateText.getText().toString().trim();
                quoteClientName = clientNameEdit.getText().toString().trim();
                quoteClientEmail = clientEmailEdit.getText().toString().trim();
                quoteClientPhone = clientPhoneEdit.getText().toString().trim();
                quoteClientAddress = clientAddressEdit.getText().toString().trim();
                quoteClientCity = clientCityEdit.getText().toString().trim();
                quoteClientArea = gymAreaEdit.getText().toString().trim();
                quoteNote = noteEdit.getText().toString().trim();
                discountValue = discountEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
                hikePercent = hikeEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
                transportCharges = transportEdit.getText().toString().trim().replaceAll("[^.0-9]", "");
                quoteTotal = grandTotalText.getText().toString().trim().replaceAll("[^.0-9]", "");
                taxValue = taxText.getText().toString().trim().replaceAll("[^.0-9]", "");
                discountTotal = discountText.getText().toString().trim().replaceAll("[^.0-9]", "");
                packingAmount = packingText.getText().toString().trim().replaceAll("[^.0-9]", "");
                insuranceAmount = insuranceAmountText.getText().toString().trim().replaceAll("[^.0-9]", "");

                File file = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
                if (file.exists()) {
                    String itemDetails = getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "");
                    if (!itemDetails.isEmpty()) {
                        itemList = new ArrayList<>(itemStore.getItems(EQuotation.this));
                    } else {
                        itemList = new ArrayList<>();
                    }
                } else {
                    itemList = new ArrayList<>();
                }

                online = NetworkUtils.isConnected(getBaseContext());
                if (!online) {
                    offlineText.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                    return;
                }
                offlineText.setVisibility(View.GONE);

                if (quoteDate.isEmpty()) {
                    Toast.makeText(EQuotation.this, "Select Date", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (quoteDeliveryDate.isEmpty()) {
                    Toast.makeText(EQuotation.this, "Select Delivery Date", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (quoteSerialNo.isEmpty()) {
                    Toast.makeText(EQuotation.this, "Enter Serial Number", Toast.LENGTH_SHORT).show();
                    billNoText.requestFocus();
                    return;
                }
                if (quoteClientPhone.isEmpty()) {
                    Toast.makeText(EQuotation.this, "Please select a client", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (itemList.size() == 0) {
                    Toast.makeText(EQuotation.this, "Please add atleast one item", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Ids and dates are joined in the same storage order, so position n in each list
                // refers to the same item.
                String productIds = joinProductIds();
                String stockDates = joinDeliveryDates();
                loadStockByDate(stockDates, productIds);
            }
        });

        sortButton = (ImageView) findViewById(WidgetIds.sortButton);
        // Sorting needs at least two stored items.
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml");
                if (file.exists()) {
                    String itemDetails = getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "");
                    if (!itemDetails.isEmpty()) {
                        itemList = new ArrayList<>(itemStore.getItems(EQuotation.this));
                    } else {
                        itemList = new ArrayList<>();
                    }
                } else {
                    itemList = new ArrayList<>();
                }
                if (itemList.size() > 1) {
                    showItemSortPopup();
                    return;
                }
                Toast.makeText(EQuotation.this, "Please add at least two item", Toast.LENGTH_SHORT).show();
            }
        });

        modeSwitch = (SwitchButton) findViewById(WidgetIds.modeSwitch);
        // Turning booking on shows the book button and merges duplicates, which also refreshes
        // stock. Turning it off hides the button and goes through onLoadFinished, which rebuilds
        // the camera objects and redraws the list.
        modeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    bookingMode = "1";
                    bookButton.setVisibility(View.VISIBLE);
                    if (new File(getApplicationInfo().dataDir, "shared_prefs/Item.xml").exists()
                            && !getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "").isEmpty()) {
                        mergeDuplicateItems(toIsoDate(deliveryDateText.getText().toString().trim()));
                    }
                    return;
                }
                bookingMode = "0";
                bookButton.setVisibility(View.GONE);
                onLoadFinished();
            }
        });

        // bookingMode still holds its starting "0" here, so the book button starts hidden.
        if (bookingMode.equals("0")) {
            bookButton.setVisibility(View.GONE);
        } else if (bookingMode.equals("1")) {
            bookButton.setVisibility(View.VISIBLE);
        }

        // Each touch listener returns false so the field still handles the touch after the
        // keyboard call.
        clientNameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboardFor(clientNameEdit);
                return false;
            }
        });

        clientEmailEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboardFor(clientEmailEdit);
                return false;
            }
        });

        clientPhoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboardFor(clientPhoneEdit);
                return false;
            }
        });

        clientAddressEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboardFor(clientAddressEdit);
                return false;
            }
        });

        clientCityEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboardFor(clientCityEdit);
                return false;
            }
        });

        gymAreaEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboardFor(gymAreaEdit);
                return false;
            }
        });

        discountEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboardFor(discountEdit);
                return false;
            }
        });

        transportEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboardFor(transportEdit);
                return false;
            }
        });

        noteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboardFor(noteEdit);
                return false;
            }
        });

        // Pull to refresh reloads the organisation, customers and products, but only when online.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                online = NetworkUtils.isConnected(getBaseContext());
                if (!online) {
                    offlineText.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                    return;
                }
                offlineText.setVisibility(View.GONE);
                loadOrganizationDetails();
                loadCustomers(userId);
                loadProductsByDate(toIsoDate(deliveryDateText.getText().toString().trim()));
            }
        });

        // Posted so it runs after onCreate returns, when orgRecycler, assigned below, is ready for
        // loadOrganizationDetails. The three loads start even when offline; their error listeners
        // stop the spinner.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                online = NetworkUtils.isConnected(getBaseContext());
                if (!online) {
                    offlineText.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                } else {
                    offlineText.setVisibility(View.GONE);
                }
                loadProductsByDate(toIsoDate(deliveryDateText.getText().toString().trim()));
                loadCustomers(userId);
                loadOrganizationDetails();
            }
        });

        // The organisation list uses a one-column grid.
        orgRecycler = (RecyclerView) findViewById(WidgetIds.orgRecycler);
        orgRecycler.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
        } else if (requestCode == 5 && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            String mobile = clientPhoneEdit.getText().toString().trim();
            if (!hasPhoneContact(this, mobile)) {
                saveToContacts(mobile, clientNameEdit.getText().toString().trim() + " (" + getString(StringIds.appName) + " - APP)");
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        online = NetworkUtils.isConnected(getBaseContext());
        if (!online) {
            offlineText.setVisibility(View.VISIBLE);
            return;
        }
        offlineText.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        online = NetworkUtils.isConnected(getBaseContext());
        if (!online) {
            offlineText.setVisibility(View.VISIBLE);
            return;
        }
        offlineText.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        online = NetworkUtils.isConnected(getBaseContext());
        if (!online) {
            offlineText.setVisibility(View.VISIBLE);
            return;
        }
        offlineText.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (cameraController != null) {
            cameraController.release();
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLoadFinished() {
        scanState = "";
        initCameraViews();
        refreshItemList("");
    }

    @Override
    public void onSelectCompany(OrganisationModel org) {
        orgCompanyName = org.getComName();
        orgGst = org.getComGst();
        orgAddress = org.getComAddress_1();
        orgAddress2 = org.getComAddress_2();
        phone1 = org.getComPhone_1();
        phone2 = org.getComPhone_2();
        orgEmail = org.getComEmail();
        orgWebsite = org.getComWebsite();
        contactPersonRaw = org.getComCPerson();
        lastBillNo = org.getComBStart();
        taxPercent = org.getComTaxPer();
        packingPercent = org.getComPackingPer();
        insurancePercent = org.getComInsurencePer();
        accountName = org.getComBankAcName();
        accountNo = org.getComBankAcNum();
        bankName = org.getComBankName();
        ifscCode = org.getComBankIfsc();
        micrCode = org.getComBankMicr();
        branchName = org.getComBankBranch();
        topTerm1 = org.getComTopterm_1();
        topTerm2 = org.getComTopterm_2();
        topTerm3 = org.getComTopterm_3();
        bottomTerm1 = org.getComBottomterm_1();
        bottomTerm2 = org.getComBottomterm_2();
        bottomTerm3 = org.getComBottomterm_3();
        bottomTerm4 = org.getComBottomterm_4();
        bottomTerm5 = org.getComBottomterm_5();
        bottomTerm6 = org.getComBottomterm_6();
        bottomTerm7 = org.getComBottomterm_7();
        bottomTerm8 = org.getComBottomterm_8();
        bottomTerm9 = org.getComBottomterm_9();
        bottomTerm10 = org.getComBottomterm_10();
        companyNameText.setText(orgCompanyName);
        gstText.setText("Gst No.: " + orgGst);
        addressText.setText(orgAddress);
        addressLine2Text.setText(orgAddress2);
        phoneText.setText("P : " + phone1 + ", " + phone2);
        mobileText.setText("M : " + phone2);
        emailText.setText("E-Mail : " + orgEmail);
        websiteText.setText("Website : " + orgWebsite);
        contactPersonText.setText("Contact Person : " + contactPersonRaw);
        int billNo = 1;
        try {
            billNo = 1 + Integer.parseInt(lastBillNo);
        } catch (NumberFormatException e) {
        }
        billNoText.setText("" + billNo);
        SharedPreferences.Editor ed = getSharedPreferences("teraSession", Context.MODE_PRIVATE).edit();
        ed.putString("topterm_1", topTerm1);
        ed.putString("topterm_2", topTerm2);
        ed.putString("topterm_3", topTerm3);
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
        updateTotals(taxType, discountType);
    }

    @Override
    public void onLoadFailed() {
        pendingCall = "";
        scanState = "";
        initCameraViews();
    }

    @Override
    public void onSortChanged(String sortState) {
        this.sortState = sortState;
    }
}
