// Stand-in for Play services' GoalsApi (play-services-fitness): reads the user's current goals, here
// from FitnessStore. The result is the tree's result type fitness.b.b_2 (GoalsResult).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.b.b_2;
import com.google.android.gms.fitness.request.GoalsReadRequest;

public final class GoalsApi {
    GoalsApi() {
    }

    public PendingResult<b_2> readCurrentGoals(GoogleApiClient client, GoalsReadRequest request) {
        return PendingResults.immediatePendingResult(new b_2(Status.RESULT_SUCCESS, FitnessStore.goals(request.getDataTypes())));
    }
}
