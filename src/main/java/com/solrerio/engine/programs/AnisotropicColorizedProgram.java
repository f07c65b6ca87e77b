/*
 * Compiles and runs an OpenGL ES 2.0 shader program that lights meshes with two fixed directional
 * lights using an anisotropic specular term. It then maps the blended light intensity onto a
 * gradient between two caller-supplied colors and multiplies the result by a diffuse texture. The
 * constructor calls initialize, which links the shaders and caches every uniform and attribute
 * location in fields. draw uploads the per-call uniforms once, then for each mesh of each object
 * sets attribute pointers, binds textures to units 0 and 1 and issues one draw call. destroy
 * deletes the program and zeroes the cached locations; all of these need a current GL context.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

import java.util.Iterator;

public class AnisotropicColorizedProgram extends Program {

    /**
     * Sampler uniform locations; draw points them at texture units 0 and 1, matching the
     * glActiveTexture calls in its mesh loop.
     */
    private int tangentTextureSamplerLocation;
    private int diffuseTextureSamplerLocation;
    private int color1Id;
    private int color2Id;

    /**
     * Uniform and attribute locations filled by initialize and read by draw; glGetUniformLocation
     * and glGetAttribLocation return -1 for names the linked program does not expose.
     */
    private int mvpMatrixHandle;
    private int mMatrixHandle;
    private int vMatrixHandle;
    private int normalMatrixHandle;
    private int normalHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int lightDirectionId;
    private int lightDirection2Id;
    private int slopeId;
    /**
     * Scratch view-times-model product, overwritten on every draw call, so its identity start
     * value is never read there.
     */
    private float[] otherMvMatrix = new float[] {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1
    };

    /**
     * Slope distribution sent to uniform A by the shorter draw overload. The fragment shader
     * divides half-vector components by it, so a smaller component narrows and brightens the
     * highlight along that axis.
     */
    float[] defaultR = {0.05f, 0.375f};

    /**
     * Uses a fixed tangent (-X) and bitangent (+Y) in model space instead of per-vertex tangents.
     * TBN is built column by column from x, y and z components, so its rows are T, B and N, and
     * TBN * v yields (dot(T,v), dot(B,v), dot(N,v)): camera-space vectors in tangent space. Light
     * directions go through viewMatrix with w = 0, so view translation is dropped. V points from
     * the vertex to the camera origin.
     */
    private static final String VERTEX_SHADER_CODE = "" +
            "precision highp float;\n" +
            "attribute vec4 vertPositionModelspace;\n" +
            "attribute vec3 vertNormalModelspace;\n" +

            "attribute vec2 vertexUV;\n" +

            "uniform mat4 modelViewProjectionMatrix;\n" +
            "uniform mat3 normalMatrix;\n" +
            "uniform mat4 modelMatrix;\n" +
            "uniform mat4 viewMatrix;\n" +

            "uniform vec3 LightDir;\n" +
            "uniform vec3 LightDir2;\n" +

            "varying vec2 textureCoord;\n" +
            "varying vec3 N;\n" +
            "varying vec3 L;\n" +
            "varying vec3 H;\n" +
            "varying vec3 L2;\n" +
            "varying vec3 H2;\n" +
            "varying vec3 R;\n" +

            "vec3 vertTangentModelSpace  = vec3(-1.0, 0.0, 0.0);\n" +
            "vec3 vertBitangentModelSpace = vec3(0.0, 1.0, 0.0);\n" +

            "void main()\n{\n" +
            "    vec3 vertNormalCameraspace = normalize(normalMatrix * vertNormalModelspace);\n" +
            "    vec3 vertTangentCameraspace = normalize(normalMatrix * vertTangentModelSpace);\n" +
            "    vec3 vertBitangentCameraspace = normalize(normalMatrix * vertBitangentModelSpace);\n" +

            "    mat3 TBN = mat3(\n" +
            "                vec3(vertTangentCameraspace.x, vertBitangentCameraspace.x, vertNormalCameraspace.x),\n" +
            "                vec3(vertTangentCameraspace.y, vertBitangentCameraspace.y, vertNormalCameraspace.y),\n" +
            "                vec3(vertTangentCameraspace.z, vertBitangentCameraspace.z, vertNormalCameraspace.z)\n" +
            "                );\n" +

            // Calculate vectors and store them in local space.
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
     * Texture rgb in [0,1] maps to [-1,1] through *2 - 1; for example 0.5 gives 0.0 and 1.0 gives
     * 1.0. T swaps that vector's x and y, and B is T rotated 90 degrees in the xy plane. The two
     * light intensities are weighted 0.7 and 0.3, then rescaled so 0.702 maps to 0 and 1.0 maps to
     * 1. For example, a blend of 0.851 gives 0.5, the midpoint between color1 and color2. GLSL mix
     * does not clamp, so values outside that range extrapolate past either color. Alpha comes
     * straight from the diffuse texture.
     */
    private static final String FRAGMENT_SHADER_CODE = "" +
            "precision highp float;\n" +

            "const float PI = 3.14159;\n" +
            "const float ONE_OVER_PI = 1.0 / PI;\n" +
            "uniform sampler2D anisoDirectionTexture;\n" +
            "uniform sampler2D diffuseTexture;\n" +

            "uniform vec4 color1;\n" +
            "uniform vec4 color2;\n" +

            "const vec2 P = vec2(0.289, 0.214);            // Diffuse (x) and specular reflectance (y)\n" +
            "uniform vec2 A;           // Slope distribution in x and y\n" +
            "const vec3 Scale = vec3(4.315, 3.077, 1.233); // Scale factors for intensity computation\n" +

            "varying vec2 textureCoord;\n" +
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
            "{\n"+
            "    float valA = 2.0; float valB = 1.0;\n" +
            "    vec3 anisoDir = texture2D(anisoDirectionTexture, textureCoord).rgb*valA - valB;\n"+
            "    vec4 diffuseTextureColor = texture2D(diffuseTexture, textureCoord);\n"+

    "    // Tangent vector\n" +
    "    vec3 T = normalize(vec3(anisoDir.y, anisoDir.x, 0.0));\n" +
    "    vec3 B = vec3(-T.y, T.x, 0.0);\n" +

            "    float brightness = 0.7;\n"+
    "    float intensity  = getIntensity(T, B, L, H);\n" +
    "    float intensity2 = getIntensity(T, B, L2, H2);\n" +

            "    float xMin = 0.702; float xMax = 1.0;\n" +
            "    float mixVal = (brightness*intensity) + ((1.0-brightness)*intensity2);\n" +
            "    mixVal = (mixVal - xMin)/(xMax - xMin);\n"+
            "    vec3 color = mix(color1.rgb, color2.rgb, mixVal);\n"+
            "    color *= diffuseTextureColor.rgb;\n"+
            "    gl_FragColor = vec4(color, diffuseTextureColor.a);\n" +
            "}\n";

    private static final boolean CHECK_GL_ERRORS = false;

    /**
     * Builds the GL program right away, so construction needs a current GL context; it throws
     * IllegalStateException when program creation or linking fails.
     */
    public AnisotropicColorizedProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        // Parent cleanup runs first, then the program is deleted and the cached locations are
        // reset to 0.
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
        color1Id = 0;
        color2Id = 0;
        positionHandle = 0;
        normalHandle = 0;
        texCoordHandle = 0;
    }

    /**
     * Forwards to the full overload with defaultR as the slope distribution; pad1 and pad2 are
     * passed along, and the full overload never reads them.
     */
    public void draw(Model model, float[] color1, float[] color2, float[] mvpMat, float[] pad1, float[] modelMatrix, float[] pad2, float[] viewMatrix) {
        this.draw(model, color1, color2,  defaultR, mvpMat, pad1, modelMatrix, pad2, viewMatrix);
    }

    /**
     * Matrices are column-major 16-float arrays. color1 and color2 need at least 4 floats and r at
     * least 2. mvpMat only positions vertices, while modelMatrix and viewMatrix drive the lighting
     * vectors.
     */
    public void draw(Model model, float[] color1, float[] color2, float[] r, float[] mvpMat, float[] ignored1, float[] modelMatrix, float[] ignored2, float[] viewMatrix) {

        // Install the program in the OpenGL pipeline.
        GLES20.glUseProgram(programId);

        // multiplyMM computes lhs * rhs, so the result is view * model and applies the model
        // transform first.
        Matrix.multiplyMM(otherMvMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        float[] normalMatrix = new float[] {
                0, 0, 0,
                0, 0, 0,
                0, 0, 0
        };

        // Fills the 3x3 normalMatrix from the modelview product; the vertex shader transforms
        // normals and the fixed tangent frame with it.
        MatrixUtilities.getMatrix3InverseTranspose(normalMatrix, otherMvMatrix);

        // Copy the model / view matrix into the shader
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMat, 0);
        // The transpose flag is false, so arrays are read as column-major.
        GLES20.glUniformMatrix4fv(mMatrixHandle, 1, false, modelMatrix, 0);
        GLES20.glUniformMatrix4fv(vMatrixHandle, 1, false, viewMatrix, 0);
        GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false, normalMatrix, 0);

        //set the texture sampler
        GLES20.glUniform1i(tangentTextureSamplerLocation, 0);
        // Unit 1 holds the diffuse texture; unit 0 holds the anisotropy direction map.
        GLES20.glUniform1i(diffuseTextureSamplerLocation, 1);

        // Fixed world-space light directions, mirrored in x. The shader normalizes them after the
        // view transform, so only their direction matters.
        float[] LightDir = new float[]{-5f, -5f, 20f};
        GLES20.glUniform3fv(lightDirectionId, 1, LightDir, 0);
        float[] LightDir2 = new float[]{5f, -5f, 20f};
        GLES20.glUniform3fv(lightDirection2Id, 1, LightDir2, 0);
        GLES20.glUniform4fv(color1Id, 1, color1, 0);
        GLES20.glUniform4fv(color2Id, 1, color2, 0);

        // Uploads the slope pair to uniform A; only r[0] and r[1] are read.
        GLES20.glUniform2fv(slopeId, 1, r, 0);

        // For each mesh inside objects
        Iterator<com.solrerio.engine.Object> objectsIter = model.getObjects().iterator();
        // Each mesh gets its own attribute setup, texture binds and glDrawArrays call; the
        // uniforms set above stay shared across all of them.
        while(objectsIter.hasNext()) {
            com.solrerio.engine.Object currentObject = objectsIter.next();
            for(Mesh mesh : currentObject.getMeshes()) {

                //Set vertex attributes
                GLES20.glEnableVertexAttribArray(positionHandle);
                // A stride of 12 bytes is three 4-byte floats, so positions and normals must be
                // tightly packed.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(normalHandle);
                GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getNormals());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                // A stride of 8 bytes is two floats per UV.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Bind tangent texture
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

                // With no tangent texture, whatever texture is already bound to unit 0, such as
                // the previous mesh's, stays in use.
                if (mesh.getMaterial().getTangentTexture() != null)
                    mesh.getMaterial().getTangentTexture().bind();

                // Bind diffuse texture
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

                // Same rule for unit 1: a missing diffuse texture leaves the prior binding in
                // place.
                if (mesh.getMaterial().getDiffuseTexture() != null)
                    mesh.getMaterial().getDiffuseTexture().bind();

                // Draw
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }

        }

        // Restore the default texture unit
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void initialize() {

        // Parent setup runs before the shaders are loaded.
        super.initialize();

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER,
                VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER,
                FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure, and 0 is never a valid program name.
        if(programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        // Add the vertex and fragment shaders to program.
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);

        // Link the created program
        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus,0);
        // On link failure the program is deleted and programId is reset to 0 before throwing, so
        // no half-built id is kept.
        if(linkStatus[0] == GLES20.GL_FALSE) {

            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        GLES20.glUseProgram(programId);
        // These names must match the shader sources exactly; a mismatch yields -1, and GL silently
        // ignores uniform uploads to -1.
        mvpMatrixHandle  = GLES20.glGetUniformLocation(programId, "modelViewProjectionMatrix");
        normalMatrixHandle = GLES20.glGetUniformLocation(programId, "normalMatrix");
        mMatrixHandle = GLES20.glGetUniformLocation(programId, "modelMatrix");
        vMatrixHandle = GLES20.glGetUniformLocation(programId, "viewMatrix");

        lightDirectionId = GLES20.glGetUniformLocation(programId, "LightDir");
        lightDirection2Id = GLES20.glGetUniformLocation(programId, "LightDir2");

        tangentTextureSamplerLocation = GLES20.glGetUniformLocation(programId, "anisoDirectionTexture");
        diffuseTextureSamplerLocation = GLES20.glGetUniformLocation(programId, "diffuseTexture");

        color1Id =  GLES20.glGetUniformLocation(programId, "color1");
        color2Id =  GLES20.glGetUniformLocation(programId, "color2");

        // The uniform named A carries the slope distribution set by draw.
        slopeId = GLES20.glGetUniformLocation(programId, "A");

        positionHandle = GLES20.glGetAttribLocation(programId, "vertPositionModelspace");
        // Attribute arrays are also re-enabled for each mesh in draw.
        GLES20.glEnableVertexAttribArray(positionHandle);

        normalHandle = GLES20.glGetAttribLocation(programId, "vertNormalModelspace");
        GLES20.glEnableVertexAttribArray(normalHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "vertexUV");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
