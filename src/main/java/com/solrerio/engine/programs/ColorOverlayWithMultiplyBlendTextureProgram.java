/*
 * Draws every mesh of a model with a shader that multiply-blends a tinted, optionally rotated
 * second texture over each mesh's diffuse texture. The constructor compiles and links the shaders
 * and caches the uniform and attribute locations in fields, and draw reads those fields. Texture
 * unit 1 holds the multiply texture for the whole draw, and unit 0 is rebound per mesh to that
 * mesh's diffuse texture. destroy deletes the GL program and zeroes the cached locations, so draw
 * must not be called after it unless initialize runs again.
 */
package com.solrerio.engine.programs;

import com.solrerio.engine.Mesh;

import java.util.Iterator;

public class ColorOverlayWithMultiplyBlendTextureProgram extends Program {
    private static final boolean CHECK_GL_ERRORS = false;
    /**
     * Passes clip-space positions through the MVP matrix and forwards only the s and t texture
     * coordinates to the fragment stage.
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
     * The overlay colour is tinted by the multiply texture's alpha, then multiply-blended over the
     * base. The base is un-premultiplied before blending and re-premultiplied on output. A base
     * texel with alpha 0 is treated as black.
     */
    private static final String FRAGMENT_SHADER_CODE =
                    "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_maskTexture;\n" +
                    "uniform sampler2D u_multiplyTexture;\n" +
                    "uniform vec4 u_overlayColor;\n" +
                    "uniform vec4 u_blendColor;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "uniform float u_angle;\n" +
                    "   mat3 makeRotation(float angleInRadians){\n" +
                    "       float c = cos(angleInRadians);\n" +
                    "       float s = sin(angleInRadians);\n" +
                    "       mat3 m = mat3(c, -s, 0, s, c, 0, 0, 0, 1);\n" +
                    "       return m;\n" +
                    "   }\n" +
                    "void main() {\n" +
                    "    mat3 mRotation = makeRotation(u_angle / 180.0 * 3.14159); \n" +
                    "    vec3 newCoord = vec3(v_texCoord.xy, 1.0); \n" +
                    "    newCoord = mRotation * vec3(newCoord.x - 0.5, newCoord.y - 0.5, 0.0) + vec3(0.5, 0.5, 0.0);\n" +
                    "    vec4 multiplyTextureColor = texture2D(u_multiplyTexture, newCoord.xy);\n" +
                    "    float alpha = multiplyTextureColor.a * u_overlayColor.a;\n" +
                    "    vec4 coloredMultiplyTextureColor = vec4(u_overlayColor.r * alpha, u_overlayColor.g * alpha, u_overlayColor.b * alpha, alpha);\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec3 baseColor = baseTextureColor.a > 0.0 ? baseTextureColor.rgb / baseTextureColor.a : vec3(0.0);\n" +
                    "    vec3 afterMultiplyBlend = coloredMultiplyTextureColor.rgb * baseColor;\n" +
                    "    vec3 outputRgb = baseColor * (1.0 - coloredMultiplyTextureColor.a) + afterMultiplyBlend * coloredMultiplyTextureColor.a;\n" +
                    "    gl_FragColor = vec4(outputRgb * baseTextureColor.a, baseTextureColor.a);\n" +
                    "}\n";

    /**
     * Locations returned by glGetUniformLocation and glGetAttribLocation, cached by initialize and
     * zeroed by destroy.
     */
    private int mvpMatrixHandle;
    private int colorOverlayHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int baseTextureSamplerHandle;
    private int multiplyTextureSamplerHandle;
    private int rotationAngleHandle;

    /**
     * Compiles and links at construction, so a GL context must be current on the calling thread.
     */
    public ColorOverlayWithMultiplyBlendTextureProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the program object is deleted and its id cleared so a
        // stale id is not reused.
        super.destroy();

        android.opengl.GLES20.glDeleteProgram(programId);

        programId = 0;

