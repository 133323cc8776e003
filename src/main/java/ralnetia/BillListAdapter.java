/*
 * Shows a list of bills in a RecyclerView, with a progress row wherever the list holds null, and
 * asks a listener for more rows when the user scrolls to the end. Each bill row has options: view
 * and edit open other screens, duplicate goes to the Refresh callback, and delete or book/unbook
 * post a Volley request after a confirm dialog. A successful request triggers callback.onRefresh.
 * The organisation and user ids come once from the "teraSession" preferences. The "pidata"
 * preferences supply the highlighted bill key and the list-wide typePI, which sets the row labels
 * and the deleted look. The loading flag blocks further load-more calls until resetLoading is
 * called.
 */
package ralnetia;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import com.talvaza.crestfitnessapp.quotation.Refresh;

import com.talvaza.crestfitnessapp.quotation.model.BillItem;

import app.ids.AnimIds;
import app.ids.BoolIds;
import app.ids.LayoutIds;
import app.ids.StyleIds;
import app.ids.WidgetIds;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.bill.activity.VBill;
import com.talvaza.crestfitnessapp.quotation.editquotation.EBill;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.NetworkUtils;

public class BillListAdapter extends RecyclerView.Adapter {

    private static final String BookBillUrl = "https://billing.example/api/book_unbook_pi.php";
    private static final String DeleteBillUrl = "https://billing.example/api/delete_bill.php";

    /**
     * Holds BillItem rows or null. getItemViewType renders a null element as the progress row, and
     * onBindViewHolder casts every other element to BillItem.
     */
    private final List items;
    final Context context;
    /**
     * type is saved to the "pidata" preferences under "type" when a row's edit option is tapped.
     */
    private final String type, source;
    /**
     * Receives onRefresh after a successful delete or booking change, and onDuplicate with the
     * bill id after a confirmed duplicate.
     */
    final Refresh callback;

    /**
     * Becomes true once load-more fires and stays true until resetLoading, so further scrolling
     * does not call onLoadMore again while a page is pending.
     */
    private boolean loading;

    private final int viewTypeItem = 0;
    private final int viewTypeProgress = 1;
    private final int viewTypeFooter = 1;

    /**
     * Both are refreshed from the layout manager on every scroll event.
     */
    private int totalItemCount, lastVisiblePos;

    private LoadMoreListener loadMoreListener;
    /**
     * Read from session preferences in the constructor, empty when absent. The delete request
     * sends orgId and the booking request sends userId.
     */
    String orgId = "", userId = "";

