/*
 * Draws every mesh of a model with a program that layers two textures over each mesh's diffuse
 * texture. A multiply layer is composited onto the base first, then a normal (mix) layer is laid
 * over that result. Shader sources are string constants; the constructor runs initialize, which
 * compiles, links and caches locations in fields that draw and destroy use. draw sets the matrix,
 * both layer opacities and three sampler units once per call, then for each mesh it sets attribute
 * pointers, binds the two layer textures and the diffuse texture, and draws triangles.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.nio.FloatBuffer;
import java.util.List;

public class MultiplyBlendTextureAndNormalBlendTextureProgram extends Program {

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
     * The multiply texel is scaled as a whole, rgb and alpha, by u_multiplyAlpha and then combined
     * as M*B + M*(1-B.a) + B*(1-M.a). With an opaque base of 0.8, an opaque multiply texel of 0.5
     * and multiplyAlpha 0.5, M becomes 0.25 with alpha 0.5, giving 0.25*0.8 + 0 + 0.8*0.5 = 0.6
     * with alpha 1.0. The normal layer then mixes over that by its texel alpha times
     * u_normalAlpha, so at weight 0.25 the rgb is 0.75*0.6 + 0.25*N, while the output alpha stays
     * the one from the multiply step.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_multiplyBlendTexture;\n" +
                    "uniform sampler2D u_normalBlendTexture;\n" +
                    "uniform float u_multiplyAlpha;\n" +
                    "uniform float u_normalAlpha;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec4 multiplyTextureColor = texture2D(u_multiplyBlendTexture, v_texCoord);\n" +
                    "    vec4 normalTextureColor = texture2D(u_normalBlendTexture, v_texCoord);\n" +
                    "    multiplyTextureColor = multiplyTextureColor * u_multiplyAlpha;\n" +
                    "    normalTextureColor.a = normalTextureColor.a * u_normalAlpha;\n" +
                    "    vec4 output1 = multiplyTextureColor * baseTextureColor + multiplyTextureColor * (1.0 - baseTextureColor.a) + baseTextureColor * (1.0 - multiplyTextureColor.a);\n" +
                    " vec3 outputRgb = mix(output1.rgb, normalTextureColor.rgb, normalTextureColor.a);\n" +
                    " gl_FragColor = vec4(outputRgb, output1.a);\n" +
                    "}\n";

    /**
     * These are cached by initialize and hold -1 for any name the linker drops, which GL ignores
     * when values are uploaded.
     */
    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int baseTextureHandle;
    private int multiplyTextureHandle;
    private int normalTextureHandle;
    private int multiplyAlphaHandle;
    private int normalAlphaHandle;

    public MultiplyBlendTextureAndNormalBlendTextureProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        multiplyAlphaHandle = 0;
        normalAlphaHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureHandle = 0;
        multiplyTextureHandle = 0;
        normalTextureHandle = 0;
    }

    public void draw(Model model, Texture multiplyBlendTexture, Texture normalBlendTexture, float[] mvpMatrix) {
        // Both layers are drawn at full strength, so each layer's opacity comes only from its
        // texture's alpha.
        draw(model, multiplyBlendTexture, normalBlendTexture, mvpMatrix, 1.0f, 1.0f);
    }

    /**
     * The multiply and normal alphas scale each layer's opacity in the shader; 0 removes
     * that layer's contribution.
     */
    public void draw(Model model, Texture multiplyBlendTexture, Texture normalBlendTexture, float[] mvpMatrix, float multiplyAlpha, float normalAlpha) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(multiplyAlphaHandle, multiplyAlpha);
        GLES20.glUniform1f(normalAlphaHandle, normalAlpha);
        // base on unit 0, multiply blend on unit 1, normal blend on unit 2
        GLES20.glUniform1i(baseTextureHandle, 0);
        GLES20.glUniform1i(multiplyTextureHandle, 1);
        // These unit numbers must match the glActiveTexture calls in the loop below, or a sampler
        // reads the wrong layer.
        GLES20.glUniform1i(normalTextureHandle, 2);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            List<Mesh> meshes = object.getMeshes();
            for (Mesh mesh : meshes) {
                FloatBuffer vertices = mesh.getVertices();
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Positions are 3 packed floats per vertex (12-byte stride) and texture
                // coordinates are 2 (8-byte stride), so mesh buffers must follow that layout.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertices);

                FloatBuffer texCoords = mesh.getTexCoords();
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoords);

                // The layer textures go to units 2 and 1 first and unit 0 is selected last, so the
                // diffuse bind lands on unit 0 without replacing either layer.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                normalBlendTexture.bind();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                multiplyBlendTexture.bind();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // Without a diffuse texture, the base sampler reads whatever unit 0 already holds,
                // such as the previous mesh's texture.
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
        // A failed link deletes the program and zeroes programId before throwing, so the id of the
        // discarded program is not kept.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // The program is made current before its locations are queried; the attribute arrays
        // enabled here are enabled again for each mesh in draw.
        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        multiplyTextureHandle = GLES20.glGetUniformLocation(programId, "u_multiplyBlendTexture");
        normalTextureHandle = GLES20.glGetUniformLocation(programId, "u_normalBlendTexture");
        multiplyAlphaHandle = GLES20.glGetUniformLocation(programId, "u_multiplyAlpha");
        normalAlphaHandle = GLES20.glGetUniformLocation(programId, "u_normalAlpha");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
