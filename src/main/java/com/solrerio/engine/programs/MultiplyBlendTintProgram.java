/*
 * Draws every mesh of a model as a flat tint color multiplied by the mesh's diffuse texture, with
 * the texture's alpha deciding how much of the multiply shows. initialize, called from the
 * constructor, builds the program and caches the locations. draw sets the matrix, tint, alpha and
 * sampler uniforms once. Then, for each mesh of each object, it sets the position and texture
 * coordinate pointers, binds the diffuse texture to unit 0 and draws the triangles. destroy
 * deletes the program and clears the handles.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

import java.util.Iterator;

public class MultiplyBlendTintProgram extends Program
{
    private static final boolean CHECK_GL_ERRORS = false;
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
     * The tint is first premultiplied by its own alpha. The RGB is then mixed from plain tint
     * (texel alpha 0) to tint times texel (alpha 1), using the texel alpha scaled by
     * u_multiplyAlpha. Output alpha is always the tint alpha. Example: tint (1, 0, 0, 0.5) becomes
     * (0.5, 0, 0). An opaque texel with red 0.4 gives red 0.2 at multiplyAlpha 1 and red 0.5 at
     * multiplyAlpha 0, both with alpha 0.5.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform vec4 u_tintColor;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "uniform float u_multiplyAlpha;\n" +
                    "void main() {\n" +
                    "    vec4 myTintColor = vec4(u_tintColor.r * u_tintColor.a, u_tintColor.g * u_tintColor.a, u_tintColor.b * u_tintColor.a, u_tintColor.a);\n" +
                    "    vec4 textureColor = texture2D(u_texture, v_texCoord);\n" +
                    "    textureColor.a = textureColor.a * u_multiplyAlpha;\n" +
                    "    vec3 afterMultiplyBlend = textureColor.rgb * myTintColor.rgb;\n" +
                    "    vec3 outputRgbTemp = mix(myTintColor.rgb, afterMultiplyBlend, textureColor.a);\n" +
                    "    gl_FragColor = vec4(outputRgbTemp, myTintColor.a);\n" +
                    "}\n";

    /**
     * Locations are filled in by initialize and are valid only for the current programId.
     */
    private int mvpMatrixHandle;
    private int multiplyAlphaHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int tintColorHandle;
    private int textureHandle;

    public MultiplyBlendTintProgram()
    {
        initialize();
    }

    @Override
    public void destroy()
    {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        multiplyAlphaHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        tintColorHandle = 0;
        textureHandle = 0;
    }

    /**
     * tintColor is read as four floats (red, green, blue, alpha) from index 0; mvpMatrix is read
     * as 16 column-major floats.
     */
    public void draw(Model model, float[] tintColor, float[] mvpMatrix, float multiplyAlpha)
    {

        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);
        GLES20.glUniform1f(multiplyAlphaHandle, multiplyAlpha);
        // The single sampler reads unit 0, where each mesh's diffuse texture is bound below.
        GLES20.glUniform1i(textureHandle, 0);

        Iterator<com.solrerio.engine.Object> objectIterator = model.getObjects().iterator();
        while (objectIterator.hasNext())
        {
            com.solrerio.engine.Object object = objectIterator.next();
            Iterator<Mesh> meshIterator = object.getMeshes().iterator();
            while (meshIterator.hasNext())
            {
                Mesh mesh = meshIterator.next();

                // Positions are three packed floats per vertex (12-byte stride); texture
                // coordinates are two (8-byte stride).
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(
                        positionHandle,
                        3,
                        GLES20.GL_FLOAT,
                        false,
                        12,
                        mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(
                        texCoordHandle,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        mesh.getTexCoords());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // A mesh without a diffuse texture samples whatever unit 0 last held.
                if(mesh.getMaterial().getDiffuseTexture() != null)
                {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Each three consecutive vertices from index 0 form one triangle, counted by
                // getNumVertices.
                GLES20.glDrawArrays(
                        GLES20.GL_TRIANGLES,
                        0,
                        mesh.getNumVertices());
            }
        }

    }

    /**
     * Throws IllegalStateException and leaves programId at 0 if creation or linking fails. A GL
     * context must be current because the constructor calls this.
     */
    @Override
    public void initialize()
    {
        super.initialize();

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        if (programId == 0)
        {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A failed link deletes the program object before throwing.
        if (linkStatus[0] == 0)
        {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);
        // Names must match the shader sources exactly; glGetUniformLocation returns -1 for a name
        // that is not an active uniform.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        tintColorHandle = GLES20.glGetUniformLocation(programId, "u_tintColor");
        textureHandle = GLES20.glGetUniformLocation(programId, "u_texture");
        multiplyAlphaHandle = GLES20.glGetUniformLocation(programId, "u_multiplyAlpha");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);

    }
}
