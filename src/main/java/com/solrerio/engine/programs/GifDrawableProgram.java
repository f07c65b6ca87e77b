/*
 * Draws GIF frames as a full-screen textured quad. The constructor fills a direct float buffer
 * with the interleaved quad and calls initialize, which builds the program, caches its locations
 * and creates a texture whose storage is allocated by the GIF's first glTexImage2D upload. Each
 * draw binds that texture on unit 0, overwrites it with the current frame through glTexSubImage2D
 * and draws the strip. destroy deletes the texture and zeroes the cached ids.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import pl.droidsonroids.gif.GifTexImage2D;

/**
 * Draws the current frame of a GIF over the whole screen. The GIF's decoder thread, started and
 * stopped by the caller, moves the frames on; each draw uploads the current one to this program's
 * texture.
 */
public class GifDrawableProgram extends Program {

    /**
     * Positions pass through unchanged, so the quad's coordinates are already in clip space; only
     * st of the texture-coordinate attribute is used.
     */
    private static final String VERTEX_SHADER_CODE =
            "attribute vec4 a_position;\n" +
                    "attribute vec4 a_texCoord;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = a_position;\n" +
                    "    v_texCoord = a_texCoord.st;\n" +
                    "}\n";
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(u_texture, v_texCoord);\n" +
                    "}\n";

    /**
     * A triangle strip over clip space; the GIF's first row is at the top, so v runs downwards.
     */
    private static final float[] QUAD = {
            // x, y, u, v
            -1f, 1f, 0f, 0f,
            -1f, -1f, 0f, 1f,
            1f, 1f, 1f, 0f,
            1f, -1f, 1f, 1f,
    };

    private final GifTexImage2D gifTexImage2D;
    /**
     * glVertexAttribPointer reads client-side arrays from a direct, native-order Buffer; QUAD has
     * 16 floats, so 64 bytes are allocated.
     */
    private final FloatBuffer quadBuffer = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final int[] textureId = new int[1];
    private int positionHandle;
    private int texCoordHandle;
    private int textureHandle;

    public GifDrawableProgram(GifTexImage2D gifTexImage2D) {
        this.gifTexImage2D = gifTexImage2D;
        quadBuffer.put(QUAD).position(0);
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Deleting here pairs with glGenTextures in initialize; clearing the id makes a repeated
        // delete pass 0, which GL ignores.
        GLES20.glDeleteTextures(1, textureId, 0);
        textureId[0] = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        textureHandle = 0;
    }

    public void draw() {
        GLES20.glUseProgram(programId);
        // Unit 0 must be active before the bind, because the sub-image upload writes to the
        // texture bound on the active unit.
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
        // glTexSubImage2D reuses the storage made in initialize, so every frame must keep the size
        // of that first upload.
        gifTexImage2D.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glEnableVertexAttribArray(positionHandle);
        // One buffer feeds both attributes with a 16-byte (four-float) stride: position 0 starts
        // the x,y pairs and position 2 the u,v pairs, so the second vertex's u,v are floats 6 and
        // 7.
        quadBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 16, quadBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        quadBuffer.position(2);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 16, quadBuffer);
        // The four strip vertices, top-left, bottom-left, top-right, bottom-right, form two
        // triangles covering the screen.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Builds the program and the texture, sized by the GIF's first upload.
     */
    @Override
    public void initialize() {
        initialize(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);

        GLES20.glUseProgram(programId);
        textureHandle = GLES20.glGetUniformLocation(programId, "u_texture");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");

        GLES20.glGenTextures(1, textureId, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
        // Linear filtering with no mipmap filter makes the texture complete with only level 0
        // uploaded; the default minification filter uses mipmaps and would leave it incomplete in
        // GLES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping stops linear filtering from sampling the opposite edge at the borders, and GLES
        // 2.0 allows non-power-of-two GIF sizes only with clamp-to-edge wrapping and no mipmaps.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        gifTexImage2D.glTexImage2D(GLES20.GL_TEXTURE_2D, 0);
    }
}
