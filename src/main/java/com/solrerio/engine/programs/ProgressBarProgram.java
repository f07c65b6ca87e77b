/*
 * Draws a model as a progress bar revealed by a gradient texture. The fragment shader keeps a
 * pixel of the bar texture only where the gradient's red channel is at or below the supplied
 * progress value, and discards every other pixel. The constructor compiles and links the shaders
 * through initialize and caches the uniform and attribute locations. draw reuses those locations
 * on each call, and destroy deletes the program and zeroes them. The gradient is sampled from
 * texture unit 0 and each mesh's diffuse texture from unit 1, so draw binds them to those units
 * before each draw call.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

/**
 * Handles drawing just the progress bar with a supplied progress value
 */
public class ProgressBarProgram extends Program {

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
     * The gradient's red channel acts as a per-pixel threshold. With u_progressVal 0.4, a pixel
     * whose gradient red is 0.3 shows the bar color and one at 0.6 is discarded, so the bar fills
     * as the value rises toward 1. Because the test is <=, a value of 0 still keeps pixels whose
     * gradient red is exactly 0.
     */
    private static final String FRAGMENT_SHADER_CODE =
        "precision highp float;\n" +
        "uniform sampler2D u_gradientTexture;\n" +
        "uniform sampler2D u_progressBarTexture;\n" +
        "uniform float u_progressVal;\n" +
        "varying vec2 v_texCoord;\n" +
        "void main() {\n" +
        "    vec4 grad = texture2D(u_gradientTexture, v_texCoord);\n" +
        "    vec4 progressBarColor = texture2D(u_progressBarTexture, v_texCoord);\n" +
        "    if (grad.r <= u_progressVal) {\n" +
        "        gl_FragColor = vec4(progressBarColor.rgb, progressBarColor.a);\n" +
        "    } else {\n" +
        "        discard;\n" +
        "    }\n" +
        "}\n";

    /**
     * When true, checkGlError runs after each GL call below; false skips every such check.
     */
    private static final boolean CHECK_GL_ERRORS = false;

    /**
     * Locations cached by initialize and read by draw; destroy resets all of them to 0.
     */
    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int gradientTextureHandle;
    private int progressBarTextureHandle;
    private int progressValHandle;

    public ProgressBarProgram() {
        // initialize
        initialize();
    }

    /**
     * Deletes the linked program and clears the cached locations; initialize must run again before
     * draw, since programId is then 0.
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
        progressBarTextureHandle = 0;
        progressValHandle = 0;
    }

    /**
     * Sets the shared uniforms once, then binds vertex data and textures and issues one
     * triangle-list draw per mesh of every object in the model. mvpMatrix must hold at least 16
     * floats, read from index 0 in column-major order since transpose is false.
     */
    public void draw(com.solrerio.engine.Model model, com.solrerio.engine.Texture gradientTexture,
                     float[] mvpMatrix, float progressVal) {
        // set the program
        GLES20.glUseProgram(programId);
        if (CHECK_GL_ERRORS) checkGlError("glUseProgram");

        // set uniforms
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // the gradient sampler reads texture unit 0
        GLES20.glUniform1i(gradientTextureHandle, 0);
        // the progress bar sampler reads texture unit 1
        GLES20.glUniform1i(progressBarTextureHandle, 1);
        // set the progress val
        GLES20.glUniform1f(progressValHandle, progressVal);

        // loop through all model objects and draw them with the current shader state
        for (com.solrerio.engine.Object object : model.getObjects()) {
            // loop through all the object meshes and draw them with the current shader state
            for (com.solrerio.engine.Mesh mesh : object.getMeshes()) {
                // bind vertex buffers and attributes
                GLES20.glEnableVertexAttribArray(positionHandle);
                if (CHECK_GL_ERRORS) checkGlError("glEnableVertexAttribArray (positionHandle)");
                // Positions are three tightly packed floats per vertex, so the stride is 3 * 4 =
                // 12 bytes; the texture coordinates below are two floats, 8 bytes.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
                if (CHECK_GL_ERRORS) checkGlError("glVertexAttribPointer (positionHandle)");

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                if (CHECK_GL_ERRORS) checkGlError("glEnableVertexAttribArray (texCoordHandle)");
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());
                if (CHECK_GL_ERRORS) checkGlError("glVertexAttribPointer (texCoordHandle)");

                // Unit 1 is made active before the material texture is bound, so the texture lands
                // on the unit the bar sampler reads. When the mesh has no diffuse texture,
                // whatever unit 1 already held is sampled instead.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                if (CHECK_GL_ERRORS) checkGlError("glActiveTexture (texture 1)");
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Unit 0 is activated last, holds the gradient for the gradient sampler, and stays
                // active after draw returns.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                if (CHECK_GL_ERRORS) checkGlError("glActiveTexture (texture 0)");
                gradientTexture.bind();

                // draw the mesh
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
                if (CHECK_GL_ERRORS) checkGlError("glDrawArrays");
            }
        }
    }

    /**
     * Needs a current GL context, since the constructor calls it and every step issues GLES20
     * calls. On link failure it deletes the program, resets programId to 0 and throws
     * IllegalStateException.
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
        progressBarTextureHandle = GLES20.glGetUniformLocation(programId, "u_progressBarTexture");
        if (CHECK_GL_ERRORS) checkGlError("glGetUniformLocation (progressBarTexture)");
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
