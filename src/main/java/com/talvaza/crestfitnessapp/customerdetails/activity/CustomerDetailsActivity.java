package com.talvaza.crestfitnessapp.customerdetails.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.talvaza.crestfitnessapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the customer whose mobile is the extra "Number", found through manage_customer.php
 * searched with that number; says so when there is none.
 */
public class CustomerDetailsActivity extends AppCompatActivity {

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);
        setTitle("Customer Details");
        TextView detailText = findViewById(R.id.detailText);
        String number = getIntent().getStringExtra("Number");
        SharedPreferences session = getSharedPreferences("teraSession", MODE_PRIVATE);
        String url = "https://service.example/api/manage_customer.php?u_id=" + session.getString("uId", "")
                + "&page=1&org_id=" + session.getString("orgId", "") + "&keyword=" + Uri.encode(number);
        detailText.setText("Loading....");
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(new JsonArrayRequest(url, response -> {
            String text = "No customer found with number " + number;
            try {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject c = response.getJSONObject(i);
                    if (number.equals(c.getString("mobile"))) {
                        text = "Name: " + c.getString("name") + "\nMobile: " + c.getString("mobile")
                                + "\nEmail: " + c.getString("email") + "\nAddress: " + c.getString("address")
                                + "\nCity: " + c.getString("city");
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                text = "Could not load the customer details";
            }
            detailText.setText(text);
        }, error -> detailText.setText("Could not load the customer details")));
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}
