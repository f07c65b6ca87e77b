/*
 * Builds a program from the shared vertex shader and an inline fragment shader. The fragment
 * shader clears the texels of a quad that fall outside an angular sweep about a centre point and
 * tints the rest. Each draw() uploads the start angle, progress, tint, fill mode and centre, then
 * draws the model's meshes. The texture sampled is whatever is bound on unit 0. initialize() runs
 * from the constructor and must run again after destroy() before any drawing.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Model;
import com.solrerio.engine.util.FSGLUtils;

/**
 * Draws a radial progress bar like RadialProgressBarProgram, with the swept part of the texture
 * multiplied by a tint whose RGB is premultiplied by its own alpha.
 */
public class RadialProgressBarTintProgram extends Program {

    /**
     * The angle about (u_centerX, u_centerY) is offset by u_start degrees, wrapped into one turn
     * and scaled to 0..1 before comparing with u_progress; u_fill 0 swaps the shown part.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
                    "const float PI = 3.1415926535897932384626433832795;\n" +
                    "uniform sampler2D u_progressBarTexture;\n" +
                    "uniform float u_start;\n" +
                    "uniform float u_progress;\n" +
                    "uniform vec4 u_tintColor;\n" +
                    "uniform int u_fill;\n" +
                    "uniform float u_centerX;\n" +
                    "uniform float u_centerY;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 progressBarColor = texture2D(u_progressBarTexture, v_texCoord);\n" +
                    "    vec4 tintColor = vec4(u_tintColor.rgb * u_tintColor.a, u_tintColor.a);\n" +
                    "    float x = v_texCoord.x - u_centerX;\n" +
                    "    float y = v_texCoord.y - u_centerY;\n" +
                    "    bool show = (x == 0.0 || mod(atan(-y, x) + u_start * PI / 180.0, 2.0 * PI) / 2.0 / PI > u_progress);\n" +
                    "    if(u_fill == 0) show = !show;\n" +
                    "    gl_FragColor = mix(progressBarColor * tintColor, vec4(0, 0, 0, 0), float(show));\n" +
                    "}\n";

    /**
     * Locations are cached by initialize(); a name the program lacks gives -1, which GL ignores.
     */
    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int progressBarTextureHandle;
    private int startHandle;
    private int progressHandle;
    private int tintColorHandle;
    private int fillHandle;
    private int centerXHandle;
    private int centerYHandle;

    public RadialProgressBarTintProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        progressBarTextureHandle = 0;
        startHandle = 0;
        progressHandle = 0;
        tintColorHandle = 0;
        fillHandle = 0;
        centerXHandle = 0;
        centerYHandle = 0;
    }

    /**
     * Defaults to the filled variant with the sweep centred on the quad.
     */
    public void draw(Model model, float[] mvpMatrix, float start, float progress, float[] tintColor) {
        // With the defaults, a start of 0 uploads u_start = 90 and the sweep is measured about the
        // quad's centre (0.5, 0.5).
        draw(model, mvpMatrix, start, progress, tintColor, true, 0.5f, 0.5f);
    }

    /**
     * With fill true, a texel is cleared to transparent when its angle fraction exceeds progress;
     * with fill false, the cleared side is swapped. Example with centre (0.5, 0.5), start 0 and
     * progress 0.3: the texel at texcoord (1.0, 0.5) has atan(0, 0.5) = 0. Adding 90° gives a
     * fraction of 0.25, which is not above 0.3, so the texel is drawn tinted.
     */
    public void draw(Model model, float[] mvpMatrix, float start, float progress, float[] tintColor, boolean fill, float centerX, float centerY) {
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1i(progressBarTextureHandle, 0);
        // Offset by 90 degrees; without it the bar starts at middle right.
        GLES20.glUniform1f(startHandle, 90 + start);
        GLES20.glUniform1f(progressHandle, progress);
        // tintColor is straight alpha and the shader premultiplies it. For example, (1, 0, 0, 0.5)
        // multiplies the texel by (0.5, 0, 0, 0.5).
        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);
        // The shader declares u_fill as an int, so the flag is sent as 1 or 0. A value of 0
        // inverts which side of progress is cleared.
        GLES20.glUniform1i(fillHandle, fill ? 1 : 0);
        GLES20.glUniform1f(centerXHandle, centerX);
        GLES20.glUniform1f(centerYHandle, centerY);

        // Only the sampler index is set here; this method binds no texture itself.
        drawMeshes(model, positionHandle, texCoordHandle);
    }

    @Override
    public void initialize() {
        // Locations below are -1 for any name vertex.glsl lacks. The v_texCoord that the fragment
        // shader reads must be written by vertex.glsl.
        initialize(FSGLUtils.loadText("res/raw/vertex.glsl"), FRAGMENT_SHADER_CODE);

        GLES20.glUseProgram(programId);
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        progressBarTextureHandle = GLES20.glGetUniformLocation(programId, "u_progressBarTexture");
        startHandle = GLES20.glGetUniformLocation(programId, "u_start");
        progressHandle = GLES20.glGetUniformLocation(programId, "u_progress");
        tintColorHandle = GLES20.glGetUniformLocation(programId, "u_tintColor");
        fillHandle = GLES20.glGetUniformLocation(programId, "u_fill");
        centerXHandle = GLES20.glGetUniformLocation(programId, "u_centerX");
        centerYHandle = GLES20.glGetUniformLocation(programId, "u_centerY");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
    }
}
