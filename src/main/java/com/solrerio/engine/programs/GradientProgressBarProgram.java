/*
 * Draws a circular progress arc over each mesh of a model. For each fragment it uses the distance
 * and angle about the texture center to decide whether the fragment lies in a ring band and within
 * the filled share of an angular span. Edges are antialiased, and rounded caps and an outline mode
 * are optional. The draw overloads fill in defaults and all lead to the full overload, which binds
 * the program, uploads every uniform and issues one glDrawArrays per mesh. The constructor links
 * the program and caches the locations those steps rely on, and destroy deletes the program.
 */
package com.solrerio.engine.programs;

import static android.opengl.GLES20.*;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

/**
 *
 * Class for rendering a progress bar with a gradient color.
 * Blends between color and highlightColor by the red channel of the progress bar texture.
 *
 */
public class GradientProgressBarProgram extends Program {

    // This is the vertex shader.
    private static final String VERTEX_SHADER_CODE =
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

    // Init highPrecision for frag shader
    // This is the fragment shader.
    private static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
            "const float PI = 3.1415926535897932384626433832795;\n" +
            "uniform sampler2D u_progressBarTexture;\n" +
            "uniform float u_thickness;\n" +
            "uniform float u_start;\n" +
            "uniform float u_size;\n" +
            "uniform float u_progress;\n" +
            "uniform vec4 u_color;\n" +
            "uniform vec4 u_highlightColor;\n" +
            "uniform float u_tolerance;\n" +
            "uniform float u_radius;\n" +
            "uniform float u_drawCaps;\n" +
            "uniform float u_renderAsLines;\n" +
            "uniform float u_innerThicknessFactor;\n" +
            "uniform float u_useTrueColor;\n" +

            "varying vec2 v_texCoord;\n" +

            "float liesOnSemicircle(float angle, float x, float y, float angleMultiplier, float thickMult) {\n" +
            "    float rad = angle * PI / 180.0;\n" +
            "    vec2 b = vec2(u_radius * sin(rad), u_radius * cos(rad));\n" +
            "    vec2 delta = vec2(b.x - x, b.y - y);\n" +
            "    float r = length(delta);\n" +
            "    vec3 aNorm = normalize(vec3(x,y,0.0));\n" +
            "    vec3 bNorm = normalize(vec3(b.x, b.y, 0.0));\n" +
            "    vec3 n = vec3(0.0, 0.0, 1.0);\n" +
            "    float c = clamp((-r + u_tolerance + u_thickness * thickMult) / u_tolerance, 0.0, 1.0);\n" +
            "    vec3 cProd = cross(aNorm, bNorm);\n" +
            "    if (angleMultiplier * dot(n, cProd) < 0.0) return 0.0;\n" +
            "    return c;\n" +
            "}\n" +

            "float drawCap(float angle, float x, float y, float angleMult) {\n" +
            "    float outer = liesOnSemicircle(angle, x, y, angleMult, 1.0) ;\n" +
            "    float inner = u_renderAsLines * liesOnSemicircle(angle, x, y, angleMult, u_innerThicknessFactor) ;\n" +
            "    return clamp(outer * ( 1.0 - inner ), 0.0, 1.0);\n" +
            "}\n" +

