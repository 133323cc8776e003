/*
 * Finishes a contact load on the UI thread. The progress dialog closes in both cases; an empty
 * list resets callState and shows a toast, and any other list opens the contact popup bound to the
 * four target fields.
 */
package app.adapters;

import java.util.List;

class ContactResultTask implements Runnable
{
    final ContactLoader loader;
    final List list;
    ContactResultTask(ContactLoader loader, List list)
    {
        this.loader = loader;
        this.list = list;
    }

    @Override
    public void run()
    {
        if(list.size() == 0) {
            loader.dialog.dismiss();
            loader.popup.callState = "";
            android.widget.Toast.makeText(loader.popup.context, "No Contact Details Available!", android.widget.Toast.LENGTH_SHORT).show();
        }
        else {
            loader.dialog.dismiss();
            loader.popup.showContactPopup(list, loader.button, loader.nameField, loader.phoneField,
                    loader.emailField, loader.addressField);
        }
    }
}
