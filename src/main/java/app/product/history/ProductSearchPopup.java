/*
 * Shows a full-screen popup that lists a caller-supplied set of products for one date and lets the
 * user search products by keyword against a remote endpoint, with further pages loaded on demand
 * in both lists. showPopup builds the views, wraps a copy of the given list in an adapter, hooks a
 * SearchTextWatcher to the search box and restores the keyword last saved under "srckey" in the
 * "pidata" preferences. The watcher's delayed SearchDelayTask calls searchProducts, which swaps in
 * a fresh searchItems list and loads page 1; scrolling to the end then calls
 * fetchProductsByKeyword or fetchProductsByDate for later pages. The date list and the search list
 * keep separate items, page numbers, paging flags and adapters, but share the loading bar and the
 * result-count label. showPopup has to run before any search or fetch, because those methods use
 * the views and adapters it sets up.
 */
package app.product.history;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.talvaza.crestfitnessapp.item.pitem.PItemModel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.ids.LayoutIds;
import app.ids.WidgetIds;
import util.OnSwipeTouchListener;
import util.NetworkUtils;

/**
 * Its start and finish callbacks pass straight on to the listener given in the constructor, while
 * failure reports stop here.
 */
public class ProductSearchPopup implements ListCallback{


    final Context context;
    /**
     * The constructor's context cast to Activity; runOnUiThread and isFinishing are called on it.
     */
    final Activity activity;
    RecyclerView productList;
    RecyclerView.LayoutManager productLayout;
    private final  ListCallback listener;
    ProductHistoryAdapter productAdapter;
    ProgressBar loadingBar;
    ImageView clearButton;
    /**
     * Last page of the date list that has been requested. showPopup resets it to 1 and the
     * load-more listener pre-increments it, so the first extra request asks for page 2.
     */
    int pageNo=1;
    /**
     * Empty while no next-page request for the date list is pending and "one time" once one has
     * started. Only a successful fetchProductsByDate response empties it again, so at most one
     * such request is in flight.
     */
    String pagingFlag="";
    /**
     * Rows of the date list. It can briefly hold a null entry while the next page is being
     * scheduled.
     */
    List productItems =new ArrayList<>();
    RecyclerView searchResultList;
    RecyclerView.LayoutManager searchLayout;
    EditText searchInput;
    ProductHistoryAdapter searchAdapter;
    /**
     * Same role as pageNo, but for the keyword results; searchProducts resets it to 1.
     */
    int searchPageNo=1;
    /**
     * Same role as pagingFlag, for the keyword results.
     */
    String searchPagingFlag="";
    /**
     * Replaced by a new list on every searchProducts call. Pending responses compare the list they
     * captured with this field, so results of an older search are dropped.
     */
    List searchItems =new ArrayList<>();
    TextView resultCount;
    ProgressBar searchProgress;
    PopupWindow popup;
    /**
     * Organisation id read from the "teraSession" preferences and sent with every request; it
     * stays empty when nothing is stored.
     */
    String orgId="";
    /**
     * Passed unchanged to every adapter this class creates; showPopup sets it together with mode.
     */
    private String deliveryDate="";
    private String mode="";

    /**
     * The cast needs an Activity context, otherwise it throws ClassCastException.
     */
    public ProductSearchPopup(Context context,  ListCallback listener) {
        this.context = context;
        this.listener=listener;
        activity=(Activity)context;
        SharedPreferences sharedPref = context.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        orgId=sharedPref.getString("orgId","");
    }

    /**
     * The request is posted to the view's message queue, so the keyboard is asked for after the
     * events already queued on the view are handled. A disabled or non-focusable field gets no
     * keyboard.
     */
    private void focusAndShowKeyboard(EditText editText) {
        if (editText.isEnabled() && editText.isFocusable()) {
            (editText).post(()-> {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            });
        }
    }