            "void main() {\n" +
            "    vec4 sample = texture2D(u_progressBarTexture, v_texCoord);\n" +
            "    float end = u_start + u_size;\n" +
            "    vec4 progressBarColor = mix(u_color, u_highlightColor, sample.r);\n" +
            "    progressBarColor = mix(progressBarColor, sample, u_useTrueColor);\n" +
            "    float x = v_texCoord.x - 0.5;\n" +
            "    float y = v_texCoord.y - 0.5;\n" +
            "    float r = sqrt(x * x + y * y);\n" +
            "    float theta = atan(-y, x) / PI * 180.0 - 90.0;\n" +
            "    theta = mod(theta - 180.0, 360.0);\n" +
            "    if(theta < u_start) theta += 360.0;\n" +
            "    float normalized = (theta - u_start) / (end - u_start);\n" +
            "    float thickness = min(1.0, min((-u_radius + r + u_thickness + u_tolerance) / u_tolerance, (u_radius - r + u_thickness + u_tolerance) / u_tolerance));\n" +
            "    float innerThickness = u_renderAsLines * min(1.0, min((-u_radius + r + u_thickness * u_innerThicknessFactor + u_tolerance) / u_tolerance, (u_radius - r + u_thickness * u_innerThicknessFactor + u_tolerance) / u_tolerance));\n" +
            "    float alpha = float(normalized > 0.0 && normalized < u_progress);\n" +
            "    alpha = alpha * thickness;\n" +
            "    alpha = max(alpha * ( 1.0 - innerThickness ), 0.0);\n" +
            "    alpha = max(alpha, u_drawCaps * drawCap(u_start, x, y, -1.0));\n" +
            "    alpha = max(alpha, u_drawCaps * drawCap(u_start + (end - u_start) * u_progress, x, y, 1.0));\n" +
            "    alpha *= progressBarColor.a;\n" +
            "    gl_FragColor = mix(vec4(0, 0, 0, 0), progressBarColor, alpha);\n" +
            "}\n";


    private static final boolean CHECK_GL_ERRORS = false;

    private int mvpMatrixHandle;
    private int progressBarTextureHandle;
    private int thicknessHandle;
    private int innerThicknessHandle;
    private int startHandle;
    private int sizeHandle;
    private int progressHandle;
    private int colorHandle;
    private int highlightColorHandle;
    private int toleranceHandle;
    private int radiusHandle;
    private int drawCapsHandle;
    private int renderLinesHandle;
    private int useTrueColorHandle;
    private int positionHandle;
    private int texCoordHandle;



    /**
     * The program is compiled and linked at construction, so a current GL ES context is needed on
     * this thread.
     */
    public GradientProgressBarProgram() {
        initialize();
    }

    private void bindProgram() {
        glUseProgram(programId);
    }

    private void bindUniforms(Model model, float[] mvpMatrix, float thickness, float innerThickness,
                              float start, float size, float progress, float[] color,
                              float[] highlightColor, float tolerance, float radius, boolean drawCaps, boolean renderLines, boolean useTrueColor) {
        glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // Points the sampler at texture unit 0, which matches glActiveTexture(GL_TEXTURE0) in
        // render.
        glUniform1i(progressBarTextureHandle, 0);

        // u_thickness is the half-width of the ring around u_radius. The shader's coverage is
        // min(1, (r - radius + t + tol)/tol, (radius - r + t + tol)/tol), so it is full inside the
        // band and falls linearly to 0 over tol outside it. With radius 0.4625, t 0.02 and tol
        // 0.003125, coverage is 1 up to r = 0.4825 and 0 from r = 0.485625.
        glUniform1f(thicknessHandle, thickness);

        // Negative start angles are wrapped into [0, 360)
        glUniform1f(startHandle, start < 0f ? start + 360 : start);

        // Angles are in degrees, measured from the +y texture direction toward +x. The shader
        // shifts each fragment's angle into [u_start, u_start + 360) and divides its offset by
        // u_size. With start 90 and size 180, a fragment at angle 135 gets normalized 0.25. A
        // start of -90 reaches the shader as 270, because only one 360 is added.
        glUniform1f(sizeHandle, size);

        // A fragment is filled only when its normalized angle is strictly between 0 and
        // u_progress. So progress 0.5 over the span above fills angles 90 to 180, exclusive, and
        // the end cap sits at start + size * progress = 180.
        glUniform1f(progressHandle, progress);

        // The texture's red channel mixes u_color (at red 0) toward u_highlightColor (at red 1),
        // unless u_useTrueColor is 1, in which case the sampled texel is used directly. The chosen
        // color's alpha then scales the coverage.
        glUniform4fv(colorHandle, 1, color, 0);

        glUniform4fv(highlightColorHandle, 1, highlightColor, 0);

        // u_tolerance is the width of the antialiasing fade on every edge, in texture-coordinate
        // units. It is a divisor in the shader, so it must be nonzero.
        glUniform1f(toleranceHandle, tolerance);

        // The radius is measured from the texture center (0.5, 0.5) in texture-coordinate units,
        // so 0.5 reaches the quad's edge.
        glUniform1f(radiusHandle, radius);

        // Caps are disks of radius u_thickness centered on the ring at the start angle and at the
        // current end angle. A cross-product sign test clips each disk to the half lying outside
        // the filled arc, which rounds off both ends.
        glUniform1f(drawCapsHandle, drawCaps ? 1.0f : 0.0f);

        // With lines on, the same band test with thickness scaled by u_innerThicknessFactor is
        // subtracted from both the arc and the caps, leaving an outline. innerThickness is passed
        // as that factor, so 0.5 hollows out the middle half of the band's width.
        glUniform1f(renderLinesHandle, renderLines ? 1.0f : 0.0f);

        glUniform1f(innerThicknessHandle, innerThickness);

        glUniform1f(useTrueColorHandle, useTrueColor ? 1.0f : 0.0f);
    }

