package com.talvaza.crestfitnessapp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.crestfitnessapp.R;

import java.util.Arrays;

import app.dashboard.DashboardAdapter;
import app.dashboard.DashboardItem;

/**
 * Home: the dashboard tiles. No endpoint gives figures, so every value is "NA".
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DashboardAdapter(this, Arrays.asList(
                new DashboardItem("Product Catalogue", "NA", R.drawable.tile_catalogue),
                new DashboardItem("Product Pricing", "NA", R.drawable.tile_pricing),
                new DashboardItem("Customer Details", "NA", R.drawable.tile_customer),
                new DashboardItem("Quotation", "NA", R.drawable.tile_quotation))));
    }
}
