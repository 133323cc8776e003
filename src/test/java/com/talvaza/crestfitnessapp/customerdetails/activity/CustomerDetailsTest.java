/*
 * Robolectric tests of CustomerDetailsActivity, signed in against the Screens backend. details
 * starts the screen with a number in the "Number" extra and waits until detailText no longer
 * starts with "Loading", then returns the text shown.
 */
package com.talvaza.crestfitnessapp.customerdetails.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talvaza.crestfitnessapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailsTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.session(RuntimeEnvironment.getApplication(), "1");
    }

    private String details(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailsActivity.class).putExtra("Number", number);
        TextView text = Robolectric.buildActivity(CustomerDetailsActivity.class, intent).setup().get().findViewById(R.id.detailText);
        Screens.waitFor(() -> !text.getText().toString().startsWith("Loading"));
        return text.getText().toString();
    }

    @Test
    public void showsSeededCustomer() {
        String shown = details("9822011111");
        // The shown text is passed as the assertion message, so a failure prints what the screen
        // displayed.
        assertTrue(shown, shown.contains("Iron Temple Gym") && shown.contains("Pune"));
    }

    @Test
    public void saysSoWhenNoCustomerHasTheNumber() {
        // A number with no matching customer must produce text that starts with "No customer
        // found".
        assertTrue(details("9000000009").startsWith("No customer found"));
    }
}
