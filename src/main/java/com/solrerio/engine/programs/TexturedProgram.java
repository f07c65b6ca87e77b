/*
 * Draws every mesh of a model with its diffuse texture and no lighting, scaling the whole texel by
 * one alpha factor so the model can be faded. The constructor runs initialize, which links the
 * embedded shaders and caches the locations of the matrix, alpha, position and texture-coordinate
 * variables. The three-argument draw sets the uniforms once, then for each mesh points the
 * attributes at its buffers, binds its texture and draws triangles. The two-argument draw passes
 * alpha 1.0, which leaves texels unchanged. destroy deletes the program and zeroes the cached
 * locations.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class TexturedProgram extends Program {

    private static final boolean CHECK_GL_ERRORS = false;
    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    /**
     * Location of u_alpha, which only the fragment shader reads.
     */
    private int alphaHandle;

    /**
     * The constructor runs GL calls, so it needs a current GL ES 2.0 context on the calling
     * thread.
     */
    public TexturedProgram() {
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
        positionHandle = 0;
        texCoordHandle = 0;
        alphaHandle = 0;
    }

    /**
     * Draw the given model using this program.
     */
    public void draw(Model model, float[] mvpMatrix) {
        draw(model, mvpMatrix, 1.0F);
    }

    /**
     * alpha is passed to the shader unchanged and scales all four texel channels.
     */
    public void draw(Model model, float[] mvpMatrix, float alpha) {

        // Use the program and copy the data
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // Set once per call, so every mesh of the model fades by the same factor.
        GLES20.glUniform1f(alphaHandle, alpha);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {

                // Set the Position values
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Positions are tightly packed xyz floats at a 12-byte stride. GL supplies w = 1
                // for the vec4 attribute.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT,
                        false, 12, mesh.getVertices());

                // Set the texture coordinate values
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                // Two floats per vertex at an 8-byte stride. The shader keeps only .st of the
                // vec4.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT,
                        false, 8, mesh.getTexCoords());

                // Bind the texture to tell the GPU to use it.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    // A mesh without a diffuse texture is drawn with whatever texture is already
                    // bound.
                    mesh.getMaterial().getDiffuseTexture().bind();
                }
                // Every three consecutive vertices form one triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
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
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Enabling arrays is context state. draw enables them again before every mesh.
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        alphaHandle = GLES20.glGetUniformLocation(programId, "u_alpha");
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
     * Multiplies rgb and alpha by the same factor, so colour stays proportional to alpha as the
     * model fades. Example: texel (0.8, 0.4, 0.2, 1.0) at u_alpha 0.5 becomes (0.4, 0.2, 0.1,
     * 0.5). u_texture is left at 0 and samples unit 0.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform float u_alpha;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 baseTextureColor = texture2D(u_texture, v_texCoord);\n" +
                    "    gl_FragColor = vec4(baseTextureColor.rgb * u_alpha, baseTextureColor.a * u_alpha);\n" +
                    "}\n";

}