    public BillListAdapter(Context context, List items, Refresh callback, String type, String source, final RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.callback = callback;
        this.source = source;
        // The RecyclerView must already have a LinearLayoutManager; any other manager fails this
        // cast.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = layoutManager.getItemCount();
                lastVisiblePos = layoutManager.findLastVisibleItemPosition();

                // Load more when the list is scrolled near its end
                if (!loading && totalItemCount <= (lastVisiblePos + 1)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    loading = true;

                }
            }
        });
        // Read only here, so a session change after the adapter is built is not picked up.
        SharedPreferences sharedPreferences = context.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        orgId = sharedPreferences.getString("orgId", "");
        userId = sharedPreferences.getString("uId", "");
    }

    /**
     * action is the confirmed button label. The server's msg is toasted whether or not error is
     * set, and the list refreshes only when error is false. A network failure dismisses the dialog
     * with a message; an unparseable body only dismisses it.
     */
    final void setBookingStatus(String id, final String action) {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("Please wait...");
        progress.show();

        Uri.Builder builder = Uri.parse(BookBillUrl).buildUpon();
        builder.appendQueryParameter("pino", id);
        // The confirmed label is sent lowercased, so "Book" becomes "book" and "UnBook" becomes
        // "unbook".
        builder.appendQueryParameter("type", action.toLowerCase());
        builder.appendQueryParameter("user_id", userId);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BookBillUrl, response -> {
            progress.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Both getters throw JSONException for a missing or wrongly typed key. Because
                // error is read before msg, a body without msg shows no toast and no refresh.
                boolean error = jsonObject.getBoolean("error");
                String msg = jsonObject.getString("msg");
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                if (!error) {
                    callback.onRefresh();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progress.dismiss();
            Toast.makeText(context, "Could not update the bill", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as the form-encoded body of the POST.
                Map<String, String> params = new HashMap<String, String>();
                params.put("pino", id);
                params.put("type", action.toLowerCase());
                params.put("user_id", userId);
                return params;
            }
        };

        NetworkUtils.requestQueue(context).add(stringRequest);
    }

    public static String formatDate(String date) {
        // Turns a yyyy-MM-dd string into dd-MMM-yyyy, with the month abbreviated in the default
        // locale. Text that does not parse is returned unchanged after the stack trace is printed.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date dateD = null;
        try {
            dateD = originalFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dateD != null) {
            return targetFormat.format(dateD);
        }
        return date;
    }

    /**
     * Any successful response refreshes the list without inspecting its body. A network failure
     * dismisses the dialog with a message.
     */
    final void deleteBill(final String id) {

        final ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("Deleting");
        progress.show();
        Uri.Builder builder = Uri.parse(DeleteBillUrl).buildUpon();
        builder.appendQueryParameter("delete", id);
        builder.appendQueryParameter("org_id", orgId);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, DeleteBillUrl, response -> {
            progress.dismiss();
            callback.onRefresh();
        }, error -> {
            progress.dismiss();
            Toast.makeText(context, "Could not delete the bill", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The bill id goes under "delete" along with the organisation id from the session.
                Map<String, String> params = new HashMap<String, String>();
                params.put("delete", id);
                params.put("org_id", orgId);
                return params;
            }

        };
        NetworkUtils.requestQueue(context).add(stringRequest);
    }

    /**
     * The highest position animated so far. Starting at -1 lets position 0 animate, and rows
     * scrolled back into view are not animated again.
     */
    private int lastAnimatedPosition = -1;

    private void animateEntry(View view, int position) {
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, AnimIds.itemEnter);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    /* Format amount */
    private static String formatAmount(String amount) {
        try {
            double parsedAmount = Double.valueOf(amount);
            // DecimalFormat applies only the last grouping interval, three digits here, and shows
            // no fraction. So "1234567.0" gives "1,234,567", and fractions are rounded half-even
            // to whole units.
            DecimalFormat formatter = new DecimalFormat("#,##,###");
            return formatter.format(parsedAmount);
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * Finds every row view once when a row is inflated, so each rebind reuses the same references.
     */
    public static class BillViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root, detailsLayout;
        TextView titleText, customerNameText, customerMobileText, deliveryDateText, piItemsText,
                customerAddressText, actionText, customerCityText, gymAreaText, generatedByText;
        LinearLayout optionsLayout, editLayout, duplicateLayout, viewLayout, deleteLayout, bookLayout;
        TextView bookText;

        public BillViewHolder(View itemView) {
            super(itemView);

            root = (LinearLayout) itemView.findViewById(WidgetIds.rootLayout);
            detailsLayout = (LinearLayout) itemView.findViewById(WidgetIds.detailsLayout);
            titleText = (TextView) itemView.findViewById(WidgetIds.titleText);
            customerNameText = (TextView) itemView.findViewById(WidgetIds.customerNameText);
            customerMobileText = (TextView) itemView.findViewById(WidgetIds.customerMobileText);
            deliveryDateText = (TextView) itemView.findViewById(WidgetIds.deliveryDateText);
            piItemsText = (TextView) itemView.findViewById(WidgetIds.piItemsText);
            customerAddressText = (TextView) itemView.findViewById(WidgetIds.customerAddressText);
            actionText = (TextView) itemView.findViewById(WidgetIds.actionText);
            customerCityText = (TextView) itemView.findViewById(WidgetIds.customerCityText);
            gymAreaText = (TextView) itemView.findViewById(WidgetIds.gymAreaText);
            generatedByText = (TextView) itemView.findViewById(WidgetIds.generatedByText);

            //Options
            optionsLayout = (LinearLayout) itemView.findViewById(WidgetIds.optionsLayout);
            editLayout = (LinearLayout) itemView.findViewById(WidgetIds.editLayout);
            duplicateLayout = (LinearLayout) itemView.findViewById(WidgetIds.duplicateLayout);
            viewLayout = (LinearLayout) itemView.findViewById(WidgetIds.viewLayout);
            deleteLayout = (LinearLayout) itemView.findViewById(WidgetIds.deleteLayout);
            bookLayout = (LinearLayout) itemView.findViewById(WidgetIds.bookLayout);
            bookText = (TextView) itemView.findViewById(WidgetIds.bookText);
        }
    }

    /**
     * Holder for the row shown in place of a null list element while more bills load.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(WidgetIds.progressBar);
        }
    }

    /**
     * Called from the scroll listener at most once between calls to resetLoading.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Re-enables load-more; call it once the requested page has been handled.
     */
    public void resetLoading() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks for a view type in that case.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks the loading placeholder, normally appended while a page is fetched.
        if (items.get(position) == null) {
            return viewTypeProgress;
        } else {
            return viewTypeItem;
        }
    }

    /**
     * A shared scratch field that holds the total of the most recently bound row.
     */
    double piAmount = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Runs before the holder type is checked, so progress rows animate as well.
        animateEntry(holder.itemView, position);

        if (holder instanceof BillViewHolder) {
            final BillViewHolder billHolder = (BillViewHolder) holder;
            final BillItem item = (BillItem) items.get(position);
            // "key" is written by the edit option, so the last edited bill is raised and
            // recoloured when the list is bound again.
            String key = context.getSharedPreferences("pidata", Context.MODE_PRIVATE).getString("key", "");

            if (key.equals(item.getBillId())) {
                billHolder.root.setElevation(100.0f);
                billHolder.root.setBackgroundColor(context.getColor(BoolIds.selectedBackground));
            } else {
                billHolder.root.setElevation(0.0f);
                billHolder.root.setBackgroundColor(context.getColor(BoolIds.defaultBackground));
            }

            // typePI is one stored value for the whole list, so every row gets the same book label
            // and deleted state.
            final String piType = context.getSharedPreferences("pidata", Context.MODE_PRIVATE).getString("typePI", "");

            // Only "unbook" (any case) shows Book; every other value, including an empty one,
            // shows UnBook.
            if (piType.equalsIgnoreCase("unbook")) {
                billHolder.bookText.setText("Book");
            } else {
                billHolder.bookText.setText("UnBook");
            }

            // For deleted bills the row is dimmed, all option layouts are hidden, and the action
            // label becomes Restore.
            if (piType.equalsIgnoreCase("deleted")) {
                billHolder.root.setAlpha(0.4f);
                billHolder.duplicateLayout.setVisibility(View.GONE);
                billHolder.editLayout.setVisibility(View.GONE);
                billHolder.viewLayout.setVisibility(View.GONE);
                billHolder.deleteLayout.setVisibility(View.GONE);
                billHolder.bookLayout.setVisibility(View.GONE);
                billHolder.actionText.setText("Restore");
            } else {
                billHolder.duplicateLayout.setVisibility(View.VISIBLE);
                billHolder.editLayout.setVisibility(View.VISIBLE);
                billHolder.actionText.setText("View");
            }

            // getBillQNumber and getBillSuffix must be non-null, since both are trimmed. "PI12"
            // with revision "3" gives "PI12-v3".
            String piNumber = item.getBillQNumber().trim();
            String rev = "v" + item.getBillSuffix().trim();
            billHolder.titleText.setText(piNumber + "-" + rev);

            // A non-empty name is uppercased; otherwise the raw value is shown, which prints
            // "null" for a null name.
            if (item.getBillToName() != null && !item.getBillToName().isEmpty()) {
                billHolder.customerNameText.setText("Customer Name : " + item.getBillToName().toUpperCase());
            } else {
                billHolder.customerNameText.setText("Customer Name : " + item.getBillToName());
            }

            billHolder.customerMobileText.setText("Customer Mobile : " + item.getBillToMobile());
            billHolder.deliveryDateText.setText("Delivery Date : " + formatDate(item.getBillDelDate()));
            try {
                // An unparseable total shows as 0.
                piAmount = Double.parseDouble(item.getBillTotal());
            } catch (NumberFormatException e) {
                piAmount = 0;
            }
            // The double goes back through text: a total of "1500" becomes 1500.0, then "1500.0",
            // and formatAmount prints "1,500".
            billHolder.piItemsText.setText("PI Items : " + item.getBillTItems() + ", PI Amount : " + formatAmount(piAmount + ""));
            billHolder.customerAddressText.setText("Customer Address : " + item.getBillToAddress());
            billHolder.customerCityText.setText("Customer City : " + item.getBillToCity());
            billHolder.gymAreaText.setText("Gym Area : " + item.getBillToGymArea());

            // A missing, empty or literal "null" creator clears the line.
            if (item.getBillLBy() == null || item.getBillLBy().equalsIgnoreCase("null") || item.getBillLBy().isEmpty()) {
                billHolder.generatedByText.setText("");
            } else {
                // The creator with user id "16" is shown as Admin; any other creator's name is
                // shown with "Mr. " removed.
                if (item.getBillUId().equalsIgnoreCase("16")) {
                    billHolder.generatedByText.setText("Generated By : Admin");
                } else {
                    billHolder.generatedByText.setText("Generated By : " + item.getBillLBy().replace("Mr. ", ""));
                }
            }

            billHolder.viewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice follows the label set during binding: "View" opens VBill with the
                    // bill id, and "Restore" only shows a toast.
                    if (billHolder.actionText.getText().toString().equalsIgnoreCase("View")) {
                        Intent intent = new Intent(context, VBill.class);
                        intent.putExtra("billId", item.getBillId());
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            billHolder.duplicateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context, StyleIds.alertDialogTheme).setTitle("Duplicate Bill").setMessage("Do you want to duplicate bill of " + item.getBillQNumber() + " ?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The copy itself is left to the callback, which gets only the bill
                            // id.
                            callback.onDuplicate(item.getBillId());
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).setCancelable(false).show();
                    // AlertDialog creates its buttons only once the dialog is shown, so their
                    // colours are set after show().
                    Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    positiveButton.setTextColor(context.getResources().getColor(BoolIds.dialogButtonText));

                    Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    negativeButton.setTextColor(context.getResources().getColor(BoolIds.dialogButtonText));
                }
            });

            billHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving the id as "key" makes this row the highlighted one on the next bind,
                    // and "type" is saved with it.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("pidata", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("key", item.getBillId());
                    editor.putString("type", type);
                    editor.apply();

                    Intent intent = new Intent(context, EBill.class);
                    intent.putExtra("billId", item.getBillId());
                    context.startActivity(intent);
                }
            });

            billHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context, StyleIds.alertDialogTheme).setTitle("Delete Bill!").setMessage("Do you want to delete bill of " + item.getBillQNumber() + " ?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Runs only after the user confirms with Yes; deleteBill refreshes the
                            // list through the callback on success.
                            deleteBill(item.getBillId());
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).setCancelable(false).show();
                    Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    positiveButton.setTextColor(context.getResources().getColor(BoolIds.dialogButtonText));

                    Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    negativeButton.setTextColor(context.getResources().getColor(BoolIds.dialogButtonText));
                }
            });

            billHolder.bookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same rule as bookText, so the dialog and the request match the
                    // label the user tapped.
                    String btnText = "";
                    if (piType.equalsIgnoreCase("unbook")) {
                        btnText = "Book";
                    } else {
                        btnText = "UnBook";
                    }

                    // The inner listener can only capture a final copy of the label, which becomes
                    // the request's action.
                    final String btnText1 = btnText;
                    AlertDialog alertDialog = new AlertDialog.Builder(context, StyleIds.alertDialogTheme).setTitle(btnText + " Bill!").setMessage("Do you want to " + btnText + " bill of " + item.getBillQNumber() + " ?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setBookingStatus(item.getBillId(), btnText1);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).setCancelable(false).show();
                    Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    positiveButton.setTextColor(context.getResources().getColor(BoolIds.dialogButtonText));

                    Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    negativeButton.setTextColor(context.getResources().getColor(BoolIds.dialogButtonText));
                }
            });
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
            // The bar shows indeterminate progress, since the remaining count is unknown.
            progressHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType: 0 inflates a bill row and 1 inflates the progress
        // row.
        if (viewType == viewTypeItem) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(LayoutIds.billItem, viewGroup, false);
            return new BillViewHolder(v);
        } else if (viewType == viewTypeProgress) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(LayoutIds.progressItem, viewGroup, false);
            return new ProgressViewHolder(v);
        } else {
            return null;
        }
    }
}
