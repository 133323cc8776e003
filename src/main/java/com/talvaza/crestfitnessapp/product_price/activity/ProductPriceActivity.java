/*
 * Shows the top-level product categories. When one is tapped, it stores that category's name as
 * the shared header and opens CProductActivity. The stored "header" value is what CProductActivity
 * and SubCatelogActivity read for their action bar titles.
 */
package com.talvaza.crestfitnessapp.product_price.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.product_price.adapter.PPriceChildAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ids.LayoutIds;
import app.ids.WidgetIds;

public class ProductPriceActivity extends AppCompatActivity {
    /**
     * The activity itself, set at the start of onCreate before the adapter, layout manager and
     * click intent use it.
     */
    private Context context;
    private final List<String> categoryNames = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityProductPrice);
        context = ProductPriceActivity.this;

        RecyclerView recyclerView = findViewById(WidgetIds.productRecycler);

        Objects.requireNonNull(getSupportActionBar()).setTitle("Product Price");

        // Four categories; a tap at position 3 stores and sends "TREADMILLS".
        categoryNames.clear();
        categoryNames.add("BENCHES & RACKS");
        categoryNames.add("STRENGTH - PLATE LOADED");
        categoryNames.add("STRENGTH - SELECTORISED");
        categoryNames.add("TREADMILLS");

        PPriceChildAdapter adapter = new PPriceChildAdapter(context, categoryNames);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        //List click listener
        adapter.setOnItemClickListener(position -> {

            // Store the selected category as header for the next screen
            SharedPreferences sharedPreferences = getSharedPreferences("HeaderName", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("header",categoryNames.get(position));
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next screen reads the new header.
            editor.apply();

            String selectedCategory = categoryNames.get(position);  // Get the selected category
            Intent intent = new Intent(context, CProductActivity.class);
            // The name also travels as the "childPrice" extra, alongside the stored header.
            intent.putExtra("childPrice", selectedCategory);  // Pass selected category
            startActivity(intent);
        });
    }


}
