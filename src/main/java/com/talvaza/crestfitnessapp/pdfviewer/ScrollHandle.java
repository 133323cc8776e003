/*
 * Contract for a scroll indicator attached to a PDFView: setup and teardown, position and page
 * updates, and visibility control.
 */
package com.talvaza.crestfitnessapp.pdfviewer;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {

    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setScroll(float position);

    void hide();

    void show();

    boolean shown();

    void setPageNum(int pageNum);

    void hideDelayed();
}
