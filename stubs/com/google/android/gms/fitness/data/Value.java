// Stand-in for Play services' fitness Value (play-services-fitness): the value of one field of a
// data point, in the field's format.
package com.google.android.gms.fitness.data;

public final class Value {
    private final int format;
    private float value;

    Value(int format) {
        this.format = format;
    }

    public int asInt() {
        if (format != Field.FORMAT_INT32) {
            throw new IllegalStateException("Value is not in int format");
        }
        // Ints are held as a float here, so values above 2^24 round. Play services returns them
        // exactly.
        return (int) value;
    }

    public float asFloat() {
        if (format != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("Value is not in float format");
        }
        return value;
    }

    int getFormat() {
        return format;
    }

    void set(float value) {
        this.value = value;
    }

    float raw() {
        return value;
    }

    @Override
    public String toString() {
        return format == Field.FORMAT_INT32 ? String.valueOf((int) value) : String.valueOf(value);
    }
}
