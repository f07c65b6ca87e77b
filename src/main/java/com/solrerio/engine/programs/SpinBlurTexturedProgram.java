/*
 * Draws textured meshes with a rotational blur. The fragment stage sums texture samples taken at
 * points turned in one-degree steps about the texture centre, then tints and fades the result. The
 * constructor compiles and links the shaders and caches their locations. draw sets the MVP matrix,
 * blur value, alpha and tint once, then draws each mesh with its own diffuse texture. destroy
 * deletes the program and zeroes all handles.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

public class SpinBlurTexturedProgram extends Program {
    private static final boolean CHECK_GL_ERRORS = false;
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
     * The sample count is int(|u_angle|) clamped to 1..10. The loop runs sample+1 times, each time
     * rotating the previous coordinate one more degree about (0.5,0.5) and adding texel/sample on
     * top of the unweighted base colour. Example: u_angle = 3.7 gives sample 3 and taps at 1°, 2°,
     * 3° and 4°, each weighted 1/3. Output RGB is multiplied by u_alpha, and alpha is the base
     * texel's alpha times u_alpha, so the tint's alpha component never reaches the output.
     */
    private static final String FRAGMENT_SHADER_CODE =
        "precision highp float;\n" +

        "uniform sampler2D u_texture;\n" +
        "uniform float u_angle;\n" +
        "uniform float u_alpha;\n" +
        "uniform vec4 u_tintColor;\n" +

        "varying vec2 v_texCoord;\n" +

        "const float PI = 3.141592653589793;\n" +

        "vec2 rotateUV(vec2 uv, float degrees) {\n" +
        "   float radians = degrees * PI / 180.0;\n" +
        "   float s = sin(radians);\n" +
        "   float c = cos(radians);\n" +
        "   mat2 rotationMatrix = mat2(c, -s, s, c);\n" +
        "   uv -= 0.5;\n" +
        "   uv = rotationMatrix * uv;\n" +
        "   uv += 0.5;\n" +
        "   return uv;\n" +
        "}\n" +

        "void main() {\n" +
        "    vec2 blurVec = v_texCoord;\n" +
        "    vec4 baseTextureColor = texture2D(u_texture, v_texCoord);\n" +
        "    vec4 sum = baseTextureColor;\n" +
        "    int sample = int(abs(u_angle));\n" +
        "    if (sample <= 0) sample = 1;\n" +
        "    if (sample > 10) sample = 10;\n" +
        "    for (float i = 0.; i <= float(sample); i += 1.) {\n" +
        "        blurVec = rotateUV(blurVec, 1.);\n" +
        "        sum += texture2D(u_texture, blurVec) / float(sample);\n" +
        "    }\n" +
        "    sum = sum * u_tintColor;\n" +
        "    gl_FragColor = vec4(sum.rgb * u_alpha, baseTextureColor.a * u_alpha);\n" +
        "}\n";

    /**
     * Locations cached by initialize and cleared to 0 by destroy.
     */
    private int mvpMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int angleHandle;
    private int alphaHandle;
    private int tintColorHandle;

    public SpinBlurTexturedProgram() {
        super();

        initialize();
    }
    
    @Override
    public void destroy() {
        super.destroy();
        
        GLES20.glDeleteProgram( programId );

        programId = 0;

        mvpMatrixHandle = 0;

        positionHandle = 0;
        texCoordHandle = 0;
        angleHandle = 0;
        alphaHandle = 0;
        tintColorHandle = 0;
    }
    
    /**
     * angle, alpha and the four-float RGBA tintColor are uploaded once and apply to every mesh in
     * the call; mvpMatrix is column-major (transpose false).
     */
    public void draw(Model model, float[] mvpMatrix, float[] tintColor, float angle, float alpha) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glUniform1f(angleHandle, angle);
        GLES20.glUniform1f(alphaHandle, alpha);
        GLES20.glUniform4fv(tintColorHandle, 1, tintColor, 0);

        for(com.solrerio.engine.Object object : model.getObjects()) {
            for(Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());

                // Texture coordinates are 2 floats per vertex, an 8-byte stride, read in step with
                // the 12-byte-stride positions, so both buffers need at least getNumVertices
                // entries.
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());

                // When the material has no diffuse texture, nothing is bound, and the mesh samples
                // whatever texture is currently bound on the active unit.
                if(mesh.getMaterial().getDiffuseTexture() != null) {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }
    
    /**
     * Compiles both shaders, links them, and throws IllegalStateException when creation or linking
     * fails. A failed link deletes the program and leaves programId at 0.
     */
    @Override
    public void initialize() {
        super.initialize();
        
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        programId = GLES20.glCreateProgram();
        if(programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }

        GLES20.glAttachShader(programId, vertexShader);

        GLES20.glAttachShader(programId, fragmentShader);
        
        GLES20.glLinkProgram(programId);
        
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);

        if(linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        
        GLES20.glUseProgram(programId);
        
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");

        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");

        GLES20.glEnableVertexAttribArray(texCoordHandle);

        angleHandle = GLES20.glGetUniformLocation(programId, "u_angle");

        alphaHandle = GLES20.glGetUniformLocation(programId, "u_alpha");

        tintColorHandle = GLES20.glGetUniformLocation(programId, "u_tintColor");
    }
}
