package app.invoice;

import app.ids.BoolIds;
import app.ids.Constants;
import app.ids.DimenIds;
import app.ids.StringIds;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.talvaza.crestfitnessapp.item.pitem.PItemModel;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One instance holds per-build state in fields: folderPath, folder, pdfFile, bookingNo and
 * bookingStatus. Each call to createInvoicePdf or createPartialInvoicePdf overwrites all of them.
 * The footer event and the delayed callback read these fields while or after a build runs, so
 * builds on one instance are meant to run one at a time. A second build that starts inside the
 * two-second callback window changes the path that the first build's callback reports.
 */
public class InvoicePdfGenerator {

    /**
     * Words for 0 to 19, indexed by value. numberToWords uses this array directly for values below
     * 20, for the unit digit after a tens word, and for the hundreds digit, which is at most 9
     * there.
     */
    private static final String[] ONES = {
            "", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
            "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen",
            "Sixteen", "Seventeen", "Eighteen", "Nineteen"
    };
    /**
     * Tens words indexed by the tens digit. Entries 0 and 1 are empty because values below 20 come
     * from ONES. For example, 47 reads TENS[4] "Forty" and then ONES[7] "Seven".
     */
    public static final String[] TENS = {
            "", "", "Twenty", "Thirty", "Forty", "Fifty",
            "Sixty", "Seventy", "Eighty", "Ninety"
    };

    /**
     * The output directory. Each build rebuilds it from the external files directory plus a folder
     * name taken from string resources, and creates it if it is missing. The value persists until
     * the next build.
     */
    private File folder;
    /**
     * The PDF written by the most recent build. The delayed Runnable reads this field when it
     * runs, not when it is posted, so it reports whichever file was set last.
     */
    private File pdfFile;
    /**
     * The directory path as a string ending in "/". It is built by concatenation, so the result of
     * getExternalFilesDir(null) is turned into text here.
     */
    private String folderPath;
    /**
     * A 30 by 16 point template that PageEvents.onOpenDocument creates on the writer's direct
     * content each time a document opens.
     */
    private PdfTemplate template;
    /**
     * An image that wraps template. onOpenDocument marks it with the ARTIFACT role, so it is
     * treated as page furniture rather than content.
     */
    private Image templateImage;
    /**
     * The font loaded once in the constructor. Every Font in both builders and in the footer is
     * made from it. It stays null if the constructor could not load the font file.
     */
    BaseFont baseFont;
    /**
     * Read by the footer and by the header of createPartialInvoicePdf. Any value other than null
     * or a case-insensitive "null" string gives the quotation wording; null or "null" gives the
     * proforma wording.
     */
    String bookingStatus;
    /**
     * The reference printed in every page footer after "#". createInvoicePdf sets it to the PI
     * number plus "-v" and the revision; createPartialInvoicePdf sets it to the prefix, "-" and
     * the suffix.
     */
    String bookingNo;
    /**
     * Used for the external files directory, string and drawable resources, and the shared
     * preferences that hold the top and bottom terms.
     */
    private final Context context;
    /**
     * Receives the path of the finished file. It can be null; both builders check for null before
     * calling it, and then report nothing.
     */
    PdfCallback callback;

