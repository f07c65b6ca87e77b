/*
 * Checks PermissionActivity.requestLocationIfNeeded. No activity starts until the setup wizard is
 * marked as run. After that, the activity counts down, asks for fine location and reports the
 * answer to the callback. A denial is remembered in the static sNeverAgainMap, so a later call
 * returns false. The map is reset after each test so that a denial does not carry into the next
 * one.
 */
package com.solrerio.common.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private final List<String> results = new ArrayList<>();

    /** Asks for the location permission, lets the countdown run out and answers the request. */
    private PermissionActivity requestAndAnswer(int answer) {
        Application app = RuntimeEnvironment.getApplication();
        // Records each answer as permission=granted, so a grant reads
        // android.permission.ACCESS_FINE_LOCATION=true.
        assertTrue(PermissionActivity.requestLocationIfNeeded(app, (id, granted) -> results.add(id + "=" + granted)));
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Four seconds of looper time lets the countdown finish and the system request go out.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertArrayEquals(new String[]{LOCATION}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(1, new String[]{LOCATION}, new int[]{answer});
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void nothingIsAskedBeforeSetupThenGrantIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PermissionActivity.requestLocationIfNeeded(app, (id, granted) -> results.add(id)));
        // Before setup has run, the call still returns true but starts no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Marking the setup wizard as run is what lets the next request start the activity.
        Settings.System.putInt(app.getContentResolver(), "setup_wizard_has_run", 1);
        requestAndAnswer(PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of(LOCATION + "=true"), results);
    }

    @Test
    public void denialIsReportedAndNotAskedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "setup_wizard_has_run", 1);
        requestAndAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of(LOCATION + "=false"), results);

        // After the denial the call returns false. No request is made, so the null callback is
        // never used.
        assertFalse(PermissionActivity.requestLocationIfNeeded(app, null));
    }

    @After
    public void forgetDenials() {
        PermissionActivity.sNeverAgainMap = null;
    }
}
