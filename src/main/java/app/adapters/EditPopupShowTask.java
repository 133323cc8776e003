/*
 * On the UI thread, shows the edit-customer form popup at the top centre of the screen, unless the
 * activity is already finishing.
 */
package app.adapters;

class EditPopupShowTask implements Runnable
{
    final EditPopupShower shower;
    EditPopupShowTask(EditPopupShower shower)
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
