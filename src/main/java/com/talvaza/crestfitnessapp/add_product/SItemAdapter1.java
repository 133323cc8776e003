/*
 * Shows a pageable list of products, each row with stock figures, images and a quantity control
 * whose values are stored through ItemPreference. Rows are bound from PItemModel entries; a null
 * entry stands for a trailing loading row. A scroll listener asks the caller for more rows until
 * setLoaded is called. The increment, long-press, decrement and quantity-label handlers read the
 * row's displayed quantity, change it, and then add, update or remove the matching stored entry,
 * whose position is found by scanning the stored list again. A long press on a row opens a bottom
 * sheet with stock details and a history list loaded over the network.
 */
package com.talvaza.crestfitnessapp.add_product;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.item.extra.ItemPreference;
import com.talvaza.crestfitnessapp.item.extra.VPagerAdapter;
import com.talvaza.crestfitnessapp.item.pitem.PItemModel;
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

/**
 * Adapter for product rows. It uses the raw RecyclerView.Adapter type, so it casts each holder
 * with instanceof checks when binding.
 */
public class SItemAdapter1 extends RecyclerView.Adapter {

    /**
     * Rows to display, kept as the caller's list rather than a copy, so rows the caller appends
     * show up after a notify call; a null entry marks the loading row.
     */
    private final List<PItemModel> mArryList;
    private final Context mContext;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Delivery date for this screen. It is stamped into every stored entry and compared with the
     * date of an entry already stored; it is also formatted with displayDateFormat_1, so the
     * dd/MM/yyyy shape is the one it is expected in.
     */
    private final String mDelDate;
    /**
     * Stock mode: "0" lets quantities grow without a limit, "1" caps them at the current stock and
     * requires matching delivery dates; with any other value the increment handlers do nothing.
     */
    private final String mStockStatus;
    /**
     * Scratch values shared by every row's handlers; each handler overwrites them before it uses
     * them, so no value carries over between clicks.
     */
    String disQty = "";
    String disPrice = "";
    RecyclerView rv_list;
    /**
     * Current stock parsed by the quantity-label handler; the increment handlers use their own
     * local copy with the same name.
     */
    int tStock = 0;
    /**
     * Organisation id read from the "teraSession" preferences in the constructor and sent with
     * each history request; it is empty when no value is stored.
     */
    String orgId = "";
    private OnLoadMoreListener mListener;
    /**
     * True from the time onLoadMore is requested until the caller calls setLoaded, which keeps
     * further scroll events from asking again.
     */
    private boolean isLoading;
    private final ItemPreference itemPreference;
    /**
     * How close to the end the last visible row must be before more data is requested.
     */
    private final int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;

