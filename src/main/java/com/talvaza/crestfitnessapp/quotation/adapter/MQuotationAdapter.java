/*
 * Shows bill records as RecyclerView rows, treating each null list entry as a loading footer, and
 * asks for the next page when scrolling reaches the end. Each row formats the record's fields and
 * wires four actions. View opens VBill. Edit records the bill in the pidata preferences and opens
 * EBill. Duplicate asks for confirmation and hands the id to Refresh.onDuplicate. Delete asks,
 * posts the id with the session orgId, then calls Refresh.onRefresh. The pidata values key and
 * typePI, read on every bind, pick the highlighted row and switch rows into a restore mode. For
 * paging, the caller must append rows and then call setLoaded.
 */
package com.talvaza.crestfitnessapp.quotation.adapter;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.bill.activity.VBill;
import com.talvaza.crestfitnessapp.quotation.Refresh;
import com.talvaza.crestfitnessapp.quotation.editquotation.EBill;
import com.talvaza.crestfitnessapp.quotation.model.BillItem;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.NetworkUtils;

/**
 * Keeps a reference to the caller's list rather than a copy, and reads it on every count and bind,
 * so the caller must notify the adapter after changing that list.
 */
public class MQuotationAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates the row layout for
     * 0 and the progress layout for 1.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * How many positions before the end count as reaching it. With 1, loading starts once the last
     * row is visible: with 10 rows and last visible index 9, 10 <= 9 + 1 triggers.
     */
    private final int visibleThreshold = 1;
    private final Context mContext;
    private final List<BillItem> mArryList;
    /**
     * Scratch value for the row total, overwritten on each bind before it is formatted.
     */
    double tAmt = 0.00;
    private final String mType;
    private final String fType;
    private final Refresh mRefresh;
    /**
     * Set true when a page request fires and cleared only by setLoaded, so onScrolled asks for at
     * most one page at a time.
     */
    private boolean isLoading;
    private OnLoadMoreListener loadMoreListener;
    private int lastVisibleItem, totalItemCount;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    /**
     * Organization id read once from the session preferences in the constructor and sent with
     * delete requests; empty when none is stored.
     */
    String orgId = "";

    /**
     * Keeps the given list and callbacks, attaches the paging scroll listener to the RecyclerView
     * and loads the organization id.
     */
    public MQuotationAdapter(final Context mContext, List<BillItem> mArrayList, Refresh mRefresh, String mType, String fType, RecyclerView mRecyclerView) {
        this.mContext = mContext;
        this.mArryList = mArrayList;
        this.mType = mType;
        this.mRefresh = mRefresh;
        this.fType = fType;

        // The listener relies on a LinearLayoutManager, so the RecyclerView must have one set
        // before this adapter is built; a missing manager surfaces as an AssertionError on the
        // first scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (linearLayoutManager == null) {
                    throw new AssertionError();
                }

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // isLoading is set even when no listener is attached, so paging stays blocked
                // until setLoaded is called.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });

        SharedPreferences sharedPref = mContext.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        orgId = sharedPref.getString("orgId", "");

    }

    /**
     * Returns null for any other view type; getItemViewType only ever yields the two codes handled
     * here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_mquotation, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading_2, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The entry animation runs for every holder type, including the loading footer.
        setAnimation(holder.itemView, position);
        if (holder instanceof MyViewHolder) {


            MyViewHolder myViewHolder = (MyViewHolder) holder;

            BillItem rowItem = mArryList.get(position);


            // Read on each bind so the highlight and mode follow the latest preference values
            // whenever the list is rebound; the edit action below writes the key.
            SharedPreferences prefs_pi = mContext.getSharedPreferences("pidata", Context.MODE_PRIVATE);

            String lKey = "";
            lKey = prefs_pi.getString("key", "");

            // Marks the bill last opened for editing, since the edit action stores its id under
            // key.
            if (lKey.equals(rowItem.getBillId())) {
                myViewHolder.linHeader.setElevation(100);
                myViewHolder.linHeader.setBackgroundColor(mContext.getColor(R.color.shadow));
            } else {
                myViewHolder.linHeader.setElevation(0);
                myViewHolder.linHeader.setBackgroundColor(mContext.getColor(R.color.White));
            }

            String lPITypeNew = "";
            lPITypeNew = prefs_pi.getString("typePI", "");

            // In the deleted listing the row is dimmed, the duplicate, edit, view and delete
            // buttons are hidden, and the view label becomes Restore; the view handler below keys
            // off that label.
            if (lPITypeNew.equalsIgnoreCase("deleted")) {

                myViewHolder.linHeader.setAlpha((float) 0.4);
                myViewHolder.lin_duplicate.setVisibility(View.GONE);
                myViewHolder.lin_edit.setVisibility(View.GONE);
                myViewHolder.lin_view.setVisibility(View.GONE);
                myViewHolder.lin_delete.setVisibility(View.GONE);
                myViewHolder.tv_view.setText("Restore");

            } else {

                myViewHolder.lin_duplicate.setVisibility(View.VISIBLE);
                myViewHolder.lin_edit.setVisibility(View.VISIBLE);
                myViewHolder.tv_view.setText("View");

            }


            String qNo = "";
            String qSuffix = "";

            // The title joins number and suffix: number Q12 with suffix 3 becomes Q12-v3, with
            // surrounding spaces trimmed from both parts.
            qNo = rowItem.getBillQNumber().trim();
            qSuffix = "v" + rowItem.getBillSuffix().trim();

            myViewHolder.quoHistLine_1.setText(qNo + "-" + qSuffix);

            // Uppercases a non-empty name; a null or empty name is appended unchanged.
            if (rowItem.getBillToName() != null && !rowItem.getBillToName().isEmpty()) {
                myViewHolder.quoHistLine_2.setText("Customer Name : " + rowItem.getBillToName().toUpperCase());
            } else {
                myViewHolder.quoHistLine_2.setText("Customer Name : " + rowItem.getBillToName());
            }

            myViewHolder.quoHistLine_3.setText("Customer Mobile : " + rowItem.getBillToMobile());
            myViewHolder.quoHistLine_4.setText("Delivery Date : " + changeGDateDateFormat(rowItem.getBillDelDate()));

            // A total that does not parse as a number is shown as 0.
            try {
                tAmt = Double.parseDouble(rowItem.getBillTotal());
            } catch (NumberFormatException e) {
                tAmt = 0.00;
            }

            myViewHolder.quoHistLine_5.setText("PI Items : " + rowItem.getBillTItems() + ", PI Amount : " + sudeshFormatValue("" + tAmt));
            myViewHolder.quoHistLine_6.setText("Customer Address : " + rowItem.getBillToAddress());
            myViewHolder.quoHistLine_7.setText("Customer City : " + rowItem.getBillToCity());
            myViewHolder.quoHistLine_8.setText("Gym Area : " + rowItem.getBillToGymArea());

            // The author line is filled only when the value is present and not the literal text
            // null. Otherwise it is cleared, so a recycled row shows no author from another bill.
            if (rowItem.getBillLBy() != null && !rowItem.getBillLBy().equalsIgnoreCase("null") && !rowItem.getBillLBy().isEmpty()) {

                // Bills generated by user id 16 are shown as generated by the admin
                if (rowItem.getBillUId().equalsIgnoreCase("16")) {
                    myViewHolder.quoHistLine_9.setText("Generated By : Admin");
                } else {
                    // Removes the Mr. prefix wherever it appears in the name.
                    myViewHolder.quoHistLine_9.setText("Generated By : " + rowItem.getBillLBy().replace("Mr. ", ""));
                }

            } else {
                myViewHolder.quoHistLine_9.setText("");
            }

            myViewHolder.linMain.setOnClickListener(v -> {


            });

            // Returning true consumes the long press so no click follows it.
            myViewHolder.linMain.setOnLongClickListener(v -> {

                Toast.makeText(mContext, "Coming Soon", Toast.LENGTH_SHORT).show();

                return true;
            });

            myViewHolder.lin_view.setOnClickListener((v) -> {


                // The label set during bind decides the action: View opens the bill screen with
                // its id, and any other label, such as Restore, only shows a notice.
                if (myViewHolder.tv_view.getText().toString().equalsIgnoreCase("View")) {


                    Intent vIntent = new Intent(mContext, VBill.class);
                    vIntent.putExtra("billId", rowItem.getBillId());
                    mContext.startActivity(vIntent);


                } else {

                    Toast.makeText(mContext, "Coming Soon", Toast.LENGTH_SHORT).show();

                }


            });

            myViewHolder.lin_duplicate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Not cancelable, so back or an outside tap cannot dismiss it; the user must
                    // pick Yes or No.
                    AlertDialog alert = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme)
                            .setTitle("Duplicate Bill")
                            .setMessage("Do you want to duplicate bill of " + rowItem.getBillQNumber() + " ?")
                            .setPositiveButton("Yes", (dialog, which) -> {


                                // Duplication itself is left to the Refresh implementation, which
                                // receives only the bill id.
                                mRefresh.onDuplicate(rowItem.getBillId());

                            })
                            .setNegativeButton("No", (dialog, which) -> {
                            })
                            .setCancelable(false)
                            .show();
                    // The dialog's buttons exist only after show(), so their colors are set here
                    // rather than on the builder.
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.Black));
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.Black));

                }
            });

            myViewHolder.lin_edit.setOnClickListener((v) -> {

                SharedPreferences piPreferences = mContext.getSharedPreferences("pidata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = piPreferences.edit();
                // Storing the id under key makes the next bind highlight this row, and type
                // records this adapter's mType. apply writes to disk in the background, but the
                // in-memory value is readable at once.
                editor.putString("key", rowItem.getBillId());
                editor.putString("type", mType);
                editor.apply();

                Intent vIntent = new Intent(mContext, EBill.class);
                vIntent.putExtra("billId", rowItem.getBillId());
                mContext.startActivity(vIntent);


            });

            myViewHolder.lin_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog alert = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme)
                            .setTitle("Delete Bill!")
                            .setMessage("Do you want to delete bill of " + rowItem.getBillQNumber() + " ?")
                            .setPositiveButton("Yes", (dialog, which) -> {


                                // Nothing is removed locally; the row disappears only when the
                                // success callback reloads the list.
                                deleteBill(rowItem.getBillId());


                            })
                            .setNegativeButton("No", (dialog, which) -> {
                            })
                            .setCancelable(false)
                            .show();
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.Black));
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.Black));

                }
            });


        } else if (holder instanceof LoadingViewHolder) {

            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);

        }


    }

    /**
     * Posts the bill id and orgId as form fields built in getParams. A success reloads the list
     * through the Refresh callback. An error dismisses the dialog and shows a message, and the list is left as it
     * was.
     */
    private void deleteBill(String billId) {

        // The progress dialog stays up until either callback dismisses it.
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Deleting");
        pd.show();

        String url = "https://billing.example/api/delete_bill.php";

        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("delete", billId);
        builder.appendQueryParameter("org_id", orgId);

        // The body comes from getParams, so delete and org_id travel as POST form fields. The
        // response text is not inspected: any successful reply is treated as a completed delete.
        StringRequest stringRequest =
                new StringRequest(Request.Method.POST, "https://billing.example/api/delete_bill.php",
                        response -> {

                            pd.dismiss();
                            mRefresh.onRefresh();

                        },
                        error -> {
                            pd.dismiss();
                            Toast.makeText(mContext, "Could not delete the bill", Toast.LENGTH_SHORT).show();
                        }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("delete", billId);
                        map.put("org_id", orgId);

                        return map;
                    }
                };

        // Volley delivers both callbacks on the main thread, where dismissing the dialog and
        // showing a toast are allowed.
        NetworkUtils.requestQueue(mContext).add(stringRequest);

    }


    /**
     * Should be set before scrolling starts; a scroll that reaches the end with no listener still
     * sets isLoading.
     */
    public void setLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.loadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder the caller adds while the next page loads.
        return mArryList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mArryList == null) ? 0 : mArryList.size();
    }

    /**
     * Call once the new page has been appended so that the next end-of-list scroll can request
     * another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    private void setAnimation(View viewToAnimate, int position) {

        // Only rows beyond the furthest position reached so far animate, so scrolling back up
        // shows rows without replaying the animation.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.item_animation_open);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    /**
     * Turns yyyy-MM-dd text into dd-MMM-yyyy, with the month abbreviation from the default locale.
     * Text that does not parse is returned unchanged. Parsing reads only a leading date, so
     * trailing text such as a time is ignored.
     */
    public static String changeGDateDateFormat(String stTempDate) {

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


    /**
     * Formats a numeric string with grouping separators and no decimals, and returns non-numeric
     * text unchanged. DecimalFormat keeps a single grouping size taken from the last group, so
     * this pattern groups by threes: 1234567.0 gives 1,234,567. Fractions round half-even, so 2.5
     * gives 2.
     */
    private static String sudeshFormatValue(String data) {

        try {
            DecimalFormat myFormatter = new DecimalFormat("#,##,###");
            return myFormatter.format(Double.valueOf(data));
        } catch (NumberFormatException e) {
            return data;
        }
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linHeader, linMain, bttm_layout;
        TextView quoHistLine_1, quoHistLine_2, quoHistLine_3, quoHistLine_4, quoHistLine_5, quoHistLine_6, tv_view, quoHistLine_7, quoHistLine_8, quoHistLine_9;
        LinearLayout lin_edit, lin_duplicate, lin_view, lin_delete;

        public MyViewHolder(View parent) {
            super(parent);

            linHeader = parent.findViewById(R.id.lin_header);
            linMain = parent.findViewById(R.id.lin_main);
            quoHistLine_1 = parent.findViewById(R.id.quo_hist_line_1);
            quoHistLine_2 = parent.findViewById(R.id.quo_hist_line_2);
            quoHistLine_3 = parent.findViewById(R.id.quo_hist_line_3);
            quoHistLine_4 = parent.findViewById(R.id.quo_hist_line_4);
            quoHistLine_5 = parent.findViewById(R.id.quo_hist_line_5);
            quoHistLine_6 = parent.findViewById(R.id.quo_hist_line_6);
            tv_view = parent.findViewById(R.id.tv_view);
            quoHistLine_7 = parent.findViewById(R.id.quo_hist_line_7);
            quoHistLine_8 = parent.findViewById(R.id.quo_hist_line_8);
            quoHistLine_9 = parent.findViewById(R.id.quo_hist_line_9);
            bttm_layout = parent.findViewById(R.id.bttm_layout);
            lin_edit = parent.findViewById(R.id.lin_edit);
            lin_duplicate = parent.findViewById(R.id.lin_duplicate);
            lin_view = parent.findViewById(R.id.lin_view);
            lin_delete = parent.findViewById(R.id.lin_delete);

        }
    }

    /**
     * Footer row that shows only a spinner, set indeterminate on bind.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Implemented by the screen that fetches the next page, and called from the scroll listener
     * when the end is reached.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
