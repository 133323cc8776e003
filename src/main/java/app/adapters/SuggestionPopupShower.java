/*
 * Delayed 100 ms by showSuggestionPopup, then moves SuggestionPopupShowTask onto the UI thread,
 * carrying the popup's content view and the anchor text view's screen rectangle.
 */
package app.adapters;

class SuggestionPopupShower implements Runnable
{
    final CustomerPopupManager popup;
    final android.view.View view;
    final android.graphics.Rect rect;

    SuggestionPopupShower(CustomerPopupManager popup, android.view.View view, android.graphics.Rect rect)
    {
        this.popup = popup;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public void run()
    {
        popup.activity.runOnUiThread(new SuggestionPopupShowTask(this));
    }
}
