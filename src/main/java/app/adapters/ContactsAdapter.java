/*
 * Shows contacts as RecyclerView rows with name and number, filters them by text, and sends a row
 * tap to a PhoneActionListener. Which callback runs depends on which optional form fields were
 * passed to the constructor. items starts as the same list as allItems. The Filter builds a new
 * list from allItems, and publishResults swaps it in and redraws.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ids.LayoutIds;
import app.ids.WidgetIds;

public class ContactsAdapter extends RecyclerView.Adapter implements Filterable {

    private final PhoneActionListener listener;
    private final EditText phoneField;
    /**
     * Unfiltered contacts. It is the same list object as items until a filter result is published.
     */
    private final List allItems;
    private List items;
    /**
     * Optional form fields. Which of these are non-null decides the listener callback on a tap.
     */
    private EditText nameField;
    private EditText emailField;
    private EditText addressField;


    /**
     * With all four fields given, a tap can fill name, number, email and address at once.
     */
    public ContactsAdapter(List items, PhoneActionListener listener, EditText nameField, EditText phoneField, EditText emailField, EditText addressField) {
        this.items = items;
        this.allItems = items;
        this.listener = listener;
        this.nameField = nameField;
        this.phoneField = phoneField;
        this.emailField = emailField;
        this.addressField = addressField;

    }


    /**
     * nameField, emailField and addressField stay null here, so every click in this adapter goes to
     * onMessageWithField.
     */
    public ContactsAdapter(List items, PhoneActionListener listener, EditText phoneField) {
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
        ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        bindContact(contactViewHolder, position);
    }

    public void bindContact(final ContactViewHolder holder, int position) {
        // The cast relies on the list holding ContactItem objects.
        final ContactItem contact = (ContactItem) items.get(position);
        holder.nameView.setText(contact.getName());
        holder.phoneView.setText(contact.getNumber());
        // The whole row layout is the tap target.
        holder.callButton.setOnClickListener(view -> {
            // Checks go from most fields to fewest. All four call onDialWithFields, name plus
            // phone call onDialWithField, and any other combination falls back to
            // onMessageWithField with the number.
            if (nameField != null && phoneField != null && emailField != null && addressField != null) {
                listener.onDialWithFields(contact.getName(), nameField, contact.getNumber(), phoneField, contact.getEmail(), emailField, contact.getAddress(), addressField);
            } else if (nameField != null && phoneField != null) {
                listener.onDialWithField(contact.getName(), nameField, contact.getNumber(), phoneField);
            } else {
                listener.onMessageWithField(contact.getNumber(), phoneField);
            }
        });
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.contactItem, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            //FILTER LOGIC
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String string = charSequence.toString();
                List result;
                // An empty query restores every contact.
                if (string.isEmpty()) {
                    result = allItems;
                } else {
                    ArrayList<ContactItem> filteredList = new ArrayList<>();
                    // Keeps a contact when the query occurs in its number or name, ignoring case.
                    // For example, query "ann" matches the name "Joanna".
                    for (ContactItem contact : (List<ContactItem>) allItems) {

                        //number or name filter
                        if (contact.getNumber().toUpperCase().contains(string.toUpperCase()) ||
                                contact.getNumber().toLowerCase().contains(string.toLowerCase()) ||
                                contact.getName().toUpperCase().contains(string.toUpperCase())) {
                            filteredList.add(contact);
                        }

                    }

                    result = filteredList;
                }

                // items is left untouched here; publishResults assigns the new list and redraws
                // every row.
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            //RESULTS
            @Override
            protected void publishResults(CharSequence sequence, FilterResults filterResults) {
                // Runs on the UI thread. notifyDataSetChanged redraws all rows because no per-item
                // change is tracked.
                items = (ArrayList<ContactItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the name, number and row views of one contact row.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        LinearLayout callButton;
        TextView nameView;
        TextView phoneView;

        public ContactViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(WidgetIds.nameText);
            phoneView = (TextView) view.findViewById(WidgetIds.numberText);
            callButton = (LinearLayout) view.findViewById(WidgetIds.itemLayout);
        }

    }

}
