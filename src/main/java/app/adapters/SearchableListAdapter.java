package app.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.talvaza.crestfitnessapp.add_customer.CliModel;

import app.ids.LayoutIds;
import app.ids.WidgetIds;

/**
 * Adapter to manage the items of a RecyclerView and allow highlight the search parameter
 */
public class SearchableListAdapter extends RecyclerView.Adapter {

    private final List items;
    private final ItemListener listener;

    /**
     * A null element in items is drawn as a loader row; any other element is drawn as an item row.
     */
    private final int itemType = 0;
    private final int loaderType = 1;
    private final int footerType = 1;

    private int totalItemCount;
    private int lastVisible;
    private boolean loading;
    String query;

    /**
     * Constructor
     *
     * @param context Android Context
     * @param items List of items
     * @param recyclerView The RecyclerView that will be used by the adapter
     * @param query The string to highlight
     * @param listener Listener to handle selected items
     */
    public SearchableListAdapter(Context context, List items, RecyclerView recyclerView, String query, ItemListener listener) {
        this.items = items;
        this.listener = listener;
        this.query = query;

        // The RecyclerView must already have a LinearLayoutManager, or this cast throws.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                SearchableListAdapter.this.totalItemCount = layoutManager.getItemCount();
                SearchableListAdapter.this.lastVisible = layoutManager.findLastVisibleItemPosition();
                // loading turns true once at most one item lies past the last visible one, e.g. 20
                // items with position 19 visible gives 20 - 19 = 1. Nothing in this class sets it
                // back to false.
                if (!SearchableListAdapter.this.loading && SearchableListAdapter.this.totalItemCount - SearchableListAdapter.this.lastVisible <= 1) {
                    SearchableListAdapter.this.loading = true;
                }
            }
        });
    }

    /**
     * Highlights the matches in the view according to the search query
     *
     * @param text String to find results
     * @param view TextView to be modified by the highlight
     */
    private void highlightMatch(String text, TextView view) {
        if (query.length() > 0 && text.length() > 0) {
            // This overwrites the query field itself, so every later bind uses the trimmed,
            // lowercased query.
            query = query.trim().toLowerCase();
            text = text.trim().toLowerCase();
            // Matching ignores case and only the first occurrence is coloured. The span offsets
            // come from the trimmed text, which matches the view because callers set
            // already-trimmed text.
            if (text.contains(query)) {
                int indexOfQuery = text.indexOf(query);
                int indexOfQueryEnd = indexOfQuery + query.length();
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(view.getText());
                spannable.setSpan(new ForegroundColorSpan(android.graphics.Color.RED), indexOfQuery, indexOfQueryEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(spannable);
            }
        }
    }

    /**
     * This method is used to override an abstract method. It returns the amount of items in the set
     * @return int
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * It indicates the type of view for a specific position. Useful to set different views inside
     * the same list
     * @param position index of an item in the collection
     * @return int
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (items.get(position) == null) {
            type = loaderType;
        } else {
            type = itemType;
        }
        return type;
    }

    /**
     * Automatic method called to update the view being each bind in the ViewHolder
     * @param holder the ViewHolder which is used to bind the views
     * @param position int
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are never reused, so red spans and GONE visibility cannot carry over from
        // another row.
        holder.setIsRecyclable(false);
        if (holder instanceof ItemViewHolder) {
            // A null query is turned into "" so the length checks below never see null.
            if (query == null) {
                query = "";
            }
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final CliModel item = (CliModel) items.get(position);
            // A null value or the literal text "null" in any case shows as empty; other values are
            // trimmed.
            String rawTitle = item.getCliName() != null && !item.getCliName().equalsIgnoreCase("null") ? item.getCliName().trim() : "";
            itemViewHolder.titleView.setText(rawTitle);
            if (query.length() > 0 && rawTitle.length() > 0) {
                // The text must be set before highlighting, because highlightMatch builds its span
                // over the view's current text.
                highlightMatch(rawTitle, itemViewHolder.titleView);
            }
            String rawSubtitle = item.getCliMobile() != null && !item.getCliMobile().equalsIgnoreCase("null") ? item.getCliMobile().trim() : "";
            itemViewHolder.subtitleView.setText(rawSubtitle);
            if (query.length() > 0 && rawSubtitle.length() > 0) {
                highlightMatch(rawSubtitle, itemViewHolder.subtitleView);
            }
            String rawDetail = item.getCliEmail() != null && !item.getCliEmail().equalsIgnoreCase("null") ? item.getCliEmail().trim() : "";
            itemViewHolder.detailView.setText(rawDetail);
            if (query.length() > 0 && rawDetail.length() > 0) {
                highlightMatch(rawDetail, itemViewHolder.detailView);
            }
            String rawExtra = item.getCliAddr() != null && !item.getCliAddr().equalsIgnoreCase("null") ? item.getCliAddr().trim() : "";
            itemViewHolder.extraView.setText(rawExtra);
            if (query.length() > 0 && rawExtra.length() > 0) {
                highlightMatch(rawExtra, itemViewHolder.extraView);
            }
            String rawAction = item.getCliCity() != null && !item.getCliCity().equalsIgnoreCase("null") ? item.getCliCity().trim() : "";
            itemViewHolder.actionView.setText(rawAction);
            if (query.length() > 0 && rawAction.length() > 0) {
                highlightMatch(rawAction, itemViewHolder.actionView);
            }
            // Empty fields are hidden instead of leaving blank lines in the row.
            if(rawTitle.length() > 0){
                itemViewHolder.titleView.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.titleView.setVisibility(View.GONE);
            }
            if(rawSubtitle.length() > 0){
                itemViewHolder.subtitleView.setVisibility(View.VISIBLE);
            } else{
                itemViewHolder.subtitleView.setVisibility(View.GONE);
            }
            if(rawDetail.length() > 0){
                itemViewHolder.detailView.setVisibility(View.VISIBLE);
            } else{
                itemViewHolder.detailView.setVisibility(View.GONE);
            }
            if(rawExtra.length() > 0){
                itemViewHolder.extraView.setVisibility(View.VISIBLE);
            } else{
                itemViewHolder.extraView.setVisibility(View.GONE);
            }
            if(rawAction.length() > 0){
                itemViewHolder.actionView.setVisibility(View.VISIBLE);
            } else{
                itemViewHolder.actionView.setVisibility(View.GONE);
            }
            itemViewHolder.rowLayout.setOnClickListener(view -> {
                if (listener != null) {
                    // The raw getters are passed, untrimmed and possibly null or "null", not the
                    // cleaned display strings. The last argument is always "selected".
                    listener.onItemSelected(item.getCliId(), item.getCliName(), item.getCliCity(), item.getCliAddr(), item.getCliEmail(), item.getCliMobile(), "selected");
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Used to assign the ViewHolder to the adapter. It uses the ViewType to inflate the view
     * @param parent ViewGroup
     * @param viewType int
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == itemType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.searchListItem, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == loaderType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.loadingItem, parent, false);
            return new LoadingViewHolder(view);
        }
        // Any viewType other than itemType or loaderType yields null.
        return null;
    }

    public interface LoadMoreCallback {

    }

    /**
     * This holds the Views we display in the items of the list
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rowLayout;
        public TextView titleView;
        public TextView subtitleView;
        public TextView detailView;
        public TextView extraView;
        public TextView actionView;


        public ItemViewHolder(View itemView) {
            super(itemView);
            rowLayout = (LinearLayout) itemView.findViewById(WidgetIds.rowLayout);
            titleView = (TextView) itemView.findViewById(WidgetIds.titleText);
            subtitleView = (TextView) itemView.findViewById(WidgetIds.subtitleText);
            detailView = (TextView) itemView.findViewById(WidgetIds.detailText);
            extraView = (TextView) itemView.findViewById(WidgetIds.extraText);
            actionView = (TextView) itemView.findViewById(WidgetIds.actionText);
        }

    }

    /**
     * This holds the View we display when it is loading
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(WidgetIds.progressBar);
        }

    }

}
