// Stand-in for Play services' OnDataPointListener (play-services-fitness): receives live data points
// from a sensor.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataPoint;

public interface OnDataPointListener {
    void onDataPoint(DataPoint dataPoint);
}
