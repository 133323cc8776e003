package app.invoice;

import U1.l_2;
import U1.v_2;

import app.ids.BoolIds;
import app.ids.DimenIds;
import app.ids.StringIds;

import app.model.CartItem;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
 * Builds one proforma invoice PDF from plain string fields and a list of CartItem objects, writes
 * it into the app's folder under getExternalFilesDir and reports the file path through callback.
 * Every "show…" argument is a flag compared with "1" (a few also with "0"); any other text counts
 * as off, and a null flag makes equals throw, which the outer catch in createInvoicePdf turns into
 * a silent return. The fields bookingNo, pdfFile, template and templateImage are overwritten on
 * each call, so one instance should build one invoice at a time.
 */
@SuppressWarnings({"deprecation", "unused"})
public class InvoicePdfGenerator {

    private final Context context;
    // May stay null; the PDF is still written but no one is told where it is.
    PdfCallback callback;
    String bookingNo,bookingStatus;
    BaseFont baseFont;
    private static final String[] ONES = {
            "", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
            "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen",
            "Eighteen", "Nineteen"
    };
    // Indexed by the tens digit, so TENS[4] is "Forty". Slots 0 and 1 stay empty because ONES
    // already names the values up to Nineteen.
    public static final String[] TENS = {
            "", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"
    };
    // pdfFile is set on each call before the writer opens the file; the delayed callback reads it
    // later.
    private File folder, pdfFile;
    private String fileName;
    private PdfTemplate template;
    private Image templateImage;

    // Applies the same dash length to every border line it is used for
    class DashedLine implements LineDashSetter {
        int dashLength;

        DashedLine(int dashLength) {
            this.dashLength = dashLength;
        }

        @Override
        public void apply(PdfContentByte cb) {
            cb.setLineDash(dashLength);
        }
    }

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
        // bookingNo and bookingStatus stay on the instance after the call returns.
        bookingNo = piNumber + "-v"+revisionNo;
        bookingStatus = status;
        String version = "v"+revisionNo;

        Font fc = new Font(baseFont, 18, Font.BOLD, BaseColor.BLACK);
        Font fb = new Font(baseFont, 14, Font.BOLD, BaseColor.BLACK);
        Font fh = new Font(baseFont, 12, Font.NORMAL, BaseColor.BLACK);
        Font fh1 = new Font(baseFont, 12, Font.BOLD, BaseColor.BLACK);
        Font fi = new Font(baseFont, 10, Font.NORMAL, BaseColor.BLACK);
        Font fiz = new Font(baseFont, 10, Font.BOLD, BaseColor.BLACK);
        // p is white and is used for placeholder text that must take up space but stay unseen on
        // the white page. fbd is white bold text for the dark grey column header.
        Font p = new Font(baseFont, 7, Font.NORMAL, BaseColor.WHITE);
        Font pp = new Font(baseFont, 7, Font.NORMAL, BaseColor.BLACK);
        Font fbd = new Font(baseFont, 10, Font.BOLD, BaseColor.WHITE);
        // One DashedLine is shared by every border event, so a single dash length is used
        // throughout the document.
        DashedLine dashedLine = new DashedLine(BoolIds.dash_pattern);

        // Only the path is built here; the folder is never created in this method, so it must
        // already exist.
        fileName = context.getExternalFilesDir(null) + "/" + context.getString(StringIds.folder_name) + "/";
        folder = new File(fileName);

        // The bottom margin of 60pt is larger than the 10pt on the other sides; onEndPage calls
        // addPageFooter on every page.
        Document document = new Document(PageSize.A4, 10, 10, 10, 60);

        try {
            // Each "/" becomes "_" so a name cannot point File into a subfolder. Client "A/B", PI
            // "PI/12" and revision 3 give "A_B_PI_12-v3.pdf".
            String sanitizedfineName = clientName.trim().replaceAll("/","_");
            String sanitizedSerialNo = piNumber.trim().replaceAll("/","_");
            String sanitizedVersionNo = version.trim().replaceAll("/","_");
            String sanitizedfileName = sanitizedfineName+"_"+sanitizedSerialNo+"-"+sanitizedVersionNo+".pdf";
            pdfFile = new File(folder, sanitizedfileName);

            // FileOutputStream overwrites an existing file with the same name, so regenerating the
            // same PI and revision replaces the earlier PDF. If the folder does not exist the
            // stream cannot be opened and the method returns without output or callback.
            final PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            // The page event is set before document.open(), so PageEvents.onOpenDocument runs and
            // creates the template before the first page ends.
            writer.setPageEvent(new PageEvents());
            writer.setPageEmpty(true);
        } catch (Exception e) {
            return;
        }

