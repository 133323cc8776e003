/*
 * Shows a full-screen product picker popup below a trigger button. It lists a product list passed
 * in by the caller and switches to server search results when the user types. Typing is debounced
 * by one second. Each search rebuilds the filtered list and its adapter, and both lists grow page
 * by page through Volley requests to one product endpoint, parsed into PItemModel objects by
 * near-identical loops. The last search key is kept in the "pidata" preferences under "srckey", so
 * reopening the popup replays it. Dismissal shows the trigger button again and notifies the
 * PHelper1 given to the constructor.
 */
package com.talvaza.crestfitnessapp.add_product;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.item.pitem.PItemModel;
import com.talvaza.crestfitnessapp.other.OnSwipeTouchListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import util.NetworkUtils;

public class SNItemPopup implements PHelper1{
    private final Context mContext;
    private final Activity mActivity;
    /**
     * Receiver of the popup's close and refresh callbacks; onItemRefresh and onPriceRefresh in
     * this class forward to it.
     */
    private final PHelper1 mHelper;
    PopupWindow itemPopUp;
    RecyclerView allRecyclerView, filtRecyclerView;
    RecyclerView.LayoutManager allLManager, filtLManager;
    SItemAdapter1 allAdapter, filtAdapter;
    ProgressBar pbar, srch_pbar;
    ImageView iv_cross;
    TextView tv_count;
    EditText cSKey;
    /**
     * mDelDate and mStockStatus come from the stDate and stSStatus arguments and are only handed
     * to each SItemAdapter1; the request URLs use the separate delDate argument instead.
     */
    private String mDelDate = "",mStockStatus="";
    /**
     * Number of the last page requested for each list; the full list restarts at 1 when the popup
     * opens and the filtered list restarts at 1 on each new search.
     */
    int currentAllPage = 1,currentFiltPage = 1;
    /**
     * Load-more guards: an empty string means no page request is pending and "one time" means one
     * is, so repeated scroll events cannot start a second request for the same list.
     */
    String oneAllTime = "", oneFiltTime = "";
    /**
     * Backing list of the full-list adapter; pages are appended to this same instance, so the
     * adapter sees them after notifyDataSetChanged.
     */
    List<PItemModel> mAllPrdAList = new ArrayList<>();
    /**
     * Backing list of the current search; a new instance replaces it on every search, and that
     * identity is what lets responses from older searches be dropped.
     */
    List<PItemModel> mFiltPrdAList = new ArrayList<>();
    /**
     * Organisation id sent with every product request, or an empty string when the session has
     * none.
     */
    String orgId = "";


    public SNItemPopup(Context context, PHelper1 pHelper1) {
        this.mContext = context;
        this.mHelper = pHelper1;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here, before any popup state is set up.
        this.mActivity = (Activity) mContext;
        SharedPreferences session_data = context.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        // Read once at construction, so a later change to the session's orgId is not seen by this
        // instance.
        orgId = session_data.getString("orgId", "");
    }

    /**
     * Builds and shows a popup on each call. delDate goes into every request URL and into each
     * item's displayed date, while stDate and stSStatus only reach the adapters.
     */
    public void snItemForIEQBPP(Button tempDPopup, String delDate, List<PItemModel> mPrdAList,String stDate,String stSStatus) {
        mDelDate = stDate;
        mStockStatus = stSStatus;
        currentAllPage = 1;
        // Copies the caller's list so that appended pages and the temporary null row never change
        // the caller's own collection.
        mAllPrdAList = new ArrayList<>(mPrdAList);
        oneAllTime = "";
        // A new PopupWindow is made per call and the view fields below are rebound to it, so only
        // the latest popup is reachable from this object.
        itemPopUp = new PopupWindow(mContext);

        View v = View.inflate(mContext, R.layout.search_product_popup, null);
        itemPopUp.setContentView(v);
        itemPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        itemPopUp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        itemPopUp.setTouchable(true);
        itemPopUp.setFocusable(true);
        itemPopUp.setOutsideTouchable(true);
        // Screen rectangle of the trigger button; locateView returns null if the button is null or
        // cannot report its position.
        Rect location = locateView(tempDPopup);

        // The popup is shown 100 ms later, after the rest of this method has wired up its views,
        // and only if the activity is not finishing. Its y offset is 10 px below the button: a
        // button with top 200 and height 48 has bottom 248, so the popup is placed at 258.
        new Handler().postDelayed(() -> mActivity.runOnUiThread(() -> {
            if (!mActivity.isFinishing()) {

                itemPopUp.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location.bottom + 10);
            }
        }), 100);


