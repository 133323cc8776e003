package app.invoice;

import android.content.Context;
import android.content.SharedPreferences;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import app.cart.CartItem;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InvoicePdfGenerator {

    private static final String[] ONES = {
            "", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
            "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen",
            "Sixteen", "Seventeen", "Eighteen", "Nineteen"
    };
    /**
     * Entries 0 and 1 are never used because numbers below 20 come from ONES.
     */
    public static final String[] TENS = {
            "", "", "Twenty", "Thirty", "Forty", "Fifty",
            "Sixty", "Seventy", "Eighty", "Ninety"
    };

    private File folder;
    private File pdfFile;
    private String fileName;
    private PdfTemplate template;
    private Image templateImage;
    BaseFont baseFont;
    String bookingStatus;
    String bookingNo;
    private final Context context;
    PdfCallback callback;

    public InvoicePdfGenerator(Context context, PdfCallback callback) {
        try {
            // Initialize baseFont
            baseFont = BaseFont.createFont("assets/fonts/nunito.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
        } catch (DocumentException | IOException e) {
            // If the font fails to load, baseFont stays null and construction still completes.
            e.printStackTrace();
        }
        bookingStatus = "";
        bookingNo = "";
        this.context = context;
        this.callback = callback;
    }

    private void addPageFooter(PdfWriter writer) {
        Font mFontCustom = new Font(baseFont, 10, Font.NORMAL, BaseColor.BLACK); // regular 10
        PdfPTable footerTable = new PdfPTable(1);
        footerTable.setWidthPercentage(100);
        float[] widths = {100F};

        try {
            footerTable.setWidths(widths);
            // A4 is 595 points wide, so the table is 535 points.
            footerTable.setTotalWidth(PageSize.A4.getWidth() - 30 - 30); // Page width - side margins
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
            // Any non-null status except the literal text "null" selects the Quotation wording,
            // including the empty string the constructor sets.
            if (bookingStatus != null && !bookingStatus.equalsIgnoreCase("null")) {
                footerText = "This is a computer Generated Quotation, Page " + writer.getPageNumber() + " of " + writer.getPageNumber() + " for #" + this.bookingNo + ", " + "Booking Pending";
            } else {
                footerText = "This is a computer Generated Proforma Invoice, Page " + writer.getPageNumber() + " of " + writer.getPageNumber() + " for #" + this.bookingNo + ", " + "Booked";

            }
            Paragraph footerParagraph = new Paragraph(footerText, mFontCustom);
            footerParagraph.setAlignment(Element.ALIGN_CENTER);
            middleCell.addElement(footerParagraph);

            footerTable.addCell(middleCell);
            // iText needs a total width before writeSelectedRows, which is why it is set and
            // locked above. The row is drawn at x=34, y=35 in points from the page's bottom-left,
            // so it sits in the bottom margin.
            footerTable.writeSelectedRows(0, -1, 34, 35, writer.getDirectContent());
        } catch (DocumentException de) {
            // Rethrown unchecked so this method does not have to declare DocumentException.
            throw new ExceptionConverter(de);
        }
    }

    // Converts "yyyy-MM-dd" to "dd-MMM-yyyy"; returns the input unchanged if it cannot be parsed
    private static String formatDate(String rawDate) {
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The month abbreviation follows the device's default locale.
        DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date inputDate = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. Text after a valid date prefix is ignored.
            inputDate = inputFormat.parse(rawDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return inputDate != null ? outputFormat.format(inputDate) : rawDate;
    }


    // Returns 1 plus the number of flags equal to "1"
    private int countYesFlags(String flag1, String flag2, String flag3, String flag4, String flag5, String flag6) {
        // Starts at 1, so the result ranges from 1 to 7. Only the exact string "1" counts.
        int count = 1;
        for (String flag : new String[]{flag1, flag2, flag3, flag4, flag5, flag6}) {
            if (flag.equals("1")) count++;
        }
        return count;
    }

    // Spells out a number in words using the Indian system (Thousand, Lakh, Crore)
    private static String numberToWords(int n) {
        if (n < 0) return "Minus " + numberToWords(-n);
        if (n < 20) return ONES[n];
        if (n < 100) return TENS[n / 10] + ((n % 10 != 0) ? " " : "") + ONES[n % 10];
        if (n < 1000) return ONES[n / 100] + " Hundred" + ((n % 100 != 0) ? " " : "") + numberToWords(n % 100);
        // Example: 1234567 gives "Twelve Lakh Thirty Four Thousand Five Hundred Sixty Seven". Zero
        // gives an empty string.
        if (n < 100000) return numberToWords(n / 1000) + " Thousand" + ((n % 1000 != 0) ? " " : "") + numberToWords(n % 1000);
        if (n < 10000000) return numberToWords(n / 100000) + " Lakh" + ((n % 100000 != 0) ? " " : "") + numberToWords(n % 100000);
        // The crore count itself is spelled out recursively, so 250000000 gives "Twenty Five
        // Crore".
        return numberToWords(n / 10000000) + " Crore" + ((n % 10000000 != 0) ? " " : "") + numberToWords(n % 10000000);
    }

    private String hasOtherValue(List<CartItem> cartItemList, String key) {
        String flag = "0";
        for (CartItem item : cartItemList) {
            // Returns "1" if any item's value differs from key, ignoring case. An empty list gives
            // "0".
            if (!item.getValue().equalsIgnoreCase(key)) {
                flag = "1";
            }
        }
        return flag;
    }

    // Bottom terms: 1-8 always, plus 9 and 10 when term 9 is set

    private String buildBottomTerms() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences userSession = context.getSharedPreferences("teraSession", 0);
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

        if (!t9.isEmpty() ) {
            // Term 10 is added whenever term 9 is set, even if term 10 is empty.
            terms += "\n9] " + t9 + "\n10] " + t10;
        }

        return terms;
    }

    // Formats a numeric string with grouping commas; returns the input unchanged if it is not a number
    private static String formatAmount(String value) {
        try {
            double amount = Double.parseDouble(value);
            // DecimalFormat uses only the last grouping interval, so this groups by three: 1234567
            // becomes "1,234,567". With no fraction digits, amounts are rounded half-even, so 2.5
            // becomes "2".
            DecimalFormat df = new DecimalFormat("#,##,###");
            return df.format(amount);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    // Parses a numeric string to a double, returns 0.0 on failure
    public static double parseAmount(String value) {
        if (value == null || value.trim().isEmpty()) return 0.0;
        try {
            // Trimming lets padded input parse. "NaN" and "Infinity" are accepted as doubles.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

}
