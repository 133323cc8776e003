package app.invoice;

import android.content.Context;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

@SuppressWarnings("FieldCanBeLocal")
public class InvoicePdfGenerator {
    private final Context context;
    private Image templateImage;
    private PdfTemplate template;
    String bookingStatus;

    /** Throws any throwable without declaring it as checked. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so it never fails, and T is inferred as RuntimeException
        // at the call site, which lets checked exceptions pass undeclared. The method never
        // returns; the return type only lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }

    /** Draws the borders of a cell in grey, each side with its own line style. */
    private class CellBorderEvent implements PdfPCellEvent {
        protected LineStyle leftStyle;
        protected LineStyle rightStyle;
        protected LineStyle topStyle;
        protected LineStyle bottomStyle;

        CellBorderEvent(LineStyle left, LineStyle right, LineStyle top, LineStyle bottom) {
            this.leftStyle = left;
            this.rightStyle = right;
            this.topStyle = top;
            this.bottomStyle = bottom;
        }

        @Override
        public void cellLayout(PdfPCell cell, Rectangle rect, PdfContentByte[] canvas) {
            // The line canvas is painted over the cell background and under the text, so borders
            // stay visible without covering content.
            PdfContentByte cb = canvas[PdfPTable.LINECANVAS];
            BaseColor color = WebColors.getRGBColor("#757575");
            // A null style leaves that side undrawn.
            if (topStyle != null) {
                // Each side saves and restores state so its dash pattern and grey don't carry over
                // to the next side or to later page content.
                cb.saveState();
                cb.setColorFill(color);
                cb.setColorStroke(color);
                topStyle.apply(cb);
                cb.moveTo(rect.getRight(), rect.getTop());
                cb.lineTo(rect.getLeft(), rect.getTop());
                cb.stroke();
                cb.restoreState();
            }
            if (bottomStyle != null) {
                cb.saveState();
                cb.setColorFill(color);
                cb.setColorStroke(color);
                bottomStyle.apply(cb);
                cb.moveTo(rect.getRight(), rect.getBottom());
                cb.lineTo(rect.getLeft(), rect.getBottom());
                cb.stroke();
                cb.restoreState();
            }
            if (rightStyle != null) {
                cb.saveState();
                cb.setColorFill(color);
                cb.setColorStroke(color);
                rightStyle.apply(cb);
                cb.moveTo(rect.getRight(), rect.getTop());
                cb.lineTo(rect.getRight(), rect.getBottom());
                cb.stroke();
                cb.restoreState();
            }
            if (leftStyle != null) {
                cb.saveState();
                leftStyle.apply(cb);
                cb.setColorFill(color);
                cb.setColorStroke(color);
                cb.moveTo(rect.getLeft(), rect.getTop());
                cb.lineTo(rect.getLeft(), rect.getBottom());
                cb.stroke();
                cb.restoreState();
            }
        }
    }

    class DashedLine implements LineStyle {
        int dashPattern;

        DashedLine(int dashPattern) {
            this.dashPattern = dashPattern;
        }

        @Override
        public void apply(PdfContentByte cb) {
            cb.setLineDash(dashPattern);
        }
    }

    interface LineStyle {
        void apply(PdfContentByte cb);
    }

    public class PageEvents extends PdfPageEventHelper {
        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            // This is built once when the document opens, so it exists before the first onEndPage
            // call. It is a 30 by 16 point area.
            template = writer.getDirectContent().createTemplate(30, 16);
            try {
                templateImage = Image.getInstance(template);
                // Marking it as an artifact keeps it out of the tagged content structure.
                templateImage.setRole(PdfName.ARTIFACT);
            } catch (DocumentException de) {
                // The page-event callback cannot throw the checked DocumentException, so it is
                // wrapped unchecked.
                throw new ExceptionConverter(de);
            }
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            addPageFooter(writer);
        }

        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {
        }
    }
}
