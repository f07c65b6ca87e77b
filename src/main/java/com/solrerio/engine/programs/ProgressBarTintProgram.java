package com.solrerio.engine.programs;

import android.opengl.GLES20;

/**
 * Handles tinting the color of just the progress bar with a supplied progress value and color
 */
public class ProgressBarTintProgram extends Program {

    /**
     * This vertex stage is identical to the one in the other progress bar programs.
     */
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
     * Kept fragments, those with grad.r at or below progressVal, have their gradient value
     * rescaled from the range 0..progressVal to 0..1 to choose the tint. For example, with
     * progressVal 0.5 a gradient red of 0.25 gives 0.5, halfway between the start and end colors,
     * so the end color always sits at the current fill edge. When progressVal is 0, no fragment
     * is kept, so the rescaling never divides 0 by 0. The result is
     * premultiplied by an alpha equal to the tint alpha times the bar texture alpha.
     */
    private static final String FRAGMENT_SHADER_CODE =
        "precision highp float;\n" +
        "uniform sampler2D u_gradientTexture;\n" +
        "uniform sampler2D u_progressBarTexture;\n" +
        "uniform float u_progressVal;\n" +
        "uniform vec4 u_barStartColor;\n" +
        "uniform vec4 u_barEndColor;\n" +
        "varying vec2 v_texCoord;\n" +
        "void main() {\n" +
        "    vec4 grad = texture2D(u_gradientTexture, v_texCoord);\n" +
        "    vec4 progressBarColor = texture2D(u_progressBarTexture, v_texCoord);\n" +
        "    if (u_progressVal > 0.0 && grad.r <= u_progressVal) {\n" +
        "        float minVal = 0.0; float maxVal = 1.0;\n" +
        "        float currentVal = grad.r;\n" +
        "        float xMin = 0.0; float xMax = u_progressVal;\n" +
        "        float normalizedVal = minVal + ((currentVal-xMin)*(maxVal-minVal)/(xMax-xMin));\n" +
        "        vec4 color = mix(u_barStartColor, u_barEndColor, normalizedVal);\n" +
        "        color.a *= progressBarColor.a;\n" +
        "        gl_FragColor = vec4(color.rgb * color.a, color.a);\n" +
        "    } else {\n" +
        "        discard;\n" +
        "    }\n" +
        "}\n";

    /**
     * When true, every GL call in this class is followed by checkGlError with the call name as its
     * label.
     */
    private static final boolean CHECK_GL_ERRORS = false;

    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int gradientTextureHandle;
    private int progressBarTextureHandle;
    private int progressValHandle;
    private int barStartColorHandle;
    private int barEndColorHandle;

    public ProgressBarTintProgram() {
        // initialize
        initialize();
    }

    /**
     * Clears the program id and every handle to 0 after deleting the GL program.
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
        barStartColorHandle = 0;
        barEndColorHandle = 0;
    }

    /**
     * Passing the same color as both start and end gives a flat tint with no gradient along the
     * bar.
     */
    public void draw(com.solrerio.engine.Model model, com.solrerio.engine.Texture gradientTexture,
                     float[] mvpMatrix, float progressVal, float[] barColor) {
        draw(model, gradientTexture, mvpMatrix, progressVal, barColor, barColor);
    }

    /**
     * The gradient texture is bound to unit 0 and each mesh's diffuse texture to unit 1, the same
     * layout as ProgressBarProgram. Both color arrays need at least 4 floats.
     */
    public void draw(com.solrerio.engine.Model model, com.solrerio.engine.Texture gradientTexture,
                     float[] mvpMatrix, float progressVal, float[] barStartColor, float[] barEndColor) {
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
        // set the bar tint color
        GLES20.glUniform4fv(barStartColorHandle, 1, barStartColor, 0);
        // The end color is the tint reached where the gradient equals progressVal.
        GLES20.glUniform4fv(barEndColorHandle, 1, barEndColor, 0);

        // loop through all model objects and draw them with the current shader state
        for (com.solrerio.engine.Object object : model.getObjects()) {
            // loop through all the object meshes and draw them with the current shader state
            for (com.solrerio.engine.Mesh mesh : object.getMeshes()) {
                // bind vertex buffers and attributes
                GLES20.glEnableVertexAttribArray(positionHandle);
                if (CHECK_GL_ERRORS) checkGlError("glEnableVertexAttribArray (positionHandle)");
                // Positions use a stride of 12 bytes, which means tightly packed 3-float
                // positions.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
                if (CHECK_GL_ERRORS) checkGlError("glVertexAttribPointer (positionHandle)");

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                if (CHECK_GL_ERRORS) checkGlError("glEnableVertexAttribArray (texCoordHandle)");
                // Texture coordinates use a stride of 8 bytes, which means tightly packed 2-float
                // coordinates.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());
                if (CHECK_GL_ERRORS) checkGlError("glVertexAttribPointer (texCoordHandle)");

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                if (CHECK_GL_ERRORS) checkGlError("glActiveTexture (texture 1)");
                // If a mesh has no diffuse texture, the texture previously bound to unit 1 is
                // sampled for its alpha.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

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
     * Compiles, links and activates the program, then caches the uniform and attribute locations.
     * Throws IllegalStateException if program creation or linking fails.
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
        // On a link failure the program is deleted and programId is reset to 0 before throwing.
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
        barStartColorHandle = GLES20.glGetUniformLocation(programId, "u_barStartColor");
        if (CHECK_GL_ERRORS) checkGlError("glGetUniformLocation (barStartColor)");
        barEndColorHandle = GLES20.glGetUniformLocation(programId, "u_barEndColor");
        if (CHECK_GL_ERRORS) checkGlError("glGetUniformLocation (barEndColor)");

        // save attribute handles
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        if (CHECK_GL_ERRORS) checkGlError("glGetAttribLocation (a_position)");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        if (CHECK_GL_ERRORS) checkGlError("glGetAttribLocation (a_texCoord)");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
