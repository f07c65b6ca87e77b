/*
 * Checks that the onboarding pager shows its first page's text, moves one page per tap, and that a
 * tap on the last page finishes the activity and stores the seen flag passed to generateIntent.
 */
package com.solrerio.wearables.common.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.solrerio.wearables.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    /**
     * A down at (200, 200) followed 50 ms later by an up at the same point, sent through the
     * activity so its own touch handling sees a tap.
     */
    private static void tap(OnboardingActivity activity) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 200, 200, 0));
    }

    @Test
    public void tapsAdvanceThePagesThenComplete() {
        Context app = RuntimeEnvironment.getApplication();
        // Two pages are built from parallel arrays of title and text resources; 0 and null are
        // passed as given, and seen_categories is the preference key expected to be set on
        // completion.
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, OnboardingActivity.generateIntent(app,
                new int[]{R.string.custom_categories, R.string.warning}, new int[]{R.string.onboarding_categories, R.string.lose_faces},
                0, null, "seen_categories")).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.pager);
        assertEquals(app.getString(R.string.onboarding_categories),
                ((TextView) pager.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // The first tap moves to page 1 and the activity keeps running.
        tap(onboarding);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(onboarding.isFinishing());
        // A tap on the last page finishes the activity and stores seen_categories as true.
        tap(onboarding);
        assertTrue(onboarding.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("seen_categories", false));
    }
}
