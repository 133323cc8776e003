/*
 * Tap callback that receives the MotionEvent and returns a boolean result.
 */
package com.talvaza.crestfitnessapp.pdfviewer;

import android.view.MotionEvent;

public interface OnTapListener {

    boolean onTap(MotionEvent e);
}
