/*
 * Binds call log entries into RecyclerView rows, narrows them with a text filter, and passes row
 * taps to a PhoneActionListener. items and allItems start as the same list. The Filter builds a
 * new list from allItems, and publishResults swaps it into items before redrawing. bindCallLog
 * reads items by position to fill the name, the number with its formatted duration, the
 * reformatted date with the location, and a call-type icon. On a tap, the listener gets the name
 * and number, or only the number when nameField was never given.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.ids.DimenIds;
import app.ids.LayoutIds;
import app.ids.WidgetIds;

public class CallLogAdapter extends RecyclerView.Adapter implements Filterable {

    private final PhoneActionListener listener;
    private final EditText phoneField;
    /**
     * Unfiltered entries. Filtering only reads this list, so an empty query can always bring every
     * entry back.
     */
    private final List allItems;
    /**
     * The list currently shown. getItemCount and bindCallLog read from it, and publishResults
     * replaces it.
     */
    private List items;
    /**
     * When null, row taps go to onMessageWithField instead of onDialWithField.
     */
    private EditText nameField;


    public CallLogAdapter(List items, PhoneActionListener listener, EditText nameField, EditText phoneField) {
        this.items = items;
        this.allItems = items;
        this.listener = listener;
        this.nameField = nameField;
        this.phoneField = phoneField;
    }


    /**
     * Leaves nameField null, so every row tap from this adapter calls onMessageWithField.
     */
    public CallLogAdapter(List items, PhoneActionListener listener, EditText phoneField) {
        this.items = items;
        this.allItems = items;
        this.listener = listener;
        this.phoneField = phoneField;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds CallLogViewHolder instances.
        CallLogViewHolder callLogViewHolder = (CallLogViewHolder) holder;
        bindCallLog(callLogViewHolder, position);
    }

    public void bindCallLog(final CallLogViewHolder holder, int position) {
        final CallLogEntry callLogEntry = (CallLogEntry) items.get(position);
        holder.nameView.setText(callLogEntry.getName());
        // Shows the number and the duration together, e.g. "number (2m 5s)".
        holder.durationView.setText(callLogEntry.getNumber() + " (" + formatDuration(callLogEntry.getDuration()) + ")");

        String dateStr = callLogEntry.getDate();
        Date dateTime = null;
        // Dates must arrive as yyyy-MM-dd HH:mm:ss. They are shown as dd-MMM-yyyy, with the month
        // abbreviated in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            dateTime = sdf.parse(dateStr);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        SimpleDateFormat sdfmt2 = new SimpleDateFormat("dd-MMM-yyyy");
        String day = sdfmt2.format(dateTime);

        holder.dateView.setText(day + " " + callLogEntry.getLocation());

        // A null or empty type hides the icon, and GONE also frees its space in the row. Type
        // names match regardless of case.
        if(callLogEntry.getType() != null && !callLogEntry.getType().isEmpty()){
            holder.typeIcon.setVisibility(View.VISIBLE);
            if (callLogEntry.getType().equalsIgnoreCase("INCOMING")) {
                holder.typeIcon.setImageResource(DimenIds.incomingCallIcon);
            } else if (callLogEntry.getType().equalsIgnoreCase("OUTGOING")) {
                holder.typeIcon.setImageResource(DimenIds.outgoingCallIcon);
            } else if (callLogEntry.getType().equalsIgnoreCase("MISSED")) {
                holder.typeIcon.setImageResource(DimenIds.missedCallIcon);
            }
        }else{
            holder.typeIcon.setVisibility(View.GONE);
        }



        // Each bind sets a new click listener, so the entry captured here is the one currently
        // shown in this row.
        holder.rowView.setOnClickListener(view -> {
            String dateStr1 = callLogEntry.getDate();
            Date dateTime1 = null;
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                dateTime1 = sdf1.parse(dateStr1);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat sdfmt3 = new SimpleDateFormat("dd-MMM-yyyy");
            String day1 = sdfmt3.format(dateTime1);

            // Both fields must be present for the name and number to be passed on; otherwise only
            // the number is sent.
            if (nameField != null && phoneField != null) {
                listener.onDialWithField(callLogEntry.getName(), nameField, callLogEntry.getNumber(), phoneField);
            } else {
                listener.onMessageWithField(callLogEntry.getNumber(), phoneField);
            }
        });
    }

    /**
     * Expects whole seconds as a numeric string. For example, "125" gives 125 % 60 = 5 and 125 /
     * 60 = 2, so "2m 5s"; "0" gives "0s" instead of "0m 0s".
     */
    private String formatDuration(String duration) {
        if (duration.equals("0")) {
            return "0s";
        } else {
            int seconds = Integer.parseInt(duration) % 60;
            int minutes = Integer.parseInt(duration) / 60;
            return minutes + "m " + seconds + "s";
        }
    }

    @Override
    public CallLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so its layout params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.callLogItem, parent, false);
        return new CallLogViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            //FILTER LOGIC
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String string = charSequence.toString();
                List results;

                // An empty query shows the full list again.
                if (string.isEmpty()) {
                    results = allItems;
                } else {
                    ArrayList<CallLogEntry> filteredList = new ArrayList<>();
                    // Keeps an entry when the query appears, ignoring case, in its name (if there
                    // is one) or in its number.
                    for (CallLogEntry callLogEntry : (List<CallLogEntry>) allItems) {

                        //name or number filter
                        if ((callLogEntry.getName() != null && callLogEntry.getName().toLowerCase().contains(string.toLowerCase())) ||
                                callLogEntry.getNumber().toUpperCase().contains(string.toUpperCase()) ||
                                callLogEntry.getNumber().toLowerCase().contains(string.toLowerCase())) {
                            filteredList.add(callLogEntry);
                        }

                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            //RESULTS
            @Override
            protected void publishResults(CharSequence sequence, FilterResults filterResults) {
                // Runs on the UI thread after performFiltering, which the framework runs off it.
                // Swapping items here keeps list changes on the thread that draws them.
                items = (ArrayList<CallLogEntry>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Finds each row's views once, so binding does not search the layout again. The view with the
     * number id holds the number and duration text.
     */
    public static class CallLogViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rowView;
        TextView dateView;
        TextView durationView;
        TextView nameView;
        ImageView typeIcon;

        public CallLogViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(WidgetIds.nameText);
            dateView = (TextView) view.findViewById(WidgetIds.dateText);
            durationView = (TextView) view.findViewById(WidgetIds.numberText);
            typeIcon = (ImageView) view.findViewById(WidgetIds.callTypeIcon);
            rowView = (LinearLayout) view.findViewById(WidgetIds.itemLayout);
        }

    }

}
