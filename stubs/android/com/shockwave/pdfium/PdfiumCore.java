// Stand-in for pdfium-android's com.shockwave.pdfium.PdfiumCore, the native PDF renderer under
// the PDF viewer (com.github.barteksc.pdfviewer), which cannot load on the JVM. It reads the page
// count, page sizes and document info of the PDF with iText's PdfReader and draws every page as
// a plain white sheet; it has no bookmarks and no links.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.shockwave.pdfium.util.Size;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses the PDF once, in open, into the PdfDocument's page sizes and info, and every size lookup
 * afterwards indexes that list, so no page has to be opened first.
 */
public class PdfiumCore {
    private final int mCurrentDpi;

    public PdfiumCore(Context ctx) {
        mCurrentDpi = ctx.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        PdfDocument document = open(new FileInputStream(fd.getFileDescriptor()).readAllBytes(), password);
        document.parcelFileDescriptor = fd;
        return document;
    }

    public PdfDocument newDocument(byte[] data) throws IOException {
        return newDocument(data, null);
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return open(data, password);
    }

    private PdfDocument open(byte[] data, String password) throws IOException {
        PdfReader reader = password == null ? new PdfReader(data) : new PdfReader(data, password.getBytes());
        if (reader.isEncrypted() && !reader.isOpenedWithFullPermissions() && password == null) {
            reader.close();
            throw new PdfPasswordException("Password required or incorrect password.");
        }
        PdfDocument document = new PdfDocument();
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            Rectangle box = reader.getPageSizeWithRotation(i);
            document.pageSizes.add(new float[]{box.getWidth(), box.getHeight()});
        }
        Map<String, String> info = reader.getInfo();
        document.meta.title = info.get("Title");
        document.meta.author = info.get("Author");
        document.meta.subject = info.get("Subject");
        document.meta.keywords = info.get("Keywords");
        document.meta.creator = info.get("Creator");
        document.meta.producer = info.get("Producer");
        document.meta.creationDate = info.get("CreationDate");
        document.meta.modDate = info.get("ModDate");
        reader.close();
        return document;
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageSizes.size();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        // Gives back the page index itself, where pdfium-android loads the page and returns its
        // native handle.
        return pageIndex;
    }

    public long[] openPage(PdfDocument doc, int fromIndex, int toIndex) {
        long[] pages = new long[toIndex - fromIndex + 1];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = fromIndex + i;
        }
        return pages;
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        return (int) doc.pageSizes.get(index)[0];
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return (int) doc.pageSizes.get(index)[1];
    }

    public int getPageWidth(PdfDocument doc, int index) {
        return getPageWidthPoint(doc, index) * mCurrentDpi / 72;
    }

    public int getPageHeight(PdfDocument doc, int index) {
        return getPageHeightPoint(doc, index) * mCurrentDpi / 72;
    }

    public Size getPageSize(PdfDocument doc, int index) {
        return new Size(getPageWidth(doc, index), getPageHeight(doc, index));
    }

    public void renderPage(PdfDocument doc, Surface surface, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
    }

    public void renderPage(PdfDocument doc, Surface surface, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY, boolean renderAnnot) {
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
        renderPageBitmap(doc, bitmap, pageIndex, startX, startY, drawSizeX, drawSizeY, false);
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY, boolean renderAnnot) {
        // Fills the whole bitmap and ignores the page, offset and draw size.
        bitmap.eraseColor(Color.WHITE);
    }

    public void closeDocument(PdfDocument doc) {
        // Only closes the descriptor; pdfium-android also frees the native pages and document.
        if (doc.parcelFileDescriptor != null) {
            try {
                doc.parcelFileDescriptor.close();
            } catch (IOException ignored) {
            }
            doc.parcelFileDescriptor = null;
        }
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return doc.meta;
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return new ArrayList<>();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }

    /** Maps a rectangle in page points (origin bottom left) to the drawn page (origin top left). */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY, int rotate, RectF coords) {
        // The rotate argument is ignored here, unlike pdfium-android, which applies it.
        float scaleX = sizeX / doc.pageSizes.get(pageIndex)[0];
        float scaleY = sizeY / doc.pageSizes.get(pageIndex)[1];
        return new RectF(startX + coords.left * scaleX, startY + sizeY - coords.top * scaleY,
                startX + coords.right * scaleX, startY + sizeY - coords.bottom * scaleY);
    }
}