        mvpMatrixHandle = 0;
        colorOverlayHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureSamplerHandle = 0;
        multiplyTextureSamplerHandle = 0;
        rotationAngleHandle = 0;
    }

    /**
     * Draws with no rotation; an angle of 0 makes the shader's rotation matrix the identity.
     */
    public void draw(com.solrerio.engine.Model model, com.solrerio.engine.Texture multiplyTexture, float[] mvpMatrix, float[] colorOverlay) {
        draw(model, multiplyTexture, mvpMatrix, colorOverlay, 0.0f);
    }

    /**
     * colorOverlay must hold at least four floats (RGBA), and mvpMatrix sixteen in column-major
     * order, because glUniformMatrix4fv is called with transpose false.
     */
    public void draw(com.solrerio.engine.Model model, com.solrerio.engine.Texture multiplyTexture, float[] mvpMatrix, float[] colorOverlay, float rotationAngle) {
        android.opengl.GLES20.glUseProgram(programId);

        android.opengl.GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        android.opengl.GLES20.glUniform4fv(colorOverlayHandle, 1, colorOverlay, 0);
        android.opengl.GLES20.glUniform1f(rotationAngleHandle, rotationAngle);

        // Binds the samplers to fixed units: base to unit 0 and multiply to unit 1.
        android.opengl.GLES20.glUniform1i(baseTextureSamplerHandle, 0);
        android.opengl.GLES20.glUniform1i(multiplyTextureSamplerHandle, 1);

        android.opengl.GLES20.glActiveTexture(android.opengl.GLES20.GL_TEXTURE1);

        // With a null multiply texture, unit 1 keeps whatever texture was bound there before this
        // call.
        if (multiplyTexture != null) {
            multiplyTexture.bind();
        }

        Iterator<com.solrerio.engine.Object> objectIterator = model.getObjects().iterator();

        while (objectIterator.hasNext()) {
            com.solrerio.engine.Object object = objectIterator.next();
            Iterator<Mesh> meshIterator = object.getMeshes().iterator();

            while (meshIterator.hasNext()) {
                Mesh mesh = meshIterator.next();

                android.opengl.GLES20.glEnableVertexAttribArray(positionHandle);
                // The stride is Float.SIZE / 8 * 3 = 12 bytes, which means tightly packed xyz
                // floats; the texture coordinates below use 8 bytes for st pairs.
                android.opengl.GLES20.glVertexAttribPointer(positionHandle, 3, android.opengl.GLES20.GL_FLOAT, false, Float.SIZE / 8 * 3, mesh.getVertices());

                android.opengl.GLES20.glEnableVertexAttribArray(texCoordHandle);
                android.opengl.GLES20.glVertexAttribPointer(texCoordHandle, 2, android.opengl.GLES20.GL_FLOAT, false, Float.SIZE / 8 * 2, mesh.getTexCoords());

                // Unit 0 must be selected again on every mesh before binding, because unit 1 was
                // left active before the loop.
                android.opengl.GLES20.glActiveTexture(android.opengl.GLES20.GL_TEXTURE0);

                // If a mesh has no diffuse texture, unit 0 keeps the texture of the previous mesh
                // or whatever was bound earlier.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Vertices are read as a non-indexed triangle list, so the vertex count should be
                // a multiple of three.
                android.opengl.GLES20.glDrawArrays(android.opengl.GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        int vertexShader = loadShader(android.opengl.GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(android.opengl.GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = android.opengl.GLES20.glCreateProgram();

        // A zero id means GL could not create the program object.
        if (programId == 0) {
            throw new java.lang.IllegalStateException("glCreateProgram failed");
        }

        android.opengl.GLES20.glAttachShader(programId, vertexShader);
        android.opengl.GLES20.glAttachShader(programId, fragmentShader);
        android.opengl.GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];

        android.opengl.GLES20.glGetProgramiv(programId, android.opengl.GLES20.GL_LINK_STATUS, linkStatus, 0);

        // On link failure the program is deleted and the id reset before throwing, so no
        // half-built program is left in programId.
        if (linkStatus[0] == 0) {
            android.opengl.GLES20.glDeleteProgram(programId);

            programId = 0;

            throw new java.lang.IllegalStateException("glLinkProgram failed");
        }

        android.opengl.GLES20.glUseProgram(programId);

        mvpMatrixHandle = android.opengl.GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        colorOverlayHandle = android.opengl.GLES20.glGetUniformLocation(programId, "u_overlayColor");
        rotationAngleHandle  = android.opengl.GLES20.glGetUniformLocation(programId, "u_angle");
        baseTextureSamplerHandle = android.opengl.GLES20.glGetUniformLocation(programId, "u_baseTexture");
        multiplyTextureSamplerHandle = android.opengl.GLES20.glGetUniformLocation(programId, "u_multiplyTexture");

        positionHandle = android.opengl.GLES20.glGetAttribLocation(programId, "a_position");
        // The arrays are enabled here once, and draw enables them again for each mesh.
        android.opengl.GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle =android. opengl.GLES20.glGetAttribLocation(programId, "a_texCoord");
        android.opengl.GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
