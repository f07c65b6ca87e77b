/*
 * Builds a two-texture fragment program from the shared vertex shader and a fragment source
 * assembled in initialize(), caches its attribute and uniform locations, and draws a model with
 * them. initialize() must run before draw() on a thread with a current GL context, and the
 * constructor does this. Each draw() uploads every uniform again before drawing the meshes.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;
import com.solrerio.engine.util.FSGLUtils;

/**
 * Draws a model's diffuse texture (unit 0) under a colour overlay (the colour laid over it at the
 * colour's alpha), then blends a texture (unit 1) onto that with the Photoshop "color" mode at
 * colorAlpha. Blend functions come from photoshop.glsl; the output is premultiplied.
 */
public class ColorOverlayBlendAndColorBlendTextureProgram extends Program {

    /**
     * photoshop.glsl is spliced between this header and main. Its functions therefore see the
     * precision line and are defined before main calls normalBlend and colorBlend.
     */
    private static final String FRAGMENT_SRC_HEADER =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_colorTexture;\n" +
                    "uniform vec4 u_overlayColor;\n" +
                    "uniform float u_colorAlpha;\n" +
                    "varying vec2 v_texCoord;\n";
    /**
     * The base texel is un-premultiplied before blending, so (0.25, 0.25, 0.25, 0.5) becomes (0.5,
     * 0.5, 0.5, 0.5). A texel with alpha 0 keeps its rgb to avoid a division by zero. The result
     * is multiplied by its alpha again at the end.
     */
    private static final String FRAGMENT_SRC_MAIN =
            "void main() {\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec4 outputRgba = vec4(baseTextureColor.a > 0.0 ? baseTextureColor.rgb / baseTextureColor.a : baseTextureColor.rgb, baseTextureColor.a);\n" +
                    "    outputRgba = normalBlend(outputRgba, u_overlayColor);\n" +
                    "    vec4 colorTextureColor = texture2D(u_colorTexture, v_texCoord);\n" +
                    "    outputRgba = colorBlend(outputRgba, vec4(colorTextureColor.rgb, colorTextureColor.a * u_colorAlpha));\n" +
                    "    gl_FragColor = vec4(outputRgba.rgb * outputRgba.a, outputRgba.a);\n" +
                    "}\n";

    /**
     * These locations are read in initialize(). A name the linked program lacks gives -1, and GL
     * ignores uniform calls made with -1.
     */
    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int baseTextureHandle;
    private int colorTextureHandle;
    private int overlayColorHandle;
    private int colorAlphaHandle;

    public ColorOverlayBlendAndColorBlendTextureProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureHandle = 0;
        colorTextureHandle = 0;
        overlayColorHandle = 0;
        colorAlphaHandle = 0;
    }

    /**
     * mvpMatrix and overlayColor are read from offset 0 and need 16 and 4 floats. Only
     * colorTexture is bound, on unit 1. The base sampler reads whatever texture unit 0 holds when
     * the meshes are drawn.
     */
    public void draw(Model model, Texture colorTexture, float[] mvpMatrix, float[] overlayColor, float colorAlpha) {
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(overlayColorHandle, 1, overlayColor, 0);
        GLES20.glUniform1f(colorAlphaHandle, colorAlpha);
        GLES20.glUniform1i(baseTextureHandle, 0);
        GLES20.glUniform1i(colorTextureHandle, 1);

        // Unit 1 is made active before colorTexture.bind(), which matches the sampler index
        // uploaded just above.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        colorTexture.bind();
        drawMeshes(model, positionHandle, texCoordHandle);
    }

    @Override
    public void initialize() {
        // Once the program is released by destroy(), this must run again before draw(). It
        // rebuilds the program and fetches every handle again, as the constructor does.
        initialize(FSGLUtils.loadText("res/raw/vertex.glsl"),
                FRAGMENT_SRC_HEADER + FSGLUtils.loadText("res/raw/photoshop.glsl") + FRAGMENT_SRC_MAIN);

        GLES20.glUseProgram(programId);
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        colorTextureHandle = GLES20.glGetUniformLocation(programId, "u_colorTexture");
        overlayColorHandle = GLES20.glGetUniformLocation(programId, "u_overlayColor");
        colorAlphaHandle = GLES20.glGetUniformLocation(programId, "u_colorAlpha");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
    }
}