        pbar = v.findViewById(R.id.pbar);
        // Both progress bars start hidden; srch_pbar shows during the one-second typing delay and
        // pbar while a search request is pending.
        pbar.setVisibility(View.GONE);

        cSKey = v.findViewById(R.id.search_item);
        srch_pbar = v.findViewById(R.id.srch_pbar);
        srch_pbar.setVisibility(View.GONE);

        allRecyclerView = v.findViewById(R.id.all_recycler_view);
        filtRecyclerView = v.findViewById(R.id.filt_recycler_view);

        tv_count = v.findViewById(R.id.tv_count);

        LinearLayout lin_main = v.findViewById(R.id.lin_main);
        RelativeLayout rel_search = v.findViewById(R.id.rel_search);

        // A downward swipe on either the main area or the search bar closes the popup. Since
        // PopupWindow.dismiss also runs the dismiss listener set below, the helper gets onCPopup
        // from both places and onItemRefresh from the listener.
        lin_main.setOnTouchListener(new OnSwipeTouchListener(mContext) {
            public void onSwipeBottom() {
                itemPopUp.dismiss();
                tempDPopup.setVisibility(View.VISIBLE);
                mHelper.onCPopup();
            }

        });

        rel_search.setOnTouchListener(new OnSwipeTouchListener(mContext) {
            public void onSwipeBottom() {
                itemPopUp.dismiss();
                tempDPopup.setVisibility(View.VISIBLE);
                mHelper.onCPopup();
            }

        });


        // Each list gets its own manager because a LayoutManager can be attached to only one
        // RecyclerView at a time.
        allLManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        filtLManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        allRecyclerView.setLayoutManager(allLManager);
        ViewCompat.setNestedScrollingEnabled(allRecyclerView, false);
        filtRecyclerView.setLayoutManager(filtLManager);
        ViewCompat.setNestedScrollingEnabled(filtRecyclerView, false);

        iv_cross = v.findViewById(R.id.iv_cross);
        // The clear icon appears only after a search has been sent, and it hides again while the
        // user is typing.
        iv_cross.setVisibility(View.GONE);

        // Clears the saved key and the text; the text change runs the watcher, which after its
        // delay shows the full list again with its count.
        iv_cross.setOnClickListener(crossView -> {
            SharedPreferences piPreferences = mContext.getSharedPreferences("pidata", Context.MODE_PRIVATE);
            SharedPreferences.Editor piEditor = piPreferences.edit();
            piEditor.putString("srckey", "");
            piEditor.apply();
            cSKey.setText("");
        });

            cSKey.setHint("Search item...");
            // Opens the keyboard on every touch; returning false lets the EditText still handle
            // the touch itself, for example to place the cursor.
            cSKey.setOnTouchListener((touchView, event) -> {
                forceOpen(cSKey);

                return false;
            });



