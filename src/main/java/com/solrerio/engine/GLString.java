package com.solrerio.engine;

import android.graphics.Paint;
import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Draws a string of text using a bitmap font atlas.
 */
public class GLString{

	public enum PositionType {
		 LowerLeft, LowerRight, CenterX, CenterY, CenterXY
	}

	@Inject UbermenschProgram multiplyBlendProgram;
	@Inject TexturedTintProgram texturedTintProgram;

	public final String TAG  = this.getClass().getSimpleName();

	/** magic number for converting pixels to world coordinates */
	public float PIXEL_TO_WORLD = 0.0125f;

	// true once the text has been set through setText()
	private boolean isSet = false;

	private final int ASCII_NEWLINE = (int) '\n';

	private CharacterProperty[] characterPropertyList;
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureVertexBuffer;
	private ShortBuffer drawListBuffer;

	private float[] vpMatrix = { 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
			0.0f, 0.0f, 1.0f };
	private float[] mvpMatrix = { 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
			0.0f, 0.0f, 1.0f };
	private float[] mMatrix = { 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
			0.0f, 0.0f, 1.0f };

	private PositionType positionType = PositionType.LowerLeft;

	private int[][] kerning;
	private int base;
	private int lineHeight;
	private float lineHeightWorld;

	private float startingX, startingXWorld;
	private float startingY, startingYWorld;

	private float currentXWorld;
	private float currentYWorld;

	private float positionCoords[] = {};
	private float textureCoords[] = {};
	private short drawOrder[] = {};

	private String text;
	private short currDrawOrder;
	private int numberOfLines;

	private final short DRAW_ORDER_INCREASE  = 4;

	private Texture imageAtlas;

	/**
	 * Each vertex holds two floats of 4 bytes each, so the stride is 8 bytes. The same stride is
	 * passed for the position and texture buffers.
	 */
	private int vertexStride = COORDS_PER_VERTEX * 4;
	private static final int COORDS_PER_VERTEX = 2;

	private float scaleFactor = 1.0f;

	private float maxXWorld;
	private float maxYWorld;

	private float widthOfString;
	private float heightOfString;
	private boolean useMultiplyProgram = false;

	/**
	 * @param pixelToWorld - the factor for converting pixels to world coordinates
	 * @param text - the text to display
	 * @param startingX - if left positioned, where to start writing Xs
	 * @param startingY - if left positioned, where to start writing Ys
	 * @param positionType - where the x and y values of this object get used
	 * @param fontProperties - the font properties to use to display and generate the string
	 * */
	public GLString(float pixelToWorld, String text, float startingX, float startingY, PositionType positionType, GLFontProperties fontProperties){
		SharedEngineProgramComponent.getComponent().inject(this);
		PIXEL_TO_WORLD = pixelToWorld;

		imageAtlas = fontProperties.getImageAtlas();
		this.text = text;

		this.startingX = startingX;
		this.startingY = startingY;

		// World coordinates are pixels times PIXEL_TO_WORLD. For example, 80 px becomes 1.0 at the
		// default value of 0.0125.
		startingXWorld = this.startingX * PIXEL_TO_WORLD;
		startingYWorld = this.startingY * PIXEL_TO_WORLD;

		currentXWorld = 0f;
		currentYWorld = fontProperties.getLineHeight() * PIXEL_TO_WORLD;

		characterPropertyList = fontProperties.getCharacterPropertyList();
		kerning = fontProperties.getKerning();
		lineHeight = fontProperties.getLineHeight();
		lineHeightWorld = lineHeight * PIXEL_TO_WORLD;
		base = fontProperties.getBase();

		currDrawOrder = 0;
		numberOfLines = 1;

		maxXWorld = 0f;
		maxYWorld = 0f;

		widthOfString = 0f;
		heightOfString = 0f;

		this.positionType = positionType;

		setUpVertexDataForString();
		setUpMatrices();
	}

