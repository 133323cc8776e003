/*
 * On the UI thread, shows the call-log popup centred horizontally, 10 px below the anchor's bottom
 * edge, so a bottom of 400 puts it at y 410.
 */
package app.adapters;

class CallPopupShowTask implements Runnable
{
    final CallPopupShower shower;
    CallPopupShowTask(CallPopupShower shower)
    {
        this.shower = shower;
    }

    @Override
    public void run()
    {
        if(!shower.popup.activity.isFinishing()) {
            shower.popup.callLogPopup.showAtLocation(shower.view, android.view.Gravity.CENTER|android.view.Gravity.TOP, 0,
                    shower.rect.bottom+10);
        }
    }
}
