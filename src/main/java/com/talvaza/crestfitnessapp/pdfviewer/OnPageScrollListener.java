/*
 * Callback given the current page and a fractional scroll offset.
 */
package com.talvaza.crestfitnessapp.pdfviewer;

public interface OnPageScrollListener {

    void onPageScrolled(int page, float positionOffset);
}
