// Stand-in for Play services' fitness DataType (play-services-fitness): a kind of fitness data,
// named as Google Fit names it, and its fields.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.List;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", Field.FIELD_STEPS);
    public static final DataType TYPE_MOVE_MINUTES = new DataType("com.google.active_minutes", Field.FIELD_DURATION);
    public static final DataType TYPE_HEART_POINTS = new DataType("com.google.heart_minutes", Field.FIELD_INTENSITY);
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", Field.FIELD_BPM);

    /**
     * Only these four types are known, so forName throws for any other name, though Play services
     * defines many more data types.
     */
    private static final List<DataType> KNOWN =
            Arrays.asList(TYPE_STEP_COUNT_DELTA, TYPE_MOVE_MINUTES, TYPE_HEART_POINTS, TYPE_HEART_RATE_BPM);

    private final String name;
    private final List<Field> fields;

    private DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Arrays.asList(fields);
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    public int indexOf(Field field) {
        int index = fields.indexOf(field);
        if (index < 0) {
            throw new IllegalArgumentException(field + " not a field of " + this);
        }
        return index;
    }

    static DataType forName(String name) {
        for (DataType type : KNOWN) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown data type " + name);
    }

    @Override
    public String toString() {
        return "DataType{" + name + fields + "}";
    }
}
