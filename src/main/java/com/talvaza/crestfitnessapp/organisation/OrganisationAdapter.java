/*
 * Shows organisation entries as rows with a name, a combined details line and a radio button, and
 * lets one row be chosen at a time. Tapping a row's radio button passes that row's model to the
 * Organisation callback, stores the row's position and rebinds every row, so only that position
 * stays checked. Rows are inflated from the organisation_menu layout and held in
 * ContentViewHolder, which looks up their views once.
 */
package com.talvaza.crestfitnessapp.organisation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.R;

import java.util.List;

public class OrganisationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private Activity activity;
    /**
     * A value of -1 means no row is selected, so every radio button starts unchecked.
     */
    private int lastCheckedPosition = -1;
    private Organisation organisation;
    private List<OrganisationModel> mArrayList;

    public OrganisationAdapter(Context context, List<OrganisationModel> arrayList, Organisation organisation) {
        mContext = context;
        mArrayList = arrayList;
        this.organisation = organisation;
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        RecyclerView.ViewHolder viewHolder;

        v = inflater.inflate(R.layout.organisation_menu, parent, false);
        viewHolder = new ContentViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vHolder, final int position) {
        activity = (Activity) mContext;
        final OrganisationModel cItem = mArrayList.get(position);

        // getItemViewType is not overridden, so RecyclerView's default of 0 applies and this case
        // runs for every row.
        switch (vHolder.getItemViewType()) {
            case 0:
                ContentViewHolder holder = (ContentViewHolder) vHolder;
                // String concatenation turns a null field into the text "null" in the details
                // line.
                String displayAddress = "Gst No.: " + cItem.getComGst() + ", "
                        + cItem.getComAddress_1() + ", "
                        + cItem.getComAddress_2()
                        + ", P : " + cItem.getComPhone_1() + ", " + cItem.getComPhone_2()
                        + ", E-Mail : " + cItem.getComEmail() + ", Website : " + cItem.getComWebsite()
                        + ", Contact Person : " + cItem.getComCPerson();

                holder.nameLine.setText(cItem.getComName());
                holder.detailsLine.setText(displayAddress);

                // Both branches are needed because holders are recycled, and a reused holder may
                // still show another row's check.
                if (position == lastCheckedPosition) {
                    holder.rbSelect.setChecked(true);
                } else {
                    holder.rbSelect.setChecked(false);
                }

                // Single-choice selection: remember the picked row and refresh all rows
                holder.rbSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the position from bind time, and the callback
                        // fires before the selection moves. Example: with row 0 checked, tapping
                        // row 2 sets lastCheckedPosition to 2, and the rebind clears row 0 and
                        // checks row 2.
                        organisation.onSelectCompany(cItem);
                        lastCheckedPosition = position;
                        notifyItemRangeChanged(0, mArrayList.size());
                    }

                });

                break;
            default:
                break;
        }
    }


    public class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView nameLine, detailsLine;
        RadioButton rbSelect;

        /**
         * Finds the three views once per holder, so each bind only sets their values.
         */
        public ContentViewHolder(View parent) {
            super(parent);
            rbSelect = parent.findViewById(R.id.rb_select);
            nameLine = parent.findViewById(R.id.address_line_1);
            detailsLine = parent.findViewById(R.id.address_line_2);
        }
    }
}
