/*
 * Draws each mesh of a model as a vertical two-color gradient whose opacity comes from a texture's
 * alpha, optionally clipped to a circle. The constructor compiles and links both shaders at once
 * and caches the uniform and attribute locations. Each draw call reuses those locations to upload
 * the matrix, colors and crop flag, then issues one glDrawArrays per mesh. Construction and
 * drawing need a current GL ES context on the calling thread.
 */
package com.solrerio.engine.programs;

import static android.opengl.GLES20.*;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class GradientOverlayProgram extends Program {

    /**
     * Transforms positions by the MVP matrix and forwards only the s and t texture components,
     * which the fragment shader uses both for sampling and as gradient and crop coordinates.
     */
    private static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;\n" +
            "attribute vec4 a_position;\n" +
            "attribute vec4 a_texCoord;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "    v_texCoord = a_texCoord.st;\n" +
                    "}\n";


    /**
     * Only the texture's alpha is used; its RGB is ignored. The gradient runs along t, so at
     * v_texCoord.y = 0.25 the overlay is 0.75 of u_bottomColor plus 0.25 of u_topColor. With crop
     * on, step(0.5, r) is 1 at or beyond distance 0.5 from the texture center, so those fragments
     * get alpha 0 and only the inscribed circle remains. The output RGB is multiplied by alpha, so
     * the result is premultiplied.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_baseTexture;\n" +
                    "uniform vec4 u_topColor;\n" +
                    "uniform vec4 u_bottomColor;\n" +
                    "uniform int u_isCropCircle;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec4 overlayColor = mix(u_bottomColor, u_topColor, v_texCoord.y);\n" +
                    "    float alpha = baseTextureColor.a * overlayColor.a;\n" +
                    "    float x = v_texCoord.x;\n" +
                    "    float y = v_texCoord.y;\n" +
                    "    float r = sqrt(pow((x - 0.5), 2.0) + pow((y - 0.5), 2.0));\n" +
                    "    alpha = mix(alpha, (1. - step(0.5, r)) * alpha, float(u_isCropCircle));\n" +
                    "    gl_FragColor = vec4(overlayColor.r * alpha, overlayColor.g * alpha, overlayColor.b * alpha, alpha);\n" +
                    "}\n";


    private static final boolean CHECK_GL_ERRORS = false;

    private int mvpMatrixHandle;
    private int topColorHandle;
    private int bottomColorHandle;
    private int circleCropHandle;
    private int positionHandle;
    private int texCoordHandle;

    public GradientOverlayProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();

        // After the superclass cleanup, the GL program is deleted and every cached location is
        // zeroed.
        glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        topColorHandle = 0;
        bottomColorHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        circleCropHandle = 0;
    }

    /**
     * Same as the full overload with circle cropping off.
     */
    public void draw(Model model, float[] mvpMatrix, float[] topColor, float[] bottomColor) {
        draw(model, mvpMatrix, topColor, bottomColor, false);
    }

    /**
     * Colors are RGBA float arrays read from index 0, and the matrix is 16 floats read
     * column-major, since transpose is false.
     */
    public void draw(Model model, float[] mvpMatrix, float[] topColor, float[] bottomColor, boolean circleCrop) {
        glUseProgram(programId);

        glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        glUniform4fv(topColorHandle, 1, topColor, 0);

        glUniform4fv(bottomColorHandle, 1, bottomColor, 0);

        glUniform1i(circleCropHandle, circleCrop ? 1 : 0);

        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {

                // Enable a handle to the triangle vertices
                glEnableVertexAttribArray(positionHandle);

                // Prepare the triangle coordinate data
                glVertexAttribPointer(positionHandle, 3, GL_FLOAT, false, 12, mesh.getVertices());

                glEnableVertexAttribArray(texCoordHandle);

                // Stride 8 is two 4-byte floats for tightly packed s,t pairs, just as 12 above
                // covers x,y,z positions.
                glVertexAttribPointer(texCoordHandle, 2, GL_FLOAT, false, 8, mesh.getTexCoords());

                // Meshes without a diffuse texture draw with whatever texture is already bound.
                // u_baseTexture is never assigned, so it keeps its default of texture unit 0.
                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                // Draw the buffer
                glDrawArrays(GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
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

            // On link failure the program is deleted and the id reset before throwing, so no
            // half-built program is kept.
            if (linkStatus[0] == 0) {
                glDeleteProgram(programId);
                programId = 0;
                throw new IllegalStateException("glLinkProgram failed");
            }

            glUseProgram(programId);


            // Get handle to mvpMatrix uniform in shader
            mvpMatrixHandle = glGetUniformLocation(programId, "u_mvpMatrix");

            // Get a handle to the top color uniform
            topColorHandle = glGetUniformLocation(programId, "u_topColor");

            // Get a handle to the bottom color uniform
            bottomColorHandle = glGetUniformLocation(programId, "u_bottomColor");

            // Get a handle to circle crop uniform
            circleCropHandle = glGetUniformLocation(programId, "u_isCropCircle");

            // get handle to vertex attributes
            positionHandle = glGetAttribLocation(programId, "a_position");
            // The attributes are enabled here and again for each mesh in draw.
            glEnableVertexAttribArray(positionHandle);

            texCoordHandle = glGetAttribLocation(programId, "a_texCoord");
            glEnableVertexAttribArray(texCoordHandle);

        } else {
            throw new IllegalStateException("glCreateProgram failed");
        }
    }

}
