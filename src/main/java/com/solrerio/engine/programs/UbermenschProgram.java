/*
 * Builds and drives a GLES 2.0 shader program whose fragment shader is generated from an ordered
 * list of blend layers, each either a flat color or a texture with its own alpha, applied one
 * after another over a base texture. The constructor stores the layer list and calls initialize,
 * which writes the fragment source, compiles and links it against a loaded vertex shader, and
 * caches uniform and attribute locations in the handle fields. Each draw overload then reuses
 * those handles: it selects the program, uploads the matrix and per-layer uniforms, points the
 * position and texture-coordinate attributes at the caller's buffers, and issues the draw call.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.GLColor;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;
import com.solrerio.engine.util.FSGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A Program that blends a stack of colors and textures over a base texture.
 */
public class UbermenschProgram extends Program {
    private static final boolean CHECK_GL_ERRORS = false;
    private static final String TAG = UbermenschProgram.class.getSimpleName();

    /**
     * Declarations that every generated fragment shader starts with; initialize appends the
     * per-layer uniforms after it.
     */
    private String FRAGMENT_SRC_HEADER =
            "precision mediump float;\n"
                    + "uniform sampler2D u_baseTexture;\n"
                    + "uniform float u_opacity;\n"
                    + "varying vec2 v_texCoord;\n";

    /**
     * Layer order here fixes both the generated shader code and the order in which draw consumes
     * colors, textures and alphas.
     */
    private BlendType[] blendTypes;
    private int mvpMatrixHandle;
    /**
     * Indexed by layer position: holds the u_textureN location for texture layers and the u_colorN
     * location for color layers.
     */
    private int[] blendHandles;
    /**
     * Indexed by texture count rather than layer position, so the k-th texture layer's u_alpha
     * location sits at index k; sized in initialize.
     */
    private int[] alphaHandles;
    private int opacityHandle;
    private int positionHandle;
    private int texCoordHandle;

    /**
     * Create a new UbermenschProgram. we need to know the stack of blending modes before we can compile our shader, so the
     * modes must be passed in here.
     */
    public UbermenschProgram(BlendType... blendTypes) {
        // Must be set before initialize, since the generated shader and the handle lookups walk
        // this array; blendHandles is sized here for initialize to fill.
        this.blendTypes = blendTypes;
        blendHandles = new int[blendTypes.length];
        initialize();
    }

