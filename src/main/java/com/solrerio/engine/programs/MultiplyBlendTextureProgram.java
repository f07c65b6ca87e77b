/*
 * Draws every mesh of a model with its diffuse texture multiply-blended against one shared
 * texture. The constructor runs initialize, which compiles and links the two shaders and caches
 * the uniform and attribute locations. draw sets the matrix, alpha and sampler uniforms once.
 * Then, for each mesh of each object, it points the attributes at the mesh's buffers, binds the
 * shared texture to unit 1 and the diffuse texture to unit 0, and draws the triangles. destroy
 * deletes the program and zeroes the cached handles.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class MultiplyBlendTextureProgram extends Program
{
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
     * Each channel is computed as m*b + m*(1 - b.a) + b*(1 - m.a), where m is first scaled in all
     * four channels by u_multiplyAlpha. With opaque texels, a base of 0.8 and a multiply of 0.5:
     * alpha 1 gives 0.4; alpha 0.5 makes m 0.25 with alpha 0.5 and gives 0.2 + 0 + 0.4 = 0.6;
     * alpha 0 returns the base color.
     */
    private static final String FRAGMENT_SHADER_CODE =
    		"precision mediump float;\n" +
    		"uniform sampler2D u_baseTexture;\n" +
    		"uniform sampler2D u_multiplyBlendTexture;\n" +
                    "uniform float u_multiplyAlpha;\n" +
    		"uniform float u_colorOverlayAlpha;\n" +
    		"varying vec2 v_texCoord;\n" +
    		"void main() {\n" +
                    "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
                    "    vec4 multiplyTextureColor = texture2D(u_multiplyBlendTexture, v_texCoord);\n" +
                    "    multiplyTextureColor = multiplyTextureColor * u_multiplyAlpha;\n" +
                    "    gl_FragColor = multiplyTextureColor * baseTextureColor + multiplyTextureColor * (1.0 - baseTextureColor.a) + baseTextureColor * (1.0 - multiplyTextureColor.a);\n" +
    		"}\n";
    
    /**
     * Locations are filled in by initialize and are valid only for the current programId.
     */
    private int mvpMatrixHandle;
    private int multiplyAlphaHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int baseTextureHandle;
    private int multiplyTextureHandle;
    private int overlayTextureHandle;
    
    public MultiplyBlendTextureProgram()
    {
        initialize();
    }
    
    @Override
    public void destroy()
    {
        super.destroy();
        GLES20.glDeleteProgram(programId);
        programId = 0;
        mvpMatrixHandle = 0;
        multiplyAlphaHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureHandle = 0;
        multiplyTextureHandle = 0;
        overlayTextureHandle = 0;
    }
    
    /**
     * Uses a multiplyAlpha of 1.0, so the multiply texture applies at full strength.
     */
    public void draw(Model model, Texture multiplyTexture, float[] mvpMatrix)
    {
        draw(model, multiplyTexture, mvpMatrix, 1.0f);
    }
    
    /**
     * mvpMatrix needs 16 column-major floats from index 0. multiplyTexture is bound for every
     * mesh, so it must be non-null.
     */
    public void draw(Model model, Texture multiplyTexture, float[] mvpMatrix,
                     float multiplyAlpha)
    {
        GLES20.glUseProgram(programId);
        
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(multiplyAlphaHandle, multiplyAlpha);
        // Sampler uniforms take texture unit indices that must match the glActiveTexture calls
        // below: base on unit 0, multiply on unit 1.
        GLES20.glUniform1i(baseTextureHandle, 0);
        GLES20.glUniform1i(multiplyTextureHandle, 1);
        GLES20.glUniform1i(overlayTextureHandle, 2);
        
        Iterator<com.solrerio.engine.Object> objectIterator = model.getObjects().iterator();
        while (objectIterator.hasNext())
        {
            com.solrerio.engine.Object object = objectIterator.next();
            Iterator<Mesh> meshIterator = object.getMeshes().iterator();
            while (meshIterator.hasNext())
            {
                Mesh mesh = meshIterator.next();
                
                // The 12-byte stride is three packed floats per position; the texture coordinate
                // stride of 8 is two floats.
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(
                        positionHandle,
                        3,
                        GLES20.GL_FLOAT,
                        false,
                        12,
                        mesh.getVertices());
                
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(
                        texCoordHandle,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        mesh.getTexCoords());
                
                // Unit 1 is set first so the active unit ends at 0 for the diffuse bind. A mesh
                // without a diffuse texture samples whatever unit 0 last held.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                multiplyTexture.bind();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                if(mesh.getMaterial().getDiffuseTexture() != null)
                {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }
                
                // Each three consecutive vertices from index 0 form one triangle.
                GLES20.glDrawArrays(
                        GLES20.GL_TRIANGLES,
                        0,
                        mesh.getNumVertices());
            }
        }
    }
    
    /**
     * Throws IllegalStateException if the program cannot be created or linked, leaving programId
     * at 0. The constructor calls this, so a GL context must be current.
     */
    @Override
    public void initialize()
    {
        super.initialize();
        
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);
        
        programId = GLES20.glCreateProgram();
        if (programId == 0)
        {
            throw new IllegalStateException("glCreateProgram failed");
        }
        
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0)
        {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }
        
        GLES20.glUseProgram(programId);
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        multiplyTextureHandle = GLES20.glGetUniformLocation(programId, "u_multiplyBlendTexture");
        overlayTextureHandle = GLES20.glGetUniformLocation(programId, "u_colorOverlayBlendTexture");
        multiplyAlphaHandle = GLES20.glGetUniformLocation(programId, "u_multiplyAlpha");
        
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
