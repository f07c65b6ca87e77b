/*
 * Draws a model's tick marks, tinted by whether each pixel lies behind or past the current
 * progress value. The fragment shader compares a gradient texture's red channel with that value
 * and blends the base texture toward one of two colors. The constructor builds the program through
 * initialize, draw reads the cached locations on each call, and destroy deletes the program. Here
 * the base texture sits on unit 0 and the gradient on unit 1, the reverse of ProgressBarProgram.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

/**
 * Handles drawing the progress bar tick marks with custom color1 and color2 for when marks are
 * behind the fill status and past the current fill status
 */
public class ProgressBarTickMarksProgram extends Program {

    private static final String VERTEX_SHADER_CODE =
        "uniform mat4 u_mvpMatrix;   // A constant representing the combined model/view/projection matrix.\n" +
        "attribute vec4 a_position;\n" +
        "attribute vec4 a_texCoord;\n" +
        "varying vec2 v_texCoord;\n" +
        "void main() {\n" +
        "    // Multiply the vertex by the matrix to get the final point in normalized screen coordinates.\n" +
        "    gl_Position = u_mvpMatrix * a_position;\n" +
        "    // Pass the texture coordinates through to the fragment shader.\n" +
        "    v_texCoord = a_texCoord.st;\n" +
        "}\n";

    /**
     * step(u_progressVal, grad.r) is 0 when the gradient red is below the value and 1 at or above
     * it, choosing u_color1 or u_color2. With a value of 0.5, red 0.3 picks color1 and red 0.5
     * picks color2. The chosen color's alpha sets how far the base color moves toward it, and the
     * result is premultiplied by the base alpha. For example, a white base with alpha 0.8 and a
     * black tint with alpha 0.5 give rgb 0.5 * 0.8 = 0.4 and alpha 0.8. No pixel is discarded.
     */
    private static final String FRAGMENT_SHADER_CODE =
        "precision highp float;\n" +
        "uniform sampler2D u_texture;\n" +
        "uniform sampler2D u_gradientTexture;\n" +
        "uniform vec4 u_color1;\n" +
        "uniform vec4 u_color2;\n" +
        "uniform float u_progressVal;\n" +
        "varying vec2 v_texCoord;\n" +
        "void main() {\n" +
        "    vec4 base = texture2D(u_texture, v_texCoord);\n" +
        "    vec4 grad = texture2D(u_gradientTexture, v_texCoord);\n" +
        "    vec4 blend = mix(u_color1, u_color2, step(u_progressVal, grad.r));\n" +
        "    gl_FragColor = vec4(mix(base.rgb, blend.rgb, blend.a) * base.a, base.a);\n" +
        "}\n";

    /**
     * When true, checkGlError runs after each GL call; false skips them.
     */
    private static final boolean CHECK_GL_ERRORS = false;

    /**
     * Locations cached by initialize for draw. u_texture has none because it is never set, so it
     * keeps the default sampler value 0 and reads unit 0.
     */
    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int gradientTextureHandle;
    private int color1Handle;
    private int color2Handle;
    private int progressValHandle;

    public ProgressBarTickMarksProgram() {
        // initialize
        initialize();
    }

    /**
     * Deletes the program and zeroes programId and every cached location; initialize must run
     * again before draw.
     */
    @Override
    public void destroy() {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        gradientTextureHandle = 0;
        color1Handle = 0;
        color2Handle = 0;
        progressValHandle = 0;
    }

