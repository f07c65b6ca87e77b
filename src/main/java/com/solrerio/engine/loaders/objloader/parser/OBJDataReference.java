package com.solrerio.engine.loaders.objloader.parser;

/**
 * One corner of a face: 0-based indices into the model's vertices, texture coordinates and
 * normals, -1 where the face line gives none.
 */
public class OBJDataReference {
    /**
     * -1 is the "none" marker that OBJModel's getters test for.
     */
    public int vertexIndex = -1;
    public int texCoordIndex = -1;
    public int normalIndex = -1;
}
