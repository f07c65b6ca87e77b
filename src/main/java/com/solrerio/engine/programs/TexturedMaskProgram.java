/*
 * Renders a background texture only where a mask is opaque: the fragment shader scales the
 * background's RGB by the mask's alpha and multiplies the two alphas, ignoring the mask's RGB. The
 * background sampler is tied to texture unit 1 and the mask sampler to unit 0, and every draw path
 * selects each unit before binding its texture. The model-based draw() uses each mesh's diffuse
 * texture as the mask and samples both textures with the mesh's single set of coordinates. The two
 * buffer-based draw() overloads accept separate mask and background coordinates, share
 * setUpUniformsAndAttributes(), then issue a plain or an indexed triangle draw. initialize(), run
 * by the constructor, links the program and caches all locations; destroy() releases them.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * This program renders a background that is made visible
 * at the opaque parts of a mask texture.
 */
public class TexturedMaskProgram extends Program
{
    /**
     * Two coordinate sets are carried so mask and background can be mapped independently; only
     * their s and t reach the fragment shader.
     */
    private static final String VERTEX_SHADER_CODE =
                    "uniform mat4 u_mvpMatrix;\n" +
                    "attribute vec4 a_position;\n" +
                    "attribute vec4 a_texCoordMask;\n" +
                    "attribute vec4 a_texCoordBackground;\n" +
                    "varying vec2 v_texCoordMask;\n" +
                    "varying vec2 v_texCoordBackground;\n" +
                    "void main() {\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "    v_texCoordMask = a_texCoordMask.st;\n" +
                    "    v_texCoordBackground = a_texCoordBackground.st;\n" +
                    "}\n";

    /**
     * With mask alpha 0.5 and background (0.8, 0.4, 0.2, 1.0) the output is (0.4, 0.2, 0.1, 0.5);
     * mask alpha 0 gives transparent black, and mask alpha 1 gives the background unchanged. RGB
     * is scaled by the mask alpha only, not by the background alpha, while the output alpha uses
     * both.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform sampler2D u_mask;\n" +
            "varying vec2 v_texCoordMask;\n" +
            "varying vec2 v_texCoordBackground;\n" +
            "void main() {\n" +
            "    vec4 colorOfMask    = texture2D(u_mask, v_texCoordMask);\n" +
            "    vec4 colorOfTexture = texture2D(u_texture, v_texCoordBackground);\n" +
            "    gl_FragColor = vec4(colorOfTexture.rgb * colorOfMask.a, colorOfMask.a * colorOfTexture.a);\n" +
            "}\n";

    // Caution: Enabling this will severely decrease the performance of the rendering loop!
    private static final boolean CHECK_GL_ERRORS = false;

    /**
     * Locations cached by initialize(); names that are not active in the linked program come back
     * as -1.
     */
    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordMaskHandle;
    private int texCoordBackgroundHandle;
    /**
     * Sampler uniform locations; every draw writes a texture unit number into them, not a texture
     * id.
     */
    private int textureHandle;
    private int maskHandle;

    /**
     * Builds the GL program immediately, so a current GL context is required on the constructing
     * thread.
     */
    public TexturedMaskProgram()
    {
        initialize();
    }
    
