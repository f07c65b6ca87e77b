/*
 * Shows the error screens as a swipeable pager built by ErrorPageAdapter, with a circle indicator
 * tracking the current page, and enables ambient mode for the activity.
 */
package com.solrerio.wearables.hrm.engine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.wearable.activity.WearableActivity;

import com.viewpagerindicator.CirclePageIndicator;

public class ErrorActivity extends WearableActivity {

    private static final String TAG = "DetailActivity";
    private static final int BODY_SENSOR_PERMISSION  = 1000;

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private SharedPreferences store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        setAmbientEnabled();

        viewPager = (ViewPager) findViewById(R.id.error_pager);
        // The adapter gets this activity as its context, and its button handler casts that context
        // to Activity to finish it.
        ErrorPageAdapter adapter = new ErrorPageAdapter(this);
        viewPager.setAdapter(adapter);

        indicator = (CirclePageIndicator) findViewById(R.id.indicators);
        indicator.setViewPager(viewPager);
    }
}
