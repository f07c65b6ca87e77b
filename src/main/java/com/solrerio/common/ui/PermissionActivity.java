/*
 * Shows a short countdown screen and then asks the system for any listed permissions that are not
 * yet granted. The static helpers run first: they check the setup wizard flag, filter out granted
 * or previously marked permissions, store the caller's callback in a static field and launch this
 * activity with the rest as an intent extra. The activity starts a DelayedConfirmationView, and
 * either the timer running out or a tap triggers the system request. The result handler records
 * refusals in the static map, reports each permission to the stored callback and finishes. Before
 * the setup wizard has run, requests are deferred through sShouldRequestOnVisible.
 */
package com.solrerio.common.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.DelayedConfirmationView;
import android.view.View;

import com.solrerio.common.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class PermissionActivity extends WearableActivity implements ActivityCompat.OnRequestPermissionsResultCallback, DelayedConfirmationView.DelayedConfirmationListener {

    /**
     * Called once for each permission in the system result, with whether that permission ended up
     * granted.
     */
    public interface PermActCallback {
        void onResult(String permissionId, boolean didGrantPermission);
    }

    private static final String TAG = PermissionActivity.class.getSimpleName();
    static final String INTENT_EXTRA_PERMISSION = "PERMISSION";
    static final int REQUEST_CODE = 1;

    /**
     * Set when the setup wizard has not run yet, and consumed only by
     * requestLocationOnVisibleIfNeeded, so the deferred location request is retried once.
     */
    static boolean sShouldRequestOnVisible;

    public static boolean isGranted(final Context activity, final String permission) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean requestCalendarPermissionIfNeeded(Context activity, PermActCallback callback) {
        return requestIfNeeded(activity,
                new String[] {
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                }, callback);
    }

    /**
     * Permissions that were refused while shouldShowRequestPermissionRationale returned false;
     * they are never requested again in this process. The map is created lazily in requestIfNeeded
     * and is static, so it lasts beyond each activity instance.
     */
    static Map<String, Boolean> sNeverAgainMap;

    /**
     * Returns true when the activity was launched or the request was deferred, and false when
     * nothing needed asking. Example: READ_CALENDAR granted, WRITE_CALENDAR not and not in the
     * map, so only WRITE_CALENDAR is sent and the result is true.
     */
    public static boolean requestIfNeeded(Context activity, String[] permissions, PermActCallback callback) {

        // The request is deferred rather than refused, so true is returned even though no activity
        // starts.
        if (!setupWizardHasRun(activity)) {
            return true;
        }

        if (sNeverAgainMap == null) {
            sNeverAgainMap = new Hashtable<>();
        }

        ArrayList<String> toBeRequested = new ArrayList<>();

        for (int i = 0; i < permissions.length; ++i) {
            if (isGranted(activity, permissions[i])) {
                // already granted, nothing to request
            } else {
                Boolean neverAgain = sNeverAgainMap.get(permissions[i]);
                if (neverAgain != null && neverAgain) {
                    // user chose "never ask again", so skip it
                } else {
                    toBeRequested.add(permissions[i]);
                }
            }
        }

        if (!toBeRequested.isEmpty()) {
            String[] toBeRequestedArray = new String[toBeRequested.size()];
            toBeRequestedArray = toBeRequested.toArray(toBeRequestedArray);

            // The callback is held in a static field that the new activity reads later, and any
            // earlier callback is replaced.
            mPermActCallback = callback;

            Intent i = new Intent(activity, PermissionActivity.class);
            i.putExtra(INTENT_EXTRA_PERMISSION, toBeRequestedArray);
            // The caller may pass a non-activity Context, and starting an activity from one
            // requires a new task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        }

        return !toBeRequested.isEmpty();
    }

    public static boolean requestLocationIfNeeded(Context context, PermActCallback callback) {

        return requestIfNeeded(context, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, callback);
    }

    public static boolean requestLocationOnVisibleIfNeeded(Context context, PermActCallback callback) {

        if (!sShouldRequestOnVisible) {
            return false;
        }

        // The flag is cleared before requesting, so later calls return false without asking again.
        sShouldRequestOnVisible = false;
        return requestLocationIfNeeded(context, callback);
    }

    public static boolean setupWizardHasRun(Context context) {
        // A missing setting reads as 0 and counts as not run.
        int setupDone = Settings.System.getInt(context.getContentResolver(), "setup_wizard_has_run", 0);

        if (setupDone == 0) {
            sShouldRequestOnVisible = true;
            return false;
        }
        return true;
    }

    DelayedConfirmationView mDelayedView;
    String[] mPermissions;
    static public PermActCallback mPermActCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        // Enables Always-on
        setAmbientEnabled();

        mDelayedView = (DelayedConfirmationView) findViewById(R.id.delayed_confirm);

        // The launching intent goes through the same setup path as intents delivered later.
        onNewIntent(getIntent());
    }

    @Override
    public void onTimerFinished(View view) {
        // Reached when the countdown runs out without a tap.
        ActivityCompat.requestPermissions(this, mPermissions, REQUEST_CODE);
    }

    @Override
    public void onTimerSelected(View view) {
        // The listener is cleared so the still-running timer cannot issue a second request when it
        // finishes.
        mDelayedView.setListener(null);
        ActivityCompat.requestPermissions(this, mPermissions, REQUEST_CODE);
    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mPermissions = intent.getStringArrayExtra(INTENT_EXTRA_PERMISSION);

        // With no extra or an empty array, no timer starts and nothing is requested.
        if (mPermissions != null && mPermissions.length != 0) {
            mDelayedView.setListener(this);
            mDelayedView.setTotalTimeMs(4000);
            mDelayedView.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (permissions != null && permissions.length > 0) {
                for (int i = 0; i < permissions.length; ++i) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // now granted
                    } else {
                        // After a refusal, a false rationale result marks the permission in the
                        // map; a true one leaves it eligible for the next requestIfNeeded call.
                        boolean neverAgain = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                        if (!neverAgain) {
                            sNeverAgainMap.put(permissions[i], true);
                        }
                    }

                    if (mPermActCallback != null) {
                        mPermActCallback.onResult(permissions[i],
                                grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    }
                }
            }
        }
        // The activity finishes even for another request code or an empty result.
        finish();

    }

}
