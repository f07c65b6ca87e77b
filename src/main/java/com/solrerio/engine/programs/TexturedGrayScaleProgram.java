/*
 * Draws every mesh of a model in grayscale: the fragment shader stretches each texel's RGB around
 * 0.5 by a contrast factor, then collapses it to one weighted luminance while keeping the texel's
 * alpha. initialize(), run from the constructor, compiles and links the shaders and caches the
 * matrix, contrast, position and texture-coordinate locations. draw() uploads the matrix and
 * contrast once per call, then sets each mesh's buffers and diffuse texture before one triangle
 * draw per mesh. destroy() deletes the program and zeros the id.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class TexturedGrayScaleProgram extends Program
{
    /**
     * Transforms the position by the MVP matrix and passes only s and t on; the two fed floats get
     * z = 0 and w = 1 from GL.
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
     * Contrast maps c to (c - 0.5) * (contrast + 1) + 0.5: contrast 0 leaves c unchanged, 1 turns
     * 0.7 into 0.9, and -1 turns every channel into 0.5. Values can leave 0..1 here (0.9 with
     * contrast 1 gives 1.3) and are clamped only when written to a normalized framebuffer. The
     * weights 0.3 + 0.59 + 0.11 sum to 1, so grey stays the same grey and pure red becomes 0.3;
     * the alpha weight 0 keeps alpha out of the sum.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
            "uniform float u_contrast;\n" +
            "uniform sampler2D u_texture;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    vec4 texelColor = texture2D(u_texture, v_texCoord);\n" +
                 // apply contrast
            "    texelColor.rgb = (texelColor.rgb - 0.5) * (u_contrast + 1.0) + 0.5;\n" +
                 // convert color value to luminance (perceived brightness)
            "    vec4 scaledColor = texelColor * vec4(0.3, 0.59, 0.11, 0.0);\n" +
            "    float luminance = scaledColor.r + scaledColor.g + scaledColor.b;\n" +
            "    gl_FragColor = vec4(luminance, luminance, luminance, texelColor.a);\n" +
            "}\n";

    // Caution: Enabling this will severely decrease the performance of the rendering loop!
    private static final boolean CHECK_GL_ERRORS = false;

    /**
     * Locations filled by initialize(); a name that is not active yields -1, and glUniform calls
     * on -1 are ignored by GL.
     */
    private int mvpMatrixHandle;
    private int contrastHandle;
    private int positionHandle;
    private int texCoordHandle;

    /**
     * Creates the GL program at once, so it needs a current GL context on the calling thread.
     */
    public TexturedGrayScaleProgram()
    {
        initialize();
    }

    @Override
    public void destroy()
    {
        super.destroy();
        // GL ignores glDeleteProgram on 0, so zeroing programId makes a second destroy() delete
        // nothing further here.
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
    }

    /**
     * contrast is added to 1 in the shader: 0 keeps the texture's contrast, positive values raise
     * it, and values between -1 and 0 lower it.
     */
    public void draw(Model model, float[] mvpMatrix, float contrast)
    {
        // Uniform uploads target the program in use, so it is made current first.
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(contrastHandle, contrast);

        // u_texture is never assigned, so it samples texture unit 0, the default for sampler
        // uniforms.
        for (com.solrerio.engine.Object object : model.getObjects())
        {
            for (Mesh mesh : object.getMeshes())
            {
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Three floats per position, tightly packed: 3 * 4 = 12-byte stride.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3*4, mesh.getVertices());
                if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glVertexAttribPointer failed");

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                // Two floats per texture coordinate: 2 * 4 = 8-byte stride.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2*4, mesh.getTexCoords());
                if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glVertexAttribPointer failed");

                // A mesh without a diffuse texture is drawn with whichever texture was bound
                // before it.
                if (mesh.getMaterial().getDiffuseTexture() != null)
                {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Each three consecutive vertices form a triangle; getNumVertices() counts
                // vertices, not triangles.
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
        // A 0 id means creation failed, checked whether or not CHECK_GL_ERRORS is on.
        if (programId == 0) throw new IllegalStateException("glCreateProgram failed");
        // With CHECK_GL_ERRORS false the && short-circuits, so glGetError is never called.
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

        // On link failure the program is deleted and programId reset to 0 before the exception
        // leaves.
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

        // The contrast location is looked up like the others; draw() writes it on every call.
        contrastHandle = GLES20.glGetUniformLocation(programId, "u_contrast");
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glGetUniformLocation failed");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Enabling here is context-wide state; draw() enables both arrays again for each mesh
        // regardless.
        GLES20.glEnableVertexAttribArray(positionHandle);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glGetAttribLocation failed");

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glGetAttribLocation failed");
    }
}
