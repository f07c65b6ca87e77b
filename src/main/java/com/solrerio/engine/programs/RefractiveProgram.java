package com.solrerio.engine.programs;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.solrerio.engine.Cubemap;
import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

/**
 * Renders a Cubemap as a refractive surface.
 * 
 */
public class RefractiveProgram extends Program {
	
	private static final boolean CHECK_GL_ERRORS = false;
	private static final String TAG = "RefractiveProgram";
	/**
	 * Eta is the air-to-glass ratio 1.0 / 1.52, about 0.658; F is the reflectance at normal
	 * incidence, ((1 - 0.658) / (1 + 0.658))^2, about 0.043.
	 */
	private static final String VERTEX_SHADER_CODE = "" +
			"precision highp float;\n" +
			"attribute vec4 vertPositionModelspace;\n" +
			"attribute vec3 vertNormalModelspace;\n" +
			"uniform mat4 modelViewProjectionMatrix;\n" +
			"uniform mat3 normalMatrix;\n" +
			"uniform mat4 modelMatrix;\n" +
			"uniform mat4 viewMatrix;\n" +
			"uniform mat4 textureMatrix;\n" +
			"const float airIndexOfRefraction = 1.0;\n" +
			"const float materialIndexOfRefraction = 1.52;\n" +
			"const float Eta = airIndexOfRefraction / materialIndexOfRefraction; // Ratio of indices of refraction\n" +
			"const float FresnelPower = 5.0;\n" +
			"const float F = ((1.0-Eta) * (1.0-Eta)) / ((1.0+Eta) * (1.0+Eta));\n" +
			"varying vec3  Reflect;\n" +
			"varying vec3  Refract;\n" +
			"varying float Ratio;\n" +
			"void main() {\n" +
			"    vec4 ecPosition = viewMatrix * modelMatrix * vertPositionModelspace;\n" +
			"    vec3 ecPosition3 = ecPosition.xyz / ecPosition.w;\n" +
			"    vec3 i = normalize(ecPosition3);\n" +
			"    vec3 n = normalize(normalMatrix * vertNormalModelspace);\n" +
			"    Ratio = F + (1.0 - F) * pow((1.0 - dot(-i, n)), FresnelPower);\n" +
			"    Refract = refract(i, n, Eta);\n" +
			"    Refract = (textureMatrix * vec4(Refract, 0.0)).xyz;\n" +
			"    Reflect = reflect(i, n);\n" +
			"    Reflect = (textureMatrix * vec4(Reflect, 0.0)).xyz;\n" +
			"    gl_Position = modelViewProjectionMatrix * vertPositionModelspace;\n" +
			"}\n";
	/**
	 * The fragment shader blends refraction and reflection by Ratio and always writes alpha 1, so
	 * the surface is opaque.
	 */
	private static final String FRAGMENT_SHADER_CODE = "" +
			"precision highp float;\n" +
			"varying vec3  Reflect;\n" +
			"varying vec3  Refract;\n" +
			"varying float Ratio;\n" +
			"uniform samplerCube Cubemap;\n" +
			"void main() {\n" +
			"     \n" +
			"    vec3 refractColor = vec3(textureCube(Cubemap, Refract));\n" +
			"    vec3 reflectColor = vec3(textureCube(Cubemap, Reflect));\n" +
			"    vec3 color = mix(refractColor, reflectColor, Ratio);\n" +
			"    \n" +
			"    gl_FragColor = vec4(color, 1.0);\n" +
			"}\n";
	private int mvpMatrixHandle;
	private int positionHandle;
	private int mMatrixHandle;
	private int vMatrixHandle;
	private int normalMatrixHandle;
	private int textureMatrixHandle;
	private int normalHandle;
	private int cubemapSamplerHandle;
	/**
	 * Starts as identity and is overwritten in every draw, so it is only reused scratch storage.
	 */
	private float[] invertedMatrix = {
			1f, 0f, 0f, 0f,
			0f, 1f, 0f, 0f,
			0f, 0f, 1f, 0f,
			0f, 0f, 0f, 1f };
	
	/**
	 * A constructor.
	 */
	public RefractiveProgram() {
		initialize();
	}
	
	/**
	 * Deletes the RefractiveProgram.
	 */
	@Override
	public void destroy() {
		super.destroy();
		GLES20.glDeleteProgram(programId);
		programId = 0;
		mvpMatrixHandle = 0;
		mMatrixHandle = 0;
		vMatrixHandle = 0;
		normalMatrixHandle = 0;
		textureMatrixHandle = 0;
		cubemapSamplerHandle = 0;		
		positionHandle = 0;
		normalHandle = 0;
	}

