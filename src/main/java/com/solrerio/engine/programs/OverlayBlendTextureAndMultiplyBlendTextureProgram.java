/*
 * Draws a model using its diffuse texture as the base, blends an overlay texture over it, then
 * composites a multiply texture on top, all in one GLSL ES 2.0 pass. The constructor runs
 * initialize, which compiles and links both shaders and caches the uniform and attribute locations
 * that draw reads. destroy resets those locations, so initialize must run again before another
 * draw. Each draw binds the base, multiply and overlay textures to units 0, 1 and 2, matching the
 * sampler uniforms it sets.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

public class OverlayBlendTextureAndMultiplyBlendTextureProgram extends Program {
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
   * Overlay works per channel: a base below 0.5 gives 2*base*blend, otherwise
   * 1-2*(1-base)*(1-blend). For example, base 0.25 with blend 0.8 gives 0.4, and base 0.75 with
   * blend 0.8 gives 0.9. That result is mixed back with the base by the overlay texel's alpha
   * times u_colorOverlayAlpha. The multiply texel is scaled in all four channels by
   * u_multiplyAlpha, then combined as m*o + m*(1-o.a) + o*(1-m.a). With u_multiplyAlpha 0, m is
   * all zero and the output is the overlay result unchanged.
   */
  private static final String FRAGMENT_SHADER_CODE =
      "precision mediump float;\n"
          + "uniform sampler2D u_baseTexture;\n"
          + "uniform sampler2D u_multiplyBlendTexture;\n"
          + "uniform sampler2D u_colorOverlayBlendTexture;\n"
          + "uniform float u_multiplyAlpha;\n"
          + "uniform float u_colorOverlayAlpha;\n"
          + "varying vec2 v_texCoord;\n"

          /* overlay blend equation */
          + "float blendOverlay(float base, float blend) {\n"
          + "    return base < 0.5 ? (2.0 * base * blend) : (1.0 - 2.0 * (1.0 - base) * (1.0 - blend));\n"
          + "}\n"
          + "vec3 blendOverlay(vec3 base, vec3 blend) {\n"
          + "    return vec3(blendOverlay(base.r, blend.r), blendOverlay(base.g, blend.g), blendOverlay(base.b, blend.b));\n"
          + "}\n"
          + "vec3 blendOverlay(vec3 base, vec3 blend, float opacity) {\n"
          + "    return (blendOverlay(base, blend) * opacity + base * (1.0 - opacity));\n"
          + "}\n"

          + "void main() {\n"
          + "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n"
          + "    vec4 multiplyTextureColor = texture2D(u_multiplyBlendTexture, v_texCoord);\n"
          + "    vec4 colorOverlayTextureColor = texture2D(u_colorOverlayBlendTexture, v_texCoord);\n"

          + "    multiplyTextureColor = multiplyTextureColor * u_multiplyAlpha;\n"
          + "    colorOverlayTextureColor.a = colorOverlayTextureColor.a * u_colorOverlayAlpha;\n"

          + "    vec4 output1 = vec4(blendOverlay(baseTextureColor.rgb, colorOverlayTextureColor.rgb, colorOverlayTextureColor.a), baseTextureColor.a);\n"

          + "    gl_FragColor = multiplyTextureColor * output1 + multiplyTextureColor * (1.0 - output1.a) + output1 * (1.0 - multiplyTextureColor.a);\n"
          + "}\n";

  /**
   * Locations looked up by initialize and read by draw; destroy resets them to 0.
   */
  private int baseTextureHandle;
  private int multiplyTextureHandle;
  private int overlayTextureHandle;
  private int multiplyAlphaHandle;
  private int overlayAlphaHandle;
  private int positionHandle;
  private int texCoordHandle;
  private int mvpMatrixHandle;

  public OverlayBlendTextureAndMultiplyBlendTextureProgram() {
    initialize();
  }

  @Override
  public void destroy() {
    super.destroy();
    GLES20.glDeleteProgram(programId);
    programId = 0;
    mvpMatrixHandle = 0;
    multiplyAlphaHandle = 0;
    overlayAlphaHandle = 0;
    positionHandle = 0;
    texCoordHandle = 0;
    baseTextureHandle = 0;
    multiplyTextureHandle = 0;
    overlayTextureHandle = 0;
  }

  /**
   * Draws with both blend strengths at full, 1.0.
   */
  public void draw(
      Model model, Texture overlayTexture, Texture multiplyTexture, float[] mvpMatrix) {
    draw(model, overlayTexture, multiplyTexture, mvpMatrix, 1.0f, 1.0f);
  }

  /**
   * overlayAlpha scales only the overlay texel's alpha, so 0 leaves the base color as is.
   * multiplyAlpha scales the whole multiply texel, so 0 removes the multiply layer. mvpMatrix
   * holds 16 floats in column-major order, since transpose is false.
   */
  public void draw(
      Model model,
      Texture overlayTexture,
      Texture multiplyTexture,
      float[] mvpMatrix,
      float overlayAlpha,
      float multiplyAlpha) {
    GLES20.glUseProgram(programId);

    GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

    GLES20.glUniform1f(multiplyAlphaHandle, multiplyAlpha);

    GLES20.glUniform1f(overlayAlphaHandle, overlayAlpha);

    // These sampler units must match the glActiveTexture units selected before each bind in the
    // loop below.
    GLES20.glUniform1i(baseTextureHandle, 0);

    GLES20.glUniform1i(multiplyTextureHandle, 1);

    GLES20.glUniform1i(overlayTextureHandle, 2);

    for (com.solrerio.engine.Object o : model.getObjects()) {
      for (Mesh mesh : o.getMeshes()) {
        GLES20.glEnableVertexAttribArray(positionHandle);

        // A stride of 3*4 is 12 bytes: positions are packed x,y,z floats. Texture coordinates
        // below are packed s,t pairs of 8 bytes.
        GLES20.glVertexAttribPointer(
            positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());

        GLES20.glEnableVertexAttribArray(texCoordHandle);

        GLES20.glVertexAttribPointer(
            texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());

        // The overlay and multiply textures are rebound for every mesh. Unit 0 is made active
        // last, so the diffuse bind lands on the base sampler.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        overlayTexture.bind();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        multiplyTexture.bind();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // A mesh without a diffuse texture samples whatever unit 0 still holds, such as the
        // previous mesh's texture.
        if (mesh.getMaterial().getDiffuseTexture() != null) {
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

      // On link failure the program is deleted and programId zeroed before throwing, so no
      // half-built program is kept.
      if (linkStatus[0] == 0) {
        GLES20.glDeleteProgram(programId);
        programId = 0;
        throw new IllegalStateException("glLinkProgram failed");
      }
    } else {
      throw new IllegalStateException("glCreateProgram failed");
    }

    GLES20.glUseProgram(programId);

    // Locations are only meaningful after a successful link. A name the linker dropped yields -1,
    // which GL ignores in later glUniform calls.
    mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");

    baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");

    multiplyTextureHandle = GLES20.glGetUniformLocation(programId, "u_multiplyBlendTexture");

    overlayTextureHandle = GLES20.glGetUniformLocation(programId, "u_colorOverlayBlendTexture");

    multiplyAlphaHandle = GLES20.glGetUniformLocation(programId, "u_multiplyAlpha");

    overlayAlphaHandle = GLES20.glGetUniformLocation(programId, "u_colorOverlayAlpha");

    positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
    GLES20.glEnableVertexAttribArray(positionHandle);

    texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
    GLES20.glEnableVertexAttribArray(texCoordHandle);
  }
}
