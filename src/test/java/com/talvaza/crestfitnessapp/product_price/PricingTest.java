/*
 * Robolectric test of the pricing path. It walks from a category to a series and picks the
 * offer-price button in the dialog that a series row opens. It checks a price row in the resulting
 * list, then shares the list as a PDF from the menu, reusing CatalogueTest's tap and
 * sharedPdfText.
 */
package com.talvaza.crestfitnessapp.product_price;

import static com.talvaza.crestfitnessapp.product_catelogue.CatalogueTest.sharedPdfText;
import static com.talvaza.crestfitnessapp.product_catelogue.CatalogueTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.product_price.activity.CProductActivity;
import com.talvaza.crestfitnessapp.product_price.activity.ProductPriceActivity;
import com.talvaza.crestfitnessapp.product_price.activity.SubChildPriceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class PricingTest {

    @Test
    public void priceTypeListsPricesAndMenuSharesPricePdf() throws Exception {
        ProductPriceActivity categories = Robolectric.buildActivity(ProductPriceActivity.class).setup().get();
        tap(categories, R.id.productRecycler, 0, R.id.rv_pPrice_child);
        CProductActivity series = Screens.next(categories, CProductActivity.class);
        tap(series, R.id.productRecycler, 2, R.id.rv_pPrice_child);
        // The series row opens a dialog instead of a screen; its offer-price button starts
        // SubChildPriceActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.offerPriceButton).performClick();
        SubChildPriceActivity prices = Screens.next(series, SubChildPriceActivity.class);
        // Idling lets the price list bind its rows before row 1 is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = prices.findViewById(R.id.h3);
        TextView price = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textFinal);
        // Row 1, the second row, shows its price behind the label of the chosen price type.
        assertEquals("Offer Price:1000", price.getText().toString());

        shadowOf(prices).clickMenuItem(R.id.b2);
        // As in the catalogue, the slash of the PDF title becomes an underscore in the file name.
        String text = sharedPdfText(prices, "CrestFitness/Price/BENCHES & RACKS_ALTRA SERIES.pdf");
        assertTrue(text, text.contains("BENCHES & RACKS/ALTRA SERIES"));
        assertTrue(text, text.contains("Barbell stand"));
    }
}
