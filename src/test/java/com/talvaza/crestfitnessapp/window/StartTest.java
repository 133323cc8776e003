/*
 * Runs appSplash and checks where it sends the user depending on the "teraSession" preferences.
 * runSplash builds the activity and advances the main looper clock by four seconds, so the
 * splash's delayed step runs. With no session it opens onboarding. A session dated today opens
 * HomeActivity. A session from another date is cleared and onboarding is opened.
 */
package com.talvaza.crestfitnessapp.window;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.talvaza.crestfitnessapp.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private appSplash runSplash() {
        appSplash splash = Robolectric.buildActivity(appSplash.class).setup().get();
        // idleFor moves the looper's clock forward and runs work posted with a delay up to that
        // time, so no real waiting takes place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return splash;
    }

    @Test
    public void noSessionOpensOnboarding() {
        Screens.next(runSplash(), onBoardingActivity.class);
    }

    @Test
    public void sessionOfTodayOpensHome() {
        // The session must be stored before the splash is built, because the splash reads it when
        // it runs.
        Screens.session(RuntimeEnvironment.getApplication(), "1");
        Screens.next(runSplash(), HomeActivity.class);
    }

    @Test
    public void sessionOfAnotherDayIsCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // The date is in the same "dd-MMM-yyyy" form that Screens.session writes, but it is not
        // today, so the stored uId must come back empty afterwards.
        context.getSharedPreferences("teraSession", Context.MODE_PRIVATE).edit()
                .putString("uId", "1").putString("uLDate", "01-Jan-2000").apply();
        Screens.next(runSplash(), onBoardingActivity.class);
        assertEquals("", context.getSharedPreferences("teraSession", Context.MODE_PRIVATE).getString("uId", ""));
    }
}
