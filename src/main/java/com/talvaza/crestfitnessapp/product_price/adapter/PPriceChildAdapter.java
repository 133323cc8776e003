/*
 * Lists plain strings as tappable rows and reports which row was tapped. Each row inflated from
 * item_ppricechild holds a text view inside a RelativeLayout container. onBindViewHolder writes
 * the string at that position into the text. It also makes the whole container clickable, passing
 * the bound position to the listener given through setOnItemClickListener.
 */
package com.talvaza.crestfitnessapp.product_price.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.product_catelogue.OnClickPosition;

import java.util.List;

public class PPriceChildAdapter extends RecyclerView.Adapter<PPriceChildAdapter.ViewHolder> {

    /**
     * Final reference to the caller's list; its size sets the row count.
     */
    private final List<String> list;
    private final Context mContext;
    private String rbValue;

    private OnClickPosition pClick;


    public PPriceChildAdapter(Context mContext, List<String> list) {
        this.list = list;
        this.mContext = mContext;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // With attachToRoot false, the parent's layout params still apply while RecyclerView
        // attaches the row.
        View listItem = layoutInflater.inflate(R.layout.item_ppricechild, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,@SuppressLint("RecyclerView") int position) {

        holder.tv_ppChild.setText(list.get(position));
        // The click target is the row container, not only the text, so a tap anywhere in the row
        // counts. The position passed on is the one captured at this bind.
        holder.rv_pPrice_child.setOnClickListener(view -> {

            // pClick is set only through setOnItemClickListener, which must be called before a row
            // is tapped.
            pClick.onClickPosition(position);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnClickPosition listener) {

        pClick = listener;
    }

/**
 * Static, so holders keep no reference to the adapter instance.
 */
public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_ppChild;
        private final RelativeLayout rv_pPrice_child;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_ppChild = (TextView)itemView.findViewById(R.id.tv_ppChild);
            rv_pPrice_child = (RelativeLayout) itemView.findViewById(R.id.rv_pPrice_child);
        }
    }
}
