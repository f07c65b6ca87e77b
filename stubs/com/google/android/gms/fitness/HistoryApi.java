// Stand-in for Play services' HistoryApi (play-services-fitness): reads recorded fitness data, here
// from FitnessStore. The daily total is the tree's result type fitness.b.a_2 (DailyTotalResult).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.b.a_2;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class HistoryApi {
    HistoryApi() {
    }

    /**
     * The sum of the data type's values since local midnight, as one data point at the time of the
     * last value; an empty data set when there are none.
     */
    public PendingResult<a_2> readDailyTotal(GoogleApiClient client, DataType dataType) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        List<DataPoint> today = FitnessStore.points(dataType, midnight.getTimeInMillis(), System.currentTimeMillis());
        a_2 result = a_2.a(Status.RESULT_SUCCESS, dataType);
        if (!today.isEmpty()) {
            Field field = dataType.getFields().get(0);
            float sum = 0;
            long last = 0;
            for (DataPoint point : today) {
                sum += field.getFormat() == Field.FORMAT_INT32 ? point.getValue(field).asInt() : point.getValue(field).asFloat();
                last = Math.max(last, point.getTimestamp(TimeUnit.MILLISECONDS));
            }
            result.b.add(FitnessStore.withValue(result.b.createDataPoint().setTimestamp(last, TimeUnit.MILLISECONDS), sum));
        }
        return PendingResults.immediatePendingResult(result);
    }
}
