/*
 * Delays searching in the popup's search box until typing pauses. Each edit cancels the pending
 * timer, shows the search spinner, hides the clear button and schedules a SearchDelayTask 1000 ms
 * later, so only an edit followed by a one-second pause starts a search.
 */
package app.product.history;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Timer;

class SearchTextWatcher implements TextWatcher {
    final ProductSearchPopup owner;
    final String date;
    private Timer timer=new Timer();

    SearchTextWatcher(ProductSearchPopup owner, String date) {
        this.owner = owner;
        this.date = date;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A cancelled Timer can't take new tasks, which is why a new one is created below.
        timer.cancel();
        owner.searchProgress.setVisibility(View.VISIBLE);
        owner.clearButton.setVisibility(View.GONE);
        timer=new Timer();
        long DELAY = 1000; // milliseconds
        timer.schedule(new SearchDelayTask(this), DELAY);
    }

}
