package app.adapters;

import java.util.ArrayList;
import java.util.List;

/**
 * Worker-thread loader for the contact picker. It reads at most 20 contacts that have a phone
 * number and posts them through ContactResultTask. emailField and addressField receive the email
 * and address fields from startContactLoad.
 */
class ContactLoader implements Runnable
{
    final CustomerPopupManager popup;
    final android.app.ProgressDialog dialog;
    final android.widget.ImageButton button;
    final android.widget.EditText nameField;
    final android.widget.EditText phoneField;
    final android.widget.EditText emailField;
    final android.widget.EditText addressField;

    ContactLoader(CustomerPopupManager popup, android.app.ProgressDialog dialog,
                  android.widget.ImageButton button, android.widget.EditText nameField,
                  android.widget.EditText phoneField, android.widget.EditText emailField,
                  android.widget.EditText addressField)
    {
        this.popup = popup;
        this.dialog = dialog;
        this.button = button;
        this.nameField = nameField;
        this.phoneField = phoneField;
        this.emailField = emailField;
        this.addressField = addressField;
    }

    @Override
    public void run()
    {
        List contacts = new ArrayList(popup.readContacts(popup.context));
        popup.activity.runOnUiThread(new ContactResultTask(this, contacts));
    }
}
