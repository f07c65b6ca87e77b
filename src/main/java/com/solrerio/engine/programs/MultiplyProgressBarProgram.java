/*
 * Draws every mesh of a model as a fill bar. A fragment is kept only if the red channel of a
 * threshold texture is at or below a progress value, and kept fragments show the mesh's diffuse
 * texture tinted by a multiply color. initialize(), run by the constructor, builds the program and
 * stores the uniform and attribute locations that draw() uses. In draw(), the texture passed as
 * progressBarTexture goes to unit 0, which the shader reads as u_gradientTexture. Each mesh's
 * diffuse texture goes to unit 1, which the shader reads as u_progressBarTexture.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class MultiplyProgressBarProgram extends Program {
    private static final boolean CHECK_GL_ERRORS = false;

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
     * Fragments whose gradient red is above u_progressVal are discarded, so nothing is written
     * there. Example: at progress 0.5, a texel with red 0.3 is drawn and one with red 0.7 is not,
     * while progress 1.0 keeps every texel. The color is a premultiplied multiply blend written as
     * a weighted sum. For example, base 0.8 with multiply rgb 0.5 at multiply alpha 0.5 gives
     * 0.8*0.5 + 0.4*0.5 = 0.6, which is then multiplied by the texel alpha.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
            "precision mediump float;\n" +
            "uniform sampler2D u_gradientTexture;\n" +
            "uniform sampler2D u_progressBarTexture;\n" +
            "uniform float u_progressVal;\n" +
            "uniform sampler2D u_baseTexture;\n" +
            "uniform vec4 u_multiplyColor;\n" +
            "uniform vec4 u_blendColor;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    vec4 grad = texture2D(u_gradientTexture, v_texCoord);\n" +
            "    if (grad.r <= u_progressVal) {\n" +
                "       vec4 progressBarColor = texture2D(u_progressBarTexture, v_texCoord);\n" +
                "       vec3 baseColor = progressBarColor.a > 0.0 ? progressBarColor.rgb / progressBarColor.a : vec3(0.0);\n" +
                "       vec3 afterMultiplyBlend = u_multiplyColor.rgb * baseColor;\n" +
                "       vec3 outputRgb = baseColor * (1.0 - u_multiplyColor.a) + afterMultiplyBlend * u_multiplyColor.a;\n" +
                "       gl_FragColor = vec4(outputRgb * progressBarColor.a, progressBarColor.a);\n" +
            "    } else {\n" +
            "        discard;\n" +
            "    }\n" +
            "}\n";

    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int multiplyColorHandle;
    private int gradientTextureHandle;
    private int progressBarTextureHandle;
    private int progressValHandle;

    public MultiplyProgressBarProgram() {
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
        multiplyColorHandle = 0;
        gradientTextureHandle = 0;
        progressBarTextureHandle = 0;
        progressValHandle = 0;
    }

    /**
     * progressBarVal is compared directly with texture red values, so it works on a 0 to 1 scale.
     * progressBarTexture must be non-null because it is bound without a check.
     */
    public void draw(com.solrerio.engine.Model model, Texture progressBarTexture, float[] mvpMatrix, float progressBarVal, float[] multiplyColor) {
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(multiplyColorHandle, 1, multiplyColor, 0);
        // Sampler uniforms take texture unit numbers, not texture ids: the gradient reads unit 0
        // and the color texture reads unit 1.
        GLES20.glUniform1i(gradientTextureHandle, 0);
        GLES20.glUniform1i(progressBarTextureHandle, 1);
        GLES20.glUniform1f(progressValHandle, progressBarVal);

        Iterator<com.solrerio.engine.Object> objectIterator = model.getObjects().iterator();
        while(objectIterator.hasNext()) {
            com.solrerio.engine.Object object = objectIterator.next();
            Iterator<Mesh> meshIterator = object.getMeshes().iterator();

            while(meshIterator.hasNext()) {
                Mesh mesh = meshIterator.next();

                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * Float.SIZE / 8, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * Float.SIZE / 8, mesh.getTexCoords());

                // Unit 1 is filled before unit 0, so unit 0 is left active after each mesh. A mesh
                // without a diffuse texture reuses whatever unit 1 last held.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                progressBarTexture.bind();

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
        // A failed link deletes the program and resets programId to 0 before throwing.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        multiplyColorHandle = GLES20.glGetUniformLocation(programId, "u_multiplyColor");
        gradientTextureHandle = GLES20.glGetUniformLocation(programId, "u_gradientTexture");
        progressBarTextureHandle = GLES20.glGetUniformLocation(programId, "u_progressBarTexture");
        // A name that is not an active uniform yields location -1, and OpenGL ignores uniform
        // calls made with -1.
        progressValHandle = GLES20.glGetUniformLocation(programId, "u_progressVal");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
