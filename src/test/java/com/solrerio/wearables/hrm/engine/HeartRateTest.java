/*
 * Drives the heart-rate complication end to end under Robolectric. Each test publishes the
 * complication through the provider service, taps it by firing its saved toggle broadcast, fakes
 * heart-rate and off-body sensor events through the shadow sensor manager, and then checks the
 * reading stored in shared preferences and what gets published. The permission, tutorial flag,
 * failure count and battery status are set before the action they govern. HeartRate is used only
 * through static calls, so its running state outlives a test, and tearDown stops it after each
 * one.
 */
package com.solrerio.wearables.hrm.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;

import com.solrerio.wearables.hrm.engine.util.HeartRate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.TimeUnit;

/** The heart-rate complication: a tap, the sensor, the stored reading, the published rate, the job. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTest {
    /**
     * One complication id is shared by activation, every update and the lookup of what was
     * published.
     */
    private static final int COMPLICATION = 7;

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences store;
    private ShadowSensorManager sensors;
    private Sensor heartRate;
    private Sensor offBody;
    private HeartRateComplicationService provider;
    private final ComplicationManager manager = new ComplicationManager();

    @Before
    public void setUp() {
        // Opens the preference file named by a resource, so tests can seed has_seen_tutorial and
        // failures and read back average and timestamp.
        store = app.getSharedPreferences(app.getString(R.string.heartrate_values), Context.MODE_PRIVATE);
        sensors = shadowOf(app.getSystemService(SensorManager.class));
        // Both sensors are registered before the service is set up; a test that needs no off-body
        // sensor removes it afterwards.
        heartRate = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
        offBody = ShadowSensor.newInstance(Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT);
        sensors.addSensor(heartRate);
        sensors.addSensor(offBody);
        provider = Robolectric.setupService(HeartRateComplicationService.class);
    }

    @After
    public void tearDown() {
        HeartRate.stop();
    }

    @Test
    public void aTapMeasuresAndTheComplicationPublishesTheRate() throws Exception {
        // With the permission granted and the tutorial marked seen, the tap measures directly
        // instead of opening the detail screen.
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        store.edit().putBoolean("has_seen_tutorial", true).commit();

        tap();
        assertTrue(HeartRate.isRunning());
        endReading(72);

        // The stored 72 is rendered as "72 bpm" in both the short and the long text forms.
        assertEquals(72, HeartRate.getBpm(app));
        assertEquals("72 bpm", publish(ComplicationData.TYPE_SHORT_TEXT).getShortText().getText(app, 0).toString());
        assertEquals("72 bpm", publish(ComplicationData.TYPE_LONG_TEXT).getLongText().getText(app, 0).toString());
    }

    @Test
    public void withoutThePermissionTheTapAsksForIt() {
        // The tutorial is seen but BODY_SENSORS is not granted, so the tap must open
        // DetailActivity; building it from the started intent shows it requests the permission.
        store.edit().putBoolean("has_seen_tutorial", true).commit();

        tap();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();

        assertEquals(Manifest.permission.BODY_SENSORS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(HeartRate.isRunning());
    }

    @Test
    public void theJobIsScheduledAndARunMeasures() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        // Activating the complication schedules job 1000, which must wait at least 20 minutes
        // (1,200,000 ms) before its first run.
        provider.onComplicationActivated(COMPLICATION, ComplicationData.TYPE_SHORT_TEXT, manager);
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1000);
        assertEquals(TimeUnit.MINUTES.toMillis(20), job.getMinLatencyMillis());

        // The sticky discharging status is in place before the job starts; onStartJob returning
        // true means the job keeps working after it returns.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertTrue(Robolectric.setupService(HeartRateJobService.class).onStartJob(null));
        // An off-body value of 1 is sent before the heart-rate sample, unlike the next test, where
        // no such event is needed.
        pulse(offBody, 1);
        endReading(64);

        assertEquals(64, HeartRate.getBpm(app));
    }

    @Test
    public void withoutAnOffBodySensorTheJobMeasuresStraightAway() throws Exception {
        // Without an off-body sensor, the reading starts with no off-body event at all.
        sensors.removeSensor(offBody);
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));

        assertTrue(Robolectric.setupService(HeartRateJobService.class).onStartJob(null));
        endReading(66);

        assertEquals(66, HeartRate.getBpm(app));
    }

    @Test
    public void theDetailScreenMeasuresAndClosesOnceSeenAndPermitted() {
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        store.edit().putBoolean("has_seen_tutorial", true).commit();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));

        // With the tutorial seen, the permission granted and the battery discharging, the detail
        // screen starts measuring and finishes itself during setup.
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertTrue(HeartRate.isRunning());
    }

    @Test
    public void afterThreeFailedTapsTheErrorScreenShowsOnceThenTapsMeasureAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        // Seeded with two failures, one empty reading brings the count to 3.
        store.edit().putBoolean("has_seen_tutorial", true).putInt("failures", 2).commit();

        tap();
        endReading(0); // no sample: the third failure
        assertEquals(3, store.getInt("failures", 0));

        // At three failures the next tap opens ErrorActivity and does not measure.
        tap();
        assertEquals(ErrorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(HeartRate.isRunning());

        // The error screen shows only once: the following tap starts no activity and measures, and
        // while measuring, the published complication has no tap action.
        tap();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(HeartRate.isRunning());
        assertNull(publish(ComplicationData.TYPE_SHORT_TEXT).getTapAction());
        // Ends the running measurement and waits for its result to be stored, so no reading is
        // left in progress.
        endReading(0);
    }

    /** Taps the published complication: its tap action is the toggle receiver's broadcast. */
    private void tap() {
        // getSavedIntent reads back the intent held in the tap PendingIntent; onReceive is then
        // called directly instead of delivering a broadcast.
        Intent toggle = shadowOf(publish(ComplicationData.TYPE_SHORT_TEXT).getTapAction()).getSavedIntent();
        assertEquals(HeartRateToggleReceiver.class.getName(), toggle.getComponent().getClassName());
        new HeartRateToggleReceiver().onReceive(app, toggle);
    }

    private ComplicationData publish(int type) {
        // Each call asks the provider for a fresh update of the given type, then reads what it
        // published to the manager.
        provider.onComplicationUpdate(COMPLICATION, type, manager);
        return manager.getPublished(COMPLICATION);
    }

    private void pulse(Sensor sensor, float value) {
        // The event carries one value, either the bpm or the off-body state, with high accuracy.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{value})
                .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
    }

    /**
     * Once the reading's countdown sleeps (an interrupt while it commits is lost), gives the sensor's
     * sample, or none when bpm is 0, and waits for the result to be stored on the main thread.
     */
    private void endReading(float bpm) throws InterruptedException {
        // Gives up after 300 polls of 10 ms, about 3 s, without failing; only the final assert
        // fails the test.
        for (int i = 0; i < 300 && store.getInt("average", 0) != -1; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        if (bpm > 0) {
            pulse(heartRate, bpm);
        } else {
            // With no sample, stopping ends the reading, yet the wait and assert below still
            // expect a timestamp to be stored.
            HeartRate.stop();
        }
        // Loops until a timestamp is stored and measuring has stopped, idling the main looper each
        // pass so work posted there runs.
        for (int i = 0; i < 300 && (store.getLong("timestamp", 0) == 0 || HeartRate.isRunning()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no reading stored", store.getLong("timestamp", 0) != 0);
    }
}
