/*
 * Draws every mesh of a model with a three-texture GLSL program. Each mesh's own diffuse texture
 * is first multiply-blended with one shared texture, and the result is then overlay-blended with a
 * second shared texture. The constructor runs initialize, which compiles and links the shaders and
 * caches the uniform and attribute locations in the int fields. draw sets the uniforms once, then
 * for each mesh points the attributes at that mesh's buffers, binds the textures to units 0 to 2
 * and draws its triangles. destroy deletes the GL program and zeroes the handles, so initialize
 * must run again before the next draw.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import java.util.Iterator;

public class MultiplyBlendTextureAndOverlayBlendTextureProgram extends Program
{
    private static final boolean CHECK_GL_ERRORS = false;
    /**
     * Transforms the position by u_mvpMatrix and passes the texture coordinate through. draw
     * supplies only three position floats, so GL fills the missing w with 1.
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
     * In the multiply step, opaque texels give m*b: a base of 0.8 and a multiply of 0.5 give 0.4.
     * u_multiplyAlpha scales all four multiply channels, so at 0.5 the pixel is 0.2 + 0 + 0.8*0.5
     * = 0.6, and at 0 the base passes through unchanged. In the overlay step, a blend value of 0.5
     * is neutral: 0.4 stays 2*0.4*0.5 = 0.4, and 0.6 stays 1-2*0.4*0.5 = 0.6. Its weight is the
     * overlay texel alpha times u_colorOverlayAlpha, and the output alpha comes only from the
     * multiply step.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
            "uniform sampler2D u_baseTexture;\n" +
            "uniform sampler2D u_multiplyBlendTexture;\n" +
            "uniform sampler2D u_colorOverlayBlendTexture;\n" +
            "uniform float u_multiplyAlpha;\n" +
            "uniform float u_colorOverlayAlpha;\n" +
            "varying vec2 v_texCoord;\n" +
            "float blendOverlay(float base, float blend) {\n" +
            "    return base < 0.5 ? (2.0 * base * blend) : (1.0 - 2.0 * (1.0 - base) * (1.0 - blend));\n" +
            "}\n" +
            "vec3 blendOverlay(vec3 base, vec3 blend) {\n" +
            "    return vec3(blendOverlay(base.r, blend.r), blendOverlay(base.g, blend.g), blendOverlay(base.b, blend.b));\n" +
            "}\n" +
            "vec3 blendOverlay(vec3 base, vec3 blend, float opacity) {\n" +
            "    return (blendOverlay(base, blend) * opacity + base * (1.0 - opacity));\n" +
            "}\n" +
            "void main() {\n" +
            "    vec4 baseTextureColor = texture2D(u_baseTexture, v_texCoord);\n" +
            "    vec4 multiplyTextureColor = texture2D(u_multiplyBlendTexture, v_texCoord);\n" +
            "    vec4 colorOverlayTextureColor = texture2D(u_colorOverlayBlendTexture, v_texCoord);\n" +
            "    multiplyTextureColor = multiplyTextureColor * u_multiplyAlpha;\n" +
            "    colorOverlayTextureColor.a = colorOverlayTextureColor.a * u_colorOverlayAlpha;\n" +
            "    vec4 output1 = multiplyTextureColor * baseTextureColor + multiplyTextureColor * (1.0 - baseTextureColor.a) + baseTextureColor * (1.0 - multiplyTextureColor.a);\n" +
            "    gl_FragColor = vec4(blendOverlay(output1.rgb, colorOverlayTextureColor.rgb, colorOverlayTextureColor.a), output1.a);\n" +
            "}\n";
    
    /**
     * Locations looked up by name in initialize; they belong to the current programId only.
     */
    private int mvpMatrixHandle;
    private int multiplyAlphaHandle;
    private int overlayAlphaHandle;
    private int positionHandle;
    private int texCoordHandle;
    private int baseTextureHandle;
    private int multiplyTextureHandle;
    private int overlayTextureHandle;
    
    public MultiplyBlendTextureAndOverlayBlendTextureProgram()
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
        overlayAlphaHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        baseTextureHandle = 0;
        multiplyTextureHandle = 0;
        overlayTextureHandle = 0;
    }
    
    /**
     * Full-strength shorthand: with both alphas at 1.0 the multiply color is unscaled, and the
     * overlay opacity equals the overlay texture's own alpha.
     */
    public void draw(Model model, Texture multiplyTexture,
                     Texture overlayTexture, float[] mvpMatrix)
    {
        draw(model, multiplyTexture, overlayTexture, mvpMatrix, 1.0f, 1.0f);
    }
    
    /**
     * Uniforms are set once for the whole model. mvpMatrix must hold 16 column-major floats from
     * index 0. Both shared textures are bound for every mesh, so neither may be null.
     */
    public void draw(Model model, Texture multiplyTexture,
                     Texture overlayTexture, float[] mvpMatrix,
                     float multiplyAlpha, float overlayAlpha)
    {
        GLES20.glUseProgram(programId);
        
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(multiplyAlphaHandle, multiplyAlpha);
        GLES20.glUniform1f(overlayAlphaHandle, overlayAlpha);
        // Sampler uniforms hold texture unit indices, which must match the glActiveTexture units
        // below: base 0, multiply 1, overlay 2.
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
                
                // A 12-byte stride means three packed floats per position (3 x 4 bytes); texture
                // coordinates use two floats, so 8 bytes.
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
                
                // Units are selected in descending order so the active unit ends at 0, where the
                // diffuse texture is bound. A mesh with no diffuse texture samples whatever unit 0
                // last held.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                overlayTexture.bind();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                multiplyTexture.bind();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                if(mesh.getMaterial().getDiffuseTexture() != null)
                {
                    mesh.getMaterial().getDiffuseTexture().bind();
                }
                
                // Non-indexed draw: every three consecutive vertices from index 0 form one
                // triangle.
                GLES20.glDrawArrays(
                        GLES20.GL_TRIANGLES,
                        0,
                        mesh.getNumVertices());
            }
        }
    }
    
    /**
     * Any failure throws IllegalStateException and leaves programId at 0. The constructor calls
     * this, so a GL context must be current on the calling thread.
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
        // Names must match the shader sources exactly; glGetUniformLocation returns -1 for a name
        // that is not an active uniform.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        baseTextureHandle = GLES20.glGetUniformLocation(programId, "u_baseTexture");
        multiplyTextureHandle = GLES20.glGetUniformLocation(programId, "u_multiplyBlendTexture");
        overlayTextureHandle = GLES20.glGetUniformLocation(programId, "u_colorOverlayBlendTexture");
        multiplyAlphaHandle = GLES20.glGetUniformLocation(programId, "u_multiplyAlpha");
        overlayAlphaHandle = GLES20.glGetUniformLocation(programId, "u_colorOverlayAlpha");
        
        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
