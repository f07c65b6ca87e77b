/*
 * Draws a ring-shaped progress arc on a textured mesh using an OpenGL ES 2.0 shader pair.
 * initialize compiles and links both shaders and caches their uniform and attribute locations in
 * fields. draw uploads its arguments as uniforms, then issues one glDrawArrays per mesh in the
 * model. destroy deletes the program and zeroes every cached location. The fragment shader
 * measures each pixel's angle and distance from texture coordinate (0.5, 0.5), so the mesh's
 * texture coordinates place and scale the ring.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

/**
 * A circular progress bar.
 * 
 */
public class RangedValueProgram extends Program {

	private static final boolean CHECK_GL_ERRORS = false;
	/**
	 * Transforms each position by u_mvpMatrix and passes the s,t texture coordinates to the
	 * fragment stage unchanged.
	 */
	private static final String VERTEX_SHADER_CODE = "" +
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
	 * Angles run from the +t axis toward the +s axis: t=1 gives 0 degrees and s=1 gives 90. Pixels
	 * in the gap are shifted by 360 so the gap is centred opposite the arc. For example, with
	 * start 270 and size 180, theta 30 becomes 390, giving normalized (390-270)/180 = 0.667.
	 * Colours are premultiplied by alpha and blend from start to end across the filled part only.
	 * Coverage is the arc mask times a radial fade of width tolerance around radius±thickness, or
	 * a round cap disc at the start and at the progress tip.
	 */
	private static final String FRAGMENT_SHADER_CODE = "" +
			"precision highp float;\n" +
			"const float PI = 3.1415926535897932384626433832795;\n" +
			"uniform sampler2D u_progressBarTexture;\n" +
			"uniform float u_thickness;\n" +
			"uniform float u_start;\n" +
			"uniform float u_size;\n" +
			"uniform float u_progress;\n" +
			"uniform vec4 u_startColor;\n" +
			"uniform vec4 u_endColor;\n" +
			"uniform float u_tolerance;\n" +
			"uniform float u_radius;\n" +
			"uniform float u_drawCaps;\n" +
			"varying vec2 v_texCoord;\n" +
			"float drawCap(float angle, float x, float y) {\n" +
			"    float rad = angle * PI / 180.0;\n" +
			"    vec2 delta = vec2(u_radius * sin(rad) - x, u_radius * cos(rad) - y);\n" +
			"    float r = length(delta);\n" +
			"    return clamp((-r + u_tolerance + u_thickness) / u_tolerance, 0.0, 1.0);\n" +
			"}\n" +
			"void main() {\n" +
			"    vec4 startColor = vec4(u_startColor.rgb * u_startColor.a, u_startColor.a);\n" +
			"    vec4 endColor = vec4(u_endColor.rgb * u_endColor.a, u_endColor.a);\n" +
			"    float end = u_start + u_size;\n" +
			"    float x = v_texCoord.x - 0.5;\n" +
			"    float y = v_texCoord.y - 0.5;\n" +
			"    float r = sqrt(x * x + y * y);\n" +
			"    float theta = atan(-y, x) / PI * 180.0 - 90.0;\n" +
			"    theta = mod(theta - 180.0, 360.0);\n" +
			"    if(theta < u_start - 0.5 * (360.0 - u_size)) theta += 360.0;\n" +
			"    float normalized = (theta - u_start) / (end - u_start);\n" +
			"    vec4 progressBarColor = mix(startColor, endColor, u_progress > 0.0 ? normalized / u_progress : 0.0);\n" +
			"    float alpha = float(normalized > 0.0 && normalized < u_progress);\n" +
			"    alpha = alpha * min(1.0, min((-u_radius + u_thickness + r + u_tolerance) / u_tolerance, (u_radius + u_thickness - r + u_tolerance) / u_tolerance));\n" +
			"    alpha = max(alpha, u_drawCaps * drawCap(u_start, x, y));\n" +
			"    alpha = max(alpha, u_drawCaps * drawCap(u_start + (end - u_start) * u_progress, x, y));\n" +
			"    gl_FragColor = mix(vec4(0, 0, 0, 0), progressBarColor, alpha);\n" +
			"}\n";

	/**
	 * Filled by name in initialize and reset to 0 by destroy; draw hands these to the glUniform
	 * and glVertexAttribPointer calls.
	 */
	private int mvpMatrixHandle;
	private int progressBarTextureHandle;
	private int positionHandle;
	private int texCoordHandle;
	private int thicknessHandle;
	private int startHandle;
	private int sizeHandle;
	private int progressHandle;
	private int startColorHandle;
	private int endColorHandle;
	private int toleranceHandle;
	private int radiusHandle;
	private int drawCapsHandle;

	/**
	 * A constructor.
	 */
	public RangedValueProgram() {
		// Builds the GL program immediately, so a GL context must be current on the constructing
		// thread.
		initialize();
	}

	/**
	 * Deletes this program.
	 */
	@Override
	public void destroy() {
		super.destroy();
		// Zeroing programId and all locations afterwards leaves no stale GL names; calling
		// initialize again rebuilds them.
		GLES20.glDeleteProgram(programId);
		programId = 0;
		mvpMatrixHandle = 0;
		positionHandle = 0;
		texCoordHandle = 0;
		progressBarTextureHandle = 0;
		thicknessHandle = 0;
		startHandle = 0;
		sizeHandle = 0;
		progressHandle = 0;
		startColorHandle = 0;
		endColorHandle = 0;
		toleranceHandle = 0;
		radiusHandle = 0;
		drawCapsHandle = 0;
	}

