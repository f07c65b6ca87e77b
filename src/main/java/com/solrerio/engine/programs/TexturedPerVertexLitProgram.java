/*
 * Draws every mesh of a model with its diffuse texture, brightened or darkened by lighting
 * computed once per vertex from one point light in eye space. The constructor runs initialize,
 * which links the two embedded shaders and caches the uniform and attribute locations in fields.
 * draw sets the matrices and the light position once, then for each mesh of each object points the
 * attributes at the mesh buffers, binds its texture and draws triangles. The vertex shader gives
 * each vertex a brightness of 0.2 ambient plus a diffuse term with a floor of 0.1, scaled by 1/(1
 * + 0.1·d²), and the fragment shader multiplies that brightness by the texel. destroy deletes the
 * program and zeroes the cached locations, so initialize must run again before the next draw.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

/**
 * A textured Program with per vertex lighting
 */
public class TexturedPerVertexLitProgram extends Program {

    private static final boolean CHECK_GL_ERRORS = false;

    /**
     * Locations cached by initialize. A lookup returns -1 when the linked program has no active
     * variable by that name, and GL ignores uniform uploads to location -1.
     */
    private int mvpMatrixHandle;
    private int mvMatrixHandle;
    private int lightPositionHandle;
    private int positionHandle;
    private int normalHandle;
    private int texCoordHandle;

    /**
     * Building the program issues GL calls, so the object must be constructed on a thread that has
     * a current GL ES 2.0 context.
     */
    public TexturedPerVertexLitProgram() {
        initialize();
    }

    /**
     * De-allocate the OpenGL program.
     */
    @Override
    public void destroy() {
        super.destroy();
        // programId is zeroed afterwards so the object no longer holds the id of a deleted GL
        // program.
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        mvMatrixHandle = 0;
        lightPositionHandle = 0;
        positionHandle = 0;
        normalHandle = 0;
        texCoordHandle = 0;
    }

    /**
     * Draw the given model using this program.
     */
    public void draw(Model model, float[] mvpMatrix, float[] mvMatrix, float[] lightPosition) {
        // Use the program and copy the data
        GLES20.glUseProgram(programId);
        // glUniform calls apply to the current program, so glUseProgram must come first. The
        // matrices and the light are set once and shared by every mesh drawn in this call.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(mvMatrixHandle, 1, false, mvMatrix, 0);
        // The shader measures the light against u_mvMatrix * position, so lightPosition must be
        // three floats in that same eye space. Example: a vertex facing the light at distance 2
        // gets diffuse = 1 × 1/(1 + 0.1 × 4) ≈ 0.71, so its brightness is 0.2 + 0.71 ≈ 0.91.
        GLES20.glUniform3fv(lightPositionHandle, 1, lightPosition, 0);
        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                // Set the Position values
                GLES20.glEnableVertexAttribArray(positionHandle);
                // A 12-byte stride is three 4-byte floats, so positions must be tightly packed
                // xyz. GL fills w with 1 for the shader's vec4 a_position.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                // Set the Normal values
                GLES20.glEnableVertexAttribArray(normalHandle);
                // Normals are also packed xyz. The shader transforms them with w = 0, so the
                // translation in u_mvMatrix does not move them.
                GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getNormals());

                // Set the texture coordinate values
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                // Texture coordinates are two floats per vertex at an 8-byte stride. The shader
                // reads them into a vec4 and uses only .st.
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                // Bind the texture to tell the GPU to use it.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    // When a material has no diffuse texture, nothing is bound here, and the
                    // sampler reads whichever texture is still bound from an earlier draw.
                    mesh.getMaterial().getDiffuseTexture().bind();
                }
                // Every three consecutive vertices form one triangle. Each of the three buffers
                // must hold at least getNumVertices() entries.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /**
     * Initialize the program.
     */
    @Override
    public void initialize() {
        super.initialize();

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        // Creates the OpenGL ES program, saves the program ID.
        programId = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure, so construction stops here rather than drawing
        // later with an invalid id.
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the program is deleted and programId is reset to 0 before throwing, so
        // the instance keeps no id of a discarded program.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        // get handles
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        mvMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvMatrix");
        lightPositionHandle = GLES20.glGetUniformLocation(programId, "u_lightPosition");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Enabled arrays are context state, not program state, and draw enables each array again
        // before every mesh.
        GLES20.glEnableVertexAttribArray(positionHandle);
        normalHandle = GLES20.glGetAttribLocation(programId, "a_normal");
        GLES20.glEnableVertexAttribArray(normalHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    /**
     * Shader code for a texture with per vertex lighting
     */
    private static final String VERTEX_SHADER_CODE =
            // This matrix member variable provides a hook to manipulate
            // the coordinates of the objects that use this vertex shader
            "uniform mat4 u_mvpMatrix;\n" +
                    "uniform mat4 u_mvMatrix;\n" +
                    "uniform vec3 u_lightPosition;\n" +
                    "attribute vec4 a_position;\n" +
                    "attribute vec3 a_normal;\n" +
                    " attribute vec4 a_texCoord;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "varying vec4 v_color;\n" +
                    "void main() {\n" +
                    // position of the model-view vertex
                    "    vec3 modelViewVertex = vec3(u_mvMatrix * a_position);\n" +
                    // model-view normal of the vertex
                    "    vec3 modelViewNormal = vec3(u_mvMatrix * vec4(a_normal, 0.0));\n" +
                    // distance from the vertex to the light source
                    "    float distance = length(u_lightPosition - modelViewVertex);\n" +
                    // direction of the light source
                    "    vec3 lightVector = normalize(u_lightPosition - modelViewVertex);\n" +
                    "    float diffuse = max(dot(modelViewNormal, lightVector), 0.1);\n" +
                    // attenuation
                    "    diffuse = diffuse * (1.0 / (1.0 + (0.1 * distance * distance)));\n" +
                    // ambient light level
                    "    float ambient = 0.2;\n" +
                    // color
                    "    vec4 a_color = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                    // final color
                    "    v_color = a_color * (ambient + diffuse);\n" +
                    "    v_color.a = 1.0;\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "    v_texCoord = a_texCoord.st;\n" +
                    "}\n";

    /**
     * Multiplies the lit brightness, interpolated across the triangle, by the texel colour. Alpha
     * was forced to 1 in the vertex shader, so the texel's alpha passes through unchanged.
     * u_texture is never set, so it keeps its post-link value of 0 and samples texture unit 0.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "varying vec4 v_color;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = v_color * texture2D(u_texture, v_texCoord);\n" +
                    "}\n";

}
