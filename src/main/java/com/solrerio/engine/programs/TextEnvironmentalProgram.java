/*
 * Renders a model whose base texture colour doubles as a surface normal, shaded by an environment
 * lookup and a tint. The constructor compiles and links two embedded GLSL shaders and caches
 * uniform and attribute locations. draw then binds the program and uploads the matrices, tint and
 * sampler units once per call. For each mesh of each object it points the three vertex attributes
 * at that mesh's buffers, binds the environment texture on unit 1 and the diffuse texture on unit
 * 0, and draws triangles. destroy deletes the GL program and clears the cached locations.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

public class TextEnvironmentalProgram extends Program {
    private static final boolean CHECK_GL_ERRORS = false;
    /**
     * Locations cached by initialize; GL returns -1 for a name the linked program does not use,
     * and uniform calls at -1 are ignored.
     */
    private int mvpMatrixHandle;
    private int mMatrixHandle;
    private int vMatrixHandle;
    private int normalMatrixHandle;
    private int positionHandle;
    private int normalHandle;
    private int texCoordHandle;
    private int baseTextureHandle;
    private int envTextureHandle;
    private int tintColorHandle;

    @Override
    public void destroy() {
        super.destroy();

        // Runs after the base class cleanup; zeroing programId afterwards keeps the field from
        // naming a deleted program.
        GLES20.glDeleteProgram(programId);
        programId = 0;

        mvpMatrixHandle = 0;
        mMatrixHandle = 0;
        vMatrixHandle = 0;
        normalMatrixHandle = 0;
        baseTextureHandle = 0;
        positionHandle = 0;
        normalHandle = 0;
        texCoordHandle = 0;
        tintColorHandle = 0;
    }

    /**
     * Builds the GL program immediately, so construction must happen on a thread with a current
     * GLES 2.0 context.
     */
    public TextEnvironmentalProgram() {
        initialize();
    }

    /**
     * Expects column-major 4x4 matrices of 16 floats: mvp for the clip position, and m and v
     * separately because the vertex shader rebuilds the camera-space position from them. tintColor
     * has four floats, and its alpha sets how strongly the tint multiplies in: 0 leaves the colour
     * unchanged and 1 multiplies fully.
     */
    public void draw(Model model, Texture envTexture, float[] tintColor, float[] mvp, float[] m, float[] v) {

        GLES20.glUseProgram(programId);

        // The normal matrix is the inverse transpose of the model-view matrix's upper 3x3.
        float[] normalX = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        float[] mv = new float[16];
        // Matrix.multiplyMM(result, lhs, rhs) computes v * m, so the model transform reaches a
        // vertex before the view transform; swapping the operands would give a different normal
        // matrix.
        Matrix.multiplyMM(mv, 0, v, 0, m, 0);
        // Writes a 3x3 matrix into the nine-element array from the upper 3x3 of the model-view
        // matrix, so normals reach camera space with the model transform applied.
        MatrixUtilities.getMatrix3InverseTranspose(normalX, mv);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(mMatrixHandle, 1, false, m, 0);
        GLES20.glUniformMatrix4fv(vMatrixHandle, 1, false, v, 0);
        GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false, normalX, 0);

        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);

        // Sampler uniforms hold texture unit indices, not texture names; these must match the
        // glActiveTexture units chosen below, with base on 0 and environment on 1.
        GLES20.glUniform1i(baseTextureHandle, 0);
        GLES20.glUniform1i(envTextureHandle, 1);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {

                GLES20.glEnableVertexAttribArray(positionHandle);
                // Stride 12 is three 4-byte floats per position, tightly packed; normals use the
                // same layout, and texture coordinates use two floats, stride 8.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(normalHandle);
                GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getNormals());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Environment texture on unit 1, diffuse texture on unit 0
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                envTexture.bind();

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // With no diffuse texture, unit 0 keeps whatever texture was bound there last, and
                // the shader samples that.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Draw the mesh
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /**
     * The tangent and bitangent are fixed model-space axes rather than per-vertex data, so all
     * three basis vectors pass through the normal matrix. mat3 takes columns, and each column here
     * holds one component of T, B and N, so TBN * x yields (dot(T,x), dot(B,x), dot(N,x)). The
     * camera-space vertex-to-camera vector is thus re-expressed in that tangent frame before
     * interpolation.
     */
    private static final String VERTEX_SHADER_CODE =
            "precision highp float;\n" +
                    "uniform mat4 u_mvpMatrix;\n" +
                    "uniform mat3 u_normalMatrix;\n" +
                    "uniform mat4 u_modelMatrix;\n" +
                    "uniform mat4 u_viewMatrix;\n" +
                    "attribute vec4 a_position;\n" +
                    "attribute vec3 a_normal;\n" +
                    "attribute vec2 a_texCoord;\n" +
                    "varying mediump vec3 v_directionToCamera;\n" +
                    "varying mediump vec2 v_texCoord;\n" +
                    "vec3 vertTangentModelSpace   = vec3(1.0, 0.0, 0.0);\n" +
                    "vec3 vertBitangentModelSpace = vec3(0.0, 1.0, 0.0);\n" +
                    "void main()\n" +
                    "{\n" +
                    "    vec3 vertNormalCameraspace = normalize(u_normalMatrix * a_normal);\n" +
                    "    vec3 vertTangentCameraspace = normalize(u_normalMatrix * vertTangentModelSpace);\n" +
                    "    vec3 vertBitangentCameraspace = normalize(u_normalMatrix * vertBitangentModelSpace);\n" +
                    "    mat3 TBN = mat3(\n" +
                    "                    vec3(vertTangentCameraspace.x, vertBitangentCameraspace.x, vertNormalCameraspace.x),\n" +
                    "                    vec3(vertTangentCameraspace.y, vertBitangentCameraspace.y, vertNormalCameraspace.y),\n" +
                    "                    vec3(vertTangentCameraspace.z, vertBitangentCameraspace.z, vertNormalCameraspace.z)\n" +
                    "                    );\n" +
                    "    // Vector that goes from the vertex to the camera, in camera space.\n" +
                    "    // In camera space, the camera is at the origin (0,0,0).\n" +
                    "    vec3 vertPosCameraspace = (u_viewMatrix * u_modelMatrix * a_position).xyz;\n" +
                    "    v_directionToCamera  = vec3(0.0,0.0,0.0) - vertPosCameraspace;\n" +
                    "    v_directionToCamera = TBN * v_directionToCamera;\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "    v_texCoord = a_texCoord.st;\n" +
                    "}\n";


    /**
     * The base texture's rgb is decoded as a tangent-space normal by rgb * 2 - 1, so (0.5, 0.5,
     * 1.0) becomes (0, 0, 1). The reflected view ray is mapped to sphere-map coordinates: for r =
     * (0, 0, 1), m = 2 * sqrt(0 + 0 + 4) = 4 and vN = (0.5, 0.5), the centre of the environment
     * texture. multiplyBlend moves base toward base * blend by the blend alpha, so the environment
     * (alpha 1) multiplies fully while the tint's alpha sets its share. The final rgb is
     * premultiplied by the base texture alpha.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
                    "varying mediump vec3 v_directionToCamera;\n" +
                    "varying mediump vec2 v_texCoord;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform sampler2D u_envTexture;\n" +
                    "uniform vec4 u_tintColor;\n" +
                    "vec3 getEnvironmentReflectionColor(vec3 eye, vec3 normal) {\n" +
                    "    mediump vec3 r = reflect( eye, normal );\n" +
                    "    mediump float m = 2.0 * sqrt( pow( r.x, 2.0 ) + pow( r.y, 2.0 ) + pow( r.z + 1.0, 2.0 ) );\n" +
                    "    mediump vec2 vN = r.xy / m + 0.5;\n" +
                    "    mediump vec3 color = texture2D( u_envTexture, vN ).rgb;\n" +
                    "    return color;\n" +
                    "}\n\n" +
                    "vec3 multiplyBlend(vec3 base, vec3 blend, float opacity) {\n" +
                    "    return (base*blend * opacity + base * (1.0 - opacity));\n" +
                    "}\n" +
                    "vec4 multiplyBlend(vec4 base, vec4 blend) {\n" +
                    "    return vec4(multiplyBlend(base.rgb, blend.rgb, blend.a), base.a);\n" +
                    "}\n" +
                    "void main()\n" +
                    "{\n" +
                    "    float valA = 2.0; float valB = 1.0;\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    mediump vec3 normalNormalized = normalize(baseTextureColor.rgb*valA - valB);\n" +
                    "    mediump vec3 eyeCoord = normalize(v_directionToCamera);\n" +
                    "    mediump vec4 envReflectionColor = vec4(getEnvironmentReflectionColor(-eyeCoord, normalNormalized), 1.0);\n" +
                    "    vec4 baseColor = multiplyBlend(baseTextureColor, envReflectionColor);\n" +
                    "    gl_FragColor = vec4(multiplyBlend(baseColor, u_tintColor).rgb * baseTextureColor.a, baseTextureColor.a);\n" +
                    "}\n";

    @Override
    public void initialize() {
        // Base class setup runs before the shaders are loaded.
        super.initialize();

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        // glCreateProgram returns 0 when it cannot create a program object, for example without a
        // current context.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the program is deleted and programId reset before throwing, so no
        // half-built program remains and the exception reaches the constructor's caller.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");

        normalMatrixHandle = GLES20.glGetUniformLocation(programId, "u_normalMatrix");

        mMatrixHandle = GLES20.glGetUniformLocation(programId, "u_modelMatrix");

        vMatrixHandle = GLES20.glGetUniformLocation(programId, "u_viewMatrix");

        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");

        envTextureHandle = GLES20.glGetUniformLocation(programId, "u_envTexture");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // The attribute arrays enabled here are enabled again per mesh in draw, because enable
        // state belongs to the context and other programs may change it in between.
        GLES20.glEnableVertexAttribArray(positionHandle);

        normalHandle = GLES20.glGetAttribLocation(programId, "a_normal");
        GLES20.glEnableVertexAttribArray(normalHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        tintColorHandle = GLES20.glGetUniformLocation(programId, "u_tintColor");
    }
}