            cSKey.addTextChangedListener(new TextWatcher() {

                // One Timer per watcher; it is cancelled and replaced on every edit, because a
                // cancelled Timer cannot schedule new tasks.
                private Timer timer = new Timer();

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // Debounce: each edit cancels the pending search, so typing "abc" quickly runs
                    // a single search one second after the "c", not three searches.
                    timer.cancel();
                    srch_pbar.setVisibility(View.VISIBLE);
                    iv_cross.setVisibility(View.GONE);
                    timer = new Timer();
                    final long DELAY = 1000; // in ms
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            // This runs on the Timer's own thread, so every view change below is
                            // posted through runOnUiThread. The text is read after the delay and
                            // trimmed, so a key of only spaces counts as empty.
                            String str_search = cSKey.getText().toString().trim();
                            if (!str_search.equals("")) {
                                // For a non-empty key, switches to the filtered list, shows
                                // "Result (0)" until results arrive, saves the key for the next
                                // opening and starts a fresh first-page search.
                                mActivity.runOnUiThread(() -> {
                                    filtRecyclerView.setVisibility(View.VISIBLE);
                                    allRecyclerView.setVisibility(View.GONE);
                                    tv_count.setText("Result (0)");
                                    pbar.setVisibility(View.VISIBLE);
                                    SharedPreferences piPreferences = mContext.getSharedPreferences("pidata", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor piEditor = piPreferences.edit();
                                    piEditor.putString("srckey", str_search);
                                    piEditor.apply();
                                    fetchFiltProductData(delDate, str_search);
                                    iv_cross.setVisibility(View.VISIBLE);
                                    srch_pbar.setVisibility(View.GONE);
                                });
                            } else {
                                // For an empty key, forgets the saved key and returns to the full
                                // list, which still holds every page loaded so far.
                                mActivity.runOnUiThread(() -> {
                                    SharedPreferences piPreferences = mContext.getSharedPreferences("pidata", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor piEditor = piPreferences.edit();
                                    piEditor.putString("srckey", "");
                                    piEditor.apply();
                                    iv_cross.setVisibility(View.GONE);
                                    srch_pbar.setVisibility(View.GONE);
                                    filtRecyclerView.setVisibility(View.GONE);
                                    allRecyclerView.setVisibility(View.VISIBLE);
                                    tv_count.setText("Result (" + mAllPrdAList.size() + ")");
                                });
                            }
                        }

                    }, DELAY);
                }
            });

            // If a key was saved by an earlier opening, the full list stays hidden and the key is
            // put back after 300 ms. Setting the text fires the watcher, so the search runs about
            // 1.3 s after opening; selectAll lets new typing replace the old key.
            String tempKey = mContext.getSharedPreferences("pidata", Context.MODE_PRIVATE).getString("srckey", "");
            if (!tempKey.isEmpty()) {
                allRecyclerView.setVisibility(View.GONE);
                new Handler().postDelayed(() -> {
                    String tempKey1 = mContext.getSharedPreferences("pidata", Context.MODE_PRIVATE).getString("srckey", "");
                    cSKey.setText(tempKey1);
                    cSKey.requestFocus();
                    cSKey.selectAll();
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(cSKey, InputMethodManager.SHOW_IMPLICIT);
                }, 300);
            } else {
                allRecyclerView.setVisibility(View.VISIBLE);
            }


            // This adapter holds the same mAllPrdAList instance that loadAllNextpage appends to.
            allAdapter = new SItemAdapter1(mContext, mAllPrdAList, allRecyclerView, mDelDate,mStockStatus);
            allRecyclerView.setAdapter(allAdapter);
            // The count label always shows the size of the list on screen: here the full list, and
            // after a search the results.
            tv_count.setText("Result (" + mAllPrdAList.size() + ")");

            if (!mActivity.isFinishing()) {
                allAdapter.setOnLoadMoreListener(() -> {

                    // A further page is requested only when the list has at least 50 items (size
                    // above 49) and no page request is pending; with fewer items, no more pages
                    // are fetched.
                    if (mAllPrdAList.size() > 49 && oneAllTime.equals("")) {
                        oneAllTime = "one time";
                        //add null , so the adapter will check view_type and show progress bar at bottom
                        mAllPrdAList.add(null);
                        allAdapter.notifyItemInserted(mAllPrdAList.size() - 1);

                        // After a fixed 5 s the null row is removed and the next page requested.
                        // Removing it first shrinks the list, so size() equals the row's old
                        // index: with 50 items the null sits at index 50 and notifyItemRemoved(50)
                        // is sent.
                        new android.os.Handler().postDelayed(() -> {
                            // remove progress item
                            mAllPrdAList.remove(mAllPrdAList.size() - 1);
                            allAdapter.notifyItemRemoved(mAllPrdAList.size());
                            currentAllPage++;
                            loadAllNextpage(currentAllPage, delDate);
                        }, 5000);
                    }

                });
            }

            cSKey.setVisibility(View.VISIBLE);

            // Runs on every dismissal, including back presses and outside touches, which the
            // focusable and outside-touchable settings allow; it shows the trigger button again
            // and calls onCPopup and onItemRefresh on the helper.
            itemPopUp.setOnDismissListener(() -> {
                itemPopUp.dismiss();
                tempDPopup.setVisibility(View.VISIBLE);
                mHelper.onCPopup();
                mHelper.onItemRefresh();
            });



    }

    /**
     * Opens the soft keyboard only when the field can take input. It is posted so it runs after
     * the current touch event has been handled.
     */
    private void forceOpen(final EditText editText) {
        if (editText.isEnabled() && editText.isFocusable()) {
            editText.post(() -> {
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            });
        }
    }

    /**
     * Returns the view's rectangle in screen pixels, or null for a null view or when
     * getLocationOnScreen throws NullPointerException. A view at (40, 200) sized 300 by 48 gives
     * left 40, top 200, right 340 and bottom 248.
     */
    private static Rect locateView(View v)
    {
        int[] loc_int = new int[2];
        if (v == null)
        {
            return null;
        }
        try
        {
            v.getLocationOnScreen(loc_int);
        }
        catch (NullPointerException npe)
        {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * Fetches one page of the full list for the given date and appends each parsed item to
     * mAllPrdAList. A row missing a required key throws JSONException and is skipped alone; the
     * rest of the page is still added.
     */
    private void loadAllNextpage(int nextpage, String delDate) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://shop-backend.example/api/product_by_date.php?date=" + delDate + "&page=" + nextpage + "&org_id=" + orgId,
                response -> {
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject json = response.getJSONObject(i);
                            PItemModel pItem = new PItemModel();

                            pItem.setItemId(json.getString("id"));
                            pItem.setItemModel(json.getString("model_no"));
                            pItem.setItemCode(json.getString("product_code"));
                            pItem.setItemImage_1(json.getString("p_image"));
                            pItem.setItemName(json.getString("product"));
                            pItem.setItemSpec_1(json.getString("specification"));
                            pItem.setAgency_P(json.getString("price4"));
                            pItem.setGeneral_P(json.getString("price2"));
                            pItem.setOffer_P(json.getString("price3"));
                            pItem.setDealer_P(json.getString("price5"));
                            pItem.setItemSPrice(json.getString("selling_price"));
                            // Quantity starts at "0" for each item, and the shown date is the
                            // request date converted by changeGDateDateFormat.
                            pItem.setItemQty("0");
                            pItem.setItemColor(json.getString("stock_color"));
                            pItem.setItemCurDate(changeGDateDateFormat(delDate));

                            json.getString("stock_bal");
                            pItem.setItemCurStock(json.getString("stock_bal"));
                            json.getString("next_stock");

                            // Android's JSONObject returns a JSON null as the text "null", so null
                            // stock amounts become "0" and null dates become "N/A".
                            if (!json.getString("next_stock").equals("null")) {
                                pItem.setItemNxtStock(json.getString("next_stock"));
                            } else {
                                pItem.setItemNxtStock("0");
                            }
                            json.getString("next_avl");
                            if (!json.getString("next_avl").equals("null")) {
                                pItem.setItemNxtDate(json.getString("next_avl"));
                            } else {
                                pItem.setItemNxtDate("N/A");
                            }

                            json.getString("next_stock2");
                            if (!json.getString("next_stock2").equals("null")) {
                                pItem.setItemFutStock(json.getString("next_stock2"));
                            } else {
                                pItem.setItemFutStock("0");
                            }
                            json.getString("next_avl2");
                            if (!json.getString("next_avl2").equals("null")) {
                                pItem.setItemFutDate(json.getString("next_avl2"));
                            } else {
                                pItem.setItemFutDate("N/A");
                            }

                            // Keeps up to six image names, from p_image and p_image1 through
                            // p_image5. A name is kept only if its last dot has at least one
                            // character after it: "a.jpg" gives ".jpg" (length 4) and stays, while
                            // "photo." gives "." (length 1) and is dropped.
                            List<String> imgList = new ArrayList<>();
                            if (json.getString("p_image").contains(".")) {
                                String extension = json.getString("p_image").substring(json.getString("p_image").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image"));
                                }
                            }

                            if (json.getString("p_image1").contains(".")) {
                                String extension = json.getString("p_image1").substring(json.getString("p_image1").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image1"));
                                }
                            }
                            if (json.getString("p_image2").contains(".")) {
                                String extension = json.getString("p_image2").substring(json.getString("p_image2").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image2"));
                                }
                            }
                            if (json.getString("p_image3").contains(".")) {
                                String extension = json.getString("p_image3").substring(json.getString("p_image3").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image3"));
                                }
                            }
                            if (json.getString("p_image4").contains(".")) {
                                String extension = json.getString("p_image4").substring(json.getString("p_image4").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image4"));
                                }
                            }
                            if (json.getString("p_image5").contains(".")) {
                                String extension = json.getString("p_image5").substring(json.getString("p_image5").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image5"));
                                }
                            }
                            pItem.setItemImageList(imgList);
                            mAllPrdAList.add(pItem);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // After the page is merged, the count covers all loaded items, the adapter
                    // redraws the whole list, and clearing oneAllTime lets the next scroll to the
                    // end ask for another page.
                    pbar.setVisibility(View.GONE);
                    tv_count.setText("Result (" + mAllPrdAList.size() + ")");
                    allAdapter.notifyDataSetChanged();
                    allAdapter.setLoaded();
                    oneAllTime = "";

                }, error -> {
            // On error a toast is shown and pbar hidden; oneAllTime is not cleared here, so the
            // full list requests no further pages during this opening.
            Toast.makeText(mContext, "Loading data completed", Toast.LENGTH_LONG).show();
            pbar.setVisibility(View.GONE);
        });

        // Each attempt may take up to 500000 ms, and retry rethrows the error, so a failed or
        // timed-out request is never sent again and goes straight to the error listener.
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

        NetworkUtils.requestQueue(mContext).add(jsonArrayRequest);

    }

    /**
     * Starts a new search: it resets paging and installs an empty list and adapter, so old results
     * disappear at once, then requests page 1 for the key.
     */
    private void fetchFiltProductData(String delDate, String sKey) {

        oneFiltTime = "";
        currentFiltPage = 1;
        // Each search owns a new list; the response compares its captured list with the current
        // field and returns early once a later search has replaced it.
        final List<PItemModel> filtList = new ArrayList<>();
        mFiltPrdAList = filtList;
        filtAdapter = new SItemAdapter1(mContext, mFiltPrdAList, filtRecyclerView, mDelDate,mStockStatus);
        filtRecyclerView.setAdapter(filtAdapter);

        // The key is URL-encoded before it is sent.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://shop-backend.example/api/product_by_date.php?date=" + delDate + "&page=" + currentFiltPage + "&org_id=" + orgId + "&keyword=" + Uri.encode(sKey.trim()),
                response -> {
                    // For example, the user searches "ab" and then "abc"; if the "ab" response
                    // arrives last, its list is no longer mFiltPrdAList, so its rows are not mixed
                    // into the "abc" results.
                    if (filtList != mFiltPrdAList) {
                        return;
                    }
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject json = response.getJSONObject(i);
                            PItemModel pItem = new PItemModel();

                            pItem.setItemId(json.getString("id"));
                            pItem.setItemModel(json.getString("model_no"));
                            pItem.setItemCode(json.getString("product_code"));
                            pItem.setItemImage_1(json.getString("p_image"));
                            pItem.setItemName(json.getString("product"));
                            pItem.setItemSpec_1(json.getString("specification"));
                            pItem.setAgency_P(json.getString("price4"));
                            pItem.setGeneral_P(json.getString("price2"));
                            pItem.setOffer_P(json.getString("price3"));
                            pItem.setDealer_P(json.getString("price5"));
                            pItem.setItemSPrice(json.getString("selling_price"));
                            pItem.setItemQty("0");
                            pItem.setItemColor(json.getString("stock_color"));
                            pItem.setItemCurDate(changeGDateDateFormat(delDate));

                            json.getString("stock_bal");
                            pItem.setItemCurStock(json.getString("stock_bal"));

                            json.getString("next_stock");
                            pItem.setItemNxtStock(json.getString("next_stock"));

                            json.getString("next_stock");

                            if (!json.getString("next_stock").equals("null")) {
                                pItem.setItemNxtStock(json.getString("next_stock"));
                            } else {
                                pItem.setItemNxtStock("0");
                            }
                            json.getString("next_avl");
                            if (!json.getString("next_avl").equals("null")) {
                                pItem.setItemNxtDate(json.getString("next_avl"));
                            } else {
                                pItem.setItemNxtDate("N/A");
                            }

                            json.getString("next_stock2");
                            if (!json.getString("next_stock2").equals("null")) {
                                pItem.setItemFutStock(json.getString("next_stock2"));
                            } else {
                                pItem.setItemFutStock("0");
                            }
                            json.getString("next_avl2");
                            if (!json.getString("next_avl2").equals("null")) {
                                pItem.setItemFutDate(json.getString("next_avl2"));
                            } else {
                                pItem.setItemFutDate("N/A");
                            }

                            List<String> imgList = new ArrayList<>();
                            if (json.getString("p_image").contains(".")) {
                                String extension = json.getString("p_image").substring(json.getString("p_image").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image"));
                                }
                            }

                            if (json.getString("p_image1").contains(".")) {
                                String extension = json.getString("p_image1").substring(json.getString("p_image1").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image1"));
                                }
                            }
                            if (json.getString("p_image2").contains(".")) {
                                String extension = json.getString("p_image2").substring(json.getString("p_image2").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image2"));
                                }
                            }
                            if (json.getString("p_image3").contains(".")) {
                                String extension = json.getString("p_image3").substring(json.getString("p_image3").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image3"));
                                }
                            }
                            if (json.getString("p_image4").contains(".")) {
                                String extension = json.getString("p_image4").substring(json.getString("p_image4").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image4"));
                                }
                            }
                            if (json.getString("p_image5").contains(".")) {
                                String extension = json.getString("p_image5").substring(json.getString("p_image5").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image5"));
                                }
                            }
                            pItem.setItemImageList(imgList);

                            mFiltPrdAList.add(pItem);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The adapter is rebuilt over the filled list, and the load-more listener is
                    // attached only to this new adapter, so search paging starts only after page 1
                    // has arrived.
                    filtAdapter = new SItemAdapter1(mContext, mFiltPrdAList, filtRecyclerView, mDelDate,mStockStatus);
                    filtRecyclerView.setAdapter(filtAdapter);
                    pbar.setVisibility(View.GONE);
                    tv_count.setText("Result (" + mFiltPrdAList.size() + ")");

                    filtAdapter.setOnLoadMoreListener(() -> {

                        // Same rule as the full list: at least 50 results and no page pending.
                        // Later pages use the key captured in sKey for this search, not the text
                        // currently in the field.
                        if (mFiltPrdAList.size() > 49 && oneFiltTime.equals("")) {
                            //Add the Null object to the list
                            oneFiltTime = "one time";
                            mFiltPrdAList.add(null);
                            filtAdapter.notifyItemInserted(mFiltPrdAList.size() - 1);

                            // Unlike the full list, there is no delay here; when the listener
                            // already runs on the UI thread, runOnUiThread runs this block at
                            // once, so the null row is removed right after it is added and the
                            // next page is requested.
                            mActivity.runOnUiThread(() -> {
                                mFiltPrdAList.remove(mFiltPrdAList.size() - 1);
                                filtAdapter.notifyItemRemoved(mFiltPrdAList.size());
                                currentFiltPage++;
                                loadFiltNextpage(currentFiltPage, delDate, sKey);
                            });

                        }

                    });

                }, error -> pbar.setVisibility(View.GONE));

        // The first search page allows up to 50000 ms per attempt and, as elsewhere, rethrows in
        // retry, so it gets a single attempt. A failure only hides pbar, leaving the list empty
        // and the label at "Result (0)".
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

        NetworkUtils.requestQueue(mContext).add(jsonArrayRequest);
    }

    /**
     * Requests a later page of the current search and appends it to mFiltPrdAList; the list
     * captured at call time shows whether a newer search has started since.
     */
    private void loadFiltNextpage(int nextpage, String delDate, String sKey) {
        final List<PItemModel> filtList = mFiltPrdAList;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://shop-backend.example/api/product_by_date.php?date=" + delDate + "&page=" + nextpage + "&org_id=" + orgId + "&keyword=" + Uri.encode(sKey.trim()),
                response -> {
                    if (filtList != mFiltPrdAList) {
                        return;
                    }
                    // The flag is cleared only for a current response; when the response is stale,
                    // fetchFiltProductData has already reset the flag for the newer search.
                    oneFiltTime = "";
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject json = response.getJSONObject(i);
                            PItemModel pItem = new PItemModel();

                            pItem.setItemId(json.getString("id"));
                            pItem.setItemModel(json.getString("model_no"));
                            pItem.setItemCode(json.getString("product_code"));
                            pItem.setItemImage_1(json.getString("p_image"));
                            pItem.setItemName(json.getString("product"));
                            pItem.setItemSpec_1(json.getString("specification"));
                            pItem.setAgency_P(json.getString("price4"));
                            pItem.setGeneral_P(json.getString("price2"));
                            pItem.setOffer_P(json.getString("price3"));
                            pItem.setDealer_P(json.getString("price5"));
                            pItem.setItemSPrice(json.getString("selling_price"));
                            pItem.setItemQty("0");
                            pItem.setItemColor(json.getString("stock_color"));
                            pItem.setItemCurDate(changeGDateDateFormat(delDate));

                            json.getString("stock_bal");
                            pItem.setItemCurStock(json.getString("stock_bal"));
                            json.getString("next_stock");

                            if (!json.getString("next_stock").equals("null")) {
                                pItem.setItemNxtStock(json.getString("next_stock"));
                            } else {
                                pItem.setItemNxtStock("0");
                            }
                            json.getString("next_avl");
                            if (!json.getString("next_avl").equals("null")) {
                                pItem.setItemNxtDate(json.getString("next_avl"));
                            } else {
                                pItem.setItemNxtDate("N/A");
                            }

                            json.getString("next_stock2");
                            if (!json.getString("next_stock2").equals("null")) {
                                pItem.setItemFutStock(json.getString("next_stock2"));
                            } else {
                                pItem.setItemFutStock("0");
                            }
                            json.getString("next_avl2");
                            if (!json.getString("next_avl2").equals("null")) {
                                pItem.setItemFutDate(json.getString("next_avl2"));
                            } else {
                                pItem.setItemFutDate("N/A");
                            }

                            List<String> imgList = new ArrayList<>();
                            if (json.getString("p_image").contains(".")) {
                                String extension = json.getString("p_image").substring(json.getString("p_image").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image"));
                                }
                            }

                            if (json.getString("p_image1").contains(".")) {
                                String extension = json.getString("p_image1").substring(json.getString("p_image1").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image1"));
                                }
                            }
                            if (json.getString("p_image2").contains(".")) {
                                String extension = json.getString("p_image2").substring(json.getString("p_image2").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image2"));
                                }
                            }
                            if (json.getString("p_image3").contains(".")) {
                                String extension = json.getString("p_image3").substring(json.getString("p_image3").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image3"));
                                }
                            }
                            if (json.getString("p_image4").contains(".")) {
                                String extension = json.getString("p_image4").substring(json.getString("p_image4").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image4"));
                                }
                            }
                            if (json.getString("p_image5").contains(".")) {
                                String extension = json.getString("p_image5").substring(json.getString("p_image5").lastIndexOf("."));
                                if (extension.length() >= 2) {
                                    imgList.add(json.getString("p_image5"));
                                }
                            }
                            pItem.setItemImageList(imgList);
                            mFiltPrdAList.add(pItem);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The count includes every page loaded for this search, and
                    // notifyDataSetChanged redraws the whole list.
                    pbar.setVisibility(View.GONE);
                    tv_count.setText("Result (" + mFiltPrdAList.size() + ")");
                    filtAdapter.notifyDataSetChanged();
                    filtAdapter.setLoaded();

                }, error -> {
            // A failed page leaves oneFiltTime set, so this search requests no more pages until a
            // new search resets the flag.
            Toast.makeText(mContext, "Loading data completed", Toast.LENGTH_LONG).show();
            pbar.setVisibility(View.GONE);
        });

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

        NetworkUtils.requestQueue(mContext).add(jsonArrayRequest);

    }

    @Override
    public void onItemRemove() {

    }

    /**
     * Forwards item refreshes to the helper passed to the constructor; onPriceRefresh below does
     * the same for price refreshes.
     */
    @Override
    public void onItemRefresh() {
        mHelper.onItemRefresh();
    }

    @Override
    public void onPriceRefresh() {
        mHelper.onPriceRefresh();
    }

    @Override
    public void onCPopup() {

    }

    /**
     * Converts a yyyy-MM-dd date into dd/MM/yyyy. Text that does not parse is returned unchanged
     * after its stack trace is printed, so the item then shows the raw request date.
     */
    private static String changeGDateDateFormat(String stTempDate) {
        // New formatters are created on every call and use the device's default locale and time
        // zone.
        DateFormat iFormatter = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat cFormatter = new SimpleDateFormat("dd/MM/yyyy");

        Date date = null;

        try {
            date = iFormatter.parse(stTempDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(date!=null)
            return cFormatter.format(date);
        else
            return stTempDate;
    }
}
