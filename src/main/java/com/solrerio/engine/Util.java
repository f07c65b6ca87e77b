package com.solrerio.engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Util {

    /**
     * A direct float buffer in native byte order, as GL reads vertex data.
     */
    public static FloatBuffer createFloatBuffer(int floats) {
        // The count is in floats, at 4 bytes each. Example: 12 floats take 48 bytes.
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
