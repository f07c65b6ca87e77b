package com.solrerio.engine.loaders.objloader.parser;

/**
 * Kept as read from a v line; faces refer to it by its position in OBJModel's list.
 */
public class OBJVertex {
    public float x;
    public float y;
    public float z;

    public OBJVertex(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
