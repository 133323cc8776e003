/*
 * Runs from the 100 ms delayed post in showEditPopup and hands EditPopupShowTask to the activity's
 * UI thread, which then shows the form.
 */
package app.adapters;

class EditPopupShower implements Runnable
{
    final CustomerPopupManager popup;
    final android.view.View view;
    EditPopupShower(CustomerPopupManager popup, android.view.View view)
    {
        this.popup = popup;
        this.view = view;
    }

    @Override
    public void run()
    {
        popup.activity.runOnUiThread(new EditPopupShowTask(this));
    }
}
