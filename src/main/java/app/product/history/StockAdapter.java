/*
 * Shows a list of stock items as editable rows and keeps a cart, persisted through ItemStorage, in
 * step with every change the user makes to a row. bindItem fills a row from its PItemModel, adds
 * markupPercent to the sale price, and wires taps (+1), long presses (+5), the minus button and
 * three text watchers. Each of these builds a fresh PItemModel and writes it to the cart at the
 * index findItemIndex returns, then tells stockListener. The sold and return rows open a date
 * picker whose choice is saved and passed to itemUpdater, and a long press on the details area
 * opens a bottom sheet that loads the product's history over the network. All rows share the
 * adapter's scratch fields, such as quantityLabel and rateValue, so each handler refills them from
 * its own row before it uses them.
 */
package app.product.history;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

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
import android.widget.DatePicker;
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

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.item.extra.VPagerAdapter;
import com.talvaza.crestfitnessapp.item.pitem.PItemModel;
import storage.ItemStorage;

import util.NetworkUtils;

/**
 * items is a raw List that bindItem casts to PItemModel. mode is compared only with "0" and "1":
 * in "0" quantities grow without limit, and in "1" they are capped by the item's current stock.
 * Any other mode leaves taps and long presses doing nothing.
 */
public class StockAdapter extends RecyclerView.Adapter {

    /**
     * Set by showDetailSheet to the sheet's history list, and replaced each time a sheet opens.
     */
    RecyclerView itemList;
    public Context context;
    /**
     * Holds the rows on screen. Positions in it are expected to match cart indexes, because
     * findItemIndex only accepts a cart entry whose index equals the row's position.
     */
    public List items;
    /**
     * Called only from the date picker, after a picked date has been written to the cart.
     */
    public EntrySaveListener itemUpdater;
    /**
     * Gets onLoadStarted after each cart add or update, and onLoadFinished after the minus button
     * removes an entry.
     */
    public ListCallback stockListener;
    /**
     * Must not be null, because every handler calls mode.equals.
     */
    public String mode;
    /**
     * Set only by the six-argument constructor. "1" picks the search row layout; null or any other
     * value picks the list row layout.
     */
    public String layoutMode;
    public ItemStorage cartStore;
    /**
     * The constructor casts the context, so it throws ClassCastException unless the context is an
     * Activity.
     */
    public Activity activity;
    /**
     * Shared by the listeners of every row. Each handler reads its own row's views into these
     * fields before it uses them, so no value is meant to carry over from another row.
     */
    String quantityLabel = "", rateValue = "";
    /**
     * Written by the mode "1" tap and long-press handlers. The soldQty here is a field, apart from
     * the local soldQty in bindItem.
     */
    int availableStock = 0, reservedQty = 0, soldQty = 0;
    /**
     * The text watchers fill rateText and qtyText. The date picker fills dayText, monthText and
     * yearText to build a dd/MM/yyyy string.
     */
    String rateText = "", qtyText = "", dayText = "", monthText = "", yearText = "";
    /**
     * Read once when the adapter is built and sent with each history request. It is an empty
     * string when no value is stored.
     */
    String orgId = "";
    /**
     * Percentage added to each item's sale price at bind time. Zero leaves stored prices as they
     * are.
     */
    int markupPercent = 0;

    /**
     * Leaves layoutMode null, so rows use the list layout.
     */
    public StockAdapter(Context context, List items, ListCallback stockListener, EntrySaveListener entrySaveListener, String mode) {
        this.context = context;
        this.items = items;
        this.stockListener = stockListener;
        itemUpdater = entrySaveListener;
        this.mode = mode;
        cartStore = new ItemStorage();
        activity = (Activity) context;
        // orgId is read only here, so a later change to the stored value reaches only adapters
        // built after it.
        SharedPreferences userSession = context.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        orgId = userSession.getString("orgId", "");
    }

    public StockAdapter(Context context, List items, ListCallback stockListener, EntrySaveListener entrySaveListener, String mode, String layout) {
        this.context = context;
        this.items = items;
        this.stockListener = stockListener;
        itemUpdater = entrySaveListener;
        this.mode = mode;
        this.layoutMode = layout;
        cartStore = new ItemStorage();
        activity = (Activity) context;
        SharedPreferences userSession = context.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        orgId = userSession.getString("orgId", "");
    }

