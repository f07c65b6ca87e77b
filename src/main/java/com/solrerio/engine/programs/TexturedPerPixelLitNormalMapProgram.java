/*
 * Renders a model lit by one light, with per-pixel shading detail taken from a normal texture. The
 * constructor calls initialize, which compiles and links the two shaders and caches uniform and
 * attribute locations. Draw then uploads the matrices, light and material values and issues one
 * triangle draw per mesh. Destroy deletes the program and clears the cached locations. The vertex
 * shader moves the light and eye vectors into a tangent frame, and the fragment shader sums
 * ambient, diffuse and specular terms for each pixel.
 */
package com.solrerio.engine.programs;

import android.opengl.GLES20;

import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;

/**
 * A program that renders objects lit by a one directional light. A normal map is used for detail.
 *
 * @see com.solrerio.engine.programs.TexturedPerPixelLitProgram
 */
public class TexturedPerPixelLitNormalMapProgram extends Program {

    private static final boolean CHECK_GL_ERRORS = false;
    /**
     * Locations are filled by initialize from glGetUniformLocation or glGetAttribLocation; -1
     * means the name is not an active shader variable, and GL ignores uniform uploads to -1.
     */
    private int mvpMatrixHandle;                                               // The handle of the model-view-projection matrix
    private int mMatrixHandle;                                                 // The handle of the model matrix
    private int vMatrixHandle;                                                 // The handle of the view matrix
    private int normalMatrixHandle;                                            // The handle of the normal matrix
    private int lightPositionHandle;                                           // The handle of the light position
    private int materialColorHandle;                                           // The handle of the material color
    private int normalMapSamplerHandle;                                        // The handle of the normal map sampler
    private int positionHandle;                                                // The handle of the position
    private int normalHandle;                                                  // The handle of the normal
    private int texCoordHandle;                                                // The handle of the texture coordinate

    /**
     * The vertex shader program used by this program.
     */
    private static final String VERTEX_SHADER_CODE
            = "precision highp float;\n"

            + "attribute vec4 vertPositionModelspace;\n"
            + "attribute vec3 vertNormalModelspace;\n"
            + "attribute vec2 vertexUV;\n"

            + "varying mediump vec3 directionCameraToLight;\n"
            + "varying mediump vec3 directionToCamera;\n"
            + "varying mediump vec2 textureCoord;\n"

            + "uniform mat4 modelViewProjectionMatrix;\n"
            + "uniform mat3 normalMatrix;\n"
            + "uniform mat4 modelMatrix;\n"
            + "uniform mat4 viewMatrix;\n"

            + "uniform vec4 lightPositionWorldspace;\n"

            + "vec3 vertTangentModelSpace   = vec3(1.0, 0.0, 0.0);\n"
            + "vec3 vertBitangentModelSpace = vec3(0.0, 1.0, 0.0);\n"

            + "void main()\n"
            + "{\n"
            + "    vec3 vertNormalCameraspace = normalize(normalMatrix * vertNormalModelspace);\n"
            + "    vec3 vertTangentCameraspace = normalize(normalMatrix * vertTangentModelSpace);\n"
            + "    vec3 vertBitangentCameraspace = normalize(normalMatrix * vertBitangentModelSpace);\n"
            + "    mat3 TBN = mat3(\n"
            + "                    vec3(vertTangentCameraspace.x, vertBitangentCameraspace.x, vertNormalCameraspace.x),\n"
            + "                    vec3(vertTangentCameraspace.y, vertBitangentCameraspace.y, vertNormalCameraspace.y),\n"
            + "                    vec3(vertTangentCameraspace.z, vertBitangentCameraspace.z, vertNormalCameraspace.z)\n"
            + "                    );\n"

            + "    textureCoord = vertexUV;\n"

            + "    // Multiplying by the viewMatrix here makes the light appear to stay\n"
            + "    // in a stationary position in the scene (puts the light position into world coordinates).\n"
            + "    // If you want the light to move around with the camera,\n"
            + "    // don't multiply by the viewMatrix (the light position will be treated as being in eye coordinates).\n"
            + "//    vec3 lightPositionCameraspace = (viewMatrix * lightPositionWorldspace).xyz;\n"
            + "//    directionCameraToLight = normalize(lightPositionCameraspace);\n"
            + "//    directionCameraToLight = lightPositionWorldspace.xyz;\n"
            + "    directionCameraToLight = TBN * lightPositionWorldspace.xyz;\n"

