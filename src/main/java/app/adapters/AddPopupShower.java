/*
 * Runs from the 100 ms delayed post in showAddCustomerPopup and hands AddPopupShowTask to the
 * activity's UI thread, which then shows the form.
 */
package app.adapters;

class AddPopupShower implements Runnable
{
    final CustomerPopupManager popup;
    final android.view.View view;

    AddPopupShower(CustomerPopupManager popup, android.view.View view)
    {
        this.popup = popup;
        this.view = view;
    }

    @Override
    public void run()
    {
        popup.activity.runOnUiThread(new AddPopupShowTask(this));
    }
}
