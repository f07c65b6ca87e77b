/*
 * Receives each scheduled job run, hands it to UtilityService.requestLocation, and reports the job
 * as already finished.
 */
package com.solrerio.common.data.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class DataJobService extends JobService {
    private static final String TAG = DataJobService.class.getSimpleName();

    @Override
    public boolean onStartJob(JobParameters params) {
        UtilityService.requestLocation(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
