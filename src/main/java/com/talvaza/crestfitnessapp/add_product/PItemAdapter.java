/*
 * Shows products as order rows where the user sets a quantity and price, and copies each change
 * into the item list stored in the "Item" shared preferences. Each bind fills in stock figures and
 * dates, raises the shown price by hikePercentage, and attaches listeners. Buttons and text edits
 * rebuild a PItemModel from the row's current values and write it back only when checkItemAdded
 * finds a stored entry with the same id at the index equal to the row's position; after each
 * write, mHelper is told to refresh. Picking a delivery date rewrites the stored current date and
 * notifies mDateListener. Long-pressing a row opens a bottom sheet whose history list is loaded
 * with Volley, and the context passed in must be an Activity.
 */
package com.talvaza.crestfitnessapp.add_product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.NetworkUtils;

/**
 * Keeps the caller's list by reference, so removeItem and restoreItem change that same list.
 */
public class PItemAdapter extends RecyclerView.Adapter<PItemAdapter.MyViewHolder>{

    /**
     * Stock status "0" lets quantities grow with no stock check, "1" caps them by current stock;
     * bill status "1" picks the alternate row layout and stays null with the five-argument
     * constructor.
     */
    public String mStockStatus,mBillStatus;
    /**
     * Receives the item id, the row position as text and the picked dd/MM/yyyy date after a stored
     * entry's date is changed.
     */
    public DelDate mDateListener;
    public Context mContext;
    /**
     * Writes new, updated or removed entries to the stored item list; checkItemAdded reads that
     * list through its own instance.
     */
    public ItemPreference itemPreference;
    public List<PItemModel> prdArryList;
    /**
     * Told after every stored change: onPriceRefresh after quantity or price updates,
     * onItemRefresh after an entry is removed.
     */
    public PHelper1 mHelper;

    /**
     * The same object as mContext, cast so the alert popup can be posted to the UI thread and
     * skipped while the Activity is finishing.
     */
    public Activity mActivity;

    /**
     * Scratch values shared by every row's listeners; each listener reloads them from its own
     * row's views before use.
     */
    String disQty="", disPrice="";
    int tStock=0,qty1=0,nStock=0;
    /**
     * Raw field text read by the quantity and price watchers on each change.
     */
    String s_Price ="",s_Qty ="";
    /**
     * Zero-padded day, month and year built by the date picker callback in changeDate.
     */
    String stDay="",stMonth="",stYear="";
    Object item;
    /**
     * Organisation id sent with the history request; empty when the session preferences hold none.
     */
    String orgId="";
    /**
     * List view of the most recently opened details sheet.
     */
    RecyclerView rv_list;

    /**
     * Leaves mBillStatus null, so rows use the default layout.
     */
    public PItemAdapter(Context context,
                           List<PItemModel> prdArryList,
                           PHelper1 mHelper,
                           DelDate mDateListener,
                        String mStockStatus) {

        mContext = context;
        this.prdArryList = prdArryList;
        this.mHelper = mHelper;
        this.mDateListener = mDateListener;
        this.mStockStatus = mStockStatus;
        itemPreference = new ItemPreference();
        // Throws ClassCastException unless the context is an Activity.
        mActivity = (Activity) mContext;

        // get the user .xml data file
        SharedPreferences mShared = mContext.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        // Read once here, so a later change to the session value is not seen by this adapter.
        orgId = mShared.getString("orgId", "");

    }

    /**
     * Same as the other constructor but also keeps the bill status that selects the row layout.
     */
    public PItemAdapter(Context context,
                           List<PItemModel> prdArryList,
                           PHelper1 mHelper,
                           DelDate mDateListener,
                        String mStockStatus, String mBillStatus) {

        mContext = context;
        this.prdArryList = prdArryList;
        this.mHelper = mHelper;
        this.mDateListener = mDateListener;
        this.mStockStatus = mStockStatus;
        this.mBillStatus = mBillStatus;

        itemPreference = new ItemPreference();
        mActivity = (Activity) mContext;

        // get the user .xml data file
        SharedPreferences mShared = mContext.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        orgId = mShared.getString("orgId", "");
    }


    /**
     * Removes the row from the list only; the stored item list in preferences is left unchanged.
     */
    public void removeItem(int position) {
        prdArryList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Stores the item through newItemData before putting it back into the list at the given
     * position and animating the insert.
     */
    public void restoreItem(PItemModel item, int position) {
        itemPreference.newItemData(mContext,item);
        prdArryList.add(position,item);
        notifyItemInserted(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = null;

        // A bill status of exactly "1" picks the alternate layout; null or any other value uses
        // the default one.
        if (mBillStatus != null && mBillStatus.equals("1")) {

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_menu_3, parent, false);

        } else {

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_menu_2, parent, false);
        }

        // Both layouts must hold every view id the holder looks up, since the holder uses the
        // views without null checks.
        return new MyViewHolder(itemView);
    }



    @Override
    public int getItemCount() {
        // Row count follows the shared list, so the caller must notify this adapter after changing
        // it directly.
        return prdArryList.size();
    }

