/*
 * Draws a model as a radial progress indicator that reveals the mesh's own texture. Fragments
 * whose angle around a chosen center lies within the progress fraction keep the texel color, and
 * the rest become fully transparent black. The constructor compiles and links through initialize
 * and caches uniform and attribute locations, so a current GL context is needed. The shorter draw
 * overloads default fill to true and the center to (0.5, 0.5). The full draw sets the uniforms
 * once before one triangle draw per mesh, and destroy deletes the program and zeroes the id and
 * most handles.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class RadialProgressBarProgram extends Program {

    private static final boolean CHECK_GL_ERRORS = false;

    /**
     * This shader transforms the vertices and passes the texture coordinates through.
     */
    private static final String VERTEX_SHADER_CODE =
            // Transformation matrix for vertex.
            "uniform mat4 u_mvpMatrix;   // A constant representing the combined model/view/projection matrix.\n" +
                    "attribute vec4 a_position;\n" +
                    "attribute vec4 a_texCoord;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    // Multiply the vertex by the matrix to get the final point in normalized screen coordinates.\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "    // Pass the texture coordinates through to the fragment shader.\n" +
                    "    v_texCoord = a_texCoord.st;\n" +
                    "}\n";

    /**
     * Computes a fraction of a full turn: atan(-y, x) plus u_start in radians, wrapped to [0,
     * 2*PI) and divided by 2*PI, then compared with u_progress. A fragment with x exactly 0.0 is
     * also marked show, and show fragments mix fully to vec4(0, 0, 0, 0) while the others keep the
     * texel. Example with the default center, start 0 and progress 0.5: at x = 0.1, y = 0 the
     * fraction is 0.25, not above 0.5, so the texel stays visible.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
                    "const float PI = 3.1415926535897932384626433832795;\n" +
                    "uniform sampler2D u_progressBarTexture;\n" +
                    "uniform float u_progressVal;\n" +
                    "uniform float u_start;\n" +
                    "uniform float u_progress;\n" +
                    "uniform int u_fill;\n" +
                    "uniform float u_centerX;\n" +
                    "uniform float u_centerY;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 progressBarColor = texture2D(u_progressBarTexture, v_texCoord);\n" +
                    "    float x = v_texCoord.x - u_centerX;\n" +
                    "    float y = v_texCoord.y - u_centerY;\n" +
                    "    bool show = (x == 0.0 || mod(atan(-y, x) + u_start * PI / 180.0, 2.0 * PI) / 2.0 / PI > u_progress);\n" +
                    "    if(u_fill == 0) show = !show;\n" +
                    "    gl_FragColor = mix(progressBarColor, vec4(0, 0, 0, 0), float(show));\n" +
                    "}\n";

    // Vertex shader handles.
    private int mvpMatrixHandle;
    /**
     * Attribute locations; draw supplies three position floats and two UV floats per vertex.
     */
    private int positionHandle;
    private int texCoordHandle;

    // Fragment shader uniforms.
    private int progressBarTextureHandle;
    private int startHandle;
    private int progressHandle;
    private int fillHandle;
    private int centerXHandle;
    private int centerYHandle;

    /**
     * initialize issues GL calls at once, so construction needs a current GL context and throws if
     * creation or linking fails.
     */
    public RadialProgressBarProgram() {
        initialize();
    }

    /**
     * Destroys this program and releases its resources.
     */
    @Override
    public void destroy() {
        // Base-class cleanup precedes deleting this program.
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        progressBarTextureHandle = 0;
        startHandle = 0;
        progressHandle = 0;
        fillHandle = 0;
    }

    /**
     * Defaults fill to true, which makes the part beyond progress transparent.
     */
    public void draw(Model model, float[] mvpMatrix, float start, float progress) {
        draw(model, mvpMatrix, start, progress, true);
    }

    /**
     * Centers the sweep at (0.5, 0.5) in texture space.
     */
    public void draw(Model model, float[] mvpMatrix, float start, float progress, boolean fill) {
        draw(model, mvpMatrix, start, progress, fill, 0.5f, 0.5f);
    }

    /**
     * Draws the content using the vertex data and other state information
     * specified with this effect.
     */
    public void draw(Model model, float[] mvpMatrix, float start, float progress, boolean fill, float centerX, float centerY) {
        // Binds the program first so the glUniform calls that follow target it.
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // The sampler reads texture unit 0, where the loop binds each mesh's diffuse texture.
        GLES20.glUniform1i(progressBarTextureHandle, 0);

        // Offset by 90 degrees; without it the bar starts at middle right.
        GLES20.glUniform1f(startHandle, 90 + start);

        // With fill true, progress 0 hides nearly everything, and 1 shows the whole texture except
        // the column where x is exactly 0.0.
        GLES20.glUniform1f(progressHandle, progress);
        // fill false swaps the visible and transparent regions, so the part beyond progress and
        // the x = 0.0 column stay visible.
        GLES20.glUniform1i(fillHandle, fill ? 1 : 0);
        GLES20.glUniform1f(centerXHandle, centerX);
        GLES20.glUniform1f(centerYHandle, centerY);

        for (com.solrerio.engine.Object o : model.getObjects()) {
            for (Mesh mesh : o.getMeshes()) {
                // Load the geometry.
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Strides of 12 and 8 bytes mean the mesh buffers must hold tightly packed floats.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());

                // Load the texture coordinates (aka UVs)
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());

                // Bind the base texture.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // A mesh with no diffuse texture is drawn with whatever texture unit 0 still holds
                // from earlier binds.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Draw the quad with the base texture.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    /**
     * Compiles and links the shader program and looks up its handles.
     */
    @Override
    public void initialize() {
        super.initialize();

        int vertShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        // A zero id means creation failed; nothing has been attached yet.
        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertShader);
        GLES20.glAttachShader(programId, fragShader);
        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // The failed program is deleted and programId cleared before the exception leaves
        // initialize.
        if (linkStatus[0] == GLES20.GL_FALSE) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        // Get the variables passed to shader programs.
        GLES20.glUseProgram(programId);

        // Uniforms
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        progressBarTextureHandle = GLES20.glGetUniformLocation(programId, "u_progressBarTexture");
        startHandle = GLES20.glGetUniformLocation(programId, "u_start");
        progressHandle = GLES20.glGetUniformLocation(programId, "u_progress");
        fillHandle = GLES20.glGetUniformLocation(programId, "u_fill");
        centerXHandle = GLES20.glGetUniformLocation(programId, "u_centerX");
        centerYHandle = GLES20.glGetUniformLocation(programId, "u_centerY");

        // Attributes
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // The arrays are enabled here and again for each mesh in draw.
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
