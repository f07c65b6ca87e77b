/*
 * Draws every mesh of a model with a shader that stacks four textures over each mesh's diffuse
 * texture: two alpha ("normal") overlays applied in turn, then two multiply layers applied in
 * turn, each layer with its own opacity uniform. The constructor runs initialize, which compiles
 * and links the shaders and stores all uniform and attribute locations. draw selects the program,
 * sets the matrix, the four opacities and the sampler-to-unit mapping, then binds five textures
 * and draws each mesh. destroy deletes the program and zeroes every handle, so draw only works
 * between initialize and destroy with a current GL context.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

public class NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram extends Program {
    private static final boolean CHECK_GL_ERRORS = false;

    /**
     * Layer order is fixed: normal 1, then normal 2 over its result, then multiply 1, then
     * multiply 2. Normal layers scale only their alpha by their opacity and keep the base alpha.
     * Multiply layers scale the whole vec4, rgb included, so opacity 0 turns that texel into zero
     * and the layer passes its input through unchanged. Result alpha of a multiply step is M.a +
     * B.a - M.a*B.a.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_multiplyBlendTexture_1;\n" +
                    "uniform sampler2D u_normalBlendTexture_1;\n" +
                    "uniform sampler2D u_multiplyBlendTexture_2;\n" +
                    "uniform sampler2D u_normalBlendTexture_2;\n" +
                    "uniform float u_multiplyAlpha_1;\n" +
                    "uniform float u_normalAlpha_1;\n" +
                    "uniform float u_multiplyAlpha_2;\n" +
                    "uniform float u_normalAlpha_2;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec4 multiplyTextureColor_1 = texture2D(u_multiplyBlendTexture_1, v_texCoord);\n" +
                    "    vec4 normalTextureColor_1 = texture2D(u_normalBlendTexture_1, v_texCoord);\n" +
                    "    vec4 multiplyTextureColor_2 = texture2D(u_multiplyBlendTexture_2, v_texCoord);\n" +
                    "    vec4 normalTextureColor_2 = texture2D(u_normalBlendTexture_2, v_texCoord);\n" +
                    "    multiplyTextureColor_1 = multiplyTextureColor_1 * u_multiplyAlpha_1;\n" +
                    "    normalTextureColor_1.a = normalTextureColor_1.a * u_normalAlpha_1;\n" +
                    "    multiplyTextureColor_2 = multiplyTextureColor_2 * u_multiplyAlpha_2;\n" +
                    "    normalTextureColor_2.a = normalTextureColor_2.a * u_normalAlpha_2;\n" +

                    //normal blend 1
                    " vec3 outputRgb = mix(baseTextureColor.rgb, normalTextureColor_1.rgb, normalTextureColor_1.a);\n" +
                    " vec4 output1 = vec4(outputRgb, baseTextureColor.a);\n" +
                    //normal blend 2
                    " vec3 outputRgb2 = mix(output1.rgb, normalTextureColor_2.rgb, normalTextureColor_2.a);\n" +
                    " vec4 output2 = vec4(outputRgb2, output1.a);\n" +

                    //multiply blend 1
                    "    vec4 output3 = multiplyTextureColor_1 * output2 + multiplyTextureColor_1 * (1.0 - output2.a) + output2 * (1.0 - multiplyTextureColor_1.a);\n" +
                    //multiply blend 2
                    "    gl_FragColor = multiplyTextureColor_2 * output3 + multiplyTextureColor_2 * (1.0 - output3.a) + output3 * (1.0 - multiplyTextureColor_2.a);\n" +
                    "}\n";

    /**
     * Only two floats per vertex feed the vec4 a_texCoord; .st is all that is passed on.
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
     * The handle fields hold locations read in initialize; a name that is not active in the linked
     * program gives -1.
     */
    private int positionHandle;

    private int mvpMatrixHandle;

    private int texCoordHandle;

    private int baseTextureHandle;

    /**
     * Handles for the first overlay and first multiply layer: sampler plus opacity.
     */
    private int multiplyTextureOneHandle;
    private int normalTextureOneHandle;
    private int multiplyAlphaOneHandle;
    private int normalAlphaOneHandle;

    /**
     * Same set for the second overlay and second multiply layer.
     */
    private int multiplyTextureTwoHandle;
    private int normalTextureTwoHandle;
    private int multiplyAlphaTwoHandle;
    private int normalAlphaTwoHandle;

    /**
     * Builds all GL objects immediately, so a current GL context is required.
     */
    public NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        // After deletion all handles are zeroed because they belong to the deleted program;
        // initialize must run again before drawing.
        GLES20.glDeleteProgram(programId);
        programId = 0;

        mvpMatrixHandle = 0;
        multiplyAlphaOneHandle = 0;
        normalAlphaOneHandle = 0;
        multiplyAlphaTwoHandle = 0;
        normalAlphaTwoHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureHandle = 0;
        multiplyTextureOneHandle = 0;
        normalTextureOneHandle = 0;
        multiplyTextureTwoHandle = 0;
        normalTextureTwoHandle = 0;
    }

    /**
     * Every layer at full opacity, so each texture's own alpha alone controls its effect.
     */
    public void draw(Model model, Texture normalTextureOne, Texture normalTextureTwo, Texture multiplyTextureOne, Texture multiplyTextureTwo, float[] mvpMatrix) {
        draw(model, normalTextureOne, normalTextureTwo, multiplyTextureOne, multiplyTextureTwo, mvpMatrix, 1, 1, 1, 1);
    }

    /**
     * The four opacities scale their layers as described in the shader; a value of 0 disables that
     * layer.
     */
    public void draw(Model model, Texture normalTextureOne, Texture normalTextureTwo, Texture multiplyTextureOne, Texture multiplyTextureTwo, float[] mvpMatrix, float normalAlphaOne, float normalAlphaTwo, float multiplyAlphaOne, float multiplyAlphaTwo) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // Multiply step, output = M*B + M*(1-B.a) + B*(1-M.a). With B=(1,0,0,1) and texel
        // (0.5,0.5,0.5,1): at opacity 1 the result is (0.5,0,0,1); at opacity 0.5,
        // M=(0.25,0.25,0.25,0.5) gives (0.25,0,0,0.5)+0+(0.5,0,0,0.5) = (0.75,0,0,1).
        GLES20.glUniform1f(multiplyAlphaOneHandle, multiplyAlphaOne);
        GLES20.glUniform1f(normalAlphaOneHandle, normalAlphaOne);

        GLES20.glUniform1f(multiplyAlphaTwoHandle, multiplyAlphaTwo);
        GLES20.glUniform1f(normalAlphaTwoHandle, normalAlphaTwo);

        // Unit mapping: 0 diffuse, 1 multiply 1, 2 normal 1, 3 multiply 2, 4 normal 2. It must
        // match the glActiveTexture units in the mesh loop. ES 2.0 guarantees at least 8 fragment
        // texture units, so five fit.
        GLES20.glUniform1i(baseTextureHandle, 0);

        GLES20.glUniform1i(multiplyTextureOneHandle, 1);

        GLES20.glUniform1i(normalTextureOneHandle, 2);

        GLES20.glUniform1i(multiplyTextureTwoHandle, 3);

        GLES20.glUniform1i(normalTextureTwoHandle, 4);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Stride 12 bytes is three floats per position; 8 below is two floats per
                // texcoord.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Units are filled from 4 down to 0 so the last glActiveTexture leaves GL_TEXTURE0
                // active for the diffuse bind.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                normalTextureTwo.bind();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                multiplyTextureTwo.bind();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                normalTextureOne.bind();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                multiplyTextureOne.bind();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // A mesh with no diffuse texture samples whatever unit 0 still holds, such as the
                // previous mesh's texture.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Non-indexed: vertex count is three per triangle.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /**
     * Throws IllegalStateException when program creation or linking fails; a failed link deletes
     * the program and resets programId to 0 before throwing.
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

        multiplyTextureOneHandle = GLES20.glGetUniformLocation(programId, "u_multiplyBlendTexture_1");

        normalTextureOneHandle = GLES20.glGetUniformLocation(programId, "u_normalBlendTexture_1");

        multiplyAlphaOneHandle = GLES20.glGetUniformLocation(programId, "u_multiplyAlpha_1");

        normalAlphaOneHandle = GLES20.glGetUniformLocation(programId, "u_normalAlpha_1");

        multiplyTextureTwoHandle = GLES20.glGetUniformLocation(programId, "u_multiplyBlendTexture_2");

        normalTextureTwoHandle = GLES20.glGetUniformLocation(programId, "u_normalBlendTexture_2");

        multiplyAlphaTwoHandle = GLES20.glGetUniformLocation(programId, "u_multiplyAlpha_2");

        normalAlphaTwoHandle = GLES20.glGetUniformLocation(programId, "u_normalAlpha_2");

        // The attribute arrays are enabled here and again for each mesh in draw.
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
