// Stand-in for Play services' fitness Goal (play-services-fitness): a fitness goal the user set.
// Only metric goals (a target value of a data type) are held. It is a Parcelable, as the result type
// that carries it is.
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class Goal implements Parcelable {
    public static final int OBJECTIVE_TYPE_METRIC = 1;

    public static final Parcelable.Creator<Goal> CREATOR = new Parcelable.Creator<Goal>() {
        @Override
        public Goal createFromParcel(Parcel in) {
            return new Goal(new MetricObjective(in.readString(), in.readDouble()));
        }

        @Override
        public Goal[] newArray(int size) {
            return new Goal[size];
        }
    };

    public static final class MetricObjective {
        private final String dataTypeName;
        private final double value;

        public MetricObjective(String dataTypeName, double value) {
            this.dataTypeName = dataTypeName;
            this.value = value;
        }

        public String getDataTypeName() {
            return dataTypeName;
        }

        public double getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "MetricObjective{" + dataTypeName + "=" + value + "}";
        }
    }

    private final MetricObjective metricObjective;

    public Goal(MetricObjective metricObjective) {
        this.metricObjective = metricObjective;
    }

    public int getObjectiveType() {
        return OBJECTIVE_TYPE_METRIC;
    }

    public MetricObjective getMetricObjective() {
        return metricObjective;
    }

    /** The activity the goal is for; these goals are for all activities. */
    public String getActivityName() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(metricObjective.getDataTypeName());
        out.writeDouble(metricObjective.getValue());
    }

    @Override
    public String toString() {
        return "Goal{" + metricObjective + "}";
    }
}
