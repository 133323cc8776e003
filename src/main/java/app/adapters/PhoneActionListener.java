package app.adapters;

import android.widget.EditText;

public interface PhoneActionListener {

    public void onDialWithField(String name, EditText nameField, String number, EditText phoneField);

    public void onDialWithFields(String name, EditText nameField, String number, EditText phoneField, String email, EditText emailField, String address, EditText addressField);

    /**
     * Both adapters pass the entry's number; phoneField may also be null.
     */
    public void onMessageWithField(String phoneNumber, EditText phoneField);

}
