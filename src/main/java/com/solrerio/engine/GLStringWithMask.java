/*
 * Builds and draws a text string as textured quads from a bitmap font. computeVertices walks the
 * text and lays out one four-vertex quad per character in world units. Each quad gets coordinates
 * into the font atlas and into a separate background texture, plus six indices.
 * setUpVertexDataForString copies these into direct buffers, and setUpMatrices fixes a
 * view-projection once. Each draw rebuilds the model matrix from the current position, scale and
 * alignment, then hands everything to an injected program.
 */
package com.solrerio.engine;

import android.util.Log;

import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedMaskProgram;
import com.solrerio.engine.programs.TexturedTintProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GLStringWithMask {
    public final String TAG = this.getClass().getSimpleName();

    private static final int COORDS_PER_VERTEX = 2;
    /**
     * Font pixels to world units: a glyph with xAdvance 40 moves the pen 40 / 80 = 0.5 units.
     */
    public static final float PIXEL_TO_WORLD = 1.0f / 80.0f;

    public enum PositionType {
        LowerLeft, LowerRight, CenterX, CenterY, CenterXY
    }

    private PositionType positionType = PositionType.LowerLeft;
    private float scaleFactor = 1;

    TexturedTintProgram texturedTintProgram;


    /**
     * Character code 10, the line feed; it starts a new line and emits no quad.
     */
    private final int ASCII_NEWLINE = 10;

    private String text;
    private float startingX;
    private float startingY;

    private float startingXWorld;
    private float startingYWorld;
    /**
     * Pen position in local world units during layout; y starts one line height up and drops by a
     * line height for each newline.
     */
    private float currentXWorld;
    private float currentYWorld;

    private FloatBuffer vertexBuffer;
    /**
     * Per-character data in vertex order top-left, bottom-left, bottom-right, top-right, two
     * floats per vertex, so eight floats per character; all three float arrays share this layout,
     * and drawOrder holds six indices per character.
     */
    private float[] positionCoords = new float[0];
    private float[] textureCoordsMask = new float[0];
    private float[] textureCoordsBackground = new float[0];
    private short[] drawOrder = new short[0];

    TexturedMaskProgram texturedMaskProgram;
    

    private FloatBuffer textureCoordMaskFloatBuffer;
    private FloatBuffer textureCoordBgFloatBuffer;
    private final short DRAW_ORDER_INCREASE = 4;
    private ShortBuffer drawListBuffer;

    /**
     * Indexed directly by character code, while kerning is indexed by the two characters' ids.
     */
    private CharacterProperty[] characterPropertyList;
    private int[][] kerning;
    private int lineHeight;
    private float lineHeightWorld;
    private int base;

    private short currDrawOrder;
    private int numberOfLines;

    private float maxXWorld;
    private float maxYWorld;

    private Texture imageAtlas;
    private Texture bgTexture;
    private float widthOfString;
    private float heightOfString;

    /**
     * Bytes between consecutive vertices, 2 floats x 4 bytes = 8; used for positions and both
     * texture coordinate buffers, since all hold two components.
     */
    private int vertexStride = COORDS_PER_VERTEX * 4; // 4 bytes per float
    private float[] vpMatrix = {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
    };
    /**
     * Store the model-view-projection matrix, the product of the view-projection matrix and the model matrix.
     */
    private float[] mvpMatrix = {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
    };

    /**
     * Store the model matrix. This matrix is used to move models from object space (where each model can be thought
     * of being located at the center of the universe) to world space.
     */
    private float[] mMatrix = {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
    };

    /**
     * Background cursor in normalized texture units; S advances with each glyph and T never
     * changes, so every line samples the same band of the background.
     */
    private float currentBgS;
    private float currentBgT;
    private float backgroundStartXPx = 0f;
    private float backgroundStartYPx = 0f;

    public GLStringWithMask(String text,
                            float startingX,
                            float startingY,
                            PositionType positionType,
                            GLFontProperties fontProperties, Texture bgTexture, int backgroundStartX, int backgroundStartY) {
        // Injection runs first so both program fields are set before any draw.
        SharedEngineProgramComponent.getComponent().inject(this);

        this.imageAtlas = fontProperties.getImageAtlas();
        // Stored before setUpVertexDataForString, since resetPositionValues divides by this
        // texture's width and height; the background offsets below are needed there too.
        this.bgTexture = bgTexture;

        this.text = text;
        this.startingX = startingX; // starting point on screen
        this.startingY = startingY;

        this.startingXWorld = this.startingX * PIXEL_TO_WORLD;
        this.startingYWorld = this.startingY * PIXEL_TO_WORLD;

        this.currentXWorld = 0f;
        this.currentYWorld = fontProperties.getLineHeight() * PIXEL_TO_WORLD;

        this.characterPropertyList = fontProperties.getCharacterPropertyList();
        this.kerning = fontProperties.getKerning();
        this.lineHeight = fontProperties.getLineHeight();
        this.lineHeightWorld = lineHeight * PIXEL_TO_WORLD;

        this.base = fontProperties.getBase();

        currDrawOrder = 0;
        numberOfLines = 1;
        maxXWorld = 0f;
        maxYWorld = 0f;
        widthOfString = 0f;
        heightOfString = 0f;

        this.positionType = positionType;

        this.backgroundStartXPx = backgroundStartX;
        this.backgroundStartYPx = backgroundStartY;

        setUpVertexDataForString();
        // Only the view-projection is computed here; mvpMatrix stays identity until the first draw
        // calls setUpPositioning.
        setUpMatrices();
    }

    /**
     * Rebuilds every array from scratch after resetting layout state, so the same text and
     * settings always give the same result; an empty string yields empty arrays, zero width and
     * one line of height.
     */
    private void computeVertices() {
        resetPositionValues();

        List<Float> positions = new ArrayList<>();
        List<Float> texturePositionsMask = new ArrayList<>();
        List<Float> textureCoordsBg = new ArrayList<>();
        List<Short> drawOrders = new ArrayList<>();

        for (int curI = 0; curI < this.text.length(); curI++) {
            char asciiCode = this.text.charAt(curI);
            // The newline gets no kerning with its neighbour and advances no background cursor.
            if (asciiCode == ASCII_NEWLINE) {
                currentXWorld = 0f;
                currentYWorld -= this.lineHeight * PIXEL_TO_WORLD;
                numberOfLines++;
                continue;
            }

            // Every character other than the newline needs a non-null entry here, or the getHeight
            // call below throws.
            CharacterProperty characterProperty = this.characterPropertyList[asciiCode];
            float height = characterProperty.getHeight();
            float width = characterProperty.getWidth();

            float startingCharacterX = currentXWorld + (characterProperty.getXOffset() * PIXEL_TO_WORLD);
            float startingCharacterY = currentYWorld - (characterProperty.getYOffset() * PIXEL_TO_WORLD);

            // vertices
            float topLeftX = startingCharacterX;
            float topLeftY = startingCharacterY;
            float bottomLeftX = startingCharacterX;
            // A 32-pixel-tall glyph spans 32 / 80 = 0.4 units below its top edge.
            float bottomLeftY = topLeftY - characterProperty.getHeight() * PIXEL_TO_WORLD;
            float bottomRightX = bottomLeftX + characterProperty.getWidth() * PIXEL_TO_WORLD;
            float bottomRightY = bottomLeftY;
            float topRightX = bottomRightX;
            float topRightY = topLeftY;

            positions.addAll(Arrays.asList(topLeftX, topLeftY, bottomLeftX, bottomLeftY, bottomRightX, bottomRightY, topRightX, topRightY));

            // The pen moves by xAdvance, not by the glyph width, so spacing follows the font
            // metrics.
            currentXWorld += (characterProperty.getXAdvance() * PIXEL_TO_WORLD);

            // Kerning applies only when another character follows and has a table entry; a null
            // entry for the next code skips it.
            if (curI != this.text.length() - 1) {
                char nextAsciiCode = this.text.charAt(curI + 1);
                CharacterProperty nextCharacterProperties = this.characterPropertyList[nextAsciiCode];
                if (nextCharacterProperties != null) {
                    int kernValue = this.kerning[characterProperty.getId()][nextCharacterProperties.getId()];
                    currentXWorld += (kernValue * PIXEL_TO_WORLD);
                }
            }

            // Measured after advance and kerning, so the width includes the last glyph's full
            // advance rather than its visible right edge.
            if (currentXWorld > maxXWorld) {
                maxXWorld = currentXWorld;
            }

            // mask texture
            float texturedLeftX = characterProperty.getX() / (float) imageAtlas.getWidth();
            // Atlas y is subtracted from the atlas height to get T: in a 512-pixel-high atlas, a
            // glyph at y 0 of height 32 gets top T 1.0 and bottom T 1 - 32/512 = 0.9375.
            float texturedTopY = (imageAtlas.getHeight() - characterProperty.getY()) / (float) imageAtlas.getHeight();
            float texturedBottomY = texturedTopY - characterProperty.getHeight() / (float) imageAtlas.getHeight();
            float texturedRightX = texturedLeftX + characterProperty.getWidth() / (float) imageAtlas.getWidth();

            texturePositionsMask.addAll(Arrays.asList(texturedLeftX, texturedTopY,
                    texturedLeftX, texturedBottomY,
                    texturedRightX, texturedBottomY,
                    texturedRightX, texturedTopY));

            // bg texture
            float bgTopY = currentBgT + (characterProperty.getHeight() / (float) bgTexture.getHeight());
            float bgLeftX = currentBgS;
            float bgBottomY = currentBgT;
            float bgRightX = currentBgS + (characterProperty.getWidth() / (float) bgTexture.getWidth());

            textureCoordsBg.addAll(Arrays.asList(bgLeftX, bgTopY,
                    bgLeftX, bgBottomY,
                    bgRightX, bgBottomY,
                    bgRightX, bgTopY));
            // Advancing by xAdvance makes neighbouring glyphs sample neighbouring slices of the
            // background.
            currentBgS += (characterProperty.getXAdvance() / (float) bgTexture.getWidth());

            // Two triangles per quad, (top-left, bottom-left, bottom-right) and (top-left,
            // bottom-right, top-right); for the second character currDrawOrder is 4, giving
            // 4,5,6,4,6,7.
            short bl = (short) (currDrawOrder + 1);
            short br = (short) (bl + 1);
            drawOrders.addAll(Arrays.asList(currDrawOrder, bl, br,
                    currDrawOrder, br, (short) (currDrawOrder + 3)));
            currDrawOrder += 4;
        }

        this.positionCoords = new float[positions.size()];
        for (int i = 0; i < positions.size(); i++) {
            this.positionCoords[i] = (float) positions.get(i);
        }

        this.textureCoordsMask = new float[texturePositionsMask.size()];
        for (int i = 0; i < texturePositionsMask.size(); i++) {
            this.textureCoordsMask[i] = (float) texturePositionsMask.get(i);
        }

        this.textureCoordsBackground = new float[textureCoordsBg.size()];
        for (int i = 0; i < textureCoordsBg.size(); i++) {
            this.textureCoordsBackground[i] = (float) textureCoordsBg.get(i);
        }

        this.drawOrder = new short[drawOrders.size()];
        for (int i = 0; i < drawOrders.size(); i++) {
            this.drawOrder[i] = (short) drawOrders.get(i);
        }

        widthOfString = maxXWorld;
        // Every line is counted, including one opened by a trailing newline: "a\n" gives two
        // lines.
        heightOfString = numberOfLines * lineHeightWorld;

    }

    /**
     * The background cursor starts from the pixel offsets: a 64-pixel X offset on a 256-pixel-wide
     * background gives S = 0.25.
     */
    private void resetPositionValues() {
        currentXWorld = 0f;
        currentYWorld = this.lineHeight * PIXEL_TO_WORLD;
        currDrawOrder = 0;
        numberOfLines = 1;
        maxXWorld = 0f;
        maxYWorld = 0f;
        widthOfString = 0f;
        heightOfString = 0f;
        currentBgS = backgroundStartXPx / bgTexture.getWidth();
        currentBgT = backgroundStartYPx / bgTexture.getHeight();
    }

    /**
     * The camera sits at z 4 looking at the origin with y up, and the frustum spans -1..1 at near
     * distance 2. At the z = 0 plane where the text lies, the visible range is therefore -2..2 on
     * both axes.
     */
    private void setUpMatrices() {
        float[] modelMatrix = {
                1.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f,
        };

        float[] projectionMatrix = {
                1.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f,
        };
        android.opengl.Matrix.setLookAtM(modelMatrix, 0, 0.0f, 0.0f, 4.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        android.opengl.Matrix.frustumM(projectionMatrix, 0, -1f, 1f, -1f, 1f, 2.0f, 7.0f);
        android.opengl.Matrix.multiplyMM(vpMatrix, 0, projectionMatrix, 0, modelMatrix, 0);

    }


    /**
     * draw calls this every time, so changes to start position, scale or alignment show on the
     * next frame without rebuilding vertices.
     */
    private void setUpPositioning() {
        // translate
        android.opengl.Matrix.setIdentityM(mMatrix, 0);
        // Translation precedes scaling in the matrix, so glyphs scale about the local origin and
        // are then moved; at scale 1 the subtraction puts local y = lineHeight - base onto
        // startingYWorld.
        android.opengl.Matrix.translateM(mMatrix, 0, startingXWorld, startingYWorld - (lineHeight - base) * PIXEL_TO_WORLD, 0f);
        android.opengl.Matrix.scaleM(mMatrix, 0, scaleFactor, scaleFactor, scaleFactor);

        // Offsets come after the scale, so they are in local units and scale with the text.
        // LowerRight ends the widest line at the start point, and the CenterY cases move down by
        // half of base, not half the string height.
        switch (positionType) {
            case LowerLeft:
                break;
            case LowerRight:
                android.opengl.Matrix.translateM(mMatrix, 0, -1 * widthOfString, 0f, 0f);
                break;
            case CenterX:
                android.opengl.Matrix.translateM(mMatrix, 0, -widthOfString / 2f, 0f, 0f);
                break;
            case CenterY:
                android.opengl.Matrix.translateM(mMatrix, 0, 0f, -(base * PIXEL_TO_WORLD) / 2f, 0f);
                break;
            case CenterXY:
                android.opengl.Matrix.translateM(mMatrix, 0, -widthOfString / 2f, -(base * PIXEL_TO_WORLD) / 2f, 0f);
                break;
            default:
                Log.e(TAG, "Unhandled positionType");
                break;
        }

        // mvp = vpMatrix * mMatrix, so the model transform reaches vertices first.
        android.opengl.Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);


    }

    /**
     * Each array goes into a new direct buffer in native byte order, as GL reads it from native
     * memory; every position is reset to 0 so reads start at the first element.
     */
    private void setUpVertexDataForString() {
        computeVertices();
        // initialize vertex byte buffer for shape coordinates
        ByteBuffer bb = ByteBuffer.allocateDirect(positionCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(positionCoords);
        vertexBuffer.position(0);

        // initialize byte buffer for the draw list
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        drawListBuffer.position(0);

        ByteBuffer bb3 = ByteBuffer.allocateDirect(textureCoordsMask.length * 4);
        bb3.order(ByteOrder.nativeOrder());
        textureCoordMaskFloatBuffer = bb3.asFloatBuffer();
        textureCoordMaskFloatBuffer.put(textureCoordsMask);
        textureCoordMaskFloatBuffer.position(0);

        ByteBuffer bb3Background = ByteBuffer.allocateDirect(textureCoordsBackground.length * 4);
        bb3Background.order(ByteOrder.nativeOrder());
        textureCoordBgFloatBuffer = bb3Background.asFloatBuffer();
        textureCoordBgFloatBuffer.put(textureCoordsBackground);
        textureCoordBgFloatBuffer.position(0);
    }


    public void draw() {
        setUpPositioning();
        // Passes both coordinate sets and both textures; the 2 is the texture coordinate component
        // count, and drawOrder.length is six per character.
        texturedMaskProgram.draw(vertexBuffer,
                vertexStride,
                textureCoordMaskFloatBuffer,
                textureCoordBgFloatBuffer,
                vertexStride,
                drawListBuffer,
                drawOrder.length,
                COORDS_PER_VERTEX,
                2,
                mvpMatrix,
                imageAtlas,
                bgTexture);
    }

    public void draw(float[] color) {
        setUpPositioning();
        // Only atlas coordinates and the caller's color are passed; the background texture and its
        // coordinates are not used.
        texturedTintProgram.draw(vertexBuffer,
                vertexStride,
                textureCoordMaskFloatBuffer,
                vertexStride,
                drawListBuffer,
                drawOrder.length,
                COORDS_PER_VERTEX,
                2,
                mvpMatrix,
                imageAtlas,
                color);
    }

    public float getBackgroundStartXPx() {
        return backgroundStartXPx;
    }

    public float getBackgroundStartYPx() {
        return backgroundStartYPx;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getStartingX() {
        return startingX;
    }

    public float getStartingXWorld() {
        return startingXWorld;
    }

    public float getStartingY() {
        return startingY;
    }

    public float getStartingYWorld() {
        return startingYWorld;
    }

    public String getText() {
        return text;
    }

    /**
     * Unscaled local width of the widest line, including its last advance.
     */
    public float getWidthOfString() {
        return widthOfString;
    }

    /**
     * Will increment by how much you set it each time this is called and will apply to the whole string.
     *
     * @param newCoordsIncrement amount added to the horizontal background texture coordinates
     */
    public void incrementTextureCoordsHorizontal(float newCoordsIncrement) {
        // Steps eight floats per character; indices i, i+2, i+4 and i+6 are the S values of the
        // four vertices, so each patch moves sideways and keeps its width.
        for (int i = 0; i < textureCoordsBackground.length; i += 8) {
            textureCoordsBackground[i] += newCoordsIncrement;
            textureCoordsBackground[i + 2] += newCoordsIncrement;
            textureCoordsBackground[i + 4] += newCoordsIncrement;
            textureCoordsBackground[i + 6] += newCoordsIncrement;

            // Every S of a glyph moves by the same 10000, which leaves each fractional part
            // unchanged and keeps the values bounded; the test uses the left S going up and the
            // top-right S falling below 0.
            if (textureCoordsBackground[i] > 10000f) {
                textureCoordsBackground[i] -= 10000f;
                textureCoordsBackground[i + 2] -= 10000f;
                textureCoordsBackground[i + 4] -= 10000f;
                textureCoordsBackground[i + 6] -= 10000f;
            } else if (textureCoordsBackground[i + 6] < 0) {
                textureCoordsBackground[i] += 10000f;
                textureCoordsBackground[i + 2] += 10000f;
                textureCoordsBackground[i + 4] += 10000f;
                textureCoordsBackground[i + 6] += 10000f;
            }

        }
        // Refills the existing buffer from position 0 and rewinds it; setText rebuilds these
        // values from the offsets, dropping any accumulated increments.
        textureCoordBgFloatBuffer.put(textureCoordsBackground);
        textureCoordBgFloatBuffer.position(0);
    }

    /**
     * Only resetPositionValues reads these, so they take effect at the next rebuild, which happens
     * when setText receives different text.
     */
    public void setBackgroundSTartPx(float backgroundStartXPx, float backgroundStartYPx) {
        this.backgroundStartXPx = backgroundStartXPx;
        this.backgroundStartYPx = backgroundStartYPx;
    }

    /**
     * draw() binds the new texture at once, but the coordinates stay normalized to the old size
     * until the next rebuild.
     */
    public void setBgTexture(Texture bgTexture) {
        this.bgTexture = bgTexture;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Recomputes the world value, which is the only one setUpPositioning uses.
     */
    public void setStartingX(float startingX) {
        this.startingX = startingX;
        startingXWorld = this.startingX * PIXEL_TO_WORLD;
    }

    public void setStartingY(float startingY) {
        this.startingY = startingY;
        startingYWorld = this.startingY * PIXEL_TO_WORLD;
    }

    /**
     * Equal text returns early, keeping the buffers and any background scroll; a null newText
     * throws from equals.
     */
    public void setText(String newText) {
        if (newText.equals(text)) {
            return;
        }
        text = newText;
        setUpVertexDataForString();
    }
}
