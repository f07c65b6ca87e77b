/*
 * Draws a model in one flat color lit by a single directional light, with diffuse intensity
 * computed per fragment. draw derives a 3x3 normal matrix from the world matrix and uploads it
 * along with the MVP matrix, light direction and color. It then streams each mesh's positions and
 * normals as non-indexed triangles. The constructor runs initialize to compile, link and cache
 * locations; destroy resets them, so initialize must run again before drawing.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class PerPixelLitProgram extends Program {
  private static final boolean CHECK_GL_ERRORS = false;

  private static final String VERTEX_SHADER_CODE =
      "uniform mat4 u_mvpMatrix;\n"
          + "uniform mat3 u_normalMatrix;\n"
          + "attribute vec4 a_position;\n"
          + "attribute vec3 a_normal;\n"
          + " varying vec3 v_normal;\n"
          + "void main() {\n"
          + "    v_normal = normalize(u_normalMatrix * a_normal);\n"
          + "    gl_Position = u_mvpMatrix * a_position;\n"
          + "}\n";
  /**
   * Intensity is max(dot(L, n), 0), with L normalized here. A light along the normal gives 1, one
   * 60 degrees off gives 0.5, and one from behind gives 0. Only the RGB channels are scaled,
   * because alpha is restored from u_color, so shading never changes transparency.
   */
  private static final String FRAGMENT_SHADER_CODE =
      "precision mediump float;\n"
          + "uniform vec3 u_lightDirection;\n"
          + "uniform vec4 u_color;\n"
          + "varying vec3 v_normal;\n"
          + "void main() {\n"
          + "    vec3 normalizedLightDir = normalize(u_lightDirection);\n"
          + "    float intensity = max(dot(normalizedLightDir, v_normal), 0.0);\n"
          + "    vec4 color = u_color * intensity;\n"
          + "    color.a  = u_color.a;\n"
          + "    gl_FragColor = color;\n"
          + "}\n";

  /**
   * Scratch 3x3 matrix, refilled from the world matrix on each draw and uploaded as
   * u_normalMatrix.
   */
  private float[] normalMatrix = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

  private int normalMatrixHandle;
  private int lightDirectionHandle;
  private int colorHandle;
  private int positionHandle, normalHandle;
  private int mvpMatrixHandle;

  public PerPixelLitProgram() {
    initialize();
  }

  @Override
  public void destroy() {
    super.destroy();
    GLES20.glDeleteProgram(programId);
    programId = 0;
    mvpMatrixHandle = 0;
    normalMatrixHandle = 0;
    lightDirectionHandle = 0;
    colorHandle = 0;
    positionHandle = 0;
    normalHandle = 0;
  }

  /**
   * lightDirection needs 3 floats and must be nonzero, because the shader normalizes it. color
   * needs 4 RGBA floats, and mvpMatrix is 16 floats in column-major order.
   */
  public void draw(
      Model model,
      float[] mvpMatrix,
      float[] worldMatrix,
      float[] lightDirection,
      float[] color) {
    GLES20.glUseProgram(programId);

    // Filled from worldMatrix before upload; the vertex shader transforms each normal by it and
    // then renormalizes.
    MatrixUtilities.getMatrix3InverseTranspose(normalMatrix, worldMatrix);

    GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

    GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false, normalMatrix, 0);

    GLES20.glUniform3fv(lightDirectionHandle, 1, lightDirection, 0);

    GLES20.glUniform4fv(colorHandle, 1, color, 0);

    for (com.solrerio.engine.Object o : model.getObjects()) {
      for (Mesh mesh : o.getMeshes()) {
        GLES20.glEnableVertexAttribArray(positionHandle);

        GLES20.glVertexAttribPointer(
            positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());

        GLES20.glEnableVertexAttribArray(normalHandle);

        // Normals are packed x,y,z floats, 12 bytes per vertex, the same as positions.
        GLES20.glVertexAttribPointer(
            normalHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getNormals());

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
      }
    }

    // Only the normal array is disabled afterwards; the position array stays enabled.
    GLES20.glDisableVertexAttribArray(normalHandle);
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

    normalMatrixHandle = GLES20.glGetUniformLocation(programId, "u_normalMatrix");

    lightDirectionHandle = GLES20.glGetUniformLocation(programId, "u_lightDirection");

    colorHandle = GLES20.glGetUniformLocation(programId, "u_color");

    positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
    GLES20.glEnableVertexAttribArray(positionHandle);

    normalHandle = GLES20.glGetAttribLocation(programId, "a_normal");
    GLES20.glEnableVertexAttribArray(normalHandle);
  }
}
