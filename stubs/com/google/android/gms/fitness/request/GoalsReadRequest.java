// Stand-in for Play services' GoalsReadRequest (play-services-fitness): which goals to read, by the
// data types they are set on.
package com.google.android.gms.fitness.request;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoalsReadRequest {
    private final List<DataType> dataTypes;

    private GoalsReadRequest(Builder builder) {
        dataTypes = Collections.unmodifiableList(new ArrayList<>(builder.dataTypes));
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    /**
     * Only data types can be added; Play services' builder can also filter goals by activity and
     * objective type.
     */
    public static final class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();

        public Builder addDataType(DataType dataType) {
            Preconditions.checkNotNull(dataType, "Attempting to use a null data type");
            if (!dataTypes.contains(dataType)) {
                dataTypes.add(dataType);
            }
            return this;
        }

        public GoalsReadRequest build() {
            Preconditions.checkState(!dataTypes.isEmpty(), "At least one data type should be specified.");
            return new GoalsReadRequest(this);
        }
    }
}
