/*
 * Builds a GLSL ES 2.0 program that shades meshes with an anisotropic highlight, using a
 * per-fragment direction read from one texture, two fixed directional lights and a diffuse
 * texture. The constructor runs initialize, which links the program and caches its uniform and
 * attribute locations in fields. draw reads those fields: it uploads the matrices and material
 * constants once per call, then binds each mesh's vertex arrays and textures and draws it. destroy
 * deletes the program and zeroes every cached location, so initialize must run again before the
 * next draw.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class AnisotropicWithDirectionTextureProgram extends Program {
    private static final boolean CHECK_GL_ERRORS = false;
    /**
     * Every vertex gets the same model-space tangent (1,0,0) and bitangent (0,1,0), carried to
     * camera space by normalMatrix. TBN is built with rows T, B and N, so TBN * v yields v's dot
     * products with those three axes. The lights are transformed with w = 0, so only the view
     * rotation applies and not its translation. V points from the camera-space position toward the
     * origin, where the camera sits in camera space.
     */
    private static final String VERTEX_SHADER_CODE =
                "precision highp float;\n" +
                "attribute vec4 vertPositionModelspace;\n" +
                "attribute vec3 vertNormalModelspace;\n" +
                "attribute vec2 vertexUV;\n" + // Texture coordinates

                "uniform mat4 modelViewProjectionMatrix;\n" +
                "uniform mat3 normalMatrix;\n" +
                "uniform mat4 modelMatrix;\n" +
                "uniform mat4 viewMatrix;\n" +

                "uniform vec3 LightDir;\n" +
                "uniform vec3 LightDir2;\n" +
                "varying vec2 textureCoord;\n" +
                "varying vec3 N;\n" + // Normal
                "varying vec3 L;\n" + // Light vector
                "varying vec3 H;\n" + // Half vector
                "varying vec3 L2;\n" + // Light vector
                "varying vec3 H2;\n" + // Half vector
                "varying vec3 R;\n" + // Reflection vector

                "vec3 vertTangentModelSpace  = vec3(1.0, 0.0, 0.0);\n" + // Model space tangent
                "vec3 vertBitangentModelSpace = vec3(0.0, 1.0, 0.0);\n" + // Model space bitangent

                "void main()\n" +
                "{\n" +
                "    vec3 vertNormalCameraspace = normalize(normalMatrix * vertNormalModelspace);\n" +
                "    vec3 vertTangentCameraspace = normalize(normalMatrix * vertTangentModelSpace);\n" +
                "    vec3 vertBitangentCameraspace = normalize(normalMatrix * vertBitangentModelSpace);\n" +
                "    mat3 TBN = mat3(\n" +
                "                vec3(vertTangentCameraspace.x, vertBitangentCameraspace.x, vertNormalCameraspace.x),\n" +
                "                vec3(vertTangentCameraspace.y, vertBitangentCameraspace.y, vertNormalCameraspace.y),\n" +
                "                vec3(vertTangentCameraspace.z, vertBitangentCameraspace.z, vertNormalCameraspace.z)\n" +
                "                );\n" +
                "    vec3 V;\n" +
                "    vec3 eyeDir;\n" +
                "    vec4 pos;\n" +
                "    pos    = viewMatrix * modelMatrix * vertPositionModelspace;\n" +
                "    eyeDir = TBN * pos.xyz;\n" +
                "    N = normalize(TBN * vertNormalCameraspace);\n" +
                "    L = normalize(TBN * (viewMatrix * vec4(LightDir,0.0)).xyz);\n" +
                "    L2 = normalize(TBN * (viewMatrix * vec4(LightDir2,0.0)).xyz);\n" +
                "    V = normalize(TBN * (vec3(0.0,0.0,0.0) - pos.xyz));\n" +
                "    H = normalize(L + V);\n" +
                "    H2 = normalize(L2 + V);\n" +
                "    R = normalize(reflect(eyeDir, N));\n" +
                "    textureCoord = vertexUV;\n" +
                "    gl_Position = modelViewProjectionMatrix * vertPositionModelspace;\n" +
                "}\n";

    /**
     * The direction texture's rgb in [0,1] is remapped by *2-1 to [-1,1], so 0.75 becomes 0.5. T
     * takes the swapped x and y with z = 0, and B is T turned 90 degrees in that plane.
     * getIntensity always adds a diffuse term P.x/PI, and adds a specular lobe
     * exp(E)/(4*PI*A.x*A.y*sqrt(cosI*cosR)) only where both cosines are positive. In the final
     * colour the first light is weighted 0.3 and the second 0.7, then multiplied by the diffuse
     * texel, whose alpha is kept.
     */
    private static final String FRAGMENT_SHADER_CODE =
                "precision highp float;\n" +
                "const float PI = 3.14159;\n" +
                "const float ONE_OVER_PI = 1.0 / PI;\n" +

                "uniform sampler2D anisoDirectionTexture;\n" +  // Anisotropic direction texture
                "uniform sampler2D diffuseTexture;\n" +  // Diffuse texture

                "uniform vec4 SurfaceColor; // Base color of surface\n" +
                "uniform vec2 P;            // Diffuse (x) and specular reflectance (y)\n" +
                "uniform vec2 A;            // Slope distribution in x and y\n" +
                "uniform vec3 Scale;        // Scale factors for intensity computation\n" +

                "varying vec2 textureCoord;\n" + // Texture coordinates
                "varying vec3 N;\n" +
                "varying vec3 L;\n" +
                "varying vec3 H;\n" +
                "varying vec3 L2;\n" +
                "varying vec3 H2;\n" +
                "varying vec3 R;\n" +

                "float getIntensity(vec3 T, vec3 B, vec3 lightVec, vec3 halfVec)\n" +
                "{\n" +
                "    float e1;\n" +
                "    float e2;\n" +
                "    float E;\n" +
                "    float cosThetaI;\n" +
                "    float cosThetaR;\n" +
                "    float brdf;\n" +
                "    e1 = dot(halfVec, T) / A.x;\n" +
                "    e2 = dot(halfVec, B) / A.y;\n" +
                "    E = -2.0 * ((e1 * e1 + e2 * e2) / (1.0 + dot(halfVec, N)));\n" +
                "    cosThetaI = dot(N, lightVec);\n" +
                "    cosThetaR = dot(N, R);\n" +
                "    brdf = P.x * ONE_OVER_PI;\n" +
                "    if (cosThetaI > 0.0 && cosThetaR > 0.0) {\n" +
                "        brdf += P.y * (1.0 / sqrt(cosThetaI * cosThetaR)) *\n" +
                "        (1.0 / (4.0 * PI * A.x * A.y)) * exp(E);\n" +
                "    }\n" +
                "    return Scale[0] * P.x * ONE_OVER_PI +\n" +
                "            Scale[1] * P.y * cosThetaI * brdf +\n" +
                "            Scale[2] * dot(halfVec, N) * P.y;\n" +
                "}\n" +

                "void main()\n" +
                "{\n" +
                "    float valA = 2.0; float valB = 1.0;\n" +
                "    vec3 anisoDir = texture2D(anisoDirectionTexture, textureCoord).rgb*valA - valB;\n" +
                "    vec4 diffuseTextureColor = texture2D(diffuseTexture, textureCoord);\n" +

                "    // Tangent vector\n" +
                "    vec3 T = normalize(vec3(anisoDir.y, anisoDir.x, 0.0));\n" +
                "    vec3 B = vec3(-T.y, T.x, 0.0);\n" +

                "    float brightness = 0.3;\n" +

                "    float intensity  = getIntensity(T, B, L, H);\n" +
                "    float intensity2 = getIntensity(T, B, L2, H2);\n" +

                "    vec3 color = (brightness * intensity * SurfaceColor.rgb) + ((1.0-brightness) * intensity2 * SurfaceColor.rgb);\n" +
                "    color *= diffuseTextureColor.rgb;\n" +
                "    gl_FragColor = vec4(color, diffuseTextureColor.a);\n" +
                "}\n";

    /**
     * Locations from glGetUniformLocation and glGetAttribLocation, filled by initialize and reset
     * to 0 by destroy.
     */
    private int mvpMatrixHandle;
    private int mMatrixHandle;
    private int vMatrixHandle;
    private int normalMatrixHandle;
    private int lightDirectionId;
    private int lightDirection2Id;

    /**
     * draw sets these samplers to units 0 and 1, which match the glActiveTexture units used when
     * binding each mesh's textures.
     */
    private int tangentTextureSamplerLocation;
    private int diffuseTextureSamplerLocation;

    private int surfaceColorId;
    private int reflectanceId;
    private int slopeDistributionId;
    private int scaleId;

    private int positionHandle;
    private int normalHandle;
    private int texCoordHandle;

    // Scratch buffer for the model-view matrix
    private float[] otherMvMatrix = new float[] {1,0,0,0, 0,1,0,0, 0,0,1,0, 0,0,0,1};

    /**
     * Makes GL calls through initialize, so a GL context must be current on the calling thread.
     */
    public AnisotropicWithDirectionTextureProgram() {
        initialize();
    }

    /**
     * Runs the superclass cleanup first. After this, programId is 0 until initialize is called
     * again.
     */
    @Override
    public void destroy() {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        mMatrixHandle = 0;
        vMatrixHandle = 0;
        normalMatrixHandle = 0;
        lightDirectionId = 0;
        lightDirection2Id = 0;
        tangentTextureSamplerLocation = 0;
        diffuseTextureSamplerLocation = 0;
        surfaceColorId = 0;
        reflectanceId = 0;
        slopeDistributionId = 0;
        scaleId = 0;
        positionHandle = 0;
        normalHandle = 0;
        texCoordHandle = 0;
    }

    /**
     * Matrices are column-major float[16] as android.opengl.Matrix uses them, and are uploaded
     * with transpose false. Only surfaceColor varies per call. The lights, reflectance, slope and
     * scale values are fixed below.
     */
    public void draw(Model model, float[] surfaceColor, float[] mvpMatrix, float[] modelViewMatrix, float[] modelMatrix, float[] projectionMatrix, float[] viewMatrix) {
        float[] normalMatrix;

        GLES20.glUseProgram(programId);

        // multiplyMM(result, view, model) gives view*model, the same order the vertex shader
        // applies to positions.
        Matrix.multiplyMM(otherMvMatrix, 0, viewMatrix, 0, modelMatrix, 0);

        // A fresh nine-float array receives the 3x3 result from the model-view product, uploaded
        // as the shader's normalMatrix.
        normalMatrix = new float[] {0, 0, 0, 0, 0, 0, 0, 0, 0};
        MatrixUtilities.getMatrix3InverseTranspose(normalMatrix, otherMvMatrix);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(mMatrixHandle, 1, false, modelMatrix, 0);
        GLES20.glUniformMatrix4fv(vMatrixHandle, 1, false, viewMatrix, 0);
        GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false, normalMatrix, 0);
        GLES20.glUniform1i(tangentTextureSamplerLocation, 0);
        GLES20.glUniform1i(diffuseTextureSamplerLocation, 1);
        // Both lights share y = -5 and z = -20 and differ only in the sign of x, so they sit
        // mirrored left and right.
        GLES20.glUniform3fv(lightDirectionId, 1, new float[]{-5.0f, -5.0f, -20.0f}, 0);
        GLES20.glUniform3fv(lightDirection2Id, 1, new float[]{5.0f, -5.0f, -20.0f}, 0);
        GLES20.glUniform4fv(surfaceColorId, 1, surfaceColor, 0);
        GLES20.glUniform2fv(reflectanceId, 1, new float[]{0.289f, 0.214f}, 0);
        // Slope A = (0.05, 0.375) makes the highlight narrow along T and wide along B. A
        // half-vector component of 0.05 along T already gives e1 = 1, while B needs 0.375 to reach
        // e2 = 1.
        GLES20.glUniform2fv(slopeDistributionId, 1, new float[]{0.05f, 0.375f}, 0);
        GLES20.glUniform3fv(scaleId, 1, new float[]{4.315f, 3.077f, 1.233f}, 0);

        // Attribute pointers are reset for each mesh because every mesh supplies its own
        // client-side buffers.
        for (com.solrerio.engine.Object object: model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Stride 12 is three floats of 4 bytes each. Texture coordinates use 8, two
                // floats.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(normalHandle);
                GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getNormals());
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Anisotropic direction texture
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                if(mesh.getMaterial().getTangentTexture() != null) {
                    mesh.getMaterial().getTangentTexture().bind();
                }

                // Diffuse texture
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                if(mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Draws without indices, so each mesh's buffers must hold getNumVertices()
                // entries, a multiple of three for whole triangles.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }

        // Leaves unit 0 active so later glBindTexture calls elsewhere affect unit 0 rather than
        // unit 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void initialize() {
        // Superclass setup runs before the shaders are loaded.
        super.initialize();

        int vertexShaderHandle;
        int fragmentShaderHandle;
        int[] linkStatus;

        vertexShaderHandle = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        fragmentShaderHandle = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        // glCreateProgram returns 0 on failure, which is turned into an exception before any
        // shader is attached.
        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShaderHandle);
        GLES20.glAttachShader(programId, fragmentShaderHandle);
        GLES20.glLinkProgram(programId);
        linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the program is deleted and programId is reset before throwing, so the
        // object keeps no half-built program.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        // Each name must match the shader source exactly. A name the linker drops or never saw
        // returns -1, and GL ignores uniform uploads to location -1.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "modelViewProjectionMatrix");
        normalMatrixHandle = GLES20.glGetUniformLocation(programId, "normalMatrix");
        mMatrixHandle = GLES20.glGetUniformLocation(programId, "modelMatrix");
        vMatrixHandle = GLES20.glGetUniformLocation(programId, "viewMatrix");
        lightDirectionId = GLES20.glGetUniformLocation(programId, "LightDir");
        lightDirection2Id = GLES20.glGetUniformLocation(programId, "LightDir2");
        tangentTextureSamplerLocation = GLES20.glGetUniformLocation(programId, "anisoDirectionTexture");
        diffuseTextureSamplerLocation = GLES20.glGetUniformLocation(programId, "diffuseTexture");
        surfaceColorId = GLES20.glGetUniformLocation(programId, "SurfaceColor");
        reflectanceId = GLES20.glGetUniformLocation(programId, "P");
        slopeDistributionId = GLES20.glGetUniformLocation(programId, "A");
        scaleId = GLES20.glGetUniformLocation(programId, "Scale");

        // Attribute locations are looked up after linking, so GL chooses them. draw enables them
        // again for each mesh.
        positionHandle = GLES20.glGetAttribLocation(programId, "vertPositionModelspace");
        GLES20.glEnableVertexAttribArray(positionHandle);
        normalHandle = GLES20.glGetAttribLocation(programId, "vertNormalModelspace");
        GLES20.glEnableVertexAttribArray(normalHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "vertexUV");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

}
