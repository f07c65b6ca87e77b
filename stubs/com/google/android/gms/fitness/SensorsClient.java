// Stand-in for Play services' SensorsClient (play-services-fitness): live fitness data. A listener
// gets the data points of its type that FitnessStore receives while it listens, until it is removed
// or the request's timeout ends.
package com.google.android.gms.fitness;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.TimeUnit;

public class SensorsClient {
    SensorsClient() {
    }

    public Task<Void> add(SensorRequest request, final OnDataPointListener listener) {
        synchronized (FitnessStore.class) {
            FitnessStore.listeners.put(listener, request.getDataType());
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
        synchronized (FitnessStore.class) {
            return Tasks.forResult(FitnessStore.listeners.remove(listener) != null);
        }
    }
}
