/*
 * Lists four fixed equipment categories in a RecyclerView. When one is tapped, its text is saved
 * under the key header in the HeaderName preferences before SubCatelogActivity opens.
 * SubCChildProduct later reads that value to name its PDFs.
 */
package com.talvaza.crestfitnessapp.product_catelogue.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.product_catelogue.OnClickPosition;
import com.talvaza.crestfitnessapp.product_price.adapter.PPriceChildAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ids.LayoutIds;
import app.ids.WidgetIds;

public class ProductCatelog extends AppCompatActivity {

    private RecyclerView recyclerView;
    private PPriceChildAdapter adapter;
    /**
     * A raw list holding String category labels. The click handler casts each entry back to
     * String.
     */
    private List headerItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.productCatelog);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Product Catelog");

        recyclerView = findViewById(WidgetIds.categoryList);

        headerItems.add("BENCHES & RACKS");
        headerItems.add("STRENGTH - PLATE LOADED");
        headerItems.add("STRENGTH - SELECTORISED");
        headerItems.add("TREADMILLS");

        adapter = new PPriceChildAdapter(this,headerItems);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnClickPosition() {
            @Override
            public void onClickPosition(int position) {

                // apply writes to disk asynchronously, but the in-memory preferences change at
                // once, so the next screen reads the new value even while the disk write is
                // pending.
                SharedPreferences sharedPreferences =getSharedPreferences("HeaderName",MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putString("header", (String) headerItems.get(position));
                editor.apply();

                Intent intent = new Intent(ProductCatelog.this, SubCatelogActivity.class);
                startActivity(intent);
            }
        });
    }
}
