/*
 * Entry screen for heart-rate measuring. On the first launch it shows the tutorial pager. Later
 * launches check the body-sensor permission and either start HeartRate and close at once, or ask
 * for the permission. The answer arrives in onRequestPermissionsResult, which marks the tutorial
 * as seen, starts measuring and schedules the recurring job when granted, and closes the activity
 * either way. The state lives in the shared preferences file named by R.string.heartrate_values,
 * which the pager adapters and the toggle receiver also read and write.
 */
package com.solrerio.wearables.hrm.engine;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.wearable.activity.WearableActivity;

import com.solrerio.wearables.hrm.engine.util.HeartRate;
import com.solrerio.wearables.hrm.engine.util.JobUtility;
import com.viewpagerindicator.CirclePageIndicator;

public class DetailActivity extends WearableActivity {

    private static final String TAG = "DetailActivity";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code is ignored there and the activity stays open.
     */
    private static final int BODY_SENSOR_PERMISSION  = 1000;

    private SharedPreferences store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned on every launch path, so onRequestPermissionsResult can use it without a null
        // check.
        store = getSharedPreferences(getString(R.string.heartrate_values), Context.MODE_PRIVATE);
        // The first launch shows the tutorial pager; later launches ask for the body-sensor
        // permission if it is still missing, and otherwise measure and close.
        if (!store.getBoolean("has_seen_tutorial", false)) {
            setContentView(R.layout.activity_detail);
            setAmbientEnabled();

            ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
            TutorialPageAdapter adapter = new TutorialPageAdapter(this);
            viewPager.setAdapter(adapter);

            CirclePageIndicator indicators = (CirclePageIndicator) findViewById(R.id.indicators);
            indicators.setViewPager(viewPager);
        } else {
            if (ContextCompat.checkSelfPermission(this , Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED) {
                // In retail mode HeartRate.start is called with true even though the permission is
                // not granted, and no prompt is shown.
                if (HeartRate.isInRetailMode(this)) {
                    HeartRate.start(this, true);
                    finish();
                } else {

                    setContentView(R.layout.activity_detail);
                    android.support.v4.app.ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.BODY_SENSORS},
                            BODY_SENSOR_PERMISSION);
                }
            } else {
                HeartRate.start(this, false);
                finish();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SharedPreferences.Editor editor = store.edit();

        switch (requestCode) {
            case BODY_SENSOR_PERMISSION: {
                // An empty grantResults, as when the prompt is cancelled, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // commit writes synchronously, so the flag is stored before finish; both
                    // outcomes set it, so the next launch skips the tutorial.
                    editor.putBoolean("has_seen_tutorial", true);
                    editor.commit();

                    HeartRate.start(this, false);

                    JobUtility.scheduleJob(this);

                } else {
                    editor.putBoolean("has_seen_tutorial", true);
                    editor.commit();
                }

                finish();

            }
        }
    }
}
