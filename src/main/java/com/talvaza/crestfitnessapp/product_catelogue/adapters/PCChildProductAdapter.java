/*
 * Shows PCChildModel entries as rows, each with an image and a tool name. RecyclerView calls
 * onCreateViewHolder to inflate a row and cache its views in a ViewHolder. It then calls
 * onBindViewHolder to fill that row from the list entry at the given position. The bind also
 * attaches a share-tap handler that forwards the position to the stored OnClickPosition.
 */
package com.talvaza.crestfitnessapp.product_catelogue.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.product_catelogue.OnClickPosition;
import com.talvaza.crestfitnessapp.product_price.model.PCChildModel;

import java.util.List;

/**
 * Binds PCChildModel items to item_pc_childproduct rows. Only the share label reports
 * clicks, through the listener set by setOnShareClickListener.
 */
public class PCChildProductAdapter extends RecyclerView.Adapter<PCChildProductAdapter.ViewHolder> {

    /**
     * Stored as passed in; rows and getItemCount read this same list.
     */
    private List<PCChildModel> list;
    private Context mContext;
    /**
     * Null until setOnShareClickListener is called, so it must be set before any share label is
     * tapped.
     */
    OnClickPosition positionClick;

    public PCChildProductAdapter(Context mContext, List<PCChildModel> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public PCChildProductAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing false for attachToRoot lets RecyclerView add the row itself, while the parent
        // still supplies the layout params.
        View listItem = layoutInflater.inflate(R.layout.item_pc_childproduct, parent, false);
        return new ViewHolder(listItem);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // getImage is passed to setImageResource, so it must be a drawable resource id.
        holder.iv_tool.setImageResource(list.get(position).getImage());
        holder.tv_pcToolName.setText(list.get(position).getToolsName());

        // Each bind replaces the share handler, so a recycled row reports its new item. The
        // position is captured at bind time, not looked up at tap time.
        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionClick.onClickPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor was given a null list.
        return list.size();
    }

    /**
     * Keeps only one listener; a second call replaces the first.
     */
    public void setOnShareClickListener(OnClickPosition onClickPosition) {
        positionClick = onClickPosition;
    }

    /**
     * Looks up the three views once per inflated row, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_tool;
        private TextView tv_pcToolName, tv_share;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_pcToolName = itemView.findViewById(R.id.tv_pcToolName);
            iv_tool = itemView.findViewById(R.id.iv_tool);
            tv_share = itemView.findViewById(R.id.tv_share);
        }
    }
}
