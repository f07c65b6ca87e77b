/*
 * Draws every mesh of a model with its diffuse texture darkened by a multiply color, applied only
 * where a mask texture is opaque. The constructor runs initialize(), which compiles and links both
 * shader sources and stores the uniform and attribute locations in fields. draw() reads those
 * fields, so it only works between initialize() and destroy(). The mask is bound once to texture
 * unit 1 before the mesh loop, and each mesh's diffuse texture is bound to unit 0 inside it.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class MultiplyBlendWithMaskProgram extends Program {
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
     * The base texel is treated as premultiplied: rgb is divided by alpha, or set to 0 when alpha
     * is 0 so nothing is divided by zero, then it is multiplied, mixed, and multiplied by alpha
     * again. Example: base (0.4,0.4,0.4,0.5) gives 0.8, and a multiply color of (0.5,0.5,0.5,1)
     * gives 0.4. With mask alpha 1 the output rgb is 0.2 at alpha 0.5, and with mask alpha 0 it
     * stays 0.4.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
            "uniform sampler2D u_baseTexture;\n" +
            "uniform sampler2D u_maskTexture;\n" +
            "uniform vec4 u_multiplyColor;\n" +
            "uniform vec4 u_blendColor;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
            "    float maskTextureAlpha = texture2D(u_maskTexture, v_texCoord).a;\n" +
            "    vec3 baseColor = baseTextureColor.a > 0.0 ? baseTextureColor.rgb / baseTextureColor.a : vec3(0.0);\n" +
            "    vec3 afterMultiplyBlend = u_multiplyColor.rgb * baseColor;\n" +
            "    vec3 newRgb = mix(baseColor, afterMultiplyBlend, u_multiplyColor.a);\n" +
            "    gl_FragColor = vec4(mix(baseColor, newRgb, maskTextureAlpha) * baseTextureColor.a, baseTextureColor.a);\n" +
            "}\n";

    private int mvpMatrixHandle;
    private int multiplyColorHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int baseTextureSamplerHandle;
    private int maskTextureSamplerHandle;

    public MultiplyBlendWithMaskProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        multiplyColorHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureSamplerHandle = 0;
        maskTextureSamplerHandle = 0;
    }

    /**
     * mvpMatrix needs 16 floats, read column-major, and multiplyColor needs at least 4. The alpha
     * of multiplyColor sets how much of the multiply is applied, where 0 means none.
     */
    public void draw(com.solrerio.engine.Model model, Texture maskTexture, float[] mvpMatrix, float[] multiplyColor) {
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(multiplyColorHandle, 1, multiplyColor, 0);
        GLES20.glUniform1i(baseTextureSamplerHandle, 0);
        GLES20.glUniform1i(maskTextureSamplerHandle, 1);

        // Unit 1 must be active before the bind so the mask lands on the sampler set to 1. With a
        // null mask, the shader samples whatever unit 1 already holds.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        if(maskTexture != null) {
            maskTexture.bind();
        }

        Iterator<com.solrerio.engine.Object> objectIterator = model.getObjects().iterator();
        while(objectIterator.hasNext()) {
            com.solrerio.engine.Object object = objectIterator.next();
            Iterator<Mesh> meshIterator = object.getMeshes().iterator();

            while(meshIterator.hasNext()) {
                Mesh mesh = meshIterator.next();

                GLES20.glEnableVertexAttribArray(positionHandle);
                // The stride is 3 * 32 / 8 = 12 bytes, so positions are tightly packed xyz floats.
                // The texture coordinates below use 8 bytes per st pair.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * Float.SIZE / 8, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * Float.SIZE / 8, mesh.getTexCoords());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // A mesh without a diffuse texture is drawn with whatever unit 0 last held, such
                // as the previous mesh's texture.
                if(mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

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
        // A failed link deletes the program and zeroes programId before throwing.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        // A name that is not an active uniform in the linked program yields location -1, and
        // OpenGL ignores uniform calls made with -1.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        multiplyColorHandle = GLES20.glGetUniformLocation(programId, "u_multiplyColor");
        baseTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        maskTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "u_maskTexture");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
