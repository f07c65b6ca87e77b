/*
 * Schedules, looks up and cancels the heart-rate job through JobScheduler, always under one fixed
 * job ID, so each schedule replaces any pending job.
 */
package com.solrerio.wearables.hrm.engine.util;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.solrerio.wearables.hrm.engine.HeartRateJobService;
import com.solrerio.wearables.hrm.engine.R;

import java.util.concurrent.TimeUnit;

public class JobUtility {

    private static final String TAG = JobUtility.class.getSimpleName();
    /**
     * Shared ID for scheduling, lookup and cancelling.
     */
    private static final int JOB_ID = 1000;

    /**
     * Returns null when no job with this ID is pending.
     */
    public static JobInfo getPendingJobs(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        return scheduler.getPendingJob(JOB_ID);
    }

    public static void scheduleJob(Context context) {
        SharedPreferences store = context.getSharedPreferences(context.getString(R.string.heartrate_values), Context.MODE_PRIVATE);
        // Delay in minutes, 20 when not stored.
        int jobDelay = store.getInt("delay", 20);
        ComponentName serviceComponent = new ComponentName(context, HeartRateJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceComponent);
        // The job may run from the delay until one minute later: the default 20 gives a minimum
        // latency of 1,200,000 ms and a deadline of 1,260,000 ms.
        builder.setMinimumLatency(TimeUnit.MINUTES.toMillis(jobDelay));
        builder.setOverrideDeadline(TimeUnit.MINUTES.toMillis(jobDelay + 1));
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.schedule(builder.build());
    }

    public static void stopJob(Context context) {
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.cancel(JOB_ID);
    }
}