            + "    // Vector that goes from the vertex to the camera, in camera space.\n"
            + "    // In camera space, the camera is at the origin (0,0,0).\n"
            + "    vec3 vertPosCameraspace = (viewMatrix * modelMatrix * vertPositionModelspace).xyz;\n"
            + "    directionToCamera  = vec3(0.0,0.0,0.0) - vertPosCameraspace;\n"
            + "    directionToCamera = TBN * directionToCamera;\n"

            + "    gl_Position = modelViewProjectionMatrix * vertPositionModelspace;\n"
            + "}\n";

    /**
     * The fragment shader program used by this program.
     */
    private static final String FRAGMENT_SHADER_CODE
            = "precision highp float;\n"

            + "varying mediump vec3 directionCameraToLight;\n"
            + "varying mediump vec3 directionToCamera;\n"
            + "varying mediump vec2 textureCoord;\n"

            + "uniform sampler2D normalMap;\n"
            + "uniform mediump vec4 materialColor;\n"

            + "mediump vec4 ambientColor = vec4(0.15, 0.15, 0.15, 1.0);\n"

            + "void main()\n"
            + "{\n"
            + "    vec3 normalNormalized = normalize(texture2D(normalMap, textureCoord).rgb*2.0 - 1.0);\n"
            + "    mediump float nDotL = clamp(dot(normalNormalized, directionCameraToLight), 0.0, 1.0);\n"
            + "    // Eye vector (towards the camera)\n"
            + "    mediump vec3 E = normalize(directionToCamera);\n"
            + "    // Direction in which the triangle reflects the light\n"
            + "    mediump vec3 R = reflect(-directionCameraToLight, normalNormalized);\n"
            + "    mediump float eDotR = clamp( dot(E,R), 0.0, 1.0 );\n"
            + "    //  step( float edge, float x );\n"
            + "    //step generates a step function by comparing x to edge.\n"
            + "    //For element i of the return value, 0.0 is returned if x[i] < edge[i], and 1.0 is returned otherwise.\n"
            + "    //\n"
            + "    // if ( nDotL > 0.0 )\n"
            + "    // {\n"
            + "    //     eDotR = eDotR;\n"
            + "    // }\n"
            + "    // else\n"
            + "    // {\n"
            + "    //     eDotR = 0.0;\n"
            + "    // }\n"
            + "    eDotR = eDotR * step( 0.0001, nDotL );\n"

            + "    mediump float lightIntensity = 1.0;\n"
            + "    mediump float specularIntensity = 0.5;//1.0;\n"
            + "    mediump float shininess = 10.0;//25.0;\n"

            + "    mediump vec4 lightColor = vec4(1.0, 1.0, 1.0, 1.0);\n"
            + "    mediump vec4 specularColor = vec4(1.0, 1.0, 1.0, 1.0);\n"

            + "    gl_FragColor = ambientColor +\n"
            + "                   (lightIntensity * materialColor * nDotL) + // diffuse color component\n"
            + "                   (specularIntensity * specularColor * lightColor * lightIntensity * pow(eDotR,shininess)); //specular color component\n"
            + "}\n";

    /** Constructs a new textured per pixel lit normal map program. */
    public TexturedPerPixelLitNormalMapProgram() {
        // Initialize issues GL calls at once, so construction needs a current GL context on this
        // thread; a create or link failure surfaces here as IllegalStateException.
        initialize();
    }

    @Override
    public void destroy() {
        super.destroy();
        // If this program is still current, GL only flags it for deletion and frees it once
        // another program is bound.
        GLES20.glDeleteProgram(programId);
        // Clearing the id and every cached location lets initialize rebuild the object later; a
        // draw before that would bind program 0.
        programId = 0;
        mvpMatrixHandle = 0;
        mMatrixHandle = 0;
        vMatrixHandle = 0;
        normalMatrixHandle = 0;
        lightPositionHandle = 0;
        materialColorHandle = 0;
        normalMapSamplerHandle = 0;
        positionHandle = 0;
        normalHandle = 0;
        texCoordHandle = 0;
    }

