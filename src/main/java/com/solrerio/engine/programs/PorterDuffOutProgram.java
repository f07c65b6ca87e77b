/*
 * Draws a model's diffuse texture with its coverage removed wherever a destination texture is
 * opaque, a Porter-Duff "source out" composite done in the shader. draw binds the destination
 * texture once to unit 1. Then, for each mesh, it points the base sampler at unit 0 and binds that
 * mesh's diffuse texture there. The constructor compiles, links and caches locations through
 * initialize, and destroy resets them.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

public class PorterDuffOutProgram extends Program {
  private static final boolean CHECK_GL_ERRORS = false;

  private static final String VERTEX_SHADER_CODE =
      "uniform mat4 u_mvpMatrix;\n"
          + "attribute vec4 a_position;\n"
          + "attribute vec4 a_texCoord;\n"
          + "varying vec2 v_texCoord;\n"
          + "void main() {\n"
          + "    gl_Position = u_mvpMatrix * a_position;\n"
          + "    v_texCoord = a_texCoord.st;\n"
          + "}\n";
  /**
   * Both the color and the alpha of the base texel are multiplied by 1 minus the destination
   * alpha. A destination alpha of 0.25 keeps 75 percent of the base, and an alpha of 1 gives fully
   * transparent black.
   */
  private static final String FRAGMENT_SHADER_CODE =
      "precision mediump float;\n"
          + "uniform sampler2D u_baseTexture;\n"
          + "uniform sampler2D u_destinationTexture;\n"
          + "varying vec2 v_texCoord;\n"
          + "void main() {\n"
          + "vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n"
          + "vec4 maskTextureColor = texture2D(u_destinationTexture, v_texCoord);\n"
          + "float maskAlpha = 1.0 - maskTextureColor.a;\n"
          + "gl_FragColor = vec4(baseTextureColor.rgb * maskAlpha, baseTextureColor.a * maskAlpha);\n"
          + "}\n";

  private int positionHandle;
  private int texCoordHandle;
  private int baseTextureSamplerHandle, destinationTextureSamplerHandle;
  private int mvpMatrixHandle;

  public PorterDuffOutProgram() {
    initialize();
  }

  @Override
  public void destroy() {
    super.destroy();
    GLES20.glDeleteProgram(programId);
    programId = 0;
    mvpMatrixHandle = 0;
    positionHandle = 0;
    texCoordHandle = 0;
    baseTextureSamplerHandle = 0;
    destinationTextureSamplerHandle = 0;
  }

  /**
   * destTexture stays bound on unit 1 for every mesh, because the loop only binds on unit 0.
   * mvpMatrix is 16 floats in column-major order.
   */
  public void draw(Model model, Texture destTexture, float[] mvpMatrix) {
    GLES20.glUseProgram(programId);

    GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

    // Set once before the loop, since this sampler's unit does not change between meshes.
    GLES20.glUniform1i(destinationTextureSamplerHandle, 1);

    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

    destTexture.bind();

    for (com.solrerio.engine.Object o : model.getObjects()) {
      for (Mesh mesh : o.getMeshes()) {
        GLES20.glEnableVertexAttribArray(positionHandle);

        // Positions are packed x,y,z floats (12 bytes per vertex), and texture coordinates are
        // packed s,t pairs (8 bytes per vertex).
        GLES20.glVertexAttribPointer(
            positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());

        GLES20.glEnableVertexAttribArray(texCoordHandle);

        GLES20.glVertexAttribPointer(
            texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());

        // Without a diffuse texture, the base sampler keeps its earlier value (zero after
        // linking), and unit 0 keeps whatever was bound there.
        if (mesh.getMaterial().getDiffuseTexture() != null) {
          GLES20.glUniform1i(baseTextureSamplerHandle, 0);

          GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

          mesh.getMaterial().getDiffuseTexture().bind();
        }

        // Every three consecutive vertices form one triangle; no index buffer is used.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
      }
    }
  }

  @Override
  public void initialize() {
    super.initialize();

    int vertexShaderHandle = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);

    int fragmentShaderHandle = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

    programId = GLES20.glCreateProgram();

    if (programId != 0) {
      GLES20.glAttachShader(programId, vertexShaderHandle);

      GLES20.glAttachShader(programId, fragmentShaderHandle);

      GLES20.glLinkProgram(programId);
      int[] linkStatus = new int[1];
      GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);

      // Deletes the failed program and zeroes programId before throwing.
      if (linkStatus[0] == 0) {
        GLES20.glDeleteProgram(programId);
        programId = 0;
        throw new IllegalStateException("glLinkProgram failed");
      }
    } else {
      throw new IllegalStateException("glCreateProgram failed");
    }

    GLES20.glUseProgram(programId);

    mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");

    positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
    GLES20.glEnableVertexAttribArray(positionHandle);

    texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
    GLES20.glEnableVertexAttribArray(texCoordHandle);

    // Both sampler lookups follow the successful link, like the attribute lookups above, so their
    // order among those lookups does not matter.
    baseTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");

    destinationTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "u_destinationTexture");
  }
}
