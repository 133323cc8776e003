/*
 * A RecyclerView adapter that lists products with their stock at the delivery date and at two
 * later dates, and lets the user build a cart whose entries ItemStorage persists in the "Item"
 * shared preferences. Each bound row reads the stored cart to show its current quantity. Its plus,
 * long-press, minus and quantity-text handlers write new PItemModel copies back through
 * ItemStorage. Scrolling to the last row calls the OnLoadMoreListener once, and further calls wait
 * until clearLoading is called. A long press on a row's details opens a bottom sheet that fetches
 * the product's transaction history over the network with Volley.
 */
package app.product.history;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.talvaza.crestfitnessapp.item.extra.VPagerAdapter;
import com.talvaza.crestfitnessapp.item.pitem.PItemModel;
import app.ids.AnimIds;
import app.ids.BoolIds;
import app.ids.LayoutIds;
import app.ids.StyleIds;
import app.ids.WidgetIds;
import storage.ItemStorage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.NetworkUtils;

public class ProductHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Date shown beside current stock and stamped as the date of every cart entry built here. In
     * mode "1" and in the minus handler it must equal the stored entry's date before the quantity
     * changes.
     */
    private final String deliveryDate;
    /**
     * Only the strings "0" and "1" make the plus and long-press handlers act. Mode "1" adds the
     * delivery-date check and caps quantities at current stock; any other value leaves those
     * handlers doing nothing.
     */
    private final String mode;
    private final Context context;
    /**
     * Storage used for every add, update and remove. The read helpers below create their own
     * ItemStorage instead.
     */
    private final ItemStorage itemStore;
    /**
     * Entries are PItemModel rows or null, and a null entry is drawn as the loading row.
     */
    private final List items;
    /**
     * viewTypeFooter and viewTypeProgress both hold 1, so the footer type returned for a null
     * entry is matched by the progress branch when the holder is created.
     */
    private final int viewTypeItem = 0;
    private final int viewTypeFooter = 1;
    private final int viewTypeProgress = 1;
    /**
     * Set once a load-more has been triggered and kept until clearLoading, so repeated scroll
     * events near the end fire only one request.
     */
    private boolean isLoading;
    /**
     * Refreshed on every scroll event from the captured layout manager.
     */
    private int totalItemCount, lastVisibleItem;
    /**
     * Scratch values overwritten at the start of each handler. quantityInput is the trimmed
     * quantity text, and rateValue ends up as the item's selling price.
     */
    String quantityInput = "", rateValue = "";
    /**
     * The bottom sheet's history list, replaced each time showBottomSheet runs.
     */
    RecyclerView recyclerView;
    /**
     * Set from current stock when the quantity text is tapped. A non-numeric stock leaves the
     * previous value in place.
     */
    int stockQuantity = 0;
    /**
     * Organisation id appended to the history URL. It is read once in the constructor and is empty
     * when not stored.
     */
    String orgId = "";

    private OnLoadMoreListener loadMoreListener;

    /**
     * The given RecyclerView must already have a LinearLayoutManager, because it is cast here. The
     * adapter only adds a scroll listener to this view and does not set itself as its adapter.
     */
    public ProductHistoryAdapter(Context context, List items, RecyclerView recyclerView, String deliveryDate, String mode) {
        this.items = items;
        this.context = context;
        this.deliveryDate = deliveryDate;
        this.mode = mode;
        itemStore = new ItemStorage();
        // Captured once, so a later change of layout manager on this view is not seen by the
        // listener.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 20 items and last visible position 19, 20 <= 19 + 1 holds, so the
                // next page is requested.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Request the next page once the last item comes into view
                if (!isLoading && totalItemCount <= lastVisibleItem + 1) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so later scrolls stay
                    // quiet until clearLoading.
                    isLoading = true;
                }
            }
        });
        // Session preferences file "teraSession", read once per adapter.
        SharedPreferences prefs = context.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        orgId = prefs.getString("orgId", "");
    }

    @Override
    public int getItemViewType(int position) {
        // Any null entry is a loading placeholder; everything else is treated as a product.
        return (items.get(position) == null) ? viewTypeFooter : viewTypeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Product rows inflate the product layout, and placeholders inflate the loading layout.
        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_product, parent, false);
            return new ProductViewHolder(view);
        } else if (viewType == viewTypeProgress) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_loading, parent, false);
            return new ProgressViewHolder(view);
        }

        return null;
    }

    /**
     * Converts day/month/year text with slashes into day-month-year with a three-letter month from
     * the default locale. Text that does not parse is returned unchanged. DateFormat.parse reads
     * from the start and may ignore trailing text, and SimpleDateFormat is lenient by default, so
     * an out-of-range day rolls into the next month.
     */
    public static String formatSlashDate(String dateStr) {

        // Both formatters are created per call, so no formatter state is shared between calls.
        DateFormat fromFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat toFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date date = null;

        try {
            date = fromFormat.parse(dateStr);

        } catch (ParseException e) {
            e.printStackTrace();

        }
        // A null date means parsing failed, so the caller sees the input as given.
        return date == null ? dateStr : toFormat.format(date);
    }

    /**
     * Same conversion as formatSlashDate, but the input is year-month-day with dashes. It is used
     * for the next and future stock dates, while the current date uses the slash form.
     */
    public static String formatIsoDate(String dateStr) {
        DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat toFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date date = null;

        try {
            date = fromFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date == null ? dateStr : toFormat.format(date);
    }

    /**
     * Fetches the history of one product, fills the given list with a TransactionAdapter and shows
     * historyHeader only when at least one row arrived. The progress dialog is closed on both
     * success and error.
     */
    private void loadHistory(String pid, RecyclerView recyclerView, LinearLayout historyHeader) {
        // Query string carries the product id and the organisation id read in the constructor.
        String url = "https://shop.example/api/product_bs_history.php?pid=" + pid + "&org_id=" + orgId;

        // Shown before the request is queued. Both the success and error listeners close it.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please Wait...");
        dialog.show();

        // Filled only inside the response callback, which Volley delivers on the main thread.
        final List<Transaction> transactions = new ArrayList<>();

        Request historyRequest =
                new JsonArrayRequest(url, response -> {
                    // Each element is parsed on its own. A missing key throws JSONException, which
                    // is caught, so that row is dropped and the remaining rows still load.
                    for (int i = 0; i < response.length(); i++) {
                        try {

                            JSONObject object = response.getJSONObject(i);

                            Transaction transaction = new Transaction();

                            transaction.setQuantity(object.getString("qty"));
                            transaction.setDate(object.getString("date"));
                            transaction.setClientName(object.getString("client_name"));
                            transaction.setOrderedBy(object.getString("orderby"));
                            object.getString("pi_suffix");

                            // An empty suffix gives the bare id. Otherwise the id and suffix are
                            // joined with a dash, e.g. pi_id 120 and pi_suffix 2 give "120-2".
                            if (object.getString("pi_suffix").isEmpty()) {
                                transaction.setPiNumber(object.getString("pi_id"));
                            } else {
                                transaction.setPiNumber(object.getString("pi_id") + "-" + object.getString("pi_suffix"));
                            }
                            transaction.setType(object.getString("type"));

                            transactions.add(transaction);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    dialog.dismiss();

                    // Order comes from Transaction's natural ordering, so Transaction must be
                    // Comparable.
                    Collections.sort(transactions);

                    // A new TransactionAdapter replaces whatever the sheet's list showed before,
                    // even when no rows arrived.
                    recyclerView.setAdapter(new TransactionAdapter(context, recyclerView, transactions));
                    if (transactions.size() > 0) {
                        historyHeader.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE hides the header but keeps its space in the layout.
                        historyHeader.setVisibility(View.INVISIBLE);
                    }


                    dialog.dismiss();
                }, error -> dialog.dismiss());
        // The timeout and retry count are both fixed at 50000, and retry() rethrows the error.
        historyRequest.setRetryPolicy(new RetryPolicy() {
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
                // Rethrowing ends the request on its first failure, and Volley then calls the
                // error listener, which closes the progress dialog.
                throw error;
            }
        });

        // The request runs on the shared queue from NetworkUtils, and this method returns before
        // any response arrives.
        NetworkUtils.requestQueue(context).add(historyRequest);
    }

    /**
     * Reveals the hidden details row with the reveal animation, narrows the weight sum from the
     * holder's initial 3 to 2 and hides the summary panel. Because rows are not recycled, this
     * expanded state stays with that row's views.
     */
    private void expandDetails(LinearLayout detailsRow, LinearLayout weightLayout, LinearLayout summaryPanel) {
        Animation animation = AnimationUtils.loadAnimation(context, AnimIds.reveal);

        detailsRow.setVisibility(View.VISIBLE);
        detailsRow.startAnimation(animation);

        weightLayout.setWeightSum(2f);
        summaryPanel.setVisibility(View.GONE);
    }

    /**
     * Shows product details in a bottom sheet. date/qty are current stock, date1/qty1 the next
     * arrival and date2/qty2 the future arrival. The sheet is filled, the history load starts, and
     * then the sheet is shown.
     */
    public void showBottomSheet(String pid, String productName, String modelNo, final String date, String qty, final String date1, String qty1, final String date2, String qty2) {
        final View bottomSheetView = View.inflate(context, LayoutIds.product_history_sheet, null);
        LinearLayout date_layout1 = bottomSheetView.findViewById(WidgetIds.date_layout1);
        LinearLayout date_layout2 = bottomSheetView.findViewById(WidgetIds.date_layout2);
        TextView tv_pn = bottomSheetView.findViewById(WidgetIds.tv_product_name);
        TextView tv_pro_pack = bottomSheetView.findViewById(WidgetIds.tv_product_pack);
        TextView tv_pro_date = bottomSheetView.findViewById(WidgetIds.tv_product_date);
        TextView tv_pro_qty = bottomSheetView.findViewById(WidgetIds.tv_product_qty);
        TextView tv_expected_date = bottomSheetView.findViewById(WidgetIds.tv_expected_date);
        TextView tv_expected_qty = bottomSheetView.findViewById(WidgetIds.tv_expected_qty);
        TextView tv_second_date = bottomSheetView.findViewById(WidgetIds.tv_second_date);
        TextView tv_second_qty = bottomSheetView.findViewById(WidgetIds.tv_second_qty);
        LinearLayout llMain = bottomSheetView.findViewById(WidgetIds.ll_main);


        // Overwrites the adapter's field, so it always points at the most recently opened sheet's
        // list.
        recyclerView = bottomSheetView.findViewById(WidgetIds.rv_history);
        // Fixed size lets RecyclerView skip re-measuring itself when the TransactionAdapter's
        // contents change.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        // The model number is put in parentheses after the name only when it is non-empty.
        if (!modelNo.isEmpty()) {
            tv_pn.setText(productName + " (" + modelNo + ")");
        } else {
            tv_pn.setText(productName);
        }

        // The pack line shows the raw model number, which may be empty.
        tv_pro_pack.setText(modelNo);
        // The current date comes in slash form, unlike the next and future dates, which use
        // formatIsoDate.
        tv_pro_date.setText(formatSlashDate(date));
        tv_pro_qty.setText(qty);


        // Null or "N/A" (any case) hides the next-arrival row; any other value shows it.
        if (date1 == null || date1.equalsIgnoreCase("N/A")) {
            date_layout1.setVisibility(View.GONE);
        } else {
            date_layout1.setVisibility(View.VISIBLE);
        }
        // Text is set even when the row is hidden. A null date sets null text instead of being
        // formatted.
        tv_expected_date.setText(date1 == null ? null : formatIsoDate(date1));

        tv_expected_qty.setText(qty1);

        // Same rule for the future-arrival row.
        if (date2 == null || date2.equalsIgnoreCase("N/A")) {
            date_layout2.setVisibility(View.GONE);
        } else {
            date_layout2.setVisibility(View.VISIBLE);
        }

        tv_second_date.setText(date2 == null ? null : formatIsoDate(date2));
        tv_second_qty.setText(qty2);

        // Started before the sheet is shown, with the sheet's main layout passed as the header
        // that appears only when history rows arrive.
        loadHistory(pid, recyclerView, llMain);

        // Sheet is styled with the app's bottom-sheet theme and can be closed by tapping outside
        // or pressing back.
        BottomSheetDialog dialog = new BottomSheetDialog(context, StyleIds.BottomSheetTheme);
        dialog.setContentView(bottomSheetView);
        dialog.setCancelable(true);
        dialog.show();

        dialog.setOnDismissListener(dialog1 -> {
            dialog.dismiss();
        });
    }

    /**
     * Call after the next page has been appended so that reaching the end can trigger another
     * load.
     */
    public void clearLoading() {
        isLoading = false;
    }

    /**
     * Only one listener is kept; setting a new one replaces the old one.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This holder is never recycled, so per-row state such as expanded details, weight sums
        // and pager adapters stays with its views, and RecyclerView creates fresh holders instead
        // of reusing these.
        holder.setIsRecyclable(false);
        if (holder instanceof ProductViewHolder) {
            // Every non-null entry must be a PItemModel, because the cast fails otherwise.
            PItemModel item = (PItemModel) items.get(position);
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // Status colour is matched case-insensitively: "green" and "orange" get their own
            // colours, and any other text gets the default.
            if (item.getItemColor().equalsIgnoreCase("green")) {
                productViewHolder.statusBar.setBackgroundColor(ContextCompat.getColor(context, BoolIds.status_green));
            } else if (item.getItemColor().equalsIgnoreCase("orange")) {
                productViewHolder.statusBar.setBackgroundColor(ContextCompat.getColor(context, BoolIds.status_orange));
            } else {
                productViewHolder.statusBar.setBackgroundColor(ContextCompat.getColor(context, BoolIds.status_default));
            }
            // Reset to the two-column layout here; the cart check below chooses 2 or 3.
            productViewHolder.actionRow.setWeightSum(2);
            productViewHolder.nameText.setText(item.getItemName());

            // An empty model number is shown as "N/A".
            if (!item.getItemModel().isEmpty()) {
                productViewHolder.subtitleText.setText(item.getItemModel());
            } else {
                productViewHolder.subtitleText.setText("N/A");
            }

            // Unparseable stock falls back to 0 and negative stock is clamped to 0, e.g. "-3" and
            // "abc" both display 0.
            int stockQty = 0;

            try {
                stockQty = Integer.parseInt(item.getItemCurStock());
            } catch (NumberFormatException nfe) {

            }

            if (stockQty < 0) {
                stockQty = 0;
            }

            // Displayed as the formatted delivery date, " : ", then the clamped stock, e.g. "… :
            // 12".
            productViewHolder.deliveryDateText.setText(ProductHistoryAdapter.formatSlashDate(deliveryDate) + " : " + stockQty);

            // The next-arrival quantity uses the same parse-and-clamp rule as current stock.
            int expectedQty = 0;

            try {
                expectedQty = Integer.parseInt(item.getItemNxtStock());
            } catch (NumberFormatException nfe) {

            }

            if (expectedQty < 0) {
                expectedQty = 0;
            }

            // Null or "N/A" shows just "N/A", without a quantity.
            if (item.getItemNxtDate() == null || item.getItemNxtDate().equalsIgnoreCase("N/A")) {
                productViewHolder.expectedDateText.setText("N/A");
            } else {
                productViewHolder.expectedDateText.setText(formatIsoDate(item.getItemNxtDate()) + " : " + expectedQty);

            }


            // The future-arrival quantity and date follow the same rules as the next arrival.
            int secondQty = 0;

            try {
                secondQty = Integer.parseInt(item.getItemFutStock());
            } catch (NumberFormatException nfe) {

            }

            if (secondQty < 0) {
                secondQty = 0;
            }

            if (item.getItemFutDate() == null || item.getItemFutDate().equalsIgnoreCase("N/A")) {
                productViewHolder.secondDateText.setText("N/A");
            } else {
                productViewHolder.secondDateText.setText(formatIsoDate(item.getItemFutDate()) + " : " + secondQty);

            }

            // getItemQuantity returns -1 when the product is not in the stored cart or its stored
            // quantity does not parse.
            int productQuantity = getItemQuantity(item.getItemId());

            // Only negative values pass this test, chiefly the -1 "not in cart" result, and they
            // show "Add" without a minus button. A stored 0 falls to the else branch and shows "0"
            // with the minus button.
            if (productQuantity <= 0 && productQuantity != 0) {
                productViewHolder.actionRow.setWeightSum(2);
                productViewHolder.minusButton.setVisibility(View.GONE);
                productViewHolder.quantityText.setText("Add");
            } else {
                productViewHolder.actionRow.setWeightSum(3);
                productViewHolder.minusButton.setVisibility(View.VISIBLE);
                productViewHolder.quantityText.setText(productQuantity + "");
            }

            // Long press adds five at a time
            productViewHolder.quantityRow.setOnLongClickListener(v -> {
                // In mode "0" a long press only adds to a numeric quantity, has no stock cap, and
                // writes only when the product is already stored. In the "Add" state it does
                // nothing.
                if (mode.equals("0")) {
                    quantityInput = productViewHolder.quantityText.getText().toString().trim();
                    rateValue = "0";
                    rateValue = item.getItemSPrice();
                    if (!quantityInput.equalsIgnoreCase("Add")) {
                        productViewHolder.actionRow.setWeightSum(3);
                        productViewHolder.minusButton.setVisibility(View.VISIBLE);
                        int quantity = Integer.parseInt(quantityInput) + 5;
                        productViewHolder.quantityText.setText(quantity + "");

                        // A full copy of the item with the new quantity and deliveryDate as its
                        // date, used to replace the stored entry.
                        PItemModel cartItem = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemSpec_1(), item.getItemCurStock(), rateValue, quantity + "", item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), deliveryDate, item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                        // The index is the product's position in the stored cart list, and it is
                        // looked up again for the update itself.
                        if (findItemIndex(item.getItemId()) != -1) {
                            itemStore.updateItem(context, cartItem, findItemIndex(item.getItemId()));
                        }
                    }
                } else if (mode.equals("1")) {
                    // getItemDate returns deliveryDate for products not yet in the cart, so those
                    // always pass this check.
                    if (getItemDate(item.getItemId()).equals(deliveryDate)) {
                        quantityInput = productViewHolder.quantityText.getText().toString().trim();
                        rateValue = "0";
                        rateValue = item.getItemSPrice();
                        int itemStock = 0;
                        try {
                            itemStock = Integer.parseInt(item.getItemCurStock());
                        } catch (NumberFormatException nfe) {

                        }

                        // Goes ahead unless both current and next stock are exactly "0". The
                        // comparison is on strings, so "00" counts as stock.
                        if (!item.getItemCurStock().equals("0") || !item.getItemNxtStock().equals("0")) {

                            if (!quantityInput.equalsIgnoreCase("Add")) {
                                productViewHolder.actionRow.setWeightSum(3);
                                productViewHolder.minusButton.setVisibility(View.VISIBLE);
                                int quantity = Integer.parseInt(quantityInput) + 5;
                                // Capped by current stock only. Example: text 8 and stock 12 give
                                // 13, which is over the cap, so nothing changes; text 5 gives 10,
                                // which is stored.
                                if (quantity <= itemStock) {
                                    productViewHolder.quantityText.setText(quantity + "");
                                    PItemModel cartItem = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemSpec_1(), item.getItemCurStock(), rateValue, quantity + "", item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), deliveryDate, item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                                    if (findItemIndex(item.getItemId()) != -1) {
                                        itemStore.updateItem(context, cartItem, findItemIndex(item.getItemId()));
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, "Delivery date different from global data.", Toast.LENGTH_LONG).show();
                    }
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            });

            // A tap adds one. In mode "0", the "Add" state becomes a stored entry with quantity 0,
            // and numeric text goes up by one with no stock cap.
            productViewHolder.quantityRow.setOnClickListener(v -> {
                if (mode.equals("0")) {
                    quantityInput = productViewHolder.quantityText.getText().toString().trim();
                    rateValue = "0";
                    rateValue = item.getItemSPrice();
                    if (quantityInput.equalsIgnoreCase("Add")) {
                        productViewHolder.actionRow.setWeightSum(3);
                        productViewHolder.minusButton.setVisibility(View.VISIBLE);
                        // The first tap shows 0, not 1; a second tap is needed to reach 1.
                        productViewHolder.quantityText.setText(0 + "");

                        // addItem stores a new cart entry, while the numeric branch updates an
                        // existing one by index.
                        PItemModel cartItem = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemSpec_1(), item.getItemCurStock(), rateValue, 0 + "", item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), deliveryDate, item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                        itemStore.addItem(context, cartItem);
                    } else if (!quantityInput.equalsIgnoreCase("Add")) {
                        productViewHolder.actionRow.setWeightSum(3);
                        productViewHolder.minusButton.setVisibility(View.VISIBLE);
                        int quantity = Integer.parseInt(quantityInput) + 1;
                        productViewHolder.quantityText.setText(quantity + "");

                        PItemModel cartItem = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemSpec_1(), item.getItemCurStock(), rateValue, quantity + "", item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), deliveryDate, item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                        if (findItemIndex(item.getItemId()) != -1) {
                            itemStore.updateItem(context, cartItem, findItemIndex(item.getItemId()));
                        }
                    }
                } else if (mode.equals("1")) {
                    if (getItemDate(item.getItemId()).equals(deliveryDate)) {
                        quantityInput = productViewHolder.quantityText.getText().toString().trim();
                        rateValue = "0";
                        rateValue = item.getItemSPrice();
                        int itemStock = 0;

                        try {
                            itemStock = Integer.parseInt(item.getItemCurStock());
                        } catch (NumberFormatException nfe) {
                        }

                        // With both stocks "0", only the move from "Add" to a stored 0 is allowed;
                        // numeric text is never raised.
                        if (item.getItemCurStock().equals("0") && item.getItemNxtStock().equals("0")) {
                            if (quantityInput.equalsIgnoreCase("Add")) {
                                productViewHolder.actionRow.setWeightSum(3);
                                productViewHolder.minusButton.setVisibility(View.VISIBLE);
                                productViewHolder.quantityText.setText("0");
                                PItemModel cartItem = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemSpec_1(), item.getItemCurStock(), rateValue, 0 + "", item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), deliveryDate, item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                                itemStore.addItem(context, cartItem);
                            }
                        } else {
                            if (quantityInput.equalsIgnoreCase("Add")) {
                                productViewHolder.actionRow.setWeightSum(3);
                                productViewHolder.minusButton.setVisibility(View.VISIBLE);
                                productViewHolder.quantityText.setText("0");

                                PItemModel cartItem = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemSpec_1(), item.getItemCurStock(), rateValue, 0 + "", item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), deliveryDate, item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                                itemStore.addItem(context, cartItem);

                            } else if (!quantityInput.equalsIgnoreCase("Add")) {
                                productViewHolder.actionRow.setWeightSum(3);
                                productViewHolder.minusButton.setVisibility(View.VISIBLE);
                                int quantity = Integer.parseInt(quantityInput) + 1;
                                // Example: text 4 with stock 5 goes to 5; the next tap would give
                                // 6, so it is ignored and nothing is written.
                                if (quantity <= itemStock) {
                                    productViewHolder.quantityText.setText(quantity + "");

                                    PItemModel cartItem = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemSpec_1(), item.getItemCurStock(), rateValue, quantity + "", item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), deliveryDate, item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                                    if (findItemIndex(item.getItemId()) != -1) {
                                        itemStore.updateItem(context, cartItem, findItemIndex(item.getItemId()));
                                    }
                                }
                            }
                        }

                    } else {
                        Toast.makeText(context, "Delivery date different from global data.", Toast.LENGTH_LONG).show();

                    }
                }
            });

            // The minus handler checks the stored date in every mode, not only in mode "1".
            productViewHolder.minusButton.setOnClickListener(v -> {
                if (getItemDate(item.getItemId()).equals(deliveryDate)) {
                    quantityInput = productViewHolder.quantityText.getText().toString().trim();
                    rateValue = "0";
                    rateValue = item.getItemSPrice();
                    // Above zero, the quantity drops by one and the entry is updated. Example: "1"
                    // becomes "0" and stays in the cart; another tap on "0" takes the else branch
                    // and removes it.
                    if (!quantityInput.equals("0") && !quantityInput.equalsIgnoreCase("Add")) {
                        int quantity = Integer.parseInt(quantityInput) - 1;
                        productViewHolder.quantityText.setText(quantity + "");
                        PItemModel cartItem = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemSpec_1(), item.getItemCurStock(), rateValue, quantity + "", item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), deliveryDate, item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                        if (findItemIndex(item.getItemId()) != -1) {
                            itemStore.updateItem(context, cartItem, findItemIndex(item.getItemId()));
                        }
                    } else {
                        // Returns the row to the two-column "Add" state and removes the product
                        // from storage if it is stored.
                        productViewHolder.actionRow.setWeightSum(2);
                        productViewHolder.minusButton.setVisibility(View.GONE);
                        productViewHolder.quantityText.setText("Add");

                        if (findItemIndex(item.getItemId()) != -1) {
                            itemStore.removeItem(context, findItemIndex(item.getItemId()));
                        }
                    }
                } else {
                    Toast.makeText(context, "Delivery date different from global data.", Toast.LENGTH_LONG).show();
                }
            });

            // Tapping the quantity text clears the "Radio" preferences file every time and, unlike
            // the plus and minus handlers, checks neither mode nor delivery date.
            productViewHolder.quantityText.setOnClickListener(v -> {
                quantityInput = productViewHolder.quantityText.getText().toString().trim();
                rateValue = "0";
                rateValue = item.getItemSPrice();

                SharedPreferences.Editor eeditor = context.getSharedPreferences("Radio", Context.MODE_PRIVATE).edit();
                eeditor.clear();
                eeditor.apply();
                try {
                    // A parse failure keeps stockQuantity from an earlier tap.
                    stockQuantity = Integer.parseInt(item.getItemCurStock());
                } catch (NumberFormatException nfe) {

                }

                // In both stock branches only the "Add" state acts: it switches to "0" and stores
                // a new cart entry. Numeric text is left as it is.
                if (item.getItemCurStock().equals("0") && item.getItemNxtStock().equals("0")) {
                    if (quantityInput.equalsIgnoreCase("Add")) {
                        productViewHolder.actionRow.setWeightSum(3);
                        productViewHolder.minusButton.setVisibility(View.VISIBLE);
                        productViewHolder.quantityText.setText("0");

                        PItemModel cartItem = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemSpec_1(), item.getItemCurStock(), rateValue, 0 + "", item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), deliveryDate, item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                        itemStore.addItem(context, cartItem);
                    }
                } else {
                    if (quantityInput.equalsIgnoreCase("Add")) {
                        productViewHolder.actionRow.setWeightSum(3);
                        productViewHolder.minusButton.setVisibility(View.VISIBLE);
                        productViewHolder.quantityText.setText("0");

                        PItemModel cartItem = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemSpec_1(), item.getItemCurStock(), rateValue, 0 + "", item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), deliveryDate, item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                        itemStore.addItem(context, cartItem);

                    }
                }
            });

            // The thumbnail URL is the uploads thumbnail path followed by the item's first image
            // name.
            Glide.with(context).load("https://shop.example/uploads/thumbnail/" + item.getItemImage_1()).into(productViewHolder.thumbnailImage);

            // A long press opens the history bottom sheet. Returning false reports the long press
            // as not consumed.
            productViewHolder.detailsRow.setOnLongClickListener(view -> {
                showBottomSheet(item.getItemId(), item.getItemName(), item.getItemModel(), item.getItemCurDate(), item.getItemCurStock(), item.getItemNxtDate(), item.getItemNxtStock(), item.getItemFutDate(), item.getItemFutStock());
                return false;
            });

            // The pager is wired only when the item has images, so rows without images keep an
            // empty pager.
            if (item.getItemImageList() != null && item.getItemImageList().size() > 0) {
                // Each page is turned about the Y axis in proportion to its offset, e.g. a page
                // half off to the right (0.5) turns -25 degrees.
                productViewHolder.imagePager.setPageTransformer(false, (page, position1) -> {
                    page.setRotationY(position1 * -50);
                });
                // The tabs follow the pager and refresh when the pager's adapter changes.
                productViewHolder.imageTabs.setupWithViewPager(productViewHolder.imagePager, true);
                VPagerAdapter pagerAdapter = new VPagerAdapter(context, item.getItemImageList());
                productViewHolder.imagePager.setAdapter(pagerAdapter);
            }

            // Every touch on the pager goes to a gesture detector and is reported as consumed.
            productViewHolder.imagePager.setOnTouchListener(new View.OnTouchListener() {
                private final GestureDetector gestureDetector = new GestureDetector(context,
                        new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onDoubleTap(MotionEvent e) {

                                return super.onDoubleTap(e);
                            }


                        });

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            // Details expand only for items that have images. There is no collapse here, so the
            // row stays expanded.
            productViewHolder.thumbnailImage.setOnClickListener(v -> {
                if (item.getItemImageList() != null && item.getItemImageList().size() > 0) {
                    expandDetails(productViewHolder.expandHeader, productViewHolder.weightLayout, productViewHolder.summaryPanel);
                }
            });

        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            // Placeholder rows just spin without progress.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Returns the position of the first stored cart entry with this id, or -1. Storage is read
     * only when the preferences file exists and its "item" string is non-empty, so an empty cart
     * gives -1.
     */
    private int findItemIndex(String pId) {
        List<PItemModel> itemList = new ArrayList<>();
        ItemStorage itemStorage = new ItemStorage();

        // Storage is read only if the app's "Item" preferences file exists. Otherwise the
        // result is -1.
        File prefsFile = new File(context.getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (prefsFile.exists()) {
            SharedPreferences prefs = context.getSharedPreferences("Item", Context.MODE_PRIVATE);
            String jsonCart = prefs.getString("item", "");

            if (!jsonCart.isEmpty()) {
                itemList = itemStorage.getItems(context);
            }

            // The first match wins, matching the index that updateItem and removeItem take.
            for (int index = 0; index < itemList.size(); index++) {
                if (itemList.get(index).getItemId().equals(pId)) {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the stored date of this product's cart entry, or deliveryDate when it is not stored,
     * so un-carted products always match the current delivery date.
     */
    private String getItemDate(String pId) {
        String date = deliveryDate;

        List<PItemModel> itemList = new ArrayList<>();
        ItemStorage itemStorage = new ItemStorage();

        File prefsFile = new File(context.getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (prefsFile.exists()) {
            SharedPreferences prefs = context.getSharedPreferences("Item", Context.MODE_PRIVATE);
            String jsonCart = prefs.getString("item", "");

            if (!jsonCart.equals("")) {
                itemList = itemStorage.getItems(context);
            }

            // There is no early exit, so if the id appears more than once, the last entry's date
            // is returned.
            for (int index = 0; index < itemList.size(); index++) {
                PItemModel cartItem = itemList.get(index);
                if (cartItem.getItemId().equals(pId)) {
                    date = cartItem.getItemCurDate();
                }
            }
        }

        return date;
    }

    /**
     * Returns the stored quantity for this product, or -1 when no stored entry is found. The last
     * matching entry wins, and an unparseable quantity keeps the earlier value, which is -1 if no
     * earlier match parsed.
     */
    private int getItemQuantity(String pId) {
        int qty = -1;
        List<PItemModel> itemList = new ArrayList<>();
        ItemStorage itemStorage = new ItemStorage();

        // Same file and "item" string checks as findItemIndex; without them the list stays empty.
        File prefsFile = new File(context.getApplicationInfo().dataDir, "shared_prefs/Item.xml");
        if (prefsFile.exists()) {
            SharedPreferences prefs = context.getSharedPreferences("Item", Context.MODE_PRIVATE);
            String jsonCart = prefs.getString("item", "");

            if (!jsonCart.equals("")) {
                itemList = itemStorage.getItems(context);
            }

            for (int index = 0; index < itemList.size(); index++) {
                PItemModel cartItem = itemList.get(index);
                if (cartItem.getItemId().equals(pId)) {
                    try {
                        qty = Integer.parseInt(cartItem.getItemQty());
                    } catch (NumberFormatException nfe) {
                    }
                }
            }

        }

        return qty;
    }

    /**
     * Implemented by the screen that appends the next page to the list and then calls
     * clearLoading.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holds the spinner of a loading row.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(WidgetIds.progress_bar);
        }
    }

    /**
     * Binds the product row's views. The plus control (btn_plus) is held as quantityRow, and the
     * row's main layout is the one whose weight sum changes on expand.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, subtitleText, quantityText, minusButton, quantityRow, deliveryDateText, expectedDateText, secondDateText;
        ImageView thumbnailImage;
        View statusBar;
        LinearLayout detailsRow, actionRow, weightLayout, expandHeader, summaryPanel;
        ViewPager imagePager;
        TabLayout imageTabs;

        public ProductViewHolder(View itemView) {
            super(itemView);

            detailsRow = itemView.findViewById(WidgetIds.ll_details);
            actionRow = itemView.findViewById(WidgetIds.ll_action);
            thumbnailImage = itemView.findViewById(WidgetIds.iv_thumbnail);
            nameText = itemView.findViewById(WidgetIds.tv_name);
            subtitleText = itemView.findViewById(WidgetIds.tv_subtitle);
            quantityRow = itemView.findViewById(WidgetIds.btn_plus);
            minusButton = itemView.findViewById(WidgetIds.btn_minus);
            quantityText = itemView.findViewById(WidgetIds.tv_quantity);
            statusBar = itemView.findViewById(WidgetIds.view_status);
            weightLayout = itemView.findViewById(WidgetIds.ll_main);
            expandHeader = itemView.findViewById(WidgetIds.ll_expand);
            summaryPanel = itemView.findViewById(WidgetIds.ll_summary);
            imagePager = itemView.findViewById(WidgetIds.view_pager);
            imageTabs = itemView.findViewById(WidgetIds.tab_layout);

            // Starts collapsed: details hidden, weight sum 3 and summary visible, which is the
            // state expandDetails changes.
            expandHeader.setVisibility(View.GONE);
            weightLayout.setWeightSum(3f);
            summaryPanel.setVisibility(View.VISIBLE);

            deliveryDateText = itemView.findViewById(WidgetIds.tv_item_delivery_date);
            expectedDateText = itemView.findViewById(WidgetIds.tv_item_expected_date);
            secondDateText = itemView.findViewById(WidgetIds.tv_item_second_date);
        }
    }
}
