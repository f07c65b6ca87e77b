/*
 * Draws a textured model with an angle-driven mask and a blur along a screen-space vector. For
 * each vertex, the vertex shader computes the offset from its texture coordinate to its screen
 * position mapped to 0..1. The fragment shader hides fragments on one side of a line through
 * texture point (0.5, 0) or (0.5, 1) at the given angle, and averages 21 texture samples spread
 * along that offset. The constructor runs initialize to link the shaders and cache locations. draw
 * sets the matrix and angle, then feeds each mesh's buffers and diffuse texture and draws
 * triangles, and destroy deletes the program.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class RadialBlurTexturedProgram extends Program {

    private static final boolean CHECK_GL_ERRORS = false;
    /**
     * Builds the GL program immediately, so a GLES context must be current on the calling thread.
     */
    public RadialBlurTexturedProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        GLES20.glDeleteProgram(programId);
        programId = 0;

        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        angleHandle = 0;
    }

    /**
     * Angle 0 gives velocity 0, so every blur sample lands on v_texCoord and the plain texture
     * colour is output. Radius 0 makes tan 0 and the mask test 0 > y, so texels with y >= 0 stay
     * visible.
     */
    public void draw(Model model, float[] mvpMatrix) {
        draw(model, mvpMatrix, 0f);
    }

    /**
     * angle is in degrees. Below 180 the mask line passes through (0.5, 0); at 180 and above it
     * passes through (0.5, 1).
     */
    public void draw(Model model, float[] mvpMatrix, float angle) {
        // Install the program
        GLES20.glUseProgram(programId);

        // Set matrix
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // Set angle
        GLES20.glUniform1f(angleHandle, angle);

        // Draw
        for (com.solrerio.engine.Object obj : model.getObjects()) {
            for (Mesh mesh : obj.getMeshes()) {
                // Set vertex attributes
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Positions are packed xyz floats with a 12-byte stride, and texture coordinates
                // are packed uv pairs with an 8-byte stride, re-pointed for each mesh.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());

                // Set textures
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    // Binds to whichever texture unit is active at this point. This class never
                    // assigns u_texture a unit, so the sampler keeps GL's default of unit 0.
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Draw
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        // Create shader
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);
        programId = GLES20.glCreateProgram();
        // glCreateProgram returns 0 when it cannot create a program.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vs);
        GLES20.glAttachShader(programId, fs);
        GLES20.glLinkProgram(programId);
        int[] status = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link deletes the program and clears the id before throwing, so no half-built
        // program is kept.
        if (status[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        GLES20.glUseProgram(programId);

        // Get handles
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        // Names must match the shader declarations; a name that is not active yields -1, which GL
        // ignores in later calls.
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        angleHandle = GLES20.glGetUniformLocation(programId, "u_angle");
    }

    /**
     * These locations are valid only for the current programId and are reset to 0 by destroy.
     */
    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int angleHandle;

    /**
     * blurVec starts from the same u_mvpMatrix * a_position as gl_Position. Dividing by w gives
     * device coordinates in -1..1, and * 0.5 + 0.5 maps them to 0..1 (x = 0 becomes 0.5) before
     * the texture coordinate is subtracted.
     */
    private static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;\n"
                    + "attribute vec4 a_position;\n"
                    + "attribute vec4 a_texCoord;\n"
                    + "varying vec2 v_texCoord;\n"
                    + "varying vec2 blurVec;\n"
                    + "void main() {\n"
                    + "    gl_Position = u_mvpMatrix * a_position;\n"
                    + "    v_texCoord = a_texCoord.st;\n"
                    + "    vec4 previous = u_mvpMatrix * a_position;\n"
                    + "    previous.xyz /= previous.w;\n"
                    + "    previous.xy = previous.xy * 0.5 + 0.5;\n"
                    + "    blurVec = previous.xy - v_texCoord;\n"
                    + "}\n";

    /**
     * a is +1 for angles in [0,90) or [180,270) and -1 otherwise, and it multiplies both sides of
     * each mask comparison. Within one degree of 90 or 270, 0.017 is added to the radians. Blur
     * offsets run from -0.5 to +0.5 times blurVec * velocity as i goes 0..19, where velocity =
     * mod(angle, 180) / 180 (angle 90 gives 0.5, 180 gives 0). The base sample plus the 20 offset
     * samples are divided by 21, and alpha then zeroes masked fragments.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform float u_angle;\n"
            + "varying vec2 v_texCoord;\n"
            + "varying vec2 blurVec;\n"
            + "const float PI = 3.141592653589793;\n"
            + "void main() {\n"
                + "    const int SAMPLES = 20;\n"

                + "    vec2 dir;\n"

                + "    float alpha = 1.0;\n"
            + "    float radius = u_angle * PI / 180.0;\n"
            + "    float x = v_texCoord.x;\n"
            + "    float y = v_texCoord.y;\n"
            + "    float a = -1.0;\n"
                    + "    if ((u_angle >= 0.0 && u_angle < 90.0) || (u_angle >= 180.0 && u_angle < 270.0)) {\n"
                        + "        a = 1.0;\n"
                    + "    }\n"
            + "    if (abs(u_angle - 90.0) <= 1.0 || abs(u_angle - 270.0) <= 1.0) {\n"
                    + "        radius = radius + 0.017;\n"
             + "    }\n"
                    + "    if (u_angle < 180.0) {\n"
            + "        dir = vec2(v_texCoord.x - 0.5, v_texCoord.y);\n"
                        + "        if (a * tan(radius) * (0.5 - x) > a * y) {\n"
                            + "            alpha = 0.0;\n"
                        + "        }\n"
                    + "    }\n"
                    + "    else {\n"
                        + "        dir = vec2(v_texCoord.x - 0.5, v_texCoord.y - 1.0);\n"
                    + "        if (a * (1.0 + tan(PI - radius) * (x - 0.5)) < a * y) {\n"
                + "            alpha = 0.0;\n"
                    + "        }\n"
                + "    }\n"
            + "    float dist = sqrt(dir.x * dir.x + dir.y * dir.y);\n"
                    + "    dir = dir / dist;\n"

                    + "    float velocity = mod(u_angle, 180.0) / 180.0;\n"
                + "    vec4 baseTextureColor = texture2D(u_texture, v_texCoord);\n"
                    + "    vec4 sum = baseTextureColor;\n"
                    + "    for (int i = 0; i < SAMPLES; i++) {\n"
                        + "        vec2 offset = blurVec * (float(i) / float(SAMPLES - 1) - 0.5) * velocity;\n"
                        + "        sum += texture2D(u_texture, v_texCoord + offset);\n"
                    + "    }\n"
                    + "    sum *= 1.0 / float(SAMPLES + 1);\n"
                    + "    gl_FragColor = sum * alpha;\n"
            + "}\n";
}