    /**
     * Requests one page of the date list and appends its rows to productItems, so earlier pages
     * stay in place. On success it hides the loading bar, updates the count, refreshes the adapter
     * and empties pagingFlag. On error it shows a toast and hides the loading bar, but leaves
     * pagingFlag set.
     */
    private  void fetchProductsByDate(int page, String date) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                "https://shop.example/api/product_by_date.php?date="+date+"&page="+page+"&org_id="+orgId,
                response -> {
                    // Each array element becomes one PItemModel. An element that lacks any field
                    // read here throws JSONException, is logged and skipped, and the rest of the
                    // page still loads.
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            PItemModel cartItem = new PItemModel();
                            cartItem.setItemId(jsonObject.getString("id"));
                            cartItem.setItemModel(jsonObject.getString("model_no"));
                            cartItem.setItemCode(jsonObject.getString("product_code"));
                            cartItem.setItemImage_1(jsonObject.getString("p_image"));
                            cartItem.setItemName(jsonObject.getString("product"));
                            cartItem.setItemSpec_1(jsonObject.getString("specification"));
                            cartItem.setAgency_P(jsonObject.getString("price4"));
                            cartItem.setGeneral_P(jsonObject.getString("price2"));
                            cartItem.setOffer_P(jsonObject.getString("price3"));
                            cartItem.setDealer_P(jsonObject.getString("price5"));
                            cartItem.setItemSPrice(jsonObject.getString("selling_price"));
                            cartItem.setItemQty("0");
                            cartItem.setItemColor(jsonObject.getString("stock_color"));
                            // The row's current date is the requested date run through formatDate,
                            // not a value from the response.
                            cartItem.setItemCurDate(formatDate(date));
                            jsonObject.getString("stock_bal");
                            cartItem.setItemCurStock(jsonObject.getString("stock_bal"));
                            jsonObject.getString("next_stock");
                            // getString returns a JSON null as the text "null", so a missing next
                            // stock becomes "0" and a missing date below becomes "N/A".
                            if (!jsonObject.getString("next_stock").equals("null")) {
                                cartItem.setItemNxtStock(jsonObject.getString("next_stock"));
                            }else{
                                cartItem.setItemNxtStock("0");
                            }

                            jsonObject.getString("next_avl");
                            if (!jsonObject.getString("next_avl").equals("null")) {
                                cartItem.setItemNxtDate(jsonObject.getString("next_avl"));
                            }else{
                                cartItem.setItemNxtDate("N/A");
                            }
                            if (!jsonObject.getString("next_stock2").equals("null")) {
                                cartItem.setItemFutStock(jsonObject.getString("next_stock2"));
                            }else{
                                cartItem.setItemFutStock("0");
                            }
                            jsonObject.getString("next_avl2");
                            if (!jsonObject.getString("next_avl2").equals("null")) {
                                cartItem.setItemFutDate(jsonObject.getString("next_avl2"));
                            }else{
                                cartItem.setItemFutDate("N/A");
                            }
                            // An image name is kept only if it has a dot followed by at least one
                            // character. "a.jpg" leaves ".jpg" (length 4) and is kept, "a." leaves
                            // "." (length 1) and is dropped, and a name without a dot is dropped.
                            // The six slots are checked in order, so the list keeps their order.
                            List<String> unitImageList = new ArrayList<>();
                            if(jsonObject.getString("p_image").contains("."))
                                if(jsonObject.getString("p_image").substring(jsonObject.getString("p_image").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image"));
                            if(jsonObject.getString("p_image1").contains("."))
                                if(jsonObject.getString("p_image1").substring(jsonObject.getString("p_image1").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image1"));
                            if(jsonObject.getString("p_image2").contains("."))
                                if(jsonObject.getString("p_image2").substring(jsonObject.getString("p_image2").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image2"));
                            if(jsonObject.getString("p_image3").contains("."))
                                if(jsonObject.getString("p_image3").substring(jsonObject.getString("p_image3").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image3"));
                            if(jsonObject.getString("p_image4").contains("."))
                                if(jsonObject.getString("p_image4").substring(jsonObject.getString("p_image4").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image4"));
                            if(jsonObject.getString("p_image5").contains("."))
                                if(jsonObject.getString("p_image5").substring(jsonObject.getString("p_image5").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image5"));
                            cartItem.setItemImageList(unitImageList);
                            productItems.add(cartItem);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    loadingBar.setVisibility(View.GONE);
                    // The count covers every page loaded so far, and includes the rows that
                    // showPopup started with.
                    resultCount.setText("Result ("+ productItems.size() +")");
                    productAdapter.notifyDataSetChanged();
                    productAdapter.clearLoading();
                    // Emptying the flag lets the load-more listener set in showPopup request the
                    // next page.
                    pagingFlag="";
                },
                error -> {
                    Toast.makeText(context, "Loading data completed", Toast.LENGTH_LONG).show();
                    loadingBar.setVisibility(View.GONE);
                }
        );

        // Allows 500000 ms before a timeout. retry rethrows the error at once, so Volley makes no
        // second attempt and a failure goes straight to the error listener.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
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

        // The request is sent through the queue that NetworkUtils returns for this context.
        NetworkUtils.requestQueue(context).add(jsonArrayRequest);
    }

    /**
     * Loads a further page of keyword results and appends it to searchItems. The list held in
     * searchItems at call time is captured here, and a response that arrives after a newer search
     * has replaced it is dropped, so results from two searches never mix. searchPagingFlag is
     * emptied only when a response is kept, so a failure leaves paging blocked until the next
     * searchProducts call resets it.
     */
    private  void fetchProductsByKeyword(int page, String date, String keyword) {
        List requestItems = searchItems;
        // The keyword is trimmed and percent-encoded with Uri.encode before it goes into the
        // query. date, page and orgId go in as they are.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                "https://shop.example/api/product_by_date.php?date="+date+"&page="+page+"&org_id="+orgId+"&keyword="+Uri.encode(keyword.trim()),
                response -> {
                    // A newer search has replaced searchItems since this request was made, so this
                    // page belongs to the old search and is discarded.
                    if (requestItems != searchItems) return;
                    searchPagingFlag="";
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            PItemModel cartItem = new PItemModel();
                            cartItem.setItemId(jsonObject.getString("id"));
                            cartItem.setItemModel(jsonObject.getString("model_no"));
                            cartItem.setItemCode(jsonObject.getString("product_code"));
                            cartItem.setItemImage_1(jsonObject.getString("p_image"));
                            cartItem.setItemName(jsonObject.getString("product"));
                            cartItem.setItemSpec_1(jsonObject.getString("specification"));
                            cartItem.setAgency_P(jsonObject.getString("price4"));
                            cartItem.setGeneral_P(jsonObject.getString("price2"));
                            cartItem.setOffer_P(jsonObject.getString("price3"));
                            cartItem.setDealer_P(jsonObject.getString("price5"));
                            cartItem.setItemSPrice(jsonObject.getString("selling_price"));
                            cartItem.setItemQty("0");
                            cartItem.setItemColor(jsonObject.getString("stock_color"));
                            cartItem.setItemCurDate(formatDate(date));
                            jsonObject.getString("stock_bal");
                            cartItem.setItemCurStock(jsonObject.getString("stock_bal"));
                            jsonObject.getString("next_stock");
                            if (!jsonObject.getString("next_stock").equals("null")) {
                                cartItem.setItemNxtStock(jsonObject.getString("next_stock"));
                            }else{
                                cartItem.setItemNxtStock("0");
                            }

                            jsonObject.getString("next_avl");
                            if (!jsonObject.getString("next_avl").equals("null")) {
                                cartItem.setItemNxtDate(jsonObject.getString("next_avl"));
                            }else{
                                cartItem.setItemNxtDate("N/A");
                            }
                            // The same null handling as the date list: "0" stands for a missing
                            // future stock and "N/A" for a missing future date.
                            if (!jsonObject.getString("next_stock2").equals("null")) {
                                cartItem.setItemFutStock(jsonObject.getString("next_stock2"));
                            }else{
                                cartItem.setItemFutStock("0");
                            }

                            jsonObject.getString("next_avl2");
                            if (!jsonObject.getString("next_avl2").equals("null")) {
                                cartItem.setItemFutDate(jsonObject.getString("next_avl2"));
                            }else{
                                cartItem.setItemFutDate("N/A");
                            }
                            List<String> unitImageList = new ArrayList<>();
                            if(jsonObject.getString("p_image").contains("."))
                                if(jsonObject.getString("p_image").substring(jsonObject.getString("p_image").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image"));
                            if(jsonObject.getString("p_image1").contains("."))
                                if(jsonObject.getString("p_image1").substring(jsonObject.getString("p_image1").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image1"));
                            if(jsonObject.getString("p_image2").contains("."))
                                if(jsonObject.getString("p_image2").substring(jsonObject.getString("p_image2").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image2"));
                            if(jsonObject.getString("p_image3").contains("."))
                                if(jsonObject.getString("p_image3").substring(jsonObject.getString("p_image3").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image3"));
                            if(jsonObject.getString("p_image4").contains("."))
                                if(jsonObject.getString("p_image4").substring(jsonObject.getString("p_image4").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image4"));
                            if(jsonObject.getString("p_image5").contains("."))
                                if(jsonObject.getString("p_image5").substring(jsonObject.getString("p_image5").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image5"));
                            cartItem.setItemImageList(unitImageList);
                            searchItems.add(cartItem);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    loadingBar.setVisibility(View.GONE);
                    // The count covers every page loaded for the current search.
                    resultCount.setText("Result ("+ searchItems.size() +")");
                    searchAdapter.notifyDataSetChanged();
                    searchAdapter.clearLoading();
                },
                error -> {
                    Toast.makeText(context, "Loading data completed", Toast.LENGTH_LONG).show();
                    loadingBar.setVisibility(View.GONE);
                }
        );
        // Uses the same 500000 ms timeout as the date list. rethrowing in retry means a failed
        // page is not retried.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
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
        NetworkUtils.requestQueue(context).add(jsonArrayRequest);
    }

    /**
     * Builds the view's bounds in screen coordinates from getLocationOnScreen plus the view's
     * current width and height. It returns null for a null view, or when the location lookup
     * throws NullPointerException.
     */
    private static Rect getViewScreenRect(View view) {
        int[] location = new int[2];
        // view can be not filled yet
        if (view == null) return null;
        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();

        return rect;
    }
    /**
     * Turns a yyyy-MM-dd date into dd/MM/yyyy. If parsing fails, the input comes back unchanged
     * and rows show the raw text. Both formats use the default locale and are created on each
     * call.
     */
    private static String formatDate(String inputDate) {
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

        Date date = null;
        try {
            date = inputFormat.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date != null ? outputFormat.format(date) : inputDate;
    }

    /**
     * Starts a new keyword search at page 1. It resets the paging state and attaches a new empty
     * searchItems list and adapter, so old results disappear at once, then requests page 1. On
     * success the response fills the list, attaches another adapter over it and sets the load-more
     * listener that pages through fetchProductsByKeyword. The caller shows the loading bar, and
     * both the success and error paths hide it.
     */
    final void searchProducts(String date,String keyword){
        searchPagingFlag="";
        searchPageNo=1;
        searchItems =new ArrayList<>();
        // Captured so the response can tell whether a later call has replaced searchItems in the
        // meantime.
        List requestItems = searchItems;
        searchAdapter=new ProductHistoryAdapter(context,searchItems,searchResultList,deliveryDate, mode);
        searchResultList.setAdapter(searchAdapter);

        // The page in this query is always 1, because searchPageNo was reset just above.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                "https://shop.example/api/product_by_date.php?date="+date+"&page="+searchPageNo+"&org_id="+orgId+"&keyword="+Uri.encode(keyword.trim()),
                response -> {
                    // A later search owns searchItems now, so this response is ignored.
                    if (requestItems != searchItems) return;
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            PItemModel cartItem = new PItemModel();
                            cartItem.setItemId(jsonObject.getString("id"));
                            cartItem.setItemModel(jsonObject.getString("model_no"));
                            cartItem.setItemCode(jsonObject.getString("product_code"));
                            cartItem.setItemImage_1(jsonObject.getString("p_image"));
                            cartItem.setItemName(jsonObject.getString("product"));
                            cartItem.setItemSpec_1(jsonObject.getString("specification"));
                            cartItem.setAgency_P(jsonObject.getString("price4"));
                            cartItem.setGeneral_P(jsonObject.getString("price2"));
                            cartItem.setOffer_P(jsonObject.getString("price3"));
                            cartItem.setDealer_P(jsonObject.getString("price5"));
                            cartItem.setItemSPrice(jsonObject.getString("selling_price"));
                            cartItem.setItemQty("0");
                            cartItem.setItemColor(jsonObject.getString("stock_color"));
                            cartItem.setItemCurDate(formatDate(date));
                            jsonObject.getString("stock_bal");
                            cartItem.setItemCurStock(jsonObject.getString("stock_bal"));
                            jsonObject.getString("next_stock");
                            cartItem.setItemNxtStock(jsonObject.getString("next_stock"));
                            jsonObject.getString("next_stock");
                            if (!jsonObject.getString("next_stock").equals("null")) {
                                cartItem.setItemNxtStock(jsonObject.getString("next_stock"));
                            }else{
                                cartItem.setItemNxtStock("0");
                            }

                            jsonObject.getString("next_avl");
                            if (!jsonObject.getString("next_avl").equals("null")) {
                                cartItem.setItemNxtDate(jsonObject.getString("next_avl"));
                            }else{
                                cartItem.setItemNxtDate("N/A");
                            }
                            if (!jsonObject.getString("next_stock2").equals("null")) {
                                cartItem.setItemFutStock(jsonObject.getString("next_stock2"));
                            }else{
                                cartItem.setItemFutStock("0");
                            }

                            jsonObject.getString("next_avl2");
                            if (!jsonObject.getString("next_avl2").equals("null")) {
                                cartItem.setItemFutDate(jsonObject.getString("next_avl2"));
                            }else{
                                cartItem.setItemFutDate("N/A");
                            }
                            List<String> unitImageList = new ArrayList<>();
                            if(jsonObject.getString("p_image").contains("."))
                                if(jsonObject.getString("p_image").substring(jsonObject.getString("p_image").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image"));
                            if(jsonObject.getString("p_image1").contains("."))
                                if(jsonObject.getString("p_image1").substring(jsonObject.getString("p_image1").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image1"));
                            if(jsonObject.getString("p_image2").contains("."))
                                if(jsonObject.getString("p_image2").substring(jsonObject.getString("p_image2").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image2"));
                            if(jsonObject.getString("p_image3").contains("."))
                                if(jsonObject.getString("p_image3").substring(jsonObject.getString("p_image3").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image3"));
                            if(jsonObject.getString("p_image4").contains("."))
                                if(jsonObject.getString("p_image4").substring(jsonObject.getString("p_image4").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image4"));

                            if(jsonObject.getString("p_image5").contains("."))
                                if(jsonObject.getString("p_image5").substring(jsonObject.getString("p_image5").lastIndexOf(".")).length()>=2)
                                    unitImageList.add(jsonObject.getString("p_image5"));

                            cartItem.setItemImageList(unitImageList);
                            searchItems.add(cartItem);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A new adapter is built after all rows are added, so page 1 appears in full
                    // and the load-more listener below is attached to the adapter that is shown.
                    searchAdapter=new ProductHistoryAdapter(context,searchItems,searchResultList,deliveryDate, mode);
                    searchResultList.setAdapter(searchAdapter);
                    loadingBar.setVisibility(View.GONE);
                    resultCount.setText("Result ("+ searchItems.size() +")");
                    // Runs when the adapter asks for more rows. It only pages once at least 50
                    // rows are loaded and no request is pending. With 50 rows, for example, the
                    // flag is set and a null row is appended at index 50 and announced; the
                    // runOnUiThread block then removes it and requests page 2 with the same date
                    // and keyword.
                    searchAdapter.setOnLoadMoreListener(() -> {
                        if (searchItems.size() > 49 && searchPagingFlag.equals("")) {
                            searchPagingFlag="one time";
                            searchItems.add(null);
                            searchAdapter.notifyItemInserted(searchItems.size() - 1);
                            activity.runOnUiThread(() -> {
                                searchItems.remove(searchItems.size() - 1);
                                searchAdapter.notifyItemRemoved(searchItems.size());
                                // Pre-increment: searchProducts loaded page 1, so the first call
                                // here asks for page 2.
                                fetchProductsByKeyword(++searchPageNo, date, keyword);
                            });
                        }
                    });
                },
                error -> {
                    // A failed first page only hides the loading bar, so the list stays empty and
                    // the count stays as SearchDelayTask left it.
                    loadingBar.setVisibility(View.GONE);
                }
        );
        // This first-page request allows 50000 ms before a timeout. retry rethrows, so a failure
        // is not retried.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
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
        NetworkUtils.requestQueue(context).add(jsonArrayRequest);
    }


    /**
     * Builds and shows the popup for one date. deliveryDate and mode are stored for every adapter
     * built from now on, and the date-list paging state is reset. The popup fills the screen,
     * takes focus and closes on outside touches. It is shown 100 ms later, centred at the top and
     * placed 10 px below the anchor's bottom edge, and it is not shown if the activity is
     * finishing by then.
     */
    public void showPopup(Button anchor, String date, List list,String deliveryDate,String mode) {
        this.deliveryDate =deliveryDate;
        this.mode =mode;
        pageNo =1;
        // The caller's list is copied, so paging appends and placeholder rows never change it.
        productItems=new ArrayList(list);
        pagingFlag="";

        popup = new PopupWindow(context);
        View view = View.inflate(context, LayoutIds.popup_product_search, null);
        popup.setContentView(view);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);

        // Measured now, from the anchor's position at call time, not when the delayed show runs.
        Rect ownerViewRect = getViewScreenRect(anchor);
        new Handler().postDelayed(() -> activity.runOnUiThread(() -> {
            if (!activity.isFinishing())
                popup.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ownerViewRect.bottom+10);
        }), 100);

        loadingBar = view.findViewById(WidgetIds.loading_bar);
        loadingBar.setVisibility(View.GONE);
        searchInput = view.findViewById(WidgetIds.search_input);
        searchProgress = view.findViewById(WidgetIds.search_progress);
        searchProgress.setVisibility(View.GONE);
        productList = view.findViewById(WidgetIds.product_list);
        searchResultList = view.findViewById(WidgetIds.search_result_list);
        resultCount = view.findViewById(WidgetIds.result_count);
        LinearLayout dismissLayout = view.findViewById(WidgetIds.dismiss_layout);

        RelativeLayout overlay = view.findViewById(WidgetIds.overlay_layout);

        // A swipe on either the dismiss strip or the overlay closes the popup, makes the anchor
        // visible again and reports onLoadFailed. popup.dismiss also runs the dismiss listener set
        // at the end of this method.
        dismissLayout.setOnTouchListener(new OnSwipeTouchListener(context){

            @Override
            public void onSwipe() {
                popup.dismiss();
                anchor.setVisibility(View.VISIBLE);
                listener.onLoadFailed();
            }

        });
        overlay.setOnTouchListener(new OnSwipeTouchListener(context){

            @Override
            public void onSwipe() {
                popup.dismiss();
                anchor.setVisibility(View.VISIBLE);
                listener.onLoadFailed();
            }

        });

        // Each list gets its own vertical layout manager, because a RecyclerView's layout manager
        // can't be attached to two lists. Nested scrolling is turned off for both lists.
        productLayout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        searchLayout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        productList.setLayoutManager(productLayout);
        ViewCompat.setNestedScrollingEnabled(productList, false);
        searchResultList.setLayoutManager(searchLayout);
        ViewCompat.setNestedScrollingEnabled(searchResultList, false);
        clearButton = view.findViewById(WidgetIds.clear_button);
        clearButton.setVisibility(View.GONE);
        // Clears the saved keyword and the text. The text change goes through SearchTextWatcher,
        // whose empty-keyword branch hides the search list and brings back the date list.
        clearButton.setOnClickListener(v -> {
            SharedPreferences pref = context.getSharedPreferences("pidata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("srckey","");
            editor.apply();
            searchInput.setText("");
        });
        searchInput.setHint("Search item...");
        // Returning false lets the EditText handle the touch as usual, so focus and cursor
        // placement still work.
        searchInput.setOnTouchListener((v, event) -> {
            focusAndShowKeyboard(searchInput);
            return false;
        });
        // The watcher delays each edit before searching and uses this popup's date for the
        // requests.
        searchInput.addTextChangedListener(new SearchTextWatcher(this,date));

        // A keyword saved by an earlier search makes the popup reopen on that search. The date
        // list is hidden, and 300 ms later the keyword is written back into the box, which fires
        // the watcher and so runs a new search. The text is then selected so that typing replaces
        // it.
        SharedPreferences pref = context.getSharedPreferences("pidata", Context.MODE_PRIVATE);
        if(!pref.getString("srckey","").isEmpty()){
            productList.setVisibility(View.GONE);
            new Handler().postDelayed(() -> {
                    SharedPreferences pref1 = context.getSharedPreferences("pidata", Context.MODE_PRIVATE);
                    String key = pref1.getString("srckey", "");
                    searchInput.setText(key);
                    searchInput.requestFocus();
                    searchInput.selectAll();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
            },300);

        }else{
            productList.setVisibility(View.VISIBLE);
        }

        // The adapter wraps productItems itself, so rows appended later appear once the adapter is
        // notified.
        productAdapter=new ProductHistoryAdapter(context,productItems,productList, this.deliveryDate, this.mode);
        productList.setAdapter(productAdapter);
        resultCount.setText("Result ("+ productItems.size() +")");
        // The load-more listener is only attached if the activity is not finishing at this point.
        if(!activity.isFinishing()) {
            productAdapter.setOnLoadMoreListener(() -> {
                // Paging starts only once 50 or more rows are shown and no request is pending.
                // With 50 rows, for example, a null row is added at index 50; 5000 ms later it is
                // removed and page 2 is requested. pagingFlag stays set until that response
                // succeeds.
                if (productItems.size() > 49) {
                    if(pagingFlag.equals("")) {
                        pagingFlag="one time";
                        productItems.add(null);
                        productAdapter.notifyItemInserted(productItems.size() - 1);
                        new Handler().postDelayed(() -> {
                            productItems.remove(productItems.size() - 1);
                            productAdapter.notifyItemRemoved(productItems.size());
                            fetchProductsByDate(++ ProductSearchPopup.this.pageNo, date);
                        }, 5000);
                    }
                }
            });
        }

        searchInput.setVisibility(View.VISIBLE);
        // Runs on every close, including the two swipe paths and outside touches. It makes the
        // anchor visible again and sends onLoadFailed and then onLoadFinished to the listener.
        popup.setOnDismissListener(() -> {
            popup.dismiss();
            anchor.setVisibility(View.VISIBLE);
            listener.onLoadFailed();
            listener.onLoadFinished();
        });
    }

    /**
     * Start and finish events go on to the outer listener unchanged.
     */
    @Override
    public void onLoadStarted() {
        listener.onLoadStarted();
    }

    @Override
    public void onLoadFinished() {
        listener.onLoadFinished();
    }

    /**
     * Left empty, so failure reports sent to this popup stop here.
     */
    @Override
    public void onLoadFailed() {

    }
}
