package app.adapters;

import android.widget.EditText;

public interface PhoneActionListener {

    public void onDialWithField(String name, EditText nameField, String number, EditText phoneField);

    public void onDialWithFields(String name, EditText nameField, String number, EditText phoneField, String notes, EditText notesField, String extra, EditText extraField);

    /**
     * Both adapters pass the entry's number; phoneField may also be null.
     */
    public void onMessageWithField(String phoneNumber, EditText phoneField);

}