    /**
     * Draw the model. For each texture layer the texture is bound, then its alpha is set.
     */
    public void draw(Model model, float[] mvp, float opacity, Texture[] textures, float[] alphas, float[]... colors) {
        // Walks the layers in order, keeping separate cursors for colors and textures. Example
        // with layers MULTIPLY_BLEND, OVERLAY_TEXTURE, SOFT_LIGHT_TEXTURE: layer 0 takes
        // colors[0], layer 1 binds textures[0] on unit 2 with alphas[0], and layer 2 binds
        // textures[1] on unit 3 with alphas[1].
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvp, 0);
        int blendTypeI = 0;
        int colorI = 0;
        int textureI = 0;
        for (; blendTypeI < blendTypes.length; blendTypeI++) {
            if (blendTypes[blendTypeI].hasTexture()) {
                // The unit is the layer index plus one, which leaves unit 0 for the base texture
                // bound later in the mesh loop.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + blendTypeI + 1);
                // Fails once texture layers outnumber the supplied textures; by then the uniforms
                // for earlier layers have already been set.
                if (textures == null || textureI >= textures.length) {
                    throw new IndexOutOfBoundsException("Not enough textures: looking for texture " + (textureI + 1)
                            + ", only have " + (textures == null ? 0 : textures.length));
                }
                textures[textureI].bind();
                GLES20.glUniform1i(blendHandles[blendTypeI], blendTypeI + 1);
                // A null alphas array, or fewer alphas than texture layers, defaults that layer to
                // a fully opaque 1.0.
                GLES20
                        .glUniform1f(alphaHandles[textureI], (alphas == null || textureI >= alphas.length ? 1.0f
                                : alphas[textureI]));
                textureI++;

            } else {
                // A color layer without a matching color argument gets white; colorI only advances
                // when a supplied color is actually used.
                GLES20.glUniform4fv(blendHandles[blendTypeI], 1, (colors == null || colorI >= colors.length
                        ? GLColor.WHITE_RGBA
                        : colors[colorI++]), 0);
            }

        }
        // Switching back to unit 0 makes the diffuse-texture bind below land on unit 0, which
        // u_baseTexture samples because it is never assigned and GLSL sampler uniforms start at 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(opacityHandle, opacity);
        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                // A stride of 3*4 is three 4-byte floats per vertex, so positions must be tightly
                // packed xyz; the texture coordinates below must be tightly packed uv pairs.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());
                // A mesh without a diffuse texture draws with whatever texture is still bound to
                // unit 0.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    public void draw(FloatBuffer vertices, int positionOffset, FloatBuffer texCoords, int texOffset, int numVertices,
            int positionStride, int texCoordStride, float[] mvp, Texture diffuseTexture, float opacity,
            float[]... colors) {
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvp, 0);
        // Sends one vec4 per layer, taken from colors by layer position, with white for layers
        // beyond the supplied colors.
        for (int i = 0; i < blendHandles.length; i++) {
            GLES20.glUniform4fv(this.blendHandles[i], 1, (i < colors.length ? colors[i] : GLColor.WHITE_RGBA), 0);
        }
        GLES20.glUniform1f(opacityHandle, opacity);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // positionStride is passed as the component count and positionOffset as the byte stride;
        // the texture-coordinate pair below follows the same pattern.
        GLES20.glVertexAttribPointer(positionHandle, positionStride, GLES20.GL_FLOAT, false, positionOffset, vertices);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, texCoordStride, GLES20.GL_FLOAT, false, texOffset, texCoords);
        diffuseTexture.bind();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, numVertices);
    }

    public void draw(Model model, float[] mvp, float opacity, float[]... colors) {
        // Passes no textures or alphas, so this only suits stacks without texture layers; any
        // texture layer throws IndexOutOfBoundsException.
        draw(model, mvp, opacity, null, null, colors);
    }

    public void draw(Model model, float[] mvp, float[]... colors) {
        // Draws at full opacity.
        draw(model, mvp, 1.0f, colors);
    }

    public void draw(FloatBuffer vertices, int positionOffset, FloatBuffer texCoords, int texOffset, int numVertices,
            int positionStride, int texCoordStride, float[] mvp, Texture diffuseTexture, float[]... colors) {
        draw(vertices, positionOffset, texCoords, texOffset, numVertices, positionStride, texCoordStride, mvp,
                diffuseTexture, 1.0f, colors);
    }

    public void draw(FloatBuffer vertices, int positionOffset, FloatBuffer texCoords, int texOffset, ShortBuffer indices,
            int numIndices, int positionStride, int texCoordStride, float[] mvp, Texture diffuseTexture,
            float[]... colors) {
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvp, 0);
        for (int i = 0; i < blendHandles.length; i++) {
            GLES20.glUniform4fv(this.blendHandles[i], 1, (i < colors.length ? colors[i] : GLColor.WHITE_RGBA), 0);
        }
        GLES20.glUniform1f(opacityHandle, 1.0f);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, positionStride, GLES20.GL_FLOAT, false, positionOffset, vertices);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, texCoordStride, GLES20.GL_FLOAT, false, texOffset, texCoords);
        diffuseTexture.bind();
        // Reads numIndices unsigned 16-bit indices from indices, three per triangle; opacity in
        // this variant is fixed at 1.0 above.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, numIndices, GLES20.GL_UNSIGNED_SHORT, indices);
    }

    /**
     * Init our shader using our base frag, vert, and additions for our blending modes.
     */
    @Override
    public void initialize() {
        super.initialize();
        StringBuilder builder = new StringBuilder();
        // Counts the texture layers so that alphaHandles can be sized to match.
        int textures = 0;
        builder.append(FRAGMENT_SRC_HEADER);
        for (int blendTypeI = 0; blendTypeI < blendTypes.length; blendTypeI++) {
            if (blendTypes[blendTypeI].hasTexture()) {
                textures++;
                // Uniform names carry the layer index, not the texture count; for example, a
                // texture at layer 2 declares u_texture2 and u_alpha2, and the lookups below rely
                // on this same numbering.
                builder.append("uniform sampler2D u_texture" + blendTypeI + ";\n");
                builder.append("uniform float u_alpha" + blendTypeI + ";\n");
            } else {
                builder.append("uniform vec4 u_color" + blendTypeI + ";\n");
            }

        }
        alphaHandles = new int[textures];
        // The loaded text must define each function named by the layer types, in a (vec4,
        // sampler2D, vec2, float) form for texture layers and a (vec4, vec4) form for color
        // layers, to match the calls generated below.
        builder.append(FSGLUtils.loadText("res/raw/photoshop.glsl"));
        builder.append("void main() {\n");
        builder.append("    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n");
        // Un-premultiplies the base colour; a texel with alpha 0 keeps its rgb as is.
        builder.append("    vec4 outputRgba = vec4(baseTextureColor.a > 0.0 ? baseTextureColor.rgb / baseTextureColor.a"
                + " : baseTextureColor.rgb, baseTextureColor.a);\n");
        // Each layer takes the running color and returns a new one, so layers later in the array
        // apply on top of earlier ones.
        for (int blendTypeI = 0; blendTypeI < blendTypes.length; blendTypeI++) {

            builder.append("    outputRgba = ");
            builder.append(blendTypes[blendTypeI].getFunctionName());
            if (blendTypes[blendTypeI].hasTexture()) {
                builder.append("(outputRgba, u_texture");
                builder.append(blendTypeI);
                builder.append(", v_texCoord, u_alpha");
                builder.append(blendTypeI);
            } else {
                builder.append("(outputRgba, u_color");
                builder.append(blendTypeI);
            }
            builder.append(");\n");
        }
        // The output is premultiplied: for example, a result alpha of 0.5 with u_opacity 0.4 gives
        // 0.2, and rgb is scaled by 0.2 to match.
        builder.append("    float opacity = outputRgba.a * u_opacity;\n");
        builder.append("    gl_FragColor = vec4(outputRgba.rgb * opacity, opacity);\n");
        builder.append("}");

        String vertexShaderSrc = FSGLUtils.loadText("res/raw/vertex.glsl");
        String fragmentShaderSrc = builder.toString();

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSrc);
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSrc);

        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, pixelShader);
        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and programId is zeroed, so that no later draw
        // uses a broken program.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        GLES20.glUseProgram(programId);
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        int alphaI = 0;
        // Mirrors the declaration loop so that each handle fetches the uniform declared for its
        // layer; alphaI counts only texture layers, matching the size of alphaHandles.
        for (int blendTypeI = 0; blendTypeI < blendTypes.length; blendTypeI++) {
            if (blendTypes[blendTypeI].hasTexture()) {
                blendHandles[blendTypeI] = GLES20.glGetUniformLocation(programId, "u_texture" + blendTypeI);
                alphaHandles[alphaI++] = GLES20.glGetUniformLocation(programId, "u_alpha" + blendTypeI);
            } else {
                blendHandles[blendTypeI] = GLES20.glGetUniformLocation(programId, "u_color" + blendTypeI);
            }
        }
        opacityHandle = GLES20.glGetUniformLocation(programId, "u_opacity");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    /**
     * Each layer type names a blend function in the loaded shader text and says whether it samples
     * a texture; the texture variants reuse the color variants' function names and are told apart
     * by the different argument lists in the generated call.
     */
    public enum BlendType {
        COLOR_BLEND("colorBlend", false),
        COLOR_BURN_BLEND("colorBurnBlend", false),
        DIFFERENCE_BLEND("differenceBlend", false),
        HARD_LIGHT_BLEND("hardLightBlend", false),
        MULTIPLY_BLEND("multiplyBlend", false),
        NORMAL_BLEND("normalBlend", false),
        OVERLAY_BLEND("overlayBlend", false),
        SOFT_LIGHT_BLEND("softLightBlend", false),
        MULTIPLY_TEXTURE("multiplyBlend", true),
        OVERLAY_TEXTURE("overlayBlend", true),
        SOFT_LIGHT_TEXTURE("softLightBlend", true),
        COLOR_DODGE_BLEND("colorDodgeBlend", false),
        DARKEN_BLEND("darkenBlend", false);

        private final boolean hasTexture;
        private final String functionName;

        private BlendType(String functionName, boolean hasTexture) {
            this.functionName = functionName;
            this.hasTexture = hasTexture;
        }

        public final String getFunctionName() {
            return functionName;
        }

        public final boolean hasTexture() {
            return hasTexture;
        }

    }
}
