package font;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Hands the screen's text views that show the given title (the action bar title) to a styler,
 * e.g. to set the app font on them.
 */
public final class FontApplier {

    public interface Styler {
        void style(TextView view);
    }

    private FontApplier() {
    }

    public static void apply(Activity activity, String title, Styler styler) {
        apply(activity.getWindow().getDecorView(), title, styler);
    }

    private static void apply(View view, String title, Styler styler) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            styler.style((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), title, styler);
            }
        }
    }
}
