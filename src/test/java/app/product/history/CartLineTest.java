package app.product.history;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.item.pitem.PItemModel;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import storage.ItemStorage;

@RunWith(RobolectricTestRunner.class)
public class CartLineTest {
    AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** One cart line of a product with 4 in stock, stored and shown by a StockAdapter in the mode. */
    private StockAdapter.StockViewHolder line(String mode) {
        StockAdapter adapter = new StockAdapter(activity, new ArrayList(), new ListCallback() {
            public void onLoadStarted() {
            }

            public void onLoadFinished() {
            }

            public void onLoadFailed() {
            }
        }, (id, position, date) -> { }, mode);
        adapter.insertItem(new PItemModel("5", "CF-AB001", "AB1", "bench-ab1.jpg", "Adjustable Bench AB-1", "7 back positions",
                "4", "9500", "1", "green", "0", "N/A", "01/01/2030", "0", "N/A", null, null, null, null, new ArrayList<>()), 0);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        StockAdapter.StockViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void savesTheRateAndQuantityTypedInALine() {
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
        StockAdapter.StockViewHolder holder = line("1");
        holder.quantityInput.setText("6");
        assertEquals("6 piece of item not available.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", new ItemStorage().getItems(activity).get(0).getItemQty());
    }
}
