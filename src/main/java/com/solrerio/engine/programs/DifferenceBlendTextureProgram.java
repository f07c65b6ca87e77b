/*
 * Draws every mesh of a model with a difference blend between the mesh's diffuse texture and a
 * separate destination texture. The constructor links the shaders and caches locations in fields,
 * which draw uses; destroy deletes the program and zeroes them. The destination texture sits on
 * texture unit 1 for the whole draw, and each mesh's diffuse texture is bound to unit 0.
 */
package com.solrerio.engine.programs;

import com.solrerio.engine.Mesh;

import java.util.Iterator;

public class DifferenceBlendTextureProgram extends Program {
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
     * Output rgb is the absolute per-channel difference scaled by destination alpha, and output
     * alpha is destination alpha. For example, destination (0.2,0.6,0.4,0.5) and base
     * (0.5,0.5,0.5,1) give (0.15,0.05,0.05,0.5). Both rgb values are used as sampled, with no
     * un-premultiplying.
     */
    private static final String FRAGMENT_SHADER_CODE =
                    "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_destinationTexture;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "vec4 destinationTextureColor = texture2D(u_destinationTexture, v_texCoord);\n" +
                    "gl_FragColor = vec4(abs(destinationTextureColor.rgb - baseTextureColor.rgb) * destinationTextureColor.a, destinationTextureColor.a);\n" +
                    "}\n";

    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int baseTextureSamplerHandle;
    private int destinationTextureSamplerHandle;

    /**
     * Links the GL program immediately, so a GL context must be current on this thread.
     */
    public DifferenceBlendTextureProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        android.opengl.GLES20.glDeleteProgram(programId);

        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureSamplerHandle = 0;
        destinationTextureSamplerHandle = 0;
    }

    /**
     * destinationTexture must not be null, since bind is called on it without a check; mvpMatrix
     * is read as sixteen column-major floats.
     */
    public void draw(com.solrerio.engine.Model model, com.solrerio.engine.Texture destinationTexture, float[] mvpMatrix) {
        android.opengl.GLES20.glUseProgram(programId);

        android.opengl.GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        android.opengl.GLES20.glUniform1i(destinationTextureSamplerHandle, 1);

        android.opengl.GLES20.glActiveTexture(android.opengl.GLES20.GL_TEXTURE1);
        // Unit 1 stays active here until a mesh with a diffuse texture switches to unit 0.
        destinationTexture.bind();

        Iterator<com.solrerio.engine.Object> objectIterator = model.getObjects().iterator();

        while (objectIterator.hasNext()) {
            com.solrerio.engine.Object object = objectIterator.next();
            Iterator<Mesh> meshIterator = object.getMeshes().iterator();

            while (meshIterator.hasNext()) {
                Mesh mesh = meshIterator.next();

                android.opengl.GLES20.glEnableVertexAttribArray(positionHandle);
                // A stride of 12 bytes means three tightly packed floats per position; texture
                // coordinates use 8 bytes for two floats.
                android.opengl.GLES20.glVertexAttribPointer(positionHandle, 3, android.opengl.GLES20.GL_FLOAT, false, Float.SIZE / 8 * 3, mesh.getVertices());

                android.opengl.GLES20.glEnableVertexAttribArray(texCoordHandle);
                android.opengl.GLES20.glVertexAttribPointer(texCoordHandle, 2, android.opengl.GLES20.GL_FLOAT, false, Float.SIZE / 8 * 2, mesh.getTexCoords());

                // When a mesh has no diffuse texture, the base sampler uniform and unit 0 are left
                // as they were, so the previous mesh's texture, or whatever was bound earlier, is
                // sampled.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    android.opengl.GLES20.glUniform1i(baseTextureSamplerHandle, 0);
                    android.opengl.GLES20.glActiveTexture(android.opengl.GLES20.GL_TEXTURE0);
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Draws a non-indexed triangle list of getNumVertices vertices starting at index
                // 0.
                android.opengl.GLES20.glDrawArrays(android.opengl.GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        int vertexShader = loadShader(android.opengl.GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(android.opengl.GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = android.opengl.GLES20.glCreateProgram();

        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        android.opengl.GLES20.glAttachShader(programId, vertexShader);
        android.opengl.GLES20.glAttachShader(programId, fragmentShader);
        android.opengl.GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        android.opengl.GLES20.glGetProgramiv(programId, android.opengl.GLES20.GL_LINK_STATUS, linkStatus, 0);

        // A failed link deletes the program and clears the id before throwing, so later calls see
        // 0 instead of a broken program.
        if (linkStatus[0] == 0) {
            android.opengl.GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        android.opengl.GLES20.glUseProgram(programId);

        mvpMatrixHandle = android.opengl.GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        positionHandle = android.opengl.GLES20.glGetAttribLocation(programId, "a_position");
        // The attribute arrays are enabled here and again for each mesh in draw.
        android.opengl.GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = android.opengl.GLES20.glGetAttribLocation(programId, "a_texCoord");
        android.opengl.GLES20.glEnableVertexAttribArray(texCoordHandle);
        baseTextureSamplerHandle = android.opengl.GLES20.glGetUniformLocation(programId, "u_baseTexture");
        destinationTextureSamplerHandle = android.opengl.GLES20.glGetUniformLocation(programId, "u_destinationTexture");
    }
}
