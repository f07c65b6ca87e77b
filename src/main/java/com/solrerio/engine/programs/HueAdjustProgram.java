package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Model;
import com.solrerio.engine.util.FSGLUtils;

/**
 * Draws a model's diffuse texture with its hue turned by a number of degrees (a rotation of the
 * chroma plane in YIQ space, leaving brightness and alpha as they are).
 */
public class HueAdjustProgram extends Program {

    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform float u_hue;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "const mat3 toYIQ = mat3(0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312);\n" +
                    "const mat3 toRGB = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703);\n" +
                    "void main() {\n" +
                    "    vec4 texelColor = texture2D(u_texture, v_texCoord);\n" +
                    "    vec3 yiq = toYIQ * texelColor.rgb;\n" +
                    "    float angle = radians(u_hue);\n" +
                    "    float c = cos(angle);\n" +
                    "    float s = sin(angle);\n" +
                    "    yiq.yz = vec2(yiq.y * c - yiq.z * s, yiq.y * s + yiq.z * c);\n" +
                    "    gl_FragColor = vec4(clamp(toRGB * yiq, 0.0, texelColor.a), texelColor.a);\n" +
                    "}\n";

    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int hueHandle;

    public HueAdjustProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        hueHandle = 0;
    }

    public void draw(Model model, float[] mvpMatrix, float hueDegrees) {
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // The angle is in degrees; the shader converts it with radians().
        GLES20.glUniform1f(hueHandle, hueDegrees);

        drawMeshes(model, positionHandle, texCoordHandle);
    }

    @Override
    public void initialize() {
        initialize(FSGLUtils.loadText("res/raw/vertex.glsl"), FRAGMENT_SHADER_CODE);

        // The program is made current before the lookups, and draw makes it current again on each
        // call.
        GLES20.glUseProgram(programId);
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        hueHandle = GLES20.glGetUniformLocation(programId, "u_hue");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
    }
}
