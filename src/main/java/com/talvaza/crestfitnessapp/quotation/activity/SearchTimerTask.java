/*
 * Runs one second after the last edit to the search box, on the Timer's background thread, and
 * moves all its work onto the UI thread. It either runs a keyword search or, for an empty box,
 * returns to the filtered main list.
 */
package com.talvaza.crestfitnessapp.quotation.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.TimerTask;

class SearchTimerTask extends TimerTask {

    final SearchTextWatcher watcher;

    SearchTimerTask(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        // This runs on the Timer thread, so the text is read on the UI thread.
        watcher.quotation.runOnUiThread(() -> {
        final String keyword = watcher.quotation.searchEdit.getText().toString().trim();
        // Non-empty keyword: shows the search list with a zero count, saves the keyword as
        // searchPI so restoreFilters can restore it, and runs searchBills. The inner runOnUiThread
        // runs at once, since this code is already on the UI thread.
        if (!keyword.equals("")) {
            watcher.quotation.runOnUiThread(() -> {

                watcher.quotation.searchRecycler.setVisibility(View.VISIBLE);
                watcher.quotation.billRecycler.setVisibility(View.GONE);

                watcher.quotation.resultCount.setText("Result (" + 0 + ")");

                watcher.quotation.swipeRefresh.setRefreshing(true);

                SharedPreferences searchPiPreferences = watcher.quotation.getSharedPreferences("pidata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = searchPiPreferences.edit();
                editor.putString("searchPI", keyword);
                editor.apply();
                watcher.quotation.searchBills(watcher.quotation.userId, watcher.quotation.currentType, keyword);
                watcher.quotation.clearButton.setVisibility(View.VISIBLE);
                watcher.quotation.searchProgress.setVisibility(View.GONE);
            });
        } else {
            // Empty box: clears searchPI, switches back to the main list and calls restoreFilters,
            // which posts onRefresh and so reloads the full list.
            watcher.quotation.runOnUiThread(() -> {

                watcher.quotation.swipeRefresh.setRefreshing(false);

                SharedPreferences searchPiPreferences = watcher.quotation.getSharedPreferences("pidata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = searchPiPreferences.edit();
                editor.putString("searchPI", "");
                editor.apply();
                watcher.quotation.clearButton.setVisibility(View.GONE);
                watcher.quotation.searchProgress.setVisibility(View.GONE);
                watcher.quotation.searchRecycler.setVisibility(View.GONE);
                watcher.quotation.billRecycler.setVisibility(View.VISIBLE);
                watcher.quotation.restoreFilters();
                watcher.quotation.resultCount.setText("Result (" + 0 + ")");

            });
        }
        });
    }
}
