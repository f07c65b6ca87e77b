/*
 * One named object of an .obj file; OBJParser appends a mesh for each usemtl line, plus a
 * null-material mesh for faces that come before any usemtl.
 */
package com.solrerio.engine.loaders.objloader.parser;

import java.util.ArrayList;

public class OBJObject {
    private final String name;
    private final ArrayList<OBJMesh> meshes = new ArrayList<>();

    public OBJObject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<OBJMesh> getMeshes() {
        return meshes;
    }
}
