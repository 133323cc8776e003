/*
 * Shows SubChildModel items as rows with an image, a product name and a price line, and reports
 * taps on a share area. Each bind reads the "price" string from the "Price" SharedPreferences and
 * joins it to the item's total price with a colon. Taps on lv_share pass the bound position to the
 * listener set through itemClick. itemClick must be called before any tap, because positionClick
 * starts as null.
 */
package com.talvaza.crestfitnessapp.product_price.adapter;

import static android.content.Context.MODE_PRIVATE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.product_catelogue.OnClickPosition;
import com.talvaza.crestfitnessapp.product_price.model.SubChildModel;

import java.util.List;

public class SubChildAdapter extends RecyclerView.Adapter<SubChildAdapter.ViewHolder> {

    private final List<SubChildModel> list;
    private Context mContext;

    public SubChildAdapter(List<SubChildModel> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Caches the four row views once per inflated row, so binds skip repeated lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView productTool;
        private final TextView textFinal;
        private final ImageView toolImage;
        private final LinearLayout lv_share;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            productTool = (TextView) itemView.findViewById(R.id.productTool);
            textFinal = (TextView) itemView.findViewById(R.id.textFinal);
            lv_share = (LinearLayout) itemView.findViewById(R.id.lv_share);
            toolImage = (ImageView) itemView.findViewById(R.id.toolImage);
        }
    }

    @NonNull
    @Override
    public SubChildAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_sub_ppchild, viewGroup, false);
        return new ViewHolder(listItem);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final @SuppressLint("RecyclerView") int position) {

        // Read on every bind, so a changed stored value appears as rows are rebound. A missing key
        // falls back to an empty string.
        SharedPreferences preferences1 = mContext.getSharedPreferences("Price", MODE_PRIVATE);
        String price = preferences1.getString("price", "");


        viewHolder.toolImage.setImageResource(list.get(position).getImage());
        // For example, a stored prefix A with total 500 gives "A:500", and no stored prefix gives
        // ":500". A null total, as left by the name-only SubChildModel constructor, prints as
        // "A:null".
        viewHolder.textFinal.setText(price + ":" + list.get(position).getTotalPrice());
        viewHolder.productTool.setText(list.get(position).getProductName());

        // The share area, not the whole row, takes the tap. The position is the one captured at
        // this bind.
        viewHolder.lv_share.setOnClickListener(view -> {
            positionClick.onClickPosition(position);


        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Null until itemClick is called.
     */
    private OnClickPosition positionClick;

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void itemClick(OnClickPosition listener) {
        positionClick = listener;
    }

}
