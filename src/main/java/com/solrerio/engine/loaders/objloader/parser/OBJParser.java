/*
 * Turns an .obj stream into an OBJModel in one pass: v, vt and vn lines append to the model's
 * shared lists, and each f line turns every corner into indices into those lists, with negative
 * indices resolved against the counts read so far. The current object and mesh are local state:
 * "o" clears the mesh, and usemtl or f create a "default" object, or a null-material mesh, when
 * none is current. Any runtime error on a line, such as a missing field or a bad number, is
 * rethrown as an IOException naming that line.
 */
package com.solrerio.engine.loaders.objloader.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * Reads the Wavefront .obj lines the engine uses: v, vt, vn, f (v, v/t, v//n, v/t/n, 1-based or
 * negative), o, usemtl and mtllib. Other lines are skipped. "o" starts an object and "usemtl" a
 * mesh in it; faces before either go to an object named "default".
 */
public class OBJParser {

    public OBJModel parse(InputStream in) throws IOException {
        OBJModel model = new OBJModel();
        OBJObject object = null;
        OBJMesh mesh = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        int lineNumber = 0;
        while ((line = reader.readLine()) != null) {
            lineNumber++;
            // Trimming first stops leading spaces from producing an empty first token; a blank
            // line still gives one empty token, which falls to the default case.
            String[] parts = line.trim().split("\\s+");
            // Missing fields throw ArrayIndexOutOfBoundsException and bad numbers throw
            // NumberFormatException; both are RuntimeExceptions, so the catch below reports them.
            try {
                switch (parts[0]) {
                    case "v":
                        model.vertices.add(new OBJVertex(Float.parseFloat(parts[1]),
                                Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                        break;
                    case "vt":
                        model.texCoords.add(new OBJTexCoord(Float.parseFloat(parts[1]),
                                parts.length > 2 ? Float.parseFloat(parts[2]) : 0f));
                        break;
                    case "vn":
                        model.normals.add(new OBJNormal(Float.parseFloat(parts[1]),
                                Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                        break;
                    case "mtllib":
                        // One mtllib line may name several files; every word after the keyword is
                        // kept, in order.
                        model.getMaterialLibraries().addAll(Arrays.asList(parts).subList(1, parts.length));
                        break;
                    case "o":
                        // An o line with no name gives an empty name rather than failing.
                        object = new OBJObject(parts.length > 1 ? parts[1] : "");
                        model.getObjects().add(object);
                        // Clearing the mesh makes faces after a new o line start a fresh mesh in
                        // the new object instead of landing in the previous object's mesh.
                        mesh = null;
                        break;
                    case "usemtl":
                        if (object == null) {
                            object = new OBJObject("default");
                            model.getObjects().add(object);
                        }
                        // A usemtl line with no name throws here and is reported as a bad line.
                        mesh = new OBJMesh(parts[1]);
                        object.getMeshes().add(mesh);
                        break;
                    case "f":
                        if (object == null) {
                            object = new OBJObject("default");
                            model.getObjects().add(object);
                        }
                        if (mesh == null) {
                            // Faces before any usemtl in the current object share one mesh whose
                            // material name is null.
                            mesh = new OBJMesh(null);
                            object.getMeshes().add(mesh);
                        }
                        OBJFace face = new OBJFace();
                        for (int i = 1; i < parts.length; i++) {
                            // The -1 limit keeps empty fields, so "3//5" splits to "3", "" and
                            // "5", and the empty texture field becomes -1.
                            String[] indices = parts[i].split("/", -1);
                            OBJDataReference reference = new OBJDataReference();
                            // Each index is resolved against the list size at this line; with 8
                            // vertices read, "-1" gives 7 and "1" gives 0.
                            reference.vertexIndex = index(indices[0], model.vertices.size());
                            if (indices.length > 1) {
                                reference.texCoordIndex = index(indices[1], model.texCoords.size());
                            }
                            if (indices.length > 2) {
                                reference.normalIndex = index(indices[2], model.normals.size());
                            }
                            face.getReferences().add(reference);
                        }
                        mesh.getFaces().add(face);
                        break;
                    default:
                        break;
                }
            } catch (RuntimeException e) {
                // The cause is kept, and the 1-based line number counts every line, including
                // blank and skipped ones.
                throw new IOException("Bad OBJ line " + lineNumber + ": " + line, e);
            }
        }
        return model;
    }

    /**
     * A 1-based index, or a negative one counting back from the end of what is read so far; -1
     * when empty.
     */
    private static int index(String text, int count) {
        if (text.isEmpty()) {
            return -1;
        }
        int index = Integer.parseInt(text);
        // With count 8, "3" gives 2 and "-2" gives 6; "0" gives -1, the same value as an empty
        // field, and positive indices are not checked against count here.
        return index < 0 ? count + index : index - 1;
    }
}
