/*
 * Shows dashboard cards in a RecyclerView, each with a DashboardItem's title, icon and value.
 * Whole-number values are shortened by formatCount into forms like 1.5k. Tapping a card branches
 * on its displayed title: it opens the catalogue or pricing screen, shows a ten-digit phone dialog
 * that leads to CustomerDetailsActivity, or otherwise saves the title in the "Quotation"
 * preferences and opens MQuotationl with it. The context field is set at construction and replaced
 * by each new ItemHolder with its view's context, and the dialog and every startActivity call use
 * it.
 */
package app.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.DimenIds;
import app.ids.LayoutIds;
import app.ids.StyleIds;
import app.ids.WidgetIds;

import com.talvaza.crestfitnessapp.customerdetails.activity.CustomerDetailsActivity;
import com.talvaza.crestfitnessapp.product_catelogue.activity.ProductCatelog;
import com.talvaza.crestfitnessapp.product_price.activity.ProductPriceActivity;
import com.talvaza.crestfitnessapp.quotation.activity.MQuotationl;

import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class DashboardAdapter extends RecyclerView.Adapter {
    /**
     * Keys are powers of 1000 mapped to their suffix. floorEntry picks the largest key not above a
     * value, so 1,500,000 maps to 1,000,000 and "M".
     */
    private static final NavigableMap SUFFIXES = new TreeMap();

    static {
        SUFFIXES.put(1000L, "k");
        SUFFIXES.put(1000000L, "M");
        SUFFIXES.put(1000000000L, "G");
        SUFFIXES.put(1000000000000L, "T");
        SUFFIXES.put(1000000000000000L, "P");
        SUFFIXES.put(1000000000000000000L, "E");
    }

    private final List items;
    private Context context;

    public DashboardAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The result truncates and never rounds, keeping one decimal only below ten units. 1500 gives
     * "1.5k", 1999 gives "1.9k" and 2000 gives "2k". 12345 gives truncated 123, so it becomes
     * 123/10 and "12k". Long.MIN_VALUE ends as "-9.2E".
     */
    public static String formatCount (long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry e = (Map.Entry) SUFFIXES.floorEntry(value);
        Long divideBy = (Long) e.getKey();
        String suffix = (String) e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // truncated counts tenths of the unit, so a decimal shows only when it is under 100 and
        // not a multiple of 10.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Builds a full-width dialog on a transparent window, with the Next row starting in the
     * inactive style. Next proceeds only when the field holds exactly ten characters: it dismisses
     * the dialog and passes the text as the "Number" extra. Otherwise it shows a toast.
     */
    public void showPhoneDialog(){
        final Dialog showPhoneDialog = new Dialog(context);
        showPhoneDialog.setContentView(LayoutIds.phoneDialog);
        showPhoneDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        showPhoneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showPhoneDialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;
        final LinearLayout linearLayoutNext = (LinearLayout) showPhoneDialog.findViewById(WidgetIds.nextButton);
        final EditText editTextPhoneNumber = (EditText) showPhoneDialog.findViewById(WidgetIds.phoneNumberInput);
        final TextView txtNext = (TextView) showPhoneDialog.findViewById(WidgetIds.nextText);
        linearLayoutNext.setBackgroundResource(DimenIds.buttonInactive);
        txtNext.setTextColor(Color.WHITE);
        linearLayoutNext.setOnClickListener(v -> {
            if (editTextPhoneNumber.getText().length() == 10){
                showPhoneDialog.dismiss();
                Intent intent = new Intent(context, CustomerDetailsActivity.class);
                intent.putExtra("Number", editTextPhoneNumber.getText().toString());
                context.startActivity(intent);
            }else {
                Toast.makeText(context,"Invalid Phone Number",Toast.LENGTH_SHORT).show();
            }
        });

        // Both hooks run the same length check. beforeTextChanged sees the text before the edit,
        // so the style left on screen is the one afterTextChanged sets from the final text.
        editTextPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                if (editTextPhoneNumber.getText().length() == 10){
                    linearLayoutNext.setBackgroundResource(DimenIds.buttonActive);
                    txtNext.setTextColor(Color.BLACK);
                }
                else {
                    linearLayoutNext.setBackgroundResource(DimenIds.buttonInactive);
                    txtNext.setTextColor(Color.WHITE);
                }

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (editTextPhoneNumber.getText().length() == 10) {
                    linearLayoutNext.setBackgroundResource(DimenIds.buttonActive);
                    txtNext.setTextColor(Color.BLACK);
                }else {
                    linearLayoutNext.setBackgroundResource(DimenIds.buttonInactive);
                    txtNext.setTextColor(Color.WHITE);
                }

            }
        });

        showPhoneDialog.show();
    }

    public void bindItem(ItemHolder holder, int position) {
        DashboardItem item = (DashboardItem) items.get(position);
        holder.titleView.setText(item.getTitle());

        // The value is shown as given unless it is a plain decimal number such as "-12" or
        // "2500.75". Such numbers lose any fraction before formatting, so "2500.75" becomes 2500
        // and then "2.5k".
        if (item.getValue().equalsIgnoreCase("NA")) {
            holder.valueView.setText(item.getValue());
        } else if (item.getValue().equals("") || !item.getValue().matches("-?\\d+(\\.\\d+)?")) {
            holder.valueView.setText(item.getValue());
        } else {
            String[] value = item.getValue().split("\\.", 2);
            long number = Long.parseLong(value[0]);
            holder.valueView.setText(formatCount(number));
        }

        holder.iconView.setImageResource(item.getIconRes());

        // Routing reads the title currently shown in the holder, compared ignoring case. Any title
        // other than the three named ones is taken as a quotation model name.
        holder.cardView.setOnClickListener(v -> {
            if (holder.titleView.getText().toString().equalsIgnoreCase("Product Catalogue")) {
                context.startActivity(new Intent(context, ProductCatelog.class));
            } else if (holder.titleView.getText().toString().equalsIgnoreCase("Product Pricing")) {
                context.startActivity(new Intent(context, ProductPriceActivity.class));
            } else if (holder.titleView.getText().toString().equalsIgnoreCase("Customer Details")) {
                showPhoneDialog();
            } else {
                // The title is stored under "quotation" in the private "Quotation" file and also
                // sent as the "modelName" extra. apply() updates memory at once and writes to disk
                // in the background.
                SharedPreferences sharedPreferences = context.getSharedPreferences("Quotation", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("quotation", holder.titleView.getText().toString());
                editor.apply();
                Intent intent = new Intent(context, MQuotationl.class);
                intent.putExtra("modelName", holder.titleView.getText().toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.dashboardItem, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ItemHolder.
        bindItem((DashboardAdapter.ItemHolder) holder, position);
    }

    /**
     * Declared as an inner class so its constructor can reach the adapter's context field.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView iconView;
        public TextView titleView, valueView;
        LinearLayout rowLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            // Replaces the adapter's context with this view's, so later dialogs and activity
            // starts use the context of the most recently created holder.
            context = itemView.getContext();
            titleView = itemView.findViewById(WidgetIds.itemTitle);
            valueView = itemView.findViewById(WidgetIds.itemValue);
            iconView = itemView.findViewById(WidgetIds.itemIcon);
            cardView = itemView.findViewById(WidgetIds.itemCard);
            rowLayout = itemView.findViewById(WidgetIds.itemLayout);
        }
    }
}
