/*
 * Shows a list of customers in a RecyclerView, one card per CliModel, with five text lines for
 * name, mobile, email, address and city, and a progress row wherever the list holds null. The
 * constructor attaches a scroll listener that, once the last item comes into view, calls the
 * load-more listener if one is set and then blocks further calls through isLoading. Binding trims
 * each field, treats null or the text "null" as empty and hides that line, and colors the first
 * case-insensitive match of the search string. Tapping a card hands that row's raw fields to the
 * CliStatus callback.
 */
package com.talvaza.crestfitnessapp.add_customer;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.R;

import java.util.List;

public class CliAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list itself, not a copy; a null entry stands for the loading row, and every
     * position is read from it by getItemViewType and onBindViewHolder.
     */
    private final List<CliModel> mArryList;
    private final CliStatus mCliStatus;
    /**
     * Package-visible and rewritten by spanSearchText to its trimmed, lower-case form, so after
     * the first highlighted line every later bind uses the normalized text.
     */
    String mSearchString;
    private OnLoadMoreListener mListener;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Starts false and is set true the first time the scroll check fires; while it stays true,
     * onScrolled never calls the listener again.
     */
    private boolean isLoading;
    /**
     * With 1, loading fires when the last visible position reaches totalItemCount - 1, that is,
     * when the final row is on screen.
     */
    private final int visibleThreshold = 1;
    /**
     * Written only by the scroll listener, on each onScrolled call.
     */
    private int lastVisibleItem, totalItemCount;

    public CliAdapter(Context mContext,
                      List<CliModel> mArryList,
                      RecyclerView mRecyclerView,
                      String mSearchString,
                      CliStatus mCliStatus) {
        this.mArryList = mArryList;
        this.mCliStatus = mCliStatus;
        this.mSearchString = mSearchString;

        // The RecyclerView must already have its layout manager set, and it must be a
        // LinearLayoutManager or a subclass, or this cast throws; a null manager is captured here
        // and only fails at the first scroll.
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
                // Example: 20 items with last visible position 19 gives 20 <= 19 + 1, so loading
                // starts; at position 18 it gives 20 <= 19, which is false.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mListener != null) {
                        mListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so a scroll that reaches the end
                    // still uses up the trigger.
                    isLoading = true;
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // getItemViewType yields only these two values, so the null return below is not reached
        // for this adapter's own types.
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_client_menu, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_2, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    // Colors the first match of the search text in the line red.
    private void spanSearchText(String originalString,
                                TextView clientLine) {

        // A search of only spaces passes this check but trims to empty, which matches at index 0
        // and gives a zero-width span, so nothing is colored.
        if (mSearchString.length() > 0 && originalString.length() > 0) {

            mSearchString = mSearchString.trim();
            mSearchString = mSearchString.toLowerCase();

            String stName = originalString.trim();
            stName = stName.toLowerCase();

            // Indexes come from the trimmed text and line up with the TextView because
            // onBindViewHolder trims before setText. Example: search "an" on "Anand" gives
            // startPos 0 and endPos 2, coloring "An".
            if (stName.contains(mSearchString)) {
                int startPos = stName.indexOf(mSearchString);
                int endPos = startPos + mSearchString.length();

                // The span goes on a fresh Spannable built from the text now shown, which then
                // replaces the TextView's text.
                Spannable spanString = Spannable.Factory.getInstance().newSpannable(clientLine.getText());
                ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
                spanString.setSpan(fcsRed, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                clientLine.setText(spanString);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Marks the holder non-recyclable, so RecyclerView does not reuse it for another position.
        holder.setIsRecyclable(false);

        if (holder instanceof MyViewHolder) {

            // A null search string becomes empty here, before any length check below reads it.
            if (mSearchString == null) {
                mSearchString = "";
            }

            MyViewHolder myViewHolder = (MyViewHolder) holder;

            CliModel rowItem = mArryList.get(position);

            String stName = rowItem.getCliName();
            // The literal text "null", in any case, is treated like a missing value; each of the
            // five fields follows this same trim-or-empty rule.
            if (stName != null && !stName.equalsIgnoreCase("null")) {
                stName = stName.trim();
            } else {
                stName = "";
            }

            myViewHolder.clientLine_1.setText(stName);
            // Highlighting runs after setText because spanSearchText builds its span from the
            // TextView's current text.
            if (mSearchString.length() > 0 && stName.length() > 0)
                spanSearchText(stName, myViewHolder.clientLine_1);

            String stMobile = rowItem.getCliMobile();
            if (stMobile != null && !stMobile.equalsIgnoreCase("null")) {
                stMobile = stMobile.trim();
            } else {
                stMobile = "";
            }

            myViewHolder.clientLine_2.setText(stMobile);
            if (mSearchString.length() > 0 && stMobile.length() > 0)
                spanSearchText(stMobile, myViewHolder.clientLine_2);

            String stEmail = rowItem.getCliEmail();
            if (stEmail != null && !stEmail.equalsIgnoreCase("null")) {
                stEmail = stEmail.trim();
            } else {
                stEmail = "";
            }
            myViewHolder.clientLine_3.setText(stEmail);
            if (mSearchString.length() > 0 && stEmail.length() > 0)
                spanSearchText(stEmail, myViewHolder.clientLine_3);

            String stAddress = rowItem.getCliAddr();
            if (stAddress != null && !stAddress.equalsIgnoreCase("null")) {
                stAddress = stAddress.trim();
            } else {
                stAddress = "";
            }
            myViewHolder.clientLine_4.setText(stAddress);
            if (mSearchString.length() > 0 && stAddress.length() > 0)
                spanSearchText(stAddress, myViewHolder.clientLine_4);

            String stCity = rowItem.getCliCity();
            if (stCity != null && !stCity.equalsIgnoreCase("null")) {
                stCity = stCity.trim();
            } else {
                stCity = "";
            }
            myViewHolder.clientLine_5.setText(stCity);
            if (mSearchString.length() > 0 && stCity.length() > 0)
                spanSearchText(stCity, myViewHolder.clientLine_5);

            // Lines with empty text are removed from the layout with GONE rather than left as
            // blank space.
            if (stName.length() > 0)
                myViewHolder.clientLine_1.setVisibility(View.VISIBLE);
            else
                myViewHolder.clientLine_1.setVisibility(View.GONE);

            if (stMobile.length() > 0)
                myViewHolder.clientLine_2.setVisibility(View.VISIBLE);
            else
                myViewHolder.clientLine_2.setVisibility(View.GONE);

            if (stEmail.length() > 0)
                myViewHolder.clientLine_3.setVisibility(View.VISIBLE);
            else
                myViewHolder.clientLine_3.setVisibility(View.GONE);

            if (stAddress.length() > 0)
                myViewHolder.clientLine_4.setVisibility(View.VISIBLE);
            else
                myViewHolder.clientLine_4.setVisibility(View.GONE);

            if (stCity.length() > 0)
                myViewHolder.clientLine_5.setVisibility(View.VISIBLE);
            else
                myViewHolder.clientLine_5.setVisibility(View.GONE);

            // The callback gets the model's raw values, untrimmed and possibly null or "null", not
            // the cleaned strings shown on screen; with a null mCliStatus the tap does nothing.
            myViewHolder.selectClient.setOnClickListener(v -> {

                if (mCliStatus != null) {
                    // The action is always "selected".
                    mCliStatus.onCustomer(rowItem.getCliId(),
                            rowItem.getCliName(),
                            rowItem.getCliCity(),
                            rowItem.getCliAddr(),
                            rowItem.getCliEmail(),
                            rowItem.getCliMobile(),
                            "selected");
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null element at the position maps to the loading row; any other element is a customer
        // row.
        return mArryList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return (mArryList == null) ? 0 : mArryList.size();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holder for the loading row; its bar is switched to indeterminate mode on each bind.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holds the tappable container and the five text lines, looked up once when onCreateViewHolder
     * inflates the customer layout.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout selectClient;
        public TextView clientLine_1, clientLine_2, clientLine_3, clientLine_4, clientLine_5;

        public MyViewHolder(View parent) {
            super(parent);
            selectClient = parent.findViewById(R.id.select_client);
            clientLine_1 = parent.findViewById(R.id.client_line_1);
            clientLine_2 = parent.findViewById(R.id.client_line_2);
            clientLine_3 = parent.findViewById(R.id.client_line_3);
            clientLine_4 = parent.findViewById(R.id.client_line_4);
            clientLine_5 = parent.findViewById(R.id.client_line_5);
        }
    }
}
