/*
 * Runs on the UI thread after the debounced search finds non-blank text. It queries at most 20
 * contacts whose display name contains the typed text and shows them in a new ContactsAdapter. It
 * then shows the clear icon and hides the spinner that ContactSearchWatcher turned on.
 */
package app.adapters;

class ContactSearchResultUi implements Runnable
{
    final ContactSearchTask task;
    ContactSearchResultUi(ContactSearchTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // String.valueOf turns the captured Editable into its text at this moment; typing "an"
        // makes searchContacts match names by the pattern %an%.
        java.util.List myList = new java.util.ArrayList(task.watcher.popup.searchContacts(
                task.watcher.popup.context, String.valueOf(task.editable) + ""));
        // An empty result still gets its own adapter, so the list clears instead of keeping the
        // earlier rows.
        if (myList.size() == 0) {
            task.watcher.popup.contactAdapter = new ContactsAdapter(myList, task.watcher.popup,
                    task.watcher.nameField, task.watcher.phoneField, task.watcher.emailField, task.watcher.addressField);
            task.watcher.popup.contactRecyclerView.setAdapter(task.watcher.popup.contactAdapter);
        }
        else {
            task.watcher.popup.contactAdapter = new ContactsAdapter(myList, task.watcher.popup,
                    task.watcher.nameField, task.watcher.phoneField, task.watcher.emailField, task.watcher.addressField);
            task.watcher.popup.contactRecyclerView.setAdapter(task.watcher.popup.contactAdapter);
        }
        task.watcher.popup.clearSearchIcon.setVisibility(android.view.View.VISIBLE);
        task.watcher.popup.searchProgress.setVisibility(android.view.View.GONE);
    }
}
