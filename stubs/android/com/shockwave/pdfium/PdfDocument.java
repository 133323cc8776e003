// Stand-in for pdfium-android's com.shockwave.pdfium.PdfDocument (the native PDF renderer under
// the PDF viewer cannot load on the JVM): an opened PDF file and the page sizes read from it.
package com.shockwave.pdfium;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what PdfiumCore reads from a PDF: page sizes in points, the document info and the
 * descriptor it was opened from, with no native handle.
 */
public class PdfDocument {

    public static class Meta {
        String title;
        String author;
        String subject;
        String keywords;
        String creator;
        String producer;
        String creationDate;
        String modDate;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getSubject() {
            return subject;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getCreator() {
            return creator;
        }

        public String getProducer() {
            return producer;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public String getModDate() {
            return modDate;
        }
    }

    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();
        String title;
        long pageIdx;

        public List<Bookmark> getChildren() {
            return children;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }
    }

    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }

        public RectF getBounds() {
            return bounds;
        }
    }

    ParcelFileDescriptor parcelFileDescriptor;
    /** Width and height in points of each page, from its MediaBox. */
    final List<float[]> pageSizes = new ArrayList<>();
    final Meta meta = new Meta();

    PdfDocument() {
    }

    /**
     * True for any index within the page count, unlike pdfium-android, where it is true only for
     * pages already opened with openPage.
     */
    public boolean hasPage(int index) {
        return index >= 0 && index < pageSizes.size();
    }
}