	/**
	 * Draws the model.
	 * 
	 * @param model The model.
	 * @param cubemap The Cubemap.
	 * @param mvpMatrix The model/view/projection matrix.
	 * @param modelViewMatrix The model/view matrix.
	 * @param modelMatrix The model matrix.
	 * @param viewMatrix The view matrix.
	 */
	public void draw(Model model, Cubemap cubemap, float[] mvpMatrix, float[] modelViewMatrix, float[] modelMatrix, float[] viewMatrix) {
		// Indicate to OpenGL ES we want to use our defined program in subsequent calls.
        GLES20.glUseProgram(programId);
        
        // The normal matrix is the inverse transpose of the upper 3x3 of model/view, keeping
        // normals perpendicular under non-uniform scale.
        float[] normalMatrix = new float[9];
        MatrixUtilities.getMatrix3InverseTranspose(normalMatrix, modelViewMatrix);
        // The inverse view matrix turns eye-space reflect and refract directions back into world
        // space for the cubemap lookup; it is passed as textureMatrix.
        Matrix.invertM(invertedMatrix, 0, viewMatrix, 0);
        
        // Pass in the matrices.
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(mMatrixHandle, 1, false, modelMatrix, 0);
		GLES20.glUniformMatrix4fv(vMatrixHandle, 1, false, viewMatrix, 0);
		GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false, normalMatrix, 0);
		GLES20.glUniformMatrix4fv(textureMatrixHandle, 1, false, invertedMatrix, 0);
		
        // Bind the cubemap sampler to texture unit 0.
        GLES20.glUniform1i(cubemapSamplerHandle, 0);
		
		for (com.solrerio.engine.Object object : model.getObjects()) {
			for (Mesh mesh : object.getMeshes()) {				
				// Pass in the position information.
				GLES20.glEnableVertexAttribArray(positionHandle);
				GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());
				
				// Pass in the normal information.
				GLES20.glEnableVertexAttribArray(normalHandle);
				// Normals are read as tightly packed three-float vectors, the same layout as
				// positions.
				GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getNormals());
				
			    // Set the active texture unit.
			    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			    // The cubemap is bound on unit 0 for every mesh, matching the sampler set to 0
			    // above.
			    cubemap.bind();
				
				// Draw the mesh.
				GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
			}
		}
	}

	/**
	 * Initializes the program.
	 */
	@Override
	public void initialize() {
		super.initialize();
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
		int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);
		
		// Create an empty OpenGL ES Program
        programId = GLES20.glCreateProgram();
        
        // A zero program id means creation failed, typically with no current GL context.
        if (programId == 0) {
			throw new IllegalStateException("glCreateProgram failed");
		}
        
        // Add the vertex and fragment shaders to the program.
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        
        // Creates OpenGL ES program executables
        GLES20.glLinkProgram(programId);
		
		// Get the link status.
		int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);

        // If the link failed, delete the program.
		if (linkStatus[0] == 0) {
			// Deleting and zeroing the id before throwing leaves no half-linked program behind.
			GLES20.glDeleteProgram(programId);
			this.programId = 0;
			throw new IllegalStateException("glLinkProgram failed");
		}

		// Set our shader program.
        GLES20.glUseProgram(programId);
		
		// Obtain handles for the shader uniforms.
		mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "modelViewProjectionMatrix");
		normalMatrixHandle = GLES20.glGetUniformLocation(programId, "normalMatrix");
		mMatrixHandle = GLES20.glGetUniformLocation(programId, "modelMatrix");
		vMatrixHandle = GLES20.glGetUniformLocation(programId, "viewMatrix");
		textureMatrixHandle = GLES20.glGetUniformLocation(programId, "textureMatrix");
		cubemapSamplerHandle = GLES20.glGetUniformLocation(programId, "Cubemap");
		
		// Obtain handles for the shader attributes.
		positionHandle = GLES20.glGetAttribLocation(programId, "vertPositionModelspace");
		GLES20.glEnableVertexAttribArray(positionHandle);
		normalHandle = GLES20.glGetAttribLocation(programId, "vertNormalModelspace");
		GLES20.glEnableVertexAttribArray(normalHandle);
	}
}