    /**
     * Draws a model with a normal map using this program.
     *
     * @param model The model to be drawn.
     * @param mvpMatrix The model-view-projection matrix.
     * @param modelViewMatrix The model-view matrix, used to calculate the normal matrix.
     * @param modelMatrix The model matrix.
     * @param viewMatrix The view matrix.
     * @param lightPosition The light position.
     * @param materialColor The material color.
     */
    public void draw(Model model, float[] mvpMatrix, float[] modelViewMatrix,
                     float[] modelMatrix, float[] viewMatrix,
                     float[] lightPosition, float[] materialColor) {
        // Binding must come first because the glUniform calls below write to whichever program is
        // current.
        GLES20.glUseProgram(programId);

        // Create the normal matrix
        float[] normalMatrix = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Fills the nine-element array from the model-view matrix; the shader applies it to the
        // vertex normal and to both fixed tangent axes, so all three are in camera space before
        // the tangent frame is formed.
        MatrixUtilities.getMatrix3InverseTranspose(normalMatrix, modelViewMatrix);

        // Set the matrices
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        // The model and view matrices are sent separately because the vertex shader multiplies
        // them itself to get the camera-space vertex position for the eye vector, while mvpMatrix
        // only places the vertex on screen.
        GLES20.glUniformMatrix4fv(mMatrixHandle, 1, false,
                modelMatrix, 0);
        GLES20.glUniformMatrix4fv(vMatrixHandle, 1, false,
                viewMatrix, 0);
        // OpenGL ES 2.0 requires transpose to be false, so every matrix passed here must already
        // be column-major.
        GLES20.glUniformMatrix3fv(normalMatrixHandle, 1, false,
                normalMatrix, 0);

        // Set the sampler
        GLES20.glUniform1i(normalMapSamplerHandle, 0);

        // Set the light position
        GLES20.glUniform4fv(lightPositionHandle, 1, lightPosition, 0);

        // Set the material color
        GLES20.glUniform4fv(materialColorHandle, 1, materialColor, 0);

        // Draw the model
        for (com.solrerio.engine.Object object : model.getObjects()) {
            // Every mesh of every object is drawn with the uniforms set above, so a whole model
            // shares one material color and one light.
            for (Mesh mesh : object.getMeshes()) {
                // Pointers are reset per mesh because each mesh supplies its own arrays; a stride
                // of 3 * 4 is three 4-byte floats, so positions and normals are tightly packed.
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getVertices());
                GLES20.glEnableVertexAttribArray(normalHandle);
                GLES20.glVertexAttribPointer(normalHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.getNormals());
                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.getTexCoords());

                // A mesh without a diffuse texture binds nothing, so it draws with whatever
                // texture is still bound from earlier.
                if (mesh.getMaterial().getDiffuseTexture() != null)
                    mesh.getMaterial().getDiffuseTexture().bind();

                // The count is in vertices: every three consecutive vertices form one triangle, so
                // 36 vertices draw 12 triangles.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        // The vertex shader builds a matrix whose rows are the camera-space tangent, bitangent and
        // normal, because GLSL mat3 takes columns and each column here lists one component of all
        // three. Multiplying by it projects a camera-space vector onto those axes. The tangent and
        // bitangent are the fixed axes (1,0,0) and (0,1,0). Both the xyz of
        // lightPositionWorldspace and the vector from the vertex to the camera origin go through
        // this matrix.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        // The fragment shader decodes the sampled normal as rgb*2-1, so a texel of (0.5, 0.5, 1.0)
        // gives (0, 0, 1). Specular uses the clamped dot of eye and reflected light, raised to
        // power 10, scaled by 0.5, and zeroed by step when the diffuse dot is below 0.0001. With
        // both dots at 1, a channel is 0.15 + material + 0.5, which exceeds 1 once the material
        // channel is above 0.35.
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

        // glCreateProgram returns 0 when it cannot create a program, so the id is checked before
        // any use.
        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            throw new IllegalStateException("glCreateProgram failed");
        }
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the program is deleted and the id reset to 0 before throwing, so no
        // partly built program stays referenced.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new IllegalStateException("glLinkProgram failed");
        }

        GLES20.glUseProgram(programId);

        // Lookups use the exact names in the shader strings; renaming a shader variable without
        // changing its string here yields -1, and uploads to it are then silently dropped.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "modelViewProjectionMatrix");
        normalMatrixHandle = GLES20.glGetUniformLocation(programId, "normalMatrix");
        mMatrixHandle = GLES20.glGetUniformLocation(programId, "modelMatrix");
        vMatrixHandle = GLES20.glGetUniformLocation(programId, "viewMatrix");
        lightPositionHandle = GLES20.glGetUniformLocation(programId, "lightPositionWorldspace");
        materialColorHandle = GLES20.glGetUniformLocation(programId, "materialColor");
        normalMapSamplerHandle = GLES20.glGetUniformLocation(programId, "normalMap");

        // No attribute locations are bound before linking, so the linker chooses them and they are
        // read back here for draw.
        positionHandle = GLES20.glGetAttribLocation(programId, "vertPositionModelspace");
        GLES20.glEnableVertexAttribArray(positionHandle);
        normalHandle = GLES20.glGetAttribLocation(programId, "vertNormalModelspace");
        GLES20.glEnableVertexAttribArray(normalHandle);
        texCoordHandle = GLES20.glGetAttribLocation(programId, "vertexUV");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