    /**
     * Shared setup for the buffer-based draws. Strides are in bytes, with 0 meaning tightly
     * packed, and the component counts give how many floats each attribute reads per vertex (1 to
     * 4). texCoordStride and numberTexComponents apply to both coordinate buffers, so the two must
     * share one layout.
     */
    private void setUpUniformsAndAttributes(FloatBuffer vertices, int vertexStride, FloatBuffer texCoordMask,
            FloatBuffer texCoordBackground, int texCoordStride, int numberVertexComponents, int numberTexComponents,
            float[] mvpMatrix, Texture maskTexture, Texture backgroundTexture) {
        // Making the program current first is needed because the following glUniform calls write
        // to the program in use.
        GLES20.glUseProgram(programId);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glUseProgram failed");

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glUniformMatrix4fv failed");

        // The background sampler reads unit 1 and the mask sampler unit 0; these numbers must
        // match the units selected before each bind below.
        GLES20.glUniform1i(textureHandle, 1);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glUniform1i failed");

        GLES20.glUniform1i(maskHandle, 0);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glUniform1i failed");

        GLES20.glEnableVertexAttribArray(positionHandle);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glEnableVertexAttribArray failed");

        // With two position components GL supplies z = 0 and w = 1, so 2D vertex data works with
        // the vec4 attribute.
        GLES20.glVertexAttribPointer(positionHandle, numberVertexComponents, GLES20.GL_FLOAT, false, vertexStride, vertices);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glVertexAttribPointer failed");

        GLES20.glEnableVertexAttribArray(texCoordMaskHandle);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glEnableVertexAttribArray failed");

        GLES20.glVertexAttribPointer(texCoordMaskHandle, numberTexComponents, GLES20.GL_FLOAT, false, texCoordStride, texCoordMask);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glVertexAttribPointer failed");

        GLES20.glEnableVertexAttribArray(texCoordBackgroundHandle);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glEnableVertexAttribArray failed");

        // The background attribute reuses the mask's stride and component count.
        GLES20.glVertexAttribPointer(texCoordBackgroundHandle, numberTexComponents, GLES20.GL_FLOAT, false, texCoordStride, texCoordBackground);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glVertexAttribPointer failed");

        // glActiveTexture selects the unit that the next texture binding applies to, so unit 1 is
        // chosen before the background is bound.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glActiveTexture failed");

        backgroundTexture.bind();

        // Switching to unit 0 last puts the mask on unit 0 and leaves unit 0 as the active unit
        // when the method returns.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 0);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glActiveTexture failed");

        maskTexture.bind();
    }

    @Override
    public void destroy()
    {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        // GL ignores glDeleteProgram on 0, so after zeroing, a repeated destroy() deletes nothing
        // further here.
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordMaskHandle = 0;
        texCoordBackgroundHandle = 0;
        textureHandle = 0;
        maskHandle = 0;
    }

