/*
 * Debounces typing in the MQuotationl search box: each text change cancels the pending timer and
 * schedules a SearchTimerTask one second later, so only the last edit in a burst searches.
 */
package com.talvaza.crestfitnessapp.quotation.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Timer;

class SearchTextWatcher implements TextWatcher {

    final MQuotationl quotation;
    private Timer timer;

    SearchTextWatcher(MQuotationl activity) {
        quotation = activity;
        timer = new Timer();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable e) {
        // A cancelled Timer accepts no new tasks, hence the fresh one; until the task runs, the
        // spinner shows and the clear button hides.
        timer.cancel();
        quotation.clearButton.setVisibility(View.GONE);
        quotation.searchProgress.setVisibility(View.VISIBLE);
        timer = new Timer();
        timer.schedule(new SearchTimerTask(this), 1000);
    }
}
