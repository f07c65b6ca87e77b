// Stand-in for Play services' SensorRequest (play-services-fitness): which live data to listen to.
package com.google.android.gms.fitness.request;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public final class SensorRequest {
    private final DataType dataType;
    private final long timeoutMicros;

    private SensorRequest(Builder builder) {
        dataType = builder.dataType;
        timeoutMicros = builder.timeoutMicros;
    }

    public DataType getDataType() {
        return dataType;
    }

    /** How long the listener stays registered; Long.MAX_VALUE microseconds when no timeout was set. */
    public long getTimeout(TimeUnit unit) {
        return unit.convert(timeoutMicros, TimeUnit.MICROSECONDS);
    }

    /**
     * Only a data type and a timeout can be set; Play services' builder also takes a data source,
     * sampling rates and an accuracy mode.
     */
    public static final class Builder {
        private DataType dataType;
        private long timeoutMicros = Long.MAX_VALUE;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setTimeout(long timeout, TimeUnit timeUnit) {
            Preconditions.checkArgument(timeout > 0, "Invalid time out value specified: %d", timeout);
            Preconditions.checkArgument(timeUnit != null, "Invalid time unit specified");
            timeoutMicros = timeUnit.toMicros(timeout);
            return this;
        }

        public SensorRequest build() {
            Preconditions.checkState(dataType != null, "Must call setDataSource() or setDataType()");
            return new SensorRequest(this);
        }
    }
}
