/*
 * Scheduled job that starts a heart-rate measurement when it runs and stops it when the system
 * stops the job.
 */
package com.solrerio.wearables.hrm.engine;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import com.solrerio.wearables.hrm.engine.util.HeartRate;

public class HeartRateJobService extends JobService {

    private static final String TAG = "HeartRateJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.i(TAG, "onStartJob: ");

        HeartRate.start(this, false);

        // Returning true tells the system the job keeps running after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.i(TAG, "onStopJob: ");

        HeartRate.stop();

        // Returning true asks the system to reschedule the stopped job.
        return true;
    }
}
