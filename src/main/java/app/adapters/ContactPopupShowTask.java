/*
 * On the UI thread, shows the contact popup centred horizontally, 10 px below the anchor's bottom
 * edge, so a bottom of 400 puts it at y 410.
 */
package app.adapters;

class ContactPopupShowTask implements Runnable
{
    final ContactPopupShower shower;
    ContactPopupShowTask(ContactPopupShower shower)
    {
        this.shower = shower;
    }

    @Override
    public void run()
    {
        if(!shower.popup.activity.isFinishing()) {
            shower.popup.contactPopup.showAtLocation(shower.view, android.view.Gravity.CENTER | android.view.Gravity.TOP, 0, shower.rect.bottom + 10);
        }
    }
}
