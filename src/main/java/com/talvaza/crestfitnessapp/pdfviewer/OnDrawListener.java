/*
 * Callback for drawing a layer on a canvas, given page size and displayed page.
 */
package com.talvaza.crestfitnessapp.pdfviewer;

import android.graphics.Canvas;

public interface OnDrawListener {

    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
