/*
 * Static helpers over the default shared preferences and the fine-location permission: a counter
 * of active complications, and the last location kept as latitude, longitude and save time.
 * Coordinates are stored as raw double bits in long entries and read back the same way.
 * getLocationPermission launches CheckPermissionActivity with dialog text when fine location is
 * not granted yet.
 */
package com.solrerio.common.data;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.solrerio.common.R;

public class LocationUtils {

    public static void changeActiveComplicationCount(Context context, int changeValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Negative totals are not written, e.g. 0 + -1 = -1 leaves the stored 0, while 2 + -1 = 1
        // is committed synchronously.
        int count = prefs.getInt("complicationCount", 0) + changeValue;

        if (count >= 0) {
            prefs.edit().
                    putInt("complicationCount", count)
                    .commit();
        }
    }

    public static boolean checkForLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getActiveComplicationCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getInt("complicationCount", 0);
    }

    public static LatLong getLocation(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing entry reads back as 0.0, so with nothing stored the result is (0.0, 0.0).
        Double latitude = Double.longBitsToDouble(prefs.getLong("lat", 0L));
        Double longitude = Double.longBitsToDouble(prefs.getLong("long", 0L));

        LatLong location = new LatLong(latitude, longitude);

        return location;
    }

    /**
     * Returns true when the permission activity was launched and false when fine location is
     * already granted; the static callback is set before the launch so the activity can find it.
     */
    public static boolean getLocationPermission(Context context,
                                                CheckPermissionActivity.PermissionCallback callback,
                                                int dialogMsg) {
        if (checkForLocationPermission(context) == false) {
            CheckPermissionActivity.mPermissionCallback = callback;

            Intent permissionIntent = new Intent(context, CheckPermissionActivity.class);

            permissionIntent.putExtra(CheckPermissionActivity.EXTRA_DIALOG_TITLE, context.getString(R.string
                    .location));
            // Dialog text is the caller's message followed by the shared rationale text.
            permissionIntent.putExtra(CheckPermissionActivity.EXTRA_DIALOG_TEXT, context.getString(dialogMsg) + context
                    .getString(R.string.location_permission_rationale_msg));
            permissionIntent.putExtra(CheckPermissionActivity.PERMISSION_REQUEST,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            permissionIntent.putExtra(CheckPermissionActivity.EXTRA_SHOW_INITIAL_DIALOG, true);
            // NEW_TASK is needed because the context passed in may not be an activity.
            permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(permissionIntent);

            return true;
        }

        return false;
    }

    public static long getLocationTimestamp(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // 0 when no location has been stored.
        return prefs.getLong("timestamp", 0);
    }

    public static void storeLocation(Context context, double latitude, double longitude) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // SharedPreferences has no double type, so raw bits in long entries keep full precision.
        editor.putLong("lat", Double.doubleToRawLongBits(latitude));
        editor.putLong("long", Double.doubleToRawLongBits(longitude));
        editor.putLong("timestamp", System.currentTimeMillis());
        editor.apply();

        // apply updates the in-memory values at once, so this read sees the new coordinates even
        // before the disk write finishes.
        Double lat = Double.longBitsToDouble(prefs.getLong("lat", 0L));
        Double lnt = Double.longBitsToDouble(prefs.getLong("long", 0L));

        LatLong location = new LatLong(lat, lnt);
        Log.i("LocationUtils", "storeLocation: " + location.toString());
    }
}
