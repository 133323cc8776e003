/*
 * Runs on the UI thread when the debounced contact search finds the box blank. It hides the clear
 * icon and spinner and shows the watcher's original list again, in a fresh ContactsAdapter bound
 * to the same four target fields.
 */
package app.adapters;

class ContactSearchEmptyUi implements Runnable
{
    final ContactSearchTask task;
    ContactSearchEmptyUi(ContactSearchTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.watcher.popup.clearSearchIcon.setVisibility(android.view.View.GONE);
        task.watcher.popup.searchProgress.setVisibility(android.view.View.GONE);
        task.watcher.popup.contactAdapter = new ContactsAdapter(
                task.watcher.list, task.watcher.popup,
                task.watcher.nameField, task.watcher.phoneField,
                task.watcher.emailField, task.watcher.addressField);
        task.watcher.popup.contactRecyclerView.setAdapter(task.watcher.popup.contactAdapter);
    }
}