        // The inner try/finally makes sure document.close() runs after a layout failure. The outer
        // catch handles runtime failures such as a failed parse, cast or null value, and returns
        // only after finally has closed the document.
        try {
            try {
                document.open();
                // The whole invoice is one single-column table. Each section is a cell, and the
                // order of addCell calls is the order on the page.
                PdfPTable mainTemplate = new PdfPTable(1);
                mainTemplate.setWidthPercentage(100f);
                mainTemplate.setWidths(new int[]{100});
                mainTemplate.setSpacingBefore(0);
                mainTemplate.setSpacingAfter(0);
                mainTemplate.getDefaultCell().setBorder(30);
                // With split-late off, a tall cell starts on the current page and continues on the
                // next instead of being pushed whole to a new page. Most sections here, and
                // especially the item cell, can be taller than the space left.
                mainTemplate.setSplitLate(false);

                //For logo image
                if (showLogo.equals("1")) {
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

                    // The logo resource must be a bitmap: any other drawable type makes the
                    // BitmapDrawable cast throw, and the outer catch then ends the call with no
                    // callback.
                    Drawable drawable = context.getResources().getDrawable(DimenIds.logo);

                    // Convert the Drawable to a byte array
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // JPEG stores no transparency, so transparent parts of the logo do not stay
                    // transparent in the PDF.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] imageBytes = stream.toByteArray();
                    Image image;
                    // Create an iText Image from the byte array
                    image = Image.getInstance(imageBytes);
                    // scaleToFit keeps the aspect ratio within 140×140; a 400×200 logo becomes
                    // 140×70.
                    image.scaleToFit(140, 140);
                    image.setAlignment(Image.LEFT);
                    h1.addElement(image);
                    h1.setVerticalAlignment(Element.ALIGN_CENTER);
                    h1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    bhc2.addCell(h1);
                    PdfPCell iText = new PdfPCell();
                    iText.setBorder(0);
                    iText.setPaddingBottom(10);
                    iText.setPaddingRight(5);
                    Paragraph p0 = new Paragraph(companyName, fc);
                    p0.setAlignment(Element.ALIGN_RIGHT);
                    p0.setSpacingBefore(0);
                    p0.setSpacingAfter(0);
                    iText.addElement(p0);

                    // New Paragraph for GST No
                    Paragraph gstNo = new Paragraph("GST No.: " + gstNumber, fi);
                    gstNo.setAlignment(Element.ALIGN_RIGHT);
                    gstNo.setSpacingBefore(0);
                    gstNo.setSpacingAfter(0);
                    iText.addElement(gstNo);

                    Paragraph p1 = new Paragraph(address1, fi);
                    p1.setAlignment(Element.ALIGN_RIGHT);
                    p1.setSpacingBefore(0);
                    p1.setSpacingAfter(0);
                    iText.addElement(p1);
                    Paragraph p2 =  new Paragraph(address2,fi);
                    p2.setAlignment(Element.ALIGN_RIGHT);
                    p2.setSpacingBefore(0);
                    p2.setSpacingAfter(0);
                    iText.addElement(p2);
                    Paragraph p3 = new Paragraph("P : "+phone2+", "+phone1,fi);
                    p3.setAlignment(Element.ALIGN_RIGHT);
                    p3.setSpacingBefore(0);
                    p3.setSpacingAfter(0);
                    iText.addElement(p3);
                    Paragraph p4 = new Paragraph("EMail : "+email,fi);
                    p4.setAlignment(Element.ALIGN_RIGHT);
                    p4.setSpacingBefore(0);
                    p4.setSpacingAfter(0);
                    iText.addElement(p4);
                    Paragraph p5 = new Paragraph("Website : "+website,fi);
                    p5.setAlignment(Element.ALIGN_RIGHT);
                    p5.setSpacingBefore(0);
                    p5.setSpacingAfter(0);
                    iText.addElement(p5);
                    Paragraph p6 = new Paragraph("Contact Person : "+contactPerson,fi);
                    p6.setAlignment(Element.ALIGN_RIGHT);
                    p6.setSpacingBefore(0);
                    p6.setSpacingAfter(0);
                    iText.addElement(p6);
                    iText.setVerticalAlignment(Element.ALIGN_CENTER);
                    iText.setHorizontalAlignment(Element.ALIGN_CENTER);
                    bhc2.addCell(iText);
                    bhc1.addElement(bhc2);
                    // Built-in borders are switched off on the cells, and the sides are drawn by
                    // CellBorderEvent with the shared dashed style instead.
                    bhc1.setCellEvent(new CellBorderEvent(dashedLine, dashedLine, dashedLine, dashedLine));
                    mainTemplate.addCell(bhc1);
                }

                //For main header cell
                PdfPCell mh1 = new PdfPCell();
                // The negative top padding takes back space that iText leaves above a paragraph's
                // first line, keeping the heading close to the top edge.
                mh1.setPaddingTop(-4f);
                mh1.setPaddingBottom(6f);
                mh1.setPaddingLeft(4f);
                mh1.setPaddingRight(4f);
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
                Paragraph m1 = new Paragraph("Date : "+formatDate(date),fh1);
                m1.setAlignment(Element.ALIGN_LEFT);
                m1.setSpacingBefore(0);
                m1.setSpacingAfter(0);
                h2mh1c1.addElement(m1);
                h2mt1.addCell(h2mh1c1);
                PdfPCell h2mh1c2 = new PdfPCell();
                h2mh1c2.setBorder(PdfPCell.NO_BORDER);
                // A status holding the literal text "null" is treated the same as a null status.
                if (bookingStatus!=null) {
                    if (!bookingStatus.equalsIgnoreCase("null"))
                        bookingNo = piNumber + "-" + version;
                }
                // The printed PI number is piNumber plus "-" and version whatever the status is.
                // version already starts with "v", e.g. "PI12-v3".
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
                mh3.setBackgroundColor(new BaseColor(236,236,236));
                mh3.setBorder(PdfPCell.NO_BORDER);
                //internal detail table
                PdfPTable mh3m3 = new PdfPTable(2);
                mh3m3.setWidthPercentage(100f);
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
                    // Adds a label and value pair only for the "0" result, so mh3m3 still receives
                    // cells in pairs.
                    if(hasOtherValue(items,deliveryDate).equals("0")){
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
                    Paragraph rt2 = new Paragraph(formatDate(quotBy), fh1);
                    rt2.setAlignment(Element.ALIGN_LEFT);
                    rt2.setSpacingBefore(0);
                    rt2.setSpacingAfter(0);
                    mh3ct2.addElement(rt2);
                    mh3m3.addCell(mh3ct2);
                }

                // The three top terms come from the "teraSession" preferences. A missing key reads
                // as an empty string.
                SharedPreferences prefs = context.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
                String s1 = prefs.getString("topterm_1","");
                String s2 = prefs.getString("topterm_2","");
                String s3 = prefs.getString("topterm_3","");
                String topTerms = " \u2022 "+s1+"\n \u2022 "+s2+"\n \u2022 "+s3;
                // An empty first term blanks the whole block even if the second and third are set.
                // With s1 set and s2 empty, the second bullet is printed with no text.
                if(s1.isEmpty()){
                    topTerms = "";
                }

                PdfPCell mh3c3 = new PdfPCell();
                // Spans both columns of mh3m3. This lines up because every earlier row was added
                // as a label and value pair, with or without the client details.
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
                mh3c3.setCellEvent(new CellBorderEvent( null, null, dashedLine,null));
                mh3m3.addCell(mh3c3);

                mh3.addElement(mh3m3);
                mh3.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                mainTemplate.addCell(mh3);

                //For item header cell
                int itemLength = countYesFlags(showSno, showmodel, showPicture, showQty, showRate, showAmt);
                PdfPCell itemm1 = new PdfPCell();
                itemm1.setBackgroundColor(new BaseColor(80,80,80));
                itemm1.setBorder(PdfPCell.NO_BORDER);
                //internal header table
                PdfPTable itemmt1 = new PdfPTable(itemLength);
                // Set fixed column widths
                itemmt1.setWidthPercentage(100);
                // The number of widths must equal itemLength, the column count of both item
                // tables. Each width set sums to 100 and follows the cell order S.NO, ITEMS,
                // PICTURE, MODEL NO, QTY, RATE, AMOUNT. For 7 columns that gives S.NO 8, ITEMS 32,
                // PICTURE 18, MODEL 11, QTY 8, RATE 11, AMOUNT 12. Hidden columns are dropped and
                // their share mostly goes to ITEMS.
                float[] columnWidths;
                if(itemLength == 7){
                    columnWidths = new float[]{8,32, 18, 11, 8, 11, 12}; // Define appropriate widths for each column
                }
                else if(itemLength == 6){
                    // Within each length the flags are tested in order and the first match wins.
                    // With six columns and S.NO shown, a hidden picture gives ITEMS 50, a hidden
                    // model gives ITEMS 43, and otherwise one of QTY/RATE/AMOUNT is hidden and
                    // gets the same 8/40/18/11/11/12 split whichever one it is.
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
                    if (showSno.equals("1")) {
                        columnWidths = new float[]{8, 40, 26, 26};
                    } else {
                        columnWidths = new float[]{40, 20, 20, 20};
                    }
                }
                else if (itemLength == 3){
                    if (showSno.equals("1") && showPicture.equals("1")) {
                        columnWidths = new float[]{8, 70, 22};
                    } else if (showSno.equals("1") && showPicture.equals("0")){
                        columnWidths = new float[]{8, 80, 12};
                    } else {
                        columnWidths = new float[]{64, 22, 12};
                    }
                }else if(itemLength == 2){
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
                // iText requires the width array length to match the column count given to
                // PdfPTable; a mismatch throws DocumentException, which the inner catch swallows
                // before the document is closed.
                itemmt1.setWidths(columnWidths);
                itemmt1.setSpacingBefore(0);
                itemmt1.setSpacingAfter(0);

                // Header cells are added in the same order as the body cells in the item loop.
                // PdfPTable fills cells left to right and wraps by count, so reordering one side
                // without the other shifts every column.
                if (showSno.equals("1")) {
                    PdfPCell serialno = new PdfPCell();
                    serialno.setBorder(PdfPCell.NO_BORDER);
                    Paragraph sno = new Paragraph("S.NO",fbd);
                    sno.setAlignment(Element.ALIGN_CENTER);
                    sno.setSpacingBefore(0);
                    sno.setSpacingAfter(10);
                    serialno.addElement(sno);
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
                    amt.setCellEvent(new CellBorderEvent(dashedLine,null,null,null));
                    itemmt1.addCell(amt);
                }

                // The header row sits in its own table inside a dark cell, and no header rows are
                // declared. It therefore appears once above the items and is not repeated when the
                // item table runs onto a new page.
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

                // otherIndex counts items past the fifth and resets to 0 each time a repeating
                // spacer row is added. It is declared outside the loop so the count carries from
                // one item to the next.
                int otherIndex = 0;
                for (int index = 0; index < items.size(); index++) {
                    // items is a raw List; each element must be a CartItem or the cast throws and
                    // the outer catch ends the call silently.
                    CartItem cartItem = (CartItem) items.get(index);
                    // Both row colours are the same green with alpha 0, which is fully
                    // transparent, so the even/odd choice below gives every row the same look.
                    BaseColor color5 = new BaseColor(127,194,65,0);
                    BaseColor color6 = new BaseColor(127,194,65,0);
                    if(showSno.equals("1")){
                        PdfPCell sno = new PdfPCell();
                        sno.setBorder(PdfPCell.NO_BORDER);
                        sno.setBackgroundColor((index % 2 == 0) ? color5 : color6);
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
                    parag1.setLeading(11f);
                    parag1.setAlignment(Element.ALIGN_TOP);
                    // Conditional spacing
                    if (cartItem.getDetail1().isEmpty() && cartItem.getDetail2().isEmpty() && cartItem.getDetail3().isEmpty() && cartItem.getDetail4().isEmpty() &&
                            cartItem.getDetail5().isEmpty() && cartItem.getSpec1().isEmpty() && cartItem.getSpec2().isEmpty() &&
                            cartItem.getSpec3().isEmpty() && cartItem.getSpec4().isEmpty() && cartItem.getSpec5().isEmpty()) {
                        parag1.setSpacingAfter(5);
                    } else {
                        parag1.setSpacingAfter(2);
                    }
                    itm1c1.addElement(parag1);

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
                        if(!cartItem.getDetail1().isEmpty()) {
                            pt1 = new Paragraph(cartItem.getDetail1(),pp);
                            pt1.setLeading(11f);
                        } else {
                            // "Blank" in the white 7pt font p gives an empty detail line the same
                            // 11pt height as a filled one, so the five detail lines keep a fixed
                            // height for every item.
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
                        itpc1.setPaddingTop(-5);
                        itmt1.addCell(itpc1);
                        PdfPCell itpc2 = new PdfPCell();
                        itpc2.setBorder(PdfPCell.NO_BORDER);
                        Paragraph pt2;
                        if(!cartItem.getDetail2().isEmpty()) {
                            pt2 =  new Paragraph(cartItem.getDetail2(),pp);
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
                        if (!cartItem.getDetail3().isEmpty()) {
                            pt3 = new Paragraph(cartItem.getDetail3(), pp);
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
                        if (!cartItem.getDetail4().isEmpty()) {
                            pt4 = new Paragraph(cartItem.getDetail4(), pp);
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
                        if (!cartItem.getDetail5().isEmpty()) {
                            pt5 = new Paragraph(cartItem.getDetail5(), pp);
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
                        // The fifth detail line gets no cell event, so no dashed line is drawn for
                        // it. The fifth spec line below is handled the same way.
                        itpc5.setPaddingTop(-5);
                        itmt1.addCell(itpc5);
                        itm1c1.addElement(itmt1);
                    }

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
                        if (!cartItem.getSpec1().isEmpty()) {
                            pt6 = new Paragraph(cartItem.getSpec1(), pp);
                            pt6.setLeading(8f);
                        } else {
                            // Spec lines use the same white "Blank" placeholder with an 8pt
                            // leading, tighter than the 11pt used for detail lines.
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
                        if (!cartItem.getSpec2().isEmpty()) {
                            pt7 = new Paragraph(cartItem.getSpec2(), pp);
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
                        if (!cartItem.getSpec3().isEmpty()) {
                            pt8 = new Paragraph(cartItem.getSpec3(), pp);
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
                        if (!cartItem.getSpec4().isEmpty()) {
                            pt9 = new Paragraph(cartItem.getSpec4(), pp);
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
                        if (!cartItem.getSpec5().isEmpty()) {
                            pt10 = new Paragraph(cartItem.getSpec5(), pp);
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
                    itm1c1.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    it1m1.addCell(itm1c1);

                    if (showPicture.equals("1")) {
                        PdfPCell itpc11 = new PdfPCell();
                        itpc11.setBorder(PdfPCell.NO_BORDER);
                        itpc11.setBackgroundColor((index % 2 == 0) ? color5 : color6);
                        // The picture cell is added even without an image, so the row still has
                        // its full cell count.
                        if (cartItem.getImage() != null) {
                            Image image1 = Image.getInstance(cartItem.getImage());
                            // scaleToFit keeps the aspect ratio inside 80×60; a 160×160 image
                            // comes out as 60×60.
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
                        // The barcode encodes "000" + productCode, e.g. product code "45" gives
                        // "00045". The caption printed under it is getModelNo(), so the bars and
                        // the text can differ.
                        String modelNo = "000" + cartItem.getProductCode();
                        PdfPCell itpc12 = new PdfPCell();
                        itpc12.setBorder(PdfPCell.NO_BORDER);
                        itpc12.setBackgroundColor((index % 2 == 0) ? color5 : color6);

                        try {
                            // Barcode generation
                            c2.b_2 itbitMatrix = new l_2().b(modelNo, U1.a_2.CODE_128, 200, 200);
                            Bitmap itqrImage = new y2.b_2().a(itbitMatrix);
                            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                            itqrImage.compress(Bitmap.CompressFormat.PNG, 100, stream1);
                            byte[] imageData = stream1.toByteArray();
                            // The bitmap is recycled only after its PNG bytes have been copied
                            // into imageData; iText reads those bytes, not the bitmap.
                            itqrImage.recycle();
                            if (imageData != null) {
                                Image barImage = Image.getInstance(imageData);
                                barImage.scaleToFit(100, 40);
                                barImage.setAlignment(Image.ALIGN_CENTER);
                                Paragraph itparag3 = new Paragraph(cartItem.getModelNo(), pp);
                                itparag3.setAlignment(Element.ALIGN_CENTER);
                                itparag3.setSpacingBefore(-2);
                                itparag3.setSpacingAfter(0);
                                itpc12.addElement(barImage);
                                itpc12.addElement(itparag3);
                            } else {
                                Paragraph itparag3 = new Paragraph(cartItem.getModelNo(), pp);
                                itparag3.setAlignment(Element.ALIGN_CENTER);
                                itparag3.setSpacingBefore(0);
                                itparag3.setSpacingAfter(10);
                                itpc12.addElement(itparag3);
                            }
                        } catch (v_2 e) {
                            e.printStackTrace();
                            Paragraph itparag3 = new Paragraph(cartItem.getModelNo(), pp);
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
                        Paragraph qtyParag = new Paragraph(cartItem.getQuantity(),fh);
                        qtyParag.setAlignment(Element.ALIGN_CENTER);
                        qtyParag.setSpacingBefore(0);
                        qtyParag.setSpacingAfter(10);
                        qtyCell.addElement(qtyParag);
                        qtyCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        qtyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qtyCell.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        it1m1.addCell(qtyCell);
                    }

                    // Quantity and rate that fail to parse count as 0, which makes the amount 0.
                    // The QTY column still shows the raw quantity text.
                    double qntty = 0.0;
                    try {
                        qntty = Double.parseDouble(cartItem.getQuantity());
                    } catch (NumberFormatException e) {
                        qntty = 0;
                    }

                    double rate = 0.0;
                    try {
                        rate = Double.parseDouble(cartItem.getRate());
                    } catch (NumberFormatException e) {
                        rate = 0;
                    }

                    // The rate includes the discount percentage; take it back out
                    if(!discount.isEmpty()){
                        try {
                            double divisor = Double.parseDouble(discount) + 100.0;
                            // The stored rate has the discount percentage added on top of a base
                            // price; subtracting d·rate/(d+100) takes it back out. With discount
                            // "18" and rate 118: divisor 118, 18·118/118 = 18, so rate becomes
                            // 100. If discount is not a number the rate drops to 0 for every row,
                            // not just this one.
                            rate -= Double.parseDouble(discount) * rate / divisor;
                        } catch (NumberFormatException e) {
                            rate = 0;
                        }
                    }

                    // The amount uses the unrounded, discounted rate. Quantity 3 at a rate of 33.4
                    // shows RATE 33 but AMOUNT 100 (100.2 rounded), not 99.
                    double aomunt = qntty * rate;

                    if (showRate.equals("1")) {
                        PdfPCell rateCell = new PdfPCell();
                        rateCell.setBorder(PdfPCell.NO_BORDER);
                        rateCell.setBackgroundColor((index % 2 == 0) ? color5 : color6);
                        // Math.round gives the nearest whole number, halves rounding up: 99.5
                        // shows as 100. The result is passed to formatAmount as a string.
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
                        Paragraph amtParag = new Paragraph(formatAmount(""+Math.round(aomunt)),fh);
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
                        // Spacer rows depend only on the item index. A 50pt gap goes after the
                        // fifth item (index 4). After that otherIndex counts items from index 5
                        // on, and every tenth such item gets a 100pt gap: the first comes after
                        // the 15th item and the next after the 25th.
                        if(index == 4){
                            PdfPCell blankCell = new PdfPCell();
                            blankCell.setFixedHeight(50);
                            // Each spacer cell spans all itemLength columns, so it always fills a
                            // row of its own. It is added at the end of an iteration, after that
                            // item's cells have completed their row, which keeps later rows
                            // aligned.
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
                    }else if(showDetail.equals("1") && showPicture.equals("1")){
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

                        // This branch and the one after it wait for 11 counted items instead of
                        // 10. Counting starts at index 5, so the first 60pt gap comes after the
                        // 16th item and the next after the 27th.
                        if(otherIndex == 11){
                            PdfPCell blankCell = new PdfPCell();
                            blankCell.setFixedHeight(60);
                            blankCell.setColspan(itemLength);
                            blankCell.setBorder(PdfPCell.NO_BORDER);
                            it1m1.addCell(blankCell);
                            otherIndex = 0;
                        }
                    }else{
                        // The fallback uses 60pt for both the first gap and the repeating one. Its
                        // counting matches the branch above.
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

                // Every totals row follows one layout. When rate and amount are both shown, a text
                // cell spans itemLength − 2 columns and a label cell plus a value cell fill the
                // last two columns. Otherwise the text cell spans the full width and no label or
                // value is shown. With 7 columns that is a span of 5, then 1 and 1.
                PdfPCell grey2 = new PdfPCell();
                if (showRate.equals("1") && showAmt.equals("1")) {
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
                    // subTotal, discountAmt, packingCharge, taxableAmount, insuranceAmt,
                    // transportCharge, gstAmount and totalAmount are printed as passed in. None of
                    // them is recomputed from the item rows.
                    Paragraph p2p1 = new Paragraph(formatAmount(subTotal),fh1);
                    p2p1.setAlignment(Element.ALIGN_CENTER);
                    p2p1.setSpacingBefore(0);
                    p2p1.setSpacingAfter(10);
                    grey4.addElement(p2p1);
                    grey4.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    it1m1.addCell(grey4);
                }

                // The discount row appears only for a non-null, non-blank value other than "0" and
                // "0.0"; a value like "0.00" would still show a row.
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


                PdfPCell gthreec = new PdfPCell();
                if (showRate.equals("1") && showAmt.equals("1")) {
                    gthreec.setColspan(itemLength - 2);
                }else{
                    gthreec.setColspan(itemLength);
                }
                gthreec.setBorder(PdfPCell.NO_BORDER);
                // The packing row is always added; an empty packingPercent leaves just "% Packing
                // Charges Will Be Applicable".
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
                    // The warranty text is still written, but in the white 7pt font p, so it stays
                    // invisible. The row exists only to carry the Taxable label and value in the
                    // last two columns.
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

                // The insurance row is driven by the percentage, not by insuranceAmt, so a
                // positive percentage shows the row even when the amount is zero.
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

                // The transport row is always added, whatever transportCharge holds.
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
                    // Alpha 60 of 255 gives a light green fill behind the total, unlike the fully
                    // transparent item rows.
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
                        // "GST 18%" is fixed text; gstAmount is printed as given and is not
                        // checked against that rate.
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
                    // The hidden total uses the same trick: the white font p keeps the TOTAL
                    // AMOUNT text invisible while the GST 18% label and value still get their row.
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
                    // Integer.parseInt needs totalAmount to be a plain whole number such as
                    // "12500"; "12500.00", "" or a grouped "12,500" throws NumberFormatException.
                    // The outer catch then returns after finally has closed the document, so the
                    // file is left as it was written and the callback is never posted.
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
                    // The hidden rupees-in-words row carries the G. TOTAL label and value. Its
                    // text is white, but totalAmount is still parsed as an integer.
                    if(showRate.equals("1") && showAmt.equals("1")) {
                        PdfPCell ruppes = new PdfPCell();
                        ruppes.setColspan(itemLength - 2);
                        ruppes.setBorder(PdfPCell.NO_BORDER);
                        // Runs whenever rate and amount are both shown, even with showRupees off,
                        // so the same whole-number rule for totalAmount applies here too.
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

                // Spans all itemLength columns because it has no label or value cells of its own.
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

                items1.addElement(it1m1);
                items1.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                mainTemplate.addCell(items1);

                // Determine whether to add an empty cell based on certain conditions
                if (showSpec.equals("1") || showDetail.equals("1")) {
                    // Add an empty cell with a smaller fixed height
                    PdfPCell Empty = new PdfPCell();
                    Empty.setFixedHeight(20);
                    Empty.setBorder(PdfPCell.NO_BORDER);
                    mainTemplate.addCell(Empty);
                } else if (showPicture.equals("1") && items.size() == 2 && showRate.equals("1") && showAmt.equals("1") || customerType.equals("rcustomer")) {
                    // Add an empty cell with a larger fixed height
                    PdfPCell Empty = new PdfPCell();
                    // && binds tighter than ||, so customerType "rcustomer" alone is enough to
                    // pick the 60pt gap, whatever the picture, item count or rate/amount flags
                    // are. This branch is only tried when neither specs nor details are shown.
                    Empty.setFixedHeight(60);
                    Empty.setBorder(PdfPCell.NO_BORDER);
                    mainTemplate.addCell(Empty);
                } else {
                    // Default fixed height for cases not covered above
                    PdfPCell blankcell = new PdfPCell();
                    blankcell.setFixedHeight(40);
                    blankcell.setBorder(PdfPCell.NO_BORDER);
                    mainTemplate.addCell(blankcell);
                }

                // The per-item delivery table and the Delivery Date header row are switched by
                // opposite results of hasOtherValue: the header row needs "0", this table needs
                // "1", so at most one of them appears.
                if(showProduct.equals("1") && hasOtherValue(items,deliveryDate).equals("1")) {
                    PdfPCell grey15 = new PdfPCell();
                    grey15.setBorder(PdfPCell.NO_BORDER);
                    //delivery date table
                    PdfPTable gtt1 = new PdfPTable(2);
                    gtt1.setWidthPercentage(100F);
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
                        CartItem cartItem = (CartItem) items.get(i);
                        // Lists only items whose delivery date differs from the invoice's
                        // deliveryDate and whose quantity is not exactly "0". deliveryDate must be
                        // non-null here because equals is called on it.
                        if (deliveryDate.equals(cartItem.getDeliveryDate()) || cartItem.getQuantity().equals("0")) {
                            continue;
                        }
                        PdfPCell gtt1c3 = new PdfPCell();
                        gtt1c3.setBorder(PdfPCell.NO_BORDER);
                        Paragraph gttp3 = new Paragraph(cartItem.getModelNo() + ", " + cartItem.getItemName(),fh1);
                        gttp3.setAlignment(Element.ALIGN_CENTER);
                        gttp3.setSpacingBefore(0);
                        gttp3.setSpacingAfter(10);
                        gtt1c3.addElement(gttp3);
                        gtt1c3.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                        gtt1.addCell(gtt1c3);
                        PdfPCell gtt1c4 = new PdfPCell();
                        gtt1c4.setBorder(PdfPCell.NO_BORDER);
                        Paragraph gttp4 = new Paragraph(formatDate(cartItem.getDeliveryDate()),fh);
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
                    Paragraph tnp1 = new Paragraph(terms,fi);
                    tnp1.setAlignment(Element.ALIGN_LEFT);
                    tnp1.setSpacingBefore(0);
                    tnp1.setSpacingAfter(20);
                    termsA.addElement(tnp1);
                    // Set cell border
                    termsA.setCellEvent(new CellBorderEvent(dashedLine,dashedLine,dashedLine,dashedLine));
                    mainTemplate.addCell(termsA);
                }


                // The locked total width overrides the 100% width. An A4 page is 595pt wide, so
                // the table is 545pt, narrower than the 575pt between the 10pt side margins.
                mainTemplate.setTotalWidth(PageSize.A4.getWidth() - 50);
                mainTemplate.setLockedWidth(true);
                // All content goes into the document through this one add. Anything added to
                // mainTemplate after this line would not appear.
                document.add(mainTemplate);
                // The callback is queued before close() runs in finally. It fires on the main
                // thread after 2 s and reads the pdfFile field at that moment, so a second call
                // within that time reports the second file. With no callback set, nothing is
                // reported.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onPdfCreated(""+pdfFile.getPath());
                    }
                }, 2000); // 2000ms = 2 seconds
            } catch (DocumentException e) {
                // Layout failed; the document is still closed below
            } finally {
                // close() writes the remaining PDF structure and closes the output stream; a file
                // that is never closed is not a readable PDF.
                document.close();
            }
        } catch (Exception e) {
            // Any runtime failure ends the call silently: there is no callback and no error is
            // passed on, and the file keeps whatever was written before close().
            return;
        }
    }

    // Page events for the writer: sets up a small reusable template when the document opens and
    // draws the footer at the end of every page.
    public class PageEvents extends PdfPageEventHelper {

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            // Created once per document at 30×16pt so every page can place the same template
            // object.
            template = writer.getDirectContent().createTemplate(30, 16);
            try {
                templateImage = Image.getInstance(template);
                // The ARTIFACT role marks the template image as page decoration rather than
                // document content.
                templateImage.setRole(PdfName.ARTIFACT);
            } catch (DocumentException de) {
                // The override cannot declare the checked DocumentException, so it is wrapped in
                // iText's unchecked ExceptionConverter.
                throw new ExceptionConverter(de);
            }
        }
        @Override
        public void onCloseDocument(PdfWriter writer, Document document) { }

        /**
         * Called once for each finished page, including the last one before close().
         */
        @Override
        public void onEndPage(PdfWriter writer, Document document) {addPageFooter(writer); }
    }
}
