/*
 * Pager adapter for the error screens, where each page inflates the layout of one ErrorPagerModel
 * entry and a page whose model gives a button id wires that button. A tap marks the tutorial as
 * seen. If the body-sensor permission is not granted, it reopens DetailActivity to ask for it; if
 * the permission is held, it schedules the recurring job. The host activity is finished in both
 * cases, so the context passed in must be an Activity.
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

import com.solrerio.wearables.hrm.engine.util.ErrorPagerModel;
import com.solrerio.wearables.hrm.engine.util.JobUtility;
import com.solrerio.wearables.hrm.engine.util.PagerModel;

public class ErrorPageAdapter extends PagerAdapter {
    private static final String TAG = "TutorialPageAdapter";
    private static final int BODY_SENSOR_PERMISSION  = 1000;
    private SharedPreferences store;

    private Context context;

    public ErrorPageAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem; the object is the page view itself.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return PagerModel.values().length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ErrorPagerModel model = ErrorPagerModel.values()[position];

        // Inflated without attaching so the view can be added explicitly and returned as the page
        // key that isViewFromObject compares by identity.
        ViewGroup view = (ViewGroup) LayoutInflater
                .from(context)
                .inflate(model.getLayoutResId(), container, false);

        // A button id of 0 means the page has no button to wire.
        if (model.getButtonResId() != 0) {
            View button = view.findViewById(model.getButtonResId());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    store = context.getSharedPreferences(context.getString(R.string.heartrate_values), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = store.edit();

                    editor.putBoolean("has_seen_tutorial", true);
                    editor.commit();

                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED) {
                        ((Activity) context).finish();
                        // Since has_seen_tutorial is now true, DetailActivity goes straight to the
                        // permission check instead of the tutorial.
                        Intent myIntent = new Intent(context, DetailActivity.class);
                        context.startActivity(myIntent);
                    } else {
                        JobUtility.scheduleJob(context);
                        ((Activity) context).finish();
                    }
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
