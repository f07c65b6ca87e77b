// Stand-in for Play services' RecordingApi (play-services-fitness): subscribes the app to the
// background recording of a data type.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;

public final class RecordingApi {
    /** FitnessStatusCodes.SUCCESS_ALREADY_SUBSCRIBED */
    private static final int SUCCESS_ALREADY_SUBSCRIBED = -5001;

    RecordingApi() {
    }

    public PendingResult<Status> subscribe(GoogleApiClient client, DataType dataType) {
        boolean added;
        synchronized (FitnessStore.class) {
            added = FitnessStore.subscriptions.add(dataType.getName());
        }
        // Only the name is stored; unlike Play services, nothing is recorded in the background.
        return PendingResults.immediatePendingResult(added ? Status.RESULT_SUCCESS : new Status(SUCCESS_ALREADY_SUBSCRIBED));
    }
}
