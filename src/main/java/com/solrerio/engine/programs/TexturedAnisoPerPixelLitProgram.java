/*
 * Draws a model with lookup-texture lighting: the fragment shader turns the light and half-angle
 * dot products into texture coordinates and reads the final colour from the mesh's diffuse
 * texture. The constructor compiles and links the embedded shaders and caches locations. draw
 * uploads the two matrices, the light direction and the eye position once. Then, for each mesh of
 * each object, it sets the position, normal and texture-coordinate arrays, binds the diffuse
 * texture and draws triangles. destroy deletes the program and zeroes the cached locations.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class TexturedAnisoPerPixelLitProgram extends Program {
    private static final boolean CHECK_GL_ERRORS = false;
    private int mvpMatrixHandle;
    private int mvMatrixHandle;
    private int lightDirectionHandle;
    private int eyePositionHandle;
    private int positionHandle;
    private int normalHandle;
    private int texCoordHandle;

    @Override
    public void destroy() {
        super.destroy();

        GLES20.glDeleteProgram(programId);

        programId = 0;
        mvpMatrixHandle = 0;
        mvMatrixHandle = 0;
        lightDirectionHandle = 0;
        eyePositionHandle = 0;
        positionHandle = 0;
        normalHandle = 0;
        texCoordHandle = 0;
    }

    /**
     * Creates the GL program right away, which needs a current GLES 2.0 context on this thread.
     */
    public TexturedAnisoPerPixelLitProgram() {
        initialize();
    }

    /**
     * lightDirection and eyePosition are three floats each and are compared with model-view-space
     * positions and normals, so both must be given in that space. lightDirection is added to the
     * vertex-to-eye vector to form the half angle, so it points from the surface toward the light.
     */
    public void draw(Model model, float[] mvp, float[] mv, float[] lightDirection, float[] eyePosition) {

        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvp, 0);

        GLES20.glUniformMatrix4fv(mvMatrixHandle, 1, false, mv, 0);

        GLES20.glUniform3fv(lightDirectionHandle, 1, lightDirection, 0);

        GLES20.glUniform3fv(eyePositionHandle, 1, eyePosition, 0);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {

                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(normalHandle);
                GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getNormals());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // The texture is bound to whichever unit is currently active; u_texture is never
                // set and so keeps its default of unit 0.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /**
     * The normal is transformed with w = 0, so the translation part of mv drops out; it uses mv
     * directly, not an inverse transpose.
     */
    private static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;\n" +
                    "uniform mat4 u_mvMatrix;\n" +
                    "attribute vec4 a_position;\n" +
                    "attribute vec3 a_normal;\n" +
                    " attribute vec4 a_texCoord;\n" +
                    "varying vec3 v_position;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "varying vec4 v_color;\n" +
                    "varying vec3 v_normal;\n" +
                    "void main() {\n" +
                    "    v_color = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                    "    v_position = vec3(u_mvMatrix * a_position);\n" +
                    "    v_normal = vec3(u_mvMatrix * vec4(a_normal, 0.0));\n" +
                    "    v_texCoord = a_texCoord.st;\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "}\n";

    /**
     * The diffuse texture acts as a 2D table: x is max(N·L, 0) and y is max(N·H, 0.5), so only the
     * upper half of the table is read. For N·L = 0.8 and N·H = 0.3 the lookup is at (0.8, 0.5),
     * and the sample is then scaled by 2.5.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform vec3 u_lightDirection;\n" +
                    "uniform vec3 u_eyePosition;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "varying vec3 v_position;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "varying vec4 v_color;\n" +
                    "varying vec3 v_normal;\n" +
                    "void main() {\n" +
                    "    vec3 normal = normalize(v_normal);\n" +
                    "    vec3 vertToEye = normalize(u_eyePosition - v_position);\n" +
                    "    vec3 halfAngle = normalize(vertToEye + u_lightDirection);\n" +
                    "    vec2 texCoord = vec2(max(dot(u_lightDirection, normal), 0.0), max( dot(halfAngle, normal), 0.5));\n" +
                    "    vec4 anisoLookUpValue = texture2D(u_texture, texCoord);\n" +
                    "    gl_FragColor = anisoLookUpValue * 2.5;\n" +
                    "}\n";

    @Override
    public void initialize() {
        super.initialize();

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);

        GLES20.glAttachShader(programId, fragmentShader);

        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A failed link deletes the program and clears programId before throwing, so the
        // constructor fails rather than leaving a half-built program.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");

        mvMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvMatrix");

        lightDirectionHandle = GLES20.glGetUniformLocation(programId, "u_lightDirection");

        eyePositionHandle = GLES20.glGetUniformLocation(programId, "u_eyePosition");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Attribute arrays are also enabled per mesh in draw.
        GLES20.glEnableVertexAttribArray(positionHandle);

        normalHandle = GLES20.glGetAttribLocation(programId, "a_normal");
        GLES20.glEnableVertexAttribArray(normalHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
