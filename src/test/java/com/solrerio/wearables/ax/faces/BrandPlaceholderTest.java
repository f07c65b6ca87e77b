/*
 * Checks that a face on a user build of a watch of no brand falls back to a placeholder. The
 * placeholder draws one recorded element at 1 fps, in interactive and in ambient mode, with a
 * different element in each, and takes no taps. The test first builds a Digital 1 engine and hides
 * it, then builds a Digital 2 engine with location permission granted. Neither engine may start
 * the services the test checks: Firebase messaging or analytics logs, a Google Fit client, or the
 * weather receiver.
 */
package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Build;

import com.solrerio.common.data.GoogleFitDataProvider;
import com.solrerio.common.data.WeatherDataAcquirer;
import com.solrerio.wearables.ax.faces.digital1.AXDigital1WatchFaceService;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2WatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class BrandPlaceholderTest {

    /** On a user build of a watch of no brand, a face shows the placeholder logo at 1 fps, untappable, with no services. */
    @Test
    public void wrongBrandShowsThePlaceholder() {
        // Build.TYPE is a static final field, so reflection sets it to "user" before any engine is
        // built.
        ReflectionHelpers.setStaticField(Build.class, "TYPE", "user");
        // Location permission is granted, so the weather check below fails only if the face
        // actually registered its receiver.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new FaceRun(AXDigital1WatchFaceService.class).engine.onVisibilityChanged(false); // its steps would ask Google Fit
        // This engine is the one that is inspected. Its placeholder is held in the private field
        // placeHolderWatchFace.
        FaceRun run = new FaceRun(AXDigital2WatchFaceService.class); // it would subscribe to the weather

        assertEquals("BrandIncorrectPlaceHolderWatchFace", FaceRun.field(run.engine, "placeHolderWatchFace").getClass().getSimpleName());
        assertEquals(1, run.engine.getFramesPerSecond());
        assertFalse((boolean) FaceRun.field(run.engine.getWatchFaceStyle(), "acceptsTapEvents"));
        Set<Integer> logo = GLRecorder.frame(run);
        // The placeholder frame records exactly one element.
        assertEquals(1, logo.size());
        run.ambient(true);
        Set<Integer> ambientLogo = GLRecorder.frame(run);
        assertEquals(1, ambientLogo.size());
        // The ambient logo records one element as well, but a different one from the interactive
        // logo.
        assertNotEquals(logo, ambientLogo);

        // No log lines under either Firebase tag, and no Google Fit client, mean neither engine
        // started those services.
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
        assertNull(GoogleFitDataProvider.getInstance().getGoogleApiClient());
        assertFalse((boolean) FaceRun.field(WeatherDataAcquirer.getInstance(), "mRegisteredReceiver"));
    }
}
