/*
 * Builds the twelve floats of two triangles that cover one cell of a texture atlas, along with
 * matching texture coordinates. The constructor fixes the cell's corners once, centred on the
 * origin. The setters only store a rotation, scale and translation. calculateVertexCoordinates
 * applies them to those corners, and calculateTextureCoordinates picks a row and column of the
 * atlas. Both methods overwrite and return the same arrays on every call.
 */
package com.solrerio.engine;

/**
 * Manages two triangles, summing to a rectangle with textures mapped to 
 * coordinate pairs of the screen-space (i.e. {@link #calculateVertexCoordinates()}).
 * The quad's size is one cell of a {@link TextureAtlas}, and it can be
 * translated, scaled and rotated.
 * 
 * @see TextureAtlas
 * 
 */
public class Quad {
	private static final int COORDS_PER_POINT = 2;
	private static final int POINTS_PER_TRI = 3;
	private static final int TRIS_PER_QUAD = 2;
	private static final int BYTES_PER_FLOAT = 4;
			
	/**
	 * Six points, not four, because the two triangles share no vertices: two corners appear twice.
	 */
	private static final int POINTS_PER_QUAD = POINTS_PER_TRI * TRIS_PER_QUAD;

	// model matrix fields
	private float translationX;
	private float translationY;
	private float scale;
	private float rotation;
	
	// vertex values
	private float[] vertices;
	private float[] texture;
	
	// texture attributes
	private int cols, rows;
	
	private float pxToWorld;
	
	// initial screen-space coordinates
	private float pt1X;
	private float pt1Y;
	private float pt2X;
	private float pt2Y;
	private float pt3X;
	private float pt3Y;
	private float pt4X;
	private float pt4Y;
	

	/**
	 * Rotates a point about the origin by the angle whose cosine and sine are passed; with y
	 * pointing up, positive angles turn it counterclockwise.
	 */
	private float computeRotatedX(float ptX, float ptY, float cos, float sin) {
		return ptX * cos - ptY * sin;
	}

	private float computeRotatedY(float ptX, float ptY, float cos, float sin) {
		return ptX * sin + ptY * cos;
	}

	public static int getFloatsPerQuad() {
		return POINTS_PER_TRI * TRIS_PER_QUAD * COORDS_PER_POINT;
	}

	public static int getPointsPerQuad() {
		return POINTS_PER_TRI * TRIS_PER_QUAD;
	}

	/**
	 * Bytes from one point to the next: 2 floats of 4 bytes each, so 8.
	 */
	public static int getStride() {
		return COORDS_PER_POINT * BYTES_PER_FLOAT;
	}

	public Quad(TextureAtlas atlas, float pxToWorld) {
		// set coordinate arrays
		rotation = 0.0f;
		scale = 1.0f;
		vertices = new float[COORDS_PER_POINT * POINTS_PER_QUAD];
		texture = new float[COORDS_PER_POINT * POINTS_PER_QUAD];
		
		// calculate dimensions
		this.pxToWorld = pxToWorld;
		int texturewidth = atlas.getTexture().getWidth();
		int textureheight = atlas.getTexture().getHeight();
		rows = atlas.getRows();
		cols = atlas.getCols();
		// The division is integer division before scaling, so a 100-pixel-wide texture with 3
		// columns gives 33 * pxToWorld.
		float width = (texturewidth / cols) * pxToWorld;
		float height = (textureheight / rows) * pxToWorld;
		
		// corners centered on the origin
		pt1X = -width / 2f;
		pt1Y =  height / 2f;
		pt2X =  pt1X;
		pt2Y = -height / 2f ;
		pt3X =  width / 2f;
		pt3Y =  pt2Y;
		pt4X =  pt3X;
		pt4Y =  pt1Y;
	}

	public float[] calculateTextureCoordinates(int row, int col) {
		
		/******************************* Textures *******************************/
		
		// texture coordinates of each column
		float pctWidth = 1f / (float) cols;
				
		// texture coordinates of each row
		float pctHeight = 1f / (float) rows;
	
		// store texture coordinates of animation frame
		float textureStartX = col * pctWidth;
		// Row 0 begins at v = 1, the top of the texture; with 4 rows, row 1 spans v = 0.75 down to
		// 0.5.
		float textureStartY = 1f - (row  * pctHeight);
		this.texture[0] = textureStartX;
		this.texture[1] = textureStartY;
		this.texture[2] = textureStartX;
		// Points are written in the same order as the vertex array (pt1, pt2, pt3, pt1, pt3, pt4),
		// so each texture point lines up with its vertex.
		this.texture[3] = textureStartY - pctHeight;
		this.texture[4] = textureStartX + pctWidth;
		this.texture[5] = this.texture[3];
		this.texture[6] = this.texture[0];
		this.texture[7] = this.texture[1];
		this.texture[8] = this.texture[4];
		this.texture[9] = this.texture[5];
		this.texture[10] = this.texture[4];
		this.texture[11] = this.texture[1];
		
		return texture;
	}

	public float[] calculateVertexCoordinates() {
		
		/******************************* Rotation matrix *******************************/
		
		// translate quad into screen-space coordinates
		
		// calculate rotation
		float radRotate = (float) Math.toRadians(rotation);
		// The rotation is kept in degrees and converted here.
		float cosTheta = (float) Math.cos(radRotate);
		float sinTheta = (float) Math.sin(radRotate);
		// Each corner is rotated, then scaled uniformly, then translated.
		vertices[0] = (computeRotatedX(pt1X, pt1Y, cosTheta, sinTheta) * scale) + translationX;
		vertices[1] = (computeRotatedY(pt1X, pt1Y, cosTheta, sinTheta) * scale) + translationY;
		vertices[2] = (computeRotatedX(pt2X, pt2Y, cosTheta, sinTheta) * scale) + translationX;
		vertices[3] = (computeRotatedY(pt2X, pt2Y, cosTheta, sinTheta) * scale) + translationY;
		vertices[4] = (computeRotatedX(pt3X, pt3Y, cosTheta, sinTheta) * scale) + translationX;
		vertices[5] = (computeRotatedY(pt3X, pt3Y, cosTheta, sinTheta) * scale) + translationY;
		// The second triangle reuses pt1 and pt3, already computed, and adds pt4.
		this.vertices[6] = this.vertices[0];
		this.vertices[7] = this.vertices[1];
		this.vertices[8] = this.vertices[4];
		this.vertices[9] = this.vertices[5];
		vertices[10] = (computeRotatedX(pt4X, pt4Y, cosTheta, sinTheta) * scale) + translationX;
		vertices[11] = (computeRotatedY(pt4X, pt4Y, cosTheta, sinTheta) * scale) + translationY;

		return vertices;
	}

	/**
	 * Returns this so calls can be chained; the value takes effect only at the next
	 * calculateVertexCoordinates.
	 */
	public Quad setRotation(float rotation) {
		this.rotation = rotation;
		return this;
	}
	
	public Quad setScale(float scale) {
		this.scale = scale;
		return this;
	}
	
	public Quad setTranslation(float x, float y) {
		translationX = x;
		translationY = y;
		return this;	
	}
}
