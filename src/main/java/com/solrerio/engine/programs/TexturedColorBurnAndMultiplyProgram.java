/*
 * Renders every mesh of a model through a textured shader that applies a color-burn tint and then
 * a multiply tint, each blended into the result by its own color's alpha. The constructor runs
 * initialize(), which compiles and links the two shader sources and caches uniform and attribute
 * locations in fields. draw() uses those cached locations to upload the matrix and both colors
 * once per call, then points the attributes at each mesh's buffers and issues one triangle draw
 * per mesh. destroy() deletes the GL program and zeros the cached state, so initialize() must run
 * again before draw() is used.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class TexturedColorBurnAndMultiplyProgram extends Program
{
    /**
     * Transforms each position by the MVP matrix and forwards only the s and t of the texture
     * coordinate; a_texCoord is fed two floats per vertex, so GL fills its z and w with 0 and 1.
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
     * Burn per channel is 1 - (1 - texel) / burn: texel 0.8 with burn 0.5 gives 1 - 0.2 / 0.5 =
     * 0.6, and a burn alpha of 0.5 then blends it halfway back to 0.7. Opaque white as burn or
     * multiply color leaves the texel unchanged, and the output alpha is always the texel's own. A
     * burn component of 0 divides by zero, whose result GLSL leaves undefined.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform vec4 u_burnColor;\n" +
            "uniform vec4 u_multiplyColor;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    vec4 textureColor = texture2D(u_texture, v_texCoord);\n" +
            "    vec4 whiteColor = vec4(1.0);\n" +
            "    vec4 colorAfterBurn = whiteColor - (whiteColor - textureColor) / u_burnColor;\n" +
            "    colorAfterBurn = (colorAfterBurn * u_burnColor.a) + (textureColor * (1.0-u_burnColor.a));\n" +
            "    vec4 colorAfterMult = colorAfterBurn * u_multiplyColor;\n" +
            "    colorAfterMult = (colorAfterMult * u_multiplyColor.a) + (colorAfterBurn * (1.0-u_multiplyColor.a));\n" +
            "    gl_FragColor = vec4(colorAfterMult.rgb, textureColor.a);\n" +
            "}\n";

    // Caution: Enabling this will severely decrease the performance of the rendering loop!
    private static final boolean CHECK_GL_ERRORS = false;

    /**
     * Locations cached by initialize() and read by draw(); glGetUniformLocation and
     * glGetAttribLocation return -1 for a name that is not active in the linked program.
     */
    private int mvpMatrixHandle;
    private int burnColorHandle;
    private int multiplyColorHandle;
    private int positionHandle;
    private int texCoordHandle;

    /**
     * Builds the GL program at once, so the object must be constructed on a thread with a current
     * GL context.
     */
    public TexturedColorBurnAndMultiplyProgram()
    {
        initialize();
    }

    @Override
    public void destroy()
    {
        super.destroy();
        // programId is zeroed right after deletion; GL ignores glDeleteProgram on 0, so a repeated
        // destroy() does not delete another program here.
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        burnColorHandle = 0;
        multiplyColorHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
    }

    /**
     * Opaque white used as the multiply color by the three-argument draw, where the multiply step
     * becomes c * 1 * 1 + c * 0 = c.
     */
    static public final float[] defaultColor = {1.0f, 1.0f, 1.0f, 1.0f};

    /**
     * Burn-only variant: delegates with defaultColor, so only the burn tint changes the texture.
     */
    public void draw(Model model, float[] mvpMatrix, float[] burnColor)
    {
        draw(model, mvpMatrix, burnColor, defaultColor);
    }

    /**
     * mvpMatrix needs 16 floats in column-major order (transpose is false) and each color at least
     * 4 floats as r, g, b, a.
     */
    public void draw(Model model, float[] mvpMatrix, float[] burnColor, float[] multiplyColor)
    {
        // glUniform writes to the program in use, so the program is made current before the three
        // uniforms are uploaded.
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(burnColorHandle, 1, burnColor, 0);
        GLES20.glUniform4fv(multiplyColorHandle, 1, multiplyColor, 0);

        // u_texture is never assigned, so the sampler keeps its default of texture unit 0.
        for (com.solrerio.engine.Object object : model.getObjects())
        {
            for (Mesh mesh : object.getMeshes())
            {
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Positions are three tightly packed floats per vertex: stride 3 * 4 = 12 bytes.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3*4, mesh.getVertices());
                if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glVertexAttribPointer failed");

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                // Texture coordinates are two floats per vertex: stride 2 * 4 = 8 bytes.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2*4, mesh.getTexCoords());
                if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glVertexAttribPointer failed");

                // Without a diffuse texture, whatever texture was bound last stays bound and is
                // sampled.
                if (mesh.getMaterial().getDiffuseTexture() != null)
                {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Non-indexed draw: each three consecutive vertices form one triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
                if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glDrawArrays failed");
            }
        }
    }

    @Override
    public void initialize()
    {
        super.initialize();

        int vertexShaderId = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShaderId = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure; this check runs even while CHECK_GL_ERRORS is off.
        if (programId == 0) throw new IllegalStateException("glCreateProgram failed");
        // CHECK_GL_ERRORS is a compile-time false, so && short-circuits and glGetError is never
        // called by these checks.
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glCreateProgram failed");

        GLES20.glAttachShader(programId, vertexShaderId);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glAttachShader failed");

        GLES20.glAttachShader(programId, fragmentShaderId);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glAttachShader failed");

        GLES20.glLinkProgram(programId);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glLinkProgram failed");

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glGetProgramiv failed");

        // A failed link deletes the program and resets programId before throwing, so the field
        // never keeps an unusable id.
        if (linkStatus[0] == GLES20.GL_FALSE)
        {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // set program to active
        GLES20.glUseProgram(programId);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glUseProgram failed");

        // get the handles for the attributes/uniforms
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glGetUniformLocation failed");

        burnColorHandle = GLES20.glGetUniformLocation(programId, "u_burnColor");
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glGetUniformLocation failed");

        multiplyColorHandle = GLES20.glGetUniformLocation(programId, "u_multiplyColor");
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glGetUniformLocation failed");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Attribute array enables are context state, not program state, and draw() enables both
        // again for every mesh.
        GLES20.glEnableVertexAttribArray(positionHandle);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glGetAttribLocation failed");

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glGetAttribLocation failed");
    }
}
