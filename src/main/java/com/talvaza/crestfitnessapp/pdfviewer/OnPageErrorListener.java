/*
 * Callback reporting a failure for one page along with its cause.
 */
package com.talvaza.crestfitnessapp.pdfviewer;

public interface OnPageErrorListener {

    void onPageError(int page, Throwable t);
}
