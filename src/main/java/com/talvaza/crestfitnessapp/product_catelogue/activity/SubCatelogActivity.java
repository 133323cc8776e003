/*
 * Lists a fixed set of fitness equipment series under a title read from shared preferences, and
 * opens SubCChildProduct for the tapped series. The title is the category that
 * ProductPriceActivity stored under "header" in the "HeaderName" preferences. The tapped row's
 * position indexes seriesNames, and that name is sent as the "Header" extra.
 */
package com.talvaza.crestfitnessapp.product_catelogue.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.product_price.adapter.PPriceChildAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ids.LayoutIds;
import app.ids.WidgetIds;

public class SubCatelogActivity extends AppCompatActivity {
    public String headerName;

    private final List<String> seriesNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySubCatelog);
        SharedPreferences sharedPreferences = getSharedPreferences("HeaderName", MODE_PRIVATE);
        // Falls back to an empty title if no category has been stored yet.
        headerName = sharedPreferences.getString("header", "");

        // Show the stored header in the action bar
        getSupportActionBar().setTitle(headerName);

        RecyclerView recyclerView = findViewById(WidgetIds.subCatelogRecycler);

        seriesNames.add("BOLD SERIES");
        seriesNames.add("BOX SERIES");
        seriesNames.add("ALTRA SERIES");
        seriesNames.add("DELUXE SERIES");
        seriesNames.add("HAMMER SERIES");
        seriesNames.add("MANUAL JOGGERS");
        seriesNames.add("RAFALE SERIES");

        // The adapter is given seriesNames itself, so a click at position 2 resolves to "ALTRA
        // SERIES" in the click handler below.
        PPriceChildAdapter adapter = new PPriceChildAdapter(this, seriesNames);
        recyclerView.setAdapter(adapter);
        // A tapped series opens its product grid.
        adapter.setOnItemClickListener(position -> startActivity(new Intent(this, SubCChildProduct.class).putExtra("Header", seriesNames.get(position))));
    }

}
