/*
 * Draws a model with a patch texture composited over its base texture. draw points the base
 * sampler at unit 0 and the patch sampler at unit 1, binds the patch on unit 1, and passes the
 * cached attribute handles to drawMeshes. initialize builds the program from the shared vertex
 * shader and this fragment shader, then caches the locations. It must run before draw, and destroy
 * resets the locations to 0.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;
import com.solrerio.engine.util.FSGLUtils;

/**
 * Draws a model's diffuse texture (unit 0) with a patch texture (unit 1) laid over it where the
 * patch has alpha. Both textures are premultiplied, and so is the output.
 */
public class TexturePatchingProgram extends Program {

    /**
     * This is a premultiplied "over". A patch texel of (0.25, 0, 0, 0.25) on opaque blue gives
     * (0.25, 0, 0.75, 1). Where the patch alpha is 0, the base shows through unchanged.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_patchTexture;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec4 patchTextureColor = texture2D(u_patchTexture, v_texCoord);\n" +
                    "    gl_FragColor = patchTextureColor + baseTextureColor * (1.0 - patchTextureColor.a);\n" +
                    "}\n";

    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int baseTextureHandle;
    private int patchTextureHandle;

    public TexturePatchingProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureHandle = 0;
        patchTextureHandle = 0;
    }

    public void draw(Model model, Texture patchTexture, float[] mvpMatrix) {
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1i(baseTextureHandle, 0);
        GLES20.glUniform1i(patchTextureHandle, 1);

        // Unit 1 is selected first so that bind() attaches the patch there, matching the sampler
        // value set above. Unit 1 is still the active unit when drawMeshes runs.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        patchTexture.bind();
        drawMeshes(model, positionHandle, texCoordHandle);
    }

    @Override
    public void initialize() {
        initialize(FSGLUtils.loadText("res/raw/vertex.glsl"), FRAGMENT_SHADER_CODE);

        GLES20.glUseProgram(programId);
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        patchTextureHandle = GLES20.glGetUniformLocation(programId, "u_patchTexture");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
    }
}
