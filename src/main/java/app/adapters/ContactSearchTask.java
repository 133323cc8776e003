/*
 * Timer-thread step of the contact search debounce. Once the one-second delay has passed, it
 * checks whether the search box is blank after trimming and posts either the result UI or the
 * empty-box UI to the activity's UI thread.
 */
package app.adapters;

class ContactSearchTask extends java.util.TimerTask
{
    final ContactSearchWatcher watcher;
    final android.text.Editable editable;

    ContactSearchTask(ContactSearchWatcher watcher, android.text.Editable editable) {
        this.watcher = watcher;
        this.editable = editable;
    }

    @Override
    public void run() {
        if(!watcher.popup.contactSearchInput.getText().toString().trim().equals("")) {
            watcher.popup.activity.runOnUiThread(new ContactSearchResultUi(this));
        }
        else {
            watcher.popup.activity.runOnUiThread(new ContactSearchEmptyUi(this));
        }
    }
}
