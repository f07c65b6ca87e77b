/*
 * Takes one heart-rate reading at a time and publishes it through private shared preferences,
 * which getBpm and the complication read. start claims the static isRunning flag. It then fakes a
 * value in retail mode, checks power, charging and off-body state for automatic runs, or goes
 * straight to the sensor for manual runs. registerHeartRateListener collects samples while a
 * background countdown writes placeholder values each second. Its finish callback averages the
 * samples, stores the result, timestamp and failure count, and schedules the next automatic run.
 * stop unregisters sensors, cancels the job and clears the flag, and all this state lives in
 * static fields shared by every call.
 */
package com.solrerio.wearables.hrm.engine.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.wearable.complications.ProviderUpdateRequester;
import android.util.Log;

import com.arasthel.asyncjob.AsyncJob;
import com.solrerio.wearables.hrm.engine.HeartRateComplicationService;
import com.solrerio.wearables.hrm.engine.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.SensorsClient;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartRate {

    private static final String TAG = HeartRate.class.getSimpleName();
    /**
     * Settings component whose enabled state isInRetailMode reads.
     */
    private static final String RETAIL_PACKAGE = "com.google.android.apps.wearable.settings";
    private static final String RETAIL_CLASS = "com.google.android.clockwork.settings.RetailStatusService";
    /**
     * Seconds the Fit sensor request stays open.
     */
    private static final int TIMEOUT = 20;

    /**
     * Set by start and cleared to null by stop, so the platform sensor path in
     * registerHeartRateListener works only between those two calls.
     */
    private static SensorManager sensorManager = null;
    private static SensorEventListener sensorEventListener = null;
    private static AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Kept samples for the current reading; start clears the list and the finish callback averages
     * it.
     */
    private static ArrayList<Float> values = new ArrayList<>();
    private static AsyncJob<Boolean> asyncJob = null;
    /**
     * Reset to 0 at each registration, then set by the Fit listener or the finish callback.
     */
    private static int average;
    /**
     * Chooses the Fit sensor client over the platform heart-rate sensor, both when registering and
     * when finishing.
     */
    private static boolean useFitApi = false;

    /**
     * Returns -1 when nothing was ever stored. While a reading runs, the value is a -1 or -2
     * placeholder, and afterwards it is the average, where 0 means no usable samples.
     */
    public static int getBpm(Context context) {
        SharedPreferences store = context.getSharedPreferences(context.getString(R.string.heartrate_values), Context.MODE_PRIVATE);
        return store.getInt("average", -1);
    }

    public static boolean hasSeenTutorial(Context context) {
        SharedPreferences store = context.getSharedPreferences(context.getString(R.string.heartrate_values), Context.MODE_PRIVATE);
        return store.getBoolean("has_seen_tutorial", false);
    }

    /**
     * True only for the explicitly enabled state; a default or disabled component counts as not in
     * retail mode.
     */
    public static boolean isInRetailMode(Context context) {
        ComponentName componentName = new ComponentName(RETAIL_PACKAGE, RETAIL_CLASS);
        int retailComponent = context.getPackageManager().getComponentEnabledSetting(componentName);
        return (retailComponent == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static boolean isRunning() {
        return isRunning.get();
    }

    /**
     * Skips logging on user builds and logs on any other build type.
     */
    private static void log(String message) {
        if (!Build.TYPE.contentEquals("user")) {
            Log.i(TAG, message);
        }
    }

    /**
     * Takes the first Fit data point as the result and ends the reading at once through stop.
     */
    private static OnDataPointListener bpmListener = new OnDataPointListener() {
        @Override
        public void onDataPoint(final DataPoint dataPoint) {
            average = (int) dataPoint.getValue(Field.FIELD_BPM).asFloat();
            log("onDataPoint: " + average);
            stop();
        }
    };

    /**
     * Asks every complication served by this provider service to refresh so it rereads the stored
     * value.
     */
    private static void updateComplication(Context context) {
        ComponentName name = new ComponentName(context, HeartRateComplicationService.class);
        ProviderUpdateRequester request = new ProviderUpdateRequester(context, name);
        request.requestUpdateAll();
    }

    /**
     * Starts the heart-rate source plus a background countdown whose finish callback turns the
     * collected samples into the stored result. isManual only decides whether a bad result counts
     * as a failure.
     */
    private static void registerHeartRateListener(Context context, boolean isManual) {
        log("registerHeartRateListener: isManual=" + isManual);
        final SharedPreferences store =
                context.getSharedPreferences(context.getString(R.string.heartrate_values), Context.MODE_PRIVATE);
        average = 0;
        final SensorsClient fitnessClient = Fitness.getSensorsClient(context, GoogleSignInAccount.createDefault());

        if (useFitApi) {
            SensorRequest fitnessRequest = new SensorRequest.Builder().setDataType(DataType.TYPE_HEART_RATE_BPM)
                    .setTimeout(TIMEOUT, TimeUnit.SECONDS).build();
            fitnessClient.add(fitnessRequest, bpmListener);
        } else {
            // Needs sensorManager and sensorEventListener from start; stop nulls both.
            Sensor bpmSensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
            sensorManager.registerListener(sensorEventListener, bpmSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }

        AsyncJob.AsyncJobBuilder<Boolean> jobBuilder = new AsyncJob.AsyncJobBuilder<>();
        jobBuilder.doInBackground(new AsyncJob.AsyncAction<Boolean>() {
            @Override
            public Boolean doAsync() {
                log("doInBackground.doAsync");
                try {
                    SharedPreferences.Editor storeEditor = store.edit();
                    long startTime = SystemClock.elapsedRealtime();
                    final int NUM_PULSES = 20; // Number of seconds (20 seconds without any HR readings for average of zero)
                    // Ends after 20 one-second ticks or once 20 seconds have elapsed, whichever
                    // comes first. With (-i % 2 - 1), tick 0 writes -1, tick 1 writes -2 and tick
                    // 2 writes -1 again.
                    for (int i = 0; i < NUM_PULSES && (SystemClock.elapsedRealtime() - startTime) <= (NUM_PULSES * 1000); i++) {
                        log(Integer.toString(i));
                        // Set the average to -1 or -2 every other second so that the user knows something is going on
                        storeEditor.putInt("average", (-i % 2 - 1));
                        // commit writes synchronously, so the placeholder is stored before the
                        // complication is asked to reread it.
                        storeEditor.commit();
                        updateComplication(context);
                        Thread.sleep(1000);
                    }
                    log("doInBackground.doAsync");
                } catch (final InterruptedException e) {
                    log("doInBackground.doAsync: exception => stopped early.");
                }
                return true;
            }
        });
        jobBuilder.doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                log("doWhenFinished.onResult");

                // On the Fit path, average was already set by bpmListener, or stays 0 from
                // registration if no point arrived.
                if (useFitApi) {
                    fitnessClient.remove(bpmListener);
                } else {
                    float sum = 0;
                    for (int i = 0; i < values.size(); i++) {
                        sum += values.get(i);
                    }
                    // The cast applies to sum before the division, so the division is integer.
                    // Samples 72.6 and 72.9 sum to 145.5, which casts to 145 and divided by 2
                    // gives 72. An empty list gives 0.
                    average = (values.size() > 0 ? (int) sum / values.size() : 0);
                }

                log("------ Average: " + average);
                SharedPreferences.Editor storeEditor = store.edit();
                storeEditor.putInt("average", average);
                storeEditor.putLong("timestamp", System.currentTimeMillis());
                // Only a manual reading with no usable value adds to the failure count.
                if (isManual && average <= 0) {
                    int numFailures = store.getInt("failures", 0);
                    numFailures++;
                    storeEditor.putInt("failures", numFailures);
                }
                storeEditor.commit();

                // Schedules the next automatic run before clearing the flag and refreshing the
                // complication with the final value.
                JobUtility.scheduleJob(context);
                isRunning.set(false);
                updateComplication(context);
                // Unregisters the sensor listener and drops the job reference.
                HeartRate.stop();
                log("doWhenFinished.onResult done");
            }
        });
        asyncJob = jobBuilder.create();
        asyncJob.start();
    }

    /**
     * Does nothing if a reading is already running. Automatic readings first check power save mode
     * and charging, then the off-body sensor when one exists. Manual readings go straight to the heart rate
     * sensor.
     */
    public static void start(Context context, boolean isManual) {
        log("start: isRunning=" + isRunning() + ", isManual=" + isManual);
        // compareAndSet lets only one caller begin a reading; a call while one runs does nothing.
        if (isRunning.compareAndSet(false, true)) {
            final SharedPreferences store =
                    context.getSharedPreferences(context.getString(R.string.heartrate_values), Context.MODE_PRIVATE);
            // Drops samples left from any previous reading.
            values.clear();
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // Null on devices without this sensor, which sends automatic readings straight to the
            // heart-rate sensor.
            final Sensor offbodySensor = sensorManager.getDefaultSensor(Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT);

            // Retail mode uses no sensor. After 5 seconds it stores a fixed 80 with the current
            // time, clears the flag and refreshes the complication.
            if (HeartRate.isInRetailMode(context)) {
                // just fake a heart rate
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences.Editor storeEditor = store.edit();
                        storeEditor.putInt("average", 80);
                        storeEditor.putLong("timestamp", Calendar.getInstance().getTime().getTime());
                        storeEditor.commit();
                        isRunning.set(false);
                        updateComplication(context);
                    }
                }, TimeUnit.SECONDS.toMillis(5));
            } else {
                // One listener serves both sensors and tells them apart by sensor type.
                sensorEventListener = new SensorEventListener() {

                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        int type = event.sensor.getType();
                        switch (type) {
                            case Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT:
                                log("onSensorChanged LLOB: value=" + event.values[0]);
                                // Unregister here - we only want to do this once.
                                sensorManager.unregisterListener(this, offbodySensor);
                                // A positive off-body value goes on to the heart-rate sensor; any
                                // other value ends this run without a reading and schedules the
                                // next one.
                                if (event.values[0] > 0) {
                                    registerHeartRateListener(context, isManual);
                                } else {
                                    SharedPreferences.Editor storeEditor = store.edit();
                                    if (isManual) {
                                        int numFailures = store.getInt("failures", 0);
                                        numFailures++;
                                        storeEditor.putInt("failures", numFailures);
                                    }
                                    isRunning.set(false);
                                    JobUtility.scheduleJob(context);
                                    HeartRate.stop();
                                }
                                break;
                            case Sensor.TYPE_HEART_RATE:
                                log("onSensorChanged HR: value=" + event.values[0] + ", accuracy=" + event.accuracy);

                                int accuracy = event.accuracy;
                                // Zero values and events with accuracy at or below 0 are not kept.
                                if (event.values[0] != 0 && event.accuracy > 0) {
                                    values.add(event.values[0]);
                                }

                                // Ends the reading after the first kept sample, or after any event
                                // with accuracy 2 or higher even if its value was dropped. For
                                // example, value 0 at accuracy 3 stops with no samples.
                                if (values.size() > 0 || accuracy >= 2) {
                                    SharedPreferences.Editor storeEditor = store.edit();
                                    // Reset the number of failures due to a successful reading
                                    storeEditor.putInt("failures", 0);
                                    storeEditor.putBoolean("has_shown_error", false);
                                    storeEditor.commit();
                                    // stop unregisters the sensor and cancels the countdown job.
                                    HeartRate.stop();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    }
                };
                if (isManual) {
                    // Manual readings skip the off-body check
                    SharedPreferences.Editor storeEditor = store.edit();
                    // Clears the stored timestamp before a manual reading; the finish callback
                    // writes the real time.
                    storeEditor.putLong("timestamp", 0);
                    storeEditor.commit();
                    registerHeartRateListener(context, isManual);
                } else {
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    boolean isPowerSaveMode = powerManager.isPowerSaveMode();
                    boolean isCharging;
                    IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    // Registering a null receiver for the sticky battery intent returns the latest
                    // battery status without subscribing.
                    Intent batteryStatus = context.registerReceiver(null, iFilter);
                    int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    // A full battery counts as charging.
                    isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
                    log("isBatterySaverMode: " + isPowerSaveMode + " isCharging: " + isCharging);
                    // Automatic readings are skipped in power save mode or while charging, and
                    // only the next run is scheduled.
                    if (isPowerSaveMode || isCharging) {
                        isRunning.set(false);
                        JobUtility.scheduleJob(context);
                    } else if (offbodySensor == null) {
                        registerHeartRateListener(context, isManual);
                    } else {
                        // Waits for one off-body event before using the heart-rate sensor; the
                        // listener unregisters the off-body sensor on that first event.
                        sensorManager.registerListener(sensorEventListener, offbodySensor, SensorManager.SENSOR_DELAY_FASTEST);
                    }
                }
            }
        }
    }

    /**
     * Can be called repeatedly: each resource is released only while still held, and the flag is
     * cleared in every case.
     */
    public static void stop() {
        log("stopping asyncJob");
        if (sensorManager != null && sensorEventListener != null) {
            sensorManager.unregisterListener(sensorEventListener);
            sensorManager = null;
            sensorEventListener = null;
        }
        // Dropping the reference keeps a later stop from cancelling the same job again.
        if (asyncJob != null) {
            asyncJob.cancel();
            asyncJob = null;
        }
        isRunning.set(false);
    }
}
