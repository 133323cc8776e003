/*
 * Callback run when loading finishes, given the page count nbPages.
 */
package com.talvaza.crestfitnessapp.pdfviewer;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