    /**
     * Each mesh's diffuse texture acts as the mask, and backgroundTexture is rebound on unit 1 for
     * every mesh.
     */
    public void draw(Model model, Texture backgroundTexture, float[] mvpMatrix)
    {
        GLES20.glUseProgram(programId);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glUseProgram failed");

        // Uniforms go to the program in use, so they are set after glUseProgram and only once for
        // all meshes.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("gLUniformMatrix4fv failed");

        GLES20.glUniform1i(textureHandle, 1);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glUniform1i failed");

        GLES20.glUniform1i(maskHandle, 0);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glUniform1i failed");

        for (com.solrerio.engine.Object object : model.getObjects())
        {
            for (Mesh mesh : object.getMeshes())
            {
                GLES20.glEnableVertexAttribArray(positionHandle);
                if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glEnableVertexAttribArray failed");

                // Positions are three tightly packed floats per vertex: stride 3 * 4 = 12 bytes.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3*4, mesh.getVertices());
                if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glVertexAttribPointer failed");


                GLES20.glEnableVertexAttribArray(texCoordMaskHandle);
                if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glEnableVertexAttribArray failed");

                // Two floats per coordinate, stride 2 * 4 = 8 bytes, taken from the mesh's one
                // coordinate buffer.
                GLES20.glVertexAttribPointer(texCoordMaskHandle, 2, GLES20.GL_FLOAT, false, 2*4, mesh.getTexCoords());
                if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glVertexAttribPointer failed");

                GLES20.glEnableVertexAttribArray(texCoordBackgroundHandle);
                if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glEnableVertexAttribArray failed");

                // Same buffer as the mask coordinates, so background and mask share the mesh's UV
                // mapping.
                GLES20.glVertexAttribPointer(texCoordBackgroundHandle, 2, GLES20.GL_FLOAT, false, 2*4, mesh.getTexCoords());
                if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glVertexAttribPointer failed");

                // Unit 1 is selected before binding because the background sampler was set to read
                // unit 1.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
                if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glActiveTexture failed");
                backgroundTexture.bind();

                // Unit 0 is selected next so the mesh texture below lands on the mask's unit.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 0);
                if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glActiveTexture failed");

                // Without a diffuse texture, unit 0 keeps whatever was bound there before, and
                // that texture becomes the mask.
                if (mesh.getMaterial().getDiffuseTexture() != null)
                {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Non-indexed draw of getNumVertices() vertices, three per triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
                if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glDrawArrays failed");

            }
        }
    }

    /**
     * Draws vCount vertices from index 0 as separate triangles: 6 vertices give 2 triangles, and
     * vertices past the last full multiple of 3 are not drawn.
     */
    public void draw(FloatBuffer vertices, int vertexStride, FloatBuffer texCoordMask, FloatBuffer texCoordBackground,
            int texCoordStride, int vCount, int numberVertexComponents, int numberTexComponents, float[] mvpMatrix,
            Texture maskTexture, Texture backgroundTexture) {
        setUpUniformsAndAttributes(vertices, vertexStride, texCoordMask, texCoordBackground, texCoordStride,
                numberVertexComponents, numberTexComponents, mvpMatrix, maskTexture, backgroundTexture);

        // glDrawArrays reads vertices from index 0 of each attribute buffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glDrawArrays failed");
    }

    /**
     * Indexed variant: reads iCount unsigned 16-bit indices, each picking a vertex from the
     * attribute buffers, so vertex numbers can range from 0 to 65535; a quad needs 4 vertices and
     * 6 indices.
     */
    public void draw(FloatBuffer vertices, int vertexStride, FloatBuffer texCoordMask, FloatBuffer texCoordBackground,
            int texCoordStride, ShortBuffer indices, int iCount, int numberVertexComponents, int numberTexComponents, float[] mvpMatrix,
            Texture maskTexture, Texture backgroundTexture) {
        setUpUniformsAndAttributes(vertices, vertexStride, texCoordMask, texCoordBackground, texCoordStride,
                numberVertexComponents, numberTexComponents, mvpMatrix, maskTexture, backgroundTexture);

        // GL_UNSIGNED_SHORT must match the ShortBuffer's element size; iCount is a count of
        // indices, not of triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, iCount, GLES20.GL_UNSIGNED_SHORT, indices);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glDrawArrays failed");
    }

    @Override
    public void initialize()
    {
        super.initialize();

        int vertexShaderId = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShaderId = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        // A 0 id means creation failed; this check always runs, unlike the guarded ones.
        if (programId == 0) throw new IllegalStateException("glCreateProgram failed");
        // CHECK_GL_ERRORS is a compile-time false, so the && short-circuits and glGetError is
        // skipped.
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

        // On link failure the program is deleted and programId reset to 0 before throwing.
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

        // Looking up both sampler locations lets every draw assign them unit numbers.
        textureHandle = GLES20.glGetUniformLocation(programId, "u_texture");
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glGetUniformLocation failed");

        maskHandle = GLES20.glGetUniformLocation(programId, "u_mask");
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glGetUniformLocation failed");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Array enables are context state and are enabled again by each draw path, so this only
        // sets the initial state.
        GLES20.glEnableVertexAttribArray(positionHandle);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glGetAttribLocation failed");

        texCoordMaskHandle = GLES20.glGetAttribLocation(programId, "a_texCoordMask");
        GLES20.glEnableVertexAttribArray(texCoordMaskHandle);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glGetAttribLocation failed");

        // The last attribute location looked up; the program stays current after initialize()
        // returns.
        texCoordBackgroundHandle = GLES20.glGetAttribLocation(programId, "a_texCoordBackground");
        GLES20.glEnableVertexAttribArray(texCoordBackgroundHandle);
        if (CHECK_GL_ERRORS && GLES20.glGetError() != GLES20.GL_NO_ERROR) throw new IllegalStateException("glGetAttribLocation failed");
    }
}
