/*
 * Draws every mesh of a model with a GLES 2.0 shader program that tints a base texture by blending
 * two colors, chosen through an environment-map reflection lookup. The constructor compiles and
 * links the shaders and caches uniform and attribute locations. draw then binds the program,
 * derives a normal matrix from view times model, uploads matrices, colors and sampler units, and
 * issues one triangle draw per mesh. destroy deletes the GL program, so initialize must run again
 * before the next draw. Every GL call here needs a GL context that is current on the calling
 * thread.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

public class EnvironmentMapAndMultiplyProgram extends Program {
  private static final String TAG = "EnviroMapAndMulti";
  private static final boolean CHECK_GL_ERRORS = false;
  /**
   * Builds a per-vertex basis from a fixed model-space tangent (+X), bitangent (+Y) and the vertex
   * normal, each taken into camera space by normalMatrix. TBN's rows are those three vectors, so
   * TBN * v gives v in tangent space. The vertex-to-camera vector is found in camera space, where
   * the camera sits at the origin, and moved into tangent space to match the normal-map normals.
   */
  private static final String VERTEX_SHADER_CODE =
      "precision highp float;\n" +
      "attribute vec4 vertPositionModelspace;\n" +
      "attribute vec3 vertNormalModelspace;\n" +
      "attribute vec2 vertexUV;\n" +
      "varying mediump vec3 directionToCamera;\n" +
      "varying mediump vec2 textureCoord;\n" +
      "uniform mat4 modelViewProjectionMatrix;\n" +
      "uniform mat3 normalMatrix;\n" +
      "uniform mat4 modelMatrix;\n" +
      "uniform mat4 viewMatrix;\n" +
      "vec3 vertTangentModelSpace   = vec3(1.0, 0.0, 0.0);\n" +
      "vec3 vertBitangentModelSpace = vec3(0.0, 1.0, 0.0);\n" +
      "void main()\n" +
      "{\n" +
      "    vec3 vertNormalCameraspace = normalize(normalMatrix * vertNormalModelspace);\n" +
      "    vec3 vertTangentCameraspace = normalize(normalMatrix * vertTangentModelSpace);\n" +
      "    vec3 vertBitangentCameraspace = normalize(normalMatrix * vertBitangentModelSpace);\n" +
      "    // mat3 TBN = transpose(mat3(\n" +
      "    //                 vertTangentCameraspace,\n" +
      "    //                 vertBitangentCameraspace,\n" +
      "    //                 vertNormalCameraspace\n" +
      "    //                 ));\n" +
      "    mat3 TBN = mat3(\n" +
      "                    vec3(vertTangentCameraspace.x, vertBitangentCameraspace.x, vertNormalCameraspace.x),\n" +
      "                    vec3(vertTangentCameraspace.y, vertBitangentCameraspace.y, vertNormalCameraspace.y),\n" +
      "                    vec3(vertTangentCameraspace.z, vertBitangentCameraspace.z, vertNormalCameraspace.z)\n" +
      "                    );\n" +
      "    textureCoord = vertexUV;\n" +
      "    // Vector that goes from the vertex to the camera, in camera space.\n" +
      "    // In camera space, the camera is at the origin (0,0,0).\n" +
      "    vec3 vertPosCameraspace = (viewMatrix * modelMatrix * vertPositionModelspace).xyz;\n" +
      "    directionToCamera  = vec3(0.0,0.0,0.0) - vertPosCameraspace;\n" +
      "    directionToCamera = TBN * directionToCamera;\n" +
      "    gl_Position = modelViewProjectionMatrix * vertPositionModelspace;\n" +
      "}\n";
  /**
   * Decodes the normal texel from [0,1] to [-1,1], so (0.5,0.5,1.0) gives (0,0,1). The view
   * direction is reflected about that normal and mapped to sphere-map coordinates: m = 2*|r +
   * (0,0,1)| and uv = r.xy/m + 0.5. For r = (0,0,1), m is 4 and uv is (0.5,0.5), the map's center.
   * The red channel of the env texel mixes color1 (at 0) toward color2 (at 1). The base texel is
   * un-premultiplied, guarded against alpha 0, and multiplied by that color. The result is blended
   * with the plain base by the color's alpha, then premultiplied again by the base alpha.
   */
  private static final String FRAGMENT_SHADER_CODE =
      "precision highp float;\n" +
      "varying mediump vec3 directionToCamera;\n" +
      "varying mediump vec2 textureCoord;\n" +
      "uniform sampler2D normalMap;\n" +
      "uniform sampler2D envMap;\n" +
      "uniform sampler2D alphaMap;\n" +
      "uniform sampler2D baseTexture;\n" +
      "uniform vec4 color1;\n" +
      "uniform vec4 color2;\n" +
      "vec3 getEnvironmentReflectionColor(vec3 eye, vec3 normal) {\n" +
      "    mediump vec3 r = reflect( eye, normal );\n" +
      "    //r = e - 2. * dot( normalCameraspace, e ) * normalCameraspace;\n" +
      "    mediump float m = 2.0 * sqrt( pow( r.x, 2.0 ) + pow( r.y, 2.0 ) + pow( r.z + 1.0, 2.0 ) );\n" +
      "    mediump vec2 vN = r.xy / m + 0.5;\n" +
      "    mediump vec3 color = texture2D( envMap, vN ).rgb;\n" +
      "    return color;\n" +
      "}\n" +
      "void main()\n" +
      "{\n" +
      "    float valA = 2.0; float valB = 1.0;\n" +
      "    mediump vec3 normalNormalized = normalize(texture2D(normalMap, textureCoord).rgb*valA - valB);\n" +
      "    // Eye vector (towards the camera)\n" +
      "    mediump vec3 E = normalize(directionToCamera);\n" +
      "    mediump vec4 envReflectionColor = vec4(getEnvironmentReflectionColor(-E, normalNormalized), 1.0);\n" +
      "    vec4 baseTextureColor = texture2D(baseTexture, textureCoord);\n" +
      "    vec4 multiplyColor = mix(color1.rgba, color2.rgba, envReflectionColor.r);\n" +
      "    vec3 baseColor = baseTextureColor.a > 0.0 ? baseTextureColor.rgb / baseTextureColor.a : vec3(0.0);\n" +
      "    vec3 afterMultiplyBlend = multiplyColor.rgb * baseColor;\n" +
      "    vec3 outputRgb = baseColor * (1.0 - multiplyColor.a) + afterMultiplyBlend * multiplyColor.a;\n" +
      "    gl_FragColor = vec4(outputRgb * baseTextureColor.a, baseTextureColor.a);\n" +
      "}\n";

  // Handles to members of the shader program
  private int mvpMatrixHandle;
  /**
   * A uniform location is -1 when the name is not an active uniform of the linked program, and
   * GLES silently ignores uploads to -1.
   */
  private int mMatrixHandle;
  private int vMatrixHandle;
  private int normalMatrixHandle;
  private int positionHandle;
  private int normalHandle;
  private int texCoordHandle;
  private int normalMapSamplerHandle;
  private int baseTextureSamplerHandle;
  private int color1Handle;
  private int color2Handle;
  private int envMapSamplerHandle;
  private int alphaMapSamplerHandle;

  /**
   * Compiles and links at once, so construction needs a current GL context and throws
   * IllegalStateException if creating or linking the program fails.
   */
  public EnvironmentMapAndMultiplyProgram() {
    super();
    initialize();
  }

  /**
   * Base cleanup runs first, then the program is deleted and its id cleared.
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
    normalMapSamplerHandle = 0;
    baseTextureSamplerHandle = 0;
    positionHandle = 0;
    normalHandle = 0;
    texCoordHandle = 0;
    color1Handle = 0;
    color2Handle = 0;
  }

  /**
   * @param model Model
   * @param texture Texture - bound to texture unit 0 as the base texture
   * @param color1 vec4 <r,g,b,a>
   * @param color2 vec4 <r,g,b,a>
   * @param modelViewProjectionMatrix 4x4 matrix
   * @param modelMatrix 4x4 matrix
   * @param viewMatrix 4x4 matrix
   */
  public void draw(Model model, Texture texture, float[] color1, float[] color2, float[] modelViewProjectionMatrix, float[] modelMatrix, float[] viewMatrix) {
    // glUniform* calls act on the program in use, so it is bound before any upload.
    GLES20.glUseProgram(programId);

    // Compute the normal matrix from the inverted, transposed model-view matrix
    float[] normalMatrix = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    float[] modelViewMatrix = new float[16];
    // Column-major multiplyMM(view, model) yields V*M, which applies the model transform first,
    // the same product as viewMatrix * modelMatrix in the vertex shader.
    Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
    // The 3x3 normal matrix comes only from the upper-left of modelViewMatrix. Its inverse transpose
    // keeps normals perpendicular under non-uniform scale.
    MatrixUtilities.getMatrix3InverseTranspose(normalMatrix, modelViewMatrix);

    // Set view and model uniforms
    GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, modelViewProjectionMatrix, 0);
    // Model and view are sent separately because the vertex shader rebuilds camera-space position
    // itself. The MVP drives gl_Position, so reflections only line up with the geometry when it
    // equals projection*view*model.
    GLES20.glUniformMatrix4fv(mMatrixHandle, 1, false, modelMatrix, 0);
    GLES20.glUniformMatrix4fv(vMatrixHandle, 1, false, viewMatrix, 0);
    // No transpose: normalMatrix must hold 9 floats in column-major order.
    GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false, normalMatrix, 0);

    // Each color array needs at least 4 floats from offset 0.
    GLES20.glUniform4fv(color1Handle, 1, color1, 0);
    GLES20.glUniform4fv(color2Handle, 1, color2, 0);

    // Assign texture units 0-3 to the base, normal, environment and alpha samplers
    GLES20.glUniform1i(baseTextureSamplerHandle, 0);
    GLES20.glUniform1i(normalMapSamplerHandle, 1);
    GLES20.glUniform1i(envMapSamplerHandle, 2);
    GLES20.glUniform1i(alphaMapSamplerHandle, 3);

    // The base texture is bound once and shared by every mesh.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    texture.bind();

    // Attribute pointers and per-mesh textures are reset for each mesh, since meshes own separate
    // buffers and materials.
    for (com.solrerio.engine.Object obj : model.getObjects()) {
      for (Mesh mesh : obj.getMeshes()) {
        GLES20.glEnableVertexAttribArray(positionHandle);
        // These are client-side arrays, read only while no buffer object is bound to
        // GL_ARRAY_BUFFER. A stride of 12 bytes is three packed floats, and the shader's vec4
        // position gets w = 1.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

        GLES20.glEnableVertexAttribArray(normalHandle);
        GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getNormals());

        GLES20.glEnableVertexAttribArray(texCoordHandle);
        // A stride of 8 bytes is two packed floats per UV.
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

        // If a mesh has no normal map, unit 1 keeps whatever texture was bound there before, often
        // the previous mesh's.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        if (mesh.getMaterial().getNormalMap() != null) {
          mesh.getMaterial().getNormalMap().bind();
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        if (mesh.getMaterial().getEnvironmentMap() != null) {
          mesh.getMaterial().getEnvironmentMap().bind();
        }

        // Unit 3 is the unit given to the alphaMap sampler above, and it receives the material's
        // diffuse texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        if (mesh.getMaterial().getDiffuseTexture() != null) {
          mesh.getMaterial().getDiffuseTexture().bind();
        }

        // Non-indexed: every three consecutive vertices form one triangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
      }
    }

    // Restores unit 0 as active, so later binds in other code land where the base texture goes.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
  }

  /**
   * Steps run in order: compile both shaders, create, attach, link, check the status, then query
   * locations, which exist only after a successful link.
   */
  @Override
  public void initialize() {
    super.initialize();

    int vertexShaderHandle =
        loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
    int fragmentShaderHandle =
        loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

    // Initialize the shader and a handle to the shader program.
    programId = GLES20.glCreateProgram();
    if (programId == 0)
    {
      throw new IllegalStateException("glCreateProgram failed");
    }
    GLES20.glAttachShader(programId, vertexShaderHandle);
    GLES20.glAttachShader(programId, fragmentShaderHandle);
    GLES20.glLinkProgram(programId);

    int[] linkStatus = new int[1];
    GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
    // A failed link deletes the program and zeroes its id before throwing.
    if (linkStatus[0] == 0)
    {
      // Linking failed, cleanup and throw exception
      GLES20.glDeleteProgram(programId);
      programId = 0;
      throw new IllegalStateException("glLinkProgram failed");
    }

    GLES20.glUseProgram(programId);

    // Retrieve the handles from the shader program.
    mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "modelViewProjectionMatrix");
    normalMatrixHandle = GLES20.glGetUniformLocation(programId, "normalMatrix");
    mMatrixHandle = GLES20.glGetUniformLocation(programId, "modelMatrix");
    vMatrixHandle = GLES20.glGetUniformLocation(programId, "viewMatrix");
    normalMapSamplerHandle = GLES20.glGetUniformLocation(programId, "normalMap");
    envMapSamplerHandle = GLES20.glGetUniformLocation(programId, "envMap");
    alphaMapSamplerHandle = GLES20.glGetUniformLocation(programId, "alphaMap");
    baseTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "baseTexture");
    color1Handle = GLES20.glGetUniformLocation(programId, "color1");
    color2Handle = GLES20.glGetUniformLocation(programId, "color2");

    positionHandle = GLES20.glGetAttribLocation(programId, "vertPositionModelspace");
    // Enabling the arrays here only sets state, because draw enables them again for each mesh
    // along with its pointers.
    GLES20.glEnableVertexAttribArray(positionHandle);
    normalHandle = GLES20.glGetAttribLocation(programId, "vertNormalModelspace");
    GLES20.glEnableVertexAttribArray(normalHandle);
    texCoordHandle = GLES20.glGetAttribLocation(programId, "vertexUV");
    GLES20.glEnableVertexAttribArray(texCoordHandle);
  }
}
