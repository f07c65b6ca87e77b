/*
 * Renders every mesh of a model with sphere-map environment reflection. The constructor compiles
 * and links the two GLSL shaders and caches their uniform and attribute locations once. draw then
 * uploads the per-call matrices and a derived normal matrix and issues one triangle draw per mesh.
 * The vertex stage passes a camera-space normal and eye direction, and the fragment stage reflects
 * the eye direction about the normal and turns the result into sphere-map coordinates. destroy
 * deletes the GL program and zeroes every handle, so a later draw needs initialize to run again
 * first.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

public class SpheremapProgram extends Program {
    private static final boolean CHECK_GL_ERRORS = false;
    /**
     * Normals go through the 3x3 normalMatrix into camera space. e is the normalized camera-space
     * vertex position, which is the direction from the camera (at the origin in camera space) to
     * the vertex. Clip position uses the combined MVP, while e uses the separate view and model
     * matrices.
     */
    private static final String VERTEX_SHADER_CODE =
        "precision mediump float;\n" +

        "attribute vec4 vertPositionModelspace;\n" +
        "attribute vec3 vertNormalModelspace;\n" +

        "varying vec3 normalCameraspace;\n" +
        "varying vec3 e;\n" +

        "uniform mat4 modelViewProjectionMatrix;\n" +
        "uniform mat3 normalMatrix;\n" +
        "uniform mat4 modelMatrix;\n" +
        "uniform mat4 viewMatrix;\n" +

        "void main()\n" +
        "{\n" +
        "    vec3 vertNormalCameraspace = normalize(normalMatrix * vertNormalModelspace);\n" +
        "    normalCameraspace = vertNormalCameraspace;\n" +
        "    vec3 vertPosCameraspace = (viewMatrix * modelMatrix * vertPositionModelspace).xyz;\n" +
        "    e = normalize(vertPosCameraspace);\n" +
        "    gl_Position = modelViewProjectionMatrix * vertPositionModelspace;\n" +
        "}\n";

    /**
     * Computes r = reflect(e, n), then m = 2*sqrt(rx² + ry² + (rz+1)²) and vN = r.xy/m + 0.5 to
     * map r into the [0,1] sphere-map square. Example: r = (0,0,1) gives m = 4 and vN = (0.5,0.5),
     * the centre; r = (1,0,0) gives m ≈ 2.83 and vN ≈ (0.85,0.5). Only the sampled RGB is used,
     * with alpha fixed at 1.
     */
    private static final String FRAGMENT_SHADER_CODE =
        "precision mediump float;\n" +

        "varying vec3 normalCameraspace;\n" +
        "varying vec3 e;\n" +

        "uniform sampler2D envTexture;\n" +

        "void main()\n" +
        "{\n" +
        "    vec3 r = reflect( e, normalCameraspace );\n" +
        "    //r = e - 2. * dot( normalCameraspace, e ) * normalCameraspace;\n" +
        "    float m = 2.0 * sqrt( pow( r.x, 2.0 ) + pow( r.y, 2.0 ) + pow( r.z + 1.0, 2.0 ) );\n" +
        "    vec2 vN = r.xy / m + 0.5;\n" +
        "    vec3 base = texture2D( envTexture, vN ).rgb;\n" +
        "    gl_FragColor = vec4( base, 1.0 );\n" +
        "}\n";

    /**
     * Locations read from the linked program in initialize and reset to 0 by destroy.
     */
    private int mvpMatrixHandle;
    private int mMatrixHandle;
    private int vMatrixHandle;
    private int normalMatrixHandle;
    private int sphereMapSamplerHandle;
    private int positionHandle;
    private int normalHandle;
    
    public SpheremapProgram() {
        super();

        initialize();
    }
    
    @Override
    public void destroy() {
        super.destroy();
        
        GLES20.glDeleteProgram( programId );

        programId = 0;

        mvpMatrixHandle = 0;
        mMatrixHandle = 0;
        vMatrixHandle = 0;
        normalMatrixHandle = 0;
        sphereMapSamplerHandle = 0;

        positionHandle = 0;
        normalHandle = 0;
    }
    
    /**
     * All matrices are column-major float arrays, because the uploads pass transpose false.
     * mvMatrix only feeds the normal matrix, so normals and the eye vector line up only when
     * mvMatrix equals vMatrix times mMatrix.
     */
    public void draw( Model model, Texture sphereMap, float[] mvpMatrix, float[] mvMatrix, float[] mMatrix, float[] vMatrix ) {
        GLES20.glUseProgram( programId );

        // Nine floats hold the 3x3 normal matrix that MatrixUtilities derives from mvMatrix; it is
        // uploaded as the shader's mat3.
        float normalMatrix[] = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        MatrixUtilities.getMatrix3InverseTranspose( normalMatrix, mvMatrix );

        GLES20.glUniformMatrix4fv( mvpMatrixHandle, 1, false, mvpMatrix, 0 );

        GLES20.glUniformMatrix4fv( mMatrixHandle, 1, false, mMatrix, 0 );

        GLES20.glUniformMatrix4fv( vMatrixHandle, 1, false, vMatrix, 0 );

        GLES20.glUniformMatrix3fv( normalMatrixHandle, 1, false, normalMatrix, 0 );

        // Points the sampler at texture unit 0, which matches the glActiveTexture(GL_TEXTURE0)
        // issued before each bind below.
        GLES20.glUniform1i( sphereMapSamplerHandle, 0 );

        // Uniforms are set once per call and shared by all meshes; per mesh, only the attribute
        // pointers and the texture binding change.
        for( com.solrerio.engine.Object object : model.getObjects() ) {
            for( Mesh mesh : object.getMeshes() ) {
                GLES20.glEnableVertexAttribArray( positionHandle );
                // Vertex data is tightly packed as 3 floats of 4 bytes each, a 12-byte stride, and
                // normals use the same layout. Both buffers need at least getNumVertices entries
                // for the draw below.
                GLES20.glVertexAttribPointer( positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices() );

                GLES20.glEnableVertexAttribArray( normalHandle );
                GLES20.glVertexAttribPointer( normalHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getNormals() );

                GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
                sphereMap.bind();

                GLES20.glDrawArrays( GLES20.GL_TRIANGLES, 0, mesh.getNumVertices() );
            }
        }
    }
    
    /**
     * Throws IllegalStateException if the program cannot be created or linking fails. On a link
     * failure the program is deleted and programId set to 0 before the throw.
     */
    @Override
    public void initialize() {
        super.initialize();
        
        int vertexShader = loadShader( GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE );
        int fragmentShader = loadShader( GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE );

        programId = GLES20.glCreateProgram();
        if( programId == 0 ) {
            throw new IllegalStateException( "glCreateProgram failed" );
        }

        GLES20.glAttachShader( programId, vertexShader );

        GLES20.glAttachShader( programId, fragmentShader );
        
        GLES20.glLinkProgram( programId );
        
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv( programId, GLES20.GL_LINK_STATUS, linkStatus, 0 );

        if( linkStatus[0] == 0 ) {
            GLES20.glDeleteProgram( programId );
            programId = 0;
            throw new IllegalStateException( "glLinkProgram failed" );
        }
        
        GLES20.glUseProgram( programId );
        
        mvpMatrixHandle = GLES20.glGetUniformLocation( programId, "modelViewProjectionMatrix" );

        normalMatrixHandle = GLES20.glGetUniformLocation( programId, "normalMatrix" );
        mMatrixHandle = GLES20.glGetUniformLocation( programId, "modelMatrix" );
        vMatrixHandle = GLES20.glGetUniformLocation( programId, "viewMatrix" );

        sphereMapSamplerHandle = GLES20.glGetUniformLocation( programId, "envMap" );

        positionHandle = GLES20.glGetAttribLocation( programId, "vertPositionModelspace" );

        GLES20.glEnableVertexAttribArray( positionHandle );

        normalHandle = GLES20.glGetAttribLocation( programId, "vertNormalModelspace" );

        GLES20.glEnableVertexAttribArray( normalHandle );
    }
}
