/*
 * Draws a model as a radial progress indicator. Fragments whose angle around a chosen center falls
 * within the progress fraction get a fill color, and the rest get an empty color; both are scaled
 * by the alpha of the mesh's texture. The constructor compiles, links and caches uniform and
 * attribute locations through initialize, so it needs a current GL context on the calling thread.
 * The shorter draw overloads supply defaults and forward to the full one, which sets the uniforms
 * once and then issues one non-indexed triangle draw per mesh. destroy deletes the GL program and
 * zeroes the id and most handles.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class RadialProgressBarColorProgram extends Program {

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
     * Turns each fragment's offset from (u_centerX, u_centerY) in texture space into a fraction of
     * a full turn: atan(-y, x) plus u_start converted to radians, wrapped into [0, 2*PI) and
     * divided by 2*PI. Fragments above u_progress are marked show and take u_emptyColor, and the
     * rest take u_fillColor; u_fill == 0 swaps the two regions. Example with the default center
     * and start 0 (u_start 90): a fragment at x > 0, y = 0 gives atan 0, plus PI/2, fraction 0.25,
     * so it takes the fill color once progress is at least 0.25.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
                    "const float PI = 3.1415926535897932384626433832795;\n" +
                    "uniform sampler2D u_progressBarTexture;\n" +
                    "uniform float u_progressVal;\n" +
                    "uniform float u_start;\n" +
                    "uniform float u_progress;\n" +
                    "uniform vec4 u_fillColor;\n" +
                    "uniform vec4 u_emptyColor;\n" +
                    "uniform int u_fill;\n" +
                    "uniform float u_centerX;\n" +
                    "uniform float u_centerY;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 progressBarColor = texture2D(u_progressBarTexture, v_texCoord);\n" +
                    "    float x = v_texCoord.x - u_centerX;\n" +
                    "    float y = v_texCoord.y - u_centerY;\n" +
                    "    bool show = mod(atan(-y, x) + u_start * PI / 180.0, 2.0 * PI) / 2.0 / PI > u_progress;\n" +
                    "    if(u_fill == 0) show = !show;\n" +
                    "    vec4 fillColor = u_fillColor * u_fillColor.a * progressBarColor.a;\n" +
                    "    vec4 emptyColor = u_emptyColor * u_emptyColor.a * progressBarColor.a;\n" +
                    "    gl_FragColor = mix(fillColor, emptyColor, float(show));\n" +
                    "}\n";

    // Vertex shader handles.
    private int mvpMatrixHandle;
    /**
     * Attribute locations; draw feeds three floats per vertex to a_position and two to a_texCoord.
     */
    private int positionHandle;
    private int texCoordHandle;

    // Fragment shader uniforms.
    private int progressBarTextureHandle;
    /**
     * Uniform locations from initialize; a name the linker does not keep yields -1, and GL ignores
     * uploads to location -1.
     */
    private int startHandle;
    private int progressHandle;
    private int fillColorHandle;
    private int emptyColorHandle;
    private int fillHandle;
    private int centerXHandle;
    private int centerYHandle;

    /**
     * Compiles and links right away, so construction throws IllegalStateException if program
     * creation or linking fails.
     */
    public RadialProgressBarColorProgram() {
        initialize();
    }

    /**
     * Destroys this program and releases its resources.
     */
    @Override
    public void destroy() {
        // Base-class cleanup runs before this class deletes its own GL program.
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        progressBarTextureHandle = 0;
        startHandle = 0;
        progressHandle = 0;
        fillColorHandle = 0;
        emptyColorHandle = 0;
        fillHandle = 0;
    }

    /**
     * Defaults fill to true.
     */
    public void draw(Model model, float[] mvpMatrix, float start, float progress, float[] fillColor, float[] emptyColor) {
        draw(model, mvpMatrix, start, progress, fillColor, emptyColor, true);
    }

    /**
     * Centers the sweep at (0.5, 0.5), the middle of texture space, which the shader subtracts
     * from each UV.
     */
    public void draw(Model model, float[] mvpMatrix, float start, float progress, float[] fillColor, float[] emptyColor, boolean fill) {
        draw(model, mvpMatrix, start, progress, fillColor, emptyColor, fill, 0.5f, 0.5f);
    }

    /**
     * Draws the content using the vertex data and other state information
     * specified with this effect.
     */
    public void draw(Model model, float[] mvpMatrix, float start, float progress, float[] fillColor, float[] emptyColor, boolean fill, float centerX, float centerY) {
        // glUniform calls write to the program in use, so it is bound first; the uniforms are set
        // once because they are the same for every mesh drawn below.
        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // Points the sampler at texture unit 0, matching the glActiveTexture(GL_TEXTURE0) bind in
        // the loop.
        GLES20.glUniform1i(progressBarTextureHandle, 0);

        // Offset by 90 degrees; without it the bar starts at middle right.
        GLES20.glUniform1f(startHandle, 90 + start);

        // Compared with a fraction of a turn, so 0 leaves nearly every fragment in the empty color
        // and 1 puts all of them in the fill color, before fill inverts anything.
        GLES20.glUniform1f(progressHandle, progress);
        // Both colors are four RGBA floats read from offset 0; the shader multiplies each by its
        // own alpha and by the texel alpha, so (1, 0, 0, 0.5) over an opaque texel draws as (0.5,
        // 0, 0, 0.25).
        GLES20.glUniform4fv(fillColorHandle, 1, fillColor, 0);
        GLES20.glUniform4fv(emptyColorHandle, 1, emptyColor, 0);
        // Sent as an int because the shader declares u_fill as int; 0 inverts which region is
        // filled.
        GLES20.glUniform1i(fillHandle, fill ? 1 : 0);
        GLES20.glUniform1f(centerXHandle, centerX);
        GLES20.glUniform1f(centerYHandle, centerY);

        // Every mesh of every object is drawn with the same uniforms.
        for (com.solrerio.engine.Object o : model.getObjects()) {
            for (Mesh mesh : o.getMeshes()) {
                // Load the geometry.
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Positions are tightly packed three floats (stride 12 bytes) and texture
                // coordinates two floats (stride 8 bytes), taken straight from the mesh buffers.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());

                // Load the texture coordinates (aka UVs)
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());

                // Bind the base texture.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // Without a diffuse texture nothing is bound here, so whatever texture unit 0
                // already holds supplies the alpha the shader multiplies in.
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
        // Base-class setup runs before any shader work.
        super.initialize();

        int vertShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        // glCreateProgram returns 0 on failure, which becomes an exception before anything is
        // attached.
        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertShader);
        GLES20.glAttachShader(programId, fragShader);
        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and programId reset to 0 before throwing.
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
        fillColorHandle = GLES20.glGetUniformLocation(programId, "u_fillColor");
        emptyColorHandle = GLES20.glGetUniformLocation(programId, "u_emptyColor");
        fillHandle = GLES20.glGetUniformLocation(programId, "u_fill");
        centerXHandle = GLES20.glGetUniformLocation(programId, "u_centerX");
        centerYHandle = GLES20.glGetUniformLocation(programId, "u_centerY");

        // Attributes
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        // Both attribute arrays are enabled once here; draw enables them again before each mesh.
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
