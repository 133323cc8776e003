package com.talvaza.crestfitnessapp.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.ids.DimenIds;
import app.ids.LayoutIds;
import app.ids.WidgetIds;

/**
 * Pager adapter for the three onboarding pages; each page takes the same index from images, titles
 * and descriptions.
 */
public class OnboardingPagerAdapter extends PagerAdapter {

    // Context
    Context context;


    LayoutInflater inflater;


    /**
     * images, titles and descriptions are parallel arrays and must keep the same length and order,
     * since the page count comes from images alone.
     */
    private int[] images = {
            DimenIds.onboarding_products,
            DimenIds.onboarding_quotations,
            DimenIds.onboarding_share
    };

    private String[] titles = {
            "Manage Products",
            "Manage Quotations",
            "Share Quotations"
    };

    private String[] descriptions = {
            "Add your products details and manage on your finger tips" ,
            "Generate quotations anywhere, anytime with ease and share",
            "Share quotations in PDF or Image format instantly."
    };



    // Constructor
    OnboardingPagerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The root of onboarding_page must be a LinearLayout, or this cast and the one in destroyItem fail.
        return view == ((LinearLayout) object);
    }


    /**
     * The inflated view is added to the container and returned as its own key, which
     * isViewFromObject then matches by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // inflating the page layout
        // getting the views from the page layout
        View itemView = inflater.inflate(LayoutIds.onboarding_page, container, false);
        ImageView imageView = itemView.findViewById(WidgetIds.onboarding_image);
        TextView titleView = (TextView) itemView.findViewById(WidgetIds.onboarding_title);
        TextView descriptionView = (TextView) itemView.findViewById(WidgetIds.onboarding_description);

        // setting the image in the imageView
        imageView.setImageResource(images[position]);

        // setting the title text
        titleView.setText(titles [position]);

        // setting the description text
        descriptionView.setText(descriptions [position]);




        // adding the itemView to the container
        container.addView(itemView);

        // finally return itemView
        return itemView;


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact view returned by instantiateItem for this page.
        container.removeView((LinearLayout) object);
    }

}
