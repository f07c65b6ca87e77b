package com.solrerio.engine.loaders.objloader.parser;

public class OBJTexCoord {
    public float u;
    public float v;

    /**
     * v is 0 when the vt line gives only u.
     */
    public OBJTexCoord(float u, float v) {
        this.u = u;
        this.v = v;
    }
}