	/**
	 * The default tolerance is the edge fade width in texture-coordinate units, because the shader
	 * divides distances by it.
	 */
	public void draw(Model model, float[] mvpMatrix, float thickness, float start, float size, float progress, float[] startColor, float[] endColor) {
		draw(model, mvpMatrix, thickness, start, size, progress, startColor, endColor, 0.003125f);
	}

	public void draw(Model model, float[] mvpMatrix, float thickness, float start, float size, float progress, float[] startColor, float[] endColor, float tolerance) {
		// With the default radius 0.4625 and tolerance 0.003125, the outer fade reaches 0.5 at
		// thickness 0.034375. Beyond that, the ring passes the edge of a mesh spanning texture
		// coordinates 0 to 1.
		draw(model, mvpMatrix, thickness, start, size, progress, startColor, endColor, tolerance, 0.4625f, true);
	}

	/**
	 * thickness is the ring's half-width, and start and size are in degrees. Only one turn is
	 * added to a negative start, so -90 becomes 270 but -400 stays negative. progress is clamped
	 * to 0..1 before upload.
	 */
	public void draw(Model model, float[] mvpMatrix, float thickness, float start, float size, float progress, float[] startColor, float[] endColor, float tolerance, float radius, boolean drawCaps) {
        // Indicate to OpenGL ES we want to use our defined program in subsequent calls.
        GLES20.glUseProgram(programId);
		
		// Pass in the matrix.
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // Bind the progress bar sampler to texture unit 0.
        GLES20.glUniform1i(progressBarTextureHandle, 0);
        
        // Pass in the thickness.
		GLES20.glUniform1f(thicknessHandle, thickness);
		
        // Pass in the start angle in degrees.
		GLES20.glUniform1f(startHandle, start < 0.0f ? start + 360.0f : start);
		
        // Pass in the size in degrees.
		GLES20.glUniform1f(sizeHandle, size);
		
        // Pass in the progress.
		GLES20.glUniform1f(progressHandle, MathUtilities.clamp(progress, 0.0f, 1.0f));
		
        // Pass in the start and end colors.
		GLES20.glUniform4fv(startColorHandle, 1, startColor, 0);
		// Both colours are four-float RGBA with straight alpha; the shader does the premultiplying
		// itself.
		GLES20.glUniform4fv(endColorHandle, 1, endColor, 0);
		
		// Pass in tolerance.
		GLES20.glUniform1f(toleranceHandle, tolerance);
		
		// Pass in radius.
		GLES20.glUniform1f(radiusHandle, radius);
		
		// Sent as a float because the shader multiplies cap coverage by it, where 0 removes the
		// caps.
		GLES20.glUniform1f(drawCapsHandle, drawCaps ? 1.0f : 0.0f);
		
		// Uniforms were set once above, so every mesh of every object shares the same arc
		// parameters.
		for (com.solrerio.engine.Object object : model.getObjects()) {
			for (Mesh mesh : object.getMeshes()) {
				// Pass in the position information.
				GLES20.glEnableVertexAttribArray(positionHandle);
				// Positions are read as three tightly packed floats (12-byte stride) and texture
				// coordinates as two (8-byte stride).
				GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());
				
				// Pass in the texture coordinate information.
				GLES20.glEnableVertexAttribArray(texCoordHandle);
				GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());
				
				// Set the active texture unit.
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				// A mesh without a diffuse texture leaves whatever texture was last bound on unit
				// 0.
				if (mesh.getMaterial().getDiffuseTexture() != null) {
					mesh.getMaterial().getDiffuseTexture().bind();
				}
				
				// Draw the mesh with OpenGL ES.
				GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
			}
		}
	}

	/**
	 * Initializes the program.
	 */
	@Override
	public void initialize() {
		// Each step below depends on the previous one: shaders are compiled, attached, linked, and
		// checked before any location is looked up.
		super.initialize();
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
		int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);
		
		// Create an empty OpenGL ES Program
        programId = GLES20.glCreateProgram();
        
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
		// Linking can fail without a GL error, so the status flag is queried explicitly.
		GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);

        // If the link failed, delete the program.
		if (linkStatus[0] == 0) {
			// The failed program is deleted and programId cleared before throwing, so the object
			// holds no half-built program.
			GLES20.glDeleteProgram(programId);
			this.programId = 0;
			throw new IllegalStateException("glLinkProgram failed");
		}
		
		// Set our shader program.
        GLES20.glUseProgram(programId);
		
		// Obtain handles for the shader uniforms.
		mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
		// Locations are looked up by the exact names declared in the shader strings; renaming a
		// uniform there requires the same change here.
		progressBarTextureHandle = GLES20.glGetUniformLocation(programId, "u_progressBarTexture");
		thicknessHandle = GLES20.glGetUniformLocation(programId, "u_thickness");
		startHandle = GLES20.glGetUniformLocation(programId, "u_start");
		sizeHandle = GLES20.glGetUniformLocation(programId, "u_size");
		progressHandle = GLES20.glGetUniformLocation(programId, "u_progress");
		startColorHandle = GLES20.glGetUniformLocation(programId, "u_startColor");
		endColorHandle = GLES20.glGetUniformLocation(programId, "u_endColor");
		toleranceHandle = GLES20.glGetUniformLocation(programId, "u_tolerance");
		radiusHandle = GLES20.glGetUniformLocation(programId, "u_radius");
		drawCapsHandle = GLES20.glGetUniformLocation(programId, "u_drawCaps");
		
		// Obtain handles for the shader attributes.
		positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
		// Both attribute arrays are enabled here and again per mesh in draw.
		GLES20.glEnableVertexAttribArray(positionHandle);
		texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
		GLES20.glEnableVertexAttribArray(texCoordHandle);
	}
}
