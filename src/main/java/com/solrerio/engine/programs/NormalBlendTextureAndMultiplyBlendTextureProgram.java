/*
 * Draws every mesh of a model with its diffuse texture as a base, first covered by a normal-blend
 * layer and then combined with a multiply-blend layer, each with its own opacity. The constructor
 * runs initialize(), which links the shaders and caches the uniform and attribute locations that
 * the draw() overloads use. The four-argument draw() forwards to the six-argument one with both
 * opacities at 1. For each mesh, the normal texture is bound to unit 2, the multiply texture to
 * unit 1 and the diffuse texture to unit 0.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class NormalBlendTextureAndMultiplyBlendTextureProgram extends Program {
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
     * The normal layer's alpha is scaled by u_normalAlpha and then used to mix its rgb over the
     * base, keeping the base alpha; for example, an alpha of 0.5 puts the rgb halfway between the
     * two. All four channels of the multiply layer are scaled by u_multiplyAlpha, and the last
     * line computes Cs*Cb + Cs*(1-ab) + Cb*(1-as). With an opaque white base and a multiply texel
     * of (0.5,0.5,0.5,1), that gives 0.5*1 + 0.5*0 + 1*0 = 0.5. With u_multiplyAlpha at 0, the
     * multiply layer becomes all zeros and output1 passes through unchanged.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
            "uniform sampler2D u_baseTexture;\n" +
            "uniform sampler2D u_multiplyBlendTexture;\n" +
            "uniform sampler2D u_normalBlendTexture;\n" +
            "uniform float u_multiplyAlpha;\n" +
            "uniform float u_normalAlpha;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
            "    vec4 multiplyTextureColor = texture2D(u_multiplyBlendTexture, v_texCoord);\n" +
            "    vec4 normalTextureColor = texture2D(u_normalBlendTexture, v_texCoord);\n" +
            "    multiplyTextureColor = multiplyTextureColor * u_multiplyAlpha;\n" +
            "    normalTextureColor.a = normalTextureColor.a * u_normalAlpha;\n" +
            " vec3 outputRgb = mix(baseTextureColor.rgb, normalTextureColor.rgb, normalTextureColor.a);\n"  +
            " vec4 output1 = vec4(outputRgb, baseTextureColor.a);\n" +
            "    gl_FragColor = multiplyTextureColor * output1 + multiplyTextureColor * (1.0 - output1.a) + output1 * (1.0 - multiplyTextureColor.a);\n" +
            "}\n";

    private int mvpMatrixHandle;
    private int multiplyAlphaHandle;
    private int normalAlphaHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int baseTextureHandle;
    private int multiplyTextureHandle;
    private int normalTextureHandle;

    public NormalBlendTextureAndMultiplyBlendTextureProgram() {
        initialize();
    }

    /**
     * After destroy() the program is deleted and the locations are zeroed, so initialize() must
     * run again before drawing.
     */
    @Override
    public void destroy() {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        multiplyAlphaHandle = 0;
        normalAlphaHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureHandle = 0;
        multiplyTextureHandle = 0;
        normalTextureHandle = 0;
    }

    /**
     * overlayTexture is used as the normal-blend layer and maskTexture as the multiply-blend
     * layer, both at full opacity.
     */
    public void draw(com.solrerio.engine.Model model, Texture overlayTexture, Texture maskTexture, float[] mvpMatrix) {
        draw(model, overlayTexture, maskTexture, mvpMatrix, 1.0f, 1.0f);
    }

    /**
     * normalTexture and multiplyTexture must be non-null because both are bound without a check.
     * mvpMatrix needs 16 floats, read column-major.
     */
    public void draw(com.solrerio.engine.Model model, Texture normalTexture, Texture multiplyTexture, float[] mvpMatrix, float normalAlpha, float multiplyAlpha) {
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // multiplyAlpha and normalAlpha scale each layer's opacity; 0 turns that layer off and 1 uses the
        // texture alpha as is.
        GLES20.glUniform1f(multiplyAlphaHandle, multiplyAlpha);
        GLES20.glUniform1f(normalAlphaHandle, normalAlpha);
        // These unit numbers must match the glActiveTexture calls below: base 0, multiply 1,
        // normal 2.
        GLES20.glUniform1i(baseTextureHandle, 0);
        GLES20.glUniform1i(multiplyTextureHandle, 1);
        GLES20.glUniform1i(normalTextureHandle, 2);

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

                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                normalTexture.bind();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                multiplyTexture.bind();

                // Unit 0 is selected last so the diffuse bind lands on the base sampler, and unit
                // 0 stays active afterwards. A mesh without a diffuse texture reuses whatever unit
                // 0 last held.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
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
        // A failed link deletes the program and resets programId to 0 before throwing.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        multiplyTextureHandle = GLES20.glGetUniformLocation(programId, "u_multiplyBlendTexture");
        normalTextureHandle = GLES20.glGetUniformLocation(programId, "u_normalBlendTexture");
        multiplyAlphaHandle = GLES20.glGetUniformLocation(programId, "u_multiplyAlpha");
        normalAlphaHandle = GLES20.glGetUniformLocation(programId, "u_normalAlpha");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
