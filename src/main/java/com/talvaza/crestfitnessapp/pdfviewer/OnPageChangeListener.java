/*
 * Callback given the new current page and the total page count.
 */
package com.talvaza.crestfitnessapp.pdfviewer;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
