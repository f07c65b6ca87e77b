/*
 * Builds a textured shader program that discards nearly transparent texels, and draws every mesh
 * of a Model with it. The constructor runs initialize, which compiles and links the shaders and
 * looks up the uniform and attribute handles. Draw relies on programId and those handles, and
 * destroy deletes the program and zeroes them. Every GLES20 call here needs a current GL context
 * on the calling thread.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class AlphaTestProgram extends Program {

    /**
     * a_position is declared vec4 but draw feeds it three floats per vertex, so GL fills the
     * missing w with 1.
     */
    private static final String VERTEX_SHADER_CODE = "uniform mat4 u_mvpMatrix;\n"
            + "attribute vec4 a_position;\n"
            + "attribute vec4 a_texCoord;\n"
            + "varying vec2 v_texCoord;\n"
            + "void main() {\n"
            + "    gl_Position = u_mvpMatrix * a_position;\n"
            + "    v_texCoord = a_texCoord.st;\n"
            + "}\n";

    /**
     * A texel with alpha below 0.01 is discarded, so it writes neither color nor depth and cannot
     * hide geometry drawn behind it later.
     */
    private static final String FRAGMENT_SHADER_CODE = "precision mediump float;\n"
            + "uniform sampler2D u_texture;\n"
            + "varying vec2 v_texCoord;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(u_texture, v_texCoord);\n"
            + "    if (color.a < 0.01) {\n"
            + "        discard;\n"
            + "    } else {\n"
            + "        gl_FragColor = color;\n"
            + "    }\n"
            + "}\n";

    private static final boolean CHECK_GL_ERRORS = false;

    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;

    public AlphaTestProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The program is deleted after super.destroy, and the zeroed fields show that no GL
        // program or handles are held.
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
    }

    /**
     * Draws every mesh of the model using a model-view-projection matrix

     * @param model Model being drawn
     * @param mvpMatrix Model-view-projection matrix to transform mesh
     */
    public void draw(Model model, float[] mvpMatrix) {

        // use shader program
        GLES20.glUseProgram(programId);

        // set vertex shader uniform
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // The matrix uniform is set once above, so every mesh of the model shares the same
        // transform.
        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                // set vertex shader attributes
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Stride 12 is three 4-byte floats per position; the texture coordinates below use
                // 8, which is two floats.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                // set vertex shader attributes
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // bind diffuse texture
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    // A mesh without a diffuse texture is drawn with whatever texture was bound
                    // last.
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // draw mesh
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {

        super.initialize();

        // load shaders and create program
        int vertexShaderId = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShaderId = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure, and every call after it would then act on no
        // program.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        // attach shaders to program
        GLES20.glAttachShader(programId, vertexShaderId);
        GLES20.glAttachShader(programId, fragmentShaderId);
        GLES20.glLinkProgram(programId);

        // get linking status
        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            // The failed program is deleted and programId set to 0 before the throw, so no broken
            // program id is kept.
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // use shader program
        GLES20.glUseProgram(programId);

        // get vertex shader uniform handle
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");

        // get vertex shader attribute handles
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        // The attribute arrays are enabled here once and again for each mesh in draw.
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

}
