/*
 * Lists quotation bills from a remote billing API in a paged RecyclerView. It also keeps a second
 * list for keyword search, radio filters for unbooked, all and deleted bills, and a flow that
 * copies a bill into a new one. Filter type and last keyword live in the "pidata" preferences;
 * restoreFilters reads them and posts onRefresh, which runs searchBills when the box holds text
 * and loadBills otherwise. Copying chains asynchronous steps: onDuplicate, fetchBillDetails,
 * fetchBillProducts storing products in the "Item" preferences, loadCachedItems,
 * buildProductDetails, then submitBill, whose success calls resetList. All requests share one
 * lazily created Volley queue.
 */
package com.talvaza.crestfitnessapp.quotation.activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import ralnetia.BillListAdapter;

import font.FontApplier;
import storage.ItemStorage;
import com.talvaza.crestfitnessapp.item.pitem.PItemModel;
import util.JsonResponseParser;
import util.NetworkUtils;
import com.talvaza.crestfitnessapp.quotation.Refresh;
import com.talvaza.crestfitnessapp.quotation.model.BillItem;

import app.ids.LayoutIds;
import app.ids.MenuIds;
import app.ids.WidgetIds;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for displaying and managing the list of quotations (bills).
 * Handles fetching bills from the server, searching, filtering, and creating a new bill from an existing one.
 * Implements {@link Refresh} to receive callbacks when a bill item is clicked.
 */
public class MQuotationl extends AppCompatActivity implements Refresh {

    // UI Components
    RecyclerView billRecycler;
    RecyclerView.LayoutManager billLayoutManager;
    BillListAdapter billAdapter;

    EditText searchEdit;
    ImageView clearButton;
    ProgressBar searchProgress;

    RecyclerView searchRecycler;
    RecyclerView.LayoutManager searchLayoutManager;
    BillListAdapter searchAdapter;

    RadioButton radioAll, radioUnbook, radioDeleted;
    TextView offlineText;
    SwipeRefreshLayout swipeRefresh;
    ProgressDialog loadingDialog;
    TextView resultCount;
    RelativeLayout newBillLayout;

    // Search and filter state
    String typePi = "", searchPi = "", sortPi = "", typeFav = "";
    /**
     * Last result of NetworkUtils.isConnected. It is refreshed at creation, in onStart, onResume
     * and onRestart, and on every swipe. While it is false, the swipe handler and onCreate show
     * the offline text instead of requesting any list.
     */
    boolean connected;

    // Product fields for bill submission
    String sortDirection = "", sortVar = "", requestUrl = "";
    /**
     * Scratch values for one product record. buildProductDetails overwrites them for each item in
     * turn, so after it returns they hold the values of the last item only.
     */
    String productId = "", productCode = "", productModel = "", productName = "", productQty = "", productStock = "", productSellPrice = "", productRemark = "", currentDate = "", productTotal = "", balance = "";

    // Pagination state
    ArrayList billList = new ArrayList();
    /**
     * Paging state for the main list. billList holds BillItem objects plus, while a further page
     * is pending, one null progress entry at its end. pageNo is the page of the last request:
     * loadBills resets it to 1 and the load-more handler increments it before calling
     * loadMoreBills.
     */
    int pageNo = 1;
    /**
     * Empty while no extra page is in flight. It is set to "one time" when the load-more listener
     * fires and cleared again when loadMoreBills receives a response, so a second trigger during
     * that time does not queue another page.
     */
    String loadMoreFlag = "";
    /**
     * Created on first use by getRequestQueue; onDestroy stops it and sets it back to null.
     */
    private RequestQueue requestQueue;

    // Search results
    ArrayList<BillItem> searchResults = new ArrayList<>();
    /**
     * Session values read from the "teraSession" preferences in onCreate. userId and orgId go into
     * every request URL or form, while userName and userMobile only form the contact person of a
     * copied bill.
     */
    String userId = "", userName = "", userMobile = "", orgId = "";

    // Filter state
    String currentType = "unbook", favFilter = "", sortOption = "";
    /**
     * currentType is "unbook", "" for all, or "deleted", and it is sent as the type parameter only
     * when not empty. favFilter equal to "1" adds favorite=1 to the query. trashMode switches
     * loadBills and loadMoreBills to the trash_bill endpoint.
     */
    boolean trashMode = false;

    // Bill fields
    String billRemark = "", quoteNote = "", discountType = "", discountValue = "", taxName = "", taxValue = "";
    /**
     * Delimited product string built by buildProductDetails and posted as prodDetails by
     * submitBill.
     */
    String productDetails = "";
    /**
     * Posted unchanged as multi_del_date with every copied bill.
     */
    String multiDelDate = "0";

    // Bank and company info
    String accountName = "", accountNo = "", bankName = "", ifscCode = "", micrCode = "", branchName = "";
    String companyName = "", companyTaxNo = "", companyAddress1 = "", companyAddress2 = "", companyMobile = "", companyPhone = "", companyEmail = "", companyWebsite = "";
    /**
     * Totals copied from the source bill by fetchBillDetails and posted back unchanged by
     * submitBill.
     */
    String taxAmount = "", discountAmount = "", quoteTotal = "";

