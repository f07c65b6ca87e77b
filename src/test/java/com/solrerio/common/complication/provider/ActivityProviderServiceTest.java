/*
 * Checks that the activity complication publishes today's step total as a ranged value from zero
 * to the stored step goal. Steps go into FitnessStore, which is cleared after each test so that no
 * data points carry over.
 */
package com.solrerio.common.complication.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;
import android.support.wearable.complications.ComplicationData;

import com.google.android.gms.fitness.FitnessStore;
import com.google.android.gms.fitness.data.DataType;
import com.solrerio.common.R;
import com.solrerio.wearables.ax.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityProviderServiceTest {

    @After
    public void forgetSteps() {
        FitnessStore.clear();
    }

    @Test
    public void todaysStepsArePublishedAgainstTheStepGoal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // This point is a day old and must be left out. Only 1200 + 2800 = 4000 steps count as
        // today's.
        FitnessStore.addDataPoint(DataType.TYPE_STEP_COUNT_DELTA, now - 86_400_000L, 9000);
        FitnessStore.addDataPoint(DataType.TYPE_STEP_COUNT_DELTA, now, 1200);
        FitnessStore.addDataPoint(DataType.TYPE_STEP_COUNT_DELTA, now, 2800);
        // The value FitnessGoalActivity stores for its 40th goal.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(app.getString(R.string.pref_step_goal), 8000).commit();

        // Has Start run an update for complication id 2 as a ranged value, then reads what was
        // published for that id.
        ComplicationData data = Start.updateComplication(ActivityProviderService.class, 2,
                ComplicationData.TYPE_RANGED_VALUE).getPublished(2);

        assertEquals("4000", data.getShortText().getText(app, now).toString());
        assertEquals(4000f, data.getValue(), 0f);
        assertEquals(0f, data.getMinValue(), 0f);
        // The maximum is the 8000 stored in the preference above, so 4000 sits halfway.
        assertEquals(8000f, data.getMaxValue(), 0f);
    }
}
