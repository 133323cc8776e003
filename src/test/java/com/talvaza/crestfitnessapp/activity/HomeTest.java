/*
 * Robolectric tests of the HomeActivity dashboard. tap finds a tile in the home RecyclerView by
 * its title text, clicks its card, and returns the class name of the next activity Robolectric
 * recorded as started, or null if none was. The tests check which screens the tiles open, the
 * ten-digit rule of the phone dialog behind the Customer Details tile, and the short forms
 * produced by DashboardAdapter.formatCount.
 */
package com.talvaza.crestfitnessapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.customerdetails.activity.CustomerDetailsActivity;
import com.talvaza.crestfitnessapp.product_catelogue.activity.ProductCatelog;
import com.talvaza.crestfitnessapp.product_price.activity.ProductPriceActivity;
import com.talvaza.crestfitnessapp.quotation.activity.MQuotationl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dashboard.DashboardAdapter;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling the main looper runs posted work so that the dashboard tiles exist as list
        // children before tap scans them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String tap(String title) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Only children the list has laid out are scanned, so a tile that is not among them is
        // reported as missing through the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View tile = list.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.itemTitle)).getText().toString().equals(title)) {
                tile.findViewById(R.id.itemCard).performClick();
                // getNextStartedActivity consumes the recorded intent, so each tap reads only the
                // activity that its own click started.
                Intent next = shadowOf(home).getNextStartedActivity();
                return next == null ? null : next.getComponent().getClassName();
            }
        }
        throw new AssertionError("no tile " + title);
    }

    @Test
    public void tilesOpenTheirScreens() {
        assertEquals(ProductCatelog.class.getName(), tap("Product Catalogue"));
        assertEquals(ProductPriceActivity.class.getName(), tap("Product Pricing"));
        assertEquals(MQuotationl.class.getName(), tap("Quotation"));
        // Tapping Quotation is also expected to write "Quotation" under the key "quotation" in the
        // "Quotation" preferences.
        assertEquals("Quotation", home.getSharedPreferences("Quotation", Context.MODE_PRIVATE).getString("quotation", ""));
    }

    @Test
    public void phoneDialogNeedsTenDigits() {
        // This tile opens a dialog instead of an activity, so the value tap returns is ignored.
        tap("Customer Details");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.phoneNumberInput);
        // Nine digits are refused with a toast and the dialog stays open; the ten-digit number
        // that follows starts CustomerDetailsActivity with the number in the "Number" extra.
        number.setText("982201111");
        dialog.findViewById(R.id.nextButton).performClick();
        assertEquals("Invalid Phone Number", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        number.setText("9822011111");
        dialog.findViewById(R.id.nextButton).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9822011111", next.getStringExtra("Number"));
    }

    @Test
    public void formatCountShortens() {
        // Values below 1000 stay whole. Larger ones keep one decimal that is cut, not rounded
        // (1999 gives 1.9k), and a zero decimal is dropped (2000 gives 2k). Negatives keep their
        // sign. Long.MIN_VALUE, whose negation does not fit in a long, must still give -9.2E.
        assertEquals("999", DashboardAdapter.formatCount(999));
        assertEquals("1.9k", DashboardAdapter.formatCount(1999));
        assertEquals("2k", DashboardAdapter.formatCount(2000));
        assertEquals("15k", DashboardAdapter.formatCount(15000));
        assertEquals("-1.2M", DashboardAdapter.formatCount(-1234567));
        assertEquals("-9.2E", DashboardAdapter.formatCount(Long.MIN_VALUE));
    }
}
