// Stand-in for Play services' fitness DataSource (play-services-fitness): where fitness data comes
// from, and its data type.
package com.google.android.gms.fitness.data;

import com.google.android.gms.common.internal.Preconditions;

public final class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final DataType dataType;
    private final int type;

    /**
     * Holds only the data type and the source type; Play services' DataSource also carries an app,
     * a device and a stream name, which this builder cannot set.
     */
    private DataSource(Builder builder) {
        dataType = builder.dataType;
        type = builder.type;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "DataSource{" + (type == TYPE_RAW ? "raw" : "derived") + ":" + dataType.getName() + "}";
    }

    public static final class Builder {
        private DataType dataType;
        private int type = -1;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public DataSource build() {
            Preconditions.checkState(dataType != null, "Must set data type");
            Preconditions.checkState(type >= 0, "Must set data source type");
            return new DataSource(this);
        }
    }
}
