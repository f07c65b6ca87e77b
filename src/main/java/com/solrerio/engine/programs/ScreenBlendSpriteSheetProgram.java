/*
 * Draws a model's meshes with the same screen blend, but the two textures are sampled with
 * separate coordinate sets. The mesh's own texture coordinates sample the mesh diffuse texture on
 * unit 0. A caller-supplied FloatBuffer samples the passed texture on unit 1. The overloads
 * without a buffer build a default one and delegate down the chain, 3-argument → 4-argument →
 * 5-argument → 7-argument, which does the GL work. The default is a repeating two-triangle pattern
 * of 0/1 coordinates, sized for the largest mesh in the model. Setup and teardown follow the same
 * pattern: the constructor calls initialize, which links the shaders and caches locations, and
 * destroy deletes the program and zeroes every handle.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
Screen blending mode
 */
public class ScreenBlendSpriteSheetProgram extends Program {
    private static final boolean CHECK_GL_ERRORS = false;

    /**
     * Passes two independent st pairs per vertex: one from the mesh and one from the external
     * coordinate buffer.
     */
    private static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;\n" +
                    "attribute vec4 a_position;\n" +
                    "attribute vec4 a_spriteCoord;\n" +
                    "attribute vec4 a_baseCoord;\n" +
                    "varying vec2 v_spriteCoord;\n" +
                    "varying vec2 v_baseCoord;\n" +

                    "void main() {\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "    v_spriteCoord = a_spriteCoord.st;\n" +
                    "    v_baseCoord = a_baseCoord.st;\n" +
                    "}\n";

    /**
     * Applies the screen formula with the base color read at v_baseCoord and the sprite color read
     * at v_spriteCoord. The screened alpha is then multiplied by opacity.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
                    "uniform sampler2D u_spriteTexture;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "varying vec2 v_spriteCoord;\n" +
                    "varying vec2 v_baseCoord;\n" +
                    "uniform float opacity;\n" +

                    "void main() {\n" +
                    "    vec4 spriteTextureColor = texture2D(u_spriteTexture, v_spriteCoord);\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_baseCoord);\n" +

                    "    vec4 whiteColor = vec4(1.0);\n" +

                    "    vec4 screenColor = whiteColor - ((whiteColor - baseTextureColor) * (whiteColor - spriteTextureColor));\n" +

                    "    gl_FragColor = vec4(screenColor.rgb, screenColor.a * opacity);\n" +
                    "}\n";

    private int mvpMatrixHandle;
    private int opacityHandle;
    private int positionHandle;
    private int spriteCoordHandle;
    private int baseCoordHandle;
    private int spriteTextureHandle;
    private int baseTextureHandle;

    public ScreenBlendSpriteSheetProgram() {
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
        spriteCoordHandle = 0;
        baseCoordHandle = 0;
        opacityHandle = 0;
        spriteTextureHandle = 0;
        baseTextureHandle = 0;
    }

    /**
     * The same textureBufferPointer feeds every mesh. GL reads coordinateSize floats per vertex,
     * stepping stride bytes each time, so the buffer must cover the vertex count of the largest
     * mesh drawn.
     */
    public void draw(final Model model, final Texture texture, final FloatBuffer textureBufferPointer, final int stride, final int coordinateSize, final float[] mvpMatrix, final float opacity) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform1f(opacityHandle, opacity);

        // The base sampler reads unit 1, where the caller's texture is bound. The sprite sampler
        // reads unit 0, where the mesh diffuse texture is bound.
        GLES20.glUniform1i(baseTextureHandle, 1);

        GLES20.glUniform1i(spriteTextureHandle, 0);


