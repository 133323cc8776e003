package com.talvaza.crestfitnessapp.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.talvaza.crestfitnessapp.R;
import com.talvaza.crestfitnessapp.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private appLogin activity;

    @Before
    public void setUp() {
        Screens.backend();
        activity = Robolectric.buildActivity(appLogin.class).setup().get();
    }

    private void login(String user, String password) {
        ((EditText) activity.findViewById(R.id.username_field)).setText(user);
        ((EditText) activity.findViewById(R.id.password_field)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    private SharedPreferences session() {
        // These are the same preferences that Screens.session and appSplash read.
        return activity.getSharedPreferences("teraSession", Context.MODE_PRIVATE);
    }

    @Test
    public void storedUserLogsIn() {
        login("demo", "demo123");
        Screens.waitFor(activity::isFinishing);
        assertEquals("1", session().getString("uId", ""));
        // The mobile number comes from the login response; Screens.session would store a different
        // one.
        assertEquals("9876500001", session().getString("uMobile", ""));
        Screens.next(activity, HomeActivity.class);
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        login("demo", "wrong");
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // A failed login must leave uId empty, so the splash screen would not treat the user as
        // logged in.
        assertEquals("", session().getString("uId", ""));
    }

    @Test
    public void blankFieldShowsSnackbarAndSendsNothing() {
        // A password of a single space counts as blank.
        login("demo", " ");
        Screens.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("User Id Or Password Field is Blank.",
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // No dialog of any kind may appear for blank input.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
