package app.invoice;

import U1.a_2;
import U1.l_2;
import U1.v_2;
import app.cart.CartItem;
import app.ids.Constants;
import app.ids.DimenIds;
import app.ids.StringIds;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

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
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Builds one quotation or proforma PDF from plain strings and a list of CartItem. The file is
 * written under the app's external files directory, and its path is reported through callback.
 * Every call overwrites the fields other than context, so one instance should build only one
 * document at a time.
 */
public class InvoicePdfGenerator {

    /**
     * ONES is indexed directly for 0 to 19; for example, ONES[13] is "Thirteen". Index 0 is empty,
     * so a zero part adds no word.
     */
    private static final String[] ONES = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
            "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen",
            "Nineteen"};
    /**
     * TENS is indexed by the tens digit; for example, TENS[4] is "Forty". Indexes 0 and 1 are
     * empty because values below 20 come from ONES.
     */
    public static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty",
            "Ninety"};

    private File folder;
    /**
     * The file written by the latest call. The delayed callback reads this field, not a local
     * copy.
     */
    private File pdfFile;

    // path of the folder that holds the generated PDFs
    private String fileName;

    private PdfTemplate template;
    private Image templateImage;

    /**
     * Every Font created in createInvoicePdf is built from this typeface.
     */
    BaseFont baseFont;

    String bookingStatus;
    String bookingNo;

    private final Context context;

    /**
     * Receives the path of the written file on the main thread. When it is null, a finished PDF
     * goes unreported.
     */
    PdfCallback callback;

    /**
     * Applies one stored dash value to the canvas each time a border is drawn. A single instance
     * per document is handed to every CellBorderEvent.
     */
    class DashedLine implements LineDashSetter {

        int dashPattern;

        DashedLine(int dashPattern) {
            this.dashPattern = dashPattern;
        }

        @Override
        public void apply(PdfContentByte canvas) {
            canvas.setLineDash(dashPattern);
        }
    }

    /**
     * Page event handler registered on the writer in createInvoicePdf. It reads and sets fields of
     * the outer instance.
     */
    public class PageEvents extends PdfPageEventHelper {

        /**
         * Nothing is written into the template when the document closes.
         */
        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // This runs once for every finished page, including the last page when the document
            // closes, so every page gets a footer.
            addPageFooter(writer);
        }

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            // A 30 x 16 pt template is created once per document when it opens. template and
            // templateImage belong to the outer instance and are null before the first open.
            template = writer.getDirectContent().createTemplate(30, 16);

            try {
                templateImage = Image.getInstance(template);
                // The ARTIFACT role marks the image as page decoration rather than content in a
                // tagged PDF.
                templateImage.setRole(PdfName.ARTIFACT);
            }
            catch (DocumentException de) {
                // onOpenDocument cannot declare DocumentException, so ExceptionConverter rethrows
                // it as a runtime exception, which reaches the caller of document.open().
                throw new ExceptionConverter(de);
            }
        }
    }

    /**
     * Each show* flag switches its part on only when it equals "1". The pagination and some width
     * choices test for "0" instead, so values other than "0" and "1" can take different branches
     * in different places. Tested or trimmed strings must not be null, and ListProdName must hold
     * only CartItem objects. Nothing is returned; a failure anywhere ends the call without notice.
     */
    public void createInvoicePdf(String BusinessName, String GstNo, String Address, String Address1,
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
                                 String extraValue, List ListProdName, String printTye, String status,
                                 String packingcharges, String packingvalue, String insuranceValue, String quotationby,
                                 String transportationCharge, String variableDis, String insurancePercent,
                                 String subTotal) {
        // The prefix and suffix are joined untrimmed here, while the file name uses trimmed parts.
        // So "PI " and "7" give "PI -7" in this field but "PI-7" in the file name.
        bookingNo = InvoicePrefix + "-" + InvoiceSuffix;
        bookingStatus = status;

        BaseColor hierfont = BaseColor.BLACK;

        //Initialization of all fonts that ever required
        Font titlefont1 = new Font(baseFont, 22, Font.BOLD, hierfont);
        Font titlefont2 = new Font(baseFont, 18, Font.BOLD, hierfont);
        Font titlefont3 = new Font(baseFont, 14, Font.BOLD, hierfont);
        Font normalfont = new Font(baseFont, 12, Font.NORMAL, hierfont);
        Font normalfontbold = new Font(baseFont, 12, Font.BOLD, hierfont);
        Font tabblefont0 = new Font(baseFont, 10, Font.NORMAL, hierfont);
        Font tabblefont0bold = new Font(baseFont, 10, Font.BOLD, hierfont);
        // This is the only white font. Text set in it takes up space without being seen, as with
        // the "Blank" placeholders and the hidden total rows.
        Font tabblefont = new Font(baseFont, 8, Font.NORMAL, BaseColor.WHITE);
        Font tabblefont1 = new Font(baseFont, 8, Font.NORMAL, hierfont);
        // This one DashedLine is shared by every bordered cell below. Each CellBorderEvent
        // receives it, or null, for each of its four arguments.
        final DashedLine periods = new DashedLine(Constants.MYPERMISSION_EXTERNAL_STORAGE);

        fileName = context.getExternalFilesDir(null) + "/" + context.getString(StringIds.folderproforma) + "/";
        // The folder is only named here, never created. If it does not exist, FileOutputStream
        // throws and the handler below returns before any layout, without a callback.
        folder = new File(fileName);

        //creating instance document with accoding custom margin on A4
        Document document = new Document(PageSize.A4, 10, 10, 10, 40);

        String filename;

        //creating document in the output directory
        try {
            // A "/" in the client name or invoice parts would be read as a directory separator, so
            // each part is trimmed and its slashes become "_". Example: cname "A/B Fitness",
            // prefix "PI/X" and suffix "7" give "A_B Fitness_PI_X-7.pdf". The same client and
            // number always give the same name, and FileOutputStream then overwrites the earlier
            // file.
            filename = cname.trim().replaceAll("/", "_");
            filename = filename + "_";
            filename = filename + InvoicePrefix.trim().replaceAll("/", "_");
            filename = filename + "-";
            filename = filename + InvoiceSuffix.trim().replaceAll("/", "_");
            pdfFile = new File(folder, filename + ".pdf");
            // The page events must be registered before document.open(). onOpenDocument runs
            // during open() and creates template and templateImage; registered later, those fields
            // would stay null.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            writer.setPageEvent(new PageEvents());
            writer.setPageEmpty(true);

        } catch (Exception e) {

            // Any failure to name or open the output file ends the call silently. Callers only
            // learn of success through callback.
            return;
        }

        try {
            try {
                //opening document
                document.open();

                //creating table for complete content
                PdfPTable firsttable = new PdfPTable(1);
                firsttable.setWidthPercentage(100);
                firsttable.setWidths(new int[]{100});
                firsttable.setSpacingBefore(0f);
                firsttable.setSpacingAfter(0f);
                firsttable.getDefaultCell().setBorder(30);
                // A row that does not fit may split on the current page instead of first moving
                // whole to the next page. Every section is one row of this table, so a tall item
                // table would otherwise leave the rest of the page empty.
                firsttable.setSplitLate(false);

                //company information header
                if (showHeader.equals("1")) {

                    //creating cell and putting table of company information as per given layout
                    PdfPCell fcell7 = new PdfPCell();
                    fcell7.setBorder(Rectangle.NO_BORDER);

                    PdfPTable headertable = new PdfPTable(2);
                    headertable.setWidthPercentage(100);
                    headertable.setWidths(new int[]{40, 60});
                    headertable.setSpacingBefore(0f);
                    headertable.setSpacingAfter(0f);
                    headertable.setSplitLate(false);

                    PdfPCell headercell = new PdfPCell();
                    headercell.setBorder(Rectangle.NO_BORDER);
                    headercell.setPaddingBottom(10);
                    headercell.setPaddingTop(10);
                    // Only a drawable backed by a bitmap can be cast here. JPEG has no alpha
                    // channel, so transparent areas of the logo lose their transparency in the
                    // PDF.
                    Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(DimenIds.logoquotation)).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    Image myimg = Image.getInstance(stream.toByteArray());
                    // scaleToFit keeps the aspect ratio. An image 400 wide and 200 high ends up
                    // 140 by 70.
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

                BaseColor color1 = new BaseColor(246, 246, 246);

                PdfPCell fcell1 = new PdfPCell();
                fcell1.setBackgroundColor(color1);
                fcell1.setBorder(Rectangle.NO_BORDER);

                String headertext;
                // Any non-null status other than the text "null", in any letter case, makes the
                // title a quotation. A null status or the text "null" makes it a proforma invoice.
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
                Paragraph invono = new Paragraph("PI Number :- " + InvoicePrefix + "-" + InvoiceSuffix, normalfontbold);
                invono.setAlignment(Element.ALIGN_LEFT);
                invono.setSpacingBefore(0f);
                invono.setSpacingAfter(10f);
                headercell7.addElement(invono);
                invocetable.addCell(headercell7);

                PdfPCell headercell11 = new PdfPCell();
                headercell11.setBorder(Rectangle.NO_BORDER);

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
                secondtable.setWidths(new int[]{30, 70});
                secondtable.setSpacingBefore(0f);
                secondtable.setSpacingAfter(0f);
                secondtable.setSplitLate(false);

                PdfPCell headerfull7 = new PdfPCell();
                // Negative top padding pulls the text up toward the cell's top edge. Every client
                // row uses the same -2 and 6 pt padding, so the rows keep an even height.
                headerfull7.setPaddingTop(-2);
                headerfull7.setPaddingBottom(6);
                headerfull7.setBorder(Rectangle.NO_BORDER);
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
                    // when hasOtherValue returns "0", and the per-item schedule appears only when
                    // it returns "1". This row also depends on showClientDetails.
                    if (hasOtherValue(ListProdName, DeliveryDate).equals("0")) {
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

                    Paragraph cusname11 = new Paragraph(formatDate(quotationby), normalfont);
                    cusname11.setAlignment(Element.ALIGN_LEFT);
                    cusname11.setSpacingBefore(0f);
                    cusname11.setSpacingAfter(0f);
                    headerfull7b.addElement(cusname11);
                    headerfull7b.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    secondtable.addCell(headerfull7b);
                }

                SharedPreferences sharedpreferences = context.getSharedPreferences("teraSession",
                        Context.MODE_PRIVATE);

                // The three stored lines are joined with newlines. A missing key gives "", so the
                // block keeps its three lines even when some are unset.
                String top_terms = sharedpreferences.getString("topterm_1", "") + "\n" +
                        sharedpreferences.getString("topterm_2", "") + "\n" +
                        sharedpreferences.getString("topterm_3", "");

                PdfPCell headerfull7c = new PdfPCell();

                // The cell spans both columns of the client table, so the terms run full width
                // under the client rows.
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

                // The header row and every item row add one ITEMS cell plus one cell for each
                // shown column among serial, picture, model, qty, rate and amount. sections has to
                // equal that number, because both tables are built with sections columns and the
                // widths are chosen from it.
                int sections = countYesFlags(showSerialNo, showModelNo, showPicture, showQty, showRate, showAmount);

                BaseColor mMatcolor = new BaseColor(169, 169, 169);
                PdfPCell fcell3 = new PdfPCell();
                fcell3.setBackgroundColor(mMatcolor);
                fcell3.setBorder(Rectangle.NO_BORDER);

                // This header table and the item table below share sections and columnWidths.
                // Their rows add cells in the same order, so each heading sits over its column.
                PdfPTable headerhalf1 = new PdfPTable(sections);
                headerhalf1.setWidthPercentage(100);

                //column widths depend on which columns are shown
                float[] columnWidths;
                // The widths are relative and follow the column order serial, items, picture,
                // model, qty, rate, amount. iText scales them to the table width, so only their
                // proportions matter; most sets add up to 100.
                if (sections == 7) {
                    columnWidths = new float[]{8f, 32f, 18f, 11f, 8f, 11f, 12f};
                } else if (sections == 6) {
                    // With six columns, the choice depends on which of serial, picture and model
                    // is switched off, tested in that order. The last set is used otherwise.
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
                    // This set has seven entries, so it only matches a table of seven columns.
                    columnWidths = new float[]{8f, 32f, 18f, 11f, 8f, 11f, 12f};
                }

                // setWidths throws DocumentException when the array length differs from the column
                // count. That exception ends the layout in the inner handler: the document is
                // closed without the table and no callback is posted. Every branch above therefore
                // has to supply exactly sections entries.
                headerhalf1.setWidths(columnWidths);
                headerhalf1.setSpacingBefore(0f);
                headerhalf1.setSpacingAfter(0f);

                //condition fro serial number column
                if (showSerialNo.equals("1")) {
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

                PdfPCell cell1 = new PdfPCell();
                cell1.setBorder(Rectangle.NO_BORDER);
                Paragraph p = new Paragraph("ITEMS", tabblefont0bold);
                p.setAlignment(Element.ALIGN_CENTER);
                p.setSpacingBefore(0f);
                p.setSpacingAfter(10f);
                cell1.addElement(p);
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
                    cell6.setCellEvent(new CellBorderEvent(periods, null, null, null));
                    headerhalf1.addCell(cell6);
                }

                fcell3.addElement(headerhalf1);
                fcell3.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                firsttable.addCell(fcell3);

                PdfPCell fcell4 = new PdfPCell();
                fcell4.setBorder(Rectangle.NO_BORDER);

                // This table must keep the same column count and widths as the header table above,
                // or the item columns no longer line up with their headings.
                PdfPTable sixthtable = new PdfPTable(sections);
                sixthtable.setWidthPercentage(100);
                sixthtable.setWidths(columnWidths);
                sixthtable.setSpacingBefore(0f);
                sixthtable.setSpacingAfter(0f);

                int lineCount = 0;

                for (int index = 0; index < ListProdName.size(); index++) {
                    // Serial numbers start at 1 and follow the list order. Spacer rows do not
                    // advance them.
                    int serialNo = index + 1;
                    // The cast throws for any element that is not a CartItem, and the whole layout
                    // is then abandoned.
                    CartItem cartItem = (CartItem) ListProdName.get(index);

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
                    Paragraph p4 = new Paragraph(cartItem.getName(), tabblefont0bold);
                    p4.setLeading(11);
                    p4.setAlignment(Element.ALIGN_TOP);
                    // The space below the name depends on the item data, not on showSpecs or
                    // showFeatures. It is 5 pt only when all ten spec and feature texts are empty,
                    // and 2 pt otherwise. Each getter must return a non-null string, because
                    // isEmpty on null throws.
                    if (cartItem.getSpec1().isEmpty() && cartItem.getSpec2().isEmpty() && cartItem.getSpec3().isEmpty() &&
                            cartItem.getSpec4().isEmpty() && cartItem.getSpec5().isEmpty() && cartItem.getFeature1().isEmpty() &&
                            cartItem.getFeature2().isEmpty() && cartItem.getFeature3().isEmpty() &&
                            cartItem.getFeature4().isEmpty() && cartItem.getFeature5().isEmpty()) {

                        p4.setSpacingAfter(5f);
                    } else {
                        p4.setSpacingAfter(2f);
                    }

                    cell5.addElement(p4);

                    //condition for first set of item lines
                    if (showSpecs.equals("1")) {

                        PdfPTable innertable = new PdfPTable(1);
                        innertable.setWidthPercentage(100);
                        innertable.setWidths(new int[]{100});
                        innertable.setSpacingBefore(0f);
                        innertable.setSpacingAfter(0f);
                        innertable.setSplitLate(false);

                        Paragraph ParagraphBlank;

                        PdfPCell innercell1 = new PdfPCell();
                        innercell1.setBorder(Rectangle.NO_BORDER);
                        // An empty spec still yields a line. The word "Blank" in the white font is
                        // invisible but keeps all five lines present, so every item's spec block
                        // has the same height whatever the data.
                        if (cartItem.getSpec1().isEmpty()) {
                            ParagraphBlank = new Paragraph("Blank", tabblefont);
                            ParagraphBlank.setLeading(11);
                        } else {
                            ParagraphBlank = new Paragraph(cartItem.getSpec1(), tabblefont1);
                            ParagraphBlank.setLeading(11);
                        }
                        ParagraphBlank.setAlignment(Element.ALIGN_TOP);
                        ParagraphBlank.setSpacingBefore(2f);
                        ParagraphBlank.setSpacingAfter(1f);
                        innercell1.addElement(ParagraphBlank);

                        innercell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        innercell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        innercell1.setCellEvent(new CellBorderEvent(null, null, periods, periods));
                        // Negative top padding pulls each line up, so the five lines with 11 pt
                        // leading sit close under the name.
                        innercell1.setPaddingTop(-5f);
                        innertable.addCell(innercell1);

                        PdfPCell innercell2 = new PdfPCell();
                        innercell2.setBorder(Rectangle.NO_BORDER);
                        if (cartItem.getSpec2().isEmpty()) {
                            ParagraphBlank = new Paragraph("Blank", tabblefont);
                            ParagraphBlank.setLeading(11);
                        } else {
                            ParagraphBlank = new Paragraph(cartItem.getSpec2(), tabblefont1);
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
                        if (cartItem.getSpec3().isEmpty()) {
                            ParagraphBlank = new Paragraph("Blank", tabblefont);
                            ParagraphBlank.setLeading(11);
                        } else {
                            ParagraphBlank = new Paragraph(cartItem.getSpec3(), tabblefont1);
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
                        if (cartItem.getSpec4().isEmpty()) {
                            ParagraphBlank = new Paragraph("Blank", tabblefont);
                            ParagraphBlank.setLeading(11);
                        } else {
                            ParagraphBlank = new Paragraph(cartItem.getSpec4(), tabblefont1);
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
                        if (cartItem.getSpec5().isEmpty()) {
                            ParagraphBlank = new Paragraph("Blank", tabblefont);
                            ParagraphBlank.setLeading(11);
                        } else {
                            ParagraphBlank = new Paragraph(cartItem.getSpec5(), tabblefont1);
                            ParagraphBlank.setLeading(11);
                        }
                        ParagraphBlank.setAlignment(Element.ALIGN_TOP);
                        ParagraphBlank.setSpacingBefore(2f);
                        ParagraphBlank.setSpacingAfter(1f);
                        innercell5.addElement(ParagraphBlank);

                        innercell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        innercell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // The fifth line gets no cell event, unlike the four lines above it.
                        innercell5.setPaddingTop(-5f);
                        innertable.addCell(innercell5);

                        cell5.addElement(innertable);
                    }

                    //condition for second set of item lines
                    if (showFeatures.equals("1")) {
                        PdfPTable innertable1 = new PdfPTable(1);
                        innertable1.setWidthPercentage(100);
                        innertable1.setWidths(new int[]{100});
                        innertable1.setSpacingBefore(0f);
                        innertable1.setSpacingAfter(0f);
                        innertable1.setSplitLate(false);

                        Paragraph ParagraphBlank1;

                        PdfPCell innercell10 = new PdfPCell();
                        innercell10.setBorder(Rectangle.NO_BORDER);
                        // Features follow the same placeholder rule as the spec block: an empty
                        // feature still produces an invisible line.
                        if (cartItem.getFeature1().isEmpty()) {
                            ParagraphBlank1 = new Paragraph("Blank", tabblefont);
                            ParagraphBlank1.setLeading(11);
                        } else {
                            ParagraphBlank1 = new Paragraph(cartItem.getFeature1(), tabblefont1);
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
                        if (cartItem.getFeature2().isEmpty()) {
                            ParagraphBlank1 = new Paragraph("Blank", tabblefont);
                            ParagraphBlank1.setLeading(11);
                        } else {
                            ParagraphBlank1 = new Paragraph(cartItem.getFeature2(), tabblefont1);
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
                        if (cartItem.getFeature3().isEmpty()) {
                            ParagraphBlank1 = new Paragraph("Blank", tabblefont);
                            ParagraphBlank1.setLeading(11);
                        } else {
                            ParagraphBlank1 = new Paragraph(cartItem.getFeature3(), tabblefont1);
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
                        if (cartItem.getFeature4().isEmpty()) {
                            ParagraphBlank1 = new Paragraph("Blank", tabblefont);
                            ParagraphBlank1.setLeading(11);
                        } else {
                            ParagraphBlank1 = new Paragraph(cartItem.getFeature4(), tabblefont1);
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
                        if (cartItem.getFeature5().isEmpty()) {
                            ParagraphBlank1 = new Paragraph("Blank", tabblefont);
                            ParagraphBlank1.setLeading(11);
                        } else {
                            ParagraphBlank1 = new Paragraph(cartItem.getFeature5(), tabblefont1);
                            ParagraphBlank1.setLeading(11);
                        }
                        ParagraphBlank1.setAlignment(Element.ALIGN_TOP);
                        ParagraphBlank1.setSpacingBefore(2f);
                        ParagraphBlank1.setSpacingAfter(1f);
                        innercell50.addElement(ParagraphBlank1);

                        innercell50.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        innercell50.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // As in the spec block, the fifth feature line gets no cell event.
                        innercell50.setPaddingTop(-5f);
                        innertable1.addCell(innercell50);

                        cell5.addElement(innertable1);
                    }

                    cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell5.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(cell5);

                    //condition for picture
                    if (showPicture.equals("1")) {
                        PdfPCell cell2 = new PdfPCell();
                        cell2.setBorder(Rectangle.NO_BORDER);
                        // An item without an image still gets an empty cell, so the row keeps one
                        // cell per column.
                        if (cartItem.getImage() != null) {
                            Image img = Image.getInstance(cartItem.getImage());
                            img.setScaleToFitLineWhenOverflow(true);
                            img.setUseVariableBorders(true);
                            img.setScaleToFitHeight(true);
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
                        // The encoded text is the product code with "000" in front. For example,
                        // code "4521" is encoded as "0004521". The model number is printed under
                        // the image as text.
                        String prtcode = "000" + cartItem.getProductCode();

                        try {
                            c2.b_2 matrix = new l_2().b(prtcode, a_2.CODE_128, 200, 200);
                            Bitmap bitmap = new y2.b_2().a(matrix);
                            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream1);

                            byte[] byteArray = stream1.toByteArray();
                            // The pixels are already copied into byteArray, so the bitmap is
                            // released at once; it is not used afterwards.
                            bitmap.recycle();

                            if (byteArray != null) {
                                Image myImg = Image.getInstance(byteArray);
                                myImg.scaleToFit(100, 40);
                                myImg.setAlignment(Image.MIDDLE);

                                Paragraph p4a = new Paragraph(cartItem.getModelNo(), tabblefont1);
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
                                Paragraph p4b = new Paragraph(cartItem.getModelNo(), normalfont);
                                p4b.setAlignment(Element.ALIGN_CENTER);
                                p4b.setSpacingBefore(0f);
                                p4b.setSpacingAfter(10f);
                                cell2a.addElement(p4b);
                                cell2a.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                cell2a.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell2a.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                                sixthtable.addCell(cell2a);
                            }
                        } catch (v_2 e1) {
                            e1.printStackTrace();

                            PdfPCell cell18 = new PdfPCell();
                            cell18.setBorder(Rectangle.NO_BORDER);
                            Paragraph p4b = new Paragraph(cartItem.getModelNo(), normalfont);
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
                        // The quantity is printed exactly as stored. The number used for the
                        // amount is parsed separately below.
                        Paragraph p3a = new Paragraph(cartItem.getQuantity(), normalfont);
                        p3a.setAlignment(Element.ALIGN_CENTER);
                        p3a.setSpacingBefore(0f);
                        p3a.setSpacingAfter(10f);
                        cell3.addElement(p3a);
                        cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell3.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                        sixthtable.addCell(cell3);
                    }

                    // Quantity and rate arrive as strings. A value that does not parse counts as
                    // 0, so the rate or amount cells show 0 while the QTY cell still prints the
                    // raw text.
                    double quantity;
                    try {
                        quantity = Double.parseDouble(cartItem.getQuantity());
                    } catch (NumberFormatException e1) {
                        quantity = 0.0;
                    }

                    double rate;
                    try {
                        rate = Double.parseDouble(cartItem.getRate());
                    } catch (NumberFormatException e1) {
                        rate = 0.0;
                    }

                    //rate without the included discount percentage
                    if (!discountPercent.isEmpty()) {
                        try {
                            // Removes a discount that is already included in the rate. The formula
                            // rate - d*rate/(100+d) is the same as rate*100/(100+d). With
                            // discountPercent "10" and a rate of 1100, the divisor is 110 and
                            // 10*1100/110 = 100 comes off, so the rate becomes 1000. A plain 10%
                            // cut would have given 990. A discountPercent that does not parse sets
                            // the rate, and so the amount, to 0 for every item.
                            double divisor = Double.parseDouble(discountPercent) + 100.0;
                            rate -= Double.parseDouble(discountPercent) * rate / divisor;
                        } catch (NumberFormatException e1) {
                            rate = 0.0;
                        }
                    }

                    // The amount uses the rate after the discount step; for example, quantity "3"
                    // at rate 1000 gives 3000. Item amounts are not summed here. The totals come
                    // in ready-made through subTotal, TaxableAmnt, TaxTotal and TotalAmnt.
                    double amount = quantity * rate;

                    if (showRate.equals("1")) {
                        PdfPCell cell3 = new PdfPCell();
                        cell3.setBorder(Rectangle.NO_BORDER);
                        // Math.round returns a long, so formatAmount always receives whole-number
                        // text. A rate of 999.5 is passed as "1000" and 999.4 as "999".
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
                        // The amount is rounded only for display. For example, 2 x 499.75 = 999.5
                        // is shown from "1000".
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
                        if (showFeatures.equals("1") && showPicture.equals("1")) {
                            if (printTye.equals("price")) {
                                // With pictures and features shown and printTye "price", the first
                                // spacer (80 pt) follows the fifth item, index 4.
                                if (index == 4) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(80);
                                    // Each spacer spans all sections columns, so it forms one
                                    // complete blank row. It has no border and no cell event, so
                                    // nothing is drawn in it.
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                // Here the test comes before the increment below, so the counter
                                // reaches 4 one item later than in branches that count first.
                                // Counting starts at index 8, and lineCount is reset at each
                                // break. So 125 pt spacers follow the items at indexes 12, 16, 20
                                // and so on. Example: index 8 leaves lineCount at 1, index 11
                                // leaves it at 4, and index 12 sees 4 and adds the spacer.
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
                                // In this branch the counter is raised before it is tested.
                                // Counting starts at index 8 and reaches 7 at index 14. So after
                                // the 100 pt spacer at index 7, 130 pt spacers follow indexes 14,
                                // 21, 28 and so on.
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
                            if (printTye.equals("loading")) {
                                if (index == 8) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(100);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                // The loading layout breaks after index 8 and then after indexes
                                // 17, 25, 33 and so on. When the item at such a point is the last
                                // in the list, a 15 pt row replaces the 130 pt one and lineCount
                                // is not reset. That leaves only a small gap before the total rows
                                // that follow.
                                if (lineCount == 8 && index != ListProdName.size() - 1) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(130);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                                if (lineCount == 8 && index == ListProdName.size() - 1) {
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
                        } else if (showPicture.equals("1") && printTye.equals("rcustomer")) {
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
                        } else if (showPicture.equals("1") && printTye.equals("wcustomer")) {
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
                        } else if (showPicture.equals("1") && printTye.equals("default")) {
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
                            // When no spec, feature or picture case applies, the first 80 pt row
                            // follows index 16. Counting starts only above index 18, so indexes 17
                            // and 18 are not counted. lineCount reaches 17 at index 35, then again
                            // at index 52.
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
                        if (showFeatures.equals("1") && showPicture.equals("1")) {
                            if (printTye.equals("price")) {
                                // Here too the test precedes the increment. An 80 pt row follows
                                // index 5, and 125 pt rows follow indexes 14, 22, 30 and so on.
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
                                // A 110 pt row follows index 4. The counter is raised first from
                                // index 5 and reaches 7 at index 11, so 130 pt rows follow indexes
                                // 11, 18, 25 and so on.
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
                            // The test precedes the increment. A 110 pt row follows index 5, and
                            // 125 pt rows follow indexes 15, 24, 33 and so on.
                            if (printTye.equals("loading")) {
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
                                // A 120 pt row follows index 4, then 145 pt rows follow indexes
                                // 12, 20 and so on.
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
                        } else if (showPicture.equals("1") && printTye.equals("rcustomer")) {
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
                        } else if (showPicture.equals("1") && printTye.equals("wcustomer")) {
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
                        } else if (showPicture.equals("1") && printTye.equals("default")) {
                            if (index == 6) {
                                PdfPCell cell21 = new PdfPCell();
                                cell21.setFixedHeight(60);
                                cell21.setColspan(sections);
                                cell21.setBorder(Rectangle.NO_BORDER);
                                sixthtable.addCell(cell21);
                            }
                            // The first 60 pt row follows index 6, but counting starts only above
                            // index 7, so index 7 is not counted. lineCount reaches 11 at index
                            // 18, and 80 pt rows follow indexes 18, 29 and so on.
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
                        if (showFeatures.equals("1") && showPicture.equals("1")) {
                            if (printTye.equals("price")) {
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
                                // A 100 pt row follows index 5, and the counter reaches 7 at index
                                // 12. So 135 pt rows follow indexes 12, 19, 26 and so on. If that
                                // item is the last one, a 50 pt row is added instead and lineCount
                                // is left as it is.
                                if (lineCount == 7 && index != ListProdName.size() - 1) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(135);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                                if (lineCount == 7 && index == ListProdName.size() - 1) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(50);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                            }
                        } else if (showSpecs.equals("1") && showPicture.equals("1")) {
                            if (printTye.equals("loading")) {
                                if (index == 6) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(110);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                                if (lineCount == 8 && index != ListProdName.size() - 1) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(125);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                                if (lineCount == 8 && index == ListProdName.size() - 1) {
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
                                // Same last-item rule as the other loading branch: a full 130 pt
                                // break for an item in the middle of the list, and only 50 pt when
                                // it ends the list.
                                if (lineCount == 8 && index != ListProdName.size() - 1) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(130);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                    lineCount = 0;
                                }
                                if (lineCount == 8 && index == ListProdName.size() - 1) {
                                    PdfPCell cell21 = new PdfPCell();
                                    cell21.setFixedHeight(50);
                                    cell21.setColspan(sections);
                                    cell21.setBorder(Rectangle.NO_BORDER);
                                    sixthtable.addCell(cell21);
                                }
                            }
                        } else if (showPicture.equals("1") && printTye.equals("rcustomer")) {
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
                        } else if (showPicture.equals("1") && printTye.equals("wcustomer")) {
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
                        } else if (showPicture.equals("1") && printTye.equals("default")) {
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

                // This flag decides the layout of every totals row. When it is true, a label cell
                // and a value cell fill the last two columns. When it is false, each totals row is
                // a single full-width cell and the label and value cells are not added.
                boolean rateAndAmount = showRate.equals("1") && showAmount.equals("1");

                //empty cell in front of the sub total
                PdfPCell col5 = new PdfPCell();
                if (rateAndAmount) {
                    // sections - 2 leaves exactly the last two columns, rate and amount, for the
                    // label and value. When rateAndAmount is true there are at least the ITEMS,
                    // RATE and AMOUNT columns, so the span is at least 1.
                    col5.setColspan(sections - 2);
                } else {
                    col5.setColspan(sections);
                }
                col5.setBorder(Rectangle.NO_BORDER);
                col5.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                // This filler is added even when rate and amount are hidden. In that case it
                // becomes an empty full-width bordered row above the other totals.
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
                    // subTotal is passed in already computed and is only formatted here.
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
                if (variableDis != null && !variableDis.trim().equals("") && !variableDis.trim().equals("0") && !variableDis.trim().equals("0.0")) {

                    PdfPCell col5dis = new PdfPCell();
                    if (rateAndAmount) {
                        col5dis.setColspan(sections - 2);
                    } else {
                        col5dis.setColspan(sections);
                    }
                    col5dis.setBorder(Rectangle.NO_BORDER);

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
                        p4g = new Paragraph(formatAmount(variableDis), normalfontbold);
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
                if (rateAndAmount) {
                    col5pack.setColspan(sections - 2);
                } else {
                    col5pack.setColspan(sections);
                }
                col5pack.setBorder(Rectangle.NO_BORDER);

                // The packing row is added every time, unlike the discount and insurance rows.
                // packingcharges is printed as given: "2" gives "2% Packing Charges Will Be
                // Applicable".
                paragraph1 = new Paragraph(packingcharges + "% Packing Charges Will Be Applicable", titlefont3);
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
                    p4g = new Paragraph(formatAmount(packingvalue), normalfontbold);
                    p4g.setAlignment(Element.ALIGN_CENTER);
                    p4g.setSpacingBefore(0f);
                    p4g.setSpacingAfter(10f);
                    col7pack.addElement(p4g);
                    col7pack.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                    sixthtable.addCell(col7pack);
                }

                //condition fro guarantee
                if (showNoGuarantee.equals("1")) {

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
                    PdfPCell col5TaxVal = new PdfPCell();
                    col5TaxVal.setColspan(sections - 2);
                    col5TaxVal.setBorder(Rectangle.NO_BORDER);

                    // The note is set in the white 8 pt font. The row still gets a line of text
                    // beside the Taxable label and value, but nothing shows on the unfilled cell.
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
                        // The 18% label is fixed text. The value beside it is TaxTotal as passed
                        // in, not computed here.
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
                } else if (rateAndAmount) {
                    PdfPCell col5GST = new PdfPCell();
                    col5GST.setColspan(sections - 2);
                    col5GST.setBorder(Rectangle.NO_BORDER);

                    // The white font keeps a line of text in the row while leaving the total
                    // invisible, because this cell has no background.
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
                    PdfPCell col5GT = new PdfPCell();
                    if (rateAndAmount) {
                        col5GT.setColspan(sections - 2);
                    } else {
                        col5GT.setColspan(sections);
                    }
                    col5GT.setBorder(Rectangle.NO_BORDER);

                    // TotalAmnt must be plain integer text such as "125000". Text such as
                    // "125000.50" or "1,25,000", or a value above 2147483647, makes
                    // Integer.parseInt throw NumberFormatException. The inner DocumentException
                    // handler does not catch it, so the table is never added. The outer handler
                    // then swallows the exception after close.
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
                    PdfPCell col5GT = new PdfPCell();
                    col5GT.setColspan(sections - 2);
                    col5GT.setBorder(Rectangle.NO_BORDER);

                    // The same integer rule for TotalAmnt applies here. The words are set in the
                    // white font, so they fill the row without showing.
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

                if (showGstNote.equals("1")) {
                    PdfPCell col5gst = new PdfPCell();
                    // The GST note always spans every column, whatever rateAndAmount is.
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

                fcell4.addElement(sixthtable);
                fcell4.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                firsttable.addCell(fcell4);

                //gap after the item table
                if (!showFeatures.equals("1") && !showSpecs.equals("1")) {
                    if ((!showPicture.equals("1") || ListProdName.size() != 2 || !showRate.equals("1") || !showAmount.equals("1"))
                            && !printTye.equals("rcustomer")) {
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
                    PdfPCell cell15 = new PdfPCell();
                    cell15.setFixedHeight(20);
                    cell15.setBorder(Rectangle.NO_BORDER);
                    firsttable.addCell(cell15);
                }

                //condition fro delivery schedule of items with another delivery date
                if (showDeliverySchedule.equals("1") && hasOtherValue(ListProdName, DeliveryDate).equals("1")) {

                    PdfPCell fcell10 = new PdfPCell();
                    fcell10.setBorder(Rectangle.NO_BORDER);

                    PdfPTable table = new PdfPTable(2);
                    table.setWidthPercentage(100);
                    table.setWidths(new int[]{65, 35});
                    // The 20 pt spacing before and after keeps the schedule apart from the totals
                    // above and the bank details below.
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

                    for (int j = 0; j < ListProdName.size(); j++) {

                        CartItem item = (CartItem) ListProdName.get(j);

                        // Items dated DeliveryDate are skipped, and so are items whose quantity
                        // text is exactly "0". A quantity of "0.0" or "00" is still listed,
                        // because this is a string comparison. DeliveryDate must not be null.
                        if (!DeliveryDate.equals(item.getDeliveryDate()) && !item.getQuantity().equals("0")) {
                            PdfPCell headerfull7000 = new PdfPCell();
                            headerfull7000.setBorder(Rectangle.NO_BORDER);
                            Paragraph itemvalue = new Paragraph(item.getModelNo() + ", " + item.getName(), normalfontbold);
                            itemvalue.setAlignment(Element.ALIGN_CENTER);
                            itemvalue.setSpacingBefore(0f);
                            itemvalue.setSpacingAfter(10f);
                            headerfull7000.addElement(itemvalue);
                            headerfull7000.setCellEvent(new CellBorderEvent(periods, periods, periods, periods));
                            table.addCell(headerfull7000);

                            PdfPCell headerfull702 = new PdfPCell();
                            headerfull702.setBorder(Rectangle.NO_BORDER);
                            Paragraph date = new Paragraph(formatDate(item.getDeliveryDate()), normalfont);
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

                // A4 is 595 pt wide, so the table is locked at 545 pt. Locking overrides the 100%
                // width, and with 10 pt side margins (575 pt of room) the table stays narrower
                // than the text area.
                firsttable.setTotalWidth(PageSize.A4.getWidth() - 50);
                firsttable.setLockedWidth(true);

                // The whole content is this one table. Everything above only builds cells, and
                // nothing reaches the PDF before this add.
                document.add(firsttable);

                // The Runnable is queued before the finally block closes the document, and the PDF
                // is complete only after close(). It runs on the main thread no sooner than 2 s
                // later. It is only queued when add succeeded.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // pdfFile is read when the Runnable runs, not when it is queued. A
                            // second call within those 2 s therefore makes both notifications
                            // report the later file.
                            callback.onPdfGenerated("" + pdfFile.getPath());
                        }
                    }
                }, 2000);
            } catch (DocumentException e) {
                // the layout could not be completed; the document is still closed below
            } finally {
                // close() runs on every path after open(), including failures, and it ends the
                // output stream. It also fires onEndPage for the last page.
                document.close();
            }
        } catch (Exception e) {
            // failures while building or closing the document are ignored
        }
    }
}
