/*
 * Pager adapter for the tutorial shown by DetailActivity, where each page inflates the layout of
 * one PagerModel entry and a page with a button ends the tutorial when that button is tapped. The
 * tap records the tutorial as seen outside retail mode. It then asks for the body-sensor
 * permission through DetailActivity, starts a retail measurement, or schedules the recurring job.
 * It always finishes the host activity, which must therefore be an Activity.
 */
package com.solrerio.wearables.hrm.engine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrerio.wearables.hrm.engine.util.HeartRate;
import com.solrerio.wearables.hrm.engine.util.JobUtility;
import com.solrerio.wearables.hrm.engine.util.PagerModel;

public class TutorialPageAdapter extends PagerAdapter {
    private static final String TAG = "TutorialPageAdapter";
    private SharedPreferences store;

    private Context context;

    public TutorialPageAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem; the page object is that view.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return PagerModel.values().length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerModel model = PagerModel.values()[position];

        // Inflated without attaching because addView below adds it, and the returned view is the
        // key that isViewFromObject matches by identity.
        ViewGroup view = (ViewGroup) LayoutInflater
                .from(context)
                .inflate(model.getLayoutResId(), container, false);

        if (model.getButtonResId() != 0) {
            View button = view.findViewById(model.getButtonResId());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read once so the flag write and the permission branch agree; because the
                    // flag is skipped in retail mode, DetailActivity shows the tutorial again on
                    // its next launch.
                    boolean isRetail = HeartRate.isInRetailMode(context);

                    // in retail mode the tutorial is not marked as seen
                    if (!isRetail) {
                        store = context.getSharedPreferences(context.getString(R.string.heartrate_values), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = store.edit();

                        editor.putBoolean("has_seen_tutorial", true);
                        editor.commit();
                    }

                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED) {
                        if (!isRetail) {
                            // DetailActivity now sees has_seen_tutorial and goes to the permission
                            // request, while this activity is finished just after.
                            Intent myIntent = new Intent(context, DetailActivity.class);
                            context.startActivity(myIntent);
                        } else {
                            HeartRate.start(context, true);
                        }
                    } else {
                        JobUtility.scheduleJob(context);
                    }

                    ((Activity) context).finish();
                }
            });

        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
