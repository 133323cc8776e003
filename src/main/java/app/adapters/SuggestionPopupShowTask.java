/*
 * On the UI thread, shows the customer search popup centred horizontally, 10 px below the anchor's
 * bottom, so a bottom of 400 gives y 410.
 */
package app.adapters;

class SuggestionPopupShowTask implements Runnable
{
    final SuggestionPopupShower shower;
    SuggestionPopupShowTask(SuggestionPopupShower shower)
    {
        this.shower = shower;
    }

    @Override
    public void run()
    {
        if(!shower.popup.activity.isFinishing()) {
            shower.popup.customerPopup.showAtLocation(shower.view, android.view.Gravity.CENTER|android.view.Gravity.TOP, 0,
                    shower.rect.bottom+10);
        }
    }
}
