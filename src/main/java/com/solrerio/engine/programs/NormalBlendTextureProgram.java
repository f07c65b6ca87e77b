/*
 * Draws every mesh of a model with an OpenGL ES 2.0 shader that lays one overlay texture over each
 * mesh's diffuse texture using alpha ("normal") blending, with an extra opacity factor for the
 * overlay. The constructor runs initialize, which compiles and links the shaders and stores the
 * uniform and attribute locations in the handle fields. draw then selects the program, sets the
 * uniforms, and for each mesh points the attributes at its buffers, binds both textures and draws
 * triangles. destroy deletes the program and zeroes every handle, so draw only works between
 * initialize and destroy, on a thread with a current GL context.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

public class NormalBlendTextureProgram extends Program {
    private static final boolean CHECK_GL_ERRORS = false;

    /**
     * The overlay's alpha is its texel alpha times u_normalAlpha, and rgb is interpolated by it:
     * with base (1,0,0), overlay (1,1,1) at alpha 0.8 and u_normalAlpha 0.5, t = 0.4 and rgb =
     * (1,0.4,0.4). Output alpha is always the base alpha.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_normalBlendTexture;\n" +
                    "uniform float u_normalAlpha;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec4 normalTextureColor = texture2D(u_normalBlendTexture, v_texCoord);\n" +
                    "    normalTextureColor.a = normalTextureColor.a * u_normalAlpha;\n" +
                    "   vec3 outputRgb = mix(baseTextureColor.rgb, normalTextureColor.rgb, normalTextureColor.a);\n" +
                    "   gl_FragColor = vec4(outputRgb, baseTextureColor.a);\n" +
                    "}\n";

    /**
     * a_texCoord is declared vec4 but draw feeds only two floats per vertex; GL fills the rest
     * with defaults, and only .st reaches the fragment shader.
     */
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
     * The handle fields hold locations read in initialize; GL returns -1 for a name that is not an
     * active variable in the linked program.
     */
    private int positionHandle;

    private int mvpMatrixHandle;

    private int texCoordHandle;

    private int normalAlphaHandle;

    private int baseTextureHandle;

    private int normalTextureHandle;

    /**
     * All GL objects are created here, so construction needs a current GL context.
     */
    public NormalBlendTextureProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        GLES20.glDeleteProgram(programId);
        programId = 0;

        // Handles are only valid for the program that produced them, so initialize must run again
        // before any further draw.
        mvpMatrixHandle = 0;
        normalAlphaHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureHandle = 0;
        normalTextureHandle = 0;
    }

    /**
     * Full overlay strength: only the overlay texture's own alpha decides the mix.
     */
    public void draw(Model model, Texture normalTexture, float[] mvpMatrix) {
        draw(model, normalTexture, mvpMatrix, 1);
    }

    /**
     * normalAlpha scales the overlay's alpha; 0 leaves the base color unchanged and 1 uses the
     * texel alpha as is.
     */
    public void draw(Model model, Texture normalTexture, float[] mvpMatrix, float normalAlpha) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform1f(normalAlphaHandle, normalAlpha);

        // Sampler uniforms take texture unit indices, not texture ids: 0 means GL_TEXTURE0
        // (diffuse) and 1 means GL_TEXTURE1 (overlay), matching the glActiveTexture calls below.
        GLES20.glUniform1i(baseTextureHandle, 0);

        GLES20.glUniform1i(normalTextureHandle, 1);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Stride 12 bytes is three 4-byte floats per position; the texcoord stride of 8 is
                // two floats.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // bind applies to the active unit, so unit 1 is filled first and unit 0 last,
                // leaving GL_TEXTURE0 active for the diffuse texture.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                normalTexture.bind();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // With no diffuse texture, unit 0 keeps whatever it already holds, such as the
                // previous mesh's texture, and that is sampled as the base.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Non-indexed draw: every three consecutive vertices form one triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /**
     * Throws IllegalStateException if the program cannot be created or fails to link; on a link
     * failure the program is deleted and programId reset to 0 first.
     */
    @Override
    public void initialize() {
        super.initialize();

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);

        GLES20.glAttachShader(programId, fragmentShader);

        GLES20.glLinkProgram(programId);

        int[] linkStatusResult = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatusResult, 0);
        if (linkStatusResult[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");

        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");

        normalTextureHandle = GLES20.glGetUniformLocation(programId, "u_normalBlendTexture");

        normalAlphaHandle = GLES20.glGetUniformLocation(programId, "u_normalAlpha");

        // The attribute arrays are enabled here and again for each mesh in draw.
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
