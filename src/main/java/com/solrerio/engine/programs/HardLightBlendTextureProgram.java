/*
 * Draws every mesh of a model with a GLSL ES program that hard-light blends a second texture over
 * each mesh's diffuse texture, using shader sources held as string constants. The constructor runs
 * initialize, which compiles and links the program and caches uniform and attribute locations in
 * fields. draw reads those fields, so it depends on initialize having succeeded and on a current
 * GL context. draw sets the matrix, opacity and sampler units once per call, then for each mesh it
 * points the attributes at the mesh buffers, binds both textures and draws. destroy deletes the GL
 * program and zeroes the cached locations.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.nio.FloatBuffer;
import java.util.List;

public class HardLightBlendTextureProgram extends Program {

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
     * Hard light is overlay with the arguments swapped, so the blend texel, not the base texel,
     * chooses the branch: below 0.5 it multiplies (2*blend*base), otherwise it screens. For base
     * 0.6 and blend 0.25 the result is 2*0.25*0.6 = 0.3. The layer opacity is the blend texel
     * alpha times u_hardLightAlpha, so at opacity 0.5 the output is 0.3*0.5 + 0.6*0.5 = 0.45, and
     * the output alpha is always the base texel alpha.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_hardLightTexture;\n" +
                    "uniform float u_hardLightAlpha;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "   float overlayBlend(float base, float blend) {\n" +
                    "       return base<0.5?(2.0*base*blend):(1.0-2.0*(1.0-base)*(1.0-blend));\n" +
                    "   }\n" +
                    "   vec3 overlayBlend(vec3 base, vec3 blend) {\n" +
                    "       return vec3(overlayBlend(base.r, blend.r), overlayBlend(base.g, blend.g), overlayBlend(base.b, blend.b));\n" +
                    "   }\n" +
                    "   vec3 overlayBlend(vec3 base, vec3 blend, float opacity) {\n" +
                    "       return (overlayBlend(base, blend) * opacity + base * (1.0 - opacity));\n" +
                    "   }\n" +
                    "   vec4 overlayBlend(vec4 base, vec4 blend) {\n" +
                    "       return vec4(overlayBlend(base.rgb, blend.rgb, blend.a), base.a);\n" +
                    "   }\n" +
                    "   vec3 hardLightBlend(vec3 base, vec3 blend) {\n" +
                    "       return overlayBlend(blend, base);\n" +
                    "   }\n" +
                    "   vec3 hardLightBlend(vec3 base, vec3 blend, float opacity) {\n" +
                    "       return (hardLightBlend(base, blend) * opacity + base * (1.0 - opacity));\n" +
                    "   }\n" +
                    "   vec4 hardLightBlend(vec4 base, vec4 blend) {\n" +
                    "       return vec4(hardLightBlend(base.rgb, blend.rgb, blend.a), base.a);\n" +
                    "   }\n" +
                    "void main() {\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec4 hardLightTextureColor = texture2D(u_hardLightTexture, v_texCoord);\n" +
                    "    float alpha = hardLightTextureColor.a * u_hardLightAlpha;\n" +
                    "    gl_FragColor = hardLightBlend(baseTextureColor, vec4(hardLightTextureColor.rgb, alpha));\n" +
                    "}\n";

    /**
     * Locations are looked up in initialize; a name the linker does not report as active yields
     * -1, and GL ignores glUniform calls made on location -1.
     */
    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int baseTextureSamplerHandle;
    private int hardLightTextureSamplerHandle;
    private int hardLightAlphaHandle;

    public HardLightBlendTextureProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        // The superclass tears down first, then this class's program is deleted; GL ignores a
        // request to delete program 0.
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureSamplerHandle = 0;
        hardLightTextureSamplerHandle = 0;
        hardLightAlphaHandle = 0;
    }

    public void draw(Model model, Texture hardLightTexture, float[] mvpMatrix) {
        draw(model, hardLightTexture, mvpMatrix, 1.0f);
    }

    public void draw(Model model, Texture hardLightTexture, float[] mvpMatrix, float hardLightAlpha) {
        GLES20.glUseProgram(programId);

        // The matrix is uploaded without transposing, so it must be 16 floats in the column-major
        // order OpenGL expects, starting at offset 0.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(hardLightAlphaHandle, hardLightAlpha);

        // base texture on unit 0, hard light texture on unit 1
        GLES20.glUniform1i(baseTextureSamplerHandle, 0);
        GLES20.glUniform1i(hardLightTextureSamplerHandle, 1);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            List<Mesh> meshes = object.getMeshes();
            for (Mesh mesh : meshes) {
                FloatBuffer vertices = mesh.getVertices();
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Positions are read as 3 tightly packed floats per vertex (12-byte stride), and
                // texture coordinates as 2 floats (8-byte stride), so mesh buffers must use
                // exactly that layout.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertices);

                FloatBuffer texCoords = mesh.getTexCoords();
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoords);

                // glActiveTexture selects the unit that the following texture bind affects. The
                // hard light texture goes to unit 1 first, and unit 0 is selected last so the
                // diffuse bind lands there; binding in the opposite order would leave unit 1
                // holding the diffuse texture.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                hardLightTexture.bind();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // When a mesh has no diffuse texture, unit 0 keeps whatever was bound there
                // before, such as the previous mesh's texture.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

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
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and programId is reset to 0 before throwing, so
        // no id of a discarded program is kept.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        baseTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        hardLightTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "u_hardLightTexture");
        hardLightAlphaHandle = GLES20.glGetUniformLocation(programId, "u_hardLightAlpha");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
