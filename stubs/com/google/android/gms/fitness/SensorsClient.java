// Stand-in for Play services' SensorsClient (play-services-fitness): live fitness data. A listener
// gets the data points of its type that FitnessStore receives while it listens, and for the heart
// rate the readings of the watch's heart-rate sensor (SensorManager TYPE_HEART_RATE), until it is
// removed or the request's timeout ends.
package com.google.android.gms.fitness;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SensorsClient {
    private final SensorManager sensorManager;
    private final Map<OnDataPointListener, SensorEventListener> sensorListeners = new HashMap<>();

    SensorsClient(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public Task<Void> add(SensorRequest request, final OnDataPointListener listener) {
        synchronized (FitnessStore.class) {
            FitnessStore.listeners.put(listener, request.getDataType());
        }
        // Only the heart rate comes from a device sensor here; Play services also reads other data
        // types, such as steps, from the device's sensors.
        Sensor heartRate = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
        if (request.getDataType() == DataType.TYPE_HEART_RATE_BPM && heartRate != null) {
            SensorEventListener readings = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    listener.onDataPoint(FitnessStore.newPoint(DataType.TYPE_HEART_RATE_BPM,
                            System.currentTimeMillis(), event.values[0]));
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
            sensorListeners.put(listener, readings);
            // The request's sampling rate is not read: readings come at SENSOR_DELAY_NORMAL, while
            // Play services takes the rate the request asks for.
            sensorManager.registerListener(readings, heartRate, SensorManager.SENSOR_DELAY_NORMAL);
        }
        long timeout = request.getTimeout(TimeUnit.MILLISECONDS);
        if (timeout < Long.MAX_VALUE / 1000) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    remove(listener);
                }
            }, timeout);
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> remove(OnDataPointListener listener) {
        SensorEventListener readings = sensorListeners.remove(listener);
        if (readings != null) {
            sensorManager.unregisterListener(readings);
        }
        synchronized (FitnessStore.class) {
            return Tasks.forResult(FitnessStore.listeners.remove(listener) != null);
        }
    }
}
