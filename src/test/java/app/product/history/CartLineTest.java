/*
 * Robolectric tests of StockAdapter cart lines. Each test builds an adapter over an empty list,
 * inserts product models through insertItem, and creates and binds one view holder on a throwaway
 * RecyclerView. It then types into the holder's inputs and checks both the holder's text views and
 * what ItemStorage returns for the activity. The activity is rebuilt before every test. The
 * adapter field is kept by line so that a test can rebind the same holder to another position.
 */
package app.product.history;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.item.pitem.PItemModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import storage.ItemStorage;

@RunWith(RobolectricTestRunner.class)
public class CartLineTest {
    /**
     * A plain AppCompatActivity built fresh for each test; it is the context for the adapter, the
     * RecyclerView and ItemStorage.
     */
    AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * The last adapter built by line, kept so that a test can bind the holder to another position.
     */
    StockAdapter adapter;

    /** A product with 4 in stock and the given selling price, as the cart stores it. */
    private static PItemModel product(String id, String price) {
        // The id is folded into the model code, code and name, so ids "5" and "6" give two
        // distinguishable products (model codes CF-AB005 and CF-AB006); the trailing list is
        // empty.
        return new PItemModel(id, "CF-AB00" + id, "AB" + id, "bench-ab1.jpg", "Adjustable Bench AB-" + id, "7 back positions",
                "4", price, "1", "green", "0", "N/A", "01/01/2030", "0", "N/A", null, null, null, null, new ArrayList<>());
    }

    /** Cart lines of the products, stored and shown by a StockAdapter in the mode; the first is bound. */
    private StockAdapter.StockViewHolder line(String mode, PItemModel... products) {
        // The list starts empty so that it holds only what insertItem adds. The callback and the
        // (id, position, date) listener do nothing, so the tests observe only views and storage.
        adapter = new StockAdapter(activity, new ArrayList(), new ListCallback() {
            public void onLoadStarted() {
            }

            public void onLoadFinished() {
            }

            public void onLoadFailed() {
            }
        }, (id, position, date) -> { }, mode);
        // Inserting each product at index i keeps them in argument order, so position 0 is the
        // first product given.
        for (int i = 0; i < products.length; i++) {
            adapter.insertItem(products[i], i);
        }
        // onCreateViewHolder needs a parent; a RecyclerView with a LinearLayoutManager gives it
        // one without adding anything to the activity's layout.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        StockAdapter.StockViewHolder holder = adapter.onCreateViewHolder(list, 0);
        // Only position 0 is bound here; a test binds other positions itself.
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private StockAdapter.StockViewHolder line(String mode) {
        return line(mode, product("5", "9500"));
    }

    @Test
    public void savesTheRateAndQuantityTypedInALine() {
        // Typing quantity 3 and rate 9000 should be written to the stored line and give an amount
        // of 3 x 9000 = 27000, shown with a grouping comma.
        StockAdapter.StockViewHolder holder = line("0");
        holder.quantityInput.setText("3");
        holder.rateInput.setText("9000");
        PItemModel saved = new ItemStorage().getItems(activity).get(0);
        assertEquals("3", saved.getItemQty());
        assertEquals("9000", saved.getItemSPrice());
        assertEquals("27,000", holder.amountText.getText().toString());
    }

    @Test
    public void bookingModeRefusesMoreThanTheStock() {
        // In mode "1", a quantity of 6 exceeds the stock of 4, so a toast names the refused count
        // and the stored quantity is expected to read "0" instead of 6.
        StockAdapter.StockViewHolder holder = line("1");
        holder.quantityInput.setText("6");
        assertEquals("6 piece of item not available.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", new ItemStorage().getItems(activity).get(0).getItemQty());
    }

    @Test
    public void aPriceWithPaiseIsShownRounded() {
        // A stored price of 9500.75 should show as 9,501, rounded to the nearest whole and
        // grouped.
        StockAdapter.StockViewHolder holder = line("0", product("5", "9500.75"));
        assertEquals("9,501", holder.rateInput.getText().toString());
    }

    @Test
    public void aRowBoundAgainEditsOnlyItsNewLine() {
        StockAdapter.StockViewHolder holder = line("0", product("5", "9500"), product("6", "4000"));
        // Rebinding the same holder to position 1 must move its input handling to the second line.
        // Typing 2 then changes only that line, and the first stays at quantity 1 and price 9500.
        adapter.onBindViewHolder(holder, 1);
        holder.quantityInput.setText("2");
        List<PItemModel> cart = new ItemStorage().getItems(activity);
        assertEquals("1 9500 2 4000", cart.get(0).getItemQty() + " " + cart.get(0).getItemSPrice() + " "
                + cart.get(1).getItemQty() + " " + cart.get(1).getItemSPrice());
    }
}
