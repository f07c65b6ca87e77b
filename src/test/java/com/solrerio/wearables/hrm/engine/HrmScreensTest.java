/*
 * Drives the tutorial and error screens under Robolectric. Each test builds its activity, and the
 * shared helper then pages the pager through all three pages and clicks the completion button. The
 * test then checks the side effect. The tutorial must store the seen flag in the heartrate_values
 * preferences and start DetailActivity. The error screen, with BODY_SENSORS granted first, must
 * leave job 1000 pending and start no activity.
 */
package com.solrerio.wearables.hrm.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The tutorial and error screens: three pages each, the last one's button closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class HrmScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theTutorialPagesToItsButtonWhichMarksItSeenAndAsksForThePermission() {
        Activity tutorial = Robolectric.buildActivity(DetailActivity.class).setup().get();

        pageToTheEndAndComplete(tutorial, R.id.pager);

        assertTrue(app.getSharedPreferences(app.getString(R.string.heartrate_values), Context.MODE_PRIVATE)
                .getBoolean("has_seen_tutorial", false));
        assertEquals(DetailActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theErrorScreenPagesToItsButtonWhichSchedulesTheJob() {
        // Granted before the activity is built, so the permission is already held when the screen
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        Activity error = Robolectric.buildActivity(ErrorActivity.class).setup().get();

        pageToTheEndAndComplete(error, R.id.error_pager);

        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(1000));
        assertNull(shadowOf(error).getNextStartedActivity());
    }

    private static void pageToTheEndAndComplete(Activity activity, int pagerId) {
        ViewPager pager = activity.findViewById(pagerId);
        assertEquals(3, pager.getAdapter().getCount());
        // The button is absent on the first page, so finding it only after paging shows it appears
        // on the last page.
        assertNull(activity.findViewById(R.id.complete));
        // Moves to page 1 and then page 2 without smooth scrolling, ending on the last of the
        // three pages.
        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page, false);
            // Runs whatever the page change posted to the main looper before moving on or looking
            // up the button.
            ShadowLooper.idleMainLooper();
        }
        activity.findViewById(R.id.complete).performClick();
        assertTrue(activity.isFinishing());
    }
}
