/*
 * Robolectric tests of the VBill screen for bill 101, run against the backend set up by
 * Screens.backend. Each test starts VBill with a billId extra and uses nextPdf to wait for the PDF
 * it writes, then reads that PDF's text with iText. Expected values are fetched from the same
 * backend through get, so the PDF is compared with the header and lines it is built from. Other
 * tests change the bill before opening it, switch layout options in the options sheet, or share
 * the PDF. For the call-log test, the Calls provider supplies a single entry.
 */
package com.talvaza.crestfitnessapp.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.suke.widget.SwitchButton;
import com.talvaza.crestfitnessapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class VBillTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.session(RuntimeEnvironment.getApplication(), "1");
    }

    /**
     * Reads a JSON array from the backend. The \A delimiter makes Scanner return the whole
     * response as one token; an empty body would make next() throw.
     */
    private static JSONArray get(String query) throws Exception {
        try (InputStream in = new URL("https://shop.example/api/" + query).openStream()) {
            return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Waits for the next PDF: the builder reports it 2 s after writing it. */
    private static String nextPdf(VBill bill) throws Exception {
        // Clearing filePath first means the wait succeeds only for a PDF reported after this call,
        // not one left from an earlier build.
        bill.filePath = "";
        Screens.waitFor(() -> {
            // Each poll moves the main-looper clock ahead by 500 ms so the delayed report of the
            // written file can fire; polling alone would not advance that clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !bill.filePath.isEmpty();
        });
        PdfReader reader = new PdfReader(bill.filePath);
        StringBuilder text = new StringBuilder();
        // iText numbers pages from 1, so the loop runs up to and including getNumberOfPages.
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, i)).append('\n');
        }
        reader.close();
        // Whitespace and commas are removed so that grouped amounts and text split across lines
        // still match, whatever line breaks and grouping the PDF uses.
        return text.toString().replaceAll("[\\s,]", "");
    }

    private static boolean holds(String text, String value) {
        // The expected value is stripped the same way, so both sides are compared in one form.
        return text.contains(value.replaceAll("[\\s,]", ""));
    }

    @Test
    public void viewBuildsThePdfFromTheBillShowsItAndSharesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VBill.class).putExtra("billId", "101");
        VBill bill = Robolectric.buildActivity(VBill.class, intent).setup().get();
        String text = nextPdf(bill);

        JSONObject header = get("manage_bill.php?id=101&org_id=").getJSONObject(0);
        // The client name is compared in upper case.
        assertTrue(holds(text, header.getString("cli_name").toUpperCase()));
        JSONArray lines = get("bill_product.php?quo_id=101&org_id=");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            assertTrue(holds(text, line.getString("quo_p_name")));
            assertTrue(holds(text, line.getString("quo_p_quty")));
            assertTrue(holds(text, line.getString("quo_p_sell_price")));
        }
        // After stripping, the label and the total run together, so this passes only if the amount
        // directly follows the label.
        assertTrue(holds(text, "TOTAL AMOUNT INR " + header.getString("quo_total")));

        // The page count iText reads is the target the on-screen pdfView must reach, which shows
        // the same file was loaded into the view.
        int pages = new PdfReader(bill.filePath).getNumberOfPages();
        Screens.waitFor(() -> bill.pdfView.getPageCount() == pages);

        // Sharing runs through a dialog's share button to a chooser that wraps an ACTION_SEND
        // intent; its stream URI must end in the PDF file's name.
        bill.findViewById(R.id.sharePdfText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(bill).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(bill.pdfFile.getName(), stream.getLastPathSegment());
    }

    @Test
    public void aBillWithoutATaxTypeStillGetsItsPdf() throws Exception {
        // The bill's quo_tax_1 is emptied on the backend before VBill starts; the PDF must still
        // be built and carry the client name.
        HttpURLConnection post = (HttpURLConnection) new URL("https://billing.example/api/edit_bill.php").openConnection();
        post.setDoOutput(true);
        try (OutputStream body = post.getOutputStream()) {
            body.write("id=101&quo_tax_1=".getBytes("UTF-8"));
        }
        // The request is sent only when the response is requested, so the input stream is opened
        // and closed before VBill reads the bill.
        post.getInputStream().close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VBill.class).putExtra("billId", "101");
        VBill bill = Robolectric.buildActivity(VBill.class, intent).setup().get();
        assertTrue(holds(nextPdf(bill), "IRON TEMPLE GYM"));
    }

    @Test
    public void optionsRebuildThePdf() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VBill.class).putExtra("billId", "101");
        VBill bill = Robolectric.buildActivity(VBill.class, intent).setup().get();
        // Term&Conditions is the terms heading after nextPdf has stripped its spaces; it must be
        // there by default.
        assertTrue(nextPdf(bill).contains("Term&Conditions"));

        // Turning switchT off and dismissing the sheet must produce a new PDF without the terms
        // heading.
        shadowOf(bill).clickMenuItem(R.id.optionsItem);
        ((SwitchButton) bill.bottomSheet.findViewById(R.id.switchT)).toggle(false);
        bill.bottomSheet.dismiss();
        assertFalse(nextPdf(bill).contains("Term&Conditions"));
        // The path of this layout, kept to show that the price layout writes a different file.
        String fullLayout = bill.filePath;

        shadowOf(bill).clickMenuItem(R.id.optionsItem);
        // Choosing priceRadio must write the PDF under the folder named by the folderproforma
        // string, at a new path, with a Date:- field in its text.
        bill.bottomSheet.findViewById(R.id.priceRadio).performClick();
        bill.bottomSheet.dismiss();
        String text = nextPdf(bill);
        assertTrue(bill.filePath.contains("/" + bill.getString(R.string.folderproforma) + "/"));
        assertFalse(bill.filePath.equals(fullLayout));
        assertTrue(text.contains("Date:-"));
    }

    /** The device's call log, holding one call. */
    public static class Calls extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The logged number contains a space, which the share dialog is expected to drop.
            // Type, date and duration are given as strings, and the date is the current time.
            MatrixCursor calls = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
                    CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION});
            calls.addRow(new Object[]{"98220 55555", "Flex Arena", "" + CallLog.Calls.INCOMING_TYPE, "" + System.currentTimeMillis(), "65"});
            return calls;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aNumberPickedFromTheCallLogFillsTheShareDialog() throws Exception {
        // The provider is registered under CallLog.AUTHORITY and both call-log permissions are
        // granted before VBill starts, so its call-log button can read the log.
        Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VBill.class).putExtra("billId", "101");
        VBill bill = Robolectric.buildActivity(VBill.class, intent).setup().get();
        nextPdf(bill);

        bill.findViewById(R.id.sharePdfText).performClick();
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.callLogButton).performClick();
        // VBill creates the call-log list only after the button is pressed, so the test waits
        // until the field is set.
        Screens.waitFor(() -> bill.callLogRecycler != null);
        RecyclerView calls = bill.callLogRecycler;
        // Measuring and laying out the list gives it a size, so position 0 gets a bound view
        // holder to click.
        calls.measure(0, 0);
        calls.layout(0, 0, 1080, 2000);
        // Picking the logged call must fill numberEdit with the call's number without its space.
        calls.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemLayout).performClick();
        assertEquals("9822055555", ((EditText) share.findViewById(R.id.numberEdit)).getText().toString());
    }
}
