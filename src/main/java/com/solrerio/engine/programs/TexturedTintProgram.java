/*
 * Draws textured geometry whose texels are multiplied by an RGBA tint, either mesh by mesh from a
 * model or directly from buffers the caller supplies. The constructor runs initialize, which links
 * the embedded shaders and caches four locations. Every draw path makes the program current,
 * uploads the matrix and tint, points the two attributes at the data, binds a texture and issues
 * one GL draw call per mesh or per call. The model overloads default to the shared white tint,
 * optionally with a chosen alpha. The buffer overloads take an explicit texture and tint, and draw
 * triangles from a vertex array, triangles from an index list, or line segments from an index
 * list.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TexturedTintProgram extends Program {

    private static final boolean CHECK_GL_ERRORS = false;
    private int mvpMatrixHandle;
    private int tintColorHandle;
    private int positionHandle;
    private int texCoordHandle;

    /**
     * The constructor runs GL calls, so it needs a current GL ES 2.0 context on the calling
     * thread.
     */
    public TexturedTintProgram() {
        initialize();
    }

    /**
     * De-allocate the OpenGL program.
     */
    @Override
    public void destroy() {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        tintColorHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
    }

    /**
     * Draw the given model using this program.
     */
    public void draw(Model model, float[] mvpMatrix) {
        // Passes the shared defaultTintColor array itself. Opaque white leaves every texel
        // unchanged.
        draw(model, mvpMatrix, defaultTintColor);
    }

    /**
     * Only alpha differs from white. Example: alpha 0.5 gives tint (1, 1, 1, 0.5), which the
     * shader turns into (0.5, 0.5, 0.5, 0.5), halving every texel channel.
     */
    public void draw(Model model, float[] mvpMatrix, float alpha) {
        // Copy so the shared default color keeps its alpha
        float[] tintColor = defaultTintColor.clone();
        tintColor[3] = alpha;
        draw(model, mvpMatrix, tintColor);
    }


    /**
     * tintColor must hold at least four floats, read as r, g, b, a. The shader multiplies rgb by a
     * before applying the tint.
     */
    public void draw(Model model, float[] mvpMatrix, float[] tintColor) {

        // Use the program and copy the data
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // The tint is uploaded once and applies to every mesh drawn in this call.
        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {

                // Set the Position values
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Positions are tightly packed xyz floats at a 12-byte stride. Texture coordinates
                // below are two floats at an 8-byte stride.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT,
                        false, 12, mesh.getVertices());

                // Set the texture coordinate values
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT,
                        false, 8, mesh.getTexCoords());

                // Bind the texture to tell the GPU to use it.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    // A mesh without a diffuse texture is drawn with whatever texture is still
                    // bound.
                    mesh.getMaterial().getDiffuseTexture().bind();
                }
                // Every three consecutive vertices form one triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /**
     * Draws numVertices vertices as independent triangles from two caller-owned buffers. The
     * per-vertex counts are GL component sizes from 1 to 4, and the strides are in bytes, with 0
     * meaning tightly packed. texture must be non-null because it is bound unconditionally.
     */
    public void draw(FloatBuffer vertexBuffer, int vertexStride, FloatBuffer texCoordBuffer, int texCoordStride, int numVertices, int numVerticesPerVertex, int numTexCoordsPerVertex, float[] mvpMatrix, Texture texture, float[] tintColor) {

        // Use the program and copy the data
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);

        // Set the Position values
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, numVerticesPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);

        // Set the texture coordinate values
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, numTexCoordsPerVertex, GLES20.GL_FLOAT, false, texCoordStride, texCoordBuffer);

        // Bind the texture to tell the GPU to use it.
        texture.bind();

        // Example: 6 vertices produce two triangles; a count that is not a multiple of three
        // leaves the trailing vertices undrawn.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, numVertices);
    }

    /**
     * Indexed variant. drawOrderSize indices are read as unsigned shorts, so only vertices 0 to
     * 65535 can be addressed, and every three indices form one triangle. Example: the list
     * 0,1,2,2,3,0 draws a quad from four vertices.
     */
    public void draw(FloatBuffer vertexBuffer, int vertexStride, FloatBuffer texCoordBuffer, int texCoordStride, ShortBuffer drawListBuffer, int drawOrderSize, int numVerticesPerVertex, int numTexCoordsPerVertex, float[] mvpMatrix, Texture texture, float[] tintColor) {

        // Use the program and copy the data
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);

        // Set the Position values
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, numVerticesPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);

        // Set the texture coordinate values
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, numTexCoordsPerVertex, GLES20.GL_FLOAT, false, texCoordStride, texCoordBuffer);

        // Bind the texture to tell the GPU to use it.
        texture.bind();

        // No vertex count is passed, so every index in the first drawOrderSize entries must be
        // below the number of vertices in the buffers.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrderSize, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

    }

    /**
     * Takes the same inputs as the indexed triangle draw, but each pair of indices forms one
     * segment. Example: drawOrderSize 8 with 0,1,1,2,2,3,3,0 outlines a quad. With an odd count
     * the last index is ignored.
     */
    public void drawLines(FloatBuffer vertexBuffer, int vertexStride, FloatBuffer texCoordBuffer, int texCoordStride, ShortBuffer drawListBuffer, int drawOrderSize, int numVerticesPerVertex, int numTexCoordsPerVertex, float[] mvpMatrix, Texture texture, float[] tintColor) {

        // Use the program and copy the data
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);

        // Set the Position values
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, numVerticesPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);

        // Set the texture coordinate values
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, numTexCoordsPerVertex, GLES20.GL_FLOAT, false, texCoordStride, texCoordBuffer);

        // Bind the texture to tell the GPU to use it.
        texture.bind();

        // The tint and the texture apply to lines exactly as to triangles, so a white 1×1 texture
        // with a coloured tint draws plain coloured lines.
        GLES20.glDrawElements(GLES20.GL_LINES, drawOrderSize, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

    }

    /**
     * Initialize the program.
     */
    @Override
    public void initialize() {
        super.initialize();

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        // Creates the OpenGL ES program, saves the program ID.
        programId = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure, so construction stops instead of drawing later
        // with an invalid id.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the program is deleted and programId is cleared before throwing, so the
        // instance holds no stale id.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        // get handles
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        tintColorHandle = GLES20.glGetUniformLocation(programId, "u_tintColor");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Enabling arrays is context state. Each draw path enables them again before drawing.
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    private static final String VERTEX_SHADER_CODE =
            // This matrix member variable provides a hook to manipulate
            // the coordinates of the objects that use this vertex shader
            "uniform mat4 u_mvpMatrix;\n" +
                    "attribute vec4 a_position;\n" +
                    "attribute vec4 a_texCoord;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "    v_texCoord = a_texCoord.st;\n" +
                    "}\n";
    /**
     * Premultiplies the tint's rgb by its alpha, then multiplies the texel by it channel by
     * channel. Example: tint (1, 0.5, 0, 0.5) becomes (0.5, 0.25, 0, 0.5), so an opaque white
     * texel comes out as (0.5, 0.25, 0, 0.5). u_texture stays at 0 and samples unit 0.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform vec4 u_tintColor;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 myTintColor = vec4(u_tintColor.r * u_tintColor.a, u_tintColor.g * u_tintColor.a, u_tintColor.b * u_tintColor.a, u_tintColor.a);" +
                    "    vec4 textureColor = texture2D(u_texture, v_texCoord);\n" +
                    "    gl_FragColor = textureColor * myTintColor;\n" +
                    "}\n";

    /**
     * Opaque white is the identity tint. It is public, static and mutable, and the two-argument
     * draw passes it directly, so writes to its elements change the default tint for every
     * instance.
     */
    public static final float[] defaultTintColor = {1.0f, 1.0f, 1.0f, 1.0f};
}
