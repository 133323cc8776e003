/*
 * Robolectric tests of the EQuotation screen against the Screens backend. Setup signs in, starts
 * the screen and waits until it has loaded organisations and selectedProducts. Tests fill the cart
 * either through the screen's own pickers and swipes or directly with cart, which stores a chosen
 * product in ItemStorage; the tests then read ItemStorage back as the screen's cart. Private
 * fields of the client picker, the product popup and ItemTouchHelper are reached by reflection
 * with get, row forces a list row into existence, and stored reads saved quotations back from the
 * backend as JSON.
 */
package com.talvaza.crestfitnessapp.quotation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.bill.activity.VBill;
import com.talvaza.crestfitnessapp.item.pitem.PItemModel;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import edit.ItemEditActivity;
import storage.ItemStorage;
import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class EQuotationTest {
    EQuotation screen;

    @Before
    public void setUp() {
        Screens.backend();
        Screens.session(RuntimeEnvironment.getApplication(), "1");
        screen = Robolectric.buildActivity(EQuotation.class).setup().get();
        Screens.waitFor(() -> screen.orgList.size() > 0 && screen.selectedProducts.size() > 0);
    }

    /** A field of a helper object that its own package reaches directly. */
    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Exact specs of 1080 by 4000 px give the list room to lay out its rows; without measuring
        // and layout no holder is bound and the lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    static JSONArray stored(String endpoint) throws Exception {
        // Reads the whole response as one token, as VBillTest does, from this screen's quotation
        // endpoints.
        try (InputStream in = new URL("https://quotes-api.example/api/" + endpoint).openStream()) {
            return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** A product of the delivery date put straight into the cart with the given quantity. */
    void cart(int product, String qty, String price) {
        // The model from selectedProducts is changed in place before it is stored, so the screen's
        // own list also holds the new quantity and price.
        PItemModel line = screen.selectedProducts.get(product);
        line.setItemQty(qty);
        line.setItemSPrice(price);
        new ItemStorage().addItem(screen, line);
    }

    @Test
    public void composesAQuotationAndContinueSavesItOnTheServer() throws Exception {
        RecyclerView orgs = screen.orgRecycler;
        row(orgs, 0).itemView.findViewById(R.id.rb_select).performClick();
        assertEquals("Crest Fitness Supplies", screen.companyNameText.getText().toString());

        // A new customer: the mobile is verified first, then the details are added.
        screen.addClientText.performClick();
        Object customers = screen.clientPicker;
        ((EditText) get(customers, "mobileInput")).setText("9811100000");
        View submit = get(customers, "submitButton");
        // The first submit verifies the mobile number; for a new number the picker shows
        // verifiedDetailsLayout, and the same button then adds the customer.
        submit.performClick();
        // getQuietly is used because get declares checked exceptions.
        Screens.waitFor(() -> ((View) getQuietly(customers, "verifiedDetailsLayout")).getVisibility() == View.VISIBLE
                && submit.getVisibility() == View.VISIBLE);
        // The form is taken as the parent of nameInput so that the city field is found next to it.
        View form = (View) ((View) get(customers, "nameInput")).getParent();
        ((EditText) form.findViewById(R.id.nameInput)).setText("Core Strength Gym");
        ((EditText) form.findViewById(R.id.cityInput)).setText("Pune");
        submit.performClick();
        Screens.waitFor(() -> screen.clientPhoneEdit.getText().toString().equals("9811100000"));
        assertEquals("Core Strength Gym", screen.clientNameEdit.getText().toString());

        // Two products of the delivery date from the product popup: the treadmill and the bench.
        screen.searchButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the popup shows 100 ms later
        Object picker = screen.productSearchPopup;
        RecyclerView products = get(picker, "productList");
        // Positions 0 and 4 are the treadmill and the bench; a quantity tap followed by plus adds
        // one of each.
        for (int position : new int[]{0, 4}) {
            View product = row(products, position).itemView;
            product.findViewById(R.id.tv_quantity).performClick();
            product.findViewById(R.id.btn_plus).performClick();
        }
        ((PopupWindow) get(picker, "popup")).dismiss();
        // After the popup is dismissed, the test waits until the line list shows both chosen
        // products.
        Screens.waitFor(() -> screen.itemAdapter.getItemCount() == 2);

        // A new quantity on the bench in its line, a new rate on the treadmill in the line editor.
        ((EditText) row(screen.itemRecycler, 1).itemView.findViewById(R.id.quantityInput)).setText("3");
        // ItemTouchHelper is attached as the list's first item decoration; its private callback is
        // fetched so swipes can be fired without touch events.
        ItemTouchHelper swipes = (ItemTouchHelper) screen.itemRecycler.getItemDecorationAt(0);
        ItemTouchHelper.Callback callback = get(swipes, "mCallback");
        callback.onSwiped(row(screen.itemRecycler, 0), ItemTouchHelper.RIGHT);
        ItemEditActivity editor = Screens.next(screen, ItemEditActivity.class);
        ((EditText) editor.findViewById(R.id.editItemPrice)).setText("80000");
        editor.findViewById(R.id.editItemSave).performClick();
        shadowOf(screen).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // The bench is swiped away, then put back with UNDO.
        callback.onSwiped(row(screen.itemRecycler, 1), ItemTouchHelper.LEFT);
        assertEquals(1, new ItemStorage().getItems(screen).size());
        Screens.waitFor(() -> screen.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        screen.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(2, new ItemStorage().getItems(screen).size());

        screen.continueButton.performClick();
        // Continue saves the quotation on the backend and sets billIdValue, which is then used to
        // read it back.
        Screens.waitFor(() -> !screen.billIdValue.isEmpty());

        JSONObject bill = stored("manage_bill.php?id=" + screen.billIdValue + "&org_id=").getJSONObject(0);
        assertEquals("9811100000", bill.getString("cli_phone_no"));
        assertEquals("Crest Fitness Supplies", bill.getString("com_name"));
        // 80000 + 3 x 9500 = 108500; packing 2% = 2170; tax 18% of 110670 = 19920.6;
        // insurance 1% of 130590.6 = 1305.9; total 131896.5.
        assertEquals("131897", bill.getString("quo_total"));
        // The lines come back in cart order: the treadmill at the edited rate, then the bench at
        // quantity 3.
        JSONArray lines = stored("bill_product.php?quo_id=" + screen.billIdValue + "&org_id=");
        assertEquals(2, lines.length());
        assertEquals("1", lines.getJSONObject(0).getString("quo_p_quty"));
        assertEquals("80000", lines.getJSONObject(0).getString("quo_p_sell_price"));
        assertEquals("3", lines.getJSONObject(1).getString("quo_p_quty"));
        assertEquals("9500", lines.getJSONObject(1).getString("quo_p_sell_price"));

        // Save stores the quotation and opens it in VBill (a permission request may come first).
        screen.saveButton.performClick();
        Intent[] started = new Intent[1];
        // Started intents without a component, such as a permission request, are skipped until the
        // explicit intent for the next screen appears.
        Screens.waitFor(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                started[0] = next;
            }
            return started[0] != null;
        });
        Intent view = started[0];
        assertEquals(VBill.class.getName(), view.getComponent().getClassName());
        // The billId handed to VBill must name a saved quotation that carries the new customer's
        // phone.
        assertEquals("9811100000", stored("manage_bill.php?id=" + view.getStringExtra("billId") + "&org_id=")
                .getJSONObject(0).getString("cli_phone_no"));
    }

    /**
     * Wraps the checked exceptions of get in an AssertionError so that it can be called inside
     * lambdas such as a waitFor condition.
     */
    static Object getQuietly(Object owner, String name) {
        try {
            return get(owner, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void bookingMoreThanTheStockZeroesTheLineAndSavesNothing() {
        // toggle(false) switches the mode without animation, selecting booking mode as in the
        // other tests here.
        screen.modeSwitch.toggle(false);
        cart(3, "3", "45000"); // the rowing machine: 2 in stock
        screen.clientPhoneEdit.setText("9822011111");
        // Booking 3 with only 2 in stock must set the stored quantity to 0 and keep the requested
        // 3 as the last quantity. No bill id is set and no screen is started.
        screen.bookButton.performClick();
        Screens.waitFor(() -> "0".equals(new ItemStorage().getItems(screen).get(0).getItemQty()));
        assertEquals("3", new ItemStorage().getItems(screen).get(0).getItemLastQty());
        assertEquals("", screen.billIdValue);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void totalsFollowTheDiscountTaxPackingInsuranceAndTransportRules() {
        // Product 4 is put in at 10000 so that every assertTotals call below sees a subtotal of
        // 10,000.
        cart(4, "1", "10000");
        screen.discountExcludedRadio.performClick();
        screen.discountEdit.setText("10");
        // Transport is added after insurance and is not taxed: 9180 + 1652.4 + 108.3 + 500 =
        // 11440.7, shown as 11,441.
        screen.transportEdit.setText("500");
        // 10% off 10000 = 9000; packing 2% = 180; tax 18% of 9180 on top; insurance 1% of 10832.4.
        assertTotals("1,000", "180", "9,180", "1,652", "108", "11,441");
        // Decimal percentages are accepted; the total is 10531.5 + 105.3 + 500 = 11136.8, shown as
        // 11,137.
        screen.discountEdit.setText("12.5");
        // 12.5% off = 8750; packing 175; tax 1606.5; insurance 1% of 10531.5; transport 500.
        assertTotals("1,250", "175", "8,925", "1,607", "105", "11,137");
        screen.discountEdit.setText("10");

        // The 9180 now counts as tax-inclusive: tax is 9180 x 18 / 118 = 1400.3 and taxable is
        // 7779.7, shown as 7,780. The total is 9180 + 91.8 + 500 = 9771.8, shown as 9,772.
        screen.taxIncludedRadio.performClick();
        // Tax taken out of 9180: 1400.3; insurance 1% of 9180.
        assertTotals("1,000", "180", "7,780", "1,400", "92", "9,772");

        // With tax still included, 10000 - 10 = 9990 splits into 9990 / 1.18 = 8466.1 taxable and
        // 1523.9 tax; adding transport 500 gives 10,490.
        screen.discountIncludedRadio.performClick();
        screen.packingCheck.setChecked(false);
        screen.insuranceCheck.setChecked(false);
        // A flat 10 off; no packing, no insurance.
        assertTotals("10", "0", "8,466", "1,524", "0", "10,490");

        // A flat discount above the total is refused and the field goes back to 0.
        screen.discountEdit.setText("9999999");
        // With the discount reset to 0, 10000 splits into 8474.6 taxable and 1525.4 tax, and
        // adding transport 500 gives 10,500.
        assertEquals("Discount Amount can't be more than total", ShadowToast.getTextOfLatestToast());
        assertEquals("0", screen.discountEdit.getText().toString());
        assertTotals("0", "0", "8,475", "1,525", "0", "10,500");
    }

    @Test
    public void undoAfterASwipeKeepsTheStoreInTheOrderOfTheScreen() throws Exception {
        cart(0, "1", "65000"); // the treadmill
        cart(4, "1", "9500");  // the bench
        cart(11, "1", "2600"); // the kettlebell
        screen.modeSwitch.toggle(false); // booking mode merges the stored lines and shows them
        // Waiting for three lines and for the refresh to end lets booking mode finish its merge
        // before any swipe.
        Screens.waitFor(() -> screen.itemAdapter.getItemCount() == 3 && !screen.refreshLayout.isRefreshing());
        ItemTouchHelper.Callback callback = get(screen.itemRecycler.getItemDecorationAt(0), "mCallback");

        callback.onSwiped(row(screen.itemRecycler, 1), ItemTouchHelper.LEFT);
        Screens.waitFor(() -> screen.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        screen.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        callback.onSwiped(row(screen.itemRecycler, 2), ItemTouchHelper.LEFT);

        assertEquals("1 5 ", ids(screen.itemAdapter.items));
        assertEquals(ids(screen.itemAdapter.items), ids(new ItemStorage().getItems(screen)));
    }

    @Test
    public void bookingModeMergesTheCopiesOfAProductIntoOneLine() {
        // Three copies of product 4, each at quantity 1, must merge into one stored line of
        // quantity 3.
        for (int i = 0; i < 3; i++) {
            cart(4, "1", "9500"); // the bench
        }
        screen.modeSwitch.toggle(false);
        Screens.waitFor(() -> screen.itemAdapter.getItemCount() == 1 && !screen.refreshLayout.isRefreshing());
        assertEquals("3", new ItemStorage().getItems(screen).get(0).getItemQty());
    }

    /** The product ids of the lines, in their order. */
    static String ids(java.util.List<?> lines) {
        // Each id is followed by a space, so two lines with ids 1 and 5 give "1 5 ".
        StringBuilder ids = new StringBuilder();
        for (Object line : lines) {
            ids.append(((PItemModel) line).getItemId()).append(' ');
        }
        return ids.toString();
    }

    /**
     * Every call expects a subtotal of 10,000, so the cart must hold only lines worth 10000 in
     * all.
     */
    void assertTotals(String discount, String packing, String taxable, String tax, String insurance, String total) {
        assertEquals("10,000", text(screen.subtotalText));
        assertEquals(discount, text(screen.discountText));
        assertEquals(packing, text(screen.packingText));
        assertEquals(taxable, text(screen.taxableAmountText));
        assertEquals(tax, text(screen.taxText));
        assertEquals(insurance, text(screen.insuranceAmountText));
        assertEquals(total, text(screen.grandTotalText));
    }

    static String text(TextView view) {
        return view.getText().toString();
    }
}
