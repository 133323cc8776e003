package com.talvaza.crestfitnessapp.window;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;
import app.ids.AttrIds;
import app.ids.BoolIds;
import app.ids.LayoutIds;
import app.ids.WidgetIds;

/**
 * Three-page onboarding: the dots and buttons follow the pager, and skip leads to appLogin.
 */
public class onBoardingActivity extends BaseActivity {

    // Views

    Button getStartedButton;
    Button skipButton;
    Button nextButton;

    ViewPager viewPager;

    LinearLayout dotsLayout;
    TextView[] dots;

    OnboardingPagerAdapter pagerAdapter;
    /**
     * Last selected page; starts at 0, matching the first page shown.
     */
    int currentPage;

    // Animation
    Animation fadeInAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_onboarding);

        getSupportActionBar().hide();

        // initializing views
        viewPager = findViewById(WidgetIds.view_pager);
        dotsLayout = findViewById(WidgetIds.dots_layout);
        getStartedButton = findViewById(WidgetIds.get_started_button);
        nextButton = findViewById(WidgetIds.next_button);
        skipButton = findViewById(WidgetIds.skip_button);



        // setting the adapter on the viewpager
        pagerAdapter = new OnboardingPagerAdapter(this);
        // Only the first dot is marked here; button visibility for the first page comes from the
        // layout until a page change fires the listener.
        viewPager.setAdapter(pagerAdapter);


        // managing the dots according to the position of boarding screens
        addDots(0);


        // adding on change listener to the viewpager to change the dots when user swipe the screens
        viewPager.addOnPageChangeListener(pageChangeListener);




    }



    /**
     * Rebuilds every dot on each page change; the count is fixed at 3, so position must be 0 to 2
     * and must match the adapter's page count.
     */
    private void addDots(int position) {

        // three dots, one per page
        dots = new TextView[3];

        // clearing the existing dots
        dotsLayout.removeAllViews();

        // looping through each dot and creating it
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(BoolIds.dot_inactive));

            // adding the dot to the layout
            dotsLayout.addView(dots[i]);
        }

        // highlighting the dot of the current page
        if (dots.length > 0) {
            dots[position].setTextColor(getResources().getColor(BoolIds.dot_active));
        }
    }

    // the pageChangeListener variable initialized
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // this method will trigger when the page is scrolled
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        // updating the dots and buttons for the page at position i
        @Override
        public void onPageSelected(int i) {

            // adding the dots
            addDots(i);

            // holding the position
            currentPage = i;



            // Pages 0 and 1 show the same buttons; any other index is treated as the last page.
            if (i == 0) {
                getStartedButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                getStartedButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
            } else {
                // hiding nextButton and skipButton
                nextButton.setVisibility(View.INVISIBLE);
                skipButton.setVisibility(View.INVISIBLE);

                // setting animation on getStartedButton
                fadeInAnimation = AnimationUtils.loadAnimation(onBoardingActivity.this, AttrIds.get_started_animation);
                // The animation is loaded again each time the last page is selected.
                getStartedButton.setAnimation(fadeInAnimation);

                // showing the getStartedButton
                getStartedButton.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };



    public void skip(View view){

        // Opens login and then finishes, so back does not return to onboarding.
        startActivity(new Intent(this,appLogin.class));
        finish();
    }

    public void next(View view){

        // An index past the last page is clamped by the pager, and next is hidden on the last page
        // anyway.
        viewPager.setCurrentItem(currentPage + 1);
    }
}