    /**
     * Both layouts must contain every view StockViewHolder looks up. Its constructor calls methods
     * on several of them right away, so a missing view makes inflation fail.
     */
    @NonNull
    @Override
    public StockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        if (layoutMode != null && layoutMode.equals("1")) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_search, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_view, parent, false);
        }
        return new StockViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from items, so rows follow any change made to that list,
        // provided the matching notify call is made.
        return items.size();
    }

    /**
     * Only the shown list changes; the cart keeps its entry. Every row after the removed one moves
     * up by one position, which changes the position findItemIndex compares against.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The item is stored in the cart before it is shown, at the same position that it takes on
     * screen, so cart indexes and positions keep lining up.
     */
    public void insertItem(PItemModel data, int position) {
        ArrayList<PItemModel> stored = cartStore.getItems(context);
        // ArrayList.add(index, value) throws IndexOutOfBoundsException when position is greater
        // than the cart's size, so the cart must already reach that position.
        stored.add(position, data);
        cartStore.saveItems(context, stored);
        items.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * notifyDataSetChanged rebinds every row, and bindItem works the new percentage into each
     * shown rate and amount.
     */
    public void setMarkupPercent(int percent) {
        markupPercent = percent;
        notifyDataSetChanged();
    }

    /**
     * The cast holds because onCreateViewHolder always returns a StockViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((StockViewHolder) holder, position);
    }

    /**
     * Fills one row from items[position] and then attaches fresh listeners. The handlers capture
     * position and item, so they act on the cart entry at that index until the row is bound again.
     */
    public void bindItem(StockViewHolder holder2, final int position) {
        // items must hold only PItemModel instances.
        final PItemModel item = (PItemModel) items.get(position);

        holder2.buttonRow.setWeightSum(2);
        final StockViewHolder finalView = holder2;
        // The watchers from the last bind are detached before any setText below. Otherwise,
        // setting text for the new item on a recycled holder would fire the old item's watchers
        // and overwrite the old item's cart entry.
        holder2.quantityInput.removeTextChangedListener(holder2.quantityWatcher);
        holder2.rateInput.removeTextChangedListener(holder2.rateWatcher);
        holder2.amountText.removeTextChangedListener(holder2.amountWatcher);
        
        // Both parts are trimmed only when both are present. Otherwise the raw values are joined,
        // so a null model shows as the text "null", for example "Bolt (null)".
        if (item.getItemName() != null && !item.getItemName().isEmpty() && item.getItemModel() != null && !item.getItemModel().isEmpty()) {
            holder2.titleText.setText(item.getItemName().trim() + " (" + item.getItemModel().trim() + ")");
        } else {
            holder2.titleText.setText(item.getItemName() + " (" + item.getItemModel() + ")");
        }
        
        if (item.getItemModel() != null && !item.getItemModel().isEmpty()) {
            holder2.subtitleText.setText("" + item.getItemModel());
        } else {
            holder2.subtitleText.setText("N/A");
        }
        
        // A missing or non-numeric stock value gives 0, since Integer.parseInt throws
        // NumberFormatException for null as well, and negatives are clamped to 0. For example,
        // "-3" is shown as 0.
        int availQty = 0;
        try { availQty = Integer.parseInt(item.getItemCurStock()); } catch (NumberFormatException e) {}
        if (availQty < 0) availQty = 0;
        
        // The current date is expected as dd/MM/yyyy and shown as dd-MMM-yyyy followed by " : "
        // and the clamped stock. A date that does not parse is shown as given.
        if (item.getItemCurDate() != null && !item.getItemCurDate().isEmpty()) {
            holder2.dateText.setText(formatDisplayDate(item.getItemCurDate()) + " : " + availQty);
        } else {
            holder2.dateText.setText("N/A");
        }
        
        int soldQty = 0;
        try { soldQty = Integer.parseInt(item.getItemNxtStock()); } catch (NumberFormatException e) {}
        if (soldQty < 0) soldQty = 0;
        
        // The next-stock date is expected as yyyy-MM-dd. "N/A" hides the icon and drops the row's
        // weight sum from 10 to 9, so the remaining children take the icon's share of the width.
        if (item.getItemNxtDate() != null && !item.getItemNxtDate().equalsIgnoreCase("N/A")) {
            holder2.soldText.setText(formatIsoToDisplay(item.getItemNxtDate()) + " : " + soldQty);
            holder2.soldRow.setWeightSum(10);
            holder2.soldIcon.setVisibility(View.VISIBLE);
        } else {
            holder2.soldText.setText("N/A");
            holder2.soldRow.setWeightSum(9);
            holder2.soldIcon.setVisibility(View.GONE);
        }
        
        int returnQty = 0;
        try { returnQty = Integer.parseInt(item.getItemFutStock()); } catch (NumberFormatException e) {}
        if (returnQty < 0) returnQty = 0;
        
        // Same as the sold row, using the future stock and date.
        if (item.getItemFutDate() != null && !item.getItemFutDate().equalsIgnoreCase("N/A")) {
            holder2.returnText.setText(formatIsoToDisplay(item.getItemFutDate()) + " : " + returnQty);
            holder2.returnRow.setWeightSum(10);
            holder2.returnIcon.setVisibility(View.VISIBLE);
        } else {
            holder2.returnText.setText("N/A");
            holder2.returnRow.setWeightSum(9);
            holder2.returnIcon.setVisibility(View.GONE);
        }
        
        // A quantity that does not parse stays 0, so an item with no stored quantity takes the
        // first branch below and shows "0".
        int quantity = 0;
        try { quantity = Integer.parseInt(item.getItemQty()); } catch (NumberFormatException e) {}
        
        // True for any quantity of zero or more. Only a negative stored quantity reaches the "Add"
        // state here.
        if (quantity > 0 || quantity == 0) {
            holder2.buttonRow.setWeightSum(3);
            holder2.minusButton.setVisibility(View.VISIBLE);
            holder2.quantityText.setText("" + quantity);
            holder2.quantityInput.setText("" + quantity);
            // The markup is truncated to a whole number before it is added. For example, rate
            // "250" at 18% gives 45.0, so "295.0"; rate "99" at 5% gives 4.95, truncated to 4, so
            // "103.0".
            String rate = item.getItemSPrice();
            if (isNumeric(item.getItemSPrice())) {
                int gst = (int) (Double.parseDouble(rate) * markupPercent / 100);
                rate = String.valueOf(Double.parseDouble(rate) + gst);
            }
            // The rate box is filled only when the stored price is not null, "null", "0" or "0.0".
            // formatAmount rounds the shown value to a whole number with grouping, so "295.0"
            // appears as "295".
            if (item.getItemSPrice() != null && !item.getItemSPrice().equalsIgnoreCase("null") && !item.getItemSPrice().equalsIgnoreCase("0") && !item.getItemSPrice().equalsIgnoreCase("0.0")) {
                holder2.rateInput.setText("" + formatAmount(rate));
                holder2.rateInput.setSelection(holder2.rateInput.getText().length());
            } else {
                holder2.rateInput.setText("");
            }
            // Amount = marked-up rate × quantity, for example 295.0 × 3 = 885.0, shown as "885". A
            // null rate throws NullPointerException and a non-numeric one throws
            // NumberFormatException; both are caught, and the amount text is then not set.
            try {
                double total = Double.parseDouble(rate) * quantity;
                holder2.amountText.setText("" + formatAmount("" + total));
            } catch (NumberFormatException | NullPointerException e) {}
            holder2.editRow.setVisibility(View.VISIBLE);
        } else {
            // In this branch the stored price is truncated to an int before the markup is added.
            // For example, "99.5" at 10% gives a markup of 9 (from 9.95) and a rate of "108".
            String rate = item.getItemSPrice();
            if (isNumeric(item.getItemSPrice())) {
                int gst = (int) (Double.parseDouble(rate) * markupPercent / 100);
                rate = String.valueOf((int) Double.parseDouble(rate) + gst);
            }
            holder2.buttonRow.setWeightSum(2);
            holder2.minusButton.setVisibility(View.GONE);
            holder2.quantityText.setText("Add");
            holder2.quantityInput.setText("");
            holder2.amountText.setText("");
            holder2.rateInput.setText("" + rate);
            holder2.editRow.setVisibility(View.GONE);
        }
        
        // A long press adds 5 to the row's quantity, or starts at 5 when the row shows "Add". It
        // returns true so the press is consumed and the tap listener does not also fire.
        holder2.itemLabel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mode.equals("0")) {
                    quantityLabel = finalView.quantityText.getText().toString().trim();
                    // Only digits and dots are kept from the rate, so "1,250" becomes "1250"
                    // before it is stored.
                    rateValue = finalView.rateInput.getText().toString().trim().replaceAll("[^.0-9]", "");
                    // "Add" means the item has no cart entry yet, so a new entry is added instead
                    // of updated.
                    if (quantityLabel.equalsIgnoreCase("Add")) {
                        finalView.editRow.setVisibility(View.VISIBLE);
                        finalView.buttonRow.setWeightSum(3);
                        finalView.minusButton.setVisibility(View.VISIBLE);
                        finalView.quantityText.setText("5");
                        finalView.quantityInput.setText("5");
                        PItemModel data = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemDesc_1(), item.getItemCurStock(), rateValue, "5", item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), item.getItemCurDate(), item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                        cartStore.addItem(context, data);
                        stockListener.onLoadStarted();
                    } else if (!quantityLabel.equalsIgnoreCase("Add")) {
                        finalView.editRow.setVisibility(View.VISIBLE);
                        finalView.buttonRow.setWeightSum(3);
                        finalView.minusButton.setVisibility(View.VISIBLE);
                        int newQty = Integer.parseInt(quantityLabel) + 5;
                        finalView.quantityText.setText("" + newQty);
                        finalView.quantityInput.setText("" + newQty);
                        PItemModel data = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemDesc_1(), item.getItemCurStock(), rateValue, "" + newQty, item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), item.getItemCurDate(), item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                        // The cart is written only when the entry at this row's position has this
                        // item's id. When it does not, the row's text still changes but nothing is
                        // saved.
                        if (findItemIndex(item.getItemId(), "" + position) != -1) {
                            cartStore.updateItem(context, data, findItemIndex(item.getItemId(), "" + position));
                            stockListener.onLoadStarted();
                        }
                    }
                } else if (mode.equals("1")) {
                    // Goes on when current stock is anything other than "0", or when next stock is
                    // "0".
                    if (!item.getItemCurStock().equals("0") || item.getItemNxtStock().equals("0")) {
                        quantityLabel = finalView.quantityText.getText().toString().trim();
                        rateValue = finalView.rateInput.getText().toString().trim().replaceAll("[^.0-9]", "");
                        // If the stock does not parse, availableStock keeps whatever value an
                        // earlier press left in this shared field.
                        try { availableStock = Integer.parseInt(item.getItemCurStock()); } catch (NumberFormatException e) {}
                        if (quantityLabel.equalsIgnoreCase("Add")) {
                            finalView.editRow.setVisibility(View.VISIBLE);
                            finalView.buttonRow.setWeightSum(3);
                            finalView.minusButton.setVisibility(View.VISIBLE);
                            // The first long press adds 5 only if at least 5 are in stock.
                            if (availableStock >= 5) {
                                finalView.quantityText.setText("5");
                                finalView.quantityInput.setText("5");
                                PItemModel data = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemDesc_1(), item.getItemCurStock(), rateValue, "5", item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), item.getItemCurDate(), item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                                cartStore.addItem(context, data);
                                stockListener.onLoadStarted();
                            }
                        } else if (!quantityLabel.equalsIgnoreCase("Add")) {
                            finalView.editRow.setVisibility(View.VISIBLE);
                            finalView.buttonRow.setWeightSum(3);
                            finalView.minusButton.setVisibility(View.VISIBLE);
                            int newQty = Integer.parseInt(quantityLabel) + 5;
                            // The +5 is applied only if it stays within stock. For example, with
                            // stock 12, a row showing 5 goes to 10, but a row showing 10 stays at
                            // 10 because 15 > 12.
                            if (newQty <= availableStock) {
                                finalView.quantityText.setText("" + newQty);
                                finalView.quantityInput.setText("" + newQty);
                                PItemModel data = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemDesc_1(), item.getItemCurStock(), rateValue, "" + newQty, item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), item.getItemCurDate(), item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                                if (findItemIndex(item.getItemId(), "" + position) != -1) {
                                    cartStore.updateItem(context, data, findItemIndex(item.getItemId(), "" + position));
                                    stockListener.onLoadStarted();
                                }
                            }
                        }
                    }
                }
                return true;
            }
        });
        
        // A tap adds one. In mode "0", "Add" becomes 1 and any number n becomes n + 1, with no
        // stock check.
        holder2.itemLabel.setOnClickListener(v-> {
                if (mode.equals("0")) {
                    quantityLabel = finalView.quantityText.getText().toString().trim();
                    rateValue = finalView.rateInput.getText().toString().trim().replaceAll("[^.0-9]", "");
                    finalView.editRow.setVisibility(View.VISIBLE);
                    finalView.buttonRow.setWeightSum(3);
                    finalView.minusButton.setVisibility(View.VISIBLE);
                    int newQty = quantityLabel.equalsIgnoreCase("Add") ? 1 : Integer.parseInt(quantityLabel) + 1;
                    finalView.quantityText.setText("" + newQty);
                    finalView.quantityInput.setText("" + newQty);
                    PItemModel data = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemDesc_1(), item.getItemCurStock(), rateValue, "" + newQty, item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), item.getItemCurDate(), item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                    if (findItemIndex(item.getItemId(), "" + position) != -1) {
                        cartStore.updateItem(context, data, findItemIndex(item.getItemId(), "" + position));
                        stockListener.onLoadStarted();
                    }
                } else if (mode.equals("1")) {
                    quantityLabel = finalView.quantityText.getText().toString().trim();
                    rateValue = finalView.rateInput.getText().toString().trim().replaceAll("[^.0-9]", "");
                    try { reservedQty = Integer.parseInt(item.getItemQty()); } catch (NumberFormatException e) {}
                    int stockQty = 0;
                    try { stockQty = Integer.parseInt(item.getItemCurStock()); } catch (NumberFormatException e) {}
                    try { this.soldQty = Integer.parseInt(item.getItemNxtStock()); } catch (NumberFormatException e) {}
                    if (!item.getItemCurStock().equals("0") || item.getItemNxtStock().equals("0")) {
                        finalView.editRow.setVisibility(View.VISIBLE);
                        finalView.buttonRow.setWeightSum(3);
                        finalView.minusButton.setVisibility(View.VISIBLE);
                        int newQty = 0;
                        // "Add" does not parse, so newQty stays 0 here.
                        try { newQty = Integer.parseInt(quantityLabel) + 1; } catch (NumberFormatException e) {}
                        // The +1 is applied only while it fits current stock. For example, with
                        // stock 4, a row at 4 does not change.
                        if (newQty <= stockQty) {
                            finalView.quantityText.setText("" + newQty);
                            finalView.quantityInput.setText("" + newQty);
                            PItemModel data = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemDesc_1(), item.getItemCurStock(), rateValue, "" + newQty, item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), item.getItemCurDate(), item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                            if (findItemIndex(item.getItemId(), "" + position) != -1) {
                                cartStore.updateItem(context, data, findItemIndex(item.getItemId(), "" + position));
                                stockListener.onLoadStarted();
                            }
                        }
                    }
                }
            });
        // Decrements by one. A row showing "0" or "Add" is reset to "Add" and its cart entry is
        // removed. So pressing at 1 leaves "0" with the entry still in the cart, and a second
        // press removes it.
        holder2.minusButton.setOnClickListener(v-> {
                quantityLabel = finalView.quantityText.getText().toString().trim();
                rateValue = finalView.rateInput.getText().toString().trim().replaceAll("[^.0-9]", "");
                if (quantityLabel.equals("0") || quantityLabel.equalsIgnoreCase("Add")) {
                    finalView.editRow.setVisibility(View.GONE);
                    finalView.buttonRow.setWeightSum(2);
                    finalView.minusButton.setVisibility(View.GONE);
                    finalView.quantityText.setText("Add");
                    finalView.quantityInput.setText("");
                    if (findItemIndex(item.getItemId(), "" + position) != -1) {
                        cartStore.removeItem(context, findItemIndex(item.getItemId(), "" + position));
                        stockListener.onLoadFinished();
                    }
                } else {
                    finalView.editRow.setVisibility(View.VISIBLE);
                    int newQty = Integer.parseInt(quantityLabel) - 1;
                    finalView.quantityText.setText("" + newQty);
                    finalView.quantityInput.setText("" + newQty);
                    PItemModel data = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemDesc_1(), item.getItemCurStock(), rateValue, "" + newQty, item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), item.getItemCurDate(), item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                    if (findItemIndex(item.getItemId(), "" + position) != -1) {
                        cartStore.updateItem(context, data, findItemIndex(item.getItemId(), "" + position));
                        stockListener.onLoadStarted();
                    }
                }
            });

        // The image name is appended to a fixed thumbnail base address and loaded into the
        // thumbnail view through Glide.
        String url = item.getItemImage_1();
        Glide.with(context).load("https://portal.example/uploads/thumbnail/" + url).into(holder2.thumbnail);
        
        // The quantity box is enabled in both known modes. Other modes leave it as the recycled
        // view had it.
        if (mode.equals("0")) {
            holder2.quantityInput.setEnabled(true);
        } else if (mode.equals("1")) {
            holder2.quantityInput.setEnabled(true);
        }
        // Added after the bind's own setText calls, so binding does not trigger a save.
        // onTextChanged runs first and copies the input into quantityText. afterTextChanged then
        // reads quantityText and saves it, and the tap, long-press and minus handlers also reach
        // this save when they set quantityInput.
        holder2.quantityInput.addTextChangedListener(holder2.quantityWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only digits and dots are kept, and an empty quantity is saved as "0".
                quantityLabel = finalView.quantityText.getText().toString().trim().replaceAll("[^.0-9]", "");
                rateValue = finalView.rateInput.getText().toString().trim().replaceAll("[^.0-9]", "");
                if (quantityLabel.isEmpty()) quantityLabel = "0";
                PItemModel data = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemDesc_1(), item.getItemCurStock(), "" + rateValue, "" + quantityLabel, item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), item.getItemCurDate(), item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                if (findItemIndex(item.getItemId(), "" + position) != -1) {
                    cartStore.updateItem(context, data, findItemIndex(item.getItemId(), "" + position));
                    stockListener.onLoadStarted();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                double dq = 0, dr = 0, tot = 0;
                qtyText = finalView.quantityInput.getText().toString().trim();
                rateText = finalView.rateInput.getText().toString().trim();
                // A lone "." is replaced by "0". That setText calls this watcher again, nested
                // inside the current call.
                if (qtyText.equals(".")) finalView.quantityInput.setText("0");
                // Only digits are kept from the quantity for the amount. When there are none,
                // quantityText shows "0".
                if (qtyText.replaceAll("[^0-9]", "").length() > 0) {
                    try { dq = Double.parseDouble(qtyText.replaceAll("[^0-9]", "")); } catch (NumberFormatException e) {}
                    finalView.quantityText.setText("" + qtyText);
                } else {
                    finalView.quantityText.setText("0");
                }
                // The rate keeps digits and dots, so "1,250.50" parses as 1250.5.
                if (rateText.replaceAll("[^.0-9]", "").length() > 0) {
                    try { dr = Double.parseDouble(rateText.replaceAll("[^.0-9]", "")); } catch (NumberFormatException e) {}
                }
                // The amount is rounded to a whole number, for example 3 × 99.5 = 298.5, which
                // Math.round makes 299. Setting amountText also fires amountWatcher, which saves
                // the row.
                if (qtyText.replaceAll("[^0-9]", "").length() != 0) {
                    tot = dq * dr;
                    finalView.amountText.setText(formatAmount("" + Math.round(tot)));
                } else {
                    finalView.amountText.setText("");
                }
                // In mode "1", a quantity above current stock shows a toast and clears the box.
                // For example, typing 12 with stock 10 clears it, and the nested call that follows
                // sets quantityText to "0" and empties the amount.
                if (mode.equals("1")) {
                    int q = 0, stock = 0;
                    try { q = Integer.parseInt(finalView.quantityText.getText().toString().trim()); } catch (NumberFormatException e) {}
                    try { stock = Integer.parseInt(item.getItemCurStock()); } catch (NumberFormatException e) {}
                    if (q > stock) {
                        Toast.makeText(context, "" + q + " piece of item not available.", Toast.LENGTH_SHORT).show();
                        finalView.quantityInput.setText("");
                    }
                }
            }
        });
        // A rate change only recomputes the amount. The save happens in amountWatcher, which fires
        // when amountText is set here.
        holder2.rateInput.addTextChangedListener(holder2.rateWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                double dq = 0, dr = 0, tot = 0;
                qtyText = finalView.quantityInput.getText().toString().trim();
                rateText = finalView.rateInput.getText().toString().trim();
                if (rateText.equals(".")) {
                    finalView.rateInput.setText("0.0");
                    finalView.rateInput.setSelection(finalView.rateInput.getText().length());
                }
                if (qtyText.replaceAll("[^0-9]", "").length() > 0) {
                    // Unlike the quantity watcher, dots are kept here, so a quantity of "2.5"
                    // counts as 2.5.
                    try { dq = Double.parseDouble(qtyText.replaceAll("[^.0-9]", "")); } catch (NumberFormatException e) {}
                }
                if (rateText.replaceAll("[^.0-9]", "").length() > 0) {
                    try { dr = Double.parseDouble(rateText.replaceAll("[^.0-9]", "")); } catch (NumberFormatException e) {}
                }
                // The amount is cleared when the rate has no digits or dots, even if a quantity is
                // present.
                if (rateText.replaceAll("[^.0-9]", "").length() != 0) {
                    tot = dq * dr;
                    finalView.amountText.setText(formatAmount("" + Math.round(tot)));
                } else {
                    finalView.amountText.setText("");
                }
            }
        });
        // Saves the row's current rate and quantity whenever the amount text changes. The quantity
        // keeps digits only, so an empty box is saved as "" here, while quantityWatcher saves it
        // as "0".
        holder2.amountText.addTextChangedListener(holder2.amountWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String rate = finalView.rateInput.getText().toString().trim().replaceAll("[^.0-9]", "");
                String qty = finalView.quantityInput.getText().toString().trim().replaceAll("[^0-9]", "");
                PItemModel data = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemDesc_1(), item.getItemCurStock(), rate, qty, item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), item.getItemCurDate(), item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                // The entry must match this item at this position, and the position must be within
                // the shown list.
                if (findItemIndex(item.getItemId(), "" + position) != -1 && position != -1 && position >= 0 && position < items.size()) {
                    cartStore.updateItem(context, data, findItemIndex(item.getItemId(), "" + position));
                    stockListener.onLoadStarted();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        // Returns false, reporting the long press as not consumed.
        holder2.detailsLayout.setOnLongClickListener(v->{
                showDetailSheet(item.getItemId(), item.getItemName(), item.getItemModel(), item.getItemCurDate(), item.getItemCurStock(), item.getItemNxtDate(), item.getItemNxtStock(), item.getItemFutDate(), item.getItemFutStock());
                return false;
            });
        // The pager consumes all touches; the detector has no gesture callbacks of its own
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {});
        holder2.imagePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        // The pager gets an adapter only when the item has images. setAdapter(null) clears images
        // left by a recycled row.
        if (item.getItemImageList() != null && item.getItemImageList().size() > 0) {
            // Each page is turned about the Y axis by -50 degrees per page of offset, so a page
            // half off screen (0.5) is turned -25 degrees.
            holder2.imagePager.setPageTransformer(false, (view, position1)-> view.setRotationY(position1 * -50));
            holder2.pagerTabs.setupWithViewPager(holder2.imagePager, true);
            VPagerAdapter adapter = new VPagerAdapter(context, item.getItemImageList());
            holder2.imagePager.setAdapter(adapter);
        } else {
            holder2.imagePager.setAdapter(null);
        }
        // The panel is expanded only when there are images to show in it.
        holder2.thumbnail.setOnClickListener(v-> {
            if (item.getItemImageList() != null && item.getItemImageList().size() > 0) {
                expandLayout(finalView.hiddenPanel, finalView.colorBar, finalView.detailPanel);
            }
        });
        // Acts only when there is a real next date. With next stock "0", or with the row quantity
        // below current stock (for example 3 against 10), a toast is shown. Otherwise the picker
        // opens at the next date. "Add" does not parse and counts as 0 here.
        holder2.soldRow.setOnClickListener(v->{
                if (item.getItemNxtDate() != null && !item.getItemNxtDate().isEmpty() && !item.getItemNxtDate().equalsIgnoreCase("N/A")) {
                    quantityLabel = finalView.quantityText.getText().toString().trim();
                    rateValue = finalView.rateInput.getText().toString().trim().replaceAll("[^.0-9]", "");
                    int q = 0, s = 0;
                    try { q = Integer.parseInt(quantityLabel); } catch (NumberFormatException e) {}
                    try { s = Integer.parseInt(item.getItemCurStock()); } catch (NumberFormatException e) {}
                    String date = item.getItemNxtDate();
                    if (item.getItemNxtStock().equals("0")) {
                        String msg = item.getItemNxtStock() + " stock available on " + formatIsoToDisplay(item.getItemNxtDate());
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    } else if (q < s) {
                        String msg = item.getItemCurStock() + " stock available on " + formatDisplayDate(item.getItemCurDate());
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    } else {
                        // formatIsoDate turns the yyyy-MM-dd value into the dd/MM/yyyy form that
                        // showDatePicker parses.
                        showDatePicker(formatIsoDate(date), item, rateValue, quantityLabel, "" + position);
                    }
                }
            });
        // Same rules as the sold row, using the future stock and date.
        holder2.returnRow.setOnClickListener(v->{
                if (item.getItemFutDate() != null && !item.getItemFutDate().isEmpty() && !item.getItemFutDate().equalsIgnoreCase("N/A")) {
                    quantityLabel = finalView.quantityText.getText().toString().trim();
                    rateValue = finalView.rateInput.getText().toString().trim().replaceAll("[^.0-9]", "");
                    int q = 0, s = 0;
                    try { q = Integer.parseInt(quantityLabel); } catch (NumberFormatException e) {}
                    try { s = Integer.parseInt(item.getItemCurStock()); } catch (NumberFormatException e) {}
                    String date = item.getItemFutDate();
                    if (item.getItemFutStock().equals("0")) {
                        String msg = item.getItemFutStock() + " stock available on " + formatIsoToDisplay(item.getItemFutDate());
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    } else if (q < s) {
                        String msg = item.getItemCurStock() + " stock available on " + formatDisplayDate(item.getItemCurDate());
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    } else {
                        showDatePicker(formatIsoDate(date), item, rateValue, quantityLabel, "" + position);
                    }
                }
            });
        // The info button needs both last quantity and last date to be non-null. The click handler
        // below also requires them to be non-empty.
        if (item.getItemLastQty() != null && item.getItemLastDate() != null) {
            holder2.infoButton.setVisibility(View.VISIBLE);
        } else {
            holder2.infoButton.setVisibility(View.GONE);
        }
        // The notice shows only when the alert status is exactly "display". formatLongDate expects
        // the last date as dd/MM/yyyy and shows it as given if it does not parse.
        if (item.getItemAlertStatus() != null && item.getItemAlertStatus().equals("display") && item.getItemLastQty() != null && item.getItemLastDate() != null) {
            holder2.noticeRow.setVisibility(View.VISIBLE);
            holder2.noticeText.setText(item.getItemLastQty() + " Piece of the item is not available on " + formatLongDate(item.getItemLastDate()));
        } else {
            holder2.noticeRow.setVisibility(View.GONE);
            holder2.noticeText.setText("");
        }
        holder2.infoButton.setOnClickListener(v->{
                if (item.getItemLastQty() != null && !item.getItemLastQty().isEmpty() && item.getItemLastDate() != null && !item.getItemLastDate().isEmpty()) {
                    showInfoPopup(holder2.rootLayout, item.getItemLastQty(), item.getItemLastDate(), item.getItemColor());
                }
            });
        // Hides the notice only until the next bind, which sets its visibility again from the
        // item.
        holder2.dismissButton.setOnClickListener(v->holder2.noticeRow.setVisibility(View.GONE));
    }
    /**
     * Shows the hidden panel with a fade and hides the detail panel. It also lowers the colour
     * bar's weight sum from the holder's starting 3 to 2, so its children fill more of the bar.
     */
    private void expandLayout(LinearLayout hiddenPanel, LinearLayout colorBar, LinearLayout detailPanel) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);

        hiddenPanel.setVisibility(View.VISIBLE);
        hiddenPanel.startAnimation(animation);
        colorBar.setWeightSum(2f);
        detailPanel.setVisibility(View.GONE);
    }
    /**
     * Shows a progress dialog and requests a JSON array for the product and orgId. Each object
     * becomes a Transaction; an object missing any key throws JSONException and is skipped. The
     * list is then sorted with Transaction's own ordering and given to a TransactionAdapter. On
     * error the dialog is only dismissed, so the list and header stay as they were.
     */
    private void loadHistory(String productId, final RecyclerView historyList, final LinearLayout historyHeader) {
        final ProgressDialog loading = new ProgressDialog(context);
        loading.setMessage("Please Wait...");
        loading.show();
        final List transactions = new ArrayList();
        String url = "https://portal.example/api/product_bs_history.php?pid=" + productId + "&org_id=" + orgId;
        Request request = new JsonArrayRequest(url, response -> {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        Transaction data = new Transaction();
                        data.setQuantity(jsonObject.getString("qty"));
                        data.setDate(jsonObject.getString("date"));
                        data.setClientName(jsonObject.getString("client_name"));
                        data.setOrderedBy(jsonObject.getString("orderby"));
                        jsonObject.getString("pi_suffix");
                        // The PI number is pi_id alone, or pi_id and pi_suffix joined by "-". For
                        // example, "120" and "B" give "120-B".
                        if (jsonObject.getString("pi_suffix").isEmpty()) {
                            data.setPiNumber(jsonObject.getString("pi_id"));
                        } else {
                            data.setPiNumber(jsonObject.getString("pi_id") + "-" + jsonObject.getString("pi_suffix"));
                        }
                        data.setType(jsonObject.getString("type"));
                        transactions.add(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                loading.dismiss();
                Collections.sort(transactions);
                historyList.setAdapter(new TransactionAdapter(context, historyList, transactions));
                if (transactions.size() > 0) {
                    // The header is shown only when at least one entry parsed.
                    historyHeader.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, not GONE, so an empty history keeps its space in the layout.
                    historyHeader.setVisibility(View.INVISIBLE);
                }
                loading.dismiss();
        }, error -> loading.dismiss());
        // Both the timeout and the retry count are fixed at 50000, and retry() rethrows the error.
        request.setRetryPolicy(new RetryPolicy() {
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
        // The request is queued on the queue NetworkUtils returns for this context.
        NetworkUtils.requestQueue(context).add(request);
    }
    /**
     * Callers pass the model number as modelNo and the item date as stockDate (see the long-press
     * in bindItem), which is why stockDate is formatted as a date.
     */
    public void showDetailSheet(String productId, String title, String modelNo, String stockDate, String stock, String soldDate, String soldQty, String returnDate, String returnQty) {
        // The sheet is built fresh on each call from its own layout, so nothing is kept between
        // openings except the itemList field.
        View view = View.inflate(context, R.layout.view_sheet_detail, null);
        LinearLayout soldRow = view.findViewById(R.id.soldLayout);
        LinearLayout returnRow = view.findViewById(R.id.returnLayout);
        TextView titleView = view.findViewById(R.id.sheetTitle);
        TextView modelView = view.findViewById(R.id.desc);
        TextView stockDateView = view.findViewById(R.id.category);
        TextView stockView = view.findViewById(R.id.stock);
        TextView soldDateView = view.findViewById(R.id.soldDate);
        TextView soldQtyView = view.findViewById(R.id.soldQty);
        TextView returnDateView = view.findViewById(R.id.returnDate);
        TextView returnQtyView = view.findViewById(R.id.returnQty);
        LinearLayout historyHeader = view.findViewById(R.id.colorLayout);
        // The itemList field is replaced here, so it always points at the list in the most
        // recently opened sheet.
        itemList = view.findViewById(R.id.itemList);
        itemList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        itemList.setLayoutManager(layoutManager);
        
        if (modelNo != null && !modelNo.isEmpty()) {
            titleView.setText(title + " (" + modelNo + ")");
        } else {
            titleView.setText(title);
        }
        
        modelView.setText(modelNo);
        // A null stock date leaves the field empty. Any other value is shown as dd-MMM-yyyy, or as
        // given if it does not parse.
        stockDateView.setText(stockDate == null ? null : formatDisplayDate(stockDate));
        stockView.setText(stock);
        // The sold and return rows follow the same "N/A" rule as the row in bindItem. Their dates
        // are expected as yyyy-MM-dd.
        if (soldDate != null && !soldDate.equalsIgnoreCase("N/A")) {
            soldRow.setVisibility(View.VISIBLE);
        } else {
            soldRow.setVisibility(View.GONE);
        }
        soldDateView.setText(soldDate == null ? null : formatIsoToDisplay(soldDate));
        soldQtyView.setText(soldQty);
        if (returnDate != null && !returnDate.equalsIgnoreCase("N/A")) {
            returnRow.setVisibility(View.VISIBLE);
        } else {
            returnRow.setVisibility(View.GONE);
        }
        returnDateView.setText(returnDate == null ? null : formatIsoToDisplay(returnDate));
        returnQtyView.setText(returnQty);
        // The history request starts before the sheet is shown, and the list is filled when the
        // response arrives.
        loadHistory(productId, itemList, historyHeader);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.SheetDialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.show();
        bottomSheetDialog.setOnDismissListener(dialog->bottomSheetDialog.dismiss());
    }

    /**
     * The date is dd/MM/yyyy. It is both where the picker starts and the earliest day it allows.
     * rateValue and quantityLabel are saved with the picked date, exactly as they were read when
     * the row was clicked.
     */
    private void showDatePicker(String date, PItemModel item, String rateValue, String quantityLabel, String position) {
        Date dDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try { dDate = sdf.parse(date); } catch (ParseException e) { e.printStackTrace(); }
        Calendar minDate = Calendar.getInstance();
        minDate.setTime(dDate);
        int year = minDate.get(Calendar.YEAR);
        int month = minDate.get(Calendar.MONTH);
        int day = minDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at 0, so 1 is added before padding. For example, day 5
                // and month index 2 give "05/03/" followed by the year.
                monthOfYear = monthOfYear + 1;
                if (dayOfMonth < 10) { dayText = "0" + dayOfMonth; } else { dayText = "" + dayOfMonth; }
                if (monthOfYear < 10) { monthText = "0" + monthOfYear; } else { monthText = "" + monthOfYear; }
                yearText = "" + year;
                String dt = dayText + "/" + monthText + "/" + yearText;
                // The picked date replaces the item's date field, which is the slot where other
                // builders pass item.getItemCurDate().
                PItemModel data = new PItemModel(item.getItemId(), item.getItemModel(), item.getItemCode(), item.getItemImage_1(), item.getItemName(), item.getItemDesc_1(), item.getItemCurStock(), rateValue, quantityLabel, item.getItemColor(), item.getItemNxtStock(), item.getItemNxtDate(), dt, item.getItemFutStock(), item.getItemFutDate(), item.getDealer_P(), item.getAgency_P(), item.getGeneral_P(), item.getOffer_P(), item.getItemImageList());
                // The save and the listener call happen only when the cart entry at this position
                // still has this item's id.
                if (findItemIndex(item.getItemId(), "" + position) != -1) {
                    cartStore.updateItem(context, data, findItemIndex(item.getItemId(), "" + position));
                    itemUpdater.onEntrySaved(item.getItemId(), position, dt);
                }
            }
        }, year, month, day);
        // Dates before the given date cannot be picked
        datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        datePickerDialog.show();
    }
    /**
     * Builds a popup that shows the quantity, the date or dates, and a coloured bar, then shows it
     * near the top right after 100 ms. The row's screen bounds are read when this method is
     * called, not when the popup appears.
     */
    private void showInfoPopup(RelativeLayout layout, String qty, String date, String statusColor) {
        final PopupWindow popUp1 = new PopupWindow(context);
        View layout1 = View.inflate(context, R.layout.view_field_information, null);
        popUp1.setContentView(layout1);
        popUp1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popUp1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popUp1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUp1.setTouchable(true);
        popUp1.setFocusable(true);
        popUp1.setOutsideTouchable(false);
        final Rect positionRect1 = getViewBounds(layout);
        popUp1.setAnimationStyle(R.style.PopupAnimationRight);
        // The Handler is tied to the calling thread's Looper. The popup is skipped if the activity
        // is finishing by the time the delay ends.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            activity.runOnUiThread(() -> {
                if (!activity.isFinishing()) {
                    // The popup hugs the top-right corner, 10 px below the bottom edge of the row
                    // on screen.
                    popUp1.showAtLocation(layout1, Gravity.TOP | Gravity.RIGHT, 0, positionRect1.bottom + 10);
                }
            });
        }, 100);
        TextView message = layout1.findViewById(R.id.message);
        TextView timeSlot = layout1.findViewById(R.id.timeSlot);
        message.setText(qty);
        // A date holding "|" is treated as two dd/MM/yyyy dates, and each half is formatted and
        // joined again with " | ".
        if (date.contains("|")) {
            String[] split = date.split("\\|");
            String date1 = split[0].trim();
            String date2 = split[1].trim();
            timeSlot.setText(formatLongDate(date1) + " | " + formatLongDate(date2));
        } else {
            timeSlot.setText(formatLongDate(date));
        }
        LinearLayout colorLayout = layout1.findViewById(R.id.colorLayout);
        // "green" and "orange" match in any letter case. Any other value gives red.
        if (statusColor.equalsIgnoreCase("green")) {
            colorLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
        } else if (statusColor.equalsIgnoreCase("orange")) {
            colorLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.orange));
        } else {
            colorLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        }
        popUp1.setOnDismissListener(() -> popUp1.dismiss());
    }
    /**
     * Returns the view's bounds in screen coordinates, or null for a null view. For example, a
     * 600×120 view at (40, 300) gives left 40, top 300, right 640 and bottom 420, so the popup's y
     * offset is 430.
     */
    private static Rect getViewBounds(View view) {
        if (view == null) { return null; }
        int[] pos = new int[2];
        try { view.getLocationOnScreen(pos); } catch (NullPointerException e) { return null; }
        Rect rect = new Rect();
        rect.left = pos[0];
        rect.top = pos[1];
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }

    /**
     * Converts dd/MM/yyyy to dd-MMM-yyyy. Month names follow the default locale, and input that
     * does not parse is returned unchanged. SimpleDateFormat is lenient by default, so an
     * out-of-range day rolls into the next month. A null date is not caught, so callers check for
     * null first.
     */
    public static String formatDisplayDate(String date) {
        Date d = null;
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        try { d = sdf1.parse(date); } catch (ParseException e) { e.printStackTrace(); }
        if (d != null) { return sdf.format(d); } else { return date; }
    }
    /**
     * Same as formatDisplayDate, but the output separates the parts with spaces (dd MMM yyyy).
     */
    private static String formatLongDate(String date) {
        Date d = null;
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        try { d = sdf1.parse(date); } catch (ParseException e) { e.printStackTrace(); }
        if (d != null) { return sdf.format(d); } else { return date; }
    }
    /**
     * Converts yyyy-MM-dd to dd/MM/yyyy, the form that showDatePicker and formatDisplayDate parse.
     */
    private static String formatIsoDate(String date) {
        Date d = null;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try { d = sdf1.parse(date); } catch (ParseException e) { e.printStackTrace(); }
        if (d != null) { return sdf.format(d); } else { return date; }
    }
    /**
     * Converts yyyy-MM-dd to dd-MMM-yyyy, the same display form that formatDisplayDate produces
     * from dd/MM/yyyy.
     */
    public static String formatIsoToDisplay(String date) {
        Date d = null;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        try { d = sdf1.parse(date); } catch (ParseException e) { e.printStackTrace(); }
        if (d != null) { return sdf.format(d); } else { return date; }
    }
    /**
     * True for anything Double.parseDouble accepts after trimming, such as "12.5", "1e3" or "NaN".
     * False for null, blank or other text.
     */
    public static boolean isNumeric(String strNum) {
        if (strNum == null || strNum.trim().isEmpty()) {
            return false;
        }
        try {
            Double.parseDouble(strNum.trim());
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
    /**
     * No fraction digits are kept, and Java uses the last grouping interval, so values are grouped
     * in threes. For example, "1234567.6" becomes "1,234,568", with the separator following the
     * default locale. Text that is not a number is returned unchanged.
     */
    private static String formatAmount(String amount) {
        try {
            amount = new DecimalFormat("#,##,###").format(Double.valueOf(amount));
        } catch (NumberFormatException e) {}
        return amount;
    }
    // Index of the stored cart entry for this product, matched only when it sits at the given position; -1 otherwise
    private int findItemIndex(String productId, String position) {
        // The cart is read only when its preferences file exists and its "item" value is
        // non-empty. Otherwise the list stays empty and the result is -1.
        List cartItems = new ArrayList();
        ItemStorage cartStorage = new ItemStorage();
        int index = -1;
        String itemPath = context.getApplicationInfo().dataDir + "/shared_prefs/Item.xml";
        File f = new File(itemPath);
        if (f.exists() && !context.getSharedPreferences("Item", Context.MODE_PRIVATE).getString("item", "").isEmpty()) {
            cartItems = cartStorage.getItems(context);
        }
        // For example, with cart [A, B, A], id A at position "2" gives 2, while position "1" gives
        // -1 because that entry is B.
        for (int i = 0; i < cartItems.size(); i++) {
            if (((PItemModel) cartItems.get(i)).getItemId().equals(productId)) {
                if (String.valueOf(i).equals(position)) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Looks up every view of a row once. The three watcher fields keep the listeners bindItem
     * attached, so the next bind can detach them.
     */
    public static class StockViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageButton returnIcon, soldIcon, infoButton;
        ViewPager imagePager;
        LinearLayout detailsLayout, buttonRow, editRow, colorBar, hiddenPanel, detailPanel, soldRow, noticeRow, returnRow;
        ImageView thumbnail;
        TextView titleText, subtitleText, itemLabel, minusButton, quantityText, amountText, dateText,
        returnText, soldText, noticeText;
        View divider;

        EditText quantityInput;
        EditText rateInput;
        TabLayout pagerTabs;
        Button dismissButton;
        TextWatcher quantityWatcher, rateWatcher, amountWatcher;

        StockViewHolder(View v) {
            super(v);
            rootLayout = v.findViewById(R.id.rootLayout);
            detailsLayout = v.findViewById(R.id.detailsLayout);
            buttonRow = v.findViewById(R.id.buttonRow);
            thumbnail = v.findViewById(R.id.thumbnail);
            titleText = v.findViewById(R.id.brand);
            subtitleText = v.findViewById(R.id.title);
            itemLabel = v.findViewById(R.id.item_label);
            minusButton = v.findViewById(R.id.minus);
            quantityText = v.findViewById(R.id.quantity);
            divider = v.findViewById(R.id.divider);
            editRow = v.findViewById(R.id.editRow);
            quantityInput = v.findViewById(R.id.quantityInput);
            amountText = v.findViewById(R.id.amont);
            rateInput = v.findViewById(R.id.rateInput);
            colorBar = v.findViewById(R.id.colorLayout);
            hiddenPanel = v.findViewById(R.id.hiddenPanel);
            detailPanel = v.findViewById(R.id.detailPanel);
            imagePager = v.findViewById(R.id.imagePager);
            pagerTabs = v.findViewById(R.id.pagerTabs);
            // Each holder starts collapsed. This runs only when the holder is created, not on each
            // bind, so a row expanded by expandLayout stays expanded when its holder is reused.
            hiddenPanel.setVisibility(View.GONE);
            colorBar.setWeightSum(3f);
            detailPanel.setVisibility(View.VISIBLE);
            dateText = v.findViewById(R.id.dateText);
            soldRow = v.findViewById(R.id.soldRow);
            soldText = v.findViewById(R.id.soldText);
            soldIcon = v.findViewById(R.id.soldIcon);
            returnRow = v.findViewById(R.id.returnRow);
            returnText = v.findViewById(R.id.returnText);
            returnIcon = v.findViewById(R.id.returnIcon);
            noticeRow = v.findViewById(R.id.noticeRow);
            infoButton = v.findViewById(R.id.infoButton);
            noticeText = v.findViewById(R.id.noticeText);
            dismissButton = v.findViewById(R.id.dismissButton);
        }
    }
}
