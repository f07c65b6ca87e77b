package com.solrerio.engine.loaders.objloader.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces of an object drawn with one material (null when no usemtl came before them).
 */
public class OBJMesh {
    /**
     * Null for faces read before any usemtl in their object, so readers of the name must allow for
     * null.
     */
    private final String materialName;
    private final List<OBJFace> faces = new ArrayList<>();

    public OBJMesh(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialName() {
        return materialName;
    }

    public List<OBJFace> getFaces() {
        return faces;
    }
}
