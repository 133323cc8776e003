/*
 * Shows a list of equipment series, titled with the category stored by ProductPriceActivity, and
 * lets the user pick a price type for a series. Tapping a row opens a bottom sheet of five price
 * options, and each option's handler captures that row's position. Choosing an option opens
 * SubChildPriceActivity with the option's text as "subChildPrice" and the series name as "Header",
 * then closes the sheet.
 */
package com.talvaza.crestfitnessapp.product_price.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talvaza.crestfitnessapp.product_price.adapter.PPriceChildAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ids.LayoutIds;
import app.ids.WidgetIds;

public class CProductActivity extends AppCompatActivity {
    /**
     * Rows shown by the adapter; a click position indexes this list, so its order must match what
     * the adapter displays.
     */
    private final List<String> seriesList = new ArrayList<>();
    /**
     * Short label of the last price option tapped, written by each option handler.
     */
    private String priceType;

    /**
     * Builds a new sheet on every call; position must be a valid index into seriesList because
     * every handler looks it up when tapped.
     */
    private void showPriceSheet(int position) {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(LayoutIds.bottomSheetPrice);

        // Find RadioButtons inside the bottom sheet
        RadioButton agencyPriceButton = dialog.findViewById(WidgetIds.agencyPriceButton);
        RadioButton generalPriceButton = dialog.findViewById(WidgetIds.generalPriceButton);
        RadioButton dealerPriceButton = dialog.findViewById(WidgetIds.dealerPriceButton);
        RadioButton offerPriceButton = dialog.findViewById(WidgetIds.offerPriceButton);
        RadioButton mrpPriceButton = dialog.findViewById(WidgetIds.mrpPriceButton);

        // All five handlers follow the same steps: mark the button checked, set priceType, start
        // SubChildPriceActivity, then dismiss the sheet after starting it.
        agencyPriceButton.setOnClickListener(v -> {
            agencyPriceButton.setChecked(true);
            priceType = "Agency P.";

            Intent intent = new Intent(CProductActivity.this, SubChildPriceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The extra carries the button's text from the layout, not the priceType label set
            // above.
            intent.putExtra("subChildPrice", agencyPriceButton.getText().toString());
            intent.putExtra("Header", seriesList.get(position));  // Pass selected series name
            startActivity(intent);
            dialog.dismiss(); // Close the bottom sheet after clicking
        });

        generalPriceButton.setOnClickListener(v -> {
            generalPriceButton.setChecked(true);
            priceType = "General P.";

            Intent intent = new Intent(CProductActivity.this, SubChildPriceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("subChildPrice", generalPriceButton.getText().toString());
            intent.putExtra("Header", seriesList.get(position));// Pass selected series name
            startActivity(intent);
            dialog.dismiss(); // Close the bottom sheet after clicking
        });

        dealerPriceButton.setOnClickListener(v -> {
            dealerPriceButton.setChecked(true);
            priceType = "Dealer P.";

            Intent intent = new Intent(CProductActivity.this, SubChildPriceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("subChildPrice", dealerPriceButton.getText().toString());
            intent.putExtra("Header", seriesList.get(position));// Pass selected series name
            startActivity(intent);
            dialog.dismiss(); // Close the bottom sheet after clicking
        });

        offerPriceButton.setOnClickListener(v -> {
            offerPriceButton.setChecked(true);
            priceType = "Offer P.";

            Intent intent = new Intent(CProductActivity.this, SubChildPriceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("subChildPrice", offerPriceButton.getText().toString());
            intent.putExtra("Header", seriesList.get(position));// Pass selected series name
            startActivity(intent);
            dialog.dismiss(); // Close the bottom sheet after clicking
        });
        mrpPriceButton.setOnClickListener(v -> {
            mrpPriceButton.setChecked(true);
            priceType = "MRP P.";

            Intent intent = new Intent(CProductActivity.this, SubChildPriceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("subChildPrice", mrpPriceButton.getText().toString());
            intent.putExtra("Header", seriesList.get(position));// Pass selected series name
            startActivity(intent);
            dialog.dismiss(); // Close the bottom sheet after clicking
        });
        // Shown only after all five listeners are attached.
        dialog.show(); // Show the bottom sheet
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCProduct);

        RecyclerView recyclerView = findViewById(WidgetIds.productRecycler);
        SharedPreferences sharedPreferences = getSharedPreferences("HeaderName", MODE_PRIVATE);
        // Same preferences file and key that ProductPriceActivity writes on a category tap; the
        // title is empty if nothing is stored.
        String headerName = sharedPreferences.getString("header", "");

        // Show the stored header in the action bar
        Objects.requireNonNull(getSupportActionBar()).setTitle(headerName);


        // Clearing before adding keeps the list at exactly nine entries.
        seriesList.clear();
        // Nine rows with repeated names: positions 0 and 6 both send "BOLD SERIES", and positions
        // 1 and 8 both send "BOX SERIES", since lookup is by index.
        seriesList.add("BOLD SERIES");
        seriesList.add("BOX SERIES");
        seriesList.add("ALTRA SERIES");
        seriesList.add("DELUXE SERIES");
        seriesList.add("HAMMER SERIES");
        seriesList.add("RAFALE SERIES");
        seriesList.add("BOLD SERIES");
        seriesList.add("ALTRA SERIES");
        seriesList.add("BOX SERIES");

        // Position values reported to the click listener are mapped back through seriesList in
        // showPriceSheet.
        PPriceChildAdapter adapter = new PPriceChildAdapter(getApplicationContext(), seriesList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        //list Click Listener
        adapter.setOnItemClickListener(position -> showPriceSheet(position));

    }

}
