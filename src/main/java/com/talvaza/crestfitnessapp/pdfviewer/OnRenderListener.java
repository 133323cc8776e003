/*
 * Callback after the first render, given nbPages and page width and height.
 */
package com.talvaza.crestfitnessapp.pdfviewer;

public interface OnRenderListener {

    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
