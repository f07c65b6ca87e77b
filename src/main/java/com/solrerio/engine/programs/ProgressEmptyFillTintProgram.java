/*
 * Draws a model as a progress bar. A fragment counts as filled when the gradient texture's red
 * channel is at or below the progress value; filled fragments are coloured along a start-to-end
 * colour ramp, and the rest are tinted with the empty colour. The constructor runs initialize,
 * which links both shaders and caches the uniform and attribute locations. draw installs the
 * program, sets the uniforms and, for every mesh, binds the mesh's diffuse texture to unit 1 and
 * the gradient to unit 0 before drawing triangles. destroy deletes the GL program and resets the
 * cached locations.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

public class ProgressEmptyFillTintProgram extends Program {

    private static final boolean CHECK_GL_ERRORS = false;

    /**
     * Builds the GL program at once, so construction needs a current GLES context on the calling
     * thread.
     */
    public ProgressEmptyFillTintProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        // Deleting the program and zeroing the id leaves no program name to reuse; draw needs
        // initialize to run again before it has a program to install.
        GLES20.glDeleteProgram(programId);
        programId = 0;

        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        gradientTextureHandle = 0;
        progressBarTextureHandle = 0;
        progressValHandle = 0;
        fillStartColorHandle = 0;
        fillEndColorHandle = 0;
        emptyColorHandle = 0;
    }

    /**
     * Passes fillColor as both start and end, so the ramp is constant and every filled fragment
     * gets fillColor, with its alpha scaled by the bar texture's alpha.
     */
    public void draw(Model model, Texture gradientTexture, float[] mvpMatrix, float progressValue, float[] fillColor,  float[] emptyColor) {
        draw(model, gradientTexture, mvpMatrix, progressValue, fillColor, fillColor, emptyColor);
    }

    /**
     * Each colour array is read as four floats (RGBA) from offset 0. progressValue is compared
     * with the gradient texture's red channel, and at 0 every fragment takes the empty-tint
     * branch.
     */
    public void draw(Model model, Texture gradientTexture, float[] mvpMatrix, float progressValue, float[] fillStartColor, float[] fillEndColor, float[] emptyColor) {
        // Install the program
        GLES20.glUseProgram(programId);

        // Set matrix
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // Set samplers
        GLES20.glUniform1i(gradientTextureHandle, 0);
        // Sampler values are texture unit indices and match the per-mesh bindings below: the
        // gradient on unit 0 and the bar texture on unit 1.
        GLES20.glUniform1i(progressBarTextureHandle, 1);

        // Set progressValue
        GLES20.glUniform1f(progressValHandle, progressValue);

        //Set fillStartColor
        GLES20.glUniform4fv(fillStartColorHandle, 1, fillStartColor, 0);

        //Set fillEndColor
        GLES20.glUniform4fv(fillEndColorHandle, 1, fillEndColor, 0);

        //Set emptyColor
        GLES20.glUniform4fv(emptyColorHandle, 1, emptyColor, 0);

        // Draw
        for (com.solrerio.engine.Object obj : model.getObjects()) {
            for (Mesh mesh : obj.getMeshes()) {
                // Set vertex attributes
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Positions are tightly packed xyz floats, so the stride is 3 * 4 = 12 bytes. The
                // attributes are re-pointed for each mesh because each mesh supplies its own
                // buffers.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                // Texture coordinates are packed uv pairs with an 8-byte stride. The shader
                // declares a vec4 but reads only .st, and GL supplies the missing components.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());

                // Progress bar texture on unit 1, gradient texture on unit 0
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                // With no diffuse texture, unit 1 keeps whatever texture was last bound to it.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }
                // Unit 0 is activated last, so it is still the active unit when draw returns.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                gradientTexture.bind();

                // Draw
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        // Create shader
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);
        programId = GLES20.glCreateProgram();
        // glCreateProgram returns 0 when it cannot create a program.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vs);
        GLES20.glAttachShader(programId, fs);
        GLES20.glLinkProgram(programId);
        int[] status = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
        // On a failed link the program is deleted and the id reset before throwing, so the object
        // holds no program.
        if (status[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        GLES20.glUseProgram(programId);

        // Get handles
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");

        // Each name must match a uniform in FRAGMENT_SHADER_CODE. A name that is not an active
        // uniform yields -1, and GL ignores uniform calls made with -1.
        gradientTextureHandle = GLES20.glGetUniformLocation(programId, "u_gradientTexture");

        progressBarTextureHandle = GLES20.glGetUniformLocation(programId, "u_progressBarTexture");

        progressValHandle = GLES20.glGetUniformLocation(programId, "u_progressVal");

        fillStartColorHandle = GLES20.glGetUniformLocation(programId, "u_fillStartColor");

        fillEndColorHandle = GLES20.glGetUniformLocation(programId, "u_fillEndColor");

        emptyColorHandle = GLES20.glGetUniformLocation(programId, "u_emptyColor");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    /**
     * These locations belong to the current programId and are refreshed by each initialize call.
     */
    private int mvpMatrixHandle;
    private int gradientTextureHandle;
    private int progressBarTextureHandle;
    private int progressValHandle;
    private int fillStartColorHandle;
    private int fillEndColorHandle;
    private int emptyColorHandle;
    private int positionHandle;
    private int texCoordHandle;

    private static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;\n"
                    + "attribute vec4 a_position;\n"
                    + "attribute vec4 a_texCoord;\n"
                    + "varying vec2 v_texCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = u_mvpMatrix * a_position;\n"
                    + "    v_texCoord = a_texCoord.st;\n"
                    + "}\n";

    /**
     * For a filled fragment the ramp position is grad.r / u_progressVal, since minVal and xMin are
     * 0 and maxVal is 1. With progress 0.5 and grad.r 0.25 it is 0.5, halfway between the start
     * and end colours. The u_progressVal > 0.0 test keeps that division from being by zero. Filled
     * output is premultiplied: alpha is scaled by the bar texture's alpha, then RGB by that alpha.
     * Empty fragments multiply the bar texture by the empty colour premultiplied by its own alpha.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n"
                    + "uniform sampler2D u_gradientTexture;\n"
                    + "uniform sampler2D u_progressBarTexture;\n"
                    + "uniform float u_progressVal;\n"
                    + "uniform vec4 u_fillStartColor;\n"
                    + "uniform vec4 u_fillEndColor;\n"
                    + "uniform vec4 u_emptyColor;\n"
                    + "varying vec2 v_texCoord;\n"
                    + "void main() {\n"

                        + "    vec4 grad = texture2D(u_gradientTexture, v_texCoord);\n"
                        + "    vec4 progressBarColor = texture2D(u_progressBarTexture, v_texCoord);\n"

                        + "    if (u_progressVal > 0.0 && grad.r <= u_progressVal) {\n"
                            + "        float minVal = 0.0; float maxVal = 1.0;\n"

                            + "        float currentVal = grad.r;\n"
                            + "        float xMin = 0.0; float xMax = u_progressVal;\n"

                            + "        float normalizedVal = minVal + ((currentVal-xMin)*(maxVal-minVal)/(xMax-xMin));\n"

                            + "        vec4 color = mix(u_fillStartColor, u_fillEndColor, normalizedVal);\n"
                            + "        color.a *= progressBarColor.a;\n"
                            + "        gl_FragColor = vec4(color.rgb * color.a, color.a);\n"
                        + "    } else {\n"
                            + "    vec4 myTintColor = vec4(u_emptyColor.r * u_emptyColor.a, u_emptyColor.g * u_emptyColor.a, u_emptyColor.b * u_emptyColor.a, u_emptyColor.a);"
                            + "    vec4 textureColor = texture2D(u_progressBarTexture, v_texCoord);\n"
                            + "    gl_FragColor = textureColor * myTintColor;\n"
                        + "    }\n"
                    + "}\n";
}
