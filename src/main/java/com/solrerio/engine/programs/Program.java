/*
 * Shared base for the shader programs: it holds the linked program id and provides static helpers
 * to compile shaders, link them, and read shader source from raw resources. Subclasses either
 * override the no-argument initialize and build their program with loadShader, or call one of the
 * initialize overloads, which store the linked id in programId. destroy deletes that program and
 * zeroes the id.
 */
package com.solrerio.engine.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class Program {
  private static final boolean CHECK_GL_ERRORS = false;

  protected int programId;

  /**
   * Returns the linked id. On link failure it deletes the program and throws
   * IllegalStateException, so no unlinked handle is returned.
   */
  private static int createProgram(int vertexShaderHandle, int fragmentShaderHandle) {
    int programHandle = GLES20.glCreateProgram();

    GLES20.glAttachShader(programHandle, vertexShaderHandle);

    GLES20.glAttachShader(programHandle, fragmentShaderHandle);

    GLES20.glLinkProgram(programHandle);
    int[] linkStatus = new int[1];
    GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);

    if (linkStatus[0] == 0) {
      GLES20.glDeleteProgram(programHandle);
      throw new IllegalStateException("glLinkProgram failed");
    }

    return programHandle;
  }

  /**
   * Only a failed glCreateShader throws here; a shader that did not compile shows up later as a
   * link failure.
   */
  protected static int loadShader(int shaderType, String shaderCode) {
    int shaderHandle = GLES20.glCreateShader(shaderType);

    if (shaderHandle == 0) {
      throw new IllegalStateException("glCreateShader failed");
    }

    GLES20.glShaderSource(shaderHandle, shaderCode);

    GLES20.glCompileShader(shaderHandle);

    return shaderHandle;
  }

  /**
   * Reads the raw resource line by line and re-adds each newline, since readLine strips it. On
   * IOException it prints the stack trace and returns the text read so far.
   */
  private static String loadText(Context context, int rID) {
    InputStream ins = context.getResources().openRawResource(rID);
    BufferedReader r = new BufferedReader(new InputStreamReader(ins));
    String s = "";
    try {
      String line = null;
      while ((line = r.readLine()) != null) {
        s += line;
        s += "\n";
      }
      ins.close();
      r.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return s;
  }

  /**
   * Loads the vertex and fragment sources from the two raw resource ids, then compiles and links
   * them.
   */
  private static int programFromSrc(Context context, int vRID, int fRID) {
    return programFromSrc(loadText(context, vRID), loadText(context, fRID));
  }

  private static int programFromSrc(String vert, String frag) {
    int vertexShaderHandle = loadShader(GLES20.GL_VERTEX_SHADER, vert);
    int fragmentShaderHandle = loadShader(GLES20.GL_FRAGMENT_SHADER, frag);
    return createProgram(vertexShaderHandle, fragmentShaderHandle);
  }

  /**
   * Throws with the name of the failed call when GL reports an error.
   */
  protected static void checkGlError(String op) {
    int error = GLES20.glGetError();
    if (error != GLES20.GL_NO_ERROR) {
      throw new IllegalStateException(op + ": glError " + error);
    }
  }

  /**
   * Draws every mesh as triangles with packed positions (3 floats) and texture coordinates (2
   * floats), its diffuse texture bound on unit 0; other units are left as the caller bound them.
   */
  protected static void drawMeshes(Model model, int positionHandle, int texCoordHandle) {
    for (com.solrerio.engine.Object object : model.getObjects()) {
      for (Mesh mesh : object.getMeshes()) {
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Strides 12 and 8 are 3 and 2 floats of 4 bytes each, so both arrays are tightly packed.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if (mesh.getMaterial().getDiffuseTexture() != null) {
          mesh.getMaterial().getDiffuseTexture().bind();
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
      }
    }
  }

  /**
   * After this, programId stays 0 until an initialize method runs again.
   */
  public void destroy() {
    GLES20.glDeleteProgram(programId);
    programId = 0;
  }

  /**
   * Empty here; subclasses override it to compile and link their built-in shader sources.
   */
  public void initialize() {}

  /**
   * vRID and fRID are raw resource ids for the vertex and fragment sources. Throws
   * IllegalStateException if linking fails.
   */
  public void initialize(Context context, int vRID, int fRID) {
    programId = programFromSrc(context, vRID, fRID);
  }

  public void initialize(String vert, String frag) {
    programId = programFromSrc(vert, frag);
  }
}
