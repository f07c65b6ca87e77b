package com.solrerio.engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Mesh holds all data used in the OpenGL geometry
 */
public class Mesh {
    /** Number of Coordinates Per Vertex. */
    public static final int COORDS_PER_VERTEX = 3;

    /** Number of Coordinates Per Texture Coordinate. */
    public static final int COORDS_PER_TEXCOORD = 2;

    /** Number of Coordinates Per Normal. */
    public static final int COORDS_PER_NORMAL = 3;

    /** Number of Vertices Per Triangle. */
    private static final int VERTICES_PER_TRIANGLE = 3;

    /** Number of Color Components per vertex. */
    private static final int NUM_COLOR_COMPONENTS = 4;

    /** Number of Bytes per Float. */
    public static final int BYTES_PER_FLOAT = 4;

    /**
     * Byte stride of one xyz position, 12 bytes.
     */
    public static final int VERTEX_STRIDE = COORDS_PER_VERTEX * BYTES_PER_FLOAT;

    /**
     * Byte stride of one uv pair, 8 bytes.
     */
    public static final int TEXCOORD_STRIDE = COORDS_PER_TEXCOORD * BYTES_PER_FLOAT;

    // array to store the vertex positions for this mesh
    private ByteBuffer vertexBB;

    // float buffer for storing vertex positions
    private FloatBuffer vertexFB;

    // array to store the vertex normals for this mesh
    private ByteBuffer normalBB;

    // float buffer for storing vertex normal data
    private FloatBuffer normalFB;

    // array to store UV texture coordinates
    private ByteBuffer texCoordBB;

    // float buffer for storing texture coordinate data
    private FloatBuffer texCoordFB;

    // Material information
    private Material material;

    private int numVertices;

    public Mesh(ByteBuffer vbb, ByteBuffer nbb, ByteBuffer tbb) {
        // initialize the material here
        material = new Material();

        vertexBB = vbb;
        // The float view takes the buffer's byte order at this point, so the caller must have set
        // native order before passing it in.
        vertexFB = vertexBB.asFloatBuffer();
        vertexFB.position(0);

        // Counts only the floats from the buffer's current position to its limit.
        numVertices = vertexFB.limit() / COORDS_PER_VERTEX;

        normalBB = nbb;
        normalFB = normalBB.asFloatBuffer();
        normalFB.position(0);

        texCoordBB = tbb;
        texCoordFB = texCoordBB.asFloatBuffer();
        texCoordFB.position(0);

    }

    /**
     * Mesh constructor using float arrays to store the various pieces of information.
     *
     * @param vertices an array of floats [x1, y1, z1, x2, y2, z2...] for each vertex of the mesh
     * @param normals an array of floats [x1, y1, z1, x2, y2, z2...] for each normal of the mesh
     * @param texCoords an array of floats [u1, v1, u2, v2...] for each texture coordinate
     */
    public Mesh(float[] vertices, float[] normals, float[] texCoords) {
        // initialize all necessary mesh elements here
        material = new Material();

        // Vertices must form whole triangles: a multiple of 9 floats.
        if (vertices.length % (VERTICES_PER_TRIANGLE * COORDS_PER_VERTEX) != 0) {
            throw new IllegalArgumentException(
                    "must be multiple of "
                            + "VERTICE_PER_TRIANGLE * COORDS_PER_VERTEX coordinates");
        }

        //vertices
        //initialize vertex byte buffer for shape coordinates
        vertexBB = ByteBuffer.allocateDirect(vertices.length * BYTES_PER_FLOAT);
        // use the device hardware's native byte order
        vertexBB.order(ByteOrder.nativeOrder());

        // create a floating point buffer from the ByteBuffer
        vertexFB = vertexBB.asFloatBuffer();
        // add the coordinates to the FloatBuffer
        vertexFB.put(vertices);
        // set the buffer to read the first coordinate
        vertexFB.position(0);

        // Three floats per vertex: 9 floats give 3 vertices.
        numVertices = vertices.length / 3;

        //normals
        normalBB = ByteBuffer.allocateDirect(normals.length * BYTES_PER_FLOAT);
        normalBB.order(ByteOrder.nativeOrder());
        normalFB = normalBB.asFloatBuffer();
        normalFB.put(normals);
        normalFB.position(0);

        //texture coordinates
        if (texCoords.length > 0) {
            texCoordBB = ByteBuffer.allocateDirect(texCoords.length * BYTES_PER_FLOAT);
            texCoordBB.order(ByteOrder.nativeOrder());
            texCoordFB = texCoordBB.asFloatBuffer();
            texCoordFB.put(texCoords);
            texCoordFB.position(0);
        }
    }

    /**
     * Get access to the materials for this mesh, this can be changed.
     */
    public Material getMaterial() {
        return material;
    }

    /**
     * Get a FloatBuffer of normals for this mesh, array is xyz, xyz...
     */
    public FloatBuffer getNormals() {
        return normalFB;
    }

    public ByteBuffer getNormalsBuffer() {
        return normalBB;
    }

    public int getNumVertices() {
        return numVertices;
    }


    /**
     * Get a FloatBuffer of texture coordinates for this mesh, array is uv, uv...
     */
    public FloatBuffer getTexCoords() {
        return texCoordFB;
    }

    public ByteBuffer getTexCoordsBuffer() {
        return texCoordBB;
    }

    /**
     * Get a FloatBuffer of vertices for this mesh, array is xyz, xyz...
     */
    public FloatBuffer getVertices() {
        return vertexFB;
    }

    public ByteBuffer getVerticesBuffer() {
        return vertexBB;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }
}
