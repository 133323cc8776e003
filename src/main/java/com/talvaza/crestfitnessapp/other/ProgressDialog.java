/*
 * Wraps the platform progress dialog: the constructor shows it at once and stores it in a shared
 * static field, which dismissDialog closes.
 */
package com.talvaza.crestfitnessapp.other;

import android.content.Context;

public class ProgressDialog {

    public static android.app.ProgressDialog progressBar;

    public ProgressDialog(Context a_context, String string) {
        progressBar = new android.app.ProgressDialog(a_context);
        progressBar.setMessage(string);
        progressBar.show();
    }

    public static void dismissDialog() {
        if (progressBar != null) {
            progressBar.dismiss();
        }
    }
}
