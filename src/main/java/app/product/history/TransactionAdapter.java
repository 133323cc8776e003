/*
 * Shows Transaction records in a RecyclerView, with a null list element standing for a progress
 * row. getItemViewType picks the item or loading type per position, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder fills the row's text and colors it by
 * whether the record's type is "bill". The static helpers toTitleCase and formatDate tidy names
 * and dates for display.
 */
package app.product.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.ids.BoolIds;
import app.ids.LayoutIds;
import app.ids.WidgetIds;

/**
 * Adapts an entry model collection to an entry list view.
 */
public class TransactionAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final int viewTypeItem = 0;
    private final int viewTypeLoading = 1;
    private final int viewTypeFooter = 1;

    /**
     * The caller's list is kept by reference, so later changes to it are seen here; elements are
     * Transaction objects or null progress placeholders, and the list itself may be null.
     */
    private final List items;
    private boolean loading;
    private int totalItemCount, lastVisibleItem;

    /**
     * Looks up each row's child views once, when the holder is created, so binding only sets text
     * and color.
     */
    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rowLayout;
        TextView quantityView;
        TextView clientNameView;
        TextView billDateView;
        TextView otherDateView;
        TextView orderedByView;
        TextView piNumberView;

        public TransactionViewHolder(View view) {
            super(view);
            rowLayout = (LinearLayout)view.findViewById(WidgetIds.rowLayout);
            billDateView =  (TextView) view.findViewById(WidgetIds.billDate);
            otherDateView =  (TextView) view.findViewById(WidgetIds.otherDate);
            quantityView =  (TextView) view.findViewById(WidgetIds.title);
            clientNameView =  (TextView) view.findViewById(WidgetIds.amount);
            orderedByView =  (TextView) view.findViewById(WidgetIds.description);
            piNumberView =  (TextView) view.findViewById(WidgetIds.status);
        }
    }

    public TransactionAdapter(Context context, RecyclerView recyclerView, List items) {
        this.items = items;
        this.context = context;
        // Needs a LinearLayoutManager already set on the RecyclerView: another manager type throws
        // ClassCastException here, and a missing one leaves layoutManager null so onScrolled
        // throws.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (!loading) {
                    if (totalItemCount <= lastVisibleItem + 1) {
                        loading = true;
                    }
                }
            }
        });
    }

    /**
     * Lower-cases the input in the default locale, then upper-cases the first letter of each
     * space-separated word. Example: "JOHN  smith" splits into "john", "", "smith"; the empty
     * token is skipped, giving "John Smith", so runs of spaces collapse to one. A null input
     * throws NullPointerException at toLowerCase.
     */
    public static String toTitleCase(String input) {
        input = input.toLowerCase();
        String[] strArray = input.split(" ");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strArray.length; i++) {
            String token = strArray[i];
            // A space goes before a word only when it is not the first token, so input that starts
            // with spaces keeps one leading space, while trailing spaces vanish because split
            // drops trailing empty strings.
            if (i > 0 && token.length() > 0) {
                builder.append(" ");
            }
            // Consecutive spaces leave empty tokens that have nothing to capitalize
            if (token.length() == 0) {
                continue;
            }
            String cap = token.substring(0, 1).toUpperCase() + token.substring(1);
            builder.append(cap);
        }
        return builder.toString();
    }

    /**
     * Turns yyyy-MM-dd text into dd-MMM-yyyy with the month abbreviated in the default locale;
     * text that cannot be parsed comes back unchanged. New formatters are built on each call
     * because SimpleDateFormat keeps mutable state and can't be shared across threads.
     */
    public static String formatDate(String inputDate) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newsf = new SimpleDateFormat("dd-MMM-yyyy");
        Date parsedDate = null;
        try {
            // parse reads from the start and ignores trailing text, so a value with a time after
            // the date still converts; lenient parsing rolls out-of-range fields over instead of
            // failing.
            parsedDate = sdf.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (parsedDate != null) {
            inputDate = newsf.format(parsedDate);
        }
        return inputDate;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is shown.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks a progress row; position must lie within the list.
        return items.get(position) == null ? viewTypeLoading : viewTypeItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TransactionViewHolder) {
            // Only positions with non-null elements get this holder type, so the element here is
            // non-null and must be a Transaction for the cast.
            Transaction item = (Transaction) items.get(position);
            TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
            // type must be non-null; only the exact, case-sensitive "bill" takes this branch, and
            // any other value, "Bill" included, is shown as a non-bill row.
            if (item.getType().equals("bill")) {
                transactionViewHolder.billDateView.setText(formatDate(item.getDate()));
                // Holders are recycled, so both branches reset the unused date column and the
                // background to stop a previous row's values showing.
                transactionViewHolder.otherDateView.setText("");
                transactionViewHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, BoolIds.billRow));
            } else {
                transactionViewHolder.otherDateView.setText(formatDate(item.getDate()));
                transactionViewHolder.billDateView.setText("");
                transactionViewHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, BoolIds.otherRow));
            }
            transactionViewHolder.quantityView.setText(item.getQuantity());
            transactionViewHolder.clientNameView.setText(item.getClientName());
            // Null or empty orderedBy values are skipped, since toTitleCase cannot take null.
            if(item.getOrderedBy() != null && !item.getOrderedBy().isEmpty()) {
                transactionViewHolder.orderedByView.setText(toTitleCase(item.getOrderedBy()));
            } else {
                transactionViewHolder.orderedByView.setText("");
            }
            transactionViewHolder.piNumberView.setText(item.getPiNumber());
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The progress row needs no data; it only switches the bar to indeterminate.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.transactionItem, viewGroup, false);
            viewHolder = new TransactionViewHolder(view);
        } else if (viewType == viewTypeLoading) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.loadingItem, viewGroup, false);
            viewHolder = new LoadingViewHolder(view);
        }
        // Stays null for any view type other than item or loading, neither of which
        // getItemViewType returns.
        return viewHolder;
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(WidgetIds.progressBar);
        }
    }

    public interface LoadMoreListener {
    }
}