    /**
     * Positions are read as x,y,z floats with stride 12 and texture coordinates as s,t with stride
     * 8 from each mesh's buffers.
     */
    private void render(Model model) {
        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {

                // Enable a handle to the triangle vertices
                glEnableVertexAttribArray(positionHandle);

                // Prepare the triangle coordinate data
                // positionHandle is the attribute index to load, and 3: size
                glVertexAttribPointer(positionHandle, 3, GL_FLOAT, false, 12, mesh.getVertices());

                glEnableVertexAttribArray(texCoordHandle);

                glVertexAttribPointer(texCoordHandle, 2, GL_FLOAT, false, 8, mesh.getTexCoords());

                // Unit 0 is selected before binding so the texture lands where
                // u_progressBarTexture samples. Meshes without a diffuse texture use whatever unit
                // 0 already holds.
                glActiveTexture(GL_TEXTURE0);
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Draw the buffer
                glDrawArrays(GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void destroy() {
        // After the superclass cleanup, the GL program is deleted and all cached locations are
        // zeroed.
        super.destroy();

        glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        progressBarTextureHandle = 0;
        thicknessHandle = 0;
        innerThicknessHandle = 0;
        startHandle = 0;
        sizeHandle = 0;
        progressHandle = 0;
        colorHandle = 0;
        highlightColorHandle = 0;
        toleranceHandle = 0;
        radiusHandle = 0;
        drawCapsHandle = 0;
        renderLinesHandle = 0;
        useTrueColorHandle = 0;
    }

    /**
     * Uses an edge fade width of 0.003125.
     */
    public void draw(Model model, float[] mvpMatrix, float thickness,
                     float start, float size, float progress, float[] color,
                     float[] highlightColor) {
        draw(model, mvpMatrix, thickness, start, size, progress, color, highlightColor, 0.003125f);
    }

    public void draw(Model model, float[] mvpMatrix, float thickness,
                     float start, float size, float progress, float[] color,
                     float[] highlightColor, float tolerance) {
        // Defaults to radius 0.4625 with caps drawn.
        draw(model, mvpMatrix, thickness, start, size, progress, color, highlightColor, tolerance, 0.4625f, true);
    }

    /**
     * Draws a solid bar: inner thickness 0 turns outline mode off.
     */
    public void draw(Model model, float[] mvpMatrix, float thickness,
                     float start, float size, float progress, float[] color,
                     float[] highlightColor, float tolerance, float radius, boolean drawCaps) {
        draw(model, mvpMatrix, thickness, 0f, start, size,
                progress, color, highlightColor, tolerance, radius, drawCaps);
    }

    /**
     * Draws a solid bar, passing the true-color choice through.
     */
    public void draw(Model model, float[] mvpMatrix, float thickness,
                     float start, float size, float progress, float[] color,
                     float[] highlightColor, float tolerance, float radius, boolean drawCaps, boolean useTrueColor) {
        draw(model, mvpMatrix, thickness, 0f, start, size,
                progress, color, highlightColor, tolerance, radius, drawCaps, useTrueColor);
    }

    /**
     * Colors by the gradient rather than by the texel color.
     */
    public void draw(Model model, float[] mvpMatrix, float thickness, float innerThickness,
                     float start, float size, float progress, float[] color,
                     float[] highlightColor, float tolerance, float radius, boolean drawCaps) {
        draw(model, mvpMatrix, thickness, innerThickness, start, size,
                progress, color, highlightColor, tolerance, radius, drawCaps, false);
    }

    /**
     * Every other overload ends here. The program is bound first because glUniform calls write to
     * the current program.
     */
    public void draw(Model model, float[] mvpMatrix, float thickness, float innerThickness,
                     float start, float size, float progress, float[] color,
                     float[] highlightColor, float tolerance, float radius, boolean drawCaps, boolean useTrueColor) {

        bindProgram();
        // A positive inner thickness renders the bar as outlines
        bindUniforms(model, mvpMatrix, thickness, innerThickness, start, size, progress, color,
                highlightColor, tolerance, radius, drawCaps, innerThickness > 0f, useTrueColor);

        render(model);

    }

    @Override
    public void initialize() {
        super.initialize();

        // Prepare the shaders
        int vertexShader = loadShader(GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = glCreateProgram();

        if (programId != 0) {
            glAttachShader(programId, vertexShader);
            glAttachShader(programId, fragmentShader);

            glLinkProgram(programId);

            int[] linkStatus = new int[1];
            glGetProgramiv(programId, GL_LINK_STATUS, linkStatus, 0);

            // On link failure the program is deleted and the id reset before throwing.
            if (linkStatus[0] == 0) {
                glDeleteProgram(programId);
                programId = 0;
                throw new IllegalStateException("glLinkProgram failed");
            }

            // The program stays bound while locations are queried and attributes enabled; draw
            // binds it again on each call.
            glUseProgram(programId);

            // Get handle to mvpMatrix uniform in shader
            mvpMatrixHandle = glGetUniformLocation(programId, "u_mvpMatrix");

            progressBarTextureHandle = glGetUniformLocation(programId, "u_progressBarTexture");

            thicknessHandle = glGetUniformLocation(programId, "u_thickness");

            innerThicknessHandle = glGetUniformLocation(programId, "u_innerThicknessFactor");


            startHandle = glGetUniformLocation(programId, "u_start");

            sizeHandle = glGetUniformLocation(programId, "u_size");

            progressHandle = glGetUniformLocation(programId, "u_progress");

            colorHandle = glGetUniformLocation(programId, "u_color");

            highlightColorHandle = glGetUniformLocation(programId, "u_highlightColor");

            toleranceHandle = glGetUniformLocation(programId, "u_tolerance");

            radiusHandle = glGetUniformLocation(programId, "u_radius");

            drawCapsHandle = glGetUniformLocation(programId, "u_drawCaps");

            renderLinesHandle = glGetUniformLocation(programId, "u_renderAsLines");

            useTrueColorHandle = glGetUniformLocation(programId, "u_useTrueColor");

            positionHandle = glGetAttribLocation(programId, "a_position");
            glEnableVertexAttribArray(positionHandle);

            texCoordHandle = glGetAttribLocation(programId, "a_texCoord");
            glEnableVertexAttribArray(texCoordHandle);

        } else {
            throw new IllegalStateException("glCreateProgram failed");
        }
    }

}
