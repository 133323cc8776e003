/*
 * Callback that receives a Throwable reported as an error.
 */
package com.talvaza.crestfitnessapp.pdfviewer;

public interface OnErrorListener {

    void onError(Throwable t);
}
