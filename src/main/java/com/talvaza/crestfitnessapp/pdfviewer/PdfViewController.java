/*
 * Declares the operations a PDF view uses to lay out, scroll, page, show, hide, refresh and reset
 * a view control.
 */
package com.talvaza.crestfitnessapp.pdfviewer;

import com.github.barteksc.pdfviewer.PDFView;

public interface PdfViewController {

    void setupLayout(PDFView pdfView);

    void setScroll(float position);

    void setPageNum(int pageNum);

    void show();

    void hide();

    boolean isShown();

    void refresh();

    void reset();
}
