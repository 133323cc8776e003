package com.talvaza.crestfitnessapp.quotation.editquotation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import support.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EBillShotTmpTest {
    @Test
    public void shot() throws Exception {
        Screens.backend();
        Screens.session(RuntimeEnvironment.getApplication(), "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EBill.class).putExtra("billId", "101");
        EBill bill = Robolectric.buildActivity(EBill.class, intent).setup().get();
        Screens.waitFor(() -> bill.itemAdapter.getItemCount() > 0 && !bill.refreshLayout.isRefreshing());
        View root = bill.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 3000);
        Bitmap b = Bitmap.createBitmap(1080, 3000, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/editbill-shot.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        bill.onBackPressed();
        View d = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 800, 600);
        Bitmap b2 = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b2));
        try (FileOutputStream out = new FileOutputStream("/tmp/editbill-dialog.png")) { b2.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
}
