package app.adapters;

import android.widget.EditText;

public interface PhoneActionListener {

    public void onDialWithField(String number, EditText nameField, String name, EditText phoneField);

    public void onDialWithFields(String number, EditText nameField, String name, EditText phoneField, String notes, EditText notesField, String extra, EditText extraField);

    /**
     * Both adapters pass the entry's name as phoneNumber; phoneField may also be null.
     */
    public void onMessageWithField(String phoneNumber, EditText phoneField);

}