    /**
     * The RecyclerView passed in must use a LinearLayoutManager, because its layout manager is
     * cast to that class to find the last visible position.
     */
    public SItemAdapter1(Context context, List<PItemModel> mList, RecyclerView mRecyclerView, String delDate, String stStock) {
        mArryList = mList;
        mContext = context;
        mDelDate = delDate;
        mStockStatus = stStock;
        itemPreference = new ItemPreference();
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                assert linearLayoutManager != null;
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Worked case: with 20 rows loaded, onLoadMore fires once row 19 becomes the last
                // visible one, since 20 <= 19 + 1.
                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    if (mListener != null) {
                        mListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so with no listener no
                    // later scroll requests data until setLoaded clears it.
                    isLoading = true;
                }
            }
        });
        // Reads the organisation id once, so a value saved after this adapter is created is not
        // picked up.
        SharedPreferences share = mContext.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        orgId = share.getString("orgId", "");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType: a real row inflates the product layout and a
        // null entry inflates the loading layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_menu_1, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_2, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are not recycled, so each one keeps the listeners and the expanded or collapsed
        // image state set on it during binding.
        holder.setIsRecyclable(false);
        if (holder instanceof MyViewHolder) {
            // Get the data model based on position
            PItemModel rowItem = mArryList.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The colour name is compared without regard to case; any value other than green or
            // orange gets the third colour.
            if (rowItem.getItemColor().equalsIgnoreCase("green")) {
                myViewHolder.view_1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.b_color_5));
            } else if (rowItem.getItemColor().equalsIgnoreCase("orange")) {
                myViewHolder.view_1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.b_color_7));
            } else {
                myViewHolder.view_1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.b_color_3));
            }
            // The weight sum is 2 while the decrement button is hidden and 3 once it is visible;
            // this is only a starting value that the quantity check below replaces.
            myViewHolder.linOperation.setWeightSum(2);
            myViewHolder.itemTitle.setText(rowItem.getItemName());
            if (!rowItem.getItemModel().isEmpty()) {
                myViewHolder.itemModel.setText(rowItem.getItemModel());
            } else {
                myViewHolder.itemModel.setText("N/A");
            }
            //--------------- stock ------------------------------------------------------------------------------------------------------------------------------------
            int curStock = 0;
            // A value that will not parse leaves 0, and a negative value is raised to 0 below, so
            // "-3" and "abc" both show as 0.
            try {
                curStock = Integer.parseInt(rowItem.getItemCurStock());
            } catch (NumberFormatException ignored) {
            }
            if (curStock < 0) {
                curStock = 0;
            }
            // The current-stock line is labelled with the screen's delivery date, formatted from
            // dd/MM/yyyy, while the next and future lines below use their own dates in yyyy-MM-dd
            // form.
            myViewHolder.itemTCurStock.setText(displayDateFormat_1(mDelDate) + " : " + curStock);
            //--------------- stock ------------------------------------------------------------------------------------------------------------------------------------
            int nxtStock = 0;
            try {
                nxtStock = Integer.parseInt(rowItem.getItemNxtStock());
            } catch (NumberFormatException ignored) {
            }
            if (nxtStock < 0) {
                nxtStock = 0;
            }
            // A missing date or the text "N/A" (in any case) replaces the whole line with "N/A",
            // hiding the stock figure as well.
            if (rowItem.getItemNxtDate() != null && !rowItem.getItemNxtDate().equalsIgnoreCase("N/A")) {
                myViewHolder.itemTNxtStock.setText(displayDateFormat_2(rowItem.getItemNxtDate()) + " : " + nxtStock);
            } else {
                myViewHolder.itemTNxtStock.setText("N/A");
            }
            //--------------- stock ------------------------------------------------------------------------------------------------------------------------------------
            int futStock = 0;
            try {
                futStock = Integer.parseInt(rowItem.getItemFutStock());
            } catch (NumberFormatException ignored) {
            }
            if (futStock < 0) {
                futStock = 0;
            }
            if (rowItem.getItemFutDate() != null && !rowItem.getItemFutDate().equalsIgnoreCase("N/A")) {
                myViewHolder.itemTFutStock.setText(displayDateFormat_2(rowItem.getItemFutDate()) + " : " + futStock);
            } else {
                myViewHolder.itemTFutStock.setText("N/A");
            }
            // checkItemQty returns -1 when the product is not stored, so a stored quantity of 0 or
            // more shows the number with the decrement button, and -1 shows "Add" with the button
            // hidden.
            int qty = checkItemQty(rowItem.getItemId());
            if (qty > 0 || qty == 0) {
                myViewHolder.linOperation.setWeightSum(3);
                myViewHolder.itemDecQuantity.setVisibility(View.VISIBLE);
                myViewHolder.itemDisQuantity.setText("" + qty);
            } else {
                myViewHolder.linOperation.setWeightSum(2);
                myViewHolder.itemDecQuantity.setVisibility(View.GONE);
                myViewHolder.itemDisQuantity.setText("Add");
            }
            // A long press adds 5 to the shown quantity, but only once the row already has a
            // number; while it shows "Add" nothing changes. The handler returns true, so the
            // normal click does not follow.
            myViewHolder.itemIncQuantity.setOnLongClickListener(v -> {
                // In unlimited mode the new quantity is not checked against stock; for example a
                // shown "3" becomes "8" and the stored entry is rewritten at the index
                // checkItemAdded finds.
                if (mStockStatus.equals("0")) {
                    disQty = myViewHolder.itemDisQuantity.getText().toString().trim();
                    disPrice = "0";
                    disPrice = rowItem.getItemSPrice();
                    if (!disQty.equalsIgnoreCase("Add")) {
                        myViewHolder.linOperation.setWeightSum(3);
                        myViewHolder.itemDecQuantity.setVisibility(View.VISIBLE);
                        int totalQuantity = Integer.parseInt(disQty) + 5;
                        myViewHolder.itemDisQuantity.setText("" + totalQuantity);
                        PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(), rowItem.getItemImage_1(),
                                rowItem.getItemName(), rowItem.getItemSpec_1(),
                                rowItem.getItemCurStock(), disPrice,
                                "" + totalQuantity, rowItem.getItemColor(),
                                rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),
                                mDelDate,
                                rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                                rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());
                        // The stored entry is updated only when checkItemAdded finds it; if it is
                        // missing, the label changes but nothing is saved.
                        if (checkItemAdded(rowItem.getItemId()) != -1) {
                            itemPreference.updateItemData(mContext, nItem, checkItemAdded(rowItem.getItemId()));
                        }
                    }
                } else if (mStockStatus.equals("1")) {
                    // checkItemDDate returns the screen's own date for a product that is not
                    // stored, so this check only blocks products already stored under a different
                    // delivery date.
                    if (checkItemDDate(rowItem.getItemId()).equals(mDelDate)) {
                        disQty = myViewHolder.itemDisQuantity.getText().toString().trim();
                        disPrice = "0";
                        disPrice = rowItem.getItemSPrice();
                        int tStock = 0;
                        try {
                            tStock = Integer.parseInt(rowItem.getItemCurStock());
                        } catch (NumberFormatException ignored) {
                        }
                        // The test compares the raw strings, so the case applies only when both
                        // values are exactly "0"; then the long press changes nothing.
                        if ((rowItem.getItemCurStock().equals("0") && rowItem.getItemNxtStock().equals("0"))) {
                            // no stock at all: long press does nothing
                        } else {
                            if (!disQty.equalsIgnoreCase("Add")) {
                                myViewHolder.linOperation.setWeightSum(3);
                                myViewHolder.itemDecQuantity.setVisibility(View.VISIBLE);
                                // Only current stock sets the limit: with current stock 6 and "3"
                                // shown, 3 + 5 = 8 exceeds 6, so the text and stored entry stay
                                // the same, although the decrement button is still made visible.
                                int totalQuantity = Integer.parseInt(disQty) + 5;
                                if (totalQuantity <= tStock) {
                                    myViewHolder.itemDisQuantity.setText("" + totalQuantity);
                                    PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(), rowItem.getItemImage_1(), rowItem.getItemName(), rowItem.getItemSpec_1(),
                                            rowItem.getItemCurStock(), disPrice, "" + totalQuantity, rowItem.getItemColor(),
                                            rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),
                                            mDelDate,
                                            rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                                            rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());
                                    if (checkItemAdded(rowItem.getItemId()) != -1) {
                                        itemPreference.updateItemData(mContext, nItem, checkItemAdded(rowItem.getItemId()));
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "Delivery date different from global data.", Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            });
            // A single tap turns "Add" into 0 and stores a new entry, or adds 1 to a shown number
            // and updates the stored entry.
            myViewHolder.itemIncQuantity.setOnClickListener(v -> {
                if (mStockStatus.equals("0")) {
                    disQty = myViewHolder.itemDisQuantity.getText().toString().trim();
                    disPrice = "0";
                    disPrice = rowItem.getItemSPrice();
                    // Tapping "Add" stores a new entry with quantity 0 instead of 1, so a second
                    // tap is needed to reach 1.
                    if (disQty.equalsIgnoreCase("Add")) {
                        myViewHolder.linOperation.setWeightSum(3);
                        myViewHolder.itemDecQuantity.setVisibility(View.VISIBLE);
                        myViewHolder.itemDisQuantity.setText("0");
                        PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(), rowItem.getItemImage_1(),
                                rowItem.getItemName(), rowItem.getItemSpec_1(),
                                rowItem.getItemCurStock(), disPrice,
                                "0", rowItem.getItemColor(),
                                rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),
                                mDelDate,
                                rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                                rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());
                        // newItemData is used only on the "Add" path; later taps depend on
                        // checkItemAdded finding the entry to update it.
                        itemPreference.newItemData(mContext, nItem);
                    } else if (!disQty.equalsIgnoreCase("Add")) {
                        myViewHolder.linOperation.setWeightSum(3);
                        myViewHolder.itemDecQuantity.setVisibility(View.VISIBLE);
                        // parseInt runs on the label text; the branches above leave only "Add" or
                        // a number written by these handlers there.
                        int totalQuantity = Integer.parseInt(disQty) + 1;
                        myViewHolder.itemDisQuantity.setText("" + totalQuantity);
                        PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(), rowItem.getItemImage_1(),
                                rowItem.getItemName(), rowItem.getItemSpec_1(),
                                rowItem.getItemCurStock(), disPrice,
                                "" + totalQuantity, rowItem.getItemColor(),
                                rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),
                                mDelDate,
                                rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                                rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());
                        if (checkItemAdded(rowItem.getItemId()) != -1) {
                            itemPreference.updateItemData(mContext, nItem, checkItemAdded(rowItem.getItemId()));
                        }
                    }
                } else if (mStockStatus.equals("1")) {
                    // Same delivery-date check as for the long press: a product stored for another
                    // date only gets the message.
                    if (checkItemDDate(rowItem.getItemId()).equals(mDelDate)) {
                        disQty = myViewHolder.itemDisQuantity.getText().toString().trim();
                        disPrice = "0";
                        disPrice = rowItem.getItemSPrice();
                        int tStock = 0;
                        try {
                            tStock = Integer.parseInt(rowItem.getItemCurStock());
                        } catch (NumberFormatException ignored) {
                        }
                        // When both current and next stock are exactly "0", a tap can still put
                        // the item in the list at 0, but there is no branch to raise it past 0.
                        if ((rowItem.getItemCurStock().equals("0") && rowItem.getItemNxtStock().equals("0"))) {
                            if (disQty.equalsIgnoreCase("Add")) {
                                myViewHolder.linOperation.setWeightSum(3);
                                myViewHolder.itemDecQuantity.setVisibility(View.VISIBLE);
                                myViewHolder.itemDisQuantity.setText("0");
                                PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(), rowItem.getItemImage_1(), rowItem.getItemName(), rowItem.getItemSpec_1(),
                                        rowItem.getItemCurStock(), disPrice, "0", rowItem.getItemColor(),
                                        rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),
                                        mDelDate,
                                        rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                                        rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());
                                itemPreference.newItemData(mContext, nItem);
                            }
                        } else {
                            if (disQty.equalsIgnoreCase("Add")) {
                                myViewHolder.linOperation.setWeightSum(3);
                                myViewHolder.itemDecQuantity.setVisibility(View.VISIBLE);
                                myViewHolder.itemDisQuantity.setText("0");
                                PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(), rowItem.getItemImage_1(), rowItem.getItemName(), rowItem.getItemSpec_1(),
                                        rowItem.getItemCurStock(), disPrice, "0", rowItem.getItemColor(),
                                        rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),
                                        mDelDate,
                                        rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                                        rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());
                                itemPreference.newItemData(mContext, nItem);
                            } else if (!disQty.equalsIgnoreCase("Add")) {
                                myViewHolder.linOperation.setWeightSum(3);
                                myViewHolder.itemDecQuantity.setVisibility(View.VISIBLE);
                                // With current stock 4 and "4" shown, 4 + 1 = 5 exceeds the stock,
                                // so the tap changes neither the label nor the stored entry.
                                int totalQuantity = Integer.parseInt(disQty) + 1;
                                if (totalQuantity <= tStock) {
                                    myViewHolder.itemDisQuantity.setText("" + totalQuantity);
                                    PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(), rowItem.getItemImage_1(),
                                            rowItem.getItemName(), rowItem.getItemSpec_1(),
                                            rowItem.getItemCurStock(), disPrice,
                                            "" + totalQuantity, rowItem.getItemColor(),
                                            rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),
                                            mDelDate,
                                            rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                                            rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());
                                    if (checkItemAdded(rowItem.getItemId()) != -1) {
                                        itemPreference.updateItemData(mContext, nItem, checkItemAdded(rowItem.getItemId()));
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "Delivery date different from global data.", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Decrement is not gated by stock mode, only by the delivery-date check.
            myViewHolder.itemDecQuantity.setOnClickListener(v -> {
                if (checkItemDDate(rowItem.getItemId()).equals(mDelDate)) {
                    disQty = myViewHolder.itemDisQuantity.getText().toString().trim();
                    disPrice = "0";
                    disPrice = rowItem.getItemSPrice();
                    // At 0 (or "Add"), a decrement removes the stored entry and returns the row to
                    // the "Add" state with a weight sum of 2; for example "1" goes to "0" first,
                    // and the next tap removes it.
                    if (disQty.equals("0") || disQty.equalsIgnoreCase("Add")) {
                        myViewHolder.linOperation.setWeightSum(2);
                        myViewHolder.itemDecQuantity.setVisibility(View.GONE);
                        myViewHolder.itemDisQuantity.setText("Add");
                        if (checkItemAdded(rowItem.getItemId()) != -1) {
                            itemPreference.removeItemData(mContext, checkItemAdded(rowItem.getItemId()));
                        }
                    } else {
                        // Above 0 the shown quantity drops by 1, for example "3" becomes "2", and
                        // the stored entry at the index from checkItemAdded is rewritten with the
                        // new value.
                        int totalQuantity = Integer.parseInt(disQty) - 1;
                        myViewHolder.itemDisQuantity.setText("" + totalQuantity);
                        PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(), rowItem.getItemImage_1(),
                                rowItem.getItemName(), rowItem.getItemSpec_1(),
                                rowItem.getItemCurStock(), disPrice,
                                "" + totalQuantity, rowItem.getItemColor(),
                                rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),
                                mDelDate,
                                rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                                rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());
                        if (checkItemAdded(rowItem.getItemId()) != -1) {
                            itemPreference.updateItemData(mContext, nItem, checkItemAdded(rowItem.getItemId()));
                        }
                    }
                } else {
                    Toast.makeText(mContext, "Delivery date different from global data.", Toast.LENGTH_LONG).show();
                }
            });
            // Tapping the quantity label only acts while it reads "Add": it stores a new entry at
            // 0 without checking stock mode or delivery date. Once a number is shown, the tap
            // changes nothing in the row.
            myViewHolder.itemDisQuantity.setOnClickListener(v -> {
                disQty = myViewHolder.itemDisQuantity.getText().toString().trim();
                disPrice = "0";
                disPrice = rowItem.getItemSPrice();
                // Every tap clears all values in the "Radio" preferences file, whatever the label
                // shows.
                SharedPreferences rb_prf = mContext.getSharedPreferences("Radio", Context.MODE_PRIVATE);
                SharedPreferences.Editor prf = rb_prf.edit();
                prf.clear();
                prf.apply();
                try {
                    tStock = Integer.parseInt(rowItem.getItemCurStock());
                } catch (NumberFormatException ignored) {
                }
                // The two branches below do the same thing; the stock test does not change what a
                // tap on "Add" produces.
                if ((rowItem.getItemCurStock().equals("0") && rowItem.getItemNxtStock().equals("0"))) {
                    if (disQty.equalsIgnoreCase("Add")) {
                        myViewHolder.linOperation.setWeightSum(3);
                        myViewHolder.itemDecQuantity.setVisibility(View.VISIBLE);
                        myViewHolder.itemDisQuantity.setText("0");
                        PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(), rowItem.getItemImage_1(), rowItem.getItemName(), rowItem.getItemSpec_1(),
                                rowItem.getItemCurStock(), disPrice, "0", rowItem.getItemColor(),
                                rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),
                                mDelDate,
                                rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                                rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());
                        itemPreference.newItemData(mContext, nItem);
                    }
                } else {
                    if (disQty.equalsIgnoreCase("Add")) {
                        myViewHolder.linOperation.setWeightSum(3);
                        myViewHolder.itemDecQuantity.setVisibility(View.VISIBLE);
                        myViewHolder.itemDisQuantity.setText("0");
                        PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(), rowItem.getItemImage_1(), rowItem.getItemName(), rowItem.getItemSpec_1(),
                                rowItem.getItemCurStock(), disPrice, "0", rowItem.getItemColor(),
                                rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),
                                mDelDate,
                                rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                                rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());
                        itemPreference.newItemData(mContext, nItem);
                    }
                }
            });
            // Loads the product's thumbnail from the server by appending the item's image name to
            // the thumbnail path.
            Glide.with(mContext).load("https://store-api.example/uploads/thumbnail/" + rowItem.getItemImage_1()).into(myViewHolder.itemIcon);
            // A long press on the row body opens the details sheet; returning false leaves the
            // event unconsumed.
            myViewHolder.linMain.setOnLongClickListener(v -> {
                detailsOfProduct(rowItem.getItemId(), rowItem.getItemName(), rowItem.getItemModel(), rowItem.getItemCurDate(), rowItem.getItemCurStock(),
                        rowItem.getItemNxtDate(), rowItem.getItemNxtStock(), rowItem.getItemFutDate(), rowItem.getItemFutStock());
                return false;
            });
            // The image pager is set up only when the product has images; otherwise its adapter is
            // cleared so no pages are shown.
            if (rowItem.getItemImageList() != null && rowItem.getItemImageList().size() > 0) {
                // Each page is turned about its vertical axis by -50 degrees per page offset; a
                // page half a page to the right (offset 0.5) is turned -25 degrees.
                myViewHolder.viewPager.setPageTransformer(false, (page, position1) -> page.setRotationY(position1 * -50));
                // The tabs are linked to the pager before its adapter is set; the true argument
                // lets the tabs follow later adapter changes.
                myViewHolder.tabLayout.setupWithViewPager(myViewHolder.viewPager, true);
                VPagerAdapter vPagerAdapter = new VPagerAdapter(mContext, rowItem.getItemImageList());
                myViewHolder.viewPager.setAdapter(vPagerAdapter);
            } else {
                myViewHolder.viewPager.setAdapter(null);
            }
            ///Double Tap ViewPaper
            myViewHolder.viewPager.setOnTouchListener(new View.OnTouchListener() {
                // Every touch on the pager is passed to this detector, and onTouch reports each
                // event as handled.
                private final GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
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
            ///Image Open ViewPaper
            myViewHolder.itemIcon.setOnClickListener(view -> {
                // Tapping the icon opens the image panel only for products with images; a product
                // without images keeps the horizontal icon layout.
                if (rowItem.getItemImageList() != null && rowItem.getItemImageList().size() > 0) {
                    openView(myViewHolder.l_icon_vertical, myViewHolder.lin_data, myViewHolder.l_icon_horizontal);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row shows an indeterminate spinner; no data is bound to it.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    //Open Product Image
    private void openView(LinearLayout l_icon_vertical, LinearLayout lin_data, LinearLayout l_icon_horizontal) {
        // Swaps the row from the horizontal icon layout to the vertical image panel. The data
        // area's weight sum goes from 3 to 2 to make room, and the panel is animated in. Because
        // holders are not recycled, the expanded state stays on that row.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.item_animation_open);
        l_icon_vertical.setVisibility(View.VISIBLE);
        l_icon_vertical.startAnimation(animation);
        lin_data.setWeightSum(2);
        l_icon_horizontal.setVisibility(View.GONE);
    }

    /**
     * Fills a bottom sheet with a product's title, model and three stock figures, then starts
     * loading its history into the sheet's list. The model is shown in brackets after the name
     * only when it is not empty. The next and future rows are hidden when their date is null or
     * "N/A", although their text is still set.
     */
    public void detailsOfProduct(String pId, String pName, String pModel, String pCurDate, String pCurStock, String pNxtDate, String pNxtStock, String pFutDate, String pFutStock) {
        final View view = View.inflate(mContext, R.layout.details_product_popup, null);
        LinearLayout lin_nxt = view.findViewById(R.id.lin_nxt);
        LinearLayout lin_fut = view.findViewById(R.id.lin_fut);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_model = view.findViewById(R.id.tv_model);
        TextView tv_cur_date = view.findViewById(R.id.tv_cur_date);
        TextView tv_cur_stock = view.findViewById(R.id.tv_cur_stock);
        TextView tv_nxt_date = view.findViewById(R.id.tv_nxt_date);
        TextView tv_nxt_stock = view.findViewById(R.id.tv_nxt_stock);
        TextView tv_fut_date = view.findViewById(R.id.tv_fut_date);
        TextView tv_fut_stock = view.findViewById(R.id.tv_fut_stock);
        LinearLayout lin_data = view.findViewById(R.id.lin_data);
        // The history list view is kept in a field, which is replaced each time a details sheet
        // opens.
        rv_list = view.findViewById(R.id.recycler_view);
        rv_list.setHasFixedSize(true);
        RecyclerView.LayoutManager rvLManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(rvLManager);
        if (!pModel.isEmpty()) {
            tv_title.setText(pName + " (" + pModel + ")");
        } else {
            tv_title.setText(pName);
        }
        tv_model.setText(pModel);
        tv_cur_date.setText(displayDateFormat_1(pCurDate));
        tv_cur_stock.setText(pCurStock);
        if (pNxtDate != null && !pNxtDate.equalsIgnoreCase("N/A")) {
            lin_nxt.setVisibility(View.VISIBLE);
        } else {
            lin_nxt.setVisibility(View.GONE);
        }
        // A null date gives empty text, and a date that is not in yyyy-MM-dd form is shown
        // unchanged by displayDateFormat_2.
        tv_nxt_date.setText(pNxtDate != null ? displayDateFormat_2(pNxtDate) : "");
        tv_nxt_stock.setText(pNxtStock);
        if (pFutDate != null && !pFutDate.equalsIgnoreCase("N/A")) {
            lin_fut.setVisibility(View.VISIBLE);
        } else {
            lin_fut.setVisibility(View.GONE);
        }
        tv_fut_date.setText(pFutDate != null ? displayDateFormat_2(pFutDate) : "");
        tv_fut_stock.setText(pFutStock);
        // The request starts before the sheet is shown; its response fills the list whenever it
        // arrives, while the progress dialog is up.
        fetchProductData(pId, rv_list, lin_data);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.show();
        // The dismiss listener runs after the sheet has already been dismissed.
        bottomSheetDialog.setOnDismissListener(dialog -> bottomSheetDialog.dismiss());
    }

    /**
     * Requests the sales history for one product and organisation, turns each JSON object into an
     * ISellModel, sorts the list and shows it in the given list view. The data area is made
     * visible when there is at least one row; with none it becomes INVISIBLE, so it keeps its
     * space. The progress dialog shown here is dismissed on both success and error.
     */
    private void fetchProductData(String pId, RecyclerView mRView, LinearLayout ldata) {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        final List<ISellModel> mArrayList = new ArrayList<>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://store-api.example/api/product_bs_history.php?pid=" + pId + "&org_id=" + orgId, response -> {
            // An object missing any of the read keys throws JSONException, is logged and left out,
            // and the loop continues with the next object.
            for (int th = 0; th < response.length(); th++) {
                try {
                    JSONObject json = response.getJSONObject(th);
                    ISellModel itemSellModel = new ISellModel();
                    itemSellModel.setItemQty(json.getString("qty"));
                    itemSellModel.setItemDate(json.getString("date"));
                    itemSellModel.setItemCName(json.getString("client_name"));
                    itemSellModel.setItemOBy(json.getString("orderby"));
                    json.getString("pi_suffix");
                    // The invoice number gets the suffix after a dash when the suffix is not
                    // empty; for example pi_id 120 and suffix "B" give "120-B", while an empty
                    // suffix gives "120".
                    if (json.getString("pi_suffix").isEmpty()) {
                        itemSellModel.setItemPINum(json.getString("pi_id"));
                    } else {
                        itemSellModel.setItemPINum(json.getString("pi_id") + "-" + json.getString("pi_suffix"));
                    }
                    itemSellModel.setItemType(json.getString("type"));
                    mArrayList.add(itemSellModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            progressDialog.dismiss();
            // Sorting uses ISellModel's own natural ordering, so that class must implement
            // Comparable.
            Collections.sort(mArrayList);
            ISellSAdapter mAdapter = new ISellSAdapter(mContext, mRView, mArrayList);
            mRView.setAdapter(mAdapter);
            if (mArrayList.size() > 0) {
                ldata.setVisibility(View.VISIBLE);
            } else {
                ldata.setVisibility(View.INVISIBLE);
            }
            progressDialog.dismiss();
        }, error -> {
            progressDialog.dismiss();
        });
        // A custom retry policy: each attempt has a 50-second timeout, and retry rethrows the
        // error, which makes Volley report the first failure to the error listener without trying
        // again.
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
        // The request goes onto the queue returned by NetworkUtils for this context; both
        // callbacks run on the main thread, so they may touch views.
        NetworkUtils.requestQueue(mContext).add(jsonArrayRequest);
    }


    /**
     * Registers the callback the scroll listener calls when the end of the list is near; only one
     * listener is kept, and a new one replaces the old.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list becomes the loading row type; any other entry becomes a product
        // row.
        return mArryList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return mArryList == null ? 0 : mArryList.size();
    }

    /**
     * Must be called after the caller finishes adding rows; until then the scroll listener will
     * not request more.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Callback asking the owner to fetch the next page and append it to the shared list.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holder for the loading row; it only keeps the spinner.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for a product row, keeping every view the bind code and click handlers change.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linMain;
        LinearLayout linOperation;
        ImageView itemIcon;
        TextView itemTitle;
        TextView itemModel;
        TextView itemIncQuantity;
        TextView itemDecQuantity;
        TextView itemDisQuantity;
        View view_1;
        LinearLayout lin_data;
        LinearLayout l_icon_vertical;
        LinearLayout l_icon_horizontal;
        ViewPager viewPager;
        TabLayout tabLayout;
        TextView itemTCurStock;
        TextView itemTNxtStock;
        TextView itemTFutStock;

        public MyViewHolder(@NonNull View parent) {
            super(parent);
            linMain = parent.findViewById(R.id.lin_main);
            linOperation = parent.findViewById(R.id.lin_operation);
            itemIcon = parent.findViewById(R.id.item_icon);
            itemTitle = parent.findViewById(R.id.item_title);
            itemModel = parent.findViewById(R.id.item_model);
            itemIncQuantity = parent.findViewById(R.id.item_inc_quantity);
            itemDecQuantity = parent.findViewById(R.id.item_dec_quantity);
            itemDisQuantity = parent.findViewById(R.id.item_dis_quantity);
            view_1 = parent.findViewById(R.id.view_1);
            lin_data = parent.findViewById(R.id.lin_data);
            l_icon_vertical = parent.findViewById(R.id.l_icon_vertical);
            l_icon_horizontal = parent.findViewById(R.id.l_icon_horizontal);
            viewPager = parent.findViewById(R.id.viewPager);
            tabLayout = parent.findViewById(R.id.tablayout);
            // Each new holder starts collapsed: the vertical image panel is hidden, the data area
            // has a weight sum of 3, and the horizontal icon is shown; openView changes this
            // state.
            l_icon_vertical.setVisibility(View.GONE);
            lin_data.setWeightSum(3);
            l_icon_horizontal.setVisibility(View.VISIBLE);
            itemTCurStock = parent.findViewById(R.id.item_cur_stock);
            itemTNxtStock = parent.findViewById(R.id.item_nxt_stock);
            itemTFutStock = parent.findViewById(R.id.item_fut_stock);
        }
    }

    /**
     * Returns the stored quantity for a product, or -1 when it is not stored. The whole stored
     * list is loaded on every call. If the product appears more than once, the last entry's
     * quantity wins, and an entry whose quantity will not parse leaves the earlier result.
     */
    private int checkItemQty(String itemId) {
        int tQty = -1;
        List<PItemModel> tempList = new ArrayList<>();
        ItemPreference itemPreference = new ItemPreference();
        // The stored list is read only when the "Item" preferences file exists and its "item"
        // value is not empty; otherwise the empty list gives -1.
        File f = new File(mContext.getApplicationInfo().dataDir + "/shared_prefs/" + "Item" + ".xml");
        if (f.exists()) {
            SharedPreferences share = mContext.getSharedPreferences("Item", Context.MODE_PRIVATE);
            String Value = share.getString("item", "");
            if (!Value.equals("")) {
                tempList = itemPreference.fetchAllItemData(mContext);
            }
        }
        // The scan does not stop at a match, so a later duplicate replaces an earlier one.
        for (int tj = 0; tj < tempList.size(); tj++) {
            PItemModel nItem = tempList.get(tj);
            if (nItem.getItemId().equals(itemId)) {
                try {
                    tQty = Integer.parseInt(nItem.getItemQty());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return tQty;
    }

    /**
     * Returns the delivery date stored with a product, or the screen's own delivery date when it
     * is not stored. Callers compare the result with mDelDate, so a product that is not stored
     * always passes that check.
     */
    private String checkItemDDate(String itemId) {
        // Defaults to the screen's date so products not yet stored are not blocked; with
        // duplicates the last entry's date is used.
        String dDate = mDelDate;
        List<PItemModel> tempList = new ArrayList<>();
        ItemPreference itemPreference = new ItemPreference();
        File f = new File(mContext.getApplicationInfo().dataDir + "/shared_prefs/" + "Item" + ".xml");
        if (f.exists()) {
            SharedPreferences share = mContext.getSharedPreferences("Item", Context.MODE_PRIVATE);
            String Value = share.getString("item", "");
            if (!Value.equals("")) {
                tempList = itemPreference.fetchAllItemData(mContext);
            }
        }
        for (int tj = 0; tj < tempList.size(); tj++) {
            PItemModel nItem = tempList.get(tj);
            if (nItem.getItemId().equals(itemId)) {
                dDate = nItem.getItemCurDate();
            }
        }
        return dDate;
    }

    /**
     * Returns the index of the first stored entry for the product, or -1 when there is none; the
     * handlers pass that index to updateItemData and removeItemData.
     */
    private int checkItemAdded(String itemId) {
        List<PItemModel> tempList = new ArrayList<>();
        int tempStatus = -1;
        ItemPreference invItemPreference = new ItemPreference();
        File f = new File(mContext.getApplicationInfo().dataDir + "/shared_prefs/" + "Item" + ".xml");
        if (f.exists()) {
            SharedPreferences share = mContext.getSharedPreferences("Item", Context.MODE_PRIVATE);
            String Value = share.getString("item", "");
            assert Value != null;
            if (!Value.isEmpty()) {
                tempList = invItemPreference.fetchAllItemData(mContext);
            }
        }
        // Unlike the other two lookups this one stops at the first match, so with duplicates the
        // earliest entry is the one updated or removed.
        for (int tj = 0; tj < tempList.size(); tj++) {
            PItemModel nItem = tempList.get(tj);
            if (nItem.getItemId().equals(itemId)) {
                tempStatus = tj;
                break;
            }
        }
        return tempStatus;
    }

    //Date Format
    public static String displayDateFormat_1(String stTempDate) {
        // Turns a dd/MM/yyyy date into dd-MMM-yyyy, with the month written as its short name in
        // the default locale. Text that does not parse is logged and returned unchanged, and a
        // null input fails with an exception. A new formatter is built on each call, so no
        // formatter is shared between threads.
        DateFormat iFormatter = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat cFormatter = new SimpleDateFormat("dd-MMM-yyyy");
        Date date = null;
        try {
            date = iFormatter.parse(stTempDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Parsing is lenient by default, so an out-of-range day or month rolls over into the next
        // month or year instead of failing.
        if (date != null) {
            return cFormatter.format(date);
        } else {
            return stTempDate;
        }
    }

    //Date Format
    public static String displayDateFormat_2(String stTempDate) {
        // Same as displayDateFormat_1 but reads yyyy-MM-dd, the form the next and future stock
        // dates arrive in; text that does not parse is returned unchanged.
        DateFormat iFormatter = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat cFormatter = new SimpleDateFormat("dd-MMM-yyyy");
        Date date = null;
        try {
            date = iFormatter.parse(stTempDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            return cFormatter.format(date);
        } else {
            return stTempDate;
        }
    }

}
