/*
 * Builds a GL program from the shared vertex shader resource and an inline fragment shader, caches
 * its uniform and attribute locations, and draws a Model with it. draw binds the alpha map once to
 * unit 2, then for each mesh points the position and texture-coordinate attributes at that mesh's
 * buffers and binds its environment and normal maps to units 1 and 0 before drawing its triangles.
 * destroy zeroes the cached locations after the base class is torn down, and initialize sets them
 * again.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;
import com.solrerio.engine.util.FSGLUtils;

/**
 * Matcap shading: each material's normal map (unit 0) gives the surface normal, turned into view
 * space, which looks up the material's environment map (unit 1); an alpha map (unit 2) cuts the
 * shape. Materials come from Model.createModelForMatcap. The output is premultiplied.
 */
public class EnvironmentNormalAlphaMapProgram extends Program {

    /**
     * Normal-map texels store components in 0..1, so *2-1 maps them to -1..1; a texel of (0.5,
     * 0.5, 1.0) becomes (0, 0, 1), and for a normal that still faces the viewer after the normal
     * matrix, xy*0.5+0.5 samples the environment map at its centre (0.5, 0.5). Only the alpha
     * map's alpha channel is read, and scaling envColor by it gives the premultiplied output.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_normalMap;\n" +
                    "uniform sampler2D u_envMap;\n" +
                    "uniform sampler2D u_alphaMap;\n" +
                    "uniform mat3 u_normalMatrix;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    vec3 normal = normalize(u_normalMatrix * (texture2D(u_normalMap, v_texCoord).rgb * 2.0 - 1.0));\n" +
                    "    vec3 envColor = texture2D(u_envMap, normal.xy * 0.5 + 0.5).rgb;\n" +
                    "    float alpha = texture2D(u_alphaMap, v_texCoord).a;\n" +
                    "    gl_FragColor = vec4(envColor * alpha, alpha);\n" +
                    "}\n";

    private int mvpMatrixHandle;
    private int normalMatrixHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int normalMapHandle;
    private int envMapHandle;
    private int alphaMapHandle;

    public EnvironmentNormalAlphaMapProgram() {
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        mvpMatrixHandle = 0;
        normalMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        normalMapHandle = 0;
        envMapHandle = 0;
        alphaMapHandle = 0;
    }

    /**
     * mvMatrix is the model-view matrix the normals turn with.
     */
    public void draw(Model model, Texture alphaMap, float[] mvpMatrix, float[] mvMatrix) {
        // MatrixUtilities fills a 3x3 inverse transpose from mvMatrix; the inverse transpose keeps
        // normals perpendicular to surfaces under non-uniform scaling. A new array is allocated on
        // every draw.
        float[] normalMatrix = new float[9];
        MatrixUtilities.getMatrix3InverseTranspose(normalMatrix, mvMatrix);

        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false, normalMatrix, 0);
        // Sampler uniforms take texture unit numbers, not texture ids: normal map 0, environment
        // map 1 and alpha map 2, matching the glActiveTexture calls below.
        GLES20.glUniform1i(normalMapHandle, 0);
        GLES20.glUniform1i(envMapHandle, 1);
        GLES20.glUniform1i(alphaMapHandle, 2);

        // All meshes share the alpha map, so it is bound once before the loop; the per-mesh binds
        // only touch units 1 and 0, so unit 2 keeps it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        alphaMap.bind();

        for (com.solrerio.engine.Object object : model.getObjects()) {
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                // Strides of 12 and 8 bytes mean three and two tightly packed floats per vertex.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                mesh.getMaterial().getEnvironmentMap().bind();
                // Each bind goes to whichever unit is active at that moment, so the unit must be
                // switched before each map is bound.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                mesh.getMaterial().getNormalMap().bind();
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        // The vertex shader comes from a raw resource and must declare u_mvpMatrix, a_position,
        // a_texCoord and the v_texCoord varying that the fragment shader reads, or linking fails
        // or a location comes back as -1.
        initialize(FSGLUtils.loadText("res/raw/vertex.glsl"), FRAGMENT_SHADER_CODE);

        GLES20.glUseProgram(programId);
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        normalMatrixHandle = GLES20.glGetUniformLocation(programId, "u_normalMatrix");
        normalMapHandle = GLES20.glGetUniformLocation(programId, "u_normalMap");
        envMapHandle = GLES20.glGetUniformLocation(programId, "u_envMap");
        alphaMapHandle = GLES20.glGetUniformLocation(programId, "u_alphaMap");
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
    }
}
