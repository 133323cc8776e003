/*
 * On the UI thread, shows the add-customer form popup at the top centre of the screen, unless the
 * activity is already finishing.
 */
package app.adapters;

class AddPopupShowTask implements Runnable
{
    final AddPopupShower shower;
    AddPopupShowTask(AddPopupShower shower)
    {
        this.shower = shower;
    }

    @Override
    public void run()
    {
        if(!shower.popup.activity.isFinishing()) {
            shower.popup.dialogPopup.showAtLocation(shower.view, android.view.Gravity.CENTER|android.view.Gravity.TOP, 0, 0);
        }
    }
}
