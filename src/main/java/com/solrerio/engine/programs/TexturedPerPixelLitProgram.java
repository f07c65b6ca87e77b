/*
 * Renders textured models lit by one directional light, with the lighting dot product done per
 * pixel. The constructor calls initialize, which compiles and links the shaders and caches
 * locations. Draw uploads the two matrices and the light direction, then draws each mesh's
 * triangles with its diffuse texture. Destroy deletes the program and clears the locations.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

/** A program that renders textured objects lit by one directional light. */
public class TexturedPerPixelLitProgram extends Program {

    private static final boolean CHECK_GL_ERRORS = false;
    /**
     * Locations are filled by initialize; -1 marks a name that is not an active shader variable.
     */
    private int mvpMatrixHandle;                                               // The handle of the model-view-projection matrix
    private int mvMatrixHandle;                                                // The handle of the model-view matrix
    private int lightDirectionHandle;                                          // The handle of the light direction
    private int positionHandle;                                                // The handle of the position
    private int normalHandle;                                                  // The handle of the normal
    private int texCoordHandle;                                                // The handle of the texture coordinate

    private static final String VERTEX_SHADER_CODE
            = "uniform mat4 u_mvpMatrix;\n"
            + "uniform mat4 u_mvMatrix;\n"
            + "attribute vec4 a_position;\n"
            + "attribute vec3 a_normal;\n"
            + " attribute vec4 a_texCoord;\n"
            + "varying vec3 v_position;\n"
            + "varying vec2 v_texCoord;\n"
            + "varying vec4 v_color;\n"
            + "varying vec3 v_normal;\n"
            + "void main() {\n"
            + "    v_color = vec4(1.0, 1.0, 1.0, 1.0);\n"
            + "    v_position = vec3(u_mvMatrix * a_position);\n"
            + "    v_normal = normalize(vec3(u_mvMatrix * vec4(a_normal, 0.0)));\n"
            + "    v_texCoord = a_texCoord.st;\n"
            + "    gl_Position = u_mvpMatrix * a_position;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER_CODE
            = "precision mediump float;\n"
            + "uniform vec3 u_lightDirection;\n"
            + "uniform sampler2D u_texture;\n"
            + "varying vec3 v_position;\n"
            + "varying vec2 v_texCoord;\n"
            + "varying vec4 v_color;\n"
            + "varying vec3 v_normal;\n"
            + "void main() {\n"
            + "    vec3 normalizedLightDir = normalize(u_lightDirection);\n"
            + "    float intensity = max(dot(normalizedLightDir, v_normal), 0.0);\n"
            + "    vec4 color = v_color * intensity * texture2D(u_texture, v_texCoord);\n"
            + "    color.a  = v_color.a;\n"
            + "    gl_FragColor = color;\n"
            + "}\n";

    /**
     * Constructs a new program for drawing textured objects, that are lit
     * by one directional light, with a shader that does per pixel lighting.
     */
    public TexturedPerPixelLitProgram() {
        // Initialize compiles and links right away, so a current GL context is needed at
        // construction.
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the id and all locations lets initialize rebuild the program later.
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        mvMatrixHandle = 0;
        lightDirectionHandle = 0;
        positionHandle = 0;
        normalHandle = 0;
        texCoordHandle = 0;
    }

    /**
     * Draws a model using this program.
     *
     * @param model The model to be drawn.
     * @param mvpMatrix The model-view-projection matrix.
     * @param mvMatrix The model-view matrix.
     * @param lightDirection The light direction.
     */
    public void draw(Model model, float[] mvpMatrix, float[] mvMatrix, float[] lightDirection) {
        // Binding must precede the uniform uploads, which target the current program.
        GLES20.glUseProgram(programId);

        // Set the matrices
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // The shader turns normals by this same model-view matrix, using w = 0 so translation is
        // dropped; no separate normal matrix is built.
        GLES20.glUniformMatrix4fv(mvMatrixHandle, 1, false, mvMatrix, 0);

        // Set the lighting direction
        GLES20.glUniform3fv(lightDirectionHandle, 1, lightDirection, 0);

        // Draw the model
        for (com.solrerio.engine.Object object : model.getObjects()) {
            // Each mesh follows the same steps as in the normal-map program: reset the three
            // attribute pointers, bind the diffuse texture if present, and draw getNumVertices
            // vertices as triangles.
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(normalHandle);
                GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getNormals());
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());

                // Without a diffuse texture the mesh draws with whatever texture is still bound
                // from an earlier draw.
                if (mesh.getMaterial().getDiffuseTexture() != null)
                    mesh.getMaterial().getDiffuseTexture().bind();

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        // The vertex shader passes on the texture coordinate and a constant white color.
        // a_texCoord is declared vec4 but fed two components, and GL fills the missing ones with 0
        // and 1, so only .st carries data.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        // The fragment shader uses max(dot(normalized light direction, v_normal), 0) as intensity.
        // The direction is not transformed, so it must be in the normals' camera space and point
        // toward the light. For example, light (0, 0, 2) on normal (0, 0, 1) gives intensity 1 and
        // the full texel, while a perpendicular normal gives black. Alpha is forced to 1, and
        // u_texture keeps its initial value 0, so it reads texture unit 0.
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        // Creation and link failures throw IllegalStateException; a failed link first deletes the
        // program and resets the id to 0.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        // The names must match the shader strings exactly; an unmatched name gives -1, and uploads
        // to it are ignored.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        mvMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvMatrix");
        lightDirectionHandle = GLES20.glGetUniformLocation(programId, "u_lightDirection");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        normalHandle = GLES20.glGetAttribLocation(programId, "a_normal");
        GLES20.glEnableVertexAttribArray(normalHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
