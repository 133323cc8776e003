package com.talvaza.crestfitnessapp.quotation.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.WidgetIds;

import com.talvaza.crestfitnessapp.bill.activity.VBill;
import com.talvaza.crestfitnessapp.quotation.editquotation.EBill;
import com.talvaza.crestfitnessapp.quotation.model.BillItem;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class MQuotationlTest {

    @Before
    public void setUp() {
        // The reset must come first, so that each test starts from the same seed bills: 104 and
        // 101 unbooked, 102 in "all" only, and 103 deleted.
        Screens.backend();
        Screens.session(RuntimeEnvironment.getApplication(), "1");
    }

    private static MQuotationl open() {
        // setup() runs the activity through create, start and resume, which begins the first load;
        // settle then waits for that load to finish.
        MQuotationl activity = Robolectric.buildActivity(MQuotationl.class).setup().get();
        settle(activity);
        return activity;
    }

    /** Waits for the request that the last refresh or search started. */
    private static void settle(MQuotationl activity) {
        // Running queued main-thread work first lets a refresh that was only posted actually
        // start, so the wait below does not pass before the request is under way.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.waitFor(() -> !activity.swipeRefresh.isRefreshing());
    }

    /**
     * Each row is cast to BillItem, so a row of any other type fails with ClassCastException. The
     * result keeps list order, because the tests compare orders.
     */
    private static List<String> ids(List<?> rows) {
        List<String> ids = new ArrayList<>();
        for (Object row : rows) {
            ids.add(((BillItem) row).getBillId());
        }
        return ids;
    }

    /** Lays the list out and taps the given part of the row at position. */
    private static void tap(MQuotationl activity, int position, int part) {
        RecyclerView list = activity.billRecycler;
        // Row view holders exist only after measure and layout; the 480x800 size leaves rows 0 and
        // 1 on screen, and findViewHolderForAdapterPosition would return null for a row that is
        // not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(part).performClick();
    }

    /** Taps the given part of the row at position, then Yes in its dialog. */
    private static void confirm(MQuotationl activity, int position, int part) {
        // The tapped action must open an AlertDialog, or the cast and button lookup that follow
        // fail.
        tap(activity, position, part);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void filtersShowWhatTheServerHoldsForEach() {
        MQuotationl activity = open();
        // The default filter shows only unbooked bills, newest first. "All" adds 102 but still
        // leaves out the deleted 103, and "Deleted" shows 103 alone.
        assertEquals(Arrays.asList("104", "101"), ids(activity.billList));
        activity.radioAll.performClick();
        settle(activity);
        assertEquals(Arrays.asList("104", "102", "101"), ids(activity.billList));
        activity.radioDeleted.performClick();
        settle(activity);
        assertEquals(Arrays.asList("103"), ids(activity.billList));
    }

    @Test
    public void searchShowsOnlyMatches() {
        MQuotationl activity = open();
        // The wait on "searchPI" in "pidata" shows that the activity has taken in the typed text;
        // only then is there a search request for settle to wait on.
        activity.searchEdit.setText("temple");
        Screens.waitFor(() -> activity.getSharedPreferences("pidata", 0).getString("searchPI", "").equals("temple"));
        settle(activity);
        assertEquals(Arrays.asList("101"), ids(activity.searchResults));
        // Search fills searchResults, not billList, and the search adapter must show exactly those
        // rows.
        assertEquals(activity.searchResults.size(), activity.searchRecycler.getAdapter().getItemCount());
    }

    /** Opens the list with 49 more unbooked bills, a full first page, and scrolls to its end. */
    private static MQuotationl openAtTheEndOfAFullPage() throws Exception {
        // 49 new bills plus the two seeded unbooked ones make 51. The first page holds 50, so the
        // oldest, 101, is left for page two.
        for (int i = 0; i < 49; i++) {
            HttpURLConnection post = (HttpURLConnection) new URL("https://billing.example/api/add_bill.php").openConnection();
            post.setDoOutput(true);
            try (OutputStream body = post.getOutputStream()) {
                body.write(("status=unbook&u_id=1&cli_name=Bulk" + i + "&quo_date=2024-01-01&quo_delivery_date=2024-01-02&prodDetails=&org_id=").getBytes("UTF-8"));
            }
            post.getInputStream().close();
        }
        MQuotationl activity = open();
        assertEquals(50, activity.billList.size());
        // scrollToPosition takes effect only at the next layout, so the list is measured and laid
        // out again to put row 49 on screen.
        activity.billRecycler.scrollToPosition(49);
        activity.billRecycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.billRecycler.layout(0, 0, 480, 800);
        return activity;
    }

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() throws Exception {
        MQuotationl activity = openAtTheEndOfAFullPage();
        // Advances the looper clock so that delayed work queued by the scroll runs. The wait then
        // expects exactly one more row, 51 in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.waitFor(() -> activity.billList.size() == 51);
        assertEquals("101", ((BillItem) activity.billList.get(50)).getBillId());
    }

    @Test
    public void aFilterChosenWhileTheNextPageWaitsKeepsItsOwnList() throws Exception {
        MQuotationl activity = openAtTheEndOfAFullPage();
        // Under "All" the 49 bulk bills plus 104, 102 and 101 make 52, so the first page is 50. A
        // list still at 50 after the delay shows that the unbooked page that was pending was not
        // appended to it.
        activity.radioAll.performClick();
        settle(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle(activity);
        assertEquals(50, activity.billList.size());
    }

    @Test
    public void viewAndEditOpenTheRowsBill() {
        MQuotationl activity = open();
        // Row 0 is 104 and row 1 is 101. Each tap must start the matching screen with that row's
        // id in the "billId" extra.
        tap(activity, 0, WidgetIds.viewLayout);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(VBill.class.getName(), view.getComponent().getClassName());
        assertEquals("104", view.getStringExtra("billId"));
        tap(activity, 1, WidgetIds.editLayout);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EBill.class.getName(), edit.getComponent().getClassName());
        assertEquals("101", edit.getStringExtra("billId"));
    }

    @Test
    public void deleteMovesTheBillToDeleted() {
        MQuotationl activity = open();
        // Deleting row 0 (104) leaves 101 unbooked; the deleted list then holds 104 ahead of 103.
        confirm(activity, 0, WidgetIds.deleteLayout);
        Screens.waitFor(() -> ids(activity.billList).equals(Arrays.asList("101")));
        activity.radioDeleted.performClick();
        settle(activity);
        assertEquals(Arrays.asList("104", "103"), ids(activity.billList));
    }

    @Test
    public void bookTakesTheBillOffTheUnbookList() {
        MQuotationl activity = open();
        // Booking row 0 (104) removes it from the unbooked list, but "All" still shows it.
        confirm(activity, 0, WidgetIds.bookLayout);
        Screens.waitFor(() -> ids(activity.billList).equals(Arrays.asList("101")));
        activity.radioAll.performClick();
        settle(activity);
        assertEquals(Arrays.asList("104", "102", "101"), ids(activity.billList));
    }

    @Test
    public void duplicateAddsACopyToTheList() throws Exception {
        MQuotationl activity = open();
        // Duplicating row 1 (101) adds a new bill, 105, at the top of the unbooked list.
        confirm(activity, 1, WidgetIds.duplicateLayout);
        Screens.waitFor(() -> ids(activity.billList).equals(Arrays.asList("105", "104", "101")));
        // The copy holds bill 101's lines: product 1 x 1 and product 5 x 2.
        JSONArray lines = new JSONArray(new String(new URL("https://billing.example/api/bill_product.php?quo_id=105&org_id=")
                .openStream().readAllBytes(), "UTF-8"));
        List<String> copied = new ArrayList<>();
        for (int i = 0; i < lines.length(); i++) {
            // Each line becomes "product x quantity", so both the product ids and the quantities
            // must match the source bill.
            copied.add(lines.getJSONObject(i).getString("quo_p_id") + "x" + lines.getJSONObject(i).getString("quo_p_quty"));
        }
        assertEquals(Arrays.asList("1x1", "5x2"), copied);
    }
}