    /**
     * Binds a row and attaches its listeners. The listeners keep this bind's position and rowItem
     * and read the live text of the holder's views. Stock status "0" sets no limit; "1" checks
     * against current stock.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Captured by every listener below, along with position, so they act on the item this bind
        // showed.
        final PItemModel rowItem = prdArryList.get(position);

        // Watchers from an earlier bind still hold that bind's item and position; removing them
        // first stops the setText calls below from writing the new row's text into another stored
        // entry.
        if (holder.qtyWatcher != null) holder.ed_qty.removeTextChangedListener(holder.qtyWatcher);
        if (holder.priceWatcher != null) holder.ed_price.removeTextChangedListener(holder.priceWatcher);
        if (holder.amountWatcher != null) holder.tv_amount.removeTextChangedListener(holder.amountWatcher);

        // INVISIBILE VALUE
        holder.linOperation.setWeightSum(2);

        // Trims only when both name and model are present; otherwise they are joined as they are,
        // so a null part shows as "null".
        if (rowItem.getItemName() == null || rowItem.getItemName().isEmpty() ||
                rowItem.getItemModel() == null || rowItem.getItemModel().isEmpty()) {
            holder.itemTitle.setText(rowItem.getItemName() + " (" + rowItem.getItemModel() + ")");
        } else {
            holder.itemTitle.setText(rowItem.getItemName().trim() + " (" + rowItem.getItemModel().trim() + ")");
        }
        // Shows the model or "N/A" when it is null or empty.
        if(rowItem.getItemModel() != null && !rowItem.getItemModel().isEmpty()){
            holder.itemModel.setText(""+rowItem.getItemModel());
        } else{
            holder.itemModel.setText("N/A");
        }


        // A null or non-numeric stock string leaves 0, and negative values are clamped to 0, so
        // "-4" shows as 0.
        int curStock = 0;
        try {
            curStock = Integer.parseInt(rowItem.getItemCurStock());
        } catch (NumberFormatException ignored) {}

        if (curStock < 0) {
            curStock = 0;
        }

        // Current stock dates arrive as dd/MM/yyyy and use displayDateFormat_1; next and future
        // dates arrive as yyyy-MM-dd and use displayDateFormat_2.
        if(rowItem.getItemCurDate() != null && !rowItem.getItemCurDate().isEmpty()){

            holder.itemTCurStock.setText(displayDateFormat_1(rowItem.getItemCurDate()) + " : "+ curStock );

        } else{

            holder.itemTCurStock.setText("N/A");

        }

        int nxtStock = 0;
        try {
            nxtStock = Integer.parseInt(rowItem.getItemNxtStock());
        } catch (NumberFormatException ignored) {
        }

        if (nxtStock < 0) {
            nxtStock = 0;
        }

        // With a next date the layout gets weight sum 10 and shows its button; without one, or
        // with "N/A", it gets 9 and the button is gone.
        if (rowItem.getItemNxtDate() != null && !rowItem.getItemNxtDate().equalsIgnoreCase("N/A")) {
            holder.itemTNxtStock.setText(displayDateFormat_2(rowItem.getItemNxtDate())+" : " + nxtStock);
            holder.itemLNxtStock.setWeightSum(10);
            holder.itemBNxtStock.setVisibility(View.VISIBLE);
        }
        else {
            holder.itemTNxtStock.setText("N/A");
            holder.itemLNxtStock.setWeightSum(9);
            holder.itemBNxtStock.setVisibility(View.GONE);
        }

        // Future stock is parsed and clamped to 0 like current stock.
        int futStock = 0;
        try {
            futStock = Integer.parseInt(rowItem.getItemFutStock());
        } catch (NumberFormatException ignored) {
        }

        if (futStock < 0) {
            futStock = 0;
        }

        // Same rule as next stock: a real date shows the button with weight sum 10, null or "N/A"
        // hides it with 9.
        if (rowItem.getItemFutDate() != null && !rowItem.getItemFutDate().equalsIgnoreCase("N/A")) {

            holder.itemTFutStock.setText(displayDateFormat_2(rowItem.getItemFutDate()) + " : " + futStock);
            holder.itemLFutStock.setWeightSum(10);
            holder.itemBFutStock.setVisibility(View.VISIBLE);

        } else {

            holder.itemTFutStock.setText("N/A");
            holder.itemLFutStock.setWeightSum(9);
            holder.itemBFutStock.setVisibility(View.GONE);

        }

        // Quantity that is null or not an integer stays 0.
        int qty = 0;
        try {
            qty = Integer.parseInt(rowItem.getItemQty());
        } catch (NumberFormatException ignored) {}

        // Only a negative quantity takes this branch and shows the "Add" state; zero and positive
        // quantities go to the else branch, so zero shows "0" with the decrement button visible.
        if (qty <= 0 && qty != 0) {

            String itemPrice = rowItem.getItemSPrice();

            if(isNumber(rowItem.getItemSPrice())) {
                // The hike is truncated to an int and added to the truncated price: price "200"
                // with 10 percent gives 20 and "220"; "99.5" with 10 percent gives 9 and "108".
                int hike = (int) ((Double.parseDouble(itemPrice) * hikePercentage) / 100.0);
                itemPrice = String.valueOf((int) Double.parseDouble(itemPrice) + hike);
            }

            holder.linOperation.setWeightSum(2);
            holder.itemDecQuantity.setVisibility(View.GONE);
            holder.itemDisQuantity.setText("Add");
            holder.ed_qty.setText("");
            holder.tv_amount.setText("");
            // The hiked price is written unformatted and then hidden with the price row.
            holder.ed_price.setText(""+itemPrice);
            holder.lin_price.setVisibility(View.GONE);


        } else {

            // VISIBLE THE OPERATION QUANTITY VALUE
            holder.linOperation.setWeightSum(3);
            holder.itemDecQuantity.setVisibility(View.VISIBLE);
            holder.itemDisQuantity.setText("" + qty);
            holder.ed_qty.setText("" + qty);

            String itemPrice = rowItem.getItemSPrice();

            if (isNumber(rowItem.getItemSPrice())) {
                int hike = (int) ((Double.parseDouble(itemPrice) * hikePercentage) / 100.0);
                itemPrice = String.valueOf((int) Double.parseDouble(itemPrice) + hike);
            }


            // Checks the raw price: null, "null", "0" and "0.0" leave the price field empty; any
            // other value shows the hiked price with thousands grouping and puts the cursor at the
            // end.
            if(rowItem.getItemSPrice() == null || rowItem.getItemSPrice().equalsIgnoreCase("null") || rowItem.getItemSPrice().equalsIgnoreCase("0") || rowItem.getItemSPrice().equalsIgnoreCase("0.0")){
                holder.ed_price.setText("");
            } else{
                holder.ed_price.setText(""+sudeshFormatValue(itemPrice));
                holder.ed_price.setSelection(holder.ed_price.getText().length());
            }



            // Amount is hiked price times quantity, so "220" and 3 give 660.0, shown as "660"; a
            // non-numeric price throws NumberFormatException, which is caught, and the amount
            // keeps its earlier text.
            try {
                double fPrice = Double.parseDouble(itemPrice) * qty;
                holder.tv_amount.setText(""+sudeshFormatValue(""+fPrice));

            } catch (NumberFormatException nf) {

            }
            holder.lin_price.setVisibility(View.VISIBLE);

        }

        // Long press adds five at a time; the handler returns true, so the tap listener does not
        // also run.
        holder.itemIncQuantity.setOnLongClickListener(v -> {

            if (mStockStatus.equals("0")) {

                // The counter shows either "Add" or a number; the price field may hold grouped
                // text such as "2,500", so everything except digits and dots is stripped.
                disQty = holder.itemDisQuantity.getText().toString().trim();
                disPrice = holder.ed_price.getText().toString().trim().replaceAll("[^.0-9]", "");

                if (disQty.equalsIgnoreCase("Add")) {
                    holder.lin_price.setVisibility(View.VISIBLE);
                    holder.linOperation.setWeightSum(3);
                    holder.itemDecQuantity.setVisibility(View.VISIBLE);
                    // From "Add", the first long press sets 5 and creates a new stored entry
                    // through newItemData, unlike the tap handler.
                    int totalQuantity = 5;
                    holder.itemDisQuantity.setText("" + totalQuantity);
                    holder.ed_qty.setText("" + totalQuantity);
                    PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(),
                            rowItem.getItemImage_1(), rowItem.getItemName(), rowItem.getItemDesc_1(), rowItem.getItemCurStock(),
                            disPrice, "" + totalQuantity, rowItem.getItemColor(), rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),  rowItem.getItemCurDate(), rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                            rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());

                    itemPreference.newItemData(mContext, nItem);
                    mHelper.onPriceRefresh();


                } else if (!disQty.equalsIgnoreCase("Add")) {
                    holder.lin_price.setVisibility(View.VISIBLE);
                    holder.linOperation.setWeightSum(3);
                    holder.itemDecQuantity.setVisibility(View.VISIBLE);

                    // A counter of 3 becomes 8, written back only when an entry is already stored
                    // at this row's position.
                    int totalQuantity = Integer.parseInt(disQty) + 5;

                    holder.itemDisQuantity.setText("" + totalQuantity);
                    holder.ed_qty.setText("" + totalQuantity);

                    PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(),
                            rowItem.getItemImage_1(), rowItem.getItemName(), rowItem.getItemSpec_1(), rowItem.getItemCurStock(),
                            disPrice, "" + totalQuantity, rowItem.getItemColor(),rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),  rowItem.getItemCurDate(), rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                            rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());
                    // checkItemAdded reads the stored list again for each call, so the check and
                    // the update index come from separate reads.
                    if (checkItemAdded(rowItem.getItemId(), "" + position) != -1) {
                        itemPreference.updateItemData(mContext, nItem, checkItemAdded(rowItem.getItemId(), "" + position));
                        mHelper.onPriceRefresh();
                    }

                }
            }

            else if(mStockStatus.equals("1")
                    && (!rowItem.getItemCurStock().equals("0") || rowItem.getItemNxtStock().equals("0"))){

                // In stock mode this runs only when current stock is not "0" or next stock is "0";
                // otherwise a long press does nothing.
                disQty = holder.itemDisQuantity.getText().toString().trim();
                disPrice = holder.ed_price.getText().toString().trim().replaceAll("[^.0-9]", "");

                try {
                    tStock = Integer.parseInt(rowItem.getItemCurStock());
                } catch (NumberFormatException ignored) {}

                if (disQty.equalsIgnoreCase("Add")) {
                    holder.lin_price.setVisibility(View.VISIBLE);
                    holder.linOperation.setWeightSum(3);
                    holder.itemDecQuantity.setVisibility(View.VISIBLE);
                    // From "Add", a long press sets 5 only when current stock is at least 5.
                    if (tStock >= 5) {
                        int totalQuantity = 5;
                        holder.itemDisQuantity.setText("" + totalQuantity);
                        holder.ed_qty.setText("" + totalQuantity);
                        PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(),
                                rowItem.getItemImage_1(), rowItem.getItemName(), rowItem.getItemDesc_1(), rowItem.getItemCurStock(),
                                disPrice, "" + totalQuantity, rowItem.getItemColor(), rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),  rowItem.getItemCurDate(), rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                                rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());

                        itemPreference.newItemData(mContext, nItem);
                        mHelper.onPriceRefresh();

                    }
                } else if (!disQty.equalsIgnoreCase("Add")) {
                    holder.lin_price.setVisibility(View.VISIBLE);
                    holder.linOperation.setWeightSum(3);
                    holder.itemDecQuantity.setVisibility(View.VISIBLE);

                    int totalQuantity = Integer.parseInt(disQty) + 5;

                    // Applies only if the new total fits current stock: with stock 12, a counter
                    // of 8 would become 13, so nothing changes.
                    if (totalQuantity <= tStock) {
                        holder.itemDisQuantity.setText("" + totalQuantity);
                        holder.ed_qty.setText("" + totalQuantity);

                        PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(),
                                rowItem.getItemImage_1(), rowItem.getItemName(), rowItem.getItemSpec_1(), rowItem.getItemCurStock(),
                                disPrice, "" + totalQuantity, rowItem.getItemColor(), rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),  rowItem.getItemCurDate(), rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                                rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());
                        if (checkItemAdded(rowItem.getItemId(), "" + position) != -1) {
                            itemPreference.updateItemData(mContext, nItem, checkItemAdded(rowItem.getItemId(), "" + position));
                            mHelper.onPriceRefresh();
                        }
                    }

                }

            }

            return true;
        });

        holder.itemIncQuantity.setOnClickListener(v -> {

            if (mStockStatus.equals("0")) {

                disQty = holder.itemDisQuantity.getText().toString().trim();
                disPrice = holder.ed_price.getText().toString().trim().replaceAll("[^.0-9]", "");

                holder.lin_price.setVisibility(View.VISIBLE);
                holder.linOperation.setWeightSum(3);
                holder.itemDecQuantity.setVisibility(View.VISIBLE);

                // Without stock limits, "Add" becomes 1 and a number goes up by one; the result is
                // written only to an entry already stored at this position.
                int totalQuantity = disQty.equalsIgnoreCase("Add") ? 1 : Integer.parseInt(disQty) + 1;

                holder.itemDisQuantity.setText("" + totalQuantity);
                holder.ed_qty.setText("" + totalQuantity);

                PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(),
                        rowItem.getItemImage_1(), rowItem.getItemName(), rowItem.getItemSpec_1(), rowItem.getItemCurStock(),
                        disPrice, "" + totalQuantity, rowItem.getItemColor(),rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),  rowItem.getItemCurDate(), rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                        rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());

                // A fresh row tapped from "Add" has no stored entry, so only the views change
                // here.
                if (checkItemAdded(rowItem.getItemId(), "" + position) != -1) {
                    itemPreference.updateItemData(mContext, nItem, checkItemAdded(rowItem.getItemId(), "" + position));
                    mHelper.onPriceRefresh();

                }
            }

            else if(mStockStatus.equals("1")){

                // Stock mode parses current stock into a local that shadows the field; unparseable
                // stock counts as 0.
                disQty = holder.itemDisQuantity.getText().toString().trim();
                disPrice = holder.ed_price.getText().toString().trim().replaceAll("[^.0-9]", "");

                try {
                    qty1 = Integer.parseInt(rowItem.getItemQty());
                } catch (NumberFormatException ignored) {
                }

                int tStock = 0;
                try {
                    tStock = Integer.parseInt(rowItem.getItemCurStock());
                } catch (NumberFormatException ignored) {
                }

                try {
                    nStock = Integer.parseInt(rowItem.getItemNxtStock());
                } catch (NumberFormatException ignored) {
                }

                // Same gate as the long press: current stock not "0", or next stock "0".
                if (!rowItem.getItemCurStock().equals("0") || rowItem.getItemNxtStock().equals("0")) {
                    holder.lin_price.setVisibility(View.VISIBLE);
                    holder.linOperation.setWeightSum(3);
                    holder.itemDecQuantity.setVisibility(View.VISIBLE);

                    // A counter of "Add" fails to parse and leaves 0, so that tap shows 0; a
                    // counter of 4 becomes 5.
                    int totalQuantity=0;
                    try {
                        totalQuantity = Integer.parseInt(disQty) + 1;
                    } catch (NumberFormatException ignored) {
                    }

                    // The new total must not exceed current stock; above it the tap changes
                    // nothing.
                    if (totalQuantity <= tStock) {
                        holder.itemDisQuantity.setText("" + totalQuantity);
                        holder.ed_qty.setText("" + totalQuantity);

                        PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(),
                                rowItem.getItemImage_1(), rowItem.getItemName(), rowItem.getItemSpec_1(), rowItem.getItemCurStock(),
                                disPrice, "" + totalQuantity, rowItem.getItemColor(),rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),  rowItem.getItemCurDate(), rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                                rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());


                        if (checkItemAdded(rowItem.getItemId(), "" + position) != -1) {
                            itemPreference.updateItemData(mContext, nItem, checkItemAdded(rowItem.getItemId(), "" + position));
                            mHelper.onPriceRefresh();
                        }

                    }
                }

            }
        });

        holder.itemDecQuantity.setOnClickListener(v -> {

            // The decrement reads the same counter and stripped price as the increment handlers.
            disQty = holder.itemDisQuantity.getText().toString().trim();
            disPrice = holder.ed_price.getText().toString().trim().replaceAll("[^.0-9]", "");

            // At "0" or "Add" the row returns to the "Add" state and any entry stored at this
            // position is removed, calling onItemRefresh instead of onPriceRefresh.
            if (disQty.equals("0") || disQty.equalsIgnoreCase("Add")) {

                // INVISIBLE VALUE
                holder.lin_price.setVisibility(View.GONE);
                holder.linOperation.setWeightSum(2);
                holder.itemDecQuantity.setVisibility(View.GONE);
                holder.itemDisQuantity.setText("Add");
                holder.ed_qty.setText("");

                if (checkItemAdded(rowItem.getItemId(), ""+position) != -1) {

                    itemPreference.removeItemData(mContext, checkItemAdded(rowItem.getItemId(), ""+position));
                    mHelper.onItemRefresh();
                }


            } else {

                // VISIBLE THE OPERATION QUANTITY VALUE
                holder.lin_price.setVisibility(View.VISIBLE);
                // A counter of 1 becomes 0 and stays visible; the next tap then resets the row to
                // "Add".
                int totalQuantity = Integer.parseInt(disQty) - 1;

                holder.itemDisQuantity.setText("" + totalQuantity);
                holder.ed_qty.setText("" + totalQuantity);

                PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(),
                        rowItem.getItemImage_1(), rowItem.getItemName(), rowItem.getItemSpec_1(), rowItem.getItemCurStock(),
                        disPrice, "" + totalQuantity, rowItem.getItemColor(), rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),  rowItem.getItemCurDate(), rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                        rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());
                if (checkItemAdded(rowItem.getItemId(), ""+position) != -1) {
                    itemPreference.updateItemData(mContext, nItem, checkItemAdded(rowItem.getItemId(), ""+position));
                    mHelper.onPriceRefresh();

                }
            }
        });


        // Loads the thumbnail by appending the item's first image name to a fixed thumbnail path.
        Glide.with(mContext)
                .load("https://fitness-portal.example/uploads/thumbnail/" + rowItem.getItemImage_1())
                .into(holder.itemIcon);


        // Logic for the price and quantity option

        if (mStockStatus.equals("0")) {

            // Both known stock modes enable the field; any other status leaves whatever enabled
            // state the recycled view had.
            holder.ed_qty.setEnabled(true);

        }


        else if(mStockStatus.equals("1")){
            holder.ed_qty.setEnabled(true);
        }


        // Added after the bind's setText calls, so filling the row does not fire it.
        holder.ed_qty.addTextChangedListener(holder.qtyWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            @SuppressLint("SetTextI18n")
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                double price=0, qty=0;

                s_Qty = holder.ed_qty.getText().toString().trim();
                s_Price = holder.ed_price.getText().toString().trim();

                // A lone dot becomes "0", and that setText runs this watcher again with the new
                // text.
                if(s_Qty.equals(".")){
                    holder.ed_qty.setText("0");
                }

                // QTY Message Status
                if(s_Qty.replaceAll("[^0-9]", "").length() > 0){
                    try {
                        qty= Double.parseDouble(s_Qty.replaceAll("[^0-9]", ""));
                    } catch (NumberFormatException ignored) {}
                    holder.itemDisQuantity.setText(""+s_Qty);

                } else {
                    holder.itemDisQuantity.setText("0");
                }


                // PRICE Message Status
                if(s_Price.replaceAll("[^.0-9]", "").length() > 0){

                    try {
                        price= Double.parseDouble(s_Price.replaceAll("[^.0-9]", ""));
                    } catch (NumberFormatException ignored) {}
                }


                // QTY MESSAGE
                if(!(s_Qty.replaceAll("[^0-9]", "").length() == 0)) {

                    // Rounds to a whole number before grouping: price 1250 and quantity 4 give
                    // "5,000". Setting the amount fires the amount watcher, which writes the
                    // entry.
                    double total = (price * qty);
                    holder.tv_amount.setText(sudeshFormatValue(""+(Math.round(total))));
                } else {
                    holder.tv_amount.setText("");
                }


                // In stock mode the counter value is checked against current stock; unparseable
                // values count as 0.
                if(mStockStatus.equals("1")){
                    int tQty=0;
                    try {
                        tQty = Integer.parseInt(holder.itemDisQuantity.getText().toString().trim());
                    } catch (NumberFormatException nfe) {}

                    int tStock=0;
                    try {
                        tStock = Integer.parseInt(rowItem.getItemCurStock());
                    } catch (NumberFormatException nfe) {}
                    // Over stock shows a toast and clears the field, which runs this watcher again
                    // and sets the counter to "0".
                    if(tQty > tStock){
                        Toast.makeText(mContext, tQty + " piece of item not available.", Toast.LENGTH_SHORT).show();
                        holder.ed_qty.setText("");
                    }
                }
            }

            public void afterTextChanged(Editable s) {

                // Stores the counter's digits and dots with the stripped price; an empty counter
                // is stored as "0".
                disQty = holder.itemDisQuantity.getText().toString().trim().replaceAll("[^.0-9]", "");
                disPrice = holder.ed_price.getText().toString().trim().replaceAll("[^.0-9]", "");

                if(disQty.isEmpty()){disQty="0";}

                PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(),
                        rowItem.getItemImage_1(), rowItem.getItemName(), rowItem.getItemSpec_1(), rowItem.getItemCurStock(),
                        ""+disPrice, ""+disQty, rowItem.getItemColor(), rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),  rowItem.getItemCurDate(), rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                        rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());

                // As with the buttons, only an entry already stored at this row's position is
                // updated.
                if (checkItemAdded(rowItem.getItemId(), "" + position) != -1) {
                    itemPreference.updateItemData(mContext, nItem, checkItemAdded(rowItem.getItemId(), "" + position));
                    mHelper.onPriceRefresh();
                }


            }

        });

        // Price edits only recompute the amount; the amount watcher then writes the entry.
        holder.ed_price.addTextChangedListener(holder.priceWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                double price=0, qty=0;


                s_Qty = holder.ed_qty.getText().toString().trim();
                s_Price = holder.ed_price.getText().toString().trim();

                // A lone dot becomes "0.0" with the cursor at the end, and this watcher runs again
                // with that text.
                if(s_Price.equals(".")){
                    holder.ed_price.setText("0.0");
                    holder.ed_price.setSelection(holder.ed_price.getText().length());
                }


                // QTY MESSAGE
                if(s_Qty.replaceAll("[^0-9]", "").length() > 0){
                    try {
                        // Unlike the quantity watcher, this parse keeps dots, so "1.5" reads as
                        // 1.5 here but as 15 there.
                        qty = Double.parseDouble(s_Qty.replaceAll("[^.0-9]", ""));
                    } catch (NumberFormatException ignored) {}

                }

                // PRICE MESSAGE
                if(s_Price.replaceAll("[^.0-9]", "").length() > 0){

                    try {
                        price= Double.parseDouble(s_Price.replaceAll("[^.0-9]", ""));
                    } catch (NumberFormatException ignored) {}
                }


                // PRICE MESSAGE
                if(!(s_Price.replaceAll("[^.0-9]", "").length() == 0)) {

                    // An empty price blanks the amount; otherwise the rounded product is shown
                    // with thousands grouping.
                    double total = (price * qty);
                    holder.tv_amount.setText(sudeshFormatValue(""+(Math.round(total))));
                } else {
                    holder.tv_amount.setText("");
                }

            }
            public void afterTextChanged(Editable s) {

            }
        });

        // amount

        holder.tv_amount.addTextChangedListener(holder.amountWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable s) {

                // Quantity is taken from the edit field as digits only and price from the price
                // field, so both fields' edits reach the stored entry through this watcher.
                String disPrice = holder.ed_price.getText().toString().trim().replaceAll("[^.0-9]", "");
                String disQty = holder.ed_qty.getText().toString().trim().replaceAll("[^0-9]", "");

                PItemModel nItem = new PItemModel(rowItem.getItemId(), rowItem.getItemModel(), rowItem.getItemCode(),
                        rowItem.getItemImage_1(), rowItem.getItemName(), rowItem.getItemSpec_1(), rowItem.getItemCurStock(),
                        ""+disPrice, ""+disQty, rowItem.getItemColor(), rowItem.getItemNxtStock(), rowItem.getItemNxtDate(),  rowItem.getItemCurDate(), rowItem.getItemFutStock(), rowItem.getItemFutDate(),
                        rowItem.getAgency_P(), rowItem.getGeneral_P(), rowItem.getOffer_P(), rowItem.getDealer_P(), rowItem.getItemImageList());

                if (checkItemAdded(rowItem.getItemId(), "" + position) != -1) {

                    // Guards the stored update so it runs only for a position inside the current
                    // list.
                    if(position == RecyclerView.NO_POSITION) return;

                    if (position < prdArryList.size() && position >= 0) {
                        itemPreference.updateItemData(mContext, nItem, checkItemAdded(rowItem.getItemId(), "" + position));
                        mHelper.onPriceRefresh();
                    }
                }

            }
        });

        holder.linMain.setOnLongClickListener(v -> {

            // Opens the details sheet for this row's product, passing its dates and stock figures
            // as they are.
            detailsOfProduct(rowItem.getItemId(), rowItem.getItemName(), rowItem.getItemModel(), rowItem.getItemCurDate(), rowItem.getItemCurStock(), rowItem.getItemNxtDate(), rowItem.getItemNxtStock(), rowItem.getItemFutDate(), rowItem.getItemFutStock());

            // Returning false leaves the long press unconsumed.
            return false;
        });


        // Swipe view
        holder.viewPager.setOnTouchListener(new View.OnTouchListener() {

            // Creating a gesture detector
            private final GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The detector's listener overrides nothing, and returning true keeps the pager's
                // own touch handling from running.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        // With images, each page turns about its Y axis by offset times -50 degrees, so a page
        // half swiped (offset 0.5) turns -25 degrees.
        if(rowItem.getItemImageList() != null && rowItem.getItemImageList().size() > 0) {
            // Rotate each page around its Y axis depending on its position while swiping
            holder.viewPager.setPageTransformer(false, (page, offset) -> page.setRotationY(offset * -50));

            // Links the tabs to the pager before its adapter is set, so the tabs follow the image
            // pages.
            holder.tabLayout.setupWithViewPager(holder.viewPager, true);

            VPagerAdapter vPagerAdapter = new VPagerAdapter(mContext, rowItem.getItemImageList());
            holder.viewPager.setAdapter(vPagerAdapter);
        } else {
            // Rows without images clear the adapter so a recycled holder shows no earlier row's
            // pages.
            holder.viewPager.setAdapter(null);
        }

        holder.itemIcon.setOnClickListener(view -> {

            if (rowItem.getItemImageList() != null && rowItem.getItemImageList().size() > 0) {

                // Opens the image area only when the item has an image list.
                openView(holder.l_icon_vertical, holder.lin_data, holder.l_icon_horizontal);


            }

        });

        holder.itemLNxtStock.setOnClickListener(v -> {

            // Acts only for a real next date; null, empty or "N/A" does nothing.
            if (rowItem.getItemNxtDate() != null && !rowItem.getItemNxtDate().isEmpty() && !rowItem.getItemNxtDate().equalsIgnoreCase("N/A")) {

                disQty = holder.itemDisQuantity.getText().toString().trim();
                disPrice = holder.ed_price.getText().toString().trim().replaceAll("[^.0-9]", "");

                int tQty=0;
                try {
                    tQty = Integer.parseInt(disQty);
                } catch (NumberFormatException ignored) {}

                int curStockValue=0;
                try {
                    curStockValue = Integer.parseInt(rowItem.getItemCurStock());
                } catch (NumberFormatException ignored) {}

                String nxtDte;
                nxtDte = rowItem.getItemNxtDate();
                String msg="";

                // Compares strings: next stock "0" only shows a toast with that date and opens no
                // picker.
                if(rowItem.getItemNxtStock().equals("0")){

                    msg = rowItem.getItemNxtStock()+" stock available on "+displayDateFormat_2(rowItem.getItemNxtDate());
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

                } else if(tQty < curStockValue){
                    // A counter below current stock only shows the current stock and date; with
                    // stock 10, a counter of 4 shows the toast, while 10 opens the picker. "Add"
                    // counts as 0.
                    msg = rowItem.getItemCurStock()+" stock available on "+displayDateFormat_1(rowItem.getItemCurDate());
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                }

                else{
                    // The next date is converted from yyyy-MM-dd to dd/MM/yyyy because changeDate
                    // parses that form.
                    changeDate(changeGDateDateFormat(nxtDte), rowItem, disPrice, disQty, "" + position);
                }
            }

        });

        // Same rules as the next-stock handler, applied to the future date and stock.
        holder.itemLFutStock.setOnClickListener(v -> {

            if (rowItem.getItemFutDate() != null && !rowItem.getItemFutDate().isEmpty() && !rowItem.getItemFutDate().equalsIgnoreCase("N/A")) {

                disQty = holder.itemDisQuantity.getText().toString().trim();
                disPrice = holder.ed_price.getText().toString().trim().replaceAll("[^.0-9]", "");

                int tQty=0;
                try {
                    tQty = Integer.parseInt(disQty);
                } catch (NumberFormatException ignored) {}

                int curStockValue=0;
                try {
                    curStockValue = Integer.parseInt(rowItem.getItemCurStock());
                } catch (NumberFormatException ignored) {}

                String futDte;
                futDte = rowItem.getItemFutDate();
                String msg="";

                if(rowItem.getItemFutStock().equals("0")){

                    msg = rowItem.getItemFutStock()+" stock available on "+displayDateFormat_2(rowItem.getItemFutDate());
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

                } else if(tQty < curStockValue){
                    msg = rowItem.getItemCurStock()+" stock available on "+displayDateFormat_1(rowItem.getItemCurDate());
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                }

                else{
                    // The future date becomes the earliest date the picker allows.
                    changeDate(changeGDateDateFormat(futDte), rowItem, disPrice, disQty, "" + position);
                }
            }

        });


        // The alert button shows whenever last quantity and last date are both non-null.
        if (rowItem.getItemLastQty() != null && rowItem.getItemLastDate() != null) {
            holder.ib_alert.setVisibility(View.VISIBLE);
        } else {
            holder.ib_alert.setVisibility(View.GONE);
        }


        // The banner also needs alert status exactly "display"; the last date is expected as
        // dd/MM/yyyy.
        if (rowItem.getItemAlertStatus() != null && rowItem.getItemAlertStatus().equals("display") && rowItem.getItemLastQty() != null && rowItem.getItemLastDate() != null) {
            holder.lin_alert.setVisibility(View.VISIBLE);

            holder.tv_alert.setText(rowItem.getItemLastQty() + " Piece of the item is not available on " + changeDisplayFormat(rowItem.getItemLastDate()));

        } else {
            holder.lin_alert.setVisibility(View.GONE);
            holder.tv_alert.setText("");
        }



        holder.ib_alert.setOnClickListener(v -> {

            // The popup needs both values non-empty, even though the button shows when they are
            // only non-null.
            if (rowItem.getItemLastQty() != null && !rowItem.getItemLastQty().isEmpty() && rowItem.getItemLastDate() != null && !rowItem.getItemLastDate().isEmpty()) {
                additionalDetails(holder.relMain, rowItem.getItemLastQty(), rowItem.getItemLastDate(), rowItem.getItemColor());
            }

        });

// bt_alert

        holder.bt_alert.setOnClickListener(v -> holder.lin_alert.setVisibility(View.GONE));

    }

    /**
     * Reverses the closed state set in the holder constructor: shows the vertical image area with
     * the open animation, sets weight sum 2 and hides the horizontal icon.
     */
    private void openView(LinearLayout l_icon_vertical, LinearLayout lin_data, LinearLayout l_icon_horizontal){

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.item_animation_open);

