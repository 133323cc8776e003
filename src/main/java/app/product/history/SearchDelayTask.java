/*
 * Runs the search step once the typing pause set by SearchTextWatcher has passed. run is called on
 * the Timer's background thread and moves all of its work to the UI thread, where it reads the
 * trimmed search text. A non-empty keyword switches the popup to the search list, shows the
 * loading bar, saves the keyword under "srckey" and calls searchProducts. An empty keyword clears
 * the saved keyword and brings back the date list with its row count.
 */
package app.product.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.TimerTask;

class SearchDelayTask extends TimerTask {
    final SearchTextWatcher watcher;

    SearchDelayTask(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        // Views may only be read and changed on the UI thread. The inner runOnUiThread calls are
        // already on that thread, so they run at once.
        watcher.owner.activity.runOnUiThread(() -> {
        String keyword=watcher.owner.searchInput.getText().toString().trim();
        if(!keyword.equals("")) {


            watcher.owner.activity.runOnUiThread(() -> {
                watcher.owner.searchResultList.setVisibility(View.VISIBLE);
                watcher.owner.productList.setVisibility(View.GONE);
                watcher.owner.resultCount.setText("Result (" + 0 + ")");
                watcher.owner.loadingBar.setVisibility(View.VISIBLE);
                SharedPreferences pref = watcher.owner.context.getSharedPreferences("pidata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("srckey",keyword);
                editor.apply();
                watcher.owner.searchProducts(watcher.date,keyword);
                watcher.owner.clearButton.setVisibility(View.VISIBLE);
                watcher.owner.searchProgress.setVisibility(View.GONE);

            });
        }else{
            watcher.owner.activity.runOnUiThread(() -> {
                SharedPreferences pref = watcher.owner.context.getSharedPreferences("pidata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("srckey","");
                editor.apply();
                watcher.owner.clearButton.setVisibility(View.GONE);
                watcher.owner.searchProgress.setVisibility(View.GONE);
                watcher.owner.searchResultList.setVisibility(View.GONE);
                watcher.owner.productList.setVisibility(View.VISIBLE);
                watcher.owner.resultCount.setText("Result (" + watcher.owner.productItems.size() + ")");
            });
        }
        });
    }
}
