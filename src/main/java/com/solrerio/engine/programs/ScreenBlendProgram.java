/*
 * Draws every mesh of a model blended with a second texture using the screen formula, result = 1 -
 * (1 - base) * (1 - blend), with the blended alpha scaled by an opacity value. The constructor
 * runs initialize, which compiles and links the shader pair and caches the uniform and attribute
 * locations that draw relies on. draw activates the program and sets the uniforms once. For each
 * mesh it then points the attributes at that mesh's buffers, binds the caller's texture to unit 1
 * and the mesh's diffuse texture to unit 0, and issues a triangle draw. destroy deletes the
 * program and zeroes the cached handles; initialize has to run again before the next draw.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

/*
Screen blending mode
 */
public class ScreenBlendProgram extends Program {
    private static final boolean CHECK_GL_ERRORS = false;

    /**
     * Transforms each position by the MVP matrix and forwards only the s and t components of the
     * texture coordinate to the fragment stage.
     */
    private static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;\n" +
                    "attribute vec4 a_position;\n" +
                    "attribute vec4 a_texCoord;\n" +
                    "varying vec2 v_texCoord;\n" +

                    "void main() {\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "    v_texCoord = a_texCoord.st;\n" +
                    "}\n";

    /**
     * Applies screen blending to all four channels, so alpha is screened too. For example, a base
     * of 0.5 and a blend of 0.5 give 1 - 0.5 * 0.5 = 0.75. A base alpha of 1 always screens to 1,
     * so the output alpha then equals opacity.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_screenBlendTexture;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "uniform float opacity;\n" +

                    "void main() {\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec4 screenBlendTextureColor = texture2D(u_screenBlendTexture, v_texCoord);\n" +

                    "    vec4 whiteColor = vec4(1.0);\n" +

                    "    vec4 screenColor = whiteColor - ((whiteColor - baseTextureColor) * (whiteColor - screenBlendTextureColor));\n" +

                    "    gl_FragColor = vec4(screenColor.rgb, screenColor.a * opacity);\n" +
                    "}\n";

    /**
     * Locations looked up once in initialize. GL returns -1 for a name that is not active in the
     * linked program, and GL ignores calls made with that location.
     */
    private int mvpMatrixHandle;
    private int opacityHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int baseTextureHandle;
    private int screenBlendTextureHandle;

    public ScreenBlendProgram() {
        super();

        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        GLES20.glDeleteProgram(programId);
        programId = 0;

        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        opacityHandle = 0;
        baseTextureHandle = 0;
        screenBlendTextureHandle = 0;
    }

    /**
     * Draws at full opacity (1.0).
     */
    public void draw(final Model model, final Texture texture, final float[] mvpMatrix) {
        draw(model, texture, mvpMatrix, 1.f);
    }

    public void draw(final Model model, final Texture texture, final float[] mvpMatrix, final float opacity) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform1f(opacityHandle, opacity);

        // Sampler unit 0 matches the mesh diffuse texture bound after glActiveTexture(GL_TEXTURE0)
        // in the loop below.
        GLES20.glUniform1i(baseTextureHandle, 0);

        // Sampler unit 1 matches the caller's texture bound after glActiveTexture(GL_TEXTURE1) in
        // the loop.
        GLES20.glUniform1i(screenBlendTextureHandle, 1);


        for (final com.solrerio.engine.Object object : model.getObjects()) {
            for (final Mesh mesh : object.getMeshes()) {

                GLES20.glEnableVertexAttribArray(positionHandle);

                // Stride is 4 bytes * 3 = 12, so the vertex buffer must hold tightly packed xyz
                // floats.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false,
                        Float.SIZE / 8 * 3, mesh.getVertices());

                // Pass in the texture coordinate information
                GLES20.glEnableVertexAttribArray(texCoordHandle);

                // Stride is 4 bytes * 2 = 8, so the texture coordinates are tightly packed st
                // float pairs.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, Float.SIZE / 8 * 2, mesh.getTexCoords());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

                texture.bind();

                // Switching back to unit 0 before the diffuse bind keeps it from replacing the
                // blend texture on unit 1.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

                // When a mesh has no diffuse texture, whatever texture was last bound to unit 0
                // stays bound and gets sampled as the base.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // The draw is non-indexed, so the vertex count must match the number of entries in
                // both attribute buffers.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        // Create empty OpenGL Program
        programId = GLES20.glCreateProgram();

        // A result of 0 means GL could not create a program object.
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
        // half-built id stays cached.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // Use our Program
        GLES20.glUseProgram(programId);


        // locate uniforms and attributes
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");

        opacityHandle = GLES20.glGetUniformLocation(programId, "opacity");

        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");

        screenBlendTextureHandle = GLES20.glGetUniformLocation(programId, "u_screenBlendTexture");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // The attribute arrays are enabled here and again per mesh in draw.
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
