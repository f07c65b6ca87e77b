// Stand-in for Play services' fitness DataPoint (play-services-fitness): the values of a data type's
// fields at one time.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataSource dataSource;
    private final Value[] values;
    private long timestampNanos;

    private DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
        values = new Value[dataSource.getDataType().getFields().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new Value(dataSource.getDataType().getFields().get(i).getFormat());
        }
    }

    public static DataPoint create(DataSource dataSource) {
        return new DataPoint(dataSource);
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public Value getValue(Field field) {
        return values[getDataType().indexOf(field)];
    }

    public long getTimestamp(TimeUnit unit) {
        return unit.convert(timestampNanos, TimeUnit.NANOSECONDS);
    }

    /**
     * Only one timestamp is kept; Play services' DataPoint also holds a start and end time, set
     * with setTimeInterval.
     */
    public DataPoint setTimestamp(long timestamp, TimeUnit unit) {
        timestampNanos = unit.toNanos(timestamp);
        return this;
    }

    public DataPoint setIntValues(int... values) {
        for (int i = 0; i < values.length; i++) {
            checkFormat(i, Field.FORMAT_INT32).set(values[i]);
        }
        return this;
    }

    public DataPoint setFloatValues(float... values) {
        for (int i = 0; i < values.length; i++) {
            checkFormat(i, Field.FORMAT_FLOAT).set(values[i]);
        }
        return this;
    }

    private Value checkFormat(int index, int format) {
        if (this.values[index].getFormat() != format) {
            throw new IllegalArgumentException("Attempting to set a value of the wrong format for " + getDataType());
        }
        return this.values[index];
    }

    /** The fields' values as floats, for DataSet's parcel. */
    float[] rawValues() {
        float[] raw = new float[values.length];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = values[i].raw();
        }
        return raw;
    }

    void setRawValues(float[] raw) {
        for (int i = 0; i < raw.length; i++) {
            values[i].set(raw[i]);
        }
    }

    @Override
    public String toString() {
        return "DataPoint{" + Arrays.toString(values) + "@" + timestampNanos + " " + dataSource + "}";
    }
}
