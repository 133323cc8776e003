package com.talvaza.crestfitnessapp.window;

import android.app.Activity;

/**
 * Quits the app from appLogin's Back: closes every activity of the task.
 */
public class ExitActivity {

    public static void exit(Activity activity) {
        activity.finishAffinity();
    }
}
