// Not a Play services class: the fitness data the stand-in Google Fit answers from (Google Fit keeps
// it on the phone and in the cloud, which this tree does not rebuild). The start or a test adds data
// points; HistoryApi reads today's totals, GoalsApi finds no goals (none is set here), and
// SensorsClient listeners get the points added while they listen.
package com.google.android.gms.fitness;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Goal;
import com.google.android.gms.fitness.request.OnDataPointListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class FitnessStore {
    private static final List<DataPoint> points = new ArrayList<>();
    static final Set<String> subscriptions = new HashSet<>();
    static final Map<OnDataPointListener, DataType> listeners = new LinkedHashMap<>();

    private FitnessStore() {
    }

    /** Records a value of the data type's (single) field at the given time. */
    public static synchronized DataPoint addDataPoint(DataType type, long timeMillis, float value) {
        DataPoint point = newPoint(type, timeMillis, value);
        points.add(point);
        Handler main = new Handler(Looper.getMainLooper());
        for (Map.Entry<OnDataPointListener, DataType> entry : listeners.entrySet()) {
            if (entry.getValue() == type) {
                final OnDataPointListener listener = entry.getKey();
                final DataPoint live = point;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataPoint(live);
                    }
                });
            }
        }
        return point;
    }

    /** A raw data point of the data type with its (single) field set to value. */
    static DataPoint newPoint(DataType type, long timeMillis, float value) {
        return withValue(DataPoint.create(new DataSource.Builder().setDataType(type).setType(DataSource.TYPE_RAW).build())
                .setTimestamp(timeMillis, TimeUnit.MILLISECONDS), value);
    }

    /** Sets the point's (single) field to value, in the field's format. */
    static DataPoint withValue(DataPoint point, float value) {
        if (point.getDataType().getFields().get(0).getFormat() == Field.FORMAT_INT32) {
            return point.setIntValues((int) value);
        }
        return point.setFloatValues(value);
    }

    public static synchronized void clear() {
        points.clear();
        subscriptions.clear();
        listeners.clear();
    }

    static synchronized List<DataPoint> points(DataType type, long fromMillis, long toMillis) {
        List<DataPoint> found = new ArrayList<>();
        for (DataPoint point : points) {
            long time = point.getTimestamp(TimeUnit.MILLISECONDS);
            if (point.getDataType() == type && time >= fromMillis && time <= toMillis) {
                found.add(point);
            }
        }
        return found;
    }

    /** The user's goals of those types: none is set here. */
    static List<Goal> goals(List<DataType> types) {
        return new ArrayList<>();
    }
}
