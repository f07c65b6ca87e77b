/*
 * Draws geometry in flat opaque red, either from a raw float buffer or from every mesh of a model,
 * using only vertex positions. The constructor runs initialize(), which links the shaders and
 * stores the matrix and position locations that both draw() overloads read.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

import java.nio.FloatBuffer;
import java.util.Iterator;

public class NoTextureProgram extends Program {
    private static final boolean CHECK_GL_ERRORS = false;
    /**
     * gl_PointSize only takes effect when drawing GL_POINTS, where each vertex becomes a 5-pixel
     * square.
     */
    private static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;\n" +
            "attribute vec4 a_position;\n" +
            "void main() {\n" +
            "    gl_PointSize = 5.0;\n" +
            "    gl_Position = u_mvpMatrix * a_position;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
            "void main() {\n" +
            "    gl_FragColor = vec4(1.0, 0.0, 0.0, 1.0);\n" +
            "}\n";

    private int mvpMatrixHandle;
    private int positionHandle;

    public NoTextureProgram() {
        initialize();
    }

    /**
     * destroy() deletes the program and zeroes the cached locations, so initialize() has to run
     * again before either draw() is used.
     */
    @Override
    public void destroy() {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
    }

    /**
     * Here count is passed to glVertexAttribPointer as the number of floats per position, so it
     * must be 1 to 4. offset is the number of vertices drawn, starting from the first. stride is
     * in bytes, with 0 meaning tightly packed.
     */
    public void draw(int primitive, FloatBuffer vertices, int stride, int offset, int count, float[] mvpMatrix) {
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, count, GLES20.GL_FLOAT, false, stride, vertices);

        GLES20.glDrawArrays(primitive, 0, offset);

    }

    /**
     * mvpMatrix must hold 16 floats, read column-major because transpose is false.
     */
    public void draw(Model model, float[] mvpMatrix) {
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        Iterator<com.solrerio.engine.Object> objectIterator = model.getObjects().iterator();
        while(objectIterator.hasNext()) {
            com.solrerio.engine.Object object = objectIterator.next();
            Iterator<Mesh> meshIterator = object.getMeshes().iterator();

            while(meshIterator.hasNext()) {
                Mesh mesh = meshIterator.next();


                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * Float.SIZE / 8, mesh.getVertices());


                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Each mesh is a plain triangle list of getNumVertices() vertices, with xyz
                // positions packed 12 bytes apart.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        int vertexId = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentId = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();

        if(programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexId);
        GLES20.glAttachShader(programId, fragmentId);
        GLES20.glLinkProgram(programId);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the program is deleted and programId is reset to 0 before the
        // exception.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);
    }
}
