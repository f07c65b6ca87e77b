package com.solrerio.common.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.fitness.b.a_2;

/**
 * Today's step count for the faces and the step complication, read through Google Fit. The
 * callback runs on the main thread with the count, which is also kept in stepCount.
 */
public class FitnessDataProvider {
    private static FitnessDataProvider instance;

    /**
     * Before the first successful read this is 0, and that 0 is what the callback receives.
     */
    public int stepCount;

    public interface Callback {
        void onResult(int value);
    }

    public static synchronized FitnessDataProvider getInstance() {
        if (instance == null) {
            instance = new FitnessDataProvider();
        }
        return instance;
    }

    public void wearableGetGoalPercentRequest(Context context, final Callback callback) {
        // Built on each call so the callback reaches the main thread whatever thread the result
        // arrives on.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The application context is passed, so the request holds no reference to the caller's own
        // context.
        GoogleFitDataProvider.getInstance().requestDailyStepCount(context.getApplicationContext(),
                new ResultCallback<a_2>() {
                    @Override
                    public void onResult(a_2 result) {
                        int steps = GoogleFitDataProvider.getStepCount(result);
                        // A failed read (-1) keeps the last known count.
                        if (steps >= 0) {
                            stepCount = steps;
                        }
                        // This is posted even after a failed read, so the callback always runs,
                        // with the last known count.
                        mainHandler.post(() -> callback.onResult(stepCount));
                    }
                });
    }
}
