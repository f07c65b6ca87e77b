/*
 * Receives step-counter readings from the Android sensor service through one shared instance and
 * passes each new total to a registered callback. init must run first: it stores the callback and
 * registers the instance as listener on the default step counter. After that, onSensorChanged
 * caches each value, which stepCount returns.
 */
package com.solrerio.common.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorDataProvider implements SensorEventListener {
    private static final String TAG = "SensorDataProvider";
    Callback mCallback;
    private int mStepCount;
    /**
     * Created lazily by the first getInstance call; later calls return the same object.
     */
    private static SensorDataProvider instance = null;

    public static SensorDataProvider getInstance() {
        if (instance == null) {
            instance = new SensorDataProvider();
        }
        return instance;
    }

    public void init(Context context, Callback callback) {
        mCallback = callback;
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor stepSensor = sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        sm.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // The step counter reports a cumulative total since the last reboot as a float in
            // values[0], truncated here to int.
            mStepCount = (int) event.values[0];
            new StringBuilder().append("stepCount = ").append(mStepCount);
            if (mCallback != null) {
                mCallback.onStepCountChange(mStepCount);
            }
        }
    }

    /**
     * Returns 0 until the first step-counter event arrives.
     */
    public int stepCount() {
        return mStepCount;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface Callback {
        void onStepCountChange(int stepCount);
    }

}