    /**
     * First step of copying a bill. It shows the loading dialog and clears every copied field, so
     * values from an earlier copy cannot carry into this one, then requests the bill from
     * manage_bill. On success the fields are filled and fetchBillProducts continues the chain, and
     * the dialog stays open until buildProductDetails dismisses it. On error only the dialog is
     * dismissed and the copy stops.
     */
    private void fetchBillDetails(String billId) {

        loadingDialog.setMessage("Data fetching...");
        loadingDialog.show();

        // Clear fields
        billRemark = "";
        quoteNote = "";
        discountType = "";
        discountValue = "";
        taxName = "";
        taxValue = "";
        companyName = "";
        companyTaxNo = "";
        companyAddress1 = "";
        companyAddress2 = "";
        companyMobile = "";
        companyPhone = "";
        companyEmail = "";
        companyWebsite = "";
        accountName = "";
        accountNo = "";
        bankName = "";
        ifscCode = "";
        micrCode = "";
        branchName = "";
        taxAmount = "";
        discountAmount = "";
        quoteTotal = "";

        Request billApi = new JsonArrayRequest("https://billing.example/api/manage_bill.php?id=" + billId + "&org_id=" + orgId, response -> {
            // Every element overwrites the same fields, so with several elements the last one
            // wins. A missing key throws JSONException, which skips the rest of that element while
            // the fields already read keep their values.
            for (int index = 0; index < response.length(); index++) {
                try {
                    JSONObject billData = response.getJSONObject(index);

                    // company Details
                    companyName = billData.getString("com_name");

                    // An empty company name from the server is replaced by a fixed default before
                    // it can be posted with the copy.
                    if (companyName.isEmpty()) {
                        companyName = "Acme Quotation";
                    }

                    // company Tax No
                    companyTaxNo = billData.getString("com_tax_no");

                    // company Address
                    companyAddress1 = billData.getString("com_add1");
                    companyAddress2 = billData.getString("com_add2");

                    // company Mobile
                    companyMobile = billData.getString("com_mob_no");

                    // company Phone
                    companyPhone = billData.getString("com_phn_no");

                    // company Email
                    companyEmail = billData.getString("com_email");

                    // company Website
                    companyWebsite = billData.getString("com_website");

                    // quote Note
                    quoteNote = billData.getString("quo_note");

                    // discount Type
                    discountType = billData.getString("quo_dis_type");

                    // discount Value
                    discountValue = billData.getString("quo_dis_amt");

                    // Tax name
                    taxName = billData.getString("quo_tax_1");

                    // Tax value
                    taxValue = billData.getString("quo_tax_v_1");

                    // Tax amount
                    taxAmount = billData.getString("tax_amount");

                    // Discount amount
                    discountAmount = billData.getString("discount_amount");

                    // Total
                    quoteTotal = billData.getString("quo_total");

                    // Account
                    accountName = billData.getString("account_name");

                    // Account
                    accountNo = billData.getString("account_no");

                    // Bank
                    bankName = billData.getString("bank_name");

                    // IFSC Code
                    ifscCode = billData.getString("ifsc_code");

                    // MICR Code
                    micrCode = billData.getString("micr_code");

                    // Branch
                    branchName = billData.getString("branch");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Generate current date
            // The product request needs today's date with a four-digit year, a two-digit month and
            // a two-digit day, separated by dashes.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = simpleDateFormat.format(new Date());

            // Called inside the success callback, so submitBill, reached later through this chain,
            // posts the fields filled above rather than the cleared ones.
            fetchBillProducts(billId, currentDate);

        }, error -> {

            loadingDialog.dismiss();

        });
        // The timeout is 50000 ms. retry rethrows the error, so the first failure goes straight to
        // the error listener without a second attempt; the other requests below use the same
        // pattern.
        billApi.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(billApi);

    }

    /**
     * Loads and displays bills based on user and type.
     */
    private void loadBills(String userId, String type) {
        // Shows the main list instead of search results and resets paging to page 1, no pending
        // load and an empty list behind a new adapter with a zero count. The screen therefore
        // stays empty until the response arrives.
        searchRecycler.setVisibility(View.GONE);
        billRecycler.setVisibility(View.VISIBLE);
        pageNo = 1;
        loadMoreFlag = "";
        billList = new ArrayList();
        resultCount.setText("Result (" + 0 + ")");
        billAdapter = new BillListAdapter(MQuotationl.this, billList, MQuotationl.this, currentType, favFilter, billRecycler);
        billRecycler.setAdapter(billAdapter);

        // Maps the sort label to the order_by and order_var query values; for example "Buyer Name
        // Asc" gives order_by=asc and order_var=cli_name. In this method a PI number sort uses the
        // id column.
        switch (sortOption) {
            case "PI No. Desc":
                sortDirection = "desc";
                sortVar = "id";
                break;
            case "PI No. Asc":
                sortDirection = "asc";
                sortVar = "id";
                break;
            case "Buyer Name Desc":
                sortDirection = "desc";
                sortVar = "cli_name";
                break;
            case "Buyer Name Asc":
                sortDirection = "asc";
                sortVar = "cli_name";
                break;
            case "Delivery Date Desc":
                sortDirection = "desc";
                sortVar = "quo_delivery_date";
                break;
            case "Delivery Date Asc":
                sortDirection = "asc";
                sortVar = "quo_delivery_date";
                break;
        }

        // Having filter condition
        if (trashMode) {
            // In trash mode only the page number, and the org_id appended below, are sent; type,
            // favorite and sort are not.
            requestUrl = "https://billing.example/api/trash_bill.php?page=" + pageNo;
        } else if (favFilter.equalsIgnoreCase("1")) {
            // Sort
            if (!sortOption.isEmpty()) {
                // Type
                if (!type.isEmpty()) {
                    // Example: userId 7, type "unbook", page 1, "Buyer Name Asc" and favorites
                    // give
                    // manage_bill.php?u_id=7&type=unbook&page=1&order_by=asc&order_var=cli_name&favorite=1,
                    // to which &org_id= is then appended.
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "type=" + type + "&" + "page=" + pageNo + "&" + "order_by=" + sortDirection + "&" + "order_var=" + sortVar + "&" + "favorite=" + favFilter;
                } else {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "page=" + pageNo + "&" + "order_by=" + sortDirection + "&" + "order_var=" + sortVar + "&" + "favorite=" + favFilter;
                }
            } else {
                // Type
                if (!type.isEmpty()) {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "type=" + type + "&" + "page=" + pageNo + "&" + "favorite=" + favFilter;
                } else {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "page=" + pageNo + "&" + "favorite=" + favFilter;
                }
            }
        } else {
            // Sort
            if (!sortOption.isEmpty()) {
                // Type
                if (!type.isEmpty()) {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "type=" + type + "&" + "page=" + pageNo + "&" + "order_by=" + sortDirection + "&" + "order_var=" + sortVar;
                } else {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "page=" + pageNo + "&" + "order_by=" + sortDirection + "&" + "order_var=" + sortVar;
                }
            } else {
                // Type
                if (!type.isEmpty()) {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "type=" + type + "&" + "page=" + pageNo;
                } else {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "page=" + pageNo;
                }
            }
        }

        // org_id is appended to whichever URL was chosen, which is why none of the branches above
        // include it.
        Request manageBillApi = new JsonArrayRequest(requestUrl + "&org_id=" + orgId, response -> {
            for (int index = 0; index < response.length(); index++) {
                try {
                    JSONObject billData = response.getJSONObject(index);

                    // Bill ID
                    if (billData.has("id")) {
                        String billId = billData.getString("id");
                        String billUserId = billData.getString("u_id");
                        String billHeader = billData.getString("quo_header");
                        String srNo = billData.getString("id");
                        String billDate = billData.getString("quo_date");
                        String deliveryDate = billData.getString("quo_delivery_date");
                        String clientName = billData.getString("cli_name");
                        String clientPhone = billData.getString("cli_phone_no");
                        String clientAddress = billData.getString("cli_address");
                        String clientCity = billData.getString("cli_city");
                        String clientGymArea = billData.getString("cli_gym_area");
                        String total = billData.getString("quo_total");

                        // product_count and fav_status are optional and default to "N/A" and "".
                        // pi_suffix must be present, and a JSON null, which getString returns as
                        // the text "null", falls back to "1".
                        String productCount = "N/A";

                        if (billData.has("product_count")) {
                            productCount = billData.getString("product_count");
                        }

                        String piSuffix = "1";
                        // This bare read throws when pi_suffix is absent, which drops the bill
                        // before it is added.
                        billData.getString("pi_suffix");

                        if (!billData.getString("pi_suffix").equals("null")) {
                            piSuffix = billData.getString("pi_suffix");
                        }

                        String logByUsername = billData.getString("logby_username");

                        String favStatus = "";

                        if (billData.has("fav_status")) {
                            favStatus = billData.getString("fav_status");
                        }

                        billList.add(new BillItem(billId, billUserId, billHeader, billDate, deliveryDate, srNo, clientName, clientPhone, clientAddress, clientCity, clientGymArea, total, piSuffix, productCount, logByUsername, favStatus));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A new adapter is built over the filled list instead of notifying the old one. The
            // count then shows the number of bills on this first page.
            billAdapter = new BillListAdapter(MQuotationl.this, billList, MQuotationl.this, currentType, favFilter, billRecycler);
            billRecycler.setAdapter(billAdapter);
            resultCount.setText("Result (" + billList.size() + ")");
            swipeRefresh.setRefreshing(false);
            // The adapter calls this when more rows are needed. A page is requested only when at
            // least 50 bills are loaded (size > 49) and none is pending, so a first page shorter
            // than that never asks for more.
            billAdapter.setLoadMoreListener(() -> {
                if (billList.size() > 49 && loadMoreFlag.equals("")) {
                    loadMoreFlag = "one time";
                    // The null entry serves as the progress row. It is removed again 3000 ms
                    // later, right before the next page is requested.
                    billList.add(null);
                    billAdapter.notifyItemInserted(billList.size() - 1);
                    // Post an action to fetch the next page
                    Handler handler = new Handler();
                    final ArrayList pagedList = billList;
                    handler.postDelayed(() -> {
                        // A list replaced by a reload in the meantime is left alone.
                        if (pagedList != billList) {
                            return;
                        }
                        //remove progress item
                        billList.remove(billList.size() - 1);
                        billAdapter.notifyItemRemoved(billList.size());
                        // pageNo is advanced before the call, so the first extra request asks for
                        // page 2.
                        pageNo++;
                        loadMoreBills(pageNo, userId, type);
                    }, 3000);
                }
            });
        }, error -> {
            // On failure the spinner stops and a toast is shown, and the list stays empty as reset
            // above.
            swipeRefresh.setRefreshing(false);
            Toast.makeText(MQuotationl.this, "No Data Found!", Toast.LENGTH_SHORT).show();
        });
        manageBillApi.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(manageBillApi);
    }

    // region Product utility

    /**
     * Fetches products associated with a bill.
     *
     * @param billId      Bill ID
     * @param currentDate Current date in yyyy-MM-dd format
     */
    private void fetchBillProducts(String billId, String currentDate) {

        // Clear saved items
        SharedPreferences.Editor itemEditor = getSharedPreferences("Item", Context.MODE_PRIVATE).edit();
        // Clearing the "Item" preferences first leaves only this bill's products in storage for
        // loadCachedItems to read back. apply writes to disk in the background but updates the
        // in-memory preferences at once.
        itemEditor.clear();
        itemEditor.apply();

        ItemStorage itemStorage = new ItemStorage();

        // The date parameter is today's date in yyyy-MM-dd, passed in from fetchBillDetails. Each
        // element of the reply becomes one PItemModel saved through ItemStorage.
        Request billProductApi = new JsonArrayRequest("https://billing.example/api/bill_product.php?quo_id=" + billId + "&date=" + currentDate + "&org_id=" + orgId, response -> {
            for (int index = 0; index < response.length(); index++) {
                try {

                    JSONObject productData = response.getJSONObject(index);

                    String productId = productData.getString("quo_p_id");
                    String productModelNo = productData.getString("quo_p_model");
                    String productCode = productData.getString("quo_p_code");

                    String productImage = productData.getString("quo_p_image");
                    String productName = productData.getString("quo_p_name");
                    String productRemark = productData.getString("quo_p_description");
                    String productQty = productData.getString("quo_p_quty");
                    String sellPrice = productData.getString("quo_p_sell_price");
                    // Dealer, agency, general and offer prices are all read from quo_p_sell_price,
                    // so each copied item carries the same value in all five price slots.
                    String dealerPrice = productData.getString("quo_p_sell_price");
                    String agencyPrice = productData.getString("quo_p_sell_price");
                    String generalPrice = productData.getString("quo_p_sell_price");
                    String offerPrice = productData.getString("quo_p_sell_price");

                    String stockColor = "";
                    // Each bare read throws when its key is absent, dropping that product. When
                    // the value is JSON null, the defaults below are kept: colour "", balance "0",
                    // next stock quantities "0", availability "N/A".
                    productData.getString("stock_color");

                    if (!productData.getString("stock_color").equals("null")) {
                        stockColor = productData.getString("stock_color");
                    }

                    String stockBalance = "0";
                    productData.getString("stock_bal");

                    if (!productData.getString("stock_bal").equals("null")) {
                        stockBalance = productData.getString("stock_bal");
                    }

                    // Current date
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    // The stock date is written day/month/year, unlike the year-month-day dates
                    // sent to the server.
                    String stockDate = simpleDateFormat.format(new Date());
                    String nextStockOne = "0";

                    productData.getString("next_stock");

                    if (!productData.getString("next_stock").equals("null")) {
                        nextStockOne = productData.getString("next_stock");
                    }

                    String nextStockAvailableOne = "N/A";

                    productData.getString("next_avl");

                    if (!productData.getString("next_avl").equals("null")) {
                        nextStockAvailableOne = productData.getString("next_avl");
                    }

                    String nextStockTwo = "0";

                    productData.getString("next_stock2");

                    if (!productData.getString("next_stock2").equals("null")) {
                        nextStockTwo = productData.getString("next_stock2");
                    }

                    String nextStockAvailableTwo = "N/A";

                    productData.getString("next_avl2");

                    if (!productData.getString("next_avl2").equals("null")) {
                        nextStockAvailableTwo = productData.getString("next_avl2");
                    }

                    // List of product images
                    List<String> imageUrls = new ArrayList<>();

                    // The image value is listed as an image URL only when it has a dot followed by
                    // at least one character. For example, "mat.jpg" yields ".jpg" of length 4 and
                    // is kept, while "mat." yields "." and is not.
                    if (productData.getString("quo_p_image").contains(".") &&
                            productData.getString("quo_p_image").substring(productData.getString("quo_p_image").lastIndexOf(".")).length() >= 2) {

                        imageUrls.add(productData.getString("quo_p_image"));
                    }

                    // Each fully parsed product is added to the "Item" store; a product whose keys
                    // fail to parse is left out of the copy.
                    itemStorage.addItem(MQuotationl.this, new PItemModel(productId, productModelNo, productCode, productImage, productName, productRemark, stockBalance, sellPrice, productQty, stockColor, nextStockOne, nextStockAvailableOne, stockDate, nextStockTwo, nextStockAvailableTwo, dealerPrice, agencyPrice, generalPrice, offerPrice, imageUrls));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Runs once after all products are stored. An empty reply still continues, and the
            // bill is then built with no products.
            loadCachedItems();
        }, error -> {

            // A failure here dismisses the dialog and stops the copy before anything is posted.
            loadingDialog.dismiss();

        });
        billProductApi.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(billProductApi);

    }

    // endregion

    // region Search utility

    /**
     * Searches bills based on a keyword.
     *
     * @param userId  User ID
     * @param type    Bill type
     * @param keyword Search keyword
     */
    final void searchBills(String userId, String type, String keyword) {

        // Shows the search list and starts from a fresh searchResults list. requestResults keeps a
        // reference to this exact list, so the response can tell whether a later search has
        // replaced it.
        searchRecycler.setVisibility(View.VISIBLE);
        billRecycler.setVisibility(View.GONE);

        searchResults = new ArrayList<>();
        List requestResults = searchResults;
        searchAdapter = new BillListAdapter(MQuotationl.this, searchResults, MQuotationl.this, currentType, favFilter, billRecycler);
        searchRecycler.setAdapter(searchAdapter);

        // Sort
        final String ASC = "asc";
        // In this method a PI number sort uses quo_sr_no. An unknown label clears the sortOption
        // field, which also removes ordering from later list loads.
        final String DESC = "desc";
        final String PI_NO = "quo_sr_no";
        final String DATE = "quo_delivery_date";
        final String CLI_NAME = "cli_name";

        String orderDirection = "";
        String orderVariable = "";
        // The keyword is encoded once here, so every branch below uses the encoded form and
        // characters such as & cannot split the query.
        keyword = Uri.encode(keyword);

        switch (sortOption) {
            case "PI No. Desc":
                orderVariable = PI_NO;
                orderDirection = DESC;
                break;
            case "PI No. Asc":
                orderVariable = PI_NO;
                orderDirection = ASC;
                break;
            case "Buyer Name Desc":
                orderVariable = CLI_NAME;
                orderDirection = DESC;
                break;
            case "Buyer Name Asc":
                orderVariable = CLI_NAME;
                orderDirection = ASC;
                break;
            case "Delivery Date Desc":
                orderVariable = DATE;
                orderDirection = DESC;
                break;
            case "Delivery Date Asc":
                orderVariable = DATE;
                orderDirection = ASC;
                break;
            default:
                sortOption = "";
                orderDirection = "";
                orderVariable = "";
                break;
        }

        // Having filter condition
        if (favFilter.equalsIgnoreCase("1")) {

            // Sort
            if (!sortOption.isEmpty()) {

                // Type
                if (!type.isEmpty()) {
                    // The keyword is percent-encoded before it is added to the query string.
                    // For example, "gym mat" becomes "gym%20mat".
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "type=" + type + "&" + "page=" + 1 + "&" + "keyword=" + keyword.replaceAll(" ", "%20") + "&" + "order_by=" + orderDirection + "&" + "order_var=" + orderVariable + "&" + "favorite=" + favFilter;
                } else {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "page=" + 1 + "&" + "keyword=" + keyword.replaceAll(" ", "%20") + "&" + "order_by=" + orderDirection + "&" + "order_var=" + orderVariable + "&" + "favorite=" + favFilter;
                }
            } else {

                // Type
                if (!type.isEmpty()) {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "type=" + type + "&" + "page=" + 1 + "&" + "keyword=" + keyword.replaceAll(" ", "%20") + "&" + "favorite=" + favFilter;
                } else {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "page=" + 1 + "&" + "keyword=" + keyword.replaceAll(" ", "%20") + "&" + "favorite=" + favFilter;
                }
            }
        } else {
            if (!sortOption.isEmpty()) {

                // Type
                if (!type.isEmpty()) {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "type=" + type + "&" + "page=" + 1 + "&" + "keyword=" + keyword.replaceAll(" ", "%20") + "&" + "order_by=" + orderDirection + "&" + "order_var=" + orderVariable;
                } else {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "page=" + 1 + "&" + "keyword=" + keyword.replaceAll(" ", "%20") + "&" + "order_by=" + orderDirection + "&" + "order_var=" + orderVariable;
                }
            } else {
                // Type
                if (!type.isEmpty()) {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "type=" + type + "&" + "page=" + 1 + "&" + "keyword=" + keyword.replaceAll(" ", "%20");
                } else {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "page=" + 1 + "&" + "keyword=" + keyword.replaceAll(" ", "%20");
                }
            }
        }

        // Search always asks for page 1 and installs no load-more listener, so the results are
        // limited to what that single page returns.
        Request manageBillApi = new JsonArrayRequest(requestUrl + "&org_id=" + orgId, response -> {
            // A reply for an older search is dropped when searchResults has since been replaced,
            // so a slow response cannot mix into newer results.
            if (requestResults != searchResults) return;
            for (int index = 0; index < response.length(); index++) {
                try {
                    JSONObject billData = response.getJSONObject(index);
                    // Bill ID
                    if (billData.has("id")) {
                        String billId = billData.getString("id");
                        String billUserId = billData.getString("u_id");
                        String billHeader = billData.getString("quo_header");
                        String srNo = billData.getString("id");
                        String billDate = billData.getString("quo_date");
                        String deliveryDate = billData.getString("quo_delivery_date");
                        String clientName = billData.getString("cli_name");
                        String clientPhone = billData.getString("cli_phone_no");
                        String clientAddress = billData.getString("cli_address");
                        String clientCity = billData.getString("cli_city");
                        String clientGymArea = billData.getString("cli_gym_area");
                        String total = billData.getString("quo_total");

                        String piSuffix = "1";
                        billData.getString("pi_suffix");

                        if (!billData.getString("pi_suffix").equals("null")) {
                            piSuffix = billData.getString("pi_suffix");
                        }

                        String productCount = "N/A";

                        if (billData.has("product_count")) {
                            productCount = billData.getString("product_count");
                        }

                        String logByUsername = billData.getString("logby_username");

                        String favStatus = "";

                        if (billData.has("fav_status")) {
                            favStatus = billData.getString("fav_status");
                        }

                        searchResults.add(new BillItem(billId, billUserId, billHeader, billDate, deliveryDate, srNo, clientName, clientPhone, clientAddress, clientCity, clientGymArea, total, piSuffix, productCount, logByUsername, favStatus));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The adapter is rebuilt over the filled list and the count shows the matches. The
            // error path only stops the spinner and keeps the empty list.
            searchAdapter = new BillListAdapter(MQuotationl.this, searchResults, MQuotationl.this, currentType, favFilter, billRecycler);
            searchRecycler.setAdapter(searchAdapter);
            resultCount.setText("Result (" + searchResults.size() + ")");
            swipeRefresh.setRefreshing(false);
        }, error -> {

            swipeRefresh.setRefreshing(false);

        });
        manageBillApi.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(manageBillApi);
    }

    // endregion

    private void showKeyboard(EditText editText) {
        // Only an enabled, focusable field gets the keyboard. The request is posted so it runs
        // after the touch event that triggered it has been handled.
        if (editText.isEnabled() && editText.isFocusable()) {
            editText.post(() -> {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            });
        }
    }

    /**
     * Turns the stored items into the prodDetails string, one record per item with 11 fields
     * joined by "~" and closed by "|". For example: "Mat~C1~500~5~500~~2~9~M1~3~<today>|". The
     * sell price fills both the third and the fifth field. It then dismisses the loading dialog
     * and calls submitBill, even for an empty list, which gives an empty string.
     */
    private void buildProductDetails(List<PItemModel> items) {
        StringBuilder sb = new StringBuilder();
        for (PItemModel item : items) {
            productId = item.getItemId();
            productCode = item.getItemCode();
            productModel = item.getItemModel();
            // Name and remark have ~ and | removed so they cannot shift or split the delimited
            // fields.
            productName = stripDelimiters(item.getItemName());
            productQty = item.getItemQty();
            productStock = item.getItemCurStock();
            productSellPrice = item.getItemSPrice();
            if (item.getItemDesc_1() != null && !item.getItemDesc_1().isEmpty()) {
                productRemark = stripDelimiters(item.getItemDesc_1());
            } else {
                productRemark = "";
            }
            // A quantity or stock that does not parse as a whole number counts as 0 in the
            // balance.
            productTotal = item.getItemQty();
            long q = 0, s = 0;
            try {
                q = Long.parseLong(productTotal);
            } catch (NumberFormatException ignored) {
            }
            try {
                s = Long.parseLong(productStock);
            } catch (NumberFormatException ignored) {
            }
            // The balance keeps only digits and dots, so any minus sign is dropped. For example,
            // quantity 2 and stock 5 give -3, which is written as "3".
            long bal = q - s;
            if ((bal) < 0) {
                balance = "" + (bal);
                balance = balance.replaceAll("[^.0-9]", "");
            } else {
                balance = "" + (bal);
                balance = balance.replaceAll("[^.0-9]", "");
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            currentDate = sdf.format(new Date());
            sb.append("")
                    .append(productName).append("~")
                    .append(productCode).append("~")
                    .append(productSellPrice).append("~")
                    .append(productStock).append("~")
                    .append(productSellPrice).append("~")
                    .append(productRemark).append("~")
                    .append(productQty).append("~")
                    .append(productId).append("~")
                    .append(productModel).append("~")
                    .append(balance).append("~")
                    .append(currentDate)
                    .append("|");
        }
        productDetails = "" + sb;
        loadingDialog.dismiss();
        submitBill();
    }

    private void hideKeyboard() {
        // The keyboard is hidden only when some view holds focus, since its window token is what
        // hideSoftInputFromWindow needs.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Refresh callback, also reached through restoreFilters. A non-empty search box reruns the
     * search; otherwise the paged list is reloaded from page 1.
     */
    @Override
    public void onRefresh() {

        swipeRefresh.setRefreshing(true);

        final String keyword = searchEdit.getText().toString().trim();

        if (!keyword.equals("")) {
            searchBills(userId, currentType, keyword);
        } else {
            billList = new ArrayList();

            billAdapter = new BillListAdapter(MQuotationl.this, billList, MQuotationl.this, currentType, favFilter, billRecycler);
            billRecycler.setAdapter(billAdapter);

            loadBills(userId, currentType);
        }
    }

    /**
     * Entry point of the copy chain, called through Refresh with the id of the bill to copy.
     */
    @Override
    public void onDuplicate(String billId) {

        fetchBillDetails(billId);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    // region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.quotation_list);

        offlineText = findViewById(WidgetIds.tv_offline);

        resultCount = findViewById(WidgetIds.tv_result_count);

        loadingDialog = new ProgressDialog(this);

        // Get saved values
        SharedPreferences teraLogin = getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        // Session values default to empty strings when no login is stored, and then go into the
        // request URLs as empty parameters.
        userId = teraLogin.getString("uId", "");
        userName = teraLogin.getString("uName", "");
        userMobile = teraLogin.getString("uMobile", "");
        orgId = teraLogin.getString("orgId", "");


        SharedPreferences quotationPreferences = getSharedPreferences("Quotation", Context.MODE_PRIVATE);
        String quotationTitle = quotationPreferences.getString("quotation", "");

        ActionBar actionBar = getSupportActionBar();
        // The title comes from the "Quotation" preferences. requireNonNull throws when the theme
        // provides no action bar.
        Objects.requireNonNull(actionBar).setTitle(quotationTitle);

        FontApplier.apply(this, "Quotation",
                view -> view.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/app_font.ttf")));

        // PI Type
        SharedPreferences piDataPreferences = getSharedPreferences("pidata", Context.MODE_PRIVATE);
        // Every creation writes the unbooked type and no favorite flag into "pidata", so
        // restoreFilters at the end of onCreate selects the unbooked radio. The saved searchPI
        // keyword is not touched.
        SharedPreferences.Editor editor = piDataPreferences.edit();
        editor.putString("typePI", "unbook");
        editor.putString("typeFav", "");
        editor.apply();

        newBillLayout = findViewById(WidgetIds.layout_new_bill);

        swipeRefresh = findViewById(WidgetIds.swipe_refresh);
        swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);

        // Recycler view
        billRecycler = findViewById(WidgetIds.rv_bill);

        billLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        billRecycler.setLayoutManager(billLayoutManager);

        // Edit text
        searchEdit = findViewById(WidgetIds.et_search);

        // Progress bar
        searchProgress = findViewById(WidgetIds.pb_progress);

        // Clear button
        clearButton = findViewById(WidgetIds.iv_clear);

        // Initially, hide results...
        searchEdit.clearFocus();

        // The clear button and search spinner start hidden; SearchTextWatcher and SearchTimerTask
        // switch them while a search is pending.
        clearButton.setVisibility(View.GONE);
        searchProgress.setVisibility(View.GONE);

        searchResults = new ArrayList<>();

        // Recycler view
        searchRecycler = findViewById(WidgetIds.rv_search);

        searchLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchRecycler.setLayoutManager(searchLayoutManager);

        // Radio button
        radioAll = findViewById(WidgetIds.rb_all);
        radioUnbook = findViewById(WidgetIds.rb_unbook);
        radioDeleted = findViewById(WidgetIds.rb_deleted);

        // Add New Btn Click Event
        newBillLayout.setOnClickListener(view -> {
            // Opens EQuotation to create a bill from scratch.
            Intent intent = new Intent(MQuotationl.this, EQuotation.class);
            startActivity(intent);
        });

        // Trash Radio Click Event
        radioDeleted.setOnClickListener(view -> {
            // Deleted filter: trashMode routes list loads to trash_bill, and the choice is saved
            // in "pidata" so restoreFilters can reselect it.
            radioAll.setChecked(false);
            radioUnbook.setChecked(false);
            radioDeleted.setChecked(true);

            currentType = "deleted";
            favFilter = "";

            trashMode = true;

            SharedPreferences typePIDataPreferences = getSharedPreferences("pidata", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = typePIDataPreferences.edit();
            edit.putString("typePI", "deleted");
            edit.putString("typeFav", "");
            edit.apply();
            swipeRefresh.setRefreshing(true);

            // Each radio handler then reruns the search when the box holds text and otherwise
            // reloads the list.
            final String keyword = searchEdit.getText().toString().trim();

            if (!keyword.equals("")) {
                searchBills(userId, currentType, keyword);
            } else {
                billList = new ArrayList();
                billAdapter = new BillListAdapter(MQuotationl.this, billList, MQuotationl.this, currentType, favFilter, billRecycler);
                billRecycler.setAdapter(billAdapter);
                loadBills(userId, currentType);
            }
        });

        // All Radio Click Event
        radioAll.setOnClickListener(view -> {

            // All filter: the empty type leaves the type parameter out of the request.
            radioAll.setChecked(true);
            radioUnbook.setChecked(false);
            radioDeleted.setChecked(false);
            currentType = "";
            favFilter = "";

            trashMode = false;

            SharedPreferences typePIDataPreferences = getSharedPreferences("pidata", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = typePIDataPreferences.edit();
            edit.putString("typePI", "");
            edit.putString("typeFav", "");
            edit.apply();
            swipeRefresh.setRefreshing(true);

            final String keyword = searchEdit.getText().toString().trim();

            if (!keyword.equals("")) {
                searchBills(userId, currentType, keyword);
            } else {
                billList = new ArrayList();
                billAdapter = new BillListAdapter(MQuotationl.this, billList, MQuotationl.this, currentType, favFilter, billRecycler);
                billRecycler.setAdapter(billAdapter);
                loadBills(userId, currentType);
            }
        });

        // Unbook Radio Click Event
        radioUnbook.setOnClickListener(view -> {

            // Unbooked filter, the same type that onCreate writes as the default.
            radioAll.setChecked(false);
            radioUnbook.setChecked(true);
            radioDeleted.setChecked(false);
            currentType = "unbook";
            favFilter = "";

            trashMode = false;

            SharedPreferences typePIDataPreferences = getSharedPreferences("pidata", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = typePIDataPreferences.edit();
            edit.putString("typePI", "unbook");
            edit.putString("typeFav", "");
            edit.apply();
            swipeRefresh.setRefreshing(true);

            final String keyword = searchEdit.getText().toString().trim();

            if (!keyword.equals("")) {
                searchBills(userId, currentType, keyword);
            } else {
                billList = new ArrayList();
                billAdapter = new BillListAdapter(MQuotationl.this, billList, MQuotationl.this, currentType, favFilter, billRecycler);
                billRecycler.setAdapter(billAdapter);
                loadBills(userId, currentType);
            }
        });

        // Search Text Change Event
        searchEdit.addTextChangedListener(new SearchTextWatcher(MQuotationl.this));

        // Touching the field only asks for the keyboard. Returning false lets the normal touch
        // handling, such as focus and cursor placement, continue.
        searchEdit.setOnTouchListener((v, event) -> {
            showKeyboard(searchEdit);
            return false;
        });

        // Clearing the text fires SearchTextWatcher, whose task restores the full list one second
        // later.
        clearButton.setOnClickListener(view -> {
            resultCount.setText("Result (" + 0 + ")");
            searchEdit.setText("");
        });

        // Connectivity is checked once here. Only when connected does restoreFilters run and
        // trigger the first load.
        connected = NetworkUtils.isConnected(getBaseContext());

        // A swipe rechecks connectivity first; when offline it only shows the notice and stops the
        // spinner.
        swipeRefresh.setOnRefreshListener(() -> {

            connected = NetworkUtils.isConnected(getBaseContext());

            if (!connected) {

                offlineText.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            } else {

                // Offline Text Visibility
                offlineText.setVisibility(View.GONE);

                final String keyword = searchEdit.getText().toString().trim();

                if (!keyword.equals("")) {

                    searchBills(userId, currentType, keyword);
                } else {
                    billList = new ArrayList();

                    billAdapter = new BillListAdapter(MQuotationl.this, billList, MQuotationl.this, currentType, favFilter, billRecycler);
                    billRecycler.setAdapter(billAdapter);

                    loadBills(userId, currentType);

                }
            }
        });

        if (!connected) {

            offlineText.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);

        } else {

            // Offline Text Visibility
            offlineText.setVisibility(View.GONE);

            restoreFilters();

        }


    }

    /**
     * Inflates the quotation menu; returning true makes it show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.quotation_menu, menu);
        return true;
    }

    /**
     * Only updates the offline notice and stops the spinner when offline; it does not reload the
     * list.
     */
    @Override
    protected void onRestart() {

        super.onRestart();

        connected = NetworkUtils.isConnected(getBaseContext());

        if (!connected) {

            offlineText.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);

        } else {

            // Offline Text Visibility
            offlineText.setVisibility(View.GONE);
        }

    }

    /**
     * Updates the offline notice each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {

        super.onResume();

        connected = NetworkUtils.isConnected(getBaseContext());

        if (!connected) {
            // Offline Text Visibility
            offlineText.setVisibility(View.VISIBLE);
        } else {
            // Offline Text Visibility
            offlineText.setVisibility(View.GONE);
        }
    }

    /**
     * Same connectivity check as onRestart, run on every start.
     */
    @Override
    protected void onStart() {

        super.onStart();

        connected = NetworkUtils.isConnected(getBaseContext());

        if (!connected) {

            // Offline Text Visibility
            offlineText.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);

        } else {

            // Offline Text Visibility
            offlineText.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the shared queue and clears the field, so a later getRequestQueue call would build a
     * new queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Lazily creates the single queue used by every request in this class, bound to the
     * application context.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    // endregion

    /**
     * Loads the next page of bills and appends it to the list.
     */
    private void loadMoreBills(int pageNo, String userId, String type) {
        // Builds the same URL shapes as loadBills, but with the page passed in. Here a PI number
        // sort uses quo_sr_no, and an unknown label clears the sortOption field. The trash branch
        // reads the field through this.pageNo, which the caller has just set to the same value.
        String sortDirection = "";
        String sortVar = "";
        final String DESC = "desc";
        final String ASC = "asc";
        final String PI_NO = "quo_sr_no";
        final String DATE = "quo_delivery_date";
        final String CLI_NAME = "cli_name";
        switch (sortOption) {
            case "PI No. Desc":
                sortVar = PI_NO;
                sortDirection = DESC;
                break;
            case "PI No. Asc":
                sortVar = PI_NO;
                sortDirection = ASC;
                break;
            case "Buyer Name Desc":
                sortVar = CLI_NAME;
                sortDirection = DESC;
                break;
            case "Buyer Name Asc":
                sortVar = CLI_NAME;
                sortDirection = ASC;
                break;
            case "Delivery Date Desc":
                sortVar = DATE;
                sortDirection = DESC;
                break;
            case "Delivery Date Asc":
                sortVar = DATE;
                sortDirection = ASC;
                break;
            default:
                this.sortOption = "";
                sortDirection = "";
                sortVar = "";
                break;
        }
        // Having filter condition
        if (trashMode) {
            requestUrl = "https://billing.example/api/trash_bill.php?page=" + this.pageNo;
        } else if (favFilter.equalsIgnoreCase("1")) {
            // Sort
            if (!sortOption.isEmpty()) {
                // Type
                if (!type.isEmpty()) {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "type=" + type + "&" + "page=" + pageNo + "&" + "order_by=" + sortDirection + "&" + "order_var=" + sortVar + "&" + "favorite=" + favFilter;
                } else {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "page=" + pageNo + "&" + "order_by=" + sortDirection + "&" + "order_var=" + sortVar + "&" + "favorite=" + favFilter;
                }
            } else {
                // Type
                if (!type.isEmpty()) {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "type=" + type + "&" + "page=" + pageNo + "&" + "favorite=" + favFilter;
                } else {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "page=" + pageNo + "&" + "favorite=" + favFilter;
                }
            }
        } else {
            // Sort
            if (!sortOption.isEmpty()) {
                // Type
                if (!type.isEmpty()) {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "type=" + type + "&" + "page=" + pageNo + "&" + "order_by=" + sortDirection + "&" + "order_var=" + sortVar;
                } else {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "page=" + pageNo + "&" + "order_by=" + sortDirection + "&" + "order_var=" + sortVar;
                }
            } else {
                // Type
                if (!type.isEmpty()) {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "type=" + type + "&" + "page=" + pageNo;
                } else {
                    requestUrl = "https://billing.example/api/manage_bill.php?" + "u_id=" + userId + "&" + "page=" + pageNo;
                }
            }
        }
        // Appends the next page to billList and clears loadMoreFlag so the listener may ask for
        // another page.
        Request load_more = new JsonArrayRequest(requestUrl + "&org_id=" + orgId, response -> {
            loadMoreFlag = "";
            for (int index = 0; index < response.length(); index++) {
                try {
                    // Unlike loadBills, elements are not checked for an id first; one without it
                    // throws and is skipped by the catch.
                    JSONObject billData = response.getJSONObject(index);
                    // Bill ID
                    String billId = billData.getString("id");
                    String billUserId = billData.getString("u_id");
                    String billHeader = billData.getString("quo_header");
                    String srNo = billData.getString("id");
                    String billDate = billData.getString("quo_date");
                    String deliveryDate = billData.getString("quo_delivery_date");
                    String clientName = billData.getString("cli_name");
                    String clientPhone = billData.getString("cli_phone_no");
                    String clientAddress = billData.getString("cli_address");
                    String clientCity = billData.getString("cli_city");
                    String clientGymArea = billData.getString("cli_gym_area");
                    String total = billData.getString("quo_total");
                    String piSuffix = "1";
                    billData.getString("pi_suffix");
                    if (!billData.getString("pi_suffix").equals("null")) {
                        piSuffix = billData.getString("pi_suffix");
                    }
                    String productCount = "N/A";
                    if (billData.has("product_count")) {
                        productCount = billData.getString("product_count");
                    }
                    String logByUsername = billData.getString("logby_username");
                    String favStatus = "";
                    if (billData.has("fav_status")) {
                        favStatus = billData.getString("fav_status");
                    }
                    billList.add(new BillItem(billId, billUserId, billHeader, billDate, deliveryDate, srNo, clientName, clientPhone, clientAddress, clientCity, clientGymArea, total, piSuffix, productCount, logByUsername, favStatus));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The count now covers all pages loaded so far. The adapter is refreshed as a whole,
            // and resetLoading is called after the data has changed.
            resultCount.setText("Result (" + billList.size() + ")");
            billAdapter.notifyDataSetChanged();
            billAdapter.resetLoading();
        }, error -> {
            // On failure only a toast is shown and loadMoreFlag stays set, so the listener asks
            // for no further page until loadBills clears it.
            Toast.makeText(getApplicationContext(), "Loading data completed", Toast.LENGTH_LONG).show();
        });
        // The timeout here is 500000 ms, ten times that of the other requests; the error is still
        // rethrown without a retry.
        load_more.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        getRequestQueue().add(load_more);
    }

    /**
     * Removes the ~ and | delimiter characters used in the product details string.
     */
    public static String stripDelimiters(String value) {
        // Each ~ and | is removed on its own, for example "Mat~Pro|X" becomes "MatProX".
        return value.replaceAll("[~|]", "");
    }

    final void restoreFilters() {
        // PI Filter
        SharedPreferences piDataPreferences = getSharedPreferences("pidata", Context.MODE_PRIVATE);
        // Reads the saved filter state, with a missing type falling back to the current one. The
        // radios and currentType are updated only when the favorite flag is not "1"; favFilter,
        // trashMode and sortOption are left as they are.
        typePi = piDataPreferences.getString("typePI", currentType);
        typeFav = piDataPreferences.getString("typeFav", "");
        searchPi = piDataPreferences.getString("searchPI", "");
        sortPi = piDataPreferences.getString("sortPI", "");

        if (!typeFav.equalsIgnoreCase("1")) {
            if (typePi.equals("deleted")) {

                radioAll.setChecked(false);
                radioUnbook.setChecked(false);
                radioDeleted.setChecked(true);

                currentType = "deleted";


            } else if (typePi.equals("unbook")) {

                radioAll.setChecked(false);
                radioUnbook.setChecked(true);
                radioDeleted.setChecked(false);
                currentType = "unbook";


            } else {
                radioAll.setChecked(true);
                radioUnbook.setChecked(false);
                radioDeleted.setChecked(false);
                currentType = "";
            }
        }

        // Setting a saved keyword also fires SearchTextWatcher and so schedules a search one
        // second later, besides the refresh below. The stale-reply check in searchBills keeps only
        // the newest results.
        if (!searchPi.isEmpty()) {
            searchEdit.setText(searchPi);
            searchEdit.requestFocus();
            searchEdit.selectAll();
        }

        // Posting to the view's queue defers the refresh until after layout, so the spinner can
        // show. onRefresh then picks search or full list from the box's text.
        swipeRefresh.post(() -> {
            swipeRefresh.setRefreshing(true);
            onRefresh();
        });
    }

    // Posts the fetched bill with the saved products as a new bill.
    private void submitBill() {
        // Last step of the copy chain. It uses its own dialog, since buildProductDetails has
        // already dismissed loadingDialog.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Generating Bill");
        dialog.show();

        Request addBillRequest = new StringRequest(Request.Method.POST, "https://billing.example/api/add_bill.php", response -> {

            dialog.dismiss();

            // "error" equal to "false" counts as success and shows the new id; any other value
            // shows the server's msg. A reply without these keys throws JSONException, which is
            // only logged, so no message appears.
            JSONObject addBillResult = new JsonResponseParser(response).parse();

            try {
                if (addBillResult.getString("error").equals("false")) {

                    Toast.makeText(MQuotationl.this, "PI #" + addBillResult.getString("id") + " has been created successfully.", Toast.LENGTH_SHORT).show();

                    // After success the item store is cleared again and the list is reloaded so
                    // the new bill appears.
                    resetList();

                } else {

                    Toast.makeText(MQuotationl.this, addBillResult.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {

            dialog.dismiss();

        }) {

            // Volley calls this when it builds the form body, so the fields are read at send time.
            // The copy keeps the source's company, bank, tax, discount, totals and note. It is
            // posted as an unbooked "QUOTATION" dated today for quote and delivery, with every
            // client field blank and quo_sr_no empty.
            @Override
            protected Map getParams() {
                // Generate current date
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String currentDate = simpleDateFormat.format(new Date());

                Map params = new HashMap();
                params.put("status", "unbook");
                params.put("u_id", userId);
                params.put("com_name", companyName);
                params.put("com_tax_no", companyTaxNo);


                params.put("com_add1", companyAddress1);
                params.put("com_add2", companyAddress2);
                params.put("com_phn_no", companyPhone);
                params.put("com_mob_no", companyMobile);

                params.put("com_email", companyEmail);
                params.put("com_website", companyWebsite);
                // The contact person is name plus mobile in brackets, for example "A(99)".
                params.put("com_cont_person", userName + "(" + userMobile + ")");
                params.put("quo_header", "QUOTATION");
                params.put("quo_sr_no", "");
                params.put("quo_date", currentDate);
                params.put("quo_delivery_date", currentDate);

                params.put("cli_id", "");
                params.put("cli_name", "");
                params.put("cli_email", "");
                params.put("cli_phone_no", "");
                params.put("cli_address", "");
                params.put("cli_city", "");
                params.put("cli_gym_area", "");

                params.put("quo_note", quoteNote);
                params.put("prodDetails", productDetails);
                params.put("account_name", accountName);
                params.put("account_no", accountNo);
                params.put("bank_name", bankName);

                params.put("ifsc_code", ifscCode);
                params.put("micr_code", micrCode);
                params.put("branch", branchName);
                params.put("quo_tax_1", taxName);
                params.put("quo_tax_v_1", taxValue);

                params.put("quo_dis_type", discountType);
                params.put("quo_dis_amt", discountValue);
                params.put("tax_amount", taxAmount);
                params.put("discount_amount", discountAmount);
                params.put("quo_total", quoteTotal);

                params.put("multi_del_date", multiDelDate);
                params.put("org_id", orgId);

                return params;
            }
        };
        addBillRequest.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(addBillRequest);
    }

    private void resetList() {
        // Empties the "Item" store used for the copy, then reselects the radio for the current
        // type. "unbook" checks Unbooked and any other type checks All, while the deleted radio is
        // always cleared.
        SharedPreferences.Editor itemEditor = getSharedPreferences("Item", Context.MODE_PRIVATE).edit();
        itemEditor.clear();
        itemEditor.apply();

        if (currentType.equalsIgnoreCase("unbook")) {
            radioUnbook.setChecked(true);
            radioAll.setChecked(false);
        } else {
            radioUnbook.setChecked(false);
            radioAll.setChecked(true);
        }

        radioDeleted.setChecked(false);

        SharedPreferences piDataPreferences = getSharedPreferences("pidata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = piDataPreferences.edit();
        // Saves the unchanged currentType with the favorite flag cleared, so a later
        // restoreFilters applies the type.
        editor.putString("typePI", currentType);
        editor.putString("typeFav", "");
        editor.apply();

        swipeRefresh.setRefreshing(true);

        final String keyword = searchEdit.getText().toString().trim();

        // With a keyword present, clearing the box lets SearchTextWatcher restore and reload the
        // list; otherwise the list is reloaded here directly.
        if (!keyword.equals("")) {
            searchEdit.setText("");
            hideKeyboard();
        } else {
            billList = new ArrayList();

            billAdapter = new BillListAdapter(MQuotationl.this, billList, MQuotationl.this, currentType, favFilter, billRecycler);
            billRecycler.setAdapter(billAdapter);

            loadBills(userId, currentType);
        }

    }

    /**
     * Reads back the products saved by fetchBillProducts. When the Item.xml preferences file is
     * missing or its "item" key is empty, ItemStorage is not asked and an empty list is used
     * instead. Either way buildProductDetails runs and the bill is submitted.
     */
    public void loadCachedItems() {
        ItemStorage itemStorage = new ItemStorage();
        List<PItemModel> savedItems;

        if (new File(getApplicationInfo().dataDir + "/shared_prefs/Item.xml").exists()) {

            if (!getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "").isEmpty()) {
                savedItems = new ArrayList(itemStorage.getItems(MQuotationl.this));
            } else {
                savedItems = new ArrayList<>();
            }

        } else {
            savedItems = new ArrayList<>();
        }

        buildProductDetails(savedItems);
    }

}
