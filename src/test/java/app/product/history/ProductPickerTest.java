/*
 * Robolectric tests of ProductSearchPopup against the backend prepared by Screens.backend. Setup
 * signs in through Screens.session, clears the "pidata" shared preferences and builds the popup
 * with a do-nothing ListCallback. Each test opens the picker for today, types a keyword, waits
 * until the popup's result list fills, then creates and binds the first result row by hand and
 * clicks its quantity controls. stored reads back what those clicks put into ItemStorage.
 */
package app.product.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.crestfitnessapp.item.pitem.PItemModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import storage.ItemStorage;
import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class ProductPickerTest {
    AppCompatActivity activity;
    ProductSearchPopup picker;
    ProductHistoryAdapter.ProductViewHolder row;

    @Before
    public void setUp() {
        Screens.backend();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Screens.session(activity, "1");
        activity.getSharedPreferences("pidata", 0).edit().clear().commit();
        picker = new ProductSearchPopup(activity, new ListCallback() {
            public void onLoadStarted() {
            }

            public void onLoadFinished() {
            }

            public void onLoadFailed() {
            }
        });
    }

    /** Opens the picker for today in the given mode and searches the stand-in's products for keyword. */
    private void search(String mode, String keyword) {
        // One Date is formatted twice, as yyyy-MM-dd and dd/MM/yyyy, so both arguments name the
        // same day even when the test runs across midnight.
        Date today = new Date();
        picker.showPopup(new Button(activity), new SimpleDateFormat("yyyy-MM-dd").format(today), new ArrayList(),
                new SimpleDateFormat("dd/MM/yyyy").format(today), mode);
        picker.searchInput.setText(keyword);
        // Results arrive asynchronously; waiting on searchItems keeps the row from being bound
        // before any result exists.
        Screens.waitFor(() -> picker.searchItems.size() > 0);
        // The row is created and bound directly, without layout, so its views are live and can be
        // clicked.
        row = (ProductHistoryAdapter.ProductViewHolder) picker.searchAdapter.onCreateViewHolder(picker.searchResultList, 0);
        picker.searchAdapter.onBindViewHolder(row, 0);
    }

    private String stored() {
        List<PItemModel> cart = new ItemStorage().getItems(activity);
        // Returning "none" for an empty cart keeps it distinct from any stored quantity, including
        // "0".
        return cart.isEmpty() ? "none" : cart.get(0).getItemQty();
    }

    @Test
    public void addsAProductOfTheDateToTheCart() {
        search("0", "Rowing");
        assertEquals("Air Rowing Machine R-10", row.nameText.getText().toString());
        // One click on quantityText and then one on quantityRow are expected to store quantity 1
        // for the searched product's model code.
        row.quantityText.performClick();
        row.quantityRow.performClick();
        assertEquals("1", stored());
        assertEquals("CF-RW010", new ItemStorage().getItems(activity).get(0).getItemModel());
    }

    @Test
    public void bookingModeCapsTheQuantityAtTheStock() {
        // In booking mode, three row clicks and a long click would ask for more than the stock.
        // The shown and stored quantity must stop at 2, and one minus click then lowers the stored
        // quantity to 1.
        search("1", "Rowing");
        row.quantityText.performClick();
        row.quantityRow.performClick();
        row.quantityRow.performClick();
        row.quantityRow.performClick();
        row.quantityRow.performLongClick();
        assertEquals("2", row.quantityText.getText().toString());
        assertEquals("2", stored());
        row.minusButton.performClick();
        assertEquals("1", stored());
    }
}
