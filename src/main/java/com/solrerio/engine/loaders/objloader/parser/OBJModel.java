package com.solrerio.engine.loaders.objloader.parser;

import java.util.ArrayList;

/**
 * What an .obj file holds: the shared vertex, texture coordinate and normal lists, the objects
 * whose faces index them, and the names of the .mtl files it uses.
 */
public class OBJModel {
    /**
     * Package-private so OBJParser can append to these directly. Face indices are positions in
     * these lists.
     */
    final ArrayList<OBJVertex> vertices = new ArrayList<>();
    final ArrayList<OBJTexCoord> texCoords = new ArrayList<>();
    final ArrayList<OBJNormal> normals = new ArrayList<>();
    private final ArrayList<String> materialLibraries = new ArrayList<>();
    private final ArrayList<OBJObject> objects = new ArrayList<>();

    public ArrayList<String> getMaterialLibraries() {
        return materialLibraries;
    }

    public ArrayList<OBJObject> getObjects() {
        return objects;
    }

    public ArrayList<OBJTexCoord> getTexCoords() {
        return texCoords;
    }

    /**
     * These return null where the reference has no such index.
     */
    public OBJVertex getVertex(OBJDataReference reference) {
        // Only a negative index counts as none. An index past the end throws
        // IndexOutOfBoundsException from ArrayList.get.
        return reference.vertexIndex < 0 ? null : vertices.get(reference.vertexIndex);
    }

    public OBJTexCoord getTexCoord(OBJDataReference reference) {
        return reference.texCoordIndex < 0 ? null : texCoords.get(reference.texCoordIndex);
    }

    public OBJNormal getNormal(OBJDataReference reference) {
        return reference.normalIndex < 0 ? null : normals.get(reference.normalIndex);
    }
}
