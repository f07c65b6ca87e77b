package com.solrerio.engine;

public class Vec3f {

    public float x;
    public float y;
    public float z;

    public Vec3f(float x, float y, float z) {
        set(x, y, z);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Scales to unit length; a zero vector is left as it is.
     */
    public void normalize() {
        // Example: (3, 4, 0) has length 5 and becomes (0.6, 0.8, 0).
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        if (length > 0) {
            x /= length;
            y /= length;
            z /= length;
        }
    }
}
