/*
 * Steps through onBoardingActivity with its own buttons. After one tap on next, the get-started
 * button is still invisible. After a second tap it is visible and next is hidden. Either get
 * started or skip must start appLogin, which Screens.next checks and then builds from the intent.
 */
package com.talvaza.crestfitnessapp.window;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.talvaza.crestfitnessapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void nextThroughPagesThenGetStartedOpensLogin() {
        onBoardingActivity activity = Robolectric.buildActivity(onBoardingActivity.class).setup().get();
        View getStarted = activity.findViewById(R.id.get_started_button);
        activity.findViewById(R.id.next_button).performClick();
        assertEquals(View.INVISIBLE, getStarted.getVisibility());
        activity.findViewById(R.id.next_button).performClick();
        assertEquals(View.VISIBLE, getStarted.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.next_button).getVisibility());
        // Screens.next fails if the next started activity is not appLogin.
        getStarted.performClick();
        Screens.next(activity, appLogin.class);
    }

    @Test
    public void skipOpensLogin() {
        onBoardingActivity activity = Robolectric.buildActivity(onBoardingActivity.class).setup().get();
        activity.findViewById(R.id.skip_button).performClick();
        Screens.next(activity, appLogin.class);
    }
}
