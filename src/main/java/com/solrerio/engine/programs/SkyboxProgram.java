/*
 * Renders a model as a skybox, sampling a cubemap in the direction of each vertex's model-space
 * position. draw copies only the rotation part of the view matrix into a private identity matrix.
 * The box therefore turns with the camera but never moves with it. Depth writes are switched off
 * around the draw and switched back on afterwards. A single shared instance is created lazily
 * through the nested Holder class, and its constructor compiles and links the shaders.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Cubemap;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class SkyboxProgram extends Program {
    private static final boolean CHECK_GL_ERRORS = false;
    private static final String TAG = "SkyboxProgram";

    /**
     * The vertex position doubles as the cubemap lookup direction, so the mesh must be centred on
     * the origin.
     */
    private static final String VERTEX_SHADER_CODE =
            "precision highp float;\n" +

                    "attribute vec4 vertPositionModelspace;\n" +
                    "varying vec3 TexCoords;\n" +
                    "uniform mat4 projectionMatrix;\n" +
                    "uniform mat4 viewMatrix;\n" +

                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = projectionMatrix * viewMatrix * vertPositionModelspace;\n" +
                    "    TexCoords = vertPositionModelspace.xyz;\n" +
                    "}\n";

    private static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +

                    "varying vec3 TexCoords;\n" +
                    "uniform samplerCube skybox;\n" +

                    "void main()\n" +
                    "{\n" +
                    "    gl_FragColor = textureCube(skybox, TexCoords);\n" +
                    "}\n";

    /**
     * Starts as identity in column-major order. draw overwrites only the upper-left 3x3. Indices
     * 12 to 14, where a column-major matrix keeps translation, stay 0, and index 15 stays 1. The
     * array is shared across calls on this instance.
     */
    private float[] viewMatrixRotationOnly = new float[] {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    private int projectionMatrixHandle;
    private int vMatrixHandle;
    private int cubemapSamplerHandle;
    private int positionHandle;

    public SkyboxProgram() {
        super();

        initialize();
    }

    /**
     * The JVM initializes Holder on the first call, so the GL program is built then. A GL context
     * must be current on the calling thread at that moment.
     */
    public static SkyboxProgram getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void destroy() {
        super.destroy();

        GLES20.glDeleteProgram(programId);
        programId = 0;

        projectionMatrixHandle = 0;
        vMatrixHandle = 0;
        cubemapSamplerHandle = 0;
        positionHandle = 0;
    }

    public void draw(final Model model, final Cubemap cubemap, final float[] projectionMatrix, final float[] viewMatrix) {

        // keep only the rotation part of the view matrix, dropping the translation
        viewMatrixRotationOnly[0] = viewMatrix[0];
        // Copies indices 0-2, 4-6 and 8-10, the three rotation columns. Indices 12-14, the camera
        // translation, are skipped.
        viewMatrixRotationOnly[1] = viewMatrix[1];
        viewMatrixRotationOnly[2] = viewMatrix[2];
        viewMatrixRotationOnly[4] = viewMatrix[4];
        viewMatrixRotationOnly[5] = viewMatrix[5];
        viewMatrixRotationOnly[6] = viewMatrix[6];
        viewMatrixRotationOnly[8] = viewMatrix[8];
        viewMatrixRotationOnly[9] = viewMatrix[9];
        viewMatrixRotationOnly[10] = viewMatrix[10];

        // we do not want to write the skybox to the depth buffer. this makes sure it is "infinite"
        GLES20.glDepthMask(false);

        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(projectionMatrixHandle, 1, false, projectionMatrix, 0);

        GLES20.glUniformMatrix4fv(vMatrixHandle, 1, false, viewMatrixRotationOnly, 0);

        // Sampler unit 0 matches the glActiveTexture(GL_TEXTURE0) call before cubemap.bind() in
        // the loop.
        GLES20.glUniform1i(cubemapSamplerHandle, 0);

        for (final com.solrerio.engine.Object object : model.getObjects()) {
            for (final Mesh mesh : object.getMeshes()) {

                GLES20.glEnableVertexAttribArray(positionHandle);

                // Stride is 4 bytes * 3 = 12: tightly packed xyz positions.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false,
                        Float.SIZE / 8 * 3, mesh.getVertices());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

                cubemap.bind();

                // The draw is non-indexed, so getNumVertices must equal the number of xyz triples
                // in the buffer.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }

        // continue to write to depth buffer
        GLES20.glDepthMask(true);
    }

    @Override
    public void initialize() {
        super.initialize();

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        // Create empty OpenGL Program
        programId = GLES20.glCreateProgram();

        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        // Add the vertex shader to program
        GLES20.glAttachShader(programId, vertexShader);

        // Add the fragment shader to program
        GLES20.glAttachShader(programId, fragmentShader);

        // creates OpenGL Shader program executables
        GLES20.glLinkProgram(programId);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);

        // On link failure the program is deleted and programId reset to 0 before throwing, so no
        // stale id remains.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // Use our Program
        GLES20.glUseProgram(programId);

        // locate uniforms and attributes
        projectionMatrixHandle = GLES20.glGetUniformLocation(programId, "projectionMatrix");

        vMatrixHandle = GLES20.glGetUniformLocation(programId, "viewMatrix");

        cubemapSamplerHandle = GLES20.glGetUniformLocation(programId, "skybox");

        // The same position attribute gives both the clip-space position and the cubemap
        // direction.
        positionHandle = GLES20.glGetAttribLocation(programId, "vertPositionModelspace");
        GLES20.glEnableVertexAttribArray(positionHandle);
    }

    /**
     * Holds the lazily created shared instance. The private constructor keeps Holder from being
     * instantiated.
     */
    static class Holder {
        static final SkyboxProgram INSTANCE = new SkyboxProgram();

        private Holder() {}
    }
}