	/**
	 * This constructor leaves PIXEL_TO_WORLD at its default of 0.0125.
	 */
	public GLString(String text, float startingX, float startingY, PositionType positionType, GLFontProperties fontProperties) {
		SharedEngineProgramComponent.getComponent().inject(this);
		imageAtlas = fontProperties.getImageAtlas();
		this.text = text;

		this.startingX = startingX;
		this.startingY = startingY;

		startingXWorld = this.startingX * PIXEL_TO_WORLD;
		startingYWorld = this.startingY * PIXEL_TO_WORLD;

		currentXWorld = 0f;
		currentYWorld = fontProperties.getLineHeight() * PIXEL_TO_WORLD;

		characterPropertyList = fontProperties.getCharacterPropertyList();
		kerning = fontProperties.getKerning();
		lineHeight = fontProperties.getLineHeight();
		lineHeightWorld = lineHeight * PIXEL_TO_WORLD;
		base = fontProperties.getBase();

		currDrawOrder = 0;
		numberOfLines = 1;

		maxXWorld = 0f;
		maxYWorld = 0f;

		widthOfString = 0f;
		heightOfString = 0f;

		this.positionType = positionType;

		setUpVertexDataForString();

		setUpMatrices();
	}

	/*
	 * Computes all of the vertices, uv/texture, and draw order coordinates.
	 * */
	private void computeVertices() {
		// Without this reset, a rebuild from setText would continue from the previous pen position
		// and index count.
		resetPositionValues();

		List<Float> mVerticesPositionCoordinates = new ArrayList<>();
		List<Float> mVerticesTextureCoordinates = new ArrayList<>();
		List<Short> mDrawCoordinates = new ArrayList<>();

		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == ASCII_NEWLINE) {
				currentXWorld = 0;
				currentYWorld -= lineHeight * PIXEL_TO_WORLD;
				numberOfLines++;
			} else {
				// Each character indexes the property table by its char code, so it must be within
				// the table's length; a character with no entry reads null here and the getXOffset
				// call below throws.
				CharacterProperty cp = characterPropertyList[c];

				float leftX = currentXWorld + cp.getXOffset() * PIXEL_TO_WORLD;
				float topY = currentYWorld - cp.getYOffset() * PIXEL_TO_WORLD;
				float bottomY = topY - cp.getHeight() * PIXEL_TO_WORLD;
				float rightX = leftX + cp.getWidth() * PIXEL_TO_WORLD;

				Float[] vertexPositions = {
						leftX, topY, leftX, bottomY, rightX, bottomY, rightX, topY
				};

				mVerticesPositionCoordinates.addAll(Arrays.asList(vertexPositions));

				// the amount of distance to move in the x direction for the next character
				currentXWorld += cp.getXAdvance() * PIXEL_TO_WORLD;
				// Kerning applies only between this character and the next one, so the last
				// character gets none. The next character's entry may be null, and then the
				// kerning is skipped. A newline sitting in that slot adds the pair's kerning
				// before the line breaks, which does not matter because x is reset on the newline.
				if (i != text.length() - 1) {
					CharacterProperty cp2 = characterPropertyList[text.charAt(i + 1)];
					if (cp2 != null) {
						// The kerning table is indexed by the glyph ids, not by the char codes, so
						// both ids must be within the bounds of the table.
						int kerningVal = kerning[cp.getId()][cp2.getId()];
						currentXWorld += kerningVal * PIXEL_TO_WORLD;
					}
				}

				if (currentXWorld > maxXWorld) {
					maxXWorld = currentXWorld;
				}

				float texCoordX = (float)cp.getX() / imageAtlas.getWidth();
				// The atlas y is measured from the top in pixels, while the texture v runs from
				// the bottom. For example, on a 256-high atlas a glyph at y=16 gives v = 240/256 =
				// 0.9375. The bottom edge then lies one glyph height below that.
				float texCoordY = ((float) imageAtlas.getHeight() - cp.getY()) / imageAtlas.getHeight();

				float texTopY = texCoordY;
				float texBottomY = texCoordY - (float)cp.getHeight()/imageAtlas.getHeight();

				float texRightX = texCoordX + (float)cp.getWidth()/ imageAtlas.getWidth();
				float texLeftX = texCoordX;

				Float[] vertexUvCoordinates = {
						texLeftX, texTopY, texLeftX, texBottomY, texRightX, texBottomY, texRightX, texTopY
				};

				mVerticesTextureCoordinates.addAll(Arrays.asList(vertexUvCoordinates));

				// Each glyph quad has four vertices in the order top-left, bottom-left,
				// bottom-right, top-right. It is drawn as the triangles (0,1,2) and (0,2,3),
				// offset by the glyph's base index. For example, the third glyph starts at index 8
				// and uses 8,9,10 and 8,10,11.
				Short[] draw0 = { currDrawOrder, (short) (currDrawOrder + 1), (short) (currDrawOrder + 2),
						currDrawOrder, (short) (currDrawOrder + 2), (short) (currDrawOrder + 3) };
				mDrawCoordinates.addAll(Arrays.asList(draw0));
				// The index is a short, so it wraps past 32767. That is about 8191 glyphs.
				currDrawOrder += DRAW_ORDER_INCREASE;
			}
		}

		// Convert lists to primitive arrays
		positionCoords = new float[mVerticesPositionCoordinates.size()];
		for (int i = 0; i < mVerticesPositionCoordinates.size(); i++) {
			positionCoords[i] = mVerticesPositionCoordinates.get(i);
		}

		textureCoords = new float[mVerticesTextureCoordinates.size()];
		for (int i = 0; i < mVerticesTextureCoordinates.size(); i++) {
			textureCoords[i] = mVerticesTextureCoordinates.get(i);
		}

		drawOrder = new short[mDrawCoordinates.size()];
		for (int i = 0; i < mDrawCoordinates.size(); i++) {
			drawOrder[i] = mDrawCoordinates.get(i);
		}

		// compute and save "real" dimensions
		widthOfString = maxXWorld;
		// The height counts every line, including the empty ones that come from a trailing
		// newline. The width is the largest pen x reached after advance and kerning, not the right
		// edge of the glyph.
		heightOfString = numberOfLines * lineHeightWorld;
	}

	/**
	 * Resets all the world coordinate values for the x and y positions
	 * */
	private void resetPositionValues() {
		currentXWorld = 0f;
		currentYWorld = lineHeight * PIXEL_TO_WORLD; // reset y
		currDrawOrder = 0; // reset draw order
		numberOfLines = 1;
		maxXWorld = 0f;
		maxYWorld = 0f;
		widthOfString = 0f;
		heightOfString = 0f;
	}

	private void setUpMatrices() {
		float[] mViewMatrix = { 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
				0.0f, 0.0f, 1.0f };
		float[] mProjectionMatrix = { 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
				0.0f, 0.0f, 0.0f, 1.0f };

		// The eye is at z=4 looking at the origin, with the frustum spanning near 2 to far 7. The
		// text lies in the z=0 plane, which sits at distance 4 from the eye.
		Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 4, 0f, 0f, 0f, 0, 1.0f, 0.0f);

		float left = -1.0f;
		float right = 1.0f;
		float bottom = -1.0f;
		float top = 1.0f;
		float near = 2.0f;
		float far = 7f;
		Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, near, far);

		Matrix.multiplyMM(vpMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
	}

	/*
	 * Generates the buffers and other required gl information to host and draw the string.
	 * */
	private void setUpVertexDataForString() {
		computeVertices();

		// initialize vertex byte buffer for shape coordinates
		// (number of coordinate values * 4 bytes per float)
		ByteBuffer bb = ByteBuffer.allocateDirect(positionCoords.length * 4);
		// use the device hardware's native byte order
		bb.order(ByteOrder.nativeOrder());

		// create a floating point buffer from the ByteBuffer
		vertexBuffer = bb.asFloatBuffer();
		// add the coordinates to the FloatBuffer
		vertexBuffer.put(positionCoords);
		// set the buffer to read the first coordinate
		vertexBuffer.position(0);

		// initialize byte buffer for the draw list
		// (# of coordinate values * 2 bytes per short)
		ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
		dlb.order(ByteOrder.nativeOrder());
		drawListBuffer = dlb.asShortBuffer();
		drawListBuffer.put(drawOrder);
		drawListBuffer.position(0);

		// initialize vertex byte buffer for shape coordinates
		// (number of coordinate values * 4 bytes per float)
		ByteBuffer bb2 = ByteBuffer.allocateDirect(textureCoords.length * 4);
		// use the device hardware's native byte order
		bb2.order(ByteOrder.nativeOrder());

		// create a floating point buffer from the ByteBuffer
		textureVertexBuffer = bb2.asFloatBuffer();
		// add the coordinates to the FloatBuffer
		textureVertexBuffer.put(textureCoords);
		// set the buffer to read the first coordinate
		textureVertexBuffer.position(0);
	}

	public void draw() {
		draw(new float[]{1.0f, 1.0f, 1.0f, 1.0f});
	}

	/**
	 * Draw with max and min to indicate that the text should fit between the given positions for setting the scale.
	 * */
	public void draw(float max, float min, float bottom, float top) {
		draw(new float[]{1.0f, 1.0f, 1.0f, 1.0f}, max, min, bottom, top);
	}

	public void draw(float[] color) {
		Matrix.setIdentityM(mMatrix, 0);
		// This shifts the string down by (lineHeight - base) pixels so that the baseline of the
		// first line lands at startingY. The vertices start one lineHeight above zero.
		Matrix.translateM(mMatrix, 0, startingXWorld, startingYWorld - (lineHeight - base) * PIXEL_TO_WORLD, 0.0f);
		// The scale is applied after the translate, so it scales the glyphs around the anchor
		// point and the anchor itself does not move. The offsets for the position type that follow
		// are in unscaled units, so they are scaled too.
		Matrix.scaleM(mMatrix, 0, scaleFactor, scaleFactor, scaleFactor);
		switch (positionType) {
			case LowerLeft:
				// nothing to do here
				break;
			case LowerRight:
				Matrix.translateM(mMatrix, 0, -widthOfString, 0.0f, 0.0f);
				break;
			case CenterX:
				Matrix.translateM(mMatrix, 0, -widthOfString / 2.0f, 0.0f, 0.0f);
				break;
			case CenterY:
				// Vertical centering uses only the base height of a single line, so strings with
				// several lines are not centered by their full height.
				Matrix.translateM(mMatrix, 0, 0.0f, -(base * PIXEL_TO_WORLD) / 2.0f, 0.0f);
				break;
			case CenterXY:
				Matrix.translateM(mMatrix, 0, -widthOfString / 2.0f, -(base * PIXEL_TO_WORLD) / 2.0f, 0.0f);
				break;
			default:
				Log.e(TAG, "Unhandled positionType");
				break;
		}

		// vpMatrix is filled once at construction by setUpMatrices, so the matrix has to be
		// rebuilt on every draw to pick up the position, scale and type changes.
		Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
		if (useMultiplyProgram) {
			multiplyBlendProgram.draw(vertexBuffer, vertexStride,
					textureVertexBuffer, vertexStride, drawListBuffer, drawOrder.length,
					COORDS_PER_VERTEX, COORDS_PER_VERTEX, mvpMatrix, imageAtlas,
					new float[][]{ color });
		} else {
			texturedTintProgram.draw(vertexBuffer, vertexStride,
					textureVertexBuffer, vertexStride, drawListBuffer, drawOrder.length,
					COORDS_PER_VERTEX, COORDS_PER_VERTEX, mvpMatrix, imageAtlas, color);
		}
	}

	/**
	 * Draw with max and min to indicate that the text should fit between the given positions for setting the scale.
	 * */
	public void draw(float[] color, float max, float min, @SuppressWarnings("UnusedParameters") float bottom, @SuppressWarnings("UnusedParameters") float top) {
		// Only the horizontal span is used to fit the text.
		float boundWidth = max - min;
		final float MIN_SCALE = 0.4f;
		if (widthOfString > boundWidth) {
			// The scale only ever shrinks through this path. If the required ratio is above the
			// current scale factor, nothing changes.
			if (boundWidth/widthOfString <= scaleFactor) {

				// A ratio between 0.4 and 1 scales the text to fit. Text shorter than 8 characters
				// is allowed to scale below 0.4 instead of being cut short.
				if ((boundWidth/widthOfString >= MIN_SCALE && boundWidth/widthOfString <= 1.0f) || (boundWidth/widthOfString < MIN_SCALE && getText().length() < 8)) {
					setScaleFactor(boundWidth / widthOfString);
				} else if (boundWidth/widthOfString < MIN_SCALE && getText().length() >= 8) {
					// don't scale below the minimum; truncate the text with an ellipsis instead
					float scale = MIN_SCALE;
					Paint p = new Paint();

					// estimate how many characters fit, leaving room for the ellipsis
					float maxWidth = boundWidth / PIXEL_TO_WORLD;
					// The measurement uses a default Paint, not the atlas font, so the character
					// count is an estimate. For example, maxWidth 200, measured width 400 and 20
					// characters give 10 characters with the ellipsis. After subtracting 7, 3
					// characters plus "..." remain.
					float actualWidth = p.measureText("...") + p.measureText(getText());
					float ratio = maxWidth / actualWidth;
					int numCharsWithEllipses = (int) Math.floor(ratio * getText().length());
					// The 7 characters subtracted here are a margin on top of the ellipsis so that
					// the cut text still fits at the 0.4 scale.
					int numCharsNoEllipses = numCharsWithEllipses - 1 - 3 - 3;

					if (numCharsNoEllipses >= 0) {
						String substring;
						substring = getText().substring(0, Math.min(numCharsNoEllipses, getText().length()));
						String render = substring + "...";

						setScaleFactor(scale);
						// Because setText rebuilds the vertex data, the width used by the
						// draw(color) call below is the width of the cut text. Later fits measure
						// from that cut text, not from the original.
						setText(render);
					} else {
						setScaleFactor(scale);
						setText("...");

						Log.e(TAG, "Trying to scale long text into too small of bounds.");
					}
				}

			}
		}
		draw(color);
	}

	/**
	 * @return - the scale factor set for the string
	 * */
	public float getScaleFactor() {
		return scaleFactor;
	}

	/**
	 * @return - the x starting position of the string
	 * */
	public float getStartingX(){
		return startingX;
	}

	/**
	 * @return -the y starting position of the string
	 * */
	public float getStartingY(){
		return startingY;
	}

	/**
	 * @return the text of the glstring
	 * */
	public String getText() {
		return this.text;
	}

	/**
	 * If this string was set up with a default value, this returns false until the string is set with setText();
	 * @return true if this string has been set since first creation.
	 * */
	public boolean isSet() {
		return isSet;
	}

	/**
	 * Resets the isSet field.
	 * */
	public void reset() {
		this.isSet = false;
	}

	/**
	 * Sets the isSet field.
	 * */
	public void setIsSet(boolean set) {
		this.isSet = set;
	}

	/**
	 * Set the type of positioning used for this string.
	 * */
	public void setPositionType(PositionType positionType) {
		this.positionType = positionType;
	}

	/**
	 * Set an amount to scale the entire string by each of the three dimensions
	 * by.
	 *
	 * @param scaleFactor The scale factor.
	 */
	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	/**
	 * @param startingX - if left positioned, where to start writing Xs
	 */
	public void setStartingX(float startingX) {
		this.startingX = startingX;
		startingXWorld = startingX * PIXEL_TO_WORLD;
	}

	/**
	 * @param startingY - if left positioned, where to start writing Ys
	 */
	public void setStartingY(float startingY) {
		this.startingY = startingY;
		startingYWorld = startingY * PIXEL_TO_WORLD;
	}

	/**
	 * Change the text for this string. The vertex data is rebuilt whenever the text changes.
	 */
	public void setText(String text) {
		this.isSet = true;

		// An equal string skips the buffer rebuild but still marks the string as set. A null
		// argument throws here.
		if (text.equals(this.text)) { return; }
		this.text = text;
		setUpVertexDataForString();
	}

	public void setUseMultiplyProgram(boolean useMultiplyProgram) {
		this.useMultiplyProgram = useMultiplyProgram;
	}
}
