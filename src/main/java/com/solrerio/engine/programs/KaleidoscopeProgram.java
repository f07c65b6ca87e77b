/*
 * Draws every mesh of a model with a program built from two shader sources loaded as text during
 * initialize, and passes four float parameters to it as uniforms on each draw. The constructor
 * runs initialize, which compiles, links and caches uniform and attribute locations in fields that
 * draw depends on. For each mesh, draw points the position and texture coordinate attributes at
 * the mesh buffers, binds the mesh's diffuse texture on unit 0 and draws triangles.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.util.FSGLUtils;

import java.nio.FloatBuffer;
import java.util.List;

public class KaleidoscopeProgram extends Program {

    private static final boolean CHECK_GL_ERRORS = false;
    private static final String TAG = "KaleidoscopeProgram";

    /**
     * These locations are cached by initialize. A uniform that the loaded shader does not declare
     * or use gets -1, and GL silently ignores values set on it.
     */
    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int numSidesHandle;
    private int translateXHandle;
    private int translateYHandle;
    private int rotationHandle;

    public KaleidoscopeProgram() {
        initialize();
    }

    public void draw(Model model, float[] mvpMatrix, float numSides, float translateX, float translateY, float rotation) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // The four parameters go to the shader as plain floats with no range checks; what they do
        // is decided by the loaded shader source.
        GLES20.glUniform1f(numSidesHandle, numSides);
        GLES20.glUniform1f(translateXHandle, translateX);
        GLES20.glUniform1f(translateYHandle, translateY);
        GLES20.glUniform1f(rotationHandle, rotation);

        // Unit 0 is selected once for the whole call because each diffuse bind below should land
        // on it. No sampler uniform is set here, so a sampler left at its default value of 0 reads
        // unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            List<Mesh> meshes = object.getMeshes();
            for (Mesh mesh : meshes) {
                FloatBuffer vertices = mesh.getVertices();
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertices);

                FloatBuffer texCoords = mesh.getTexCoords();
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoords);

                // A mesh without a diffuse texture is drawn with whatever is already bound on unit
                // 0.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, FSGLUtils.loadText("res/raw/vertex.glsl"));
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FSGLUtils.loadText("res/raw/kaleidoscope.glsl"));

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and programId is reset to 0 before throwing.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        numSidesHandle = GLES20.glGetUniformLocation(programId, "u_numSides");
        translateXHandle = GLES20.glGetUniformLocation(programId, "u_translateX");
        translateYHandle = GLES20.glGetUniformLocation(programId, "u_translateY");
        rotationHandle = GLES20.glGetUniformLocation(programId, "u_rotation");
    }
}
