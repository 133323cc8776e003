/*
 * Renders PDF pages into bitmaps on the looper thread this handler is bound to. requestRender
 * packs its arguments into a RenderRequest and queues it. handleMessage takes each request in
 * order, and renderPage opens the page through PdfiumCore if needed and draws the requested region
 * into a new bitmap. The result, or a PageRenderException, is then posted back to the PDFView's
 * thread. The active flag decides whether a finished bitmap is delivered or recycled, so activate
 * must be called before results are wanted.
 */
package com.talvaza.crestfitnessapp.pdfviewer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

class RenderHandler extends Handler {

    private PdfDocument pdfDocument;
    private PdfiumCore pdfiumCore;
    private PDFView pdfView;

    /**
     * Scratch objects reused on every render to avoid allocation. They are only touched from
     * handleMessage through renderPage, so requests never share them at the same time.
     */
    private RectF mappedRect = new RectF();
    private Rect renderRect = new Rect();
    private Matrix matrix = new Matrix();

    /**
     * Maps a page index to its open status: true once opened, false after a failed open. A missing
     * key means no open has been tried yet.
     */
    private final SparseBooleanArray openedPages = new SparseBooleanArray();
    /**
     * Starts false, so finished bitmaps are discarded until activate is called.
     */
    private boolean active = false;

    RenderHandler(Looper looper, PDFView pdfView, PdfiumCore pdfiumCore,
                  PdfDocument pdfDocument) {
        super(looper);
        this.pdfView = pdfView;
        this.pdfiumCore = pdfiumCore;
        this.pdfDocument = pdfDocument;
    }

    /**
     * Maps the fractional region in renderBounds onto the w by h bitmap. Shifting by the region's
     * offset and scaling by its inverse size gives the rectangle where the whole page must be
     * drawn so that the region fills the bitmap. For w=1000, h=800 and bounds (0.25, 0.5, 0.75,
     * 0.75), the translate turns the page rect into (-250, -400, 750, 400). Scaling by 2 and 4
     * then gives (-500, -1600, 1500, 1600), so renderRect starts at -500,-1600 with a size of 2000
     * by 3200.
     */
    private void computeRenderBounds(int pageWidth, int pageHeight, RectF renderBounds) {
        matrix.reset();
        matrix.postTranslate(-renderBounds.left * pageWidth, -renderBounds.top * pageHeight);
        matrix.postScale(1 / renderBounds.width(), 1 / renderBounds.height());

        mappedRect.set(0, 0, pageWidth, pageHeight);
        matrix.mapRect(mappedRect);
        mappedRect.round(renderRect);
    }

    private RenderResult renderPage(RenderRequest request) throws PageRenderException {

        // Each page is opened at most once. A failure is stored as false, so later requests skip
        // the open and draw a blank page instead of throwing again.
        if (openedPages.indexOfKey(request.pageIndex) < 0) {
            try {
                pdfiumCore.openPage(pdfDocument, request.pageIndex);
                openedPages.put(request.pageIndex, true);
            } catch (Exception e) {
                openedPages.put(request.pageIndex, false);
                throw new PageRenderException(request.pageIndex, e);
            }
        }

        Bitmap render;
        // A size that rounds to 0 makes createBitmap throw IllegalArgumentException. That is
        // logged and turned into a null result, which handleMessage drops.
        int w = Math.round(request.pageWidth);
        int h = Math.round(request.pageHeight);
        try {
            // ARGB_8888 takes 4 bytes per pixel and RGB_565 takes 2, so useArgb doubles the
            // bitmap's memory.
            render = Bitmap.createBitmap(w, h,
                    request.useArgb ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        computeRenderBounds(w, h, request.bounds);

        // Only pages that opened successfully are drawn by pdfium. Pages whose open failed are
        // filled with the view's invalid-page color.
        if (openedPages.get(request.pageIndex)) {
            pdfiumCore.renderPageBitmap(pdfDocument, render, request.pageIndex, renderRect.left,
                    renderRect.top, renderRect.width(), renderRect.height(), request.renderAnnotations);
        } else {
            render.eraseColor(pdfView.getInvalidPageColor());
        }

        return new RenderResult(request.userPage, request.pageIndex, render, request.pageWidth,
                request.pageHeight, request.bounds, request.thumbnail, request.rotation);
    }

    /**
     * Can be called from any thread, because it only enqueues a message. handleMessage does not
     * check the code 1 and treats every message as a RenderRequest.
     */
    void requestRender(int userPage, int pageIndex, float pageWidth, float pageHeight,
                              RectF bounds, boolean thumbnail, int rotation, boolean useArgb, boolean renderAnnotations) {
        sendMessage(obtainMessage(1,
                new RenderRequest(pageWidth, pageHeight, bounds, userPage, pageIndex, thumbnail, rotation, useArgb, renderAnnotations)));
    }

    void activate() {
        active = true;
    }

    void deactivate() {
        active = false;
    }

    /**
     * The main loop for rendering.
     * Receives the requests and processes them.
     */
    @Override
    public void handleMessage(Message message) {
        RenderRequest request = (RenderRequest) message.obj;
        RenderResult result;
        try {
            result = renderPage(request);
            if (result != null) {
                // When the handler is inactive, the bitmap is recycled here because nothing will
                // receive it. Page errors below are posted whatever the flag says.
                if (active) {
                    final RenderResult finalResult = result;
                    pdfView.post(new Runnable() {
                        @Override
                        public void run() {
                            pdfView.onBitmapRendered(finalResult);
                        }
                    });
                } else {
                    result.getRenderedBitmap().recycle();
                }
            }
        } catch (PageRenderException ex) {
            final PageRenderException finalEx = ex;
            pdfView.post(new Runnable() {
                public void run() {
                    pdfView.onPageError(finalEx);
                }
            });
        }
    }

    /**
     * Holds one request's parameters. thumbnail and rotation are not used by renderPage and are
     * only copied into the RenderResult.
     */
    private class RenderRequest {
        int userPage;
        int pageIndex;
        float pageWidth;
        float pageHeight;
        /**
         * The region to render, given as fractions of the page size, since computeRenderBounds
         * multiplies its edges by the page width and height.
         */
        RectF bounds;
        boolean thumbnail;
        int rotation;
        boolean useArgb;
        boolean renderAnnotations;

        RenderRequest(float pageWidth, float pageHeight, RectF bounds, int userPage, int pageIndex, boolean thumbnail, int rotation, boolean useArgb, boolean renderAnnotations) {
            this.pageIndex = pageIndex;
            this.pageWidth = pageWidth;
            this.pageHeight = pageHeight;
            this.bounds = bounds;
            this.userPage = userPage;
            this.thumbnail = thumbnail;
            this.rotation = rotation;
            this.useArgb = useArgb;
            this.renderAnnotations = renderAnnotations;
        }
    }
}