        l_icon_vertical.setVisibility(View.VISIBLE);
        l_icon_vertical.startAnimation(animation);

        // INVISIBLE VALUE
        lin_data.setWeightSum(2);
        l_icon_horizontal.setVisibility(View.GONE);

    }

    /**
     * Opens a date picker starting at minDate, given as dd/MM/yyyy, and does not allow earlier
     * days.
     */
    private void changeDate(String minDate, PItemModel pItemModel, String stPrice, String stQty, String stPos) {

        DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        java.util.Date startDate=null;

        try {
            startDate = inputFormat.parse(minDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        if (startDate == null) {
            // An unparseable minDate leaves startDate null and ends here with AssertionError.
            throw new AssertionError();
        }
        cal.setTime(startDate);

        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);

        @SuppressLint("SetTextI18n")
        final DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, AlertDialog.THEME_HOLO_DARK,
                (datePicker, year, monthOfYear, dayOfMonth) -> {

                    // Calendar months start at 0, so 1 is added; day 7 and month index 2 become
                    // "07" and "03".
                    int tmonth = monthOfYear + 1;

                    if (dayOfMonth < 10) {
                        stDay = "0" + dayOfMonth;
                    } else {
                        stDay = "" + dayOfMonth;
                    }
                    if (tmonth < 10) {
                        stMonth = "0" + tmonth;
                    } else {
                        stMonth = "" + tmonth;
                    }
                    stYear = "" + year;
                    String tempDate = stDay + "/" + stMonth + "/" + stYear;

                    // Rebuilds the entry with the given price and quantity text and puts the
                    // picked date in the current-date slot, keeping every other field from the
                    // item.
                    PItemModel nItem = new PItemModel(pItemModel.getItemId(), pItemModel.getItemModel(), pItemModel.getItemCode(),
                            pItemModel.getItemImage_1(), pItemModel.getItemName(), pItemModel.getItemSpec_1(), pItemModel.getItemCurStock(),
                            ""+ stPrice, ""+ stQty, pItemModel.getItemColor(), pItemModel.getItemNxtStock(), pItemModel.getItemNxtDate(),  tempDate, pItemModel.getItemFutStock(), pItemModel.getItemFutDate(),
                            pItemModel.getAgency_P(), pItemModel.getGeneral_P(), pItemModel.getOffer_P(), pItemModel.getDealer_P(), pItemModel.getItemImageList());

                    // Only an entry stored at this position is updated, and only then is
                    // mDateListener told about the new date.
                    if (checkItemAdded(pItemModel.getItemId(), "" + stPos) != -1) {
                        itemPreference.updateItemData(mContext, nItem, checkItemAdded(pItemModel.getItemId(), "" + stPos));
                        mDateListener.onDDateRefresh(pItemModel.getItemId(), stPos, tempDate);
                    }
                }, mYear, mMonth, mDay);
        // Calendar still holds the parsed start date, so the earliest selectable day is minDate.
        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Returns the stored index for this row, or -1. Only index tj equal to itemPos can match, so
     * the result is itemPos when the entry stored there has this id: with item A at position 3, it
     * returns 3 only if stored entry 3 is A.
     */
    private int checkItemAdded(String itemId, String itemPos ) {

        List<PItemModel> tempList = new ArrayList<>();
        int tempStatus = -1;
        ItemPreference invItemPreference = new ItemPreference();

        // A missing Item preferences file leaves the list empty, so the result is -1.
        File f = new File(mContext.getApplicationInfo().dataDir + "/shared_prefs/Item.xml");

        if (f.exists()) {

            SharedPreferences itemShared = mContext.getSharedPreferences("Item", Context.MODE_PRIVATE);
            String Value = itemShared.getString("item", "");
            if (Value == null) {
                throw new AssertionError();
            }

            // An empty stored string also counts as no stored items.
            if (!Value.isEmpty()) {
                tempList = invItemPreference.fetchAllItemData(mContext);
            }
        }

        // Find the stored item matching both id and position
        for (int tj = 0; tj < tempList.size(); tj++) {
            PItemModel nItem = tempList.get(tj);

            if (nItem.getItemId().equals(itemId) && String.valueOf(tj).equals(itemPos)) {
                tempStatus = tj;
            }
        }
        // Every update path depends on the stored order matching adapter positions, since a
        // mismatch returns -1 and skips the write.
        return tempStatus;
    }


    /**
     * Builds a bottom sheet with the product's stock dates and figures and starts loading its
     * history into the sheet's list.
     */
    @SuppressLint({"InflateParams", "SetTextI18n"})
    public void detailsOfProduct(String pId, String pName, String pModel, String pCurDate, String pCurStock, String pNxtDate, String pNxtStock, String pFutDate, String pFutStock) {

        View view = View.inflate(mContext, R.layout.details_product_popup, null);

        LinearLayout lin_nxt= view.findViewById(R.id.lin_nxt);
        LinearLayout lin_fut= view.findViewById(R.id.lin_fut);

        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_model = view.findViewById(R.id.tv_model);

        TextView tv_cur_date = view.findViewById(R.id.tv_cur_date);
        TextView tv_cur_stock = view.findViewById(R.id.tv_cur_stock);

        TextView tv_nxt_date = view.findViewById(R.id.tv_nxt_date);
        TextView tv_nxt_stock = view.findViewById(R.id.tv_nxt_stock);

        TextView tv_fut_date = view.findViewById(R.id.tv_fut_date);
        TextView tv_fut_stock = view.findViewById(R.id.tv_fut_stock);

        LinearLayout lin_data = view.findViewById(R.id.lin_data);

        // RECYCLERVIEW
        rv_list = view.findViewById(R.id.recycler_view);
        rv_list.setHasFixedSize(true);

        final RecyclerView.LayoutManager rvLManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(rvLManager);

        // The title includes the model in parentheses only when the model is non-empty.
        if(pModel != null && !pModel.isEmpty()){
            tv_title.setText(pName+" ("+pModel+")");
        } else {
            tv_title.setText(pName);
        }

        tv_model.setText(pModel);

        tv_cur_date.setText(displayDateFormat_1(pCurDate));
        tv_cur_stock.setText(pCurStock);

        // Next and future rows are hidden when their date is null or "N/A"; their dates are
        // expected as yyyy-MM-dd.
        if(pNxtDate == null ||  pNxtDate.equalsIgnoreCase("N/A")){
            lin_nxt.setVisibility(View.GONE);
        } else {
            lin_nxt.setVisibility(View.VISIBLE);
        }
        tv_nxt_date.setText(pNxtDate != null ? displayDateFormat_2(pNxtDate) : "");
        tv_nxt_stock.setText(pNxtStock);


        if(pFutDate == null ||  pFutDate.equalsIgnoreCase("N/A")){
            lin_fut.setVisibility(View.GONE);
        } else{
            lin_fut.setVisibility(View.VISIBLE);
        }
        tv_fut_date.setText(pFutDate != null ? displayDateFormat_2(pFutDate) : "");
        tv_fut_stock.setText(pFutStock);

        // The request is sent before the sheet is shown; the list fills when the response arrives.
        fetchProductData(pId, rv_list, lin_data);

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(true);

        bottomSheetDialog.show();
        // Registered after show and only calls dismiss again.
        bottomSheetDialog.setOnDismissListener(dialog -> {
            bottomSheetDialog.dismiss();
        });

    }

    /**
     * Fetches the product's history for this organisation as a JSON array and shows it in mRView,
     * with a progress dialog until the request ends.
     */
    private void fetchProductData(String pId, final RecyclerView mRView, LinearLayout ldata) {

        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        List<ISellModel> mArrayList = new ArrayList<>();

        // The product id and orgId are added to the query string unencoded.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://fitness-portal.example/api/product_bs_history.php?pid="+pId+"&org_id="+orgId, response -> {

            for (int th = 0; th < response.length(); th++) {

                try {
                    JSONObject json = response.getJSONObject(th);

                    ISellModel itemSellModel = new ISellModel();

                    // Each object needs all of these keys; getString throws JSONException for a
                    // missing one, and the catch skips only that element.
                    itemSellModel.setItemQty(json.getString("qty"));
                    itemSellModel.setItemDate(json.getString("date"));
                    itemSellModel.setItemCName(json.getString("client_name"));
                    itemSellModel.setItemOBy(json.getString("orderby"));

                    String sfix = json.getString("pi_suffix");

                    // A non-empty suffix is joined with a dash: pi_id "120" and pi_suffix "B" give
                    // "120-B".
                    if(sfix.isEmpty() ){
                        itemSellModel.setItemPINum(json.getString("pi_id"));

                    } else {
                        itemSellModel.setItemPINum(json.getString("pi_id")+"-"+json.getString("pi_suffix"));
                    }

                    itemSellModel.setItemType(json.getString("type"));

                    mArrayList.add(itemSellModel);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            progressDialog.dismiss();
            // Sorted by ISellModel's own ordering before the adapter is built.
            Collections.sort(mArrayList);
            // Set adapter
            ISellSAdapter mAdapter = new ISellSAdapter(mContext, mRView, mArrayList);
            mRView.setAdapter(mAdapter);

            // An empty result hides the list area but keeps its space, since INVISIBLE is used
            // rather than GONE.
            if(mArrayList.size() > 0){
                ldata.setVisibility(View.VISIBLE);
            } else {
                ldata.setVisibility(View.INVISIBLE);
            }
            progressDialog.dismiss();

        }, error -> {
            // On failure only the progress dialog is closed; the sheet stays open with an empty
            // list.
            progressDialog.dismiss();

        }) ;

        //set retry policy

        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            // Allows 50000 ms per attempt.
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            // Rethrowing the error ends the request after its first failure, whatever count is
            // reported above.
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        // The request goes on the shared queue from NetworkUtils, and its callbacks run later on
        // the main thread.
        NetworkUtils.requestQueue(mContext).add(jsonArrayRequest);
    }

    /**
     * Returns the view's bounds in screen pixels, or null when the view is null or has left the
     * screen.
     */
    private static Rect locateView(View v) {

        // get the view's location on screen
        int[] loc_int = new int[2];
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            //Happens when the view doesn't exist on screen anymore.
            return null;
        }
        // Width and height are added to the on-screen corner: a 200 by 80 view at (40, 600) gives
        // right 240 and bottom 680.
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();

        return location;
    }


    /**
     * Shows a full-width popup with the last unavailable quantity and date, tinted by the item's
     * colour and placed just below dPopup.
     */
    @SuppressLint("SetTextI18n")
    private void additionalDetails(RelativeLayout dPopup, String tQty, String tDate, String tColor) {

        PopupWindow tHPopupWindow = new PopupWindow(mContext);
        View v = View.inflate(mContext, R.layout.additional_popup, null);

        tHPopupWindow.setContentView(v);
        tHPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        tHPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A transparent background lets the popup draw only its own layout.
        tHPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tHPopupWindow.setTouchable(true);
        // A focusable popup takes input while open, and outside touches do not dismiss it.
        tHPopupWindow.setFocusable(true);
        tHPopupWindow.setOutsideTouchable(false);

        // Start to display the value
        Rect location = locateView(dPopup);

        tHPopupWindow.setAnimationStyle(R.style.Animation);

        // Shown 100 ms later on the UI thread and skipped if the Activity is finishing; its y is
        // the anchor's bottom plus 10, so a bottom at 640 places it at 650.
        new Handler().postDelayed(() -> mActivity.runOnUiThread(() -> {
            if (!mActivity.isFinishing())
                tHPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, (location.bottom + 10));
        }), 100);


        TextView tv_qty= v.findViewById(R.id.tv_qty);
        TextView tv_date= v.findViewById(R.id.tv_date);


        tv_qty.setText(tQty);


        // Two dates joined by "|" are split, each reformatted, then joined again with " | ".
        if (tDate.contains("|")) {

            String[] separated = tDate.split("\\|");

            String fDate = separated[0].trim();
            String nDate = separated[1].trim();

            tv_date.setText(changeDisplayFormat(fDate) + " | " + changeDisplayFormat(nDate));
        } else {
            tv_date.setText(changeDisplayFormat(tDate));
        }

        LinearLayout lin_data=v.findViewById(R.id.lin_data);

        // Green and orange, in any letter case, pick their own colours; any other value uses the
        // default colour.
        if(tColor.equalsIgnoreCase("green") ){
            lin_data.setBackgroundColor(ContextCompat.getColor(mContext, R.color.b_color_5));
        }
        else if(tColor.equalsIgnoreCase("orange")){
            lin_data.setBackgroundColor(ContextCompat.getColor(mContext, R.color.b_color_7));
        }
        else{
            lin_data.setBackgroundColor(ContextCompat.getColor(mContext, R.color.b_color_3));
        }

        tHPopupWindow.setOnDismissListener(tHPopupWindow::dismiss);

    }

    /**
     * Percentage added to every shown price; 0 shows prices as given.
     */
    int hikePercentage = 0;


    /**
     * Rebinds every row so prices and amounts are recomputed with the new percentage.
     */
    public void setHikePercentage(int hikePercentage) {
        this.hikePercentage = hikePercentage;

        notifyDataSetChanged();
    }

    public int getHikePercentage() {
        return hikePercentage;
    }


    /**
     * Converts dd/MM/yyyy to dd MMM yyyy with month names in the default locale; text that does
     * not parse is returned as it is.
     */
    private static String changeDisplayFormat(String stTempDate) {

        DateFormat iFormatter = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat cFormatter = new SimpleDateFormat("dd MMM yyyy");

        java.util.Date date=null;
        try {
            date = iFormatter.parse(stTempDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            return cFormatter.format(date);
        }
        return stTempDate;
    }


    /**
     * Converts yyyy-MM-dd to dd/MM/yyyy for changeDate; text that does not parse is returned as it
     * is.
     */
    private static String changeGDateDateFormat(String stTempDate) {

        DateFormat iFormatter = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat cFormatter = new SimpleDateFormat("dd/MM/yyyy");
        java.util.Date date=null;
        try {
            date = iFormatter.parse(stTempDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            return cFormatter.format(date);
        }
        return stTempDate;
    }


    /**
     * Converts dd/MM/yyyy to dd-MMM-yyyy; text that does not parse, including an empty string,
     * comes back unchanged.
     */
    public static String displayDateFormat_1(String stTempDate) {

        DateFormat iFormatter = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat cFormatter = new SimpleDateFormat("dd-MMM-yyyy");
        java.util.Date date=null;
        try {
            date = iFormatter.parse(stTempDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            return cFormatter.format(date);
        }
        return stTempDate;
    }

    /**
     * Same as displayDateFormat_1, but reads yyyy-MM-dd.
     */
    public static String displayDateFormat_2(String stTempDate) {

        DateFormat iFormatter = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat cFormatter = new SimpleDateFormat("dd-MMM-yyyy");
        java.util.Date date=null;
        try {
            date = iFormatter.parse(stTempDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            return cFormatter.format(date);
        }
        return stTempDate;
    }


    /**
     * Formats a numeric string as a whole number with commas every three digits, since
     * DecimalFormat uses the last grouping interval: "1234567" becomes "1,234,567" and "2250.0"
     * becomes "2,250". Non-numeric text, including an empty string, comes back unchanged.
     */
    private static String sudeshFormatValue(String value){

        try {
            DecimalFormat  myFormatter = new DecimalFormat("#,##,###");
            return myFormatter.format(Double.valueOf(value));

        } catch (NumberFormatException nfe){
            return value;
        }
    }


    /**
     * True for any text Double.parseDouble accepts once trimmed, so "12.5" and " 7 " pass while
     * "abc", blank text and null fail.
     */
    public static boolean isNumber(String str) {

        if (str == null || str.trim().isEmpty()) return false;

        try {
            Double.parseDouble(str.trim());
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }


    /**
     * Holds the row's views; nothing here depends on which of the two layouts was inflated as long
     * as the ids exist.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relMain;
        LinearLayout linMain;
        LinearLayout linOperation;
        ImageView itemIcon;
        TextView itemTitle;
        TextView itemModel;
        TextView itemIncQuantity;
        TextView itemDecQuantity;
        TextView itemDisQuantity;
        View view_1;
        LinearLayout lin_price;
        EditText ed_qty;
        TextView tv_amount;
        EditText ed_price;
        LinearLayout lin_data;
        // Item Image
        LinearLayout l_icon_vertical;
        LinearLayout l_icon_horizontal;
        ViewPager viewPager;
        TabLayout tabLayout;

        TextView itemTCurStock;
        LinearLayout itemLNxtStock;
        TextView itemTNxtStock;
        ImageButton itemBNxtStock;

        LinearLayout itemLFutStock;
        TextView itemTFutStock;
        ImageButton itemBFutStock;


        LinearLayout lin_alert;
        ImageButton ib_alert;
        TextView tv_alert;
        Button bt_alert;

        /**
         * Kept so the next bind of this holder can remove the watchers it replaces.
         */
        TextWatcher qtyWatcher, priceWatcher, amountWatcher;

        /**
         * Looks up each view once; later binds reuse these references.
         */
        MyViewHolder(View parent) {
            super(parent);

            relMain= parent.findViewById(R.id.rel_main);

            linMain= parent.findViewById(R.id.lin_main);
            linOperation= parent.findViewById(R.id.lin_operation);
            itemIcon = parent.findViewById(R.id.item_icon);
            itemTitle = parent.findViewById(R.id.item_title);
            itemModel = parent.findViewById(R.id.item_model);
            itemIncQuantity = parent.findViewById(R.id.item_inc_quantity);
            itemDecQuantity = parent.findViewById(R.id.item_dec_quantity);
            itemDisQuantity = parent.findViewById(R.id.item_dis_quantity);

            view_1= parent.findViewById(R.id.view_1);

            lin_price= parent.findViewById(R.id.lin_price);
            ed_qty= parent.findViewById(R.id.ed_qty);
            tv_amount= parent.findViewById(R.id.tv_amount);
            ed_price= parent.findViewById(R.id.ed_price);

            lin_data= parent.findViewById(R.id.lin_data);

            l_icon_vertical= parent.findViewById(R.id.l_icon_vertical);
            l_icon_horizontal= parent.findViewById(R.id.l_icon_horizontal);

            viewPager = (ViewPager) parent.findViewById(R.id.viewPager);
            tabLayout = (TabLayout) parent.findViewById(R.id.tablayout);

            // INVISIBILITY PART
            l_icon_vertical.setVisibility(View.GONE);

            // Sets the closed image state that openView later reverses; binds do not reset it.
            lin_data.setWeightSum(3);
            l_icon_horizontal.setVisibility(View.VISIBLE);

            itemTCurStock = parent.findViewById(R.id.item_cur_stock);
            itemLNxtStock = parent.findViewById(R.id.lin_nxt_stock);
            itemTNxtStock = parent.findViewById(R.id.item_nxt_stock);
            itemBNxtStock = parent.findViewById(R.id.item_nxt_bttn);

            itemLFutStock = parent.findViewById(R.id.lin_fut_stock);
            itemTFutStock = parent.findViewById(R.id.item_fut_stock);
            itemBFutStock = parent.findViewById(R.id.item_fut_bttn);

            // Alert Logic
            lin_alert= parent.findViewById(R.id.lin_alert);

            ib_alert= parent.findViewById(R.id.ib_alert);
            tv_alert= parent.findViewById(R.id.tv_alert);
            bt_alert= parent.findViewById(R.id.bt_alert);

        }
    }
}