    /**
     * The font is created from a path that includes an assets folder. IDENTITY_H and EMBEDDED make
     * iText embed the font with Unicode encoding, so characters such as the bullet used in the top
     * terms can be drawn.
     */
    public InvoicePdfGenerator(Context context, PdfCallback callback) {
        try {
            // Initialize baseFont
            baseFont = BaseFont.createFont("assets/fonts/nunito.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
        } catch (DocumentException | IOException e) {
            // A load failure is only printed. Construction still completes, baseFont stays null,
            // and every Font made later receives that null base font.
            e.printStackTrace();
        }
        // Both start as empty strings. Each builder overwrites them before the document opens, and
        // the footer reads them only while a document is being written.
        bookingStatus = "";
        bookingNo = "";
        this.context = context;
        this.callback = callback;
    }

    /**
     * Called from PageEvents.onEndPage once for each finished page. It builds a one-row,
     * one-column table and writes it at a fixed position, outside the normal flow, so the footer
     * does not use body space. The bottom margins of 60 and 40 points in the two builders leave
     * room for it.
     */
    private void addPageFooter(PdfWriter writer) {
        // A 10-point regular black font, made on every call from the shared baseFont.
        Font mFontCustom = new Font(baseFont, 10, Font.NORMAL, BaseColor.BLACK); // regular 10
        PdfPTable footerTable = new PdfPTable(1);
        footerTable.setWidthPercentage(100);
        float[] widths = {100F};

        try {
            footerTable.setWidths(widths);
            // A4 is 595 points wide, so the footer table is 595 - 30 - 30 = 535 points wide.
            footerTable.setTotalWidth(PageSize.A4.getWidth() - 30 - 30); // Page width - side margins
            // A table written with writeSelectedRows needs a fixed total width, because it is
            // placed by coordinates rather than laid out by the document. Locking the width makes
            // the 535 points take effect.
            footerTable.setLockedWidth(true);
            footerTable.setSpacingBefore(0f);
            footerTable.setSpacingAfter(0f);

            PdfPCell middleCell = new PdfPCell();
            middleCell.setVerticalAlignment(Element.ALIGN_CENTER);
            middleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            middleCell.setBorder(PdfPCell.NO_BORDER);

            // Format: "This is a computer Generated Quotation, Page X of X for #XYZ, Booking Pending"
            // or "This is a computer Generated Proforma Invoice, Page X of X for #XYZ, Booked"
            String footerText;
            // For example, a status of "pending" selects the quotation sentence, while null or
            // "NULL" selects the proforma sentence. Both sentences put writer.getPageNumber() in
            // both places, so on page 3 they read "Page 3 of 3".
            if (bookingStatus != null && !bookingStatus.equalsIgnoreCase("null")) {
                footerText = "This is a computer Generated Quotation, Page " + writer.getPageNumber() + " of " + writer.getPageNumber() + " for #" + this.bookingNo + ", " + "Booking Pending";
            } else {
                footerText = "This is a computer Generated Proforma Invoice, Page " + writer.getPageNumber() + " of " + writer.getPageNumber() + " for #" + this.bookingNo + ", " + "Booked";

            }
            Paragraph footerParagraph = new Paragraph(footerText, mFontCustom);
            footerParagraph.setAlignment(Element.ALIGN_CENTER);
            middleCell.addElement(footerParagraph);

            footerTable.addCell(middleCell);
            // Rows 0 to -1 means all rows. The point (34, 35) is the table's top-left corner
            // measured from the bottom-left of the page, so the footer text sits in the lowest 35
            // points, below the body area.
            footerTable.writeSelectedRows(0, -1, 34, 35, writer.getDirectContent());
        } catch (DocumentException de) {
            // Page event methods cannot throw the checked DocumentException, so it is wrapped in
            // iText's unchecked ExceptionConverter and passed up through the writer.
            throw new ExceptionConverter(de);
        }
    }

    // Converts "yyyy-MM-dd" to "dd-MMM-yyyy"; returns the input unchanged if it cannot be parsed
    private static String formatDate(String rawDate) {
        // New SimpleDateFormat objects are made on each call because instances of that class are
        // not safe to share between threads. The input format is lenient by default, so an
        // out-of-range month or day rolls over into the next month or year instead of failing.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The "MMM" month abbreviation comes from the device's default locale, so the month text
        // can change with the phone's language setting.
        DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date inputDate = null;
        try {
            inputDate = inputFormat.parse(rawDate);
        } catch (ParseException e) {
            // The parse failure is only logged. inputDate stays null, and the next line returns
            // the original string, so a name or other free text prints unchanged.
            e.printStackTrace();
        }
        return inputDate != null ? outputFormat.format(inputDate) : rawDate;
    }


    // Returns 1 plus the number of flags equal to "1"
    private int countYesFlags(String flag1, String flag2, String flag3, String flag4, String flag5, String flag6) {
        // The count starts at 1 for the ITEMS column, which is always shown. The six flags decide
        // the other columns, so the result runs from 1 to 7 and becomes the column count of both
        // item tables.
        int count = 1;
        for (String flag : new String[]{flag1, flag2, flag3, flag4, flag5, flag6}) {
            // Only an exact "1" counts; "0", " 1" and "true" do not. Calling equals on a null flag
            // throws NullPointerException, which the builders' outer catch turns into a silent
            // return.
            if (flag.equals("1")) count++;
        }
        return count;
    }

    // Spells out a number in words using the Indian system (Thousand, Lakh, Crore)
    private static String numberToWords(int n) {
        // Negative values get a "Minus" prefix and are spelled as positive. The one exception is
        // Integer.MIN_VALUE: -n overflows back to the same negative value, so that input calls
        // itself again and again until the stack runs out.
        if (n < 0) return "Minus " + numberToWords(-n);
        if (n < 20) return ONES[n];
        // For example, 45 gives "Forty" + " " + "Five". For 40, n % 10 is 0, so no space is added
        // and ONES[0] adds nothing, giving "Forty".
        if (n < 100) return TENS[n / 10] + ((n % 10 != 0) ? " " : "") + ONES[n % 10];
        // For example, 305 gives ONES[3] "Three" + " Hundred" + " " + numberToWords(5), which is
        // "Three Hundred Five". No "and" is placed between the parts.
        if (n < 1000) return ONES[n / 100] + " Hundred" + ((n % 100 != 0) ? " " : "") + numberToWords(n % 100);
        // Thousands are split off by dividing by 1000. For example, 45678 gives numberToWords(45)
        // "Forty Five" + " Thousand" + " " + "Six Hundred Seventy Eight".
        if (n < 100000) return numberToWords(n / 1000) + " Thousand" + ((n % 1000 != 0) ? " " : "") + numberToWords(n % 1000);
        // Lakhs group by 100000. For example, 123456 gives "One Lakh" followed by
        // numberToWords(23456), which is "Twenty Three Thousand Four Hundred Fifty Six".
        if (n < 10000000) return numberToWords(n / 100000) + " Lakh" + ((n % 100000 != 0) ? " " : "") + numberToWords(n % 100000);
        // Values of ten million or more are split into crores, and the crore count itself
        // recurses. For example, the largest int, 2147483647, begins "Two Hundred Fourteen Crore
        // Seventy Four Lakh".
        return numberToWords(n / 10000000) + " Crore" + ((n % 10000000 != 0) ? " " : "") + numberToWords(n % 10000000);
    }

    /**
     * Returns the string flag "0" or "1" rather than a boolean, and the builders compare the
     * result with equals. Every item is checked with no early exit, and getItemCurDate() must not
     * return null.
     */
    private String hasOtherDeliveryDate(List<PItemModel> cartItemList, String deliveryDate) {
        // Stays "0" unless an item's date differs, so an empty list or a list where every date
        // matches gives "0".
        String flag = "0";
        for (PItemModel item : cartItemList) {
            // Returns "1" if any item's value differs from deliveryDate, ignoring case. An empty
            // list gives "0".
            if (!item.getItemCurDate().equalsIgnoreCase(deliveryDate)) {
                flag = "1";
            }
        }
        return flag;
    }

    // Bottom terms: 1-8 always, plus 9 and 10 when term 9 is set

    private String buildBottomTerms() {
        // The preferences are read on every call, so edited terms take effect in the next PDF
        // without creating a new generator.
        SharedPreferences userSession = context.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
        // Missing keys read as empty strings, so an unset term still prints its number label, for
        // example "3] " with nothing after it.
        String t9  = userSession.getString("bottomterm_9",  "");
        String t10 = userSession.getString("bottomterm_10", "");

        // Terms 1-8 are always included.
        // Terms 9 and 10 are added only if term 9 has non-empty content.
        String terms =
                       "1] " + userSession.getString("bottomterm_1", "") + "\n" +
                       "2] " + userSession.getString("bottomterm_2", "") + "\n" +
                       "3] " + userSession.getString("bottomterm_3", "") + "\n" +
                       "4] " + userSession.getString("bottomterm_4", "") + "\n" +
                       "5] " + userSession.getString("bottomterm_5", "") + "\n" +
                       "6] " + userSession.getString("bottomterm_6", "") + "\n" +
                       "7] " + userSession.getString("bottomterm_7", "") + "\n" +
                       "8] " + userSession.getString("bottomterm_8", "");

        // Only term 9 is tested. When term 9 has text and term 10 is unset, the result ends with
        // "\n10] " and nothing after it.
        if (!t9.isEmpty() ) {
            terms += "\n9] " + t9 + "\n10] " + t10;
        }

        // Lines are joined with "\n". iText breaks a Paragraph at each newline, so each term
        // starts on its own line in the Terms & Conditions cell.
        return terms;
    }

    // Formats a numeric string with grouping commas; returns the input unchanged if it is not a number
    private static String formatAmount(String value) {
        // A null value makes parseDouble throw NullPointerException, which this catch does not
        // handle, so it rises to the builder's outer catch. Text such as "N/A" is returned
        // unchanged.
        try {
            double amount = Double.parseDouble(value);
            // For the grouping, Java's DecimalFormat uses the interval after the last comma in the
            // pattern, so this groups every three digits. For example, 1234567 becomes
            // "1,234,567". The pattern has no fraction digits, so fractions are rounded away, and
            // the grouping symbol follows the default locale.
            DecimalFormat df = new DecimalFormat("#,##,###");
            return df.format(amount);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    // Parses a numeric string to a double, returns 0.0 on failure
    public static double parseAmount(String value) {
        // For example, null, "" and "   " give 0.0, and " 12.5 " gives 12.5. The builders compare
        // the result with 0, so a non-numeric insurance percent hides the insurance row.
        if (value == null || value.trim().isEmpty()) return 0.0;
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }


    /** Throws any throwable without declaring it as checked. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable is thrown as it is,
        // with nothing wrapped or converted. The declared RuntimeException return type lets a
        // caller write "throw rethrow(e)" so the compiler sees the statement end.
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
            // LINECANVAS lies above the cell backgrounds and below the text canvas, so the dashed
            // lines show over the grey fills without covering the text.
            PdfContentByte cb = canvas[PdfPTable.LINECANVAS];
            // The same grey is used for fill and stroke. Only the stroke affects the lines drawn
            // here.
            BaseColor color = WebColors.getRGBColor("#757575");
            if (topStyle != null) {
                // saveState and restoreState around each side keep the dash pattern and colours
                // from affecting later drawing on the shared line canvas.
                cb.saveState();
                cb.setColorFill(color);
                cb.setColorStroke(color);
                topStyle.apply(cb);
                // The top edge runs from the right corner to the left corner. The direction
                // changes only where the dash pattern starts, not the line's position.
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
                // On this side the dash is set before the colours. The order makes no difference
                // because dash and colour are separate graphics state settings, both reset by
                // restoreState.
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

    /**
     * A LineStyle that sets a dash pattern. The builders each make one instance and share it
     * across all cells of a document.
     */
    class DashedLine implements LineStyle {
        int dashPattern;

        DashedLine(int dashPattern) {
            this.dashPattern = dashPattern;
        }

        @Override
        public void apply(PdfContentByte cb) {
            // PdfContentByte.setLineDash with a single value makes dashes and gaps of equal
            // length. The int is widened to float.
            cb.setLineDash(dashPattern);
        }
    }

    /**
     * Applied to the canvas just before a side is stroked. CellBorderEvent passes the canvas
     * inside a saved graphics state, so an implementation may change any line setting.
     */
    interface LineStyle {
        void apply(PdfContentByte cb);
    }

    /**
     * Registered on the writer before document.open(), so onOpenDocument runs during open and
     * onEndPage runs once for every page, including the last one, which is finished when the
     * document is closed.
     */
    public class PageEvents extends PdfPageEventHelper {
        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            // Made on the writer's direct content when the document opens, which is why the writer
            // must already exist and have this event set.
            template = writer.getDirectContent().createTemplate(30, 16);
            try {
                templateImage = Image.getInstance(template);
                // The ARTIFACT role marks the image as page furniture. That matters when the PDF
                // is read as tagged content.
                templateImage.setRole(PdfName.ARTIFACT);
            } catch (DocumentException de) {
                throw new ExceptionConverter(de);
            }
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // The footer text depends on bookingStatus and bookingNo at the moment each page ends.
            // Both are set at the top of the builder, before any page exists.
            addPageFooter(writer);
        }

        /**
         * Nothing is done at close. The footer of the last page was already written by onEndPage.
         */
        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {
        }
    }

    /**
     * Every argument is a String except items. Flags use "1" to show a part. Amounts are printed
     * through formatAmount as given, and only the per-row rate and amount are computed here.
     * totalAmount must be a plain integer string whenever the amount-in-words row is built, which
     * happens when showRupees is "1" or when both showRate and showAmt are "1". items must hold
     * PItemModel objects. Any failure ends the call silently.
     */
    public void createInvoicePdf(
            String companyName, String gstNumber, String address1, String address2,
            String phone1, String phone2, String email, String website,
            String contactPerson, String clientName, String clientAddress,
            String cgymArea,String ccity,String cgymOpenoingDate,
            String date,String deliveryDate,String piNumber,
            String revisionNo,String bankDetails,String notes,
            String taxableAmount,String gstAmount,String totalAmount,
            String showSno, String showmodel, String showDetail,
            String showSpec, String showPicture, String showQty, String showRate,
            String showAmt, String showWar, String showTotal, String showRupees,
            String showGst, String showProduct, String showLogo, String showBank,
            String showCdetail, String showNN, String showTandC, String discount,
            String inpercent, List items, String customerType,String status,
            String packingPercent,String packingCharge,String insuranceAmt,String quotBy,
            String transportCharge,String discountAmt,String insurancePercent,String subTotal)
    {
        // For example, piNumber "PI12" with revisionNo "3" gives "PI12-v3". The footer shows this
        // after "#".
        bookingNo = piNumber + "-v"+revisionNo;
        // The status is stored as given. A null or "null" value later selects the proforma footer
        // wording.
        bookingStatus = status;
        // The same "v" plus revision string is used in the PI Number line and in the file name.
        String version = "v"+revisionNo;

        // The fonts are, in order: 18 bold for the company name, 14 bold for headings and
        // full-width totals rows, 12 normal and 12 bold for labels and values, 10 normal and 10
        // bold for header details and item names, 7-point white and black for the description
        // lines, and 10 bold white for the item column headers.
        Font fc = new Font(baseFont, 18, Font.BOLD, BaseColor.BLACK);
        Font fb = new Font(baseFont, 14, Font.BOLD, BaseColor.BLACK);
        Font fh = new Font(baseFont, 12, Font.NORMAL, BaseColor.BLACK);
        Font fh1 = new Font(baseFont, 12, Font.BOLD, BaseColor.BLACK);
        Font fi = new Font(baseFont, 10, Font.NORMAL, BaseColor.BLACK);
        Font fiz = new Font(baseFont, 10, Font.BOLD, BaseColor.BLACK);
        // White 7-point text. Paired with a transparent cell background, text in this font keeps a
        // line's height without visible text on a white page. It is used for "Blank" placeholders
        // and for the hidden warranty, total and words rows.
        Font p = new Font(baseFont, 7, Font.NORMAL, BaseColor.WHITE);
        Font pp = new Font(baseFont, 7, Font.NORMAL, BaseColor.BLACK);
        Font fbd = new Font(baseFont, 10, Font.BOLD, BaseColor.WHITE);
        // One DashedLine instance is shared by every CellBorderEvent in this document. Its dash
        // length comes from a shared resource constant.
        DashedLine dashedLine = new DashedLine(BoolIds.dash_pattern);

        // The folder is created here if missing, so the file can be written into it.
        folderPath = context.getExternalFilesDir(null) + "/" + context.getString(StringIds.folder_name) + "/";
        // getExternalFilesDir(null) returns null when shared storage is unavailable. The string
        // concatenation above then produces a path that begins with "null/".
        folder = new File(folderPath);
        // The result of mkdirs is ignored. If the directory still does not exist, the
        // FileOutputStream below throws and the method returns before any layout.
        folder.mkdirs();

        // Margins are left 10, right 10, top 10 and bottom 60 points. The 60-point bottom margin
        // keeps body content above the footer, which is drawn from 35 points down.
        Document document = new Document(PageSize.A4, 10, 10, 10, 60);

        try {
            // Trimming and replacing "/" keeps the client name from adding a directory level. For
            // example, " A/B Gym " becomes "A_B Gym".
            String sanitizedClientName = clientName.trim().replaceAll("/","_");
            String sanitizedSerialNo = piNumber.trim().replaceAll("/","_");
            String sanitizedVersionNo = version.trim().replaceAll("/","_");
            // For example, client "A_B Gym", PI "PI12" and version "v3" give "A_B Gym_PI12-v3.pdf"
            // inside folder.
            String sanitizedfileName = sanitizedClientName+"_"+sanitizedSerialNo+"-"+sanitizedVersionNo+".pdf";
            pdfFile = new File(folder, sanitizedfileName);

            // FileOutputStream overwrites an existing file with the same name, so regenerating the
            // same PI and revision replaces the earlier PDF. If the stream cannot be opened the
            // method returns without output or callback.
            final PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            // The page event must be set before document.open(), so that onOpenDocument runs and
            // creates the template.
            writer.setPageEvent(new PageEvents());
            writer.setPageEmpty(true);
        } catch (Exception e) {
            // No document was opened and no callback is posted. bookingNo and bookingStatus have
            // already changed.
            return;
        }

        // The inner try closes the document in its finally block whatever happens during layout.
        // The outer catch then swallows runtime failures, such as a bad cast, an integer parse
        // error or a ClassCastException from the logo, so the caller gets neither a result nor an
        // error.
        try {
            try {
                // Opening fires onOpenDocument. Every table below is built in memory and reaches
                // the writer only through the single document.add at the end.
                document.open();
                // Each section (logo, title, PI line, client block, item header, item rows with
                // totals, gap, delivery schedule, bank, notes, terms) becomes one cell of this
                // single-column table, in that order.
                PdfPTable mainTemplate = new PdfPTable(1);
                mainTemplate.setWidthPercentage(100f);
                mainTemplate.setWidths(new int[]{100});
                mainTemplate.setSpacingBefore(0);
                mainTemplate.setSpacingAfter(0);
                mainTemplate.getDefaultCell().setBorder(30);
                // With splitLate false, a row that does not fit starts on the current page and is
                // split there. This matters for the cell that holds every item row, which can be
                // taller than a page.
                mainTemplate.setSplitLate(false);

                //For logo image
                if (showLogo.equals("1")) {
                    // Logo row. It is built only when showLogo is "1". A two-column inner table
                    // holds the logo on the left at 40% and the company details on the right at
                    // 60%.
                    PdfPCell bhc1 = new PdfPCell();
                    bhc1.setBorder(PdfPCell.NO_BORDER);
                    PdfPTable bhc2 = new PdfPTable(2);
                    bhc2.setWidthPercentage(100f);
                    bhc2.setWidths(new int[]{40, 60});
                    bhc2.setSpacingBefore(0);
                    bhc2.setSpacingAfter(0);
                    bhc2.setSplitLate(false);
                    PdfPCell h1 = new PdfPCell();
                    h1.setBorder(PdfPCell.NO_BORDER);
                    h1.setPaddingBottom(10);
                    h1.setPaddingTop(10);

                    // The drawable must be a BitmapDrawable, or the cast on the next line throws
                    // ClassCastException and the outer catch ends the build.
                    Drawable drawable = context.getResources().getDrawable(DimenIds.logo);

                    // Convert the Drawable to a byte array
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // JPEG at quality 100 is the least lossy JPEG. JPEG has no alpha channel, so
                    // any transparency in the logo is not kept.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] imageBytes = stream.toByteArray();
                    Image image;
                    // Create an iText Image from the byte array
                    image = Image.getInstance(imageBytes);
                    // scaleToFit keeps the aspect ratio and fits the logo inside a 140 by 140
                    // point box.
                    image.scaleToFit(140, 140);
                    image.setAlignment(Image.LEFT);
                    h1.addElement(image);
                    h1.setVerticalAlignment(Element.ALIGN_CENTER);
                    h1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    bhc2.addCell(h1);
                    PdfPCell companyInfoCell = new PdfPCell();
                    companyInfoCell.setBorder(PdfPCell.NO_BORDER);
                    companyInfoCell.setPaddingBottom(10);
                    companyInfoCell.setPaddingRight(5);
                    // The company name is in 18-point bold, right-aligned. The lines below it are
                    // 10-point, also right-aligned, so the block sits against the right edge of
                    // the 60% column.
                    Paragraph p0 = new Paragraph(companyName, fc);
                    p0.setAlignment(Element.ALIGN_RIGHT);
                    p0.setSpacingBefore(0);
                    p0.setSpacingAfter(0);
                    companyInfoCell.addElement(p0);

                    // New Paragraph for GST No
                    Paragraph gstNo = new Paragraph("GST No.: " + gstNumber, fi);
                    gstNo.setAlignment(Element.ALIGN_RIGHT);
                    gstNo.setSpacingBefore(0);
                    gstNo.setSpacingAfter(0);
                    companyInfoCell.addElement(gstNo);

                    Paragraph p1 = new Paragraph(address1, fi);
                    p1.setAlignment(Element.ALIGN_RIGHT);
                    p1.setSpacingBefore(0);
                    p1.setSpacingAfter(0);
                    companyInfoCell.addElement(p1);
                    Paragraph p2 =  new Paragraph(address2,fi);
                    p2.setAlignment(Element.ALIGN_RIGHT);
                    p2.setSpacingBefore(0);
                    p2.setSpacingAfter(0);
                    companyInfoCell.addElement(p2);
                    // phone2 is printed before phone1, separated by a comma.
                    Paragraph p3 = new Paragraph("P : "+phone2+", "+phone1,fi);
                    p3.setAlignment(Element.ALIGN_RIGHT);
                    p3.setSpacingBefore(0);
                    p3.setSpacingAfter(0);
                    companyInfoCell.addElement(p3);
                    Paragraph p4 = new Paragraph("EMail : "+email,fi);
                    p4.setAlignment(Element.ALIGN_RIGHT);
                    p4.setSpacingBefore(0);
                    p4.setSpacingAfter(0);
                    companyInfoCell.addElement(p4);
                    Paragraph p5 = new Paragraph("Website : "+website,fi);
                    p5.setAlignment(Element.ALIGN_RIGHT);
                    p5.setSpacingBefore(0);
                    p5.setSpacingAfter(0);
                    companyInfoCell.addElement(p5);
                    Paragraph p6 = new Paragraph("Contact Person : "+contactPerson,fi);
                    p6.setAlignment(Element.ALIGN_RIGHT);
                    p6.setSpacingBefore(0);
                    p6.setSpacingAfter(0);
                    companyInfoCell.addElement(p6);
                    companyInfoCell.setVerticalAlignment(Element.ALIGN_CENTER);
                    companyInfoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    bhc2.addCell(companyInfoCell);
                    bhc1.addElement(bhc2);
                    // The whole logo row gets a dashed box on all four sides. The inner cells have
                    // no border.
                    bhc1.setCellEvent(new CellBorderEvent(dashedLine, dashedLine, dashedLine, dashedLine));
                    mainTemplate.addCell(bhc1);
                }

                //For main header cell
                PdfPCell mh1 = new PdfPCell();
                // The negative top padding moves the title up into the cell, reducing the space
                // above the grey band.
                mh1.setPaddingTop(-4f);
                mh1.setPaddingBottom(6f);
                mh1.setPaddingLeft(4f);
                mh1.setPaddingRight(4f);
                // A light grey fill (236, 236, 236) is shared by the title, the PI line and the
                // client block, so they read as one header band.
                mh1.setBackgroundColor(new BaseColor(236,236,236));
                mh1.setBorder(PdfPCell.NO_BORDER);
                Paragraph h1 = new Paragraph("PROFORMA INVOICE",fb);
                h1.setAlignment(Element.ALIGN_CENTER);
                h1.setSpacingBefore(0);
                h1.setSpacingAfter(0);
                mh1.addElement(h1);
                mh1.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                mainTemplate.addCell(mh1);

                //For sub header cell
                PdfPCell mh2 = new PdfPCell();
                // Second header row: a 50/50 inner table with the formatted document date on the
                // left and the PI number with its version on the right.
                mh2.setPaddingTop(-4f);
                mh2.setPaddingBottom(6f);
                mh2.setBackgroundColor(new BaseColor(236,236,236));
                mh2.setBorder(PdfPCell.NO_BORDER);
                //internal detail table
                PdfPTable h2mt1 = new PdfPTable(2);
                h2mt1.setWidthPercentage(100f);
                h2mt1.setWidths(new int[]{50, 50});
                h2mt1.setSpacingBefore(0);
                h2mt1.setSpacingAfter(0);
                h2mt1.setSplitLate(false);
                PdfPCell h2mh1c1 = new PdfPCell();
                h2mh1c1.setBorder(PdfPCell.NO_BORDER);
                // formatDate turns a year-month-day value into day, month abbreviation and year.
                // Any other text is printed as given.
                Paragraph m1 = new Paragraph("Date : "+formatDate(date),fh1);
                m1.setAlignment(Element.ALIGN_LEFT);
                m1.setSpacingBefore(0);
                m1.setSpacingAfter(0);
                h2mh1c1.addElement(m1);
                h2mt1.addCell(h2mh1c1);
                PdfPCell h2mh1c2 = new PdfPCell();
                h2mh1c2.setBorder(PdfPCell.NO_BORDER);
                // When the status is set, bookingNo is assigned piNumber + "-" + version. version
                // already starts with "v", so this is the same string that was set at the top of
                // the method.
                if (bookingStatus!=null) {
                    if (!bookingStatus.equalsIgnoreCase("null"))
                        bookingNo = piNumber + "-" + version;
                }
                // The PI Number line is built here regardless of status, from the same parts as
                // bookingNo.
                Paragraph m2 = new Paragraph("PI Number : "+piNumber+ "-" +version,fh1);
                m2.setAlignment(Element.ALIGN_RIGHT);
                m2.setSpacingBefore(0);
                m2.setSpacingAfter(0);
                h2mh1c2.addElement(m2);
                h2mt1.addCell(h2mh1c2);
                mh2.addElement(h2mt1);

                mh2.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                mainTemplate.addCell(mh2);

                //For detailed header cell
                PdfPCell mh3 = new PdfPCell();
                // Client block: a 30/70 two-column table of label and value pairs, followed by the
                // top terms across both columns.
                mh3.setBackgroundColor(new BaseColor(236,236,236));
                mh3.setBorder(PdfPCell.NO_BORDER);
                //internal detail table
                PdfPTable mh3m3 = new PdfPTable(2);
                mh3m3.setWidthPercentage(100f);
                // Each pair is one label cell and one value cell, so every pair completes one row
                // of this two-column table.
                mh3m3.setWidths(new int[]{30, 70});
                mh3m3.setSpacingBefore(0);
                mh3m3.setSpacingAfter(0);
                mh3m3.setSplitLate(false);
                PdfPCell mh3c1 = new PdfPCell();
                mh3c1.setPaddingTop(-2f);
                mh3c1.setPaddingBottom(6f);
                mh3c1.setBorder(PdfPCell.NO_BORDER);
                Paragraph r1 = new Paragraph("Client's Name",fh);
                r1.setAlignment(Element.ALIGN_LEFT);
                r1.setSpacingBefore(0);
                r1.setSpacingAfter(0);
                mh3c1.addElement(r1);
                mh3m3.addCell(mh3c1);
                PdfPCell mh3c2 = new PdfPCell();
                mh3c2.setPaddingTop(-2f);
                mh3c2.setPaddingBottom(6f);
                mh3c2.setBorder(PdfPCell.NO_BORDER);
                Paragraph r2 = new Paragraph(clientName, fh1);
                r2.setAlignment(Element.ALIGN_LEFT);
                r2.setSpacingBefore(0);
                r2.setSpacingAfter(0);
                mh3c2.addElement(r2);
                mh3m3.addCell(mh3c2);
                // The address, city, gym area and opening date rows, the optional delivery date
                // row and the made-by row appear only when showCdetail is "1". Otherwise the table
                // holds only the client name row and the top terms.
                if(showCdetail.equals("1")){
                    PdfPCell c1 = new PdfPCell();
                    c1.setPaddingTop(-2f);
                    c1.setPaddingBottom(6f);
                    c1.setBorder(PdfPCell.NO_BORDER);
                    Paragraph r3 = new Paragraph("Address",fh);
                    r3.setAlignment(Element.ALIGN_LEFT);
                    r3.setSpacingBefore(0);
                    r3.setSpacingAfter(0);
                    c1.addElement(r3);
                    mh3m3.addCell(c1);
                    PdfPCell c2 = new PdfPCell();
                    c2.setPaddingTop(-2f);
                    c2.setPaddingBottom(6f);
                    c2.setBorder(PdfPCell.NO_BORDER);
                    Paragraph r4 = new Paragraph(clientAddress, fh1);
                    r4.setAlignment(Element.ALIGN_LEFT);
                    r4.setSpacingBefore(0);
                    r4.setSpacingAfter(0);
                    c2.addElement(r4);
                    mh3m3.addCell(c2);
                    PdfPCell c3 = new PdfPCell();
                    c3.setPaddingTop(-2f);
                    c3.setPaddingBottom(6f);
                    c3.setBorder(PdfPCell.NO_BORDER);
                    Paragraph r5 = new Paragraph("City",fh);
                    r5.setAlignment(Element.ALIGN_LEFT);
                    r5.setSpacingBefore(0);
                    r5.setSpacingAfter(0);
                    c3.addElement(r5);
                    mh3m3.addCell(c3);
                    PdfPCell c4 = new PdfPCell();
                    c4.setPaddingTop(-2f);
                    c4.setPaddingBottom(6f);
                    c4.setBorder(PdfPCell.NO_BORDER);
                    Paragraph r6 = new Paragraph(ccity, fh1);
                    r6.setAlignment(Element.ALIGN_LEFT);
                    r6.setSpacingBefore(0);
                    r6.setSpacingAfter(0);
                    c4.addElement(r6);
                    mh3m3.addCell(c4);
                    PdfPCell c5 = new PdfPCell();
                    c5.setPaddingTop(-2f);
                    c5.setPaddingBottom(6f);
                    c5.setBorder(PdfPCell.NO_BORDER);
                    Paragraph r7 = new Paragraph("Gym Area",fh);
                    r7.setAlignment(Element.ALIGN_LEFT);
                    r7.setSpacingBefore(0);
                    r7.setSpacingAfter(0);
                    c5.addElement(r7);
                    mh3m3.addCell(c5);
                    PdfPCell c6 = new PdfPCell();
                    c6.setPaddingTop(-2f);
                    c6.setPaddingBottom(6f);
                    c6.setBorder(PdfPCell.NO_BORDER);
                    Paragraph r8 = new Paragraph(cgymArea, fh1);
                    r8.setAlignment(Element.ALIGN_LEFT);
                    r8.setSpacingBefore(0);
                    r8.setSpacingAfter(0);
                    c6.addElement(r8);
                    mh3m3.addCell(c6);
                    PdfPCell c7 = new PdfPCell();
                    c7.setPaddingTop(-2f);
                    c7.setPaddingBottom(6f);
                    c7.setBorder(PdfPCell.NO_BORDER);
                    Paragraph r9 = new Paragraph("Gym Opening Date",fh);
                    r9.setAlignment(Element.ALIGN_LEFT);
                    r9.setSpacingBefore(0);
                    r9.setSpacingAfter(0);
                    c7.addElement(r9);
                    mh3m3.addCell(c7);
                    PdfPCell c8 = new PdfPCell();
                    c8.setPaddingTop(-2f);
                    c8.setPaddingBottom(6f);
                    c8.setBorder(PdfPCell.NO_BORDER);
                    Paragraph r10 = new Paragraph("", fh1);
                    r10.setAlignment(Element.ALIGN_LEFT);
                    r10.setSpacingBefore(0);
                    r10.setSpacingAfter(0);
                    c8.addElement(r10);
                    mh3m3.addCell(c8);
                    // With an empty items list the helper returns "0", so the shared delivery date
                    // is shown here, and the per-item delivery table further down is left out.
                    if(hasOtherDeliveryDate(items,deliveryDate).equals("0")){
                        PdfPCell c9 = new PdfPCell();
                        c9.setPaddingTop(-2f);
                        c9.setPaddingBottom(6f);
                        c9.setBorder(PdfPCell.NO_BORDER);
                        Paragraph r11 = new Paragraph("Delivery Date",fh);
                        r11.setAlignment(Element.ALIGN_LEFT);
                        r11.setSpacingBefore(0);
                        r11.setSpacingAfter(0);
                        c9.addElement(r11);
                        mh3m3.addCell(c9);
                        PdfPCell c10 = new PdfPCell();
                        c10.setPaddingTop(-2f);
                        c10.setPaddingBottom(6f);
                        c10.setBorder(PdfPCell.NO_BORDER);
                        Paragraph r12 = new Paragraph(formatDate(deliveryDate), fh1);
                        r12.setAlignment(Element.ALIGN_LEFT);
                        r12.setSpacingBefore(0);
                        r12.setSpacingAfter(0);
                        c10.addElement(r12);
                        mh3m3.addCell(c10);
                    }
                    PdfPCell mh3ct1 = new PdfPCell();
                    mh3ct1.setPaddingTop(-2f);
                    mh3ct1.setPaddingBottom(6f);
                    mh3ct1.setBorder(PdfPCell.NO_BORDER);
                    Paragraph rt1 = new Paragraph("Quotation Made By",fh);
                    rt1.setAlignment(Element.ALIGN_LEFT);
                    rt1.setSpacingBefore(0);
                    rt1.setSpacingAfter(0);
                    mh3ct1.addElement(rt1);
                    mh3m3.addCell(mh3ct1);
                    PdfPCell mh3ct2 = new PdfPCell();
                    mh3ct2.setPaddingTop(-2f);
                    mh3ct2.setPaddingBottom(6f);
                    mh3ct2.setBorder(PdfPCell.NO_BORDER);
                    // The made-by value goes through formatDate like the other dates. A plain name
                    // does not parse as a date, so it prints unchanged.
                    Paragraph rt2 = new Paragraph(formatDate(quotBy), fh1);
                    rt2.setAlignment(Element.ALIGN_LEFT);
                    rt2.setSpacingBefore(0);
                    rt2.setSpacingAfter(0);
                    mh3ct2.addElement(rt2);
                    mh3m3.addCell(mh3ct2);
                }

                // The top terms come from the same preferences file that buildBottomTerms reads.
                SharedPreferences prefs = context.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
                String s1 = prefs.getString("topterm_1","");
                String s2 = prefs.getString("topterm_2","");
                String s3 = prefs.getString("topterm_3","");
                // Each term gets a leading space and a bullet, and the terms are joined by
                // newlines. The bullet can be drawn because the font is embedded with IDENTITY_H.
                String topTerms = " \u2022 "+s1+"\n \u2022 "+s2+"\n \u2022 "+s3;
                // Only the first term is checked. If it is empty, all three are hidden, even when
                // terms 2 and 3 have text.
                if(s1.isEmpty()){
                    topTerms = "";
                }

                PdfPCell mh3c3 = new PdfPCell();
                // Colspan 2 lets the terms run across both the label and the value column, so they
                // fill a full row on their own.
                mh3c3.setColspan(2);
                mh3c3.setPaddingTop(2f);
                mh3c3.setPaddingBottom(10f);
                mh3c3.setPaddingLeft(4f);
                mh3c3.setPaddingRight(4f);
                mh3c3.setBorder(PdfPCell.NO_BORDER);
                Paragraph q1 = new Paragraph(topTerms, fh);
                q1.setAlignment(Element.ALIGN_LEFT);
                q1.setSpacingBefore(0);
                q1.setSpacingAfter(0);
                mh3c3.addElement(q1);
                // Only the top edge gets a line, separating the terms from the label rows above.
                // The outer mh3 border provides the other sides.
                mh3c3.setCellEvent(new CellBorderEvent( null, null, dashedLine,null));
                mh3m3.addCell(mh3c3);

                mh3.addElement(mh3m3);
                // All four sides get a dashed line, closing the client block. Adjacent section
                // cells repeat the shared edges.
                mh3.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                mainTemplate.addCell(mh3);

                //For item header cell
                int itemLength = countYesFlags(showSno, showmodel, showPicture, showQty, showRate, showAmt);
                // The dark grey (80, 80, 80) header band holds a table with one column per visible
                // field. itemLength from countYesFlags gives the count, for example 7 when all six
                // flags are "1".
                PdfPCell itemm1 = new PdfPCell();
                itemm1.setBackgroundColor(new BaseColor(80,80,80));
                itemm1.setBorder(PdfPCell.NO_BORDER);
                //internal header table
                PdfPTable itemmt1 = new PdfPTable(itemLength);
                // Set fixed column widths
                itemmt1.setWidthPercentage(100);
                float[] columnWidths;
                // Each width array has exactly itemLength entries. iText treats the widths as
                // proportions, so an array that does not add up to 100, such as {64, 22, 12},
                // still fills the table.
                if(itemLength == 7){
                    columnWidths = new float[]{8,32, 18, 11, 8, 11, 12}; // Define appropriate widths for each column
                }
                else if(itemLength == 6){
                    // In the six-column case exactly one flag is off. S.NO, then picture, then
                    // model are tested in turn. When quantity, rate or amount is the missing one,
                    // the last array is used.
                    if(showSno.equals("0")){
                        columnWidths = new float[]{40, 18, 11, 8, 11, 12};
                    }else if(showPicture.equals("0")){
                        columnWidths = new float[]{8, 50, 11, 8, 11, 12};
                    } else if (showmodel.equals("0")) {
                        columnWidths = new float[]{8, 43, 18, 8, 11, 12};
                    }else{
                        columnWidths = new float[] {8,40, 18, 11, 11, 12};
                    }
                } else if(itemLength == 5){
                    // In the five-column case two flags are off. With S.NO shown, the arrays
                    // depend on whether rate and amount are the hidden pair, or picture and model.
                    // Without S.NO, they depend on whether the picture is also hidden.
                    if (showSno.equals("1")) {
                        if(showRate.equals("0") && showAmt.equals("0")){
                            columnWidths = new float[] {8, 54, 18, 12, 8};
                        } else if(showPicture.equals("0") && showmodel.equals("0")){
                            columnWidths = new float[] {8,61,8,11,12};
                        }else {
                            columnWidths = new float[] {8, 50, 18, 12, 12};
                        }
                    } else {
                        if(showSno.equals("0") && showPicture.equals("0")){
                            columnWidths = new float[] {57, 12, 8, 11, 12};
                        }else {
                            columnWidths = new float[]{51, 18, 8, 11, 12};
                        }
                    }
                } else if(itemLength == 4){
                    // In the four-column case only S.NO is tested. Which other three fields are
                    // shown does not change the widths.
                    if (showSno.equals("1")) {
                        columnWidths = new float[]{8, 40, 26, 26};
                    } else {
                        columnWidths = new float[]{40, 20, 20, 20};
                    }
                }
                else if (itemLength == 3){
                    // In the three-column case the arrays depend on the S.NO and picture flags.
                    // Any other combination uses {64, 22, 12}.
                    if (showSno.equals("1") && showPicture.equals("1")) {
                        columnWidths = new float[]{8, 70, 22};
                    } else if (showSno.equals("1") && showPicture.equals("0")){
                        columnWidths = new float[]{8, 80, 12};
                    } else {
                        columnWidths = new float[]{64, 22, 12};
                    }
                }else if(itemLength == 2){
                    // In the two-column case, a visible S.NO gets a narrow first column and ITEMS
                    // takes the rest. Without S.NO, the split is 60/40 between ITEMS and the
                    // remaining field.
                    if (showSno.equals("1")) {
                        columnWidths = new float[]{12, 88};
                    }else{
                        columnWidths = new float[]{60, 40};
                    }
                }else if(itemLength == 1){
                    columnWidths = new float[]{100};
                }else{
                    columnWidths = new float[]{8,32, 18, 11, 8, 11, 12};
                }
                // setWidths rejects an array whose length differs from the column count by
                // throwing a DocumentException. The inner catch swallows it, so the file is closed
                // and no callback is posted.
                itemmt1.setWidths(columnWidths);
                itemmt1.setSpacingBefore(0);
                itemmt1.setSpacingAfter(0);

                // Header cells are added in the order S.NO, ITEMS, PICTURE, MODEL NO, QTY, RATE,
                // AMOUNT. Each item row below must add its cells in the same order so the columns
                // line up.
                if (showSno.equals("1")) {
                    PdfPCell serialno = new PdfPCell();
                    serialno.setBorder(PdfPCell.NO_BORDER);
                    Paragraph sno = new Paragraph("S.NO",fbd);
                    sno.setAlignment(Element.ALIGN_CENTER);
                    sno.setSpacingBefore(0);
                    // Spacing after of 10 points sets the height of the header band below the
                    // label text.
                    sno.setSpacingAfter(10);
                    serialno.addElement(sno);
                    // S.NO gets only a right line, so the header shows separators between columns
                    // without an outer box.
                    serialno.setCellEvent(new CellBorderEvent(null,dashedLine,null,null));
                    itemmt1.addCell(serialno);
                }
                PdfPCell itemsCell = new PdfPCell();
                itemsCell.setPaddingLeft(5f);
                itemsCell.setBorder(PdfPCell.NO_BORDER);
                Paragraph item = new Paragraph("ITEMS",fbd);
                item.setAlignment(Element.ALIGN_LEFT);
                item.setSpacingBefore(0);
                item.setSpacingAfter(10);
                itemsCell.addElement(item);
                // ITEMS gets left and right lines. The left line doubles the S.NO right line when
                // S.NO is shown, and marks the table edge when it is not.
                itemsCell.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,null,null));
                itemmt1.addCell(itemsCell);
                if (showPicture.equals("1")) {
                    PdfPCell pics = new PdfPCell();
                    pics.setBorder(PdfPCell.NO_BORDER);
                    Paragraph pic = new Paragraph("PICTURE",fbd);
                    pic.setAlignment(Element.ALIGN_CENTER);
                    pic.setSpacingBefore(0);
                    pic.setSpacingAfter(10);
                    pics.addElement(pic);
                    pics.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,null,null));
                    itemmt1.addCell(pics);
                }
                if (showmodel.equals("1")) {
                    PdfPCell model = new PdfPCell();
                    model.setBorder(PdfPCell.NO_BORDER);
                    Paragraph m = new Paragraph("MODEL NO",fbd);
                    m.setAlignment(Element.ALIGN_CENTER);
                    m.setSpacingBefore(0);
                    m.setSpacingAfter(10);
                    model.addElement(m);
                    model.setCellEvent(new CellBorderEvent(null,dashedLine,null,null));
                    itemmt1.addCell(model);
                }
                if (showQty.equals("1")) {
                    PdfPCell qty = new PdfPCell();
                    qty.setBorder(PdfPCell.NO_BORDER);
                    Paragraph q = new Paragraph("QTY",fbd);
                    q.setAlignment(Element.ALIGN_CENTER);
                    q.setSpacingBefore(0);
                    q.setSpacingAfter(10);
                    qty.addElement(q);
                    qty.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,null,null));
                    itemmt1.addCell(qty);
                }
                if (showRate.equals("1")) {
                    PdfPCell rate = new PdfPCell();
                    rate.setBorder(PdfPCell.NO_BORDER);
                    Paragraph ra = new Paragraph("RATE",fbd);
                    ra.setAlignment(Element.ALIGN_CENTER);
                    ra.setSpacingBefore(0);
                    ra.setSpacingAfter(10);
                    rate.addElement(ra);
                    rate.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,null,null));
                    itemmt1.addCell(rate);
                }
                if (showAmt.equals("1")) {
                    PdfPCell amt = new PdfPCell();
                    amt.setBorder(PdfPCell.NO_BORDER);
                    Paragraph a = new Paragraph("AMOUNT",fbd);
                    a.setAlignment(Element.ALIGN_CENTER);
                    a.setSpacingBefore(0);
                    a.setSpacingAfter(10);
                    amt.addElement(a);
                    // AMOUNT is the last column, so only its left side gets a line. The right edge
                    // comes from the surrounding cell.
                    amt.setCellEvent(new CellBorderEvent(dashedLine,null,null,null));
                    itemmt1.addCell(amt);
                }

                itemm1.addElement(itemmt1);
                mainTemplate.addCell(itemm1);

                //For item rows and totals cell
                PdfPCell items1 = new PdfPCell();
                items1.setBorder(PdfPCell.NO_BORDER);
                //internal details table
                PdfPTable it1m1 = new PdfPTable(itemLength);
                it1m1.setWidthPercentage(100f);
                it1m1.setWidths(columnWidths);
                it1m1.setSpacingBefore(0);
                it1m1.setSpacingAfter(0);

                // Counts items after the fifth one, which is index 4. Each spacer branch below
                // resets it after adding a larger spacer, so it measures the distance since the
                // last spacer.
                int otherIndex = 0;
                for (int index = 0; index < items.size(); index++) {
                    // items is a raw List; each element must be a PItemModel or the cast throws and
                    // the outer catch ends the call silently.
                    PItemModel cartItem = (PItemModel) items.get(index);
                    // Both colours are the same green with alpha 0. The even/odd choice therefore
                    // always gives a fully transparent fill, and rows keep the page colour.
                    BaseColor color5 = new BaseColor(127,194,65,0);
                    BaseColor color6 = new BaseColor(127,194,65,0);
                    if(showSno.equals("1")){
                        PdfPCell sno = new PdfPCell();
                        sno.setBorder(PdfPCell.NO_BORDER);
                        sno.setBackgroundColor((index % 2 == 0) ? color5 : color6);
                        // The serial number is 1-based and comes from the loop index, not from any
                        // field of the item.
                        Paragraph parag1 = new Paragraph(""+(index+1),fh);
                        parag1.setAlignment(Element.ALIGN_CENTER);
                        parag1.setSpacingBefore(0);
                        parag1.setSpacingAfter(10);
                        sno.addElement(parag1);
                        sno.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        sno.setHorizontalAlignment(Element.ALIGN_CENTER);
                        sno.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(sno);
                    }

                    PdfPCell itm1c1 = new PdfPCell();
                    itm1c1.setPaddingLeft(5f);
                    itm1c1.setBorder(PdfPCell.NO_BORDER);
                    itm1c1.setBackgroundColor((index % 2 == 0) ? color5 : color6);
                    Paragraph parag1 = new Paragraph(cartItem.getItemName(),fiz);
                    // A fixed leading of 11 points keeps long item names evenly spaced when they
                    // wrap.
                    parag1.setLeading(11f);
                    parag1.setAlignment(Element.ALIGN_TOP);
                    // Conditional spacing
                    if (cartItem.getItemDesc_1().isEmpty() && cartItem.getItemDesc_2().isEmpty() && cartItem.getItemDesc_3().isEmpty() && cartItem.getItemDesc_4().isEmpty() &&
                            cartItem.getItemDesc_5().isEmpty() && cartItem.getItemSpec_1().isEmpty() && cartItem.getItemSpec_2().isEmpty() &&
                            cartItem.getItemSpec_3().isEmpty() && cartItem.getItemSpec_4().isEmpty() && cartItem.getItemSpec_5().isEmpty()) {
                        // The gap under the name depends on all ten description and spec fields,
                        // whether or not showDetail or showSpec displays them. Every getter must
                        // return a non-null string, or isEmpty throws.
                        parag1.setSpacingAfter(5);
                    } else {
                        parag1.setSpacingAfter(2);
                    }
                    itm1c1.addElement(parag1);

                    // Detail lines: a one-column table of desc_1 to desc_5, placed inside the item
                    // name cell beneath the name.
                    if(showDetail.equals("1")) {
                        PdfPTable itmt1 = new PdfPTable(1);
                        itmt1.setWidthPercentage(100f);
                        itmt1.setWidths(new int[]{100});
                        itmt1.setSpacingBefore(0);
                        itmt1.setSpacingAfter(0);
                        itmt1.setSplitLate(false);
                        PdfPCell itpc1 = new PdfPCell();
                        itpc1.setBorder(PdfPCell.NO_BORDER);
                        itpc1.setBackgroundColor((index % 2 == 0) ? color5 : color6);
                        Paragraph pt1;
                        // An empty line still gets a row, showing "Blank" in the white placeholder
                        // font. This keeps all five rows so items line up with one another.
                        if(!cartItem.getItemDesc_1().isEmpty()) {
                            pt1 = new Paragraph(cartItem.getItemDesc_1(),pp);
                            pt1.setLeading(11f);
                        } else {
                            pt1 = new Paragraph("Blank",p);
                            pt1.setLeading(11f);
                        }
                        pt1.setAlignment(Element.ALIGN_TOP);
                        pt1.setSpacingBefore(2);
                        pt1.setSpacingAfter(1);
                        itpc1.addElement(pt1);
                        itpc1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        itpc1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        itpc1.setCellEvent(new CellBorderEvent(null, null, dashedLine, dashedLine));
                        // The negative top padding pulls each 7-point line up, reducing the height
                        // of the five stacked rows.
                        itpc1.setPaddingTop(-5);
                        itmt1.addCell(itpc1);
                        PdfPCell itpc2 = new PdfPCell();
                        itpc2.setBorder(PdfPCell.NO_BORDER);
                        Paragraph pt2;
                        if(!cartItem.getItemDesc_2().isEmpty()) {
                            pt2 =  new Paragraph(cartItem.getItemDesc_2(),pp);
                            pt2.setLeading(11f);
                        }else {
                            pt2 = new Paragraph("Blank",p);
                            pt2.setLeading(11f);
                        }
                        pt2.setAlignment(Element.ALIGN_TOP);
                        pt2.setSpacingBefore(2);
                        pt2.setSpacingAfter(1);
                        itpc2.addElement(pt2);
                        itpc2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        itpc2.setHorizontalAlignment(Element.ALIGN_CENTER);
                        itpc2.setCellEvent(new CellBorderEvent(null, null, null, dashedLine));
                        itpc2.setPaddingTop(-5);
                        itmt1.addCell(itpc2);
                        PdfPCell itpc3 = new PdfPCell();
                        itpc3.setBorder(PdfPCell.NO_BORDER);
                        Paragraph pt3;
                        if (!cartItem.getItemDesc_3().isEmpty()) {
                            pt3 = new Paragraph(cartItem.getItemDesc_3(), pp);
                            pt3.setLeading(11f);
                        } else {
                            pt3 = new Paragraph("Blank", p);
                            pt3.setLeading(11f);
                        }
                        pt3.setAlignment(Element.ALIGN_TOP);
                        pt3.setSpacingBefore(2);
                        pt3.setSpacingAfter(1);
                        itpc3.addElement(pt3);
                        itpc3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        itpc3.setHorizontalAlignment(Element.ALIGN_CENTER);
                        itpc3.setCellEvent(new CellBorderEvent(null, null, null, dashedLine));
                        itpc3.setPaddingTop(-5);
                        itmt1.addCell(itpc3);
                        PdfPCell itpc4 = new PdfPCell();
                        itpc4.setBorder(PdfPCell.NO_BORDER);
                        Paragraph pt4;
                        if (!cartItem.getItemDesc_4().isEmpty()) {
                            pt4 = new Paragraph(cartItem.getItemDesc_4(), pp);
                            pt4.setLeading(11f);
                        } else {
                            pt4 = new Paragraph("Blank", p);
                            pt4.setLeading(11f);
                        }
                        pt4.setAlignment(Element.ALIGN_TOP);
                        pt4.setSpacingBefore(2);
                        pt4.setSpacingAfter(1);
                        itpc4.addElement(pt4);
                        itpc4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        itpc4.setHorizontalAlignment(Element.ALIGN_CENTER);
                        itpc4.setCellEvent(new CellBorderEvent(null, null, null, dashedLine));
                        itpc4.setPaddingTop(-5);
                        itmt1.addCell(itpc4);
                        PdfPCell itpc5 = new PdfPCell();
                        itpc5.setBorder(PdfPCell.NO_BORDER);
                        Paragraph pt5;
                        if (!cartItem.getItemDesc_5().isEmpty()) {
                            pt5 = new Paragraph(cartItem.getItemDesc_5(), pp);
                            pt5.setLeading(11f);
                        } else {
                            pt5 = new Paragraph("Blank", p);
                            pt5.setLeading(11f);
                        }
                        pt5.setAlignment(Element.ALIGN_TOP);
                        pt5.setSpacingBefore(2);
                        pt5.setSpacingAfter(1);
                        itpc5.addElement(pt5);
                        itpc5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        itpc5.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // The fifth line gets no border event. The item cell's full border, set
                        // after both inner tables are added, closes it.
                        itpc5.setPaddingTop(-5);
                        itmt1.addCell(itpc5);
                        itm1c1.addElement(itmt1);
                    }

                    // Spec lines: the same five-row layout as the detail lines, using spec_1 to
                    // spec_5. They use a tighter leading of 8 and positive top and bottom padding
                    // of 2 points.
                    if (showSpec.equals("1")) {
                        PdfPTable itmt2 = new PdfPTable(1);
                        itmt2.setWidthPercentage(100f);
                        itmt2.setWidths(new int[]{100});
                        itmt2.setSpacingBefore(0);
                        itmt2.setSpacingAfter(0);
                        itmt2.setSplitLate(false);
                        PdfPCell itpc6 = new PdfPCell();
                        itpc6.setBorder(PdfPCell.NO_BORDER);
                        itpc6.setBackgroundColor((index % 2 == 0) ? color5 : color6);
                        Paragraph pt6;
                        if (!cartItem.getItemSpec_1().isEmpty()) {
                            pt6 = new Paragraph(cartItem.getItemSpec_1(), pp);
                            pt6.setLeading(8f);
                        } else {
                            pt6 = new Paragraph("Blank", p);
                            pt6.setLeading(8f);
                        }
                        pt6.setAlignment(Element.ALIGN_TOP);
                        pt6.setSpacingBefore(2);
                        pt6.setSpacingAfter(1);
                        itpc6.addElement(pt6);
                        itpc6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        itpc6.setHorizontalAlignment(Element.ALIGN_CENTER);
                        itpc6.setCellEvent(new CellBorderEvent(null, null, null, dashedLine));
                        itpc6.setPaddingTop(2);
                        itpc6.setPaddingBottom(2);
                        itmt2.addCell(itpc6);
                        PdfPCell itpc7 = new PdfPCell();
                        itpc7.setBorder(PdfPCell.NO_BORDER);
                        Paragraph pt7;
                        if (!cartItem.getItemSpec_2().isEmpty()) {
                            pt7 = new Paragraph(cartItem.getItemSpec_2(), pp);
                            pt7.setLeading(8f);
                        } else {
                            pt7 = new Paragraph("Blank", p);
                            pt7.setLeading(8f);
                        }
                        pt7.setAlignment(Element.ALIGN_TOP);
                        pt7.setSpacingBefore(2);
                        pt7.setSpacingAfter(1);
                        itpc7.addElement(pt7);
                        itpc7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        itpc7.setHorizontalAlignment(Element.ALIGN_CENTER);
                        itpc7.setCellEvent(new CellBorderEvent(null, null, null, dashedLine));
                        itpc7.setPaddingTop(2);
                        itpc7.setPaddingBottom(2);
                        itmt2.addCell(itpc7);
                        PdfPCell itpc8 = new PdfPCell();
                        itpc8.setBorder(PdfPCell.NO_BORDER);
                        Paragraph pt8;
                        if (!cartItem.getItemSpec_3().isEmpty()) {
                            pt8 = new Paragraph(cartItem.getItemSpec_3(), pp);
                            pt8.setLeading(8f);
                        } else {
                            pt8 = new Paragraph("Blank", p);
                            pt8.setLeading(8f);
                        }
                        pt8.setAlignment(Element.ALIGN_TOP);
                        pt8.setSpacingBefore(2);
                        pt8.setSpacingAfter(1);
                        itpc8.addElement(pt8);
                        itpc8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        itpc8.setHorizontalAlignment(Element.ALIGN_CENTER);
                        itpc8.setCellEvent(new CellBorderEvent(null, null, null, dashedLine));
                        itpc8.setPaddingTop(2);
                        itpc8.setPaddingBottom(2);
                        itmt2.addCell(itpc8);
                        PdfPCell itpc9 = new PdfPCell();
                        itpc9.setBorder(PdfPCell.NO_BORDER);
                        Paragraph pt9;
                        if (!cartItem.getItemSpec_4().isEmpty()) {
                            pt9 = new Paragraph(cartItem.getItemSpec_4(), pp);
                            pt9.setLeading(8f);
                        } else {
                            pt9 = new Paragraph("Blank", p);
                            pt9.setLeading(8f);
                        }
                        pt9.setAlignment(Element.ALIGN_TOP);
                        pt9.setSpacingBefore(2);
                        pt9.setSpacingAfter(1);
                        itpc9.addElement(pt9);
                        itpc9.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        itpc9.setHorizontalAlignment(Element.ALIGN_CENTER);
                        itpc9.setCellEvent(new CellBorderEvent(null, null, null, dashedLine));
                        itpc9.setPaddingTop(2);
                        itpc9.setPaddingBottom(2);
                        itmt2.addCell(itpc9);
                        PdfPCell itpc10 = new PdfPCell();
                        itpc10.setBorder(PdfPCell.NO_BORDER);
                        Paragraph pt10;
                        if (!cartItem.getItemSpec_5().isEmpty()) {
                            pt10 = new Paragraph(cartItem.getItemSpec_5(), pp);
                            pt10.setLeading(8f);
                        } else {
                            pt10 = new Paragraph("Blank", p);
                            pt10.setLeading(8f);
                        }
                        pt10.setAlignment(Element.ALIGN_TOP);
                        pt10.setSpacingBefore(2);
                        pt10.setSpacingAfter(1);
                        itpc10.addElement(pt10);
                        itpc10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        itpc10.setHorizontalAlignment(Element.ALIGN_CENTER);
                        itpc10.setPaddingTop(2);
                        itpc10.setPaddingBottom(2);
                        itmt2.addCell(itpc10);
                        itm1c1.addElement(itmt2);
                    }

                    itm1c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    itm1c1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    // A full box around the name cell. Together with the inner tables' bottom
                    // lines, this gives the grid seen around an item's text.
                    itm1c1.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    it1m1.addCell(itm1c1);

                    // The picture column appears only when the header also added a PICTURE cell,
                    // so the row stays aligned with the header.
                    if (showPicture.equals("1")) {
                        PdfPCell itpc11 = new PdfPCell();
                        itpc11.setBorder(PdfPCell.NO_BORDER);
                        itpc11.setBackgroundColor((index % 2 == 0) ? color5 : color6);
                        // An item with no image bytes still gets an empty cell, so the row keeps
                        // one cell per column.
                        if (cartItem.getItemImageByte() != null) {
                            // Image.getInstance throws on bytes it cannot read as an image. That
                            // failure is not caught here, so the outer catch ends the whole build.
                            Image image1 = Image.getInstance(cartItem.getItemImageByte());
                            // scaleToFit keeps the aspect ratio inside 80 by 60 points.
                            image1.scaleToFit(80,60);
                            image1.setScaleToFitLineWhenOverflow(true);
                            image1.setUseVariableBorders(true);
                            image1.setScaleToFitHeight(true);
                            image1.setAlignment(Image.TEXTWRAP);
                            itpc11.addElement(image1);
                        }
                        itpc11.setVerticalAlignment(Element.ALIGN_TOP);
                        itpc11.setHorizontalAlignment(Element.ALIGN_TOP);
                        itpc11.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(itpc11);
                    }
                    if (showmodel.equals("1")) {
                        // The barcode content is the item code with "000" in front. The readable
                        // text printed under it is the model string, not the encoded value.
                        String barcodeText = "000" + cartItem.getItemCode();
                        PdfPCell itpc12 = new PdfPCell();
                        itpc12.setBorder(PdfPCell.NO_BORDER);
                        itpc12.setBackgroundColor((index % 2 == 0) ? color5 : color6);

                        // Code 128 is encoded into a 200 by 200 matrix and then scaled down to fit
                        // 100 by 40 points. Content outside the Code 128 character set raises
                        // IllegalArgumentException, which this catch does not take, so the outer
                        // handler ends the build.
                        try {
                            // Barcode generation
                            BitMatrix itbitMatrix = new MultiFormatWriter().encode(barcodeText, BarcodeFormat.CODE_128, 200, 200);
                            // BarcodeEncoder turns the ZXing bit matrix into an Android Bitmap, so
                            // it can be compressed to bytes that iText can read.
                            Bitmap barcodeBitmap = new BarcodeEncoder().createBitmap(itbitMatrix);
                            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                            // PNG is lossless, so the narrow bars stay sharp. The quality argument
                            // makes no difference for PNG.
                            barcodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream1);
                            byte[] imageData = stream1.toByteArray();
                            // The bitmap is released after its bytes have been copied into
                            // imageData. It is not used after this point.
                            barcodeBitmap.recycle();
                            if (imageData != null) {
                                Image barImage = Image.getInstance(imageData);
                                barImage.scaleToFit(100, 40);
                                barImage.setAlignment(Image.ALIGN_CENTER);
                                Paragraph itparag3 = new Paragraph(cartItem.getItemModel(), pp);
                                itparag3.setAlignment(Element.ALIGN_CENTER);
                                // The negative spacing before the model text moves it up, close to
                                // the barcode above it.
                                itparag3.setSpacingBefore(-2);
                                itparag3.setSpacingAfter(0);
                                itpc12.addElement(barImage);
                                itpc12.addElement(itparag3);
                            } else {
                                Paragraph itparag3 = new Paragraph(cartItem.getItemModel(), pp);
                                itparag3.setAlignment(Element.ALIGN_CENTER);
                                itparag3.setSpacingBefore(0);
                                itparag3.setSpacingAfter(10);
                                itpc12.addElement(itparag3);
                            }
                        } catch (WriterException e) {
                            // If encoding fails, the model text alone fills the cell, with 10
                            // points of spacing after it, so the row keeps its column.
                            e.printStackTrace();
                            Paragraph itparag3 = new Paragraph(cartItem.getItemModel(), pp);
                            itparag3.setAlignment(Element.ALIGN_CENTER);
                            itparag3.setSpacingBefore(0);
                            itparag3.setSpacingAfter(10);
                            itpc12.addElement(itparag3);
                        }
                        itpc12.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        itpc12.setHorizontalAlignment(Element.ALIGN_CENTER);
                        itpc12.setCellEvent(new CellBorderEvent(dashedLine, dashedLine, dashedLine, dashedLine));
                        it1m1.addCell(itpc12);
                    }


                    if (showQty.equals("1")) {
                        PdfPCell qtyCell = new PdfPCell();
                        qtyCell.setBorder(PdfPCell.NO_BORDER);
                        qtyCell.setBackgroundColor((index % 2 == 0) ? color5 : color6);
                        // The quantity is printed exactly as stored. Parsing happens separately
                        // below, so a quantity such as "2 pcs" still prints.
                        Paragraph qtyParag = new Paragraph(cartItem.getItemQty(),fh);
                        qtyParag.setAlignment(Element.ALIGN_CENTER);
                        qtyParag.setSpacingBefore(0);
                        qtyParag.setSpacingAfter(10);
                        qtyCell.addElement(qtyParag);
                        qtyCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        qtyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qtyCell.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(qtyCell);
                    }

                    double qntty = 0.0;
                    try {
                        // A quantity that is not numeric, such as "2 pcs", counts as 0 for the
                        // amount. The printed quantity is unaffected.
                        qntty = Double.parseDouble(cartItem.getItemQty());
                    } catch (NumberFormatException e) {
                        qntty = 0;
                    }

                    double rate = 0.0;
                    try {
                        // The selling price is parsed the same way. A non-numeric price makes both
                        // rate and amount 0.
                        rate = Double.parseDouble(cartItem.getItemSPrice());
                    } catch (NumberFormatException e) {
                        rate = 0;
                    }

                    // The rate includes the discount percentage; take it back out
                    if(!discount.isEmpty()){
                        try {
                            // This removes a markup of d percent: rate becomes rate × 100 / (100 +
                            // d). For example, a price of 1100 with discount "10" gives a divisor
                            // of 110, subtracts 10 × 1100 / 110 = 100, and leaves a rate of 1000.
                            double divisor = Double.parseDouble(discount) + 100.0;
                            rate -= Double.parseDouble(discount) * rate / divisor;
                        } catch (NumberFormatException e) {
                            // A discount string that is not empty and not numeric sets the rate,
                            // and so the amount, to 0 for every item.
                            rate = 0;
                        }
                    }

                    // For example, a quantity of 3 and an adjusted rate of 1000 give 3000, printed
                    // as "3,000". The totals rows below use the passed-in strings, not a sum of
                    // these amounts.
                    double amount = qntty * rate;

                    if (showRate.equals("1")) {
                        PdfPCell rateCell = new PdfPCell();
                        rateCell.setBorder(PdfPCell.NO_BORDER);
                        rateCell.setBackgroundColor((index % 2 == 0) ? color5 : color6);
                        // Math.round returns a long, which is turned into a string and then
                        // grouped by formatAmount. For example, 999.6 prints as "1,000".
                        Paragraph rateParag = new Paragraph(formatAmount(""+Math.round(rate)),fh);
                        rateParag.setAlignment(Element.ALIGN_CENTER);
                        rateParag.setSpacingBefore(0);
                        rateParag.setSpacingAfter(10);
                        rateCell.addElement(rateParag);
                        rateCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        rateCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        rateCell.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(rateCell);
                    }

                    if (showAmt.equals("1")) {
                        PdfPCell amtCell = new PdfPCell();
                        amtCell.setBorder(PdfPCell.NO_BORDER);
                        amtCell.setBackgroundColor((index % 2 == 0) ? color5 : color6);
                        Paragraph amtParag = new Paragraph(formatAmount(""+Math.round(amount)),fh);
                        amtParag.setAlignment(Element.ALIGN_CENTER);
                        amtParag.setSpacingBefore(0);
                        amtParag.setSpacingAfter(10);
                        amtCell.addElement(amtParag);
                        amtCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        amtCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        amtCell.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(amtCell);
                    }
                    // Blank spacer rows push the rows off the page footer
                    if(showSpec.equals("1") && showPicture.equals("1")){
                        // A full-width, 50-point empty row after the fifth item (index 4) moves
                        // the following rows down the page. With specs and pictures shown,
                        // otherIndex then counts items from index 5.
                        if(index == 4){
                            PdfPCell blankCell = new PdfPCell();
                            blankCell.setFixedHeight(50);
                            blankCell.setColspan(itemLength);
                            blankCell.setBorder(PdfPCell.NO_BORDER);
                            it1m1.addCell(blankCell);
                        }
                        if(index > 4) {
                            otherIndex++;
                        }

                        // otherIndex reaches 10 at index 14, so a 100-point spacer follows the
                        // fifteenth item, and the count restarts. The next spacers follow index
                        // 24, 34 and so on.
                        if(otherIndex == 10){
                            PdfPCell blankCell = new PdfPCell();
                            blankCell.setFixedHeight(100);
                            blankCell.setColspan(itemLength);
                            blankCell.setBorder(PdfPCell.NO_BORDER);
                            it1m1.addCell(blankCell);
                            otherIndex = 0;
                        }
                    }else if(showDetail.equals("1") && showPicture.equals("1")){
                        // This layout, with detail lines and pictures, uses the same positions and
                        // heights as the specs branch above: 50 points after index 4, then 100
                        // points every ten items.
                        if(index == 4){
                            PdfPCell blankCell = new PdfPCell();
                            blankCell.setFixedHeight(50);
                            blankCell.setColspan(itemLength);
                            blankCell.setBorder(PdfPCell.NO_BORDER);
                            it1m1.addCell(blankCell);
                        }
                        if(index > 4) {
                            otherIndex++;
                        }

                        if(otherIndex == 10){
                            PdfPCell blankCell = new PdfPCell();
                            blankCell.setFixedHeight(100);
                            blankCell.setColspan(itemLength);
                            blankCell.setBorder(PdfPCell.NO_BORDER);
                            it1m1.addCell(blankCell);
                            otherIndex = 0;
                        }
                    }else if(showPicture.equals("1") && customerType.equals("default")) {
                        // Pictures with customerType "default" get a 50-point spacer after index
                        // 4. The repeating spacer comes every eleven items, after index 15, 26 and
                        // so on, and is 60 points tall.
                        if(index == 4){
                            PdfPCell blankCell = new PdfPCell();
                            blankCell.setFixedHeight(50);
                            blankCell.setColspan(itemLength);
                            blankCell.setBorder(PdfPCell.NO_BORDER);
                            it1m1.addCell(blankCell);
                        }
                        if(index > 4) {
                            otherIndex++;
                        }

                        if(otherIndex == 11){
                            PdfPCell blankCell = new PdfPCell();
                            blankCell.setFixedHeight(60);
                            blankCell.setColspan(itemLength);
                            blankCell.setBorder(PdfPCell.NO_BORDER);
                            it1m1.addCell(blankCell);
                            otherIndex = 0;
                        }
                    }else{
                        // Any other layout gets a 60-point spacer after index 4 and again every
                        // eleven items, after index 15, 26 and so on.
                        if(index == 4){
                            PdfPCell blankCell = new PdfPCell();
                            blankCell.setFixedHeight(60);
                            blankCell.setColspan(itemLength);
                            blankCell.setBorder(PdfPCell.NO_BORDER);
                            it1m1.addCell(blankCell);
                        }
                        if(index > 4) {
                            otherIndex++;
                        }

                        if(otherIndex == 11){
                            PdfPCell blankCell = new PdfPCell();
                            blankCell.setFixedHeight(60);
                            blankCell.setColspan(itemLength);
                            blankCell.setBorder(PdfPCell.NO_BORDER);
                            it1m1.addCell(blankCell);
                            otherIndex = 0;
                        }
                    }

                }

                // The totals start with an empty cell. When rate and amount are shown it spans
                // itemLength - 2 columns, leaving the last two columns for the SubTotal label and
                // value. Otherwise it spans the full width by itself.
                PdfPCell grey2 = new PdfPCell();
                if (showRate.equals("1") && showAmt.equals("1")) {
                    // For example, seven columns give a colspan of 5, and the two cells added next
                    // make 7. Each totals row fills exactly itemLength columns, because iText does
                    // not draw a final row that is left incomplete.
                    grey2.setColspan(itemLength - 2);
                }else{
                    grey2.setColspan(itemLength);
                }
                grey2.setBorder(PdfPCell.NO_BORDER);
                grey2.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                it1m1.addCell(grey2);
                if(showRate.equals("1") && showAmt.equals("1")) {
                    PdfPCell grey3 = new PdfPCell();
                    grey3.setBorder(PdfPCell.NO_BORDER);
                    Paragraph p2p = new Paragraph("SubTotal",fh1);
                    p2p.setAlignment(Element.ALIGN_CENTER);
                    p2p.setSpacingBefore(0);
                    p2p.setSpacingAfter(10);
                    grey3.addElement(p2p);
                    grey3.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    it1m1.addCell(grey3);
                    PdfPCell grey4 = new PdfPCell();
                    grey4.setBorder(PdfPCell.NO_BORDER);
                    // subTotal is printed as passed in, through formatAmount. Nothing here adds up
                    // the item amounts.
                    Paragraph p2p1 = new Paragraph(formatAmount(subTotal),fh1);
                    p2p1.setAlignment(Element.ALIGN_CENTER);
                    p2p1.setSpacingBefore(0);
                    p2p1.setSpacingAfter(10);
                    grey4.addElement(p2p1);
                    grey4.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    it1m1.addCell(grey4);
                }

                // The discount row needs a value that is not null, not blank, and not "0" or
                // "0.0". A value such as "0.00" still shows the row.
                if(discountAmt!=null){
                    if(!discountAmt.trim().equals("")) {
                        if(!discountAmt.trim().equals("0") && !discountAmt.trim().equals("0.0")){
                            PdfPCell grey5 = new PdfPCell();
                            if (showRate.equals("1") && showAmt.equals("1")) {
                                grey5.setColspan(itemLength - 2);
                            }else{
                                grey5.setColspan(itemLength);
                            }
                            grey5.setBorder(PdfPCell.NO_BORDER);
                            // An empty 14-point bold paragraph keeps the wide cell at a consistent
                            // height beside the Discount label and value.
                            Paragraph pk2p = new Paragraph("",fb);
                            pk2p.setAlignment(Element.ALIGN_CENTER);
                            pk2p.setSpacingBefore(0);
                            pk2p.setSpacingAfter(10);
                            grey5.addElement(pk2p);
                            grey5.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                            it1m1.addCell(grey5);

                            if(showRate.equals("1") && showAmt.equals("1")) {
                                PdfPCell grey6 = new PdfPCell();
                                grey6.setBorder(PdfPCell.NO_BORDER);
                                Paragraph p2pk6 = new Paragraph("Discount",fh1);
                                p2pk6.setAlignment(Element.ALIGN_CENTER);
                                p2pk6.setSpacingBefore(0);
                                p2pk6.setSpacingAfter(10);
                                grey6.addElement(p2pk6);
                                grey6.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                                it1m1.addCell(grey6);
                                PdfPCell grey7 = new PdfPCell();
                                grey7.setBorder(PdfPCell.NO_BORDER);
                                Paragraph p2p3 = new Paragraph(formatAmount(discountAmt),fh1);
                                p2p3.setAlignment(Element.ALIGN_CENTER);
                                p2p3.setSpacingBefore(0);
                                p2p3.setSpacingAfter(10);
                                grey7.addElement(p2p3);
                                grey7.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                                it1m1.addCell(grey7);
                            }
                        }
                    }
                }


                // The packing row is added regardless of any flag. For example, packingPercent "2"
                // prints "2% Packing Charges Will Be Applicable".
                PdfPCell gthreec = new PdfPCell();
                if (showRate.equals("1") && showAmt.equals("1")) {
                    gthreec.setColspan(itemLength - 2);
                }else{
                    gthreec.setColspan(itemLength);
                }
                gthreec.setBorder(PdfPCell.NO_BORDER);
                Paragraph gf1 = new Paragraph(packingPercent+"% Packing Charges Will Be Applicable",fb);
                gf1.setAlignment(Element.ALIGN_CENTER);
                gf1.setSpacingBefore(0);
                gf1.setSpacingAfter(10);
                gthreec.addElement(gf1);
                gthreec.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                it1m1.addCell(gthreec);
                if(showRate.equals("1") && showAmt.equals("1")){
                    PdfPCell grey9 = new PdfPCell();
                    grey9.setBorder(PdfPCell.NO_BORDER);
                    Paragraph p2p5 = new Paragraph("P.Charge",fh1);
                    p2p5.setAlignment(Element.ALIGN_CENTER);
                    p2p5.setSpacingBefore(0);
                    p2p5.setSpacingAfter(10);
                    grey9.addElement(p2p5);
                    grey9.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    it1m1.addCell(grey9);
                    PdfPCell grey0 = new PdfPCell();
                    grey0.setBorder(PdfPCell.NO_BORDER);
                    Paragraph p2p6 = new Paragraph(formatAmount(packingCharge),fh1);
                    p2p6.setAlignment(Element.ALIGN_CENTER);
                    p2p6.setSpacingBefore(0);
                    p2p6.setSpacingAfter(10);
                    grey0.addElement(p2p6);
                    grey0.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    it1m1.addCell(grey0);
                }

                // With showWar "1", the warranty text is shown in 14-point bold across the wide
                // cell. The Taxable label and value sit beside it only when rate and amount are
                // shown.
                if (showWar.equals("1")) {
                    PdfPCell grey1 = new PdfPCell();
                    if (showRate.equals("1") && showAmt.equals("1")) {
                        grey1.setColspan(itemLength - 2);
                    }else{
                        grey1.setColspan(itemLength);
                    }
                    grey1.setBorder(PdfPCell.NO_BORDER);
                    Paragraph p2p0 = new Paragraph("NO GUARANTEE OR WARRANTY ON ABOVE MENTIONED ITEMS",fb);
                    p2p0.setAlignment(Element.ALIGN_CENTER);
                    p2p0.setSpacingBefore(0);
                    p2p0.setSpacingAfter(10);
                    grey1.addElement(p2p0);
                    grey1.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    it1m1.addCell(grey1);
                    if(showRate.equals("1") && showAmt.equals("1")){
                        PdfPCell grey10 = new PdfPCell();
                        grey10.setBorder(PdfPCell.NO_BORDER);
                        Paragraph p2p7 = new Paragraph("Taxable",fh1);
                        p2p7.setAlignment(Element.ALIGN_CENTER);
                        p2p7.setSpacingBefore(0);
                        p2p7.setSpacingAfter(10);
                        grey10.addElement(p2p7);
                        grey10.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(grey10);
                        PdfPCell grey11 = new PdfPCell();
                        grey11.setBorder(PdfPCell.NO_BORDER);
                        Paragraph p2p8 = new Paragraph(formatAmount(taxableAmount),fh1);
                        p2p8.setAlignment(Element.ALIGN_CENTER);
                        p2p8.setSpacingBefore(0);
                        p2p8.setSpacingAfter(10);
                        grey11.addElement(p2p8);
                        grey11.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(grey11);
                    }
                }else{
                    // When the warranty is hidden but rate and amount are shown, the same text is
                    // set in the white 7-point font, so the wide cell is filled and the Taxable
                    // row keeps its layout.
                    if(showRate.equals("1") && showAmt.equals("1")){
                        PdfPCell grey1 = new PdfPCell();
                        grey1.setColspan(itemLength - 2);
                        grey1.setBorder(PdfPCell.NO_BORDER);
                        Paragraph p2p0 = new Paragraph("NO GUARANTEE OR WARRANTY ON ABOVE MENTIONED ITEMS",p);
                        p2p0.setAlignment(Element.ALIGN_CENTER);
                        p2p0.setSpacingBefore(0);
                        p2p0.setSpacingAfter(10);
                        grey1.addElement(p2p0);
                        grey1.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(grey1);
                        PdfPCell grey10 = new PdfPCell();
                        grey10.setBorder(PdfPCell.NO_BORDER);
                        Paragraph p2p7 = new Paragraph("Taxable",fh1);
                        p2p7.setAlignment(Element.ALIGN_CENTER);
                        p2p7.setSpacingBefore(0);
                        p2p7.setSpacingAfter(10);
                        grey10.addElement(p2p7);
                        grey10.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(grey10);
                        PdfPCell grey11 = new PdfPCell();
                        grey11.setBorder(PdfPCell.NO_BORDER);
                        Paragraph p2p8 = new Paragraph(formatAmount(taxableAmount),fh1);
                        p2p8.setAlignment(Element.ALIGN_CENTER);
                        p2p8.setSpacingBefore(0);
                        p2p8.setSpacingAfter(10);
                        grey11.addElement(p2p8);
                        grey11.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(grey11);
                    }
                }

                // For example, insurance "0", "" or "abc" gives 0 from parseAmount and hides the
                // row, while "0.5" shows it.
                if(parseAmount(insurancePercent)>0){
                    PdfPCell ins = new PdfPCell();
                    if(showRate.equals("1") && showAmt.equals("1")){
                        ins.setColspan(itemLength-2);
                    }else{
                        ins.setColspan(itemLength);
                    }
                    ins.setBorder(PdfPCell.NO_BORDER);
                    Paragraph insp = new Paragraph("Insurance",fb);
                    insp.setAlignment(Element.ALIGN_CENTER);
                    insp.setSpacingBefore(0);
                    insp.setSpacingAfter(10);
                    ins.addElement(insp);
                    ins.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    it1m1.addCell(ins);

                    if(showRate.equals("1") && showAmt.equals("1")) {
                        PdfPCell is = new PdfPCell();
                        is.setBorder(PdfPCell.NO_BORDER);
                        // The percentage is printed as given, with "%" added. The amount next to
                        // it is insuranceAmt, which is not calculated here.
                        Paragraph insf = new Paragraph(insurancePercent+"%",fh1);
                        insf.setAlignment(Element.ALIGN_CENTER);
                        insf.setSpacingBefore(0);
                        insf.setSpacingAfter(10);
                        is.addElement(insf);
                        is.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(is);
                        PdfPCell ins1 = new PdfPCell();
                        ins1.setBorder(PdfPCell.NO_BORDER);
                        Paragraph insf1 = new Paragraph(formatAmount(insuranceAmt),fh1);
                        insf1.setAlignment(Element.ALIGN_CENTER);
                        insf1.setSpacingBefore(0);
                        insf1.setSpacingAfter(10);
                        ins1.addElement(insf1);
                        ins1.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(ins1);
                    }
                }

                // The transport row is added regardless of any flag, even when the charge is empty
                // or zero.
                PdfPCell transporter = new PdfPCell();
                if(showRate.equals("1") && showAmt.equals("1")){
                    transporter.setColspan(itemLength - 2);
                }else{
                    transporter.setColspan(itemLength);
                }
                transporter.setBorder(PdfPCell.NO_BORDER);
                Paragraph trpt = new Paragraph("Transport Charges",fb);
                trpt.setAlignment(Element.ALIGN_CENTER);
                trpt.setSpacingBefore(0);
                trpt.setSpacingAfter(10);
                transporter.addElement(trpt);
                transporter.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                it1m1.addCell(transporter);

                if(showRate.equals("1") && showAmt.equals("1")) {
                    PdfPCell tranc3 = new PdfPCell();
                    tranc3.setBorder(PdfPCell.NO_BORDER);
                    Paragraph transp3 = new Paragraph("T.Charge",fh1);
                    transp3.setAlignment(Element.ALIGN_CENTER);
                    transp3.setSpacingBefore(0);
                    transp3.setSpacingAfter(10);
                    tranc3.addElement(transp3);
                    tranc3.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    it1m1.addCell(tranc3);

                    PdfPCell tranc4 = new PdfPCell();
                    tranc4.setBorder(PdfPCell.NO_BORDER);
                    Paragraph transp4 = new Paragraph(formatAmount(transportCharge),fh1); // transporter_charges
                    transp4.setAlignment(Element.ALIGN_CENTER);
                    transp4.setSpacingBefore(0);
                    transp4.setSpacingAfter(10);
                    tranc4.addElement(transp4);
                    tranc4.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    it1m1.addCell(tranc4);
                }

                if(showTotal.equals("1")) {
                    // The same green as the row colours, with alpha 60 of 255, gives a light tint
                    // behind the total.
                    BaseColor color4 = new BaseColor(127,194,65,60);
                    PdfPCell grey13 = new PdfPCell();
                    if(showRate.equals("1") && showAmt.equals("1")){
                        grey13.setColspan(itemLength - 2);
                    }else{
                        grey13.setColspan(itemLength);
                    }
                    grey13.setBorder(PdfPCell.NO_BORDER);
                    grey13.setBackgroundColor(color4);
                    Paragraph p2p3 = new Paragraph("TOTAL AMOUNT INR " + formatAmount(totalAmount) + "/-",fb);
                    p2p3.setAlignment(Element.ALIGN_CENTER);
                    p2p3.setSpacingBefore(0);
                    p2p3.setSpacingAfter(10);
                    grey13.addElement(p2p3);
                    grey13.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    it1m1.addCell(grey13);
                    if(showRate.equals("1") && showAmt.equals("1")){
                        PdfPCell gst = new PdfPCell();
                        gst.setBorder(PdfPCell.NO_BORDER);
                        // The label always reads "GST 18%". The value beside it is gstAmount
                        // exactly as passed in.
                        Paragraph psgst = new Paragraph("GST 18%",fh1);
                        psgst.setAlignment(Element.ALIGN_CENTER);
                        psgst.setSpacingBefore(0);
                        psgst.setSpacingAfter(10);
                        gst.addElement(psgst);
                        gst.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(gst);
                        PdfPCell gst1 = new PdfPCell();
                        gst1.setBorder(PdfPCell.NO_BORDER);
                        Paragraph psgst1 = new Paragraph(formatAmount(gstAmount),fh1);
                        psgst1.setAlignment(Element.ALIGN_CENTER);
                        psgst1.setSpacingBefore(0);
                        psgst1.setSpacingAfter(10);
                        gst1.addElement(psgst1);
                        gst1.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(gst1);
                    }
                }else{
                    // With showTotal not "1" but rate and amount shown, the total line is set in
                    // the hidden white font, and the GST label and value still appear.
                    if(showRate.equals("1") && showAmt.equals("1")){
                        PdfPCell grey13 = new PdfPCell();
                        grey13.setColspan(itemLength - 2);
                        grey13.setBorder(PdfPCell.NO_BORDER);
                        Paragraph p2p3 = new Paragraph("TOTAL AMOUNT INR " + formatAmount(totalAmount) + "/-",p);
                        p2p3.setAlignment(Element.ALIGN_CENTER);
                        p2p3.setSpacingBefore(0);
                        p2p3.setSpacingAfter(10);
                        grey13.addElement(p2p3);
                        grey13.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(grey13);
                        PdfPCell gst = new PdfPCell();
                        gst.setBorder(PdfPCell.NO_BORDER);
                        Paragraph psgst = new Paragraph("GST 18%",fh1);
                        psgst.setAlignment(Element.ALIGN_CENTER);
                        psgst.setSpacingBefore(0);
                        psgst.setSpacingAfter(10);
                        gst.addElement(psgst);
                        gst.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(gst);
                        PdfPCell gst1 = new PdfPCell();
                        gst1.setBorder(PdfPCell.NO_BORDER);
                        Paragraph psgst1 = new Paragraph(formatAmount(gstAmount),fh1);
                        psgst1.setAlignment(Element.ALIGN_CENTER);
                        psgst1.setSpacingBefore(0);
                        psgst1.setSpacingAfter(10);
                        gst1.addElement(psgst1);
                        gst1.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(gst1);
                    }
                }

                if(showRupees.equals("1")){
                    PdfPCell ruppes = new PdfPCell();
                    if(showRate.equals("1") && showAmt.equals("1")){
                        ruppes.setColspan(itemLength - 2);
                    }else{
                        ruppes.setColspan(itemLength);
                    }
                    ruppes.setBorder(PdfPCell.NO_BORDER);
                    // Integer.parseInt accepts only a plain integer. A value such as "1234.50" or
                    // "1,234" throws NumberFormatException, which passes through the finally block
                    // to the outer catch, so no callback is posted.
                    Paragraph rupse = new Paragraph(" Rupees "+numberToWords(Integer.parseInt(totalAmount)) + " Only",fb);
                    rupse.setAlignment(Element.ALIGN_CENTER);
                    rupse.setSpacingBefore(0);
                    rupse.setSpacingAfter(10);
                    ruppes.addElement(rupse);
                    ruppes.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    it1m1.addCell(ruppes);

                    if(showRate.equals("1") && showAmt.equals("1")) {
                        PdfPCell gt = new PdfPCell();
                        gt.setBorder(PdfPCell.NO_BORDER);
                        Paragraph gtp = new Paragraph("G. TOTAL",fh1);
                        gtp.setAlignment(Element.ALIGN_CENTER);
                        gtp.setSpacingBefore(0);
                        gtp.setSpacingAfter(10);
                        gt.addElement(gtp);
                        gt.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(gt);
                        PdfPCell gt1 = new PdfPCell();
                        gt1.setBorder(PdfPCell.NO_BORDER);
                        Paragraph gtp1 = new Paragraph(formatAmount(totalAmount),fh1);
                        gtp1.setAlignment(Element.ALIGN_CENTER);
                        gtp1.setSpacingBefore(0);
                        gtp1.setSpacingAfter(10);
                        gt1.addElement(gtp1);
                        gt1.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(gt1);
                    }
                }else{
                    // This hidden-text variant still parses totalAmount, so an integer string is
                    // needed whenever rate and amount are shown, even if showRupees is not "1".
                    if(showRate.equals("1") && showAmt.equals("1")) {
                        PdfPCell ruppes = new PdfPCell();
                        ruppes.setColspan(itemLength - 2);
                        ruppes.setBorder(PdfPCell.NO_BORDER);
                        Paragraph rupse = new Paragraph("Rupees " + numberToWords(Integer.parseInt(totalAmount)) + " Only",p);
                        rupse.setAlignment(Element.ALIGN_CENTER);
                        rupse.setSpacingBefore(0);
                        rupse.setSpacingAfter(10);
                        ruppes.addElement(rupse);
                        ruppes.setCellEvent(new CellBorderEvent(dashedLine, dashedLine, dashedLine, dashedLine));
                        it1m1.addCell(ruppes);
                        PdfPCell gt = new PdfPCell();
                        gt.setBorder(PdfPCell.NO_BORDER);
                        Paragraph gtp = new Paragraph("G. TOTAL",fh1);
                        gtp.setAlignment(Element.ALIGN_CENTER);
                        gtp.setSpacingBefore(0);
                        gtp.setSpacingAfter(10);
                        gt.addElement(gtp);
                        gt.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(gt);
                        PdfPCell gt1 = new PdfPCell();
                        gt1.setBorder(PdfPCell.NO_BORDER);
                        Paragraph gtp1 = new Paragraph(formatAmount(totalAmount),fh1);
                        gtp1.setAlignment(Element.ALIGN_CENTER);
                        gtp1.setSpacingBefore(0);
                        gtp1.setSpacingAfter(10);
                        gt1.addElement(gtp1);
                        gt1.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(gt1);
                    }
                }

                // The GST note spans all itemLength columns and fills a row on its own, so it does
                // not depend on the rate and amount flags.
                if(showGst.equals("1")){
                    PdfPCell gst = new PdfPCell();
                    gst.setColspan(itemLength);
                    gst.setBorder(PdfPCell.NO_BORDER);
                    Paragraph gst1 = new Paragraph("Gst 18% Applicable on Above Mentioned on Price",fb);
                    gst1.setAlignment(Element.ALIGN_CENTER);
                    gst1.setSpacingBefore(0);
                    gst1.setSpacingAfter(10);
                    gst.addElement(gst1);
                    gst.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    it1m1.addCell(gst);
                }

                // The finished body table goes into one cell of mainTemplate. With splitLate
                // false, this tall cell may start on the first page and continue onto following
                // pages.
                items1.addElement(it1m1);
                items1.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                mainTemplate.addCell(items1);

                // Determine whether to add an empty cell based on certain conditions
                if (showSpec.equals("1") || showDetail.equals("1")) {
                    // Add an empty cell with a smaller fixed height
                    PdfPCell Empty = new PdfPCell();
                    // A 20-point gap follows the item table when either the detail lines or the
                    // spec lines are shown.
                    Empty.setFixedHeight(20);
                    Empty.setBorder(PdfPCell.NO_BORDER);
                    mainTemplate.addCell(Empty);
                } else if (showPicture.equals("1") && items.size() == 2 && showRate.equals("1") && showAmt.equals("1") || customerType.equals("rcustomer")) {
                    // Add an empty cell with a larger fixed height
                    PdfPCell Empty = new PdfPCell();
                    // In the condition above, && binds tighter than ||. It reads as (picture shown
                    // and exactly two items and rate and amount shown) or customerType
                    // "rcustomer". A customer type of "rcustomer" alone is enough to choose this
                    // 60-point gap.
                    Empty.setFixedHeight(60);
                    Empty.setBorder(PdfPCell.NO_BORDER);
                    mainTemplate.addCell(Empty);
                } else {
                    // Default fixed height for cases not covered above
                    PdfPCell blankcell = new PdfPCell();
                    // Every other combination gets a 40-point gap before the following sections.
                    blankcell.setFixedHeight(40);
                    blankcell.setBorder(PdfPCell.NO_BORDER);
                    mainTemplate.addCell(blankcell);
                }

                // The per-item delivery table and the Delivery Date header row are switched by
                // opposite results of hasOtherDeliveryDate: the header row needs "0", this table
                // needs "1", so at most one of them appears.
                if(showProduct.equals("1") && hasOtherDeliveryDate(items,deliveryDate).equals("1")) {
                    PdfPCell grey15 = new PdfPCell();
                    grey15.setBorder(PdfPCell.NO_BORDER);
                    //delivery date table
                    PdfPTable gtt1 = new PdfPTable(2);
                    gtt1.setWidthPercentage(100F);
                    // 65% for the model and name, 35% for the date. The table has 20 points of
                    // spacing above and below it inside its cell.
                    gtt1.setWidths(new int[]{65, 35});
                    gtt1.setSpacingBefore(20);
                    gtt1.setSpacingAfter(20);
                    gtt1.setSplitLate(false);
                    PdfPCell gtt1c1 = new PdfPCell();
                    gtt1c1.setBackgroundColor(new BaseColor(80,80,80));
                    gtt1c1.setBorder(PdfPCell.NO_BORDER);
                    Paragraph gttp1 = new Paragraph("Items",fh1);
                    gttp1.setAlignment(Element.ALIGN_CENTER);
                    gttp1.setSpacingBefore(0);
                    gttp1.setSpacingAfter(10);
                    gtt1c1.addElement(gttp1);
                    gtt1c1.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    gtt1.addCell(gtt1c1);
                    PdfPCell gtt1c2 = new PdfPCell();
                    gtt1c2.setBackgroundColor(new BaseColor(80,80,80));
                    gtt1c2.setBorder(PdfPCell.NO_BORDER);
                    Paragraph gttp2 = new Paragraph("Delivery Date",fh1);
                    gttp2.setAlignment(Element.ALIGN_CENTER);
                    gttp2.setSpacingBefore(0);
                    gttp2.setSpacingAfter(10);
                    gtt1c2.addElement(gttp2);
                    gtt1c2.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    gtt1.addCell(gtt1c2);
                    for (int i = 0; i < items.size(); i++) {
                        PItemModel cartItem = (PItemModel) items.get(i);
                        // An item is left out when its date exactly equals the shared delivery
                        // date or its quantity is the string "0". If every item with another date
                        // has quantity "0", only the header row is drawn.
                        if (deliveryDate.equals(cartItem.getItemCurDate()) || cartItem.getItemQty().equals("0")) {
                            continue;
                        }
                        PdfPCell gtt1c3 = new PdfPCell();
                        gtt1c3.setBorder(PdfPCell.NO_BORDER);
                        // Each row reads as the model, a comma, and the item name.
                        Paragraph gttp3 = new Paragraph(cartItem.getItemModel() + ", " + cartItem.getItemName(),fh1);
                        gttp3.setAlignment(Element.ALIGN_CENTER);
                        gttp3.setSpacingBefore(0);
                        gttp3.setSpacingAfter(10);
                        gtt1c3.addElement(gttp3);
                        gtt1c3.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        gtt1.addCell(gtt1c3);
                        PdfPCell gtt1c4 = new PdfPCell();
                        gtt1c4.setBorder(PdfPCell.NO_BORDER);
                        // Each item's own date goes through formatDate, so year-month-day values
                        // show in the same style as the header dates.
                        Paragraph gttp4 = new Paragraph(formatDate(cartItem.getItemCurDate()),fh);
                        gttp4.setAlignment(Element.ALIGN_CENTER);
                        gttp4.setSpacingBefore(0);
                        gttp4.setSpacingAfter(10);
                        gtt1c4.addElement(gttp4);
                        gtt1c4.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        gtt1.addCell(gtt1c4);
                    }
                    grey15.addElement(gtt1);
                    grey15.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    mainTemplate.addCell(grey15);
                }

                // The bank text is printed as passed in, under a bold label. Newlines in it become
                // line breaks.
                if(showBank.equals("1")) {
                    PdfPCell bankDetail = new PdfPCell();
                    bankDetail.setBorder(PdfPCell.NO_BORDER);
                    bankDetail.setPaddingLeft(4f);
                    Paragraph bkp = new Paragraph("Details Of Bank A/C : ",fh1);
                    bkp.setAlignment(Element.ALIGN_LEFT);
                    bkp.setSpacingBefore(0);
                    bkp.setSpacingAfter(0);
                    bankDetail.addElement(bkp);
                    Paragraph bkp1 = new Paragraph(bankDetails,fi); // account_details
                    bkp1.setAlignment(Element.ALIGN_LEFT);
                    bkp1.setSpacingBefore(0);
                    bkp1.setSpacingAfter(10);
                    bankDetail.addElement(bkp1);
                    bankDetail.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    mainTemplate.addCell(bankDetail);
                }

                // notes must not be null when showNN is "1", because isEmpty is called on it.
                // Empty notes hide the section.
                if(showNN.equals("1") && !notes.isEmpty()){
                    PdfPCell noteA = new PdfPCell();
                    noteA.setBorder(PdfPCell.NO_BORDER);
                    noteA.setPaddingLeft(4f);
                    Paragraph nnp = new Paragraph("Notes : ",fh1);
                    nnp.setAlignment(Element.ALIGN_LEFT);
                    nnp.setSpacingBefore(0);
                    nnp.setSpacingAfter(0);
                    noteA.addElement(nnp);
                    Paragraph nnp1 = new Paragraph(notes,fi); // notes_addition
                    nnp1.setAlignment(Element.ALIGN_LEFT);
                    nnp1.setSpacingBefore(0);
                    nnp1.setSpacingAfter(20);
                    noteA.addElement(nnp1);
                    noteA.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    mainTemplate.addCell(noteA);
                }

                // Create the cell
                if(showTandC.equals("1")){
                    // The terms cell gets 4 points of left padding so the text does not touch the
                    // dashed left edge.
                    PdfPCell termsA = new PdfPCell();
                    termsA.setBorder(PdfPCell.NO_BORDER);
                    // Set padding for the cell
                    termsA.setPaddingLeft(4f);
                    // Create and set column title
                    Paragraph tnp = new Paragraph("Term & Conditions : ",fh1);
                    tnp.setAlignment(Element.ALIGN_LEFT);
                    tnp.setSpacingBefore(0);
                    tnp.setSpacingAfter(0);
                    termsA.addElement(tnp);
                    // Create and set content paragraph
                    String terms = buildBottomTerms();
                    // buildBottomTerms reads the preferences at this point, so the terms match the
                    // stored values at build time.
                    Paragraph tnp1 = new Paragraph(terms,fi);
                    tnp1.setAlignment(Element.ALIGN_LEFT);
                    tnp1.setSpacingBefore(0);
                    tnp1.setSpacingAfter(20);
                    termsA.addElement(tnp1);
                    // Set cell border
                    termsA.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    mainTemplate.addCell(termsA);
                }


                // A fixed width of 595 - 50 = 545 points. This is narrower than the 575 points
                // left between the 10-point side margins.
                mainTemplate.setTotalWidth(PageSize.A4.getWidth() - 50);
                mainTemplate.setLockedWidth(true);
                // This single add lays out every section. Pages break as the table flows, and
                // onEndPage draws each footer.
                document.add(mainTemplate);
                // Closing finishes the last page, runs its footer and writes the file, so the file
                // is complete before the callback is queued.
                document.close();
                // The callback is queued after close(). It fires on the main thread after 2 s and
                // reads the pdfFile field at that moment, so a second call within that time
                // reports the second file. With no callback set, nothing is reported.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The Runnable runs on the main looper. The path comes from the pdfFile
                        // field at the moment it runs.
                        if (callback != null)
                            callback.onPdfCreated(""+pdfFile.getPath());
                    }
                }, 2000); // 2000ms = 2 seconds
            } catch (DocumentException e) {
                // Layout failed; the document is still closed below
            } finally {
                // Closes the document on the DocumentException path too. On the success path this
                // is a second close of the same document, which iText ignores.
                document.close();
            }
        } catch (Exception e) {
            // A runtime failure anywhere in the layout, such as a bad cast, a non-integer total or
            // an unreadable image, ends here without a callback.
            return;
        }
    }

    /**
     * Each show* flag switches its part on only when it equals "1". The pagination and some width
     * choices test for "0" instead, so values other than "0" and "1" can take different branches
     * in different places. Tested or trimmed strings must not be null, and items must hold
     * only PItemModel objects. Nothing is returned; a failure anywhere ends the call without notice.
     */
    public void createPartialInvoicePdf(String BusinessName, String GstNo, String Address, String Address1,
                                 String Businessmobile2, String Businessmobile, String Businessemail, String WebsiteAdd,
                                 String ContPerson, String cname, String cmobile, String cemail, String cadd,
                                 String CArea, String CCity, String cpin, String BillDate, String DeliveryDate,
                                 String InvoicePrefix, String InvoiceSuffix, String bankinfo, String notes,
                                 String TaxableAmnt, String TaxTotal, String TotalAmnt, String showSerialNo,
                                 String showModelNo, String showSpecs, String showFeatures, String showPicture,
                                 String showQty, String showRate, String showAmount, String showNoGuarantee,
                                 String showTotalAmount, String showAmountInWords, String showGstNote,
                                 String showDeliverySchedule, String showHeader, String showBankDetails,
                                 String showClientDetails, String showNotes, String showTerms, String discountPercent,
                                 String extraValue, List items, String printType, String status,
                                 String packingPercent, String packingCharge, String insuranceValue, String quotationby,
                                 String transportationCharge, String discountAmt, String insurancePercent,
                                 String subTotal) {
        // For example, prefix "PI12" and suffix "v3" give "PI12-v3". The footer prints this
        // string, and the PI Number line below builds the same string.
        bookingNo = InvoicePrefix + "-" + InvoiceSuffix;
        bookingStatus = status;

        // All text colours in this method come from this value, except the two white fonts used
        // for hidden text.
        BaseColor hierfont = BaseColor.BLACK;

        //Initialization of all fonts that ever required
        Font titlefont1 = new Font(baseFont, 22, Font.BOLD, hierfont);
        Font titlefont2 = new Font(baseFont, 18, Font.BOLD, hierfont);
        Font titlefont3 = new Font(baseFont, 14, Font.BOLD, hierfont);
        Font normalfont = new Font(baseFont, 12, Font.NORMAL, hierfont);
        Font normalfontbold = new Font(baseFont, 12, Font.BOLD, hierfont);
        Font tabblefont0 = new Font(baseFont, 10, Font.NORMAL, hierfont);
        Font tabblefont0bold = new Font(baseFont, 10, Font.BOLD, hierfont);
        Font tabblefont = new Font(baseFont, 8, Font.NORMAL, BaseColor.WHITE);
        Font tabblefont1 = new Font(baseFont, 8, Font.NORMAL, hierfont);
        // The dash length comes from a shared constant instead of the dash resource used by
        // createInvoicePdf.
        final DashedLine periods = new DashedLine(Constants.MYPERMISSION_EXTERNAL_STORAGE);

        // This uses a different folder-name resource from createInvoicePdf, so the two kinds of
        // PDF are stored in separate directories.
        folderPath = context.getExternalFilesDir(null) + "/" + context.getString(StringIds.folderproforma) + "/";
        // The folder is created if missing. If the file still cannot be opened, FileOutputStream
        // throws and the handler below returns before any layout, without a callback.
        folder = new File(folderPath);
        folder.mkdirs();

        //creating instance document with accoding custom margin on A4
        Document document = new Document(PageSize.A4, 10, 10, 10, 40);

        // The file name is the client name, the prefix and the suffix. Unlike createInvoicePdf, no
        // "-v" is added.
        String filename;

        //creating document in the output directory
        try {
            // A slash in any part would add a directory level, so each part is trimmed and its "/"
            // characters replaced. For example, client "A/B", prefix "PI12" and suffix "v3" give
            // "A_B_PI12-v3.pdf".
            filename = cname.trim().replaceAll("/", "_");
            filename = filename + "_";
            filename = filename + InvoicePrefix.trim().replaceAll("/", "_");
            filename = filename + "-";
            filename = filename + InvoiceSuffix.trim().replaceAll("/", "_");
            pdfFile = new File(folder, filename + ".pdf");
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            // The page event is set before open() so the template exists and footers are drawn.
            writer.setPageEvent(new PageEvents());
            writer.setPageEmpty(true);

        } catch (Exception e) {

            // The stream could not be opened, so nothing was written and the caller is not told.
            // The shared fields still hold this call's values.
            return;
        }

        try {
            try {
                //opening document
                document.open();

                //creating table for complete content
                PdfPTable firsttable = new PdfPTable(1);
                // Single-column outer table. Each section becomes one cell of it, and it is added
                // to the document once at the end.
                firsttable.setWidthPercentage(100);
                firsttable.setWidths(new int[]{100});
                firsttable.setSpacingBefore(0f);
                firsttable.setSpacingAfter(0f);
                firsttable.getDefaultCell().setBorder(30);
                // A late split is turned off so that the tall cell holding all item rows can be
                // broken across pages.
                firsttable.setSplitLate(false);

                //company information header
                if (showHeader.equals("1")) {

                    //creating cell and putting table of company information as per given layout
                    PdfPCell fcell7 = new PdfPCell();
                    // Header with the company logo and details, built only when showHeader is "1".
                    // Whether it is shown also selects one of the pagination groups further down.
                    fcell7.setBorder(Rectangle.NO_BORDER);

                    PdfPTable headertable = new PdfPTable(2);
                    headertable.setWidthPercentage(100);
                    // The logo takes 40% and the company details 60%, the same as in
                    // createInvoicePdf.
                    headertable.setWidths(new int[]{40, 60});
                    headertable.setSpacingBefore(0f);
                    headertable.setSpacingAfter(0f);
                    headertable.setSplitLate(false);

                    PdfPCell headercell = new PdfPCell();
                    headercell.setBorder(Rectangle.NO_BORDER);
                    headercell.setPaddingBottom(10);
                    headercell.setPaddingTop(10);
                    // This uses a separate quotation logo resource. It must be a BitmapDrawable,
                    // or the cast throws and the whole build ends in the outer catch.
                    Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(DimenIds.logoquotation)).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    // The JPEG bytes from the bitmap become an iText image. JPEG cannot carry
                    // transparency.
                    Image myimg = Image.getInstance(stream.toByteArray());
                    myimg.scaleToFit(140, 140);
                    myimg.setAlignment(Image.LEFT);
                    headercell.addElement(myimg);
                    headercell.setVerticalAlignment(Element.ALIGN_CENTER);
                    headercell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    headertable.addCell(headercell);

                    PdfPCell headercell2 = new PdfPCell();
                    headercell2.setBorder(Rectangle.NO_BORDER);
                    headercell2.setPaddingBottom(10);
                    Paragraph address1 = new Paragraph(BusinessName, titlefont1);
                    address1.setAlignment(Element.ALIGN_RIGHT);
                    address1.setSpacingBefore(0f);
                    address1.setSpacingAfter(0f);
                    headercell2.addElement(address1);

                    Paragraph address2 = new Paragraph("Gst No.: " + GstNo, tabblefont0);
                    address2.setAlignment(Element.ALIGN_RIGHT);
                    address2.setSpacingBefore(0f);
                    address2.setSpacingAfter(0f);
                    headercell2.addElement(address2);

                    Paragraph address3 = new Paragraph(Address, tabblefont0);
                    address3.setAlignment(Element.ALIGN_RIGHT);
                    address3.setSpacingBefore(0f);
                    address3.setSpacingAfter(0f);
                    headercell2.addElement(address3);

                    Paragraph address4 = new Paragraph(Address1, tabblefont0);
                    address4.setAlignment(Element.ALIGN_RIGHT);
                    address4.setSpacingBefore(0f);
                    address4.setSpacingAfter(0f);
                    headercell2.addElement(address4);

                    // Businessmobile is printed before Businessmobile2, separated by a comma.
                    Paragraph address5 = new Paragraph("P : " + Businessmobile + ", " + Businessmobile2, tabblefont0);
                    address5.setAlignment(Element.ALIGN_RIGHT);
                    address5.setSpacingBefore(0f);
                    address5.setSpacingAfter(0f);
                    headercell2.addElement(address5);

                    Paragraph address6 = new Paragraph("E-Mail : " + Businessemail, tabblefont0);
                    address6.setAlignment(Element.ALIGN_RIGHT);
                    address6.setSpacingBefore(0f);
                    address6.setSpacingAfter(0f);
                    headercell2.addElement(address6);

                    Paragraph address7 = new Paragraph("Website : " + WebsiteAdd, tabblefont0);
                    address7.setAlignment(Element.ALIGN_RIGHT);
                    address7.setSpacingBefore(0f);
                    address7.setSpacingAfter(0f);
                    headercell2.addElement(address7);

                    Paragraph address8 = new Paragraph("Contact Person : " + ContPerson, tabblefont0);
                    address8.setAlignment(Element.ALIGN_RIGHT);
                    address8.setSpacingBefore(0f);
                    address8.setSpacingAfter(0f);
                    headercell2.addElement(address8);

                    headercell2.setVerticalAlignment(Element.ALIGN_CENTER);
                    headercell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    headertable.addCell(headercell2);

                    fcell7.addElement(headertable);
                    fcell7.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    firsttable.addCell(fcell7);
                }

                // A very light grey (246, 246, 246) fills the title, the PI line and the client
                // block.
                BaseColor color1 = new BaseColor(246, 246, 246);

                PdfPCell fcell1 = new PdfPCell();
                fcell1.setBackgroundColor(color1);
                fcell1.setBorder(Rectangle.NO_BORDER);

                String headertext;
                // The title uses the same status test as the footer. For example, "pending" gives
                // the quotation title, while null or "null" gives the proforma title.
                if (bookingStatus != null && !bookingStatus.equalsIgnoreCase("null")) {
                    headertext = "GYM EQUIPMENT QUOTATION";
                } else {
                    headertext = "GYM EQUIPMENT PROFORMA INVOICE";
                }

                Paragraph p1 = new Paragraph(headertext, titlefont2);
                p1.setAlignment(Element.ALIGN_CENTER);
                p1.setSpacingBefore(0f);
                p1.setSpacingAfter(10f);
                fcell1.addElement(p1);
                fcell1.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                firsttable.addCell(fcell1);

                PdfPCell fcell8 = new PdfPCell();
                fcell8.setBackgroundColor(color1);
                fcell8.setBorder(Rectangle.NO_BORDER);

                PdfPTable invocetable = new PdfPTable(2);
                invocetable.setWidthPercentage(100);
                invocetable.setWidths(new int[]{50, 50});
                invocetable.setSpacingBefore(0f);
                invocetable.setSpacingAfter(0f);
                invocetable.setSplitLate(false);

                PdfPCell headercell7 = new PdfPCell();
                headercell7.setBorder(Rectangle.NO_BORDER);
                // The PI line uses ":-" as its separator and builds the number from the same
                // prefix and suffix as bookingNo.
                Paragraph invono = new Paragraph("PI Number :- " + InvoicePrefix + "-" + InvoiceSuffix, normalfontbold);
                invono.setAlignment(Element.ALIGN_LEFT);
                invono.setSpacingBefore(0f);
                invono.setSpacingAfter(10f);
                headercell7.addElement(invono);
                invocetable.addCell(headercell7);

                PdfPCell headercell11 = new PdfPCell();
                headercell11.setBorder(Rectangle.NO_BORDER);

                // formatDate rewrites the bill date when it parses as year-month-day; otherwise
                // the text prints as given.
                Paragraph invodate = new Paragraph("Date :- " + formatDate(BillDate), normalfontbold);
                invodate.setAlignment(Element.ALIGN_RIGHT);
                invodate.setSpacingBefore(0f);
                invodate.setSpacingAfter(10f);
                headercell11.addElement(invodate);
                invocetable.addCell(headercell11);

                fcell8.addElement(invocetable);
                fcell8.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                firsttable.addCell(fcell8);

                PdfPCell fcell2 = new PdfPCell();
                fcell2.setBackgroundColor(color1);
                fcell2.setBorder(Rectangle.NO_BORDER);

                PdfPTable secondtable = new PdfPTable(2);
                secondtable.setWidthPercentage(100);
                // Label and value columns at 30/70. Every label cell is paired with a value cell,
                // so each row is complete.
                secondtable.setWidths(new int[]{30, 70});
                secondtable.setSpacingBefore(0f);
                secondtable.setSpacingAfter(0f);
                secondtable.setSplitLate(false);

                PdfPCell headerfull7 = new PdfPCell();
                headerfull7.setPaddingTop(-2);
                headerfull7.setPaddingBottom(6);
                headerfull7.setBorder(Rectangle.NO_BORDER);
                // The client name row is always shown. The other client rows depend on
                // showClientDetails.
                Paragraph cusname = new Paragraph("Client's Name", normalfontbold);
                cusname.setAlignment(Element.ALIGN_LEFT);
                cusname.setSpacingBefore(0f);
                cusname.setSpacingAfter(0f);
                headerfull7.addElement(cusname);
                headerfull7.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                secondtable.addCell(headerfull7);
                PdfPCell headerfull71 = new PdfPCell();
                headerfull71.setPaddingTop(-2);
                headerfull71.setPaddingBottom(6);
                headerfull71.setBorder(Rectangle.NO_BORDER);

                Paragraph cusname1 = new Paragraph(cname, normalfont);
                cusname1.setAlignment(Element.ALIGN_LEFT);
                cusname1.setSpacingBefore(0f);
                cusname1.setSpacingAfter(0f);
                headerfull71.addElement(cusname1);
                headerfull71.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                secondtable.addCell(headerfull71);

                //condition for client details
                if (showClientDetails.equals("1")) {
                    // Address, city, the optional shared delivery date, gym area and the made-by
                    // rows appear only when showClientDetails is "1". The pin code, mobile and
                    // e-mail parameters are not placed in this block.
                    PdfPCell headerfull72 = new PdfPCell();
                    headerfull72.setPaddingTop(-2);
                    headerfull72.setPaddingBottom(6);
                    headerfull72.setBorder(Rectangle.NO_BORDER);
                    Paragraph cusname2 = new Paragraph("Address", normalfontbold);
                    cusname2.setAlignment(Element.ALIGN_LEFT);
                    cusname2.setSpacingBefore(0f);
                    cusname2.setSpacingAfter(0f);
                    headerfull72.addElement(cusname2);
                    headerfull72.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    secondtable.addCell(headerfull72);
                    PdfPCell headerfull73 = new PdfPCell();
                    headerfull73.setPaddingTop(-2);
                    headerfull73.setPaddingBottom(6);
                    headerfull73.setBorder(Rectangle.NO_BORDER);

                    Paragraph cusname3 = new Paragraph(cadd, normalfont);
                    cusname3.setAlignment(Element.ALIGN_LEFT);
                    cusname3.setSpacingBefore(0f);
                    cusname3.setSpacingAfter(0f);
                    headerfull73.addElement(cusname3);
                    headerfull73.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    secondtable.addCell(headerfull73);

                    PdfPCell headerfull74 = new PdfPCell();
                    headerfull74.setPaddingTop(-2);
                    headerfull74.setPaddingBottom(6);
                    headerfull74.setBorder(Rectangle.NO_BORDER);
                    Paragraph cusname4 = new Paragraph("City", normalfontbold);
                    cusname4.setAlignment(Element.ALIGN_LEFT);
                    cusname4.setSpacingBefore(0f);
                    cusname4.setSpacingAfter(0f);
                    headerfull74.addElement(cusname4);
                    headerfull74.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    secondtable.addCell(headerfull74);
                    PdfPCell headerfull75 = new PdfPCell();
                    headerfull75.setPaddingTop(-2);
                    headerfull75.setPaddingBottom(6);
                    headerfull75.setBorder(Rectangle.NO_BORDER);

                    Paragraph cusname5 = new Paragraph(CCity, normalfont);
                    cusname5.setAlignment(Element.ALIGN_LEFT);
                    cusname5.setSpacingBefore(0f);
                    cusname5.setSpacingAfter(0f);
                    headerfull75.addElement(cusname5);
                    headerfull75.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    secondtable.addCell(headerfull75);

                    // This uses the same check and arguments as the delivery schedule further
                    // down, but the opposite result. The common delivery date appears here only
                    // when hasOtherDeliveryDate returns "0", and the per-item schedule appears only
                    // when it returns "1". This row also depends on showClientDetails.
                    if (hasOtherDeliveryDate(items, DeliveryDate).equals("0")) {
                        // For example, if every item's date matches DeliveryDate, ignoring case,
                        // the date shows here in the year-month-day style that formatDate
                        // produces.
                        PdfPCell headerfull76 = new PdfPCell();
                        headerfull76.setPaddingTop(-2);
                        headerfull76.setPaddingBottom(6);
                        headerfull76.setBorder(Rectangle.NO_BORDER);
                        Paragraph cusname6 = new Paragraph("Delivery Date", normalfontbold);
                        cusname6.setAlignment(Element.ALIGN_LEFT);
                        cusname6.setSpacingBefore(0f);
                        cusname6.setSpacingAfter(0f);
                        headerfull76.addElement(cusname6);
                        headerfull76.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        secondtable.addCell(headerfull76);
                        PdfPCell headerfull77 = new PdfPCell();
                        headerfull77.setPaddingTop(-2);
                        headerfull77.setPaddingBottom(6);
                        headerfull77.setBorder(Rectangle.NO_BORDER);

                        Paragraph cusname7 = new Paragraph(formatDate(DeliveryDate), normalfont);
                        cusname7.setAlignment(Element.ALIGN_LEFT);
                        cusname7.setSpacingBefore(0f);
                        cusname7.setSpacingAfter(0f);
                        headerfull77.addElement(cusname7);
                        headerfull77.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        secondtable.addCell(headerfull77);
                    }

                    // The gym area is printed exactly as passed in, without formatting.
                    PdfPCell headerfull78 = new PdfPCell();
                    headerfull78.setPaddingTop(-2);
                    headerfull78.setPaddingBottom(6);
                    headerfull78.setBorder(Rectangle.NO_BORDER);
                    Paragraph cusname8 = new Paragraph("Gym Area", normalfontbold);
                    cusname8.setAlignment(Element.ALIGN_LEFT);
                    cusname8.setSpacingBefore(0f);
                    cusname8.setSpacingAfter(0f);
                    headerfull78.addElement(cusname8);
                    headerfull78.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    secondtable.addCell(headerfull78);
                    PdfPCell headerfull79 = new PdfPCell();
                    headerfull79.setPaddingTop(-2);
                    headerfull79.setPaddingBottom(6);
                    headerfull79.setBorder(Rectangle.NO_BORDER);

                    Paragraph cusname9 = new Paragraph(CArea, normalfont);
                    cusname9.setAlignment(Element.ALIGN_LEFT);
                    cusname9.setSpacingBefore(0f);
                    cusname9.setSpacingAfter(0f);
                    headerfull79.addElement(cusname9);
                    headerfull79.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    secondtable.addCell(headerfull79);

                    PdfPCell headerfull7a = new PdfPCell();
                    headerfull7a.setPaddingTop(-2);
                    headerfull7a.setPaddingBottom(6);
                    headerfull7a.setBorder(Rectangle.NO_BORDER);
                    Paragraph cusname10 = new Paragraph("Quotation Made  By", normalfontbold);
                    cusname10.setAlignment(Element.ALIGN_LEFT);
                    cusname10.setSpacingBefore(0f);
                    cusname10.setSpacingAfter(0f);
                    headerfull7a.addElement(cusname10);
                    headerfull7a.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    secondtable.addCell(headerfull7a);
                    PdfPCell headerfull7b = new PdfPCell();
                    headerfull7b.setPaddingTop(-2);
                    headerfull7b.setPaddingBottom(6);
                    headerfull7b.setBorder(Rectangle.NO_BORDER);

                    // The made-by value goes through formatDate. A name does not parse as a date,
                    // so it prints unchanged.
                    Paragraph cusname11 = new Paragraph(formatDate(quotationby), normalfont);
                    cusname11.setAlignment(Element.ALIGN_LEFT);
                    cusname11.setSpacingBefore(0f);
                    cusname11.setSpacingAfter(0f);
                    headerfull7b.addElement(cusname11);
                    headerfull7b.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    secondtable.addCell(headerfull7b);
                }

                // The same preferences file that buildBottomTerms reads.
                SharedPreferences sharedpreferences = context.getSharedPreferences("teraSession",
                        Context.MODE_PRIVATE);

                // The three top terms are joined with newlines and no bullets, and nothing is
                // skipped when a term is empty. With all three unset, the cell holds two blank
                // lines.
                String top_terms = sharedpreferences.getString("topterm_1", "") + "\n" +
                        sharedpreferences.getString("topterm_2", "") + "\n" +
                        sharedpreferences.getString("topterm_3", "");

                PdfPCell headerfull7c = new PdfPCell();

                // Colspan 2 lets the terms row fill both columns by itself, so the table stays
                // complete.
                headerfull7c.setColspan(2);
                headerfull7c.setPaddingTop(-2);
                headerfull7c.setPaddingBottom(6);
                headerfull7c.setBorder(Rectangle.NO_BORDER);

                Paragraph terms = new Paragraph(top_terms, normalfont);
                terms.setAlignment(Element.ALIGN_LEFT);
                terms.setSpacingBefore(0f);
                terms.setSpacingAfter(0f);
                headerfull7c.addElement(terms);
                headerfull7c.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                secondtable.addCell(headerfull7c);

                fcell2.addElement(secondtable);
                fcell2.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                firsttable.addCell(fcell2);

                // For example, all six flags "1" give seven columns. Only S.NO, model, picture,
                // quantity, rate and amount are counted; specs and features are lines inside the
                // ITEMS cell.
                int sections = countYesFlags(showSerialNo, showModelNo, showPicture, showQty, showRate, showAmount);

                // A medium grey (169, 169, 169) header band with black 10-point bold labels.
                BaseColor mMatcolor = new BaseColor(169, 169, 169);
                PdfPCell fcell3 = new PdfPCell();
                fcell3.setBackgroundColor(mMatcolor);
                fcell3.setBorder(Rectangle.NO_BORDER);

                PdfPTable headerhalf1 = new PdfPTable(sections);
                headerhalf1.setWidthPercentage(100);

                //column widths depend on which columns are shown
                float[] columnWidths;
                // The same width choices as createInvoicePdf, as proportions per column count.
                // Each array has exactly `sections` entries, which setWidths requires.
                if (sections == 7) {
                    columnWidths = new float[]{8f, 32f, 18f, 11f, 8f, 11f, 12f};
                } else if (sections == 6) {
                    if (showSerialNo.equals("0")) {
                        columnWidths = new float[]{40f, 18f, 11f, 8f, 11f, 12f};
                    } else if (showPicture.equals("0")) {
                        columnWidths = new float[]{8f, 50f, 11f, 8f, 11f, 12f};
                    } else if (showModelNo.equals("0")) {
                        columnWidths = new float[]{8f, 43f, 18f, 8f, 11f, 12f};
                    } else {
                        columnWidths = new float[]{8f, 40f, 18f, 11f, 11f, 12f};
                    }
                } else if (sections == 5) {
                    if (showSerialNo.equals("1")) {
                        if (showRate.equals("0") && showAmount.equals("0")) {
                            columnWidths = new float[]{8f, 54f, 18f, 12f, 8f};
                        } else if (showPicture.equals("0") && showModelNo.equals("0")) {
                            columnWidths = new float[]{8f, 61f, 8f, 11f, 12f};
                        } else {
                            columnWidths = new float[]{8f, 50f, 18f, 12f, 12f};
                        }
                    } else if (showSerialNo.equals("0") && showPicture.equals("0")) {
                        columnWidths = new float[]{57f, 12f, 8f, 11f, 12f};
                    } else {
                        columnWidths = new float[]{51f, 18f, 8f, 11f, 12f};
                    }
                } else if (sections == 4) {
                    if (showSerialNo.equals("1")) {
                        columnWidths = new float[]{8f, 40f, 26f, 26f};
                    } else {
                        columnWidths = new float[]{40f, 20f, 20f, 20f};
                    }
                } else if (sections == 3) {
                    if (showSerialNo.equals("1") && showPicture.equals("1")) {
                        columnWidths = new float[]{8f, 70f, 22f};
                    } else if (showSerialNo.equals("1") && showPicture.equals("0")) {
                        columnWidths = new float[]{8f, 80f, 12f};
                    } else {
                        columnWidths = new float[]{64f, 22f, 12f};
                    }
                } else if (sections == 2) {
                    if (showSerialNo.equals("1")) {
                        columnWidths = new float[]{12f, 88f};
                    } else {
                        columnWidths = new float[]{60f, 40f};
                    }
                } else if (sections == 1) {
                    columnWidths = new float[]{100f};
                } else {
                    columnWidths = new float[]{8f, 32f, 18f, 11f, 8f, 11f, 12f};
                }

                // The body table below uses the same widths, so its columns sit under these
                // headers.
                headerhalf1.setWidths(columnWidths);
                headerhalf1.setSpacingBefore(0f);
                headerhalf1.setSpacingAfter(0f);

                //condition fro serial number column
                if (showSerialNo.equals("1")) {
                    // Header cells are added in the order S. NO., ITEMS, PICTURE, MODEL NO., QTY.,
                    // RATE, AMOUNT. The item rows use the same order.
                    PdfPCell cell10 = new PdfPCell();
                    cell10.setBorder(Rectangle.NO_BORDER);
                    Paragraph p0 = new Paragraph("S. NO.", tabblefont0bold);
                    p0.setAlignment(Element.ALIGN_CENTER);
                    p0.setSpacingBefore(0f);
                    p0.setSpacingAfter(10f);
                    cell10.addElement(p0);
                    cell10.setCellEvent(new CellBorderEvent(null, periods, null, null));
                    headerhalf1.addCell(cell10);
                }

                // ITEMS is centred here, while createInvoicePdf left-aligns it with padding.
                PdfPCell cell1 = new PdfPCell();
                cell1.setBorder(Rectangle.NO_BORDER);
                Paragraph p = new Paragraph("ITEMS", tabblefont0bold);
                p.setAlignment(Element.ALIGN_CENTER);
                p.setSpacingBefore(0f);
                p.setSpacingAfter(10f);
                cell1.addElement(p);
                // Left and right lines on ITEMS. The S. NO. cell draws only a right line, so the
                // shared edge is drawn twice when both are shown.
                cell1.setCellEvent(new CellBorderEvent(periods, periods, null, null));
                headerhalf1.addCell(cell1);

                //condition fro picture column
                if (showPicture.equals("1")) {
                    PdfPCell cell2 = new PdfPCell();
                    cell2.setBorder(Rectangle.NO_BORDER);
                    Paragraph pPicture = new Paragraph("PICTURE", tabblefont0bold);
                    pPicture.setAlignment(Element.ALIGN_CENTER);
                    pPicture.setSpacingBefore(0f);
                    pPicture.setSpacingAfter(10f);
                    cell2.addElement(pPicture);
                    cell2.setCellEvent(new CellBorderEvent(periods, periods, null, null));
                    headerhalf1.addCell(cell2);
                }

                //condition fro model number column
                if (showModelNo.equals("1")) {
                    PdfPCell cell3 = new PdfPCell();
                    cell3.setBorder(Rectangle.NO_BORDER);
                    Paragraph p2 = new Paragraph("MODEL NO.", tabblefont0bold);
                    p2.setAlignment(Element.ALIGN_CENTER);
                    p2.setSpacingBefore(0f);
                    p2.setSpacingAfter(10f);
                    cell3.addElement(p2);
                    cell3.setCellEvent(new CellBorderEvent(null, periods, null, null));
                    headerhalf1.addCell(cell3);
                }

                //condition fro quantity column
                if (showQty.equals("1")) {
                    PdfPCell cell4 = new PdfPCell();
                    cell4.setBorder(Rectangle.NO_BORDER);
                    Paragraph p3 = new Paragraph("QTY.", tabblefont0bold);
                    p3.setAlignment(Element.ALIGN_CENTER);
                    p3.setSpacingBefore(0f);
                    p3.setSpacingAfter(10f);
                    cell4.addElement(p3);
                    cell4.setCellEvent(new CellBorderEvent(periods, periods, null, null));
                    headerhalf1.addCell(cell4);
                }

                //condition fro rate column
                if (showRate.equals("1")) {
                    PdfPCell cell5 = new PdfPCell();
                    cell5.setBorder(Rectangle.NO_BORDER);
                    Paragraph p4 = new Paragraph("RATE", tabblefont0bold);
                    p4.setAlignment(Element.ALIGN_CENTER);
                    p4.setSpacingBefore(0f);
                    p4.setSpacingAfter(10f);
                    cell5.addElement(p4);
                    cell5.setCellEvent(new CellBorderEvent(periods, periods, null, null));
                    headerhalf1.addCell(cell5);
                }

                //condition fro amount column
                if (showAmount.equals("1")) {
                    PdfPCell cell6 = new PdfPCell();
                    cell6.setBorder(Rectangle.NO_BORDER);
                    Paragraph p5 = new Paragraph("AMOUNT", tabblefont0bold);
                    p5.setAlignment(Element.ALIGN_CENTER);
                    p5.setSpacingBefore(0f);
                    p5.setSpacingAfter(10f);
                    cell6.addElement(p5);
                    // AMOUNT, the last column, gets only a left line. The right edge comes from
                    // the surrounding band cell.
                    cell6.setCellEvent(new CellBorderEvent(periods, null, null, null));
                    headerhalf1.addCell(cell6);
                }

                fcell3.addElement(headerhalf1);
                fcell3.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                firsttable.addCell(fcell3);

                PdfPCell fcell4 = new PdfPCell();
                fcell4.setBorder(Rectangle.NO_BORDER);

                // The body table uses the same column count and widths as the header table.
                PdfPTable sixthtable = new PdfPTable(sections);
                sixthtable.setWidthPercentage(100);
                sixthtable.setWidths(columnWidths);
                sixthtable.setSpacingBefore(0f);
                sixthtable.setSpacingAfter(0f);

                // Counts items past a branch-specific starting index. Each pagination branch
                // resets it after adding a repeating spacer.
                int lineCount = 0;

                // Each pass adds one cell per visible column, then may add a full-width spacer row
                // that spans `sections` columns.
                for (int index = 0; index < items.size(); index++) {
                    int serialNo = index + 1;
                    // The cast throws for any element that is not a PItemModel, and the whole layout
                    // is then abandoned.
                    PItemModel cartItem = (PItemModel) items.get(index);

                    //condition fro serial no
                    if (showSerialNo.equals("1")) {
                        PdfPCell cell4 = new PdfPCell();
                        cell4.setBorder(Rectangle.NO_BORDER);
                        Paragraph p3 = new Paragraph("" + serialNo, normalfont);
                        p3.setAlignment(Element.ALIGN_CENTER);
                        p3.setSpacingBefore(0f);
                        p3.setSpacingAfter(10f);
                        cell4.addElement(p3);
                        cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell4.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(cell4);
                    }

                    PdfPCell cell5 = new PdfPCell();
                    cell5.setBorder(Rectangle.NO_BORDER);
                    // The item name uses 10-point bold with a fixed 11-point leading.
                    Paragraph p4 = new Paragraph(cartItem.getItemName(), tabblefont0bold);
                    p4.setLeading(11);
                    p4.setAlignment(Element.ALIGN_TOP);
                    if (cartItem.getItemSpec_1().isEmpty() && cartItem.getItemSpec_2().isEmpty() && cartItem.getItemSpec_3().isEmpty() &&
                            cartItem.getItemSpec_4().isEmpty() && cartItem.getItemSpec_5().isEmpty() && cartItem.getItemDesc_1().isEmpty() &&
                            cartItem.getItemDesc_2().isEmpty() && cartItem.getItemDesc_3().isEmpty() &&
                            cartItem.getItemDesc_4().isEmpty() && cartItem.getItemDesc_5().isEmpty()) {

                        // The gap under the name is 5 points when all ten spec and description
                        // fields are empty, and 2 points otherwise. This check runs whether or not
                        // those lines are shown.
                        p4.setSpacingAfter(5f);
                    } else {
                        p4.setSpacingAfter(2f);
                    }

                    cell5.addElement(p4);

                    //condition for first set of item lines
                    if (showSpecs.equals("1")) {

                        // Spec lines: a one-column table of spec_1 to spec_5, nested in the ITEMS
                        // cell under the name.
                        PdfPTable innertable = new PdfPTable(1);
                        innertable.setWidthPercentage(100);
                        innertable.setWidths(new int[]{100});
                        innertable.setSpacingBefore(0f);
                        innertable.setSpacingAfter(0f);
                        innertable.setSplitLate(false);

                        Paragraph ParagraphBlank;

                        PdfPCell innercell1 = new PdfPCell();
                        innercell1.setBorder(Rectangle.NO_BORDER);
                        // An empty spec still gets a row, with "Blank" in the white 8-point font,
                        // so every item shows five line slots.
                        if (cartItem.getItemSpec_1().isEmpty()) {
                            ParagraphBlank = new Paragraph("Blank", tabblefont);
                            ParagraphBlank.setLeading(11);
                        } else {
                            ParagraphBlank = new Paragraph(cartItem.getItemSpec_1(), tabblefont1);
                            ParagraphBlank.setLeading(11);
                        }
                        ParagraphBlank.setAlignment(Element.ALIGN_TOP);
                        ParagraphBlank.setSpacingBefore(2f);
                        ParagraphBlank.setSpacingAfter(1f);
                        innercell1.addElement(ParagraphBlank);

                        innercell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        innercell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // Only the first spec row gets top and bottom lines. Rows 2 to 4 get a
                        // bottom line, and row 5 none, so the ITEMS cell's box closes the list.
                        innercell1.setCellEvent(new CellBorderEvent(null, null, periods, periods));
                        innercell1.setPaddingTop(-5f);
                        innertable.addCell(innercell1);

                        PdfPCell innercell2 = new PdfPCell();
                        innercell2.setBorder(Rectangle.NO_BORDER);
                        if (cartItem.getItemSpec_2().isEmpty()) {
                            ParagraphBlank = new Paragraph("Blank", tabblefont);
                            ParagraphBlank.setLeading(11);
                        } else {
                            ParagraphBlank = new Paragraph(cartItem.getItemSpec_2(), tabblefont1);
                            ParagraphBlank.setLeading(11);
                        }
                        ParagraphBlank.setAlignment(Element.ALIGN_TOP);
                        ParagraphBlank.setSpacingBefore(2f);
                        ParagraphBlank.setSpacingAfter(1f);
                        innercell2.addElement(ParagraphBlank);

                        innercell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        innercell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                        innercell2.setCellEvent(new CellBorderEvent(null, null, null, periods));
                        innercell2.setPaddingTop(-5f);
                        innertable.addCell(innercell2);

                        PdfPCell innercell3 = new PdfPCell();
                        innercell3.setBorder(Rectangle.NO_BORDER);
                        if (cartItem.getItemSpec_3().isEmpty()) {
                            ParagraphBlank = new Paragraph("Blank", tabblefont);
                            ParagraphBlank.setLeading(11);
                        } else {
                            ParagraphBlank = new Paragraph(cartItem.getItemSpec_3(), tabblefont1);
                            ParagraphBlank.setLeading(11);
                        }
                        ParagraphBlank.setAlignment(Element.ALIGN_TOP);
                        ParagraphBlank.setSpacingBefore(2f);
                        ParagraphBlank.setSpacingAfter(1f);
                        innercell3.addElement(ParagraphBlank);

                        innercell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        innercell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                        innercell3.setCellEvent(new CellBorderEvent(null, null, null, periods));
                        innercell3.setPaddingTop(-5f);
                        innertable.addCell(innercell3);

                        PdfPCell innercell4 = new PdfPCell();
                        innercell4.setBorder(Rectangle.NO_BORDER);
                        if (cartItem.getItemSpec_4().isEmpty()) {
                            ParagraphBlank = new Paragraph("Blank", tabblefont);
                            ParagraphBlank.setLeading(11);
                        } else {
                            ParagraphBlank = new Paragraph(cartItem.getItemSpec_4(), tabblefont1);
                            ParagraphBlank.setLeading(11);
                        }
                        ParagraphBlank.setAlignment(Element.ALIGN_TOP);
                        ParagraphBlank.setSpacingBefore(2f);
                        ParagraphBlank.setSpacingAfter(1f);
                        innercell4.addElement(ParagraphBlank);

                        innercell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        innercell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                        innercell4.setCellEvent(new CellBorderEvent(null, null, null, periods));
                        innercell4.setPaddingTop(-5f);
                        innertable.addCell(innercell4);

                        PdfPCell innercell5 = new PdfPCell();
                        innercell5.setBorder(Rectangle.NO_BORDER);
                        if (cartItem.getItemSpec_5().isEmpty()) {
                            ParagraphBlank = new Paragraph("Blank", tabblefont);
                            ParagraphBlank.setLeading(11);
                        } else {
                            ParagraphBlank = new Paragraph(cartItem.getItemSpec_5(), tabblefont1);
                            ParagraphBlank.setLeading(11);
                        }
                        ParagraphBlank.setAlignment(Element.ALIGN_TOP);
                        ParagraphBlank.setSpacingBefore(2f);
                        ParagraphBlank.setSpacingAfter(1f);
                        innercell5.addElement(ParagraphBlank);

                        innercell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        innercell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // The fifth row gets no border event; its lower edge comes from the outer
                        // cell.
                        innercell5.setPaddingTop(-5f);
                        innertable.addCell(innercell5);

                        cell5.addElement(innertable);
                    }

                    //condition for second set of item lines
                    if (showFeatures.equals("1")) {
                        // Feature lines use the description fields desc_1 to desc_5 in the same
                        // five-row layout, placed after the spec lines when both are shown.
                        PdfPTable innertable1 = new PdfPTable(1);
                        innertable1.setWidthPercentage(100);
                        innertable1.setWidths(new int[]{100});
                        innertable1.setSpacingBefore(0f);
                        innertable1.setSpacingAfter(0f);
                        innertable1.setSplitLate(false);

                        Paragraph ParagraphBlank1;

                        PdfPCell innercell10 = new PdfPCell();
                        innercell10.setBorder(Rectangle.NO_BORDER);
                        if (cartItem.getItemDesc_1().isEmpty()) {
                            ParagraphBlank1 = new Paragraph("Blank", tabblefont);
                            ParagraphBlank1.setLeading(11);
                        } else {
                            ParagraphBlank1 = new Paragraph(cartItem.getItemDesc_1(), tabblefont1);
                            ParagraphBlank1.setLeading(11);
                        }
                        ParagraphBlank1.setAlignment(Element.ALIGN_TOP);
                        ParagraphBlank1.setSpacingBefore(2f);
                        ParagraphBlank1.setSpacingAfter(1f);
                        innercell10.addElement(ParagraphBlank1);

                        innercell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        innercell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                        innercell10.setCellEvent(new CellBorderEvent(null, null, periods, periods));
                        innercell10.setPaddingTop(-5f);
                        innertable1.addCell(innercell10);

                        PdfPCell innercell20 = new PdfPCell();
                        innercell20.setBorder(Rectangle.NO_BORDER);
                        if (cartItem.getItemDesc_2().isEmpty()) {
                            ParagraphBlank1 = new Paragraph("Blank", tabblefont);
                            ParagraphBlank1.setLeading(11);
                        } else {
                            ParagraphBlank1 = new Paragraph(cartItem.getItemDesc_2(), tabblefont1);
                            ParagraphBlank1.setLeading(11);
                        }
                        ParagraphBlank1.setAlignment(Element.ALIGN_TOP);
                        ParagraphBlank1.setSpacingBefore(2f);
                        ParagraphBlank1.setSpacingAfter(1f);
                        innercell20.addElement(ParagraphBlank1);

                        innercell20.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        innercell20.setHorizontalAlignment(Element.ALIGN_CENTER);
                        innercell20.setCellEvent(new CellBorderEvent(null, null, null, periods));
                        innercell20.setPaddingTop(-5f);
                        innertable1.addCell(innercell20);

                        PdfPCell innercell30 = new PdfPCell();
                        innercell30.setBorder(Rectangle.NO_BORDER);
                        if (cartItem.getItemDesc_3().isEmpty()) {
                            ParagraphBlank1 = new Paragraph("Blank", tabblefont);
                            ParagraphBlank1.setLeading(11);
                        } else {
                            ParagraphBlank1 = new Paragraph(cartItem.getItemDesc_3(), tabblefont1);
                            ParagraphBlank1.setLeading(11);
                        }
                        ParagraphBlank1.setAlignment(Element.ALIGN_TOP);
                        ParagraphBlank1.setSpacingBefore(2f);
                        ParagraphBlank1.setSpacingAfter(1f);
                        innercell30.addElement(ParagraphBlank1);

                        innercell30.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        innercell30.setHorizontalAlignment(Element.ALIGN_CENTER);
                        innercell30.setCellEvent(new CellBorderEvent(null, null, null, periods));
                        innercell30.setPaddingTop(-5f);
                        innertable1.addCell(innercell30);

                        PdfPCell innercell40 = new PdfPCell();
                        innercell40.setBorder(Rectangle.NO_BORDER);
                        if (cartItem.getItemDesc_4().isEmpty()) {
                            ParagraphBlank1 = new Paragraph("Blank", tabblefont);
                            ParagraphBlank1.setLeading(11);
                        } else {
                            ParagraphBlank1 = new Paragraph(cartItem.getItemDesc_4(), tabblefont1);
                            ParagraphBlank1.setLeading(11);
                        }
                        ParagraphBlank1.setAlignment(Element.ALIGN_TOP);
                        ParagraphBlank1.setSpacingBefore(2f);
                        ParagraphBlank1.setSpacingAfter(1f);
                        innercell40.addElement(ParagraphBlank1);

                        innercell40.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        innercell40.setHorizontalAlignment(Element.ALIGN_CENTER);
                        innercell40.setCellEvent(new CellBorderEvent(null, null, null, periods));
                        innercell40.setPaddingTop(-5f);
                        innertable1.addCell(innercell40);

                        PdfPCell innercell50 = new PdfPCell();
                        innercell50.setBorder(Rectangle.NO_BORDER);
                        if (cartItem.getItemDesc_5().isEmpty()) {
                            ParagraphBlank1 = new Paragraph("Blank", tabblefont);
                            ParagraphBlank1.setLeading(11);
                        } else {
                            ParagraphBlank1 = new Paragraph(cartItem.getItemDesc_5(), tabblefont1);
                            ParagraphBlank1.setLeading(11);
                        }
                        ParagraphBlank1.setAlignment(Element.ALIGN_TOP);
                        ParagraphBlank1.setSpacingBefore(2f);
                        ParagraphBlank1.setSpacingAfter(1f);
                        innercell50.addElement(ParagraphBlank1);

                        innercell50.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        innercell50.setHorizontalAlignment(Element.ALIGN_CENTER);
                        innercell50.setPaddingTop(-5f);
                        innertable1.addCell(innercell50);

                        cell5.addElement(innertable1);
                    }

                    // A full dashed box around the ITEMS cell, including its nested tables.
                    cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell5.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(cell5);

                    //condition for picture
                    if (showPicture.equals("1")) {
                        // The picture cell is added only when the header also has a PICTURE
                        // column, so each row keeps one cell per column.
                        PdfPCell cell2 = new PdfPCell();
                        cell2.setBorder(Rectangle.NO_BORDER);
                        // A missing image leaves an empty cell. Bytes that iText cannot read make
                        // getInstance throw, and the outer catch ends the build.
                        if (cartItem.getItemImageByte() != null) {
                            Image img = Image.getInstance(cartItem.getItemImageByte());
                            img.setScaleToFitLineWhenOverflow(true);
                            img.setUseVariableBorders(true);
                            img.setScaleToFitHeight(true);
                            // No scaleToFit box is set here, unlike createInvoicePdf. The image
                            // size is left to the image itself and to these scaling flags within
                            // the column.
                            img.setAlignment(Image.TEXTWRAP);

                            cell2.addElement(img);
                        }

                        cell2.setVerticalAlignment(Element.ALIGN_TOP);
                        cell2.setHorizontalAlignment(Element.ALIGN_TOP);
                        cell2.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(cell2);
                    }

                    //condition for model number with barcode
                    if (showModelNo.equals("1")) {
                        // The barcode encodes "000" followed by the item code. The model string is
                        // printed under it as readable text.
                        String prtcode = "000" + cartItem.getItemCode();

                        try {
                            // A 200 by 200 Code 128 matrix, later shrunk to fit 100 by 40 points.
                            // Content the format cannot encode throws IllegalArgumentException,
                            // which the outer catch handles, abandoning the build.
                            BitMatrix matrix = new MultiFormatWriter().encode(prtcode, BarcodeFormat.CODE_128, 200, 200);
                            Bitmap bitmap = new BarcodeEncoder().createBitmap(matrix);
                            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream1);

                            byte[] byteArray = stream1.toByteArray();
                            // The bitmap is released once its PNG bytes have been copied out.
                            bitmap.recycle();

                            if (byteArray != null) {
                                Image myImg = Image.getInstance(byteArray);
                                myImg.scaleToFit(100, 40);
                                myImg.setAlignment(Image.MIDDLE);

                                Paragraph p4a = new Paragraph(cartItem.getItemModel(), tabblefont1);
                                p4a.setAlignment(Element.ALIGN_CENTER);
                                p4a.setSpacingBefore(-2f);
                                p4a.setSpacingAfter(0f);

                                PdfPCell cell2a = new PdfPCell();
                                cell2a.setBorder(Rectangle.NO_BORDER);
                                cell2a.addElement(myImg);
                                cell2a.addElement(p4a);
                                cell2a.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                cell2a.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell2a.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                                sixthtable.addCell(cell2a);
                            } else {
                                PdfPCell cell2a = new PdfPCell();
                                cell2a.setBorder(Rectangle.NO_BORDER);
                                Paragraph p4b = new Paragraph(cartItem.getItemModel(), normalfont);
                                p4b.setAlignment(Element.ALIGN_CENTER);
                                p4b.setSpacingBefore(0f);
                                p4b.setSpacingAfter(10f);
                                cell2a.addElement(p4b);
                                cell2a.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                cell2a.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell2a.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                                sixthtable.addCell(cell2a);
                            }
                        } catch (WriterException e1) {
                            // When encoding fails, the cell shows the model text alone in the
                            // 12-point font, keeping the column.
                            e1.printStackTrace();

                            PdfPCell cell18 = new PdfPCell();
                            cell18.setBorder(Rectangle.NO_BORDER);
                            Paragraph p4b = new Paragraph(cartItem.getItemModel(), normalfont);
                            p4b.setAlignment(Element.ALIGN_CENTER);
                            p4b.setSpacingBefore(0f);
                            p4b.setSpacingAfter(10f);
                            cell18.addElement(p4b);
                            cell18.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell18.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell18.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                            sixthtable.addCell(cell18);
                        }
                    }

                    //condition for quantity
                    if (showQty.equals("1")) {
                        PdfPCell cell3 = new PdfPCell();
                        cell3.setBorder(Rectangle.NO_BORDER);
                        // The quantity is printed as stored. Parsing below only affects the
                        // amount.
                        Paragraph p3a = new Paragraph(cartItem.getItemQty(), normalfont);
                        p3a.setAlignment(Element.ALIGN_CENTER);
                        p3a.setSpacingBefore(0f);
                        p3a.setSpacingAfter(10f);
                        cell3.addElement(p3a);
                        cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell3.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(cell3);
                    }

                    double quantity;
                    try {
                        // A quantity that is not numeric counts as 0 for the amount, so that row
                        // shows an amount of "0".
                        quantity = Double.parseDouble(cartItem.getItemQty());
                    } catch (NumberFormatException e1) {
                        quantity = 0.0;
                    }

                    double rate;
                    try {
                        // A selling price that is not numeric gives a rate and an amount of 0.
                        rate = Double.parseDouble(cartItem.getItemSPrice());
                    } catch (NumberFormatException e1) {
                        rate = 0.0;
                    }

                    //rate without the included discount percentage
                    if (!discountPercent.isEmpty()) {
                        try {
                            // Removes a markup of d percent: rate × 100 / (100 + d). For example,
                            // 1100 with discountPercent "10" gives 1100 - 10 × 1100 / 110 = 1000.
                            double divisor = Double.parseDouble(discountPercent) + 100.0;
                            rate -= Double.parseDouble(discountPercent) * rate / divisor;
                        } catch (NumberFormatException e1) {
                            // A discount string that is not empty and not numeric makes every rate
                            // and amount 0.
                            rate = 0.0;
                        }
                    }

                    // For example, 3 × 1000 = 3000, printed as "3,000". The totals rows print the
                    // passed-in strings, not a sum of these amounts.
                    double amount = quantity * rate;

                    if (showRate.equals("1")) {
                        PdfPCell cell3 = new PdfPCell();
                        cell3.setBorder(Rectangle.NO_BORDER);
                        // The rate is rounded to a whole number, for example 999.6 to "1,000",
                        // before grouping.
                        Paragraph p3a = new Paragraph(formatAmount("" + Math.round(rate)), normalfont);
                        p3a.setAlignment(Element.ALIGN_CENTER);
                        p3a.setSpacingBefore(0f);
                        p3a.setSpacingAfter(10f);
                        cell3.addElement(p3a);
                        cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell3.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(cell3);
                    }

                    if (showAmount.equals("1")) {
                        PdfPCell cell3 = new PdfPCell();
                        cell3.setBorder(Rectangle.NO_BORDER);
                        Paragraph p3a = new Paragraph(formatAmount("" + Math.round(amount)), normalfont);
                        p3a.setAlignment(Element.ALIGN_CENTER);
                        p3a.setSpacingBefore(0f);
                        p3a.setSpacingAfter(10f);
                        cell3.addElement(p3a);
                        cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell3.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(cell3);
                    }

                    // blank rows that push the following items onto the next page
                    if (showHeader.equals("0") && showClientDetails.equals("0")) {
                        // This group applies when both showHeader and showClientDetails are "0",
                        // so more of the first page is free and the first spacer comes later. Each
                        // branch adds empty full-width rows at fixed item positions.
                        if (showFeatures.equals("1") && showPicture.equals("1")) {
                            if (printType.equals("price")) {
                                // With pictures and features shown and printType "price", the first
                                // spacer (80 pt) follows the fifth item, index 4.
                                if (index == 4) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(80);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                if (lineCount == 4) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(125);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                                if (index > 7) {
                                    lineCount++;
                                }
                            } else {
                                // With features and pictures but any other print type, there is a
                                // 100-point spacer after index 7. lineCount counts from index 8
                                // and is incremented before it is checked, so a 130-point spacer
                                // follows index 14, then index 21.
                                if (index == 7) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(100);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                if (index > 7) {
                                    lineCount++;
                                }
                                if (lineCount == 7) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(130);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                            }
                        } else if (showSpecs.equals("1") && showPicture.equals("1")) {
                            // Specs with pictures for "loading": a 100-point spacer after index 8.
                            // lineCount is checked before it is incremented and counts from index
                            // 9, so it reads 8 at index 17.
                            if (printType.equals("loading")) {
                                if (index == 8) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(100);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                // At that point a 130-point spacer is added and the count
                                // restarts, unless index 17 is the last item.
                                if (lineCount == 8 && index != items.size() - 1) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(130);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                                // When the eighth counted item is also the last one, a short
                                // 15-point row is added instead, with no reset. The loop ends
                                // there.
                                if (lineCount == 8 && index == items.size() - 1) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(15);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                if (index > 8) {
                                    lineCount++;
                                }
                            } else {
                                // Specs with pictures for other print types: a 100-point spacer
                                // after index 7, then a 130-point spacer after index 14, 21 and so
                                // on, because the count is incremented before it is checked.
                                if (index == 7) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(100);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                if (index > 7) {
                                    lineCount++;
                                }
                                if (lineCount == 7) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(130);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                            }
                        } else if (showPicture.equals("1") && printType.equals("rcustomer")) {
                            // Pictures for "rcustomer": a 50-point spacer after index 8. The count
                            // starts at index 9, reaches 9 at index 17, and adds a 100-point
                            // spacer there.
                            if (index == 8) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(50);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 8) {
                                lineCount++;
                            }
                            if (lineCount == 9) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(100);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else if (showPicture.equals("1") && printType.equals("wcustomer")) {
                            // Pictures for "wcustomer": a 60-point spacer after index 10. The
                            // count starts at index 11, so a 100-point spacer follows index 22.
                            if (index == 10) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(60);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 10) {
                                lineCount++;
                            }
                            if (lineCount == 12) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(100);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else if (showPicture.equals("1") && printType.equals("default")) {
                            // Pictures for "default": a 70-point spacer after index 10. The count
                            // reaches 11 at index 21, adding a 50-point spacer.
                            if (index == 10) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(70);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 10) {
                                lineCount++;
                            }
                            if (lineCount == 11) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(50);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else if (showFeatures.equals("1") && showPicture.equals("0")) {
                            // Features without pictures: 50 points after index 8, then 50 points
                            // after index 18, 28 and so on, as lineCount reaches 10.
                            if (index == 8) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(50);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 8) {
                                lineCount++;
                            }
                            if (lineCount == 10) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(50);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else if (showSpecs.equals("1") && showPicture.equals("0")) {
                            // Specs without pictures: 80 points after index 8, then 80 points each
                            // time the count reaches 10, that is after index 18, 28 and so on.
                            if (index == 8) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(80);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 8) {
                                lineCount++;
                            }
                            if (lineCount == 10) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(80);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else {
                            // Plain rows, with no pictures, specs or features for a given print
                            // type: an 80-point spacer after index 16. Counting starts only at
                            // index 19, so the next 80-point spacer follows index 35.
                            if (index == 16) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(80);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 18) {
                                lineCount++;
                            }
                            if (lineCount == 17) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(80);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        }
                    } else if (!showHeader.equals("0") && !showClientDetails.equals("0")) {
                        // This group applies when neither flag is "0". Both the header and the
                        // client block take space, so the first spacers come earlier than in the
                        // group above.
                        if (showFeatures.equals("1") && showPicture.equals("1")) {
                            if (printType.equals("price")) {
                                // Features with pictures for "price": 80 points after index 5.
                                // lineCount counts from index 6 and is checked before it is
                                // incremented, so it reads 8 at index 14 and a 125-point spacer
                                // follows that item.
                                if (index == 5) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(80);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                if (lineCount == 8) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(125);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                                if (index > 5) {
                                    lineCount++;
                                }
                            } else {
                                // Features with pictures for other print types: 110 points after
                                // index 4. The count is incremented first and starts at index 5,
                                // so a 130-point spacer follows index 11, then index 18.
                                if (index == 4) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(110);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                if (index > 4) {
                                    lineCount++;
                                }
                                if (lineCount == 7) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(130);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                            }
                        } else if (showSpecs.equals("1") && showPicture.equals("1")) {
                            if (printType.equals("loading")) {
                                // Specs with pictures for "loading": 110 points after index 5.
                                // With the check before the increment, lineCount reads 9 at index
                                // 15 and a 125-point spacer is added there.
                                if (index == 5) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(110);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                if (lineCount == 9) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(125);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                                if (index > 5) {
                                    lineCount++;
                                }
                            } else {
                                // Specs with pictures for other print types: 120 points after
                                // index 4, then 145 points after index 12, 20 and so on, when the
                                // count reaches 8.
                                if (index == 4) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(120);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                if (index > 4) {
                                    lineCount++;
                                }
                                if (lineCount == 8) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(145);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                            }
                        } else if (showPicture.equals("1") && printType.equals("rcustomer")) {
                            // Pictures for "rcustomer": 80 points after index 5, then 70 points
                            // after index 14, 23 and so on.
                            if (index == 5) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(80);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 5) {
                                lineCount++;
                            }
                            if (lineCount == 9) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(70);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else if (showPicture.equals("1") && printType.equals("wcustomer")) {
                            // Pictures for "wcustomer": 60 points after index 7, then 110 points
                            // after index 18, 29 and so on.
                            if (index == 7) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(60);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 7) {
                                lineCount++;
                            }
                            if (lineCount == 11) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(110);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else if (showPicture.equals("1") && printType.equals("default")) {
                            // Pictures for "default": the first spacer (60 points) follows index
                            // 6, but counting starts only at index 8. The count reaches 11 at
                            // index 18, which adds 80 points.
                            if (index == 6) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(60);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 7) {
                                lineCount++;
                            }
                            if (lineCount == 11) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(80);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else if (showFeatures.equals("1") && showPicture.equals("0")) {
                            // Features without pictures: 80 points after index 5, then 120 points
                            // after index 14, 23 and so on.
                            if (index == 5) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(80);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 5) {
                                lineCount++;
                            }
                            if (lineCount == 9) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(120);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else if (showSpecs.equals("1") && showPicture.equals("0")) {
                            // Specs without pictures: 100 points after index 5, then 140 points
                            // after index 14, 23 and so on.
                            if (index == 5) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(100);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 5) {
                                lineCount++;
                            }
                            if (lineCount == 9) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(140);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else {
                            // Plain rows: 60 points after index 13. The count starts at index 14
                            // and reaches 17 at index 30, adding 50 points.
                            if (index == 13) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(60);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 13) {
                                lineCount++;
                            }
                            if (lineCount == 17) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(50);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        }
                    } else {
                        // This group applies when exactly one of showHeader and showClientDetails
                        // is "0". Features with pictures for "price": 90 points after index 5,
                        // then 125 points when the pre-increment count reads 8, at index 14.
                        if (showFeatures.equals("1") && showPicture.equals("1")) {
                            if (printType.equals("price")) {
                                if (index == 5) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(90);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                if (lineCount == 8) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(125);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                                if (index > 5) {
                                    lineCount++;
                                }
                            } else {
                                // Features with pictures for other print types: 100 points after
                                // index 5. The count is incremented before it is checked and
                                // starts at index 6, so it reaches 7 at index 12.
                                if (index == 5) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(100);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                if (index > 5) {
                                    lineCount++;
                                }
                                // At that point, when more items follow, a 135-point spacer is
                                // added and the count restarts.
                                if (lineCount == 7 && index != items.size() - 1) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(135);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                                // If index 12 is the last item, only a 50-point row is added,
                                // which keeps the totals rows from being pushed far down the page.
                                if (lineCount == 7 && index == items.size() - 1) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(50);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                            }
                        } else if (showSpecs.equals("1") && showPicture.equals("1")) {
                            if (printType.equals("loading")) {
                                // Specs with pictures for "loading": 110 points after index 6. The
                                // pre-increment count reads 8 at index 15, adding 125 points
                                // there, or 15 points if that is the last item.
                                if (index == 6) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(110);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                if (lineCount == 8 && index != items.size() - 1) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(125);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                                if (lineCount == 8 && index == items.size() - 1) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(15);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                if (index > 6) {
                                    lineCount++;
                                }
                            } else {
                                // Specs with pictures for other print types: 100 points after
                                // index 5. The count is incremented first from index 6 and reaches
                                // 8 at index 13, adding 130 points, or 50 points when index 13 is
                                // last.
                                if (index == 5) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(100);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                if (index > 5) {
                                    lineCount++;
                                }
                                if (lineCount == 8 && index != items.size() - 1) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(130);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                                if (lineCount == 8 && index == items.size() - 1) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(50);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                            }
                        } else if (showPicture.equals("1") && printType.equals("rcustomer")) {
                            // Pictures for "rcustomer": 100 points after index 6, then 120 points
                            // after index 14, 22 and so on.
                            if (index == 6) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(100);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 6) {
                                lineCount++;
                            }
                            if (lineCount == 8) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(120);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else if (showPicture.equals("1") && printType.equals("wcustomer")) {
                            // Pictures for "wcustomer": 60 points after index 7, then 100 points
                            // after index 18, 29 and so on.
                            if (index == 7) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(60);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 7) {
                                lineCount++;
                            }
                            if (lineCount == 11) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(100);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else if (showPicture.equals("1") && printType.equals("default")) {
                            // Pictures for "default": 70 points after index 7, then 100 points
                            // after index 18, 29 and so on.
                            if (index == 7) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(70);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 7) {
                                lineCount++;
                            }
                            if (lineCount == 11) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(100);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else if (showFeatures.equals("1") && showPicture.equals("0")) {
                            // Features without pictures: 100 points after index 5, then 110 points
                            // after index 14, 23 and so on.
                            if (index == 5) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(100);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 5) {
                                lineCount++;
                            }
                            if (lineCount == 9) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(110);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else if (showSpecs.equals("1") && showPicture.equals("0")) {
                            // Specs without pictures: 110 points after index 6, then 110 points
                            // after index 15, 24 and so on.
                            if (index == 6) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(110);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 6) {
                                lineCount++;
                            }
                            if (lineCount == 9) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(110);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        } else {
                            // Plain rows: 50 points after index 13, then 50 points after index 30,
                            // 47 and so on.
                            if (index == 13) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(50);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            if (index > 13) {
                                lineCount++;
                            }
                            if (lineCount == 17) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(50);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                                lineCount = 0;
                            }
                        }
                    }
                }

                // Computed once and used by every totals row. When it is true, each row ends with
                // a label cell and a value cell in the last two columns.
                boolean rateAndAmount = showRate.equals("1") && showAmount.equals("1");

                //empty cell in front of the sub total
                PdfPCell col5 = new PdfPCell();
                // For example, seven columns give an empty cell spanning 5, with SubTotal and its
                // value filling columns 6 and 7. Without rate and amount, the empty cell alone
                // fills the row.
                if (rateAndAmount) {
                    col5.setColspan(sections - 2);
                } else {
                    col5.setColspan(sections);
                }
                col5.setBorder(Rectangle.NO_BORDER);
                col5.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                sixthtable.addCell(col5);

                Paragraph p4g;

                if (rateAndAmount) {
                    PdfPCell col6 = new PdfPCell();
                    col6.setBorder(Rectangle.NO_BORDER);
                    p4g = new Paragraph("SubTotal", normalfontbold);
                    p4g.setAlignment(Element.ALIGN_CENTER);
                    p4g.setSpacingBefore(0f);
                    p4g.setSpacingAfter(10f);
                    col6.addElement(p4g);
                    col6.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col6);

                    PdfPCell col7 = new PdfPCell();
                    col7.setBorder(Rectangle.NO_BORDER);
                    // subTotal is printed as passed in. Nothing here sums the item amounts.
                    p4g = new Paragraph(formatAmount(subTotal), normalfontbold);
                    p4g.setAlignment(Element.ALIGN_CENTER);
                    p4g.setSpacingBefore(0f);
                    p4g.setSpacingAfter(10f);
                    col7.addElement(p4g);
                    col7.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col7);
                }

                Paragraph paragraph1;

                //condition fro discount
                if (discountAmt != null && !discountAmt.trim().equals("") && !discountAmt.trim().equals("0") && !discountAmt.trim().equals("0.0")) {

                    // The discount row appears only for a value that is not null, not blank, and
                    // not "0" or "0.0". For example, "0.00" still shows it.
                    PdfPCell col5dis = new PdfPCell();
                    if (rateAndAmount) {
                        col5dis.setColspan(sections - 2);
                    } else {
                        col5dis.setColspan(sections);
                    }
                    col5dis.setBorder(Rectangle.NO_BORDER);

                    // An empty 14-point paragraph keeps the wide cell the same height as the other
                    // totals rows.
                    paragraph1 = new Paragraph("", titlefont3);
                    paragraph1.setAlignment(Element.ALIGN_CENTER);
                    paragraph1.setSpacingBefore(0f);
                    paragraph1.setSpacingAfter(10f);
                    col5dis.addElement(paragraph1);
                    col5dis.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col5dis);

                    if (rateAndAmount) {
                        PdfPCell col6dis = new PdfPCell();
                        col6dis.setBorder(Rectangle.NO_BORDER);
                        p4g = new Paragraph("Discount", normalfontbold);
                        p4g.setAlignment(Element.ALIGN_CENTER);
                        p4g.setSpacingBefore(0f);
                        p4g.setSpacingAfter(10f);
                        col6dis.addElement(p4g);
                        col6dis.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(col6dis);

                        PdfPCell col7dis = new PdfPCell();
                        col7dis.setBorder(Rectangle.NO_BORDER);
                        p4g = new Paragraph(formatAmount(discountAmt), normalfontbold);
                        p4g.setAlignment(Element.ALIGN_CENTER);
                        p4g.setSpacingBefore(0f);
                        p4g.setSpacingAfter(10f);
                        col7dis.addElement(p4g);
                        col7dis.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(col7dis);
                    }
                }

                //condition fro packing charge
                PdfPCell col5pack = new PdfPCell();
                // The packing row always spans the same columns as the other totals rows, so its
                // label and value line up under RATE and AMOUNT.
                if (rateAndAmount) {
                    col5pack.setColspan(sections - 2);
                } else {
                    col5pack.setColspan(sections);
                }
                col5pack.setBorder(Rectangle.NO_BORDER);

                // The packing row is added every time, unlike the discount and insurance rows.
                // packingPercent is printed as given: "2" gives "2% Packing Charges Will Be
                // Applicable".
                paragraph1 = new Paragraph(packingPercent + "% Packing Charges Will Be Applicable", titlefont3);
                paragraph1.setAlignment(Element.ALIGN_CENTER);
                paragraph1.setSpacingBefore(0f);
                paragraph1.setSpacingAfter(10f);
                col5pack.addElement(paragraph1);
                col5pack.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                sixthtable.addCell(col5pack);

                if (rateAndAmount) {
                    PdfPCell col6pack = new PdfPCell();
                    col6pack.setBorder(Rectangle.NO_BORDER);
                    p4g = new Paragraph("P.Charge", normalfontbold);
                    p4g.setAlignment(Element.ALIGN_CENTER);
                    p4g.setSpacingBefore(0f);
                    p4g.setSpacingAfter(10f);
                    col6pack.addElement(p4g);
                    col6pack.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col6pack);

                    PdfPCell col7pack = new PdfPCell();
                    col7pack.setBorder(Rectangle.NO_BORDER);
                    // The packing charge is printed as passed in, through formatAmount, and is not
                    // derived from packingPercent.
                    p4g = new Paragraph(formatAmount(packingCharge), normalfontbold);
                    p4g.setAlignment(Element.ALIGN_CENTER);
                    p4g.setSpacingBefore(0f);
                    p4g.setSpacingAfter(10f);
                    col7pack.addElement(p4g);
                    col7pack.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col7pack);
                }

                //condition fro guarantee
                if (showNoGuarantee.equals("1")) {

                    // With showNoGuarantee "1", the warranty text is visible in 14-point bold, and
                    // the Taxable label and value follow only when rate and amount are shown.
                    PdfPCell col5guaran = new PdfPCell();
                    if (rateAndAmount) {
                        col5guaran.setColspan(sections - 2);
                    } else {
                        col5guaran.setColspan(sections);
                    }
                    col5guaran.setBorder(Rectangle.NO_BORDER);

                    paragraph1 = new Paragraph("NO GUARANTEE OR WARRANTY ON ABOVE MENTIONED ITEMS", titlefont3);
                    paragraph1.setAlignment(Element.ALIGN_CENTER);
                    paragraph1.setSpacingBefore(0f);
                    paragraph1.setSpacingAfter(10f);
                    col5guaran.addElement(paragraph1);
                    col5guaran.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col5guaran);

                    if (rateAndAmount) {
                        PdfPCell col6guaran = new PdfPCell();
                        col6guaran.setBorder(Rectangle.NO_BORDER);
                        p4g = new Paragraph("Taxable", normalfontbold);
                        p4g.setAlignment(Element.ALIGN_CENTER);
                        p4g.setSpacingBefore(0f);
                        p4g.setSpacingAfter(10f);
                        col6guaran.addElement(p4g);
                        col6guaran.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(col6guaran);

                        PdfPCell col7guaran = new PdfPCell();
                        col7guaran.setBorder(Rectangle.NO_BORDER);
                        p4g = new Paragraph(formatAmount(TaxableAmnt), normalfontbold);
                        p4g.setAlignment(Element.ALIGN_CENTER);
                        p4g.setSpacingBefore(0f);
                        p4g.setSpacingAfter(10f);
                        col7guaran.addElement(p4g);
                        col7guaran.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(col7guaran);
                    }

                } else if (rateAndAmount) {
                    // With the warranty hidden but rate and amount shown, the same text is set in
                    // the white 8-point font, so the wide cell is filled and the Taxable row keeps
                    // its shape.
                    PdfPCell col5TaxVal = new PdfPCell();
                    col5TaxVal.setColspan(sections - 2);
                    col5TaxVal.setBorder(Rectangle.NO_BORDER);

                    paragraph1 = new Paragraph("NO GUARANTEE OR WARRANTY ON ABOVE MENTIONED ITEMS", tabblefont);
                    paragraph1.setAlignment(Element.ALIGN_CENTER);
                    paragraph1.setSpacingBefore(0f);
                    paragraph1.setSpacingAfter(10f);
                    col5TaxVal.addElement(paragraph1);
                    col5TaxVal.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col5TaxVal);

                    PdfPCell col6guaran = new PdfPCell();
                    col6guaran.setBorder(Rectangle.NO_BORDER);
                    p4g = new Paragraph("Taxable", normalfontbold);
                    p4g.setAlignment(Element.ALIGN_CENTER);
                    p4g.setSpacingBefore(0f);
                    p4g.setSpacingAfter(10f);
                    col6guaran.addElement(p4g);
                    col6guaran.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col6guaran);

                    PdfPCell col7guaran = new PdfPCell();
                    col7guaran.setBorder(Rectangle.NO_BORDER);
                    p4g = new Paragraph(formatAmount(TaxableAmnt), normalfontbold);
                    p4g.setAlignment(Element.ALIGN_CENTER);
                    p4g.setSpacingBefore(0f);
                    p4g.setSpacingAfter(10f);
                    col7guaran.addElement(p4g);
                    col7guaran.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col7guaran);
                }

                //condition fro insurance
                if (parseAmount(insurancePercent) > 0.0) {
                    // Shown only when insurancePercent parses to more than 0. For example, "" and
                    // "abc" hide it, while "1.5" shows it.
                    PdfPCell col5ins = new PdfPCell();
                    if (rateAndAmount) {
                        col5ins.setColspan(sections - 2);
                    } else {
                        col5ins.setColspan(sections);
                    }
                    col5ins.setBorder(Rectangle.NO_BORDER);

                    paragraph1 = new Paragraph("Insurance", titlefont3);
                    paragraph1.setAlignment(Element.ALIGN_CENTER);
                    paragraph1.setSpacingBefore(0f);
                    paragraph1.setSpacingAfter(10f);
                    col5ins.addElement(paragraph1);
                    col5ins.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col5ins);

                    if (rateAndAmount) {
                        PdfPCell col6ins = new PdfPCell();
                        col6ins.setBorder(Rectangle.NO_BORDER);
                        // The percent is printed as given with "%" added, and insuranceValue is
                        // printed beside it unchanged apart from grouping.
                        p4g = new Paragraph(insurancePercent + "%", normalfontbold);
                        p4g.setAlignment(Element.ALIGN_CENTER);
                        p4g.setSpacingBefore(0f);
                        p4g.setSpacingAfter(10f);
                        col6ins.addElement(p4g);
                        col6ins.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(col6ins);

                        PdfPCell col7ins = new PdfPCell();
                        col7ins.setBorder(Rectangle.NO_BORDER);
                        p4g = new Paragraph(formatAmount(insuranceValue), normalfontbold);
                        p4g.setAlignment(Element.ALIGN_CENTER);
                        p4g.setSpacingBefore(0f);
                        p4g.setSpacingAfter(10f);
                        col7ins.addElement(p4g);
                        col7ins.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(col7ins);
                    }
                }

                //condition fro transport charges
                PdfPCell col5truck = new PdfPCell();
                // The transport row is added every time, whatever the charge.
                if (rateAndAmount) {
                    col5truck.setColspan(sections - 2);
                } else {
                    col5truck.setColspan(sections);
                }
                col5truck.setBorder(Rectangle.NO_BORDER);

                paragraph1 = new Paragraph("Transport Charges", titlefont3);
                paragraph1.setAlignment(Element.ALIGN_CENTER);
                paragraph1.setSpacingBefore(0f);
                paragraph1.setSpacingAfter(10f);
                col5truck.addElement(paragraph1);
                col5truck.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                sixthtable.addCell(col5truck);

                if (rateAndAmount) {
                    PdfPCell col6truck = new PdfPCell();
                    col6truck.setBorder(Rectangle.NO_BORDER);
                    p4g = new Paragraph("T.Charge", normalfontbold);
                    p4g.setAlignment(Element.ALIGN_CENTER);
                    p4g.setSpacingBefore(0f);
                    p4g.setSpacingAfter(10f);
                    col6truck.addElement(p4g);
                    col6truck.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col6truck);

                    PdfPCell col7truck = new PdfPCell();
                    col7truck.setBorder(Rectangle.NO_BORDER);
                    p4g = new Paragraph(formatAmount(transportationCharge), normalfontbold);
                    p4g.setAlignment(Element.ALIGN_CENTER);
                    p4g.setSpacingBefore(0f);
                    p4g.setSpacingAfter(10f);
                    col7truck.addElement(p4g);
                    col7truck.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col7truck);
                }

                //condition fro total amount
                if (showTotalAmount.equals("1")) {
                    // A light pink fill (251, 194, 190) behind the visible total line.
                    BaseColor color9 = new BaseColor(251, 194, 190);
                    PdfPCell col5GST = new PdfPCell();
                    if (rateAndAmount) {
                        col5GST.setColspan(sections - 2);
                    } else {
                        col5GST.setColspan(sections);
                    }
                    col5GST.setBorder(Rectangle.NO_BORDER);
                    col5GST.setBackgroundColor(color9);

                    paragraph1 = new Paragraph("TOTAL AMOUNT INR " + formatAmount(TotalAmnt) + "/-", titlefont3);
                    paragraph1.setAlignment(Element.ALIGN_CENTER);
                    paragraph1.setSpacingBefore(0f);
                    paragraph1.setSpacingAfter(10f);
                    col5GST.addElement(paragraph1);
                    col5GST.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col5GST);

                    if (rateAndAmount) {
                        PdfPCell col6GST = new PdfPCell();
                        col6GST.setBorder(Rectangle.NO_BORDER);
                        p4g = new Paragraph("GST 18%", normalfontbold);
                        p4g.setAlignment(Element.ALIGN_CENTER);
                        p4g.setSpacingBefore(0f);
                        p4g.setSpacingAfter(10f);
                        col6GST.addElement(p4g);
                        col6GST.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(col6GST);

                        PdfPCell col7GST = new PdfPCell();
                        col7GST.setBorder(Rectangle.NO_BORDER);
                        // The label is fixed at "GST 18%". TaxTotal is printed as passed in.
                        p4g = new Paragraph(formatAmount(TaxTotal), normalfontbold);
                        p4g.setAlignment(Element.ALIGN_CENTER);
                        p4g.setSpacingBefore(0f);
                        p4g.setSpacingAfter(10f);
                        col7GST.addElement(p4g);
                        col7GST.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(col7GST);
                    }
                } else if (rateAndAmount) {
                    // With the total hidden but rate and amount shown, the total text is white and
                    // the GST label and value still appear.
                    PdfPCell col5GST = new PdfPCell();
                    col5GST.setColspan(sections - 2);
                    col5GST.setBorder(Rectangle.NO_BORDER);

                    paragraph1 = new Paragraph("TOTAL AMOUNT INR " + formatAmount(TotalAmnt) + "/-", tabblefont);
                    paragraph1.setAlignment(Element.ALIGN_CENTER);
                    paragraph1.setSpacingBefore(0f);
                    paragraph1.setSpacingAfter(10f);
                    col5GST.addElement(paragraph1);
                    col5GST.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col5GST);

                    PdfPCell col6GST = new PdfPCell();
                    col6GST.setBorder(Rectangle.NO_BORDER);
                    p4g = new Paragraph("GST 18%", normalfontbold);
                    p4g.setAlignment(Element.ALIGN_CENTER);
                    p4g.setSpacingBefore(0f);
                    p4g.setSpacingAfter(10f);
                    col6GST.addElement(p4g);
                    col6GST.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col6GST);

                    PdfPCell col7GST = new PdfPCell();
                    col7GST.setBorder(Rectangle.NO_BORDER);
                    p4g = new Paragraph(formatAmount(TaxTotal), normalfontbold);
                    p4g.setAlignment(Element.ALIGN_CENTER);
                    p4g.setSpacingBefore(0f);
                    p4g.setSpacingAfter(10f);
                    col7GST.addElement(p4g);
                    col7GST.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col7GST);
                }

                //condition fro amount in words and grand total
                if (showAmountInWords.equals("1")) {
                    // Amount in words and grand total. Integer.parseInt needs a plain integer
                    // string. For example, "1,234" or "1234.50" throws, and the outer catch ends
                    // the build without a callback.
                    PdfPCell col5GT = new PdfPCell();
                    if (rateAndAmount) {
                        col5GT.setColspan(sections - 2);
                    } else {
                        col5GT.setColspan(sections);
                    }
                    col5GT.setBorder(Rectangle.NO_BORDER);

                    // For example, TotalAmnt "123456" gives "Rupees One Lakh Twenty Three Thousand
                    // Four Hundred Fifty Six Only".
                    paragraph1 = new Paragraph("Rupees " + numberToWords(Integer.parseInt(TotalAmnt)) + " Only", titlefont3);
                    paragraph1.setAlignment(Element.ALIGN_CENTER);
                    paragraph1.setSpacingBefore(0f);
                    paragraph1.setSpacingAfter(10f);
                    col5GT.addElement(paragraph1);
                    col5GT.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col5GT);

                    if (rateAndAmount) {
                        PdfPCell col6GT = new PdfPCell();
                        col6GT.setBorder(Rectangle.NO_BORDER);
                        p4g = new Paragraph("G. TOTAL", normalfontbold);
                        p4g.setAlignment(Element.ALIGN_CENTER);
                        p4g.setSpacingBefore(0f);
                        p4g.setSpacingAfter(10f);
                        col6GT.addElement(p4g);
                        col6GT.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(col6GT);

                        PdfPCell col7GT = new PdfPCell();
                        col7GT.setBorder(Rectangle.NO_BORDER);
                        p4g = new Paragraph(formatAmount(TotalAmnt), normalfontbold);
                        p4g.setAlignment(Element.ALIGN_CENTER);
                        p4g.setSpacingBefore(0f);
                        p4g.setSpacingAfter(10f);
                        col7GT.addElement(p4g);
                        col7GT.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(col7GT);
                    }
                } else if (rateAndAmount) {
                    // The hidden variant still parses TotalAmnt, so an integer string is needed
                    // whenever rate and amount are shown.
                    PdfPCell col5GT = new PdfPCell();
                    col5GT.setColspan(sections - 2);
                    col5GT.setBorder(Rectangle.NO_BORDER);

                    paragraph1 = new Paragraph("Rupees " + numberToWords(Integer.parseInt(TotalAmnt)) + " Only", tabblefont);
                    paragraph1.setAlignment(Element.ALIGN_CENTER);
                    paragraph1.setSpacingBefore(0f);
                    paragraph1.setSpacingAfter(10f);
                    col5GT.addElement(paragraph1);
                    col5GT.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col5GT);

                    PdfPCell col6GT = new PdfPCell();
                    col6GT.setBorder(Rectangle.NO_BORDER);
                    p4g = new Paragraph("G. TOTAL", normalfontbold);
                    p4g.setAlignment(Element.ALIGN_CENTER);
                    p4g.setSpacingBefore(0f);
                    p4g.setSpacingAfter(10f);
                    col6GT.addElement(p4g);
                    col6GT.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col6GT);

                    PdfPCell col7GT = new PdfPCell();
                    col7GT.setBorder(Rectangle.NO_BORDER);
                    p4g = new Paragraph(formatAmount(TotalAmnt), normalfontbold);
                    p4g.setAlignment(Element.ALIGN_CENTER);
                    p4g.setSpacingBefore(0f);
                    p4g.setSpacingAfter(10f);
                    col7GT.addElement(p4g);
                    col7GT.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col7GT);
                }

                // The GST note spans all `sections` columns and completes a row by itself.
                if (showGstNote.equals("1")) {
                    PdfPCell col5gst = new PdfPCell();
                    col5gst.setColspan(sections);
                    col5gst.setBorder(Rectangle.NO_BORDER);

                    paragraph1 = new Paragraph("Gst 18% Applicable on Above Mentioned on Price", titlefont3);
                    paragraph1.setAlignment(Element.ALIGN_CENTER);
                    paragraph1.setSpacingBefore(0f);
                    paragraph1.setSpacingAfter(10f);
                    col5gst.addElement(paragraph1);
                    col5gst.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col5gst);
                }

                // The body table, with items and totals, becomes one cell of the outer table. That
                // cell may split across pages.
                fcell4.addElement(sixthtable);
                fcell4.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                firsttable.addCell(fcell4);

                //gap after the item table
                if (!showFeatures.equals("1") && !showSpecs.equals("1")) {
                    // With neither features nor specs shown: a 40-point gap, unless pictures are
                    // shown with exactly two items and both rate and amount, or printType is
                    // "rcustomer", either of which gives 60 points.
                    if ((!showPicture.equals("1") || items.size() != 2 || !showRate.equals("1") || !showAmount.equals("1"))
                            && !printType.equals("rcustomer")) {
                        PdfPCell cell15 = new PdfPCell();
                        cell15.setFixedHeight(40);
                        cell15.setBorder(Rectangle.NO_BORDER);
                        firsttable.addCell(cell15);
                    } else {
                        PdfPCell cell15 = new PdfPCell();
                        cell15.setFixedHeight(60);
                        cell15.setBorder(Rectangle.NO_BORDER);
                        firsttable.addCell(cell15);
                    }
                } else {
                    // When features or specs are shown, the gap is 20 points.
                    PdfPCell cell15 = new PdfPCell();
                    cell15.setFixedHeight(20);
                    cell15.setBorder(Rectangle.NO_BORDER);
                    firsttable.addCell(cell15);
                }

                //condition fro delivery schedule of items with another delivery date
                if (showDeliverySchedule.equals("1") && hasOtherDeliveryDate(items, DeliveryDate).equals("1")) {

                    // The per-item schedule appears only when showDeliverySchedule is "1" and some
                    // item's date differs from DeliveryDate. This is the opposite of the shared
                    // delivery date row in the client block.
                    PdfPCell fcell10 = new PdfPCell();
                    fcell10.setBorder(Rectangle.NO_BORDER);

                    PdfPTable table = new PdfPTable(2);
                    table.setWidthPercentage(100);
                    table.setWidths(new int[]{65, 35});
                    table.setSpacingBefore(20f);
                    table.setSpacingAfter(20f);
                    table.setSplitLate(false);

                    PdfPCell headerfull700 = new PdfPCell();
                    headerfull700.setBackgroundColor(color1);
                    headerfull700.setBorder(Rectangle.NO_BORDER);
                    Paragraph litemslabel = new Paragraph("Items", normalfontbold);
                    litemslabel.setAlignment(Element.ALIGN_CENTER);
                    litemslabel.setSpacingBefore(0f);
                    litemslabel.setSpacingAfter(10f);
                    headerfull700.addElement(litemslabel);
                    headerfull700.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    table.addCell(headerfull700);

                    PdfPCell headerfull701 = new PdfPCell();
                    headerfull701.setBackgroundColor(color1);
                    headerfull701.setBorder(Rectangle.NO_BORDER);

                    Paragraph litemsvalue = new Paragraph("Delivery Date", normalfontbold);
                    litemsvalue.setAlignment(Element.ALIGN_CENTER);
                    litemsvalue.setSpacingBefore(0f);
                    litemsvalue.setSpacingAfter(10f);
                    headerfull701.addElement(litemsvalue);
                    headerfull701.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    table.addCell(headerfull701);

                    for (int j = 0; j < items.size(); j++) {

                        PItemModel item = (PItemModel) items.get(j);

                        // Rows are added only for items whose date does not exactly equal
                        // DeliveryDate and whose quantity string is not "0".
                        if (!DeliveryDate.equals(item.getItemCurDate()) && !item.getItemQty().equals("0")) {
                            PdfPCell headerfull7000 = new PdfPCell();
                            headerfull7000.setBorder(Rectangle.NO_BORDER);
                            Paragraph itemvalue = new Paragraph(item.getItemModel() + ", " + item.getItemName(), normalfontbold);
                            itemvalue.setAlignment(Element.ALIGN_CENTER);
                            itemvalue.setSpacingBefore(0f);
                            itemvalue.setSpacingAfter(10f);
                            headerfull7000.addElement(itemvalue);
                            headerfull7000.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                            table.addCell(headerfull7000);

                            PdfPCell headerfull702 = new PdfPCell();
                            headerfull702.setBorder(Rectangle.NO_BORDER);
                            // Each item's date goes through formatDate. A value that does not
                            // parse is printed unchanged.
                            Paragraph date = new Paragraph(formatDate(item.getItemCurDate()), normalfont);
                            date.setAlignment(Element.ALIGN_CENTER);
                            date.setSpacingBefore(0f);
                            date.setSpacingAfter(10f);
                            headerfull702.addElement(date);
                            headerfull702.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                            table.addCell(headerfull702);
                        }
                    }

                    fcell10.addElement(table);
                    fcell10.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    firsttable.addCell(fcell10);
                }

                Paragraph paragraph6;

                //condition for bank details
                if (showBankDetails.equals("1")) {
                    // The bank text is printed under a bold label. Its line breaks carry through
                    // to the PDF.
                    PdfPCell col13 = new PdfPCell();
                    col13.setBorder(Rectangle.NO_BORDER);
                    paragraph6 = new Paragraph("Details Of Bank A/C : ", normalfontbold);
                    paragraph6.setAlignment(Element.ALIGN_LEFT);
                    paragraph6.setSpacingBefore(0f);
                    paragraph6.setSpacingAfter(0f);
                    col13.addElement(paragraph6);
                    paragraph6 = new Paragraph(bankinfo, tabblefont0);
                    paragraph6.setAlignment(Element.ALIGN_LEFT);
                    paragraph6.setSpacingBefore(0f);
                    paragraph6.setSpacingAfter(10f);
                    col13.addElement(paragraph6);

                    col13.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    firsttable.addCell(col13);
                }

                //condition for notes.
                if (showNotes.equals("1") && !notes.isEmpty()) {
                    // notes must not be null when showNotes is "1", because isEmpty is called on
                    // it first.
                    PdfPCell col14 = new PdfPCell();
                    col14.setBorder(Rectangle.NO_BORDER);
                    paragraph6 = new Paragraph("Notes : ", normalfontbold);
                    paragraph6.setAlignment(Element.ALIGN_LEFT);
                    paragraph6.setSpacingBefore(0f);
                    paragraph6.setSpacingAfter(0f);
                    col14.addElement(paragraph6);

                    paragraph6 = new Paragraph(notes, tabblefont0);
                    paragraph6.setAlignment(Element.ALIGN_LEFT);
                    paragraph6.setSpacingBefore(0f);
                    paragraph6.setSpacingAfter(20f);
                    col14.addElement(paragraph6);
                    col14.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    firsttable.addCell(col14);
                }

                //condition for terms
                if (showTerms.equals("1")) {
                    // The bottom terms are read from the preferences at this point, with terms 9
                    // and 10 included only when term 9 has text.
                    PdfPCell col15 = new PdfPCell();
                    col15.setBorder(Rectangle.NO_BORDER);
                    paragraph6 = new Paragraph("Term & Conditions : ", normalfontbold);
                    paragraph6.setAlignment(Element.ALIGN_LEFT);
                    paragraph6.setSpacingBefore(0f);
                    paragraph6.setSpacingAfter(0f);
                    col15.addElement(paragraph6);

                    String bottomTerms = buildBottomTerms();

                    paragraph6 = new Paragraph(bottomTerms, tabblefont0);
                    paragraph6.setAlignment(Element.ALIGN_LEFT);
                    paragraph6.setSpacingBefore(0f);
                    paragraph6.setSpacingAfter(20f);
                    col15.addElement(paragraph6);

                    col15.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    firsttable.addCell(col15);
                }

                // A locked width of 545 points, A4's 595 minus 50, the same as in
                // createInvoicePdf.
                firsttable.setTotalWidth(PageSize.A4.getWidth() - 50);
                firsttable.setLockedWidth(true);

                // The one add call lays out every section. The page event writes each footer as
                // pages are finished.
                document.add(firsttable);
                // Closing writes the last page and its footer and flushes the file, so the file is
                // complete before the callback is queued.
                document.close();

                // The Runnable is queued after close(), once the PDF is complete. It runs on the
                // main thread no sooner than 2 s later. It is only queued when add succeeded.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The Runnable runs on the main thread and reads pdfFile when it runs. A
                        // later build started within two seconds changes the path it reports.
                        if (callback != null) {
                            callback.onPdfCreated("" + pdfFile.getPath());
                        }
                    }
                }, 2000);
            } catch (DocumentException e) {
                // the layout could not be completed; the document is still closed below
            } finally {
                // Runs on both the success and the DocumentException paths. A repeated close on an
                // already closed document has no further effect.
                document.close();
            }
        } catch (Exception e) {
            // failures while building or closing the document are ignored
        }
    }
}
