/*
 * Handles taps on the heart-rate complication. With the permission granted and the tutorial seen,
 * it starts a measurement, or shows the error screen once after three or more recorded failures.
 * Otherwise it opens DetailActivity to run the tutorial or permission flow.
 */
package com.solrerio.wearables.hrm.engine;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.solrerio.wearables.hrm.engine.util.HeartRate;

public class HeartRateToggleReceiver extends BroadcastReceiver {

    /**
     * The complication id is the request code, so each complication gets a distinct PendingIntent;
     * FLAG_UPDATE_CURRENT reuses one already created for that id.
     */
    public static PendingIntent getToggleIntent(Context context, int id) {
        return PendingIntent.getBroadcast(context, id,
                new Intent(context, HeartRateToggleReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static final String TAG = "ComplicationToggle";

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences store = context.getSharedPreferences(context.getString(R.string.heartrate_values), Context.MODE_PRIVATE);

        // only measure once the permission is granted and the tutorial was seen
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BODY_SENSORS) == PackageManager.PERMISSION_GRANTED &&
                store.getBoolean("has_seen_tutorial", false)) {
            int fails = store.getInt("failures", 0);

            // after repeated failures show the error screen once
            if (fails >= 3 && !store.getBoolean("has_shown_error", false)) {
                Intent errorIntent = new Intent(context, ErrorActivity.class);
                // A receiver's context is not an activity, so starting this one, and
                // DetailActivity below, needs FLAG_ACTIVITY_NEW_TASK.
                errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Example: failures at 3 with has_shown_error false opens the error screen; the
                // flag is then set, so the next tap, with failures still at 3, starts measuring.
                context.startActivity(errorIntent);
                SharedPreferences.Editor editor = store.edit();

                editor.putBoolean("has_shown_error", true);
                editor.commit();

            } else {
                HeartRate.start(context, true);
            }
        } else {

            new StringBuilder("onReceive: Failures ").append(store.getInt("failures", 0));

            Intent myIntent = new Intent(context, DetailActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(myIntent);

        }
    }
}