        for (final com.solrerio.engine.Object object : model.getObjects()) {
            for (final Mesh mesh : object.getMeshes()) {

                GLES20.glEnableVertexAttribArray(positionHandle);

                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false,
                        Float.SIZE / 8 * 3, mesh.getVertices());

                // Pass in the texture coordinate information
                GLES20.glEnableVertexAttribArray(spriteCoordHandle);

                // Stride is 4 bytes * 2 = 8: tightly packed st pairs from the mesh.
                GLES20.glVertexAttribPointer(spriteCoordHandle, 2, GLES20.GL_FLOAT, false, Float.SIZE / 8 * 2, mesh.getTexCoords());

                GLES20.glEnableVertexAttribArray(baseCoordHandle);

                // a_baseCoord is declared vec4. Any components not supplied default to z = 0 and w
                // = 1, and the shader uses only s and t.
                GLES20.glVertexAttribPointer(baseCoordHandle, coordinateSize, GLES20.GL_FLOAT, false, stride, textureBufferPointer);

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

                texture.bind();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

                // When a mesh has no diffuse texture, the texture last bound to unit 0 is sampled
                // as the sprite.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    public void draw(final Model model, final Texture texture, final FloatBuffer textureBufferPointer, final float[] mvpMatrix, final float opacity) {
        // Assumes tightly packed two-float coordinates, with a stride of 4 * 2 = 8 bytes.
        draw(model, texture, textureBufferPointer, Float.SIZE / 8 * 2, 2, mvpMatrix, opacity);
    }

    /**
     * Full opacity, using the generated default coordinate buffer.
     */
    public void draw(final Model model, final Texture texture, final float[] mvpMatrix) {
        draw(model, texture, mvpMatrix, 1.f);
    }

    public void draw(final Model model, final Texture texture, final float[] mvpMatrix, final float opacity) {
        // Just do a 1:1 mapping if no other texture buffer is supplied
        final List<Float> textureBuffer = new ArrayList<>();
        // These are six st pairs, which is two triangles. The pattern is repeated below so the
        // buffer covers every vertex of the largest mesh in the model.
        textureBuffer.addAll(Arrays.asList(0f, 1f,
                1f, 0f,
                1f, 1f,
                0f, 1f,
                0f, 0f,
                1f, 0f));

        // The largest vertex count over all meshes decides how long the shared coordinate buffer
        // must be.
        int maxVertices = 0;
        for (final com.solrerio.engine.Object object : model.getObjects()) {
            for (final Mesh mesh : object.getMeshes()) {
                maxVertices = Math.max(maxVertices, mesh.getNumVertices());
            }
        }
        // Each appended float copies the one 12 positions earlier, so the 12-float pattern
        // repeats. For maxVertices = 9, 18 floats are needed, and the six added copy indices 0 to
        // 5, giving 0,1,1,0,1,1. With 6 or fewer vertices, or an empty model, the buffer stays at
        // its initial 12 floats.
        while (textureBuffer.size() < maxVertices * 2) {
            textureBuffer.add(textureBuffer.get(textureBuffer.size() - 12));
        }

        // Unboxes the list into a primitive array for the bulk put into the FloatBuffer.
        float[] array = new float[textureBuffer.size()];
        for (int i = 0; i < textureBuffer.size(); i++) {
            array[i] = textureBuffer.get(i);
        }

        // Lastly, create a direct buffer for OpenGL's sake.
        int size = Float.SIZE / 8 * textureBuffer.size(); // 4 bytes per float
        // 4 bytes per float. GL needs a direct buffer, since it reads native memory
        // and cannot use a heap array.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size); // each float takes 4 bytes

        // OpenGL uses the native buffer (from the processor's perspective)
        byteBuffer.order(ByteOrder.nativeOrder());

        // Now, stuff the ByteBuffer into a FloatBuffer
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();

        // Put the texture coordinates into the Buffer
        floatBuffer.put(array);

        // glVertexAttribPointer reads from the buffer's current position, and put has moved that
        // position to the end.
        floatBuffer.position(0); // Reset the buffer position to the beginning


        // A new direct buffer is allocated on every call of this overload.
        draw(model, texture, floatBuffer, mvpMatrix, opacity);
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

        spriteTextureHandle = GLES20.glGetUniformLocation(programId, "u_spriteTexture");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        spriteCoordHandle = GLES20.glGetAttribLocation(programId, "a_spriteCoord");
        GLES20.glEnableVertexAttribArray(spriteCoordHandle);

        // Locations are queried from the linked program, so they follow the attribute names in
        // VERTEX_SHADER_CODE.
        baseCoordHandle = GLES20.glGetAttribLocation(programId, "a_baseCoord");
        GLES20.glEnableVertexAttribArray(baseCoordHandle);
    }
}
