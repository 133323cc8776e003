/*
 * Delayed 100 ms by showContactPopup, then moves ContactPopupShowTask onto the UI thread, carrying
 * the popup's content view and the anchor button's screen rectangle.
 */
package app.adapters;

class ContactPopupShower implements Runnable
{
    final CustomerPopupManager popup;
    final android.view.View view;
    final android.graphics.Rect rect;

    ContactPopupShower(CustomerPopupManager popup, android.view.View view, android.graphics.Rect rect)
    {
        this.popup = popup;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public void run()
    {
        popup.activity.runOnUiThread(new ContactPopupShowTask(this));
    }
}
