package com.talvaza.crestfitnessapp.quotation.editquotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.bill.activity.VBill;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class EBillTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.session(RuntimeEnvironment.getApplication(), "1");
    }

    private EBill open(String billId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EBill.class).putExtra("billId", billId);
        EBill bill = Robolectric.buildActivity(EBill.class, intent).setup().get();
        // Both conditions are needed: rows can appear while a refresh is still running.
        Screens.waitFor(() -> bill.itemAdapter.getItemCount() > 0 && !bill.refreshLayout.isRefreshing());
        // drops the camera permission request made on create
        while (shadowOf(bill).getNextStartedActivity() != null) ;
        return bill;
    }

    @Test
    public void unbookedBillShowsItsDataAndPreviewSavesTheEditedQty() throws Exception {
        EBill bill = open("101");
        assertEquals("Iron Temple Gym", ((EditText) bill.findViewById(R.id.clientName)).getText().toString());
        assertEquals(2, bill.itemAdapter.getItemCount());
        // 1 x 85000 + 2 x 9500, with 18% tax added
        assertEquals("122,720", ((TextView) bill.findViewById(R.id.total)).getText().toString());
        // The list of an unbooked bill carries an item decoration, while a booked bill's list
        // carries none (see the booked test).
        assertTrue(bill.itemRecycler.getItemDecorationCount() > 0);

        // a tap on the first line adds one to its quantity
        RecyclerView list = bill.itemRecycler;
        // measure(0, 0) measures unconstrained, and the 1080x4000 layout then creates the holder
        // for row 0 so that its label can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_label).performClick();
        // With quantity 2: 2 x 85000 + 2 x 9500 = 189000, and 189000 x 1.18 = 223020.
        assertEquals("223,020", ((TextView) bill.findViewById(R.id.total)).getText().toString());

        bill.findViewById(R.id.previewButton).performClick();
        // Preview saves first and starts VBill only afterwards, so the wait covers the save
        // request.
        Screens.waitFor(() -> shadowOf(bill).peekNextStartedActivity() != null);
        Intent next = shadowOf(bill).getNextStartedActivity();
        assertEquals(VBill.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("billId"));

        JSONArray lines = get("bill_product.php?quo_id=101&org_id=");
        assertEquals("1", lines.getJSONObject(0).getString("quo_p_id"));
        // The saved first line keeps product 1, now with the edited quantity 2.
        assertEquals("2", lines.getJSONObject(0).getString("quo_p_quty"));
        // the company's phone and mobile go back under the names they were read from
        assertEquals("020-5550100", get("manage_bill.php?id=101&org_id=").getJSONObject(0).getString("com_phn_no"));
    }

    private static JSONArray get(String query) throws Exception {
        try (InputStream in = new URL("https://app-backend.example/api/" + query).openStream()) {
            // The delimiter "\\A" matches only at the start of input, so next() returns the whole
            // response body as one token.
            return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void aDecimalDiscountKeepsItsPointAndOneAboveTheTotalIsRefused() {
        EBill bill = open("101");
        TextView total = bill.findViewById(R.id.total);
        // With discountExcludedRadio selected, the value is taken as a percentage of the pre-tax
        // sum, as the expected total shows: 101400 x 1.18 = 119652.
        bill.discountExcludedRadio.performClick();
        bill.discountEdit.setText("2.5");
        // 2.5% off 104000 = 101400, with 18% tax added
        assertEquals("119,652", total.getText().toString());

        bill.discountIncludedRadio.performClick();
        // With discountIncludedRadio selected, 9999999 exceeds the total. The entry is refused
        // with a toast, the field is reset to "0", and the total returns to the undiscounted
        // 122,720.
        bill.discountEdit.setText("9999999");
        assertEquals("Discount Amount can't be more than total", ShadowToast.getTextOfLatestToast());
        assertEquals("0", bill.discountEdit.getText().toString());
        assertEquals("122,720", total.getText().toString());
    }

    @Test
    public void bookedBillOpensWithoutSwipeAndWithUpdateData() {
        EBill bill = open("102");
        Button save = bill.findViewById(R.id.saveButton);
        assertEquals("Update Data", save.getText().toString());
        assertFalse(bill.findViewById(R.id.previewButton).isEnabled());
        // A booked bill gets the "Update Data" label, a disabled preview button and no item
        // decoration.
        assertEquals(0, bill.itemRecycler.getItemDecorationCount());
    }

    @Test
    public void backWithItemsOffersPreviewDiscardCancel() {
        EBill bill = open("101");
        // Bill 101 has items, so back opens the custom save dialog instead of leaving.
        bill.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Would you like to save 101-1?", ((TextView) dialog.findViewById(R.id.headerTitle)).getText().toString());
        assertEquals("Preview", ((TextView) dialog.findViewById(R.id.dialogPreview)).getText().toString());
        assertEquals("Discard", ((TextView) dialog.findViewById(R.id.dialogDiscard)).getText().toString());
        // Cancel only closes the dialog; the activity must not be finishing.
        dialog.findViewById(R.id.dialogCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(bill.isFinishing());
    }
}
