/*
 * Robolectric test of the product catalogue path from category to series to product grid. It also
 * holds two helpers that PricingTest reuses: tap clicks a view inside a RecyclerView row, and
 * sharedPdfText checks a share intent against a PDF file and returns its first page's text. The
 * test walks three screens by row taps and ends with a share tap that must write and share a PDF.
 */
package com.talvaza.crestfitnessapp.product_catelogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.product_catelogue.activity.ProductCatelog;
import com.talvaza.crestfitnessapp.product_catelogue.activity.SubCChildProduct;
import com.talvaza.crestfitnessapp.product_catelogue.activity.SubCatelogActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /** Taps the view with id target inside the list row at position pos. */
    public static void tap(Activity screen, int list, int pos, int target) {
        // Idling first lets the list bind its rows. findViewHolderForAdapterPosition returns null
        // for a row that is not laid out, and the call on it then throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = screen.findViewById(list);
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(target).performClick();
    }

    /** Waits for the share intent, checks it offers the PDF at path and returns its text. */
    public static String sharedPdfText(Activity screen, String path) throws Exception {
        // FileProvider caches its roots statically: drop those of an earlier test's folders.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // A one-element array lets the lambda hand back the intent it found, since a lambda can
        // capture only effectively final locals.
        Intent[] share = new Intent[1];
        // getNextStartedActivity consumes each intent, so an intent started earlier by the same
        // screen would be checked here instead of the share.
        Screens.waitFor(() -> (share[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, share[0].getAction());
        // path is relative to the app's external files root; the expected URI is built with the
        // FileProvider authority the share intent must carry.
        File pdf = new File(screen.getExternalFilesDir(""), path);
        Uri uri = FileProvider.getUriForFile(screen, "com.talvaza.crestfitnessapp.fileProvider", pdf);
        assertEquals(uri, share[0].getParcelableExtra(Intent.EXTRA_STREAM));
        // Only page 1 is read.
        return PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
    }

    @Test
    public void gridTapWritesAndSharesProductPdf() throws Exception {
        ProductCatelog categories = Robolectric.buildActivity(ProductCatelog.class).setup().get();
        tap(categories, R.id.categoryList, 3, R.id.rv_pPrice_child);
        SubCatelogActivity series = Screens.next(categories, SubCatelogActivity.class);
        tap(series, R.id.subCatelogRecycler, 1, R.id.rv_pPrice_child);
        SubCChildProduct grid = Screens.next(series, SubCChildProduct.class);
        tap(grid, R.id.productGrid, 2, R.id.tv_share);

        // The slash in the title TREADMILLS/BOX SERIES becomes an underscore in the file name,
        // where a slash would start a folder.
        String text = sharedPdfText(grid, "CrestFitness/Catelogue/TREADMILLS_BOX SERIES.pdf");
        assertTrue(text, text.contains("TREADMILLS/BOX SERIES"));
        assertTrue(text, text.contains("ALTRA SERIES"));
    }
}