    /**
     * color1 and color2 are RGBA and need at least four floats each, and mvpMatrix needs at least
     * 16, read column-major. All of them are uploaded once, before any mesh is drawn.
     */
    public void draw(com.solrerio.engine.Model model, float[] mvpMatrix,
                     com.solrerio.engine.Texture gradientTexture, float[] color1, float[] color2,
                     float progressVal) {
        // set the program
        GLES20.glUseProgram(programId);
        if (CHECK_GL_ERRORS) checkGlError("glUseProgram");

        // set uniforms
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // the gradient sampler reads texture unit 1
        GLES20.glUniform1i(gradientTextureHandle, 1);
        // set the color1
        GLES20.glUniform4fv(color1Handle, 1, color1, 0);
        // set the color2
        GLES20.glUniform4fv(color2Handle, 1, color2, 0);
        // set the progress val
        GLES20.glUniform1f(progressValHandle, progressVal);

        // loop through all model objects and draw them with the current shader state
        for (com.solrerio.engine.Object object : model.getObjects()) {
            // loop through all the object meshes and draw them with the current shader state
            for (com.solrerio.engine.Mesh mesh : object.getMeshes()) {
                // bind vertex buffers and attributes
                GLES20.glEnableVertexAttribArray(positionHandle);
                if (CHECK_GL_ERRORS) checkGlError("glEnableVertexAttribArray (positionHandle)");
                // The stride of 12 bytes is three floats per position. The texture coordinate
                // stride below, 8 bytes, is two floats: the s and t that the vertex shader passes
                // on.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
                if (CHECK_GL_ERRORS) checkGlError("glVertexAttribPointer (positionHandle)");

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                if (CHECK_GL_ERRORS) checkGlError("glEnableVertexAttribArray (texCoordHandle)");
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());
                if (CHECK_GL_ERRORS) checkGlError("glVertexAttribPointer (texCoordHandle)");

                // The gradient goes on unit 1, matching the sampler value set above, before unit 0
                // is made active for the mesh's own texture.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                if (CHECK_GL_ERRORS) checkGlError("glActiveTexture (texture 1)");
                gradientTexture.bind();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                if (CHECK_GL_ERRORS) checkGlError("glActiveTexture (texture 0)");
                // A mesh without a diffuse texture is drawn with whatever unit 0 already holds,
                // which may be an earlier mesh's texture.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // draw the mesh
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
                if (CHECK_GL_ERRORS) checkGlError("glDrawArrays");
            }
        }
    }

    /**
     * Needs a current GL context. It compiles both shaders and links them, and on link failure it
     * deletes the program, resets programId to 0 and throws IllegalStateException. A zero result
     * from glCreateProgram throws before any shader is attached.
     */
    @Override
    public void initialize() {
        super.initialize();
        // Load vertex/fragment shaders
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        if (CHECK_GL_ERRORS) checkGlError("glCreateProgram");
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);
        if (CHECK_GL_ERRORS) checkGlError("glAttachShader (vertexShader)");
        GLES20.glAttachShader(programId, fragmentShader);
        if (CHECK_GL_ERRORS) checkGlError("glAttachShader (fragmentShader)");
        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (CHECK_GL_ERRORS) checkGlError("glGetProgramiv");
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // set the program as the current shader
        GLES20.glUseProgram(programId);
        if (CHECK_GL_ERRORS) checkGlError("glUseProgram");

        // save uniform handles
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        if (CHECK_GL_ERRORS) checkGlError("glGetUniformLocation (mvpMatrix)");
        gradientTextureHandle = GLES20.glGetUniformLocation(programId, "u_gradientTexture");
        if (CHECK_GL_ERRORS) checkGlError("glGetUniformLocation (gradientTexture)");
        color1Handle = GLES20.glGetUniformLocation(programId, "u_color1");
        if (CHECK_GL_ERRORS) checkGlError("glGetUniformLocation (color1)");
        color2Handle = GLES20.glGetUniformLocation(programId, "u_color2");
        if (CHECK_GL_ERRORS) checkGlError("glGetUniformLocation (color2)");
        progressValHandle = GLES20.glGetUniformLocation(programId, "u_progressVal");
        if (CHECK_GL_ERRORS) checkGlError("glGetUniformLocation (progressVal)");

        // save attribute handles
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        if (CHECK_GL_ERRORS) checkGlError("glGetAttribLocation (a_position)");
        // Each attribute array is enabled once here and again for every mesh in draw.
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        if (CHECK_GL_ERRORS) checkGlError("glGetAttribLocation (a_texCoord)");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
