/*
 * Clears the "pidata" preferences on every launch, plays the logo animation, and two seconds after
 * it ends decides the next screen. A login date in "teraSession" other than today clears that
 * session. The screen then goes to onboarding when no user id is stored, or to HomeActivity
 * otherwise, finishing itself in both cases.
 */
package com.talvaza.crestfitnessapp.window;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talvaza.crestfitnessapp.activity.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import base.BaseActivity;
import app.ids.AttrIds;
import app.ids.LayoutIds;
import app.ids.WidgetIds;

public class appSplash extends BaseActivity {

    Animation logoAnimation;
    ImageView logoView;

    /**
     * Must produce the same text as appLogin.getCurrentDate, since the stored uLDate is compared
     * to it as a string.
     */
    private String getCurrentDate() {
        SimpleDateFormat postFormatter = new SimpleDateFormat("dd-MMM-yyyy");
        return postFormatter.format(new Date());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_splash);
        getSupportActionBar().hide();




        // Runs on every creation of this screen, so whatever "pidata" held from a previous run is
        // discarded.
        SharedPreferences pref = getSharedPreferences("pidata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();



        logoView = findViewById(WidgetIds.logo_image);

        logoAnimation = AnimationUtils.loadAnimation(this, AttrIds.logo_animation);
        logoView.startAnimation(logoAnimation);
        logoAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The 2000 ms delay is added after the animation's own duration. It is posted on
                // the main looper so the activity calls run on the UI thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {

                        SharedPreferences sPref = getSharedPreferences("teraSession", Context.MODE_PRIVATE);
                        String lastLDate = sPref.getString("uLDate", "");
                        // A session with no uLDate is never expired here. One saved on an earlier
                        // day is cleared, because yesterday's date string no longer equals
                        // today's.
                        if (!lastLDate.isEmpty()) {
                            String currDate = getCurrentDate();
                            if (!currDate.equals(lastLDate)) {                                                //Session Clear
                                SharedPreferences.Editor editor = sPref.edit();
                                editor.clear();
                                editor.apply();

                            }
                        }

                        // Read after the possible clear. apply changes memory at once, so a
                        // cleared session yields "" and routes to onboarding.
                        SharedPreferences sharedPref = getSharedPreferences("teraSession", Context.MODE_PRIVATE);
                        String UserId = sharedPref.getString("uId", "");
                        Intent i;
                        if (UserId.equals("")) {
                            // Calling finish before startActivity keeps the splash off the back
                            // stack.
                            finish();
                            i = new Intent(appSplash.this.getBaseContext(), onBoardingActivity.class);
                            startActivity(i);
                            overridePendingTransition(AttrIds.enter_transition, AttrIds.exit_transition);
                        } else {
                            finish();
                            i = new Intent(appSplash.this.getBaseContext(), HomeActivity.class);
                            startActivity(i);
                            overridePendingTransition(AttrIds.enter_transition, AttrIds.exit_transition);
                        }

                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });




    }
}
