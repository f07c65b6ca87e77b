/*
 * Checks the location permission flow that a weather face starts through
 * LocationUtils.getLocationPermission. That call launches CheckPermissionActivity, which shows a
 * dialog explaining the request. The test starts that activity from the intent the app recorded.
 * It then either presses the dialog's button and answers the system request, or closes the dialog.
 * Each path reports exactly one result to the callback and finishes the activity.
 */
package com.solrerio.common.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.solrerio.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckPermissionActivityTest {
    /**
     * Collects, in order, each boolean passed to the permission callback.
     */
    private final List<Boolean> results = new ArrayList<>();

    /** Asks for location as a weather face does and returns the screen with its explaining dialog. */
    private CheckPermissionActivity askForLocation() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(LocationUtils.getLocationPermission(app, results::add, R.string.location_permission_rationale_msg_weather));
        // The activity is built from the intent that getLocationPermission started, so it gets the
        // same extras.
        CheckPermissionActivity activity = Robolectric.buildActivity(CheckPermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.location), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The dialog body is the face-specific rationale followed directly by the shared location
        // text, with nothing between them.
        assertEquals(app.getString(R.string.location_permission_rationale_msg_weather) + app.getString(R.string.location_permission_rationale_msg),
                ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        return activity;
    }

    @Test
    public void buttonRequestsPermissionAndGrantIsReported() {
        CheckPermissionActivity activity = askForLocation();
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_button).performClick();
        // Idling lets the work posted by the click run before the request is read.
        ShadowLooper.idleMainLooper();
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requested);

        // Answering request code 1 with a grant should give exactly one true and close the
        // activity.
        activity.onRequestPermissionsResult(1, requested, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(true), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogClosedWithoutButtonReportsDenied() {
        CheckPermissionActivity activity = askForLocation();
        // Dismissing the dialog without the button counts as a denial: one false is reported and
        // the activity closes.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(false), results);
        assertTrue(activity.isFinishing());
    }
}
