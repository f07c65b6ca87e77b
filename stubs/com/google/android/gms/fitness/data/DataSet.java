// Stand-in for Play services' fitness DataSet (play-services-fitness): the data points of one data
// source. It is a Parcelable, as the result types that carry it are.
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataSet implements Parcelable {
    public static final Parcelable.Creator<DataSet> CREATOR = new Parcelable.Creator<DataSet>() {
        @Override
        public DataSet createFromParcel(Parcel in) {
            DataSet dataSet = create(new DataSource.Builder()
                    .setDataType(DataType.forName(in.readString())).setType(in.readInt()).build());
            for (int count = in.readInt(); count > 0; count--) {
                DataPoint point = dataSet.createDataPoint().setTimestamp(in.readLong(), TimeUnit.NANOSECONDS);
                point.setRawValues(in.createFloatArray());
                dataSet.add(point);
            }
            return dataSet;
        }

        @Override
        public DataSet[] newArray(int size) {
            return new DataSet[size];
        }
    };

    private final DataSource dataSource;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    public DataPoint createDataPoint() {
        return DataPoint.create(dataSource);
    }

    public void add(DataPoint point) {
        if (!point.getDataType().getName().equals(getDataType().getName())) {
            throw new IllegalArgumentException("Conflicting data types found " + point.getDataType() + " vs " + getDataType());
        }
        points.add(point);
    }

    public boolean isEmpty() {
        return points.isEmpty();
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(points);
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The parcel layout is this stub's own, not Play services': only the data type's name and
        // the source type are written, so a read-back set gets a source rebuilt from those two.
        out.writeString(getDataType().getName());
        out.writeInt(dataSource.getType());
        out.writeInt(points.size());
        for (DataPoint point : points) {
            out.writeLong(point.getTimestamp(TimeUnit.NANOSECONDS));
            out.writeFloatArray(point.rawValues());
        }
    }

    @Override
    public String toString() {
        return "DataSet{" + dataSource + " " + points + "}";
    }
}
