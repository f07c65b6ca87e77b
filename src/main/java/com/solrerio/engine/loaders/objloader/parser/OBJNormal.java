/*
 * A normal as read from a vn line; OBJParser stores the three components without normalising them.
 */
package com.solrerio.engine.loaders.objloader.parser;

public class OBJNormal {
    public float x;
    public float y;
    public float z;

    public OBJNormal(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
