/*
 * Debounces typing in the contact popup's search box. Each edit restarts a one-second Timer and
 * shows the spinner. Only when typing pauses does ContactSearchTask run and pick the result or
 * empty-box UI. It holds the four target fields and the original list that those UI steps reuse.
 */
package app.adapters;

import android.text.TextWatcher;
import android.widget.EditText;

class ContactSearchWatcher implements TextWatcher
{
    final CustomerPopupManager popup;
    final EditText nameField;
    final EditText phoneField;
    final EditText emailField;
    final EditText addressField;
    /**
     * The list first shown in the popup; it is shown again whenever the box is emptied.
     */
    final java.util.List list;
    private java.util.Timer searchTimer;
    private final long debounceMillis;

    ContactSearchWatcher(CustomerPopupManager popup, EditText nameField, EditText phoneField,
                         EditText emailField, EditText addressField, java.util.List list)
    {
        this.popup = popup;
        this.nameField = nameField;
        this.phoneField = phoneField;
        this.emailField = emailField;
        this.addressField = addressField;
        this.list = list;
        searchTimer = new java.util.Timer();
        debounceMillis = 1000; // delay of 1 second
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(final android.text.Editable editable) {
            // Cancelling the old Timer drops its pending task, so edits at 0 ms and 300 ms lead to
            // a single search at 1300 ms.
            searchTimer.cancel();
            popup.searchProgress.setVisibility(android.view.View.VISIBLE);
            popup.clearSearchIcon.setVisibility(android.view.View.GONE);
            // A cancelled Timer cannot schedule again, so each edit needs a new one.
            searchTimer = new java.util.Timer();
            searchTimer.schedule(new ContactSearchTask(this,editable), debounceMillis);
    }
}
