/*
 * Turns a bounds rectangle and a corner radius into a nine-cell grid of textured triangles and
 * draws it with the injected TexturedTintProgram in one tint colour. Every public draw method ends
 * in drawRoundedRect, which clamps the radius and calls setUpCoordinates, then drawShape.
 * setUpCoordinates converts the grid lines to world units through ComplicationUtil and refills the
 * position and texture buffers. drawShape sets the MVP matrix on the static shared GLMatrixManager
 * and issues the draw. Nothing is cached between frames, so the buffers reflect the bounds and
 * radius of the latest draw call.
 */
package com.solrerio.common;

import android.graphics.RectF;
import android.opengl.Matrix;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.programs.TexturedTintProgram;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * {@link GLShape} draws rectangles, rounded rectangles and circles inside the given bounds by stretching
 * a tinted white circle texture over a 3x3 grid of quads.
 */
public class GLShape {
    private static final String TAG = GLShape.class.getSimpleName();

    /**
     * Static, so every GLShape shares one set of matrices; drawShape overwrites its mMatrix and
     * mvpMatrix on each draw and reads vpMatrix as it finds it.
     */
    protected static final GLMatrixManager matrices = new GLMatrixManager();

    /**
     * Package-private so the members injector in the same package can assign it; it is null until
     * the inject call in the constructor.
     */
    TexturedTintProgram texturedTintProgram;

    /**
     * Both the position and the texture arrays store two floats per vertex, x and y or u and v.
     */
    private final static int COORDS_PER_VERTEX = 2;

    private String textureString = "whiteCircle100px.png";

    /**
     * Direct buffers replaced with new ones on every setUpCoordinates call, which means on every
     * draw.
     */
    private FloatBuffer positionVertexBuffer;
    private ShortBuffer drawListBuffer;
    private FloatBuffer textureVertexBuffer;

    private float[] defaultTintColor = GLColor.WHITE_RGBA_OPACITY_50;

    private float[] positionCoords;
    private float[] textureCoords;
    private short[] drawOrder;

    /**
     * Staging lists filled by setUpCoordinates and emptied again at its end, so they hold nothing
     * between draws.
     */
    private List<Float> tempPositionCoordinates;
    private List<Float> tempTextureCoordinates;
    private List<Short> tempDrawOrder;

    private Texture texture;

    /**
     * Set to 54 by setUpCoordinates: nine cells of two triangles, three vertices each.
     */
    private int numOfVertices;

    /**
     * Held by reference, so changes to the same RectF object, or a new one from setBounds, show up
     * at the next draw because every draw recomputes the grid from it.
     */
    private RectF bounds;

    /**
     * 8 bytes: two 4-byte floats per vertex, tightly packed, used as the stride for both the
     * position and the texture buffers.
     */
    private int vertexStride = COORDS_PER_VERTEX * 4;

    /**
     * The coordinate arrays start empty rather than null. The program and the texture are obtained
     * here, so drawShape has everything it needs once setUpCoordinates has filled the buffers.
     */
    public GLShape(RectF bounds) {
        tempPositionCoordinates = new ArrayList<>();
        tempTextureCoordinates = new ArrayList<>();
        tempDrawOrder = new ArrayList<>();

        positionCoords = new float[0];
        textureCoords = new float[0];
        drawOrder = new short[0];

        // Must run before any draw, because drawShape calls texturedTintProgram, which this
        // assigns.
        SharedCommonProgramComponent.getComponent().inject(this);
        texture = TextureLoader.getInstance().createTexture(textureString);
        this.bounds = bounds;
    }

    /**
     * The grid positions are already in world coordinates, so the model matrix is reset to
     * identity and the MVP equals the shared view-projection matrix. It draws whatever
     * setUpCoordinates last put in the buffers, so it must run after that call.
     */
    private void drawShape(float[] colors) {
        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);

        texturedTintProgram.draw(positionVertexBuffer, vertexStride, textureVertexBuffer, vertexStride, numOfVertices, COORDS_PER_VERTEX, COORDS_PER_VERTEX, matrices.mvpMatrix, texture, colors);
    }

    /**
     * The grid has four vertical lines (left, centerX − halfInnerWidth, centerX + halfInnerWidth,
     * right) and four horizontal ones built the same way from top, centerY and bottom, so the
     * corner cells are radius wide and high. Example: bounds 40×20 and radius 10 give
     * halfInnerWidth 10 and halfInnerHeight 0. The two middle horizontal lines then coincide and
     * the middle cell row has zero height, leaving round ends. With radius 0 the inner lines land
     * on the edges and only the middle cell has any area.
     */
    private void setUpCoordinates(float radius) {
        // Half the size of the part between the corners, measured from the centre.
        float doubleRadius = radius * 2.0f;
        float halfInnerWidth = (bounds.width() - doubleRadius) / 2.0f;
        float halfInnerHeight = (bounds.height() - doubleRadius) / 2.0f;

        // Vertex Coordinates
        // Row 0 is the top of the image.
        float[] vertexC0R0 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.left),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.top)
        };
        // The digit after C picks the vertical line from left (0) to right (3), and the digit
        // after R picks the horizontal line from top (0) to bottom (3). Each value goes through
        // ComplicationUtil before it is stored.
        float[] vertexC0R1 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.left),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() - halfInnerHeight)
        };
        float[] vertexC1R0 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() - halfInnerWidth),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.top)
        };
        float[] vertexC1R1 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() - halfInnerWidth),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() - halfInnerHeight)
        };
        float[] vertexC2R0 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() + halfInnerWidth),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.top)
        };
        float[] vertexC2R1 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() + halfInnerWidth),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() - halfInnerHeight)
        };
        float[] vertexC3R0 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.right),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.top)
        };
        float[] vertexC3R1 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(
                        bounds.right),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() - halfInnerHeight)
        };

        float[] vertexC0R2 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.left),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() + halfInnerHeight)
        };
        float[] vertexC0R3 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.left),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.bottom)
        };
        float[] vertexC1R2 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() - halfInnerWidth),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() + halfInnerHeight)
        };
        float[] vertexC1R3 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() - halfInnerWidth),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.bottom)
        };
        float[] vertexC2R2 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() + halfInnerWidth),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() + halfInnerHeight)
        };
        float[] vertexC2R3 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() + halfInnerWidth),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.bottom)
        };
        float[] vertexC3R2 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.right),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() + halfInnerHeight)
        };
        // Next, the nine cells are emitted row by row, left to right, each as two triangles
        // without an index buffer. For example, the top-left cell is the vertices (0, 1, 2) and
        // (3, 2, 1), so shared corners are repeated and the list holds 54 vertices, or 108 floats.
        // The texture list that follows must mirror this order entry for entry.
        float[] vertexC3R3 = new float[]{
                ComplicationUtil.horizontalPercentToWorldUnits(bounds.right),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.bottom)
        };

        // Triangle order to draw
        tempPositionCoordinates.addAll(Arrays.asList(
                // Row 0
                vertexC0R0[0], vertexC0R0[1], // 0
                vertexC0R1[0], vertexC0R1[1], // 1
                vertexC1R0[0], vertexC1R0[1], // 2
                vertexC1R1[0], vertexC1R1[1], // 3
                vertexC1R0[0], vertexC1R0[1], // 2
                vertexC0R1[0], vertexC0R1[1], // 1
                vertexC1R0[0], vertexC1R0[1], // 2
                vertexC1R1[0], vertexC1R1[1], // 3
                vertexC2R0[0], vertexC2R0[1], // 4
                vertexC2R1[0], vertexC2R1[1], // 5
                vertexC2R0[0], vertexC2R0[1], // 4
                vertexC1R1[0], vertexC1R1[1], // 3
                vertexC2R0[0], vertexC2R0[1], // 4
                vertexC2R1[0], vertexC2R1[1], // 5
                vertexC3R0[0], vertexC3R0[1], // 6
                vertexC3R1[0], vertexC3R1[1], // 7
                vertexC3R0[0], vertexC3R0[1], // 6
                vertexC2R1[0], vertexC2R1[1], // 5

                // Row 1
                vertexC0R1[0], vertexC0R1[1], // 1
                vertexC0R2[0], vertexC0R2[1], // 8
                vertexC1R1[0], vertexC1R1[1], // 3
                vertexC1R2[0], vertexC1R2[1], // 9
                vertexC1R1[0], vertexC1R1[1], // 3
                vertexC0R2[0], vertexC0R2[1], // 8
                vertexC1R1[0], vertexC1R1[1], // 3
                vertexC1R2[0], vertexC1R2[1], // 9
                vertexC2R1[0], vertexC2R1[1], // 5
                vertexC2R2[0], vertexC2R2[1], // 10
                vertexC2R1[0], vertexC2R1[1], // 5
                vertexC1R2[0], vertexC1R2[1], // 9
                vertexC2R1[0], vertexC2R1[1], // 5
                vertexC2R2[0], vertexC2R2[1], // 10
                vertexC3R1[0], vertexC3R1[1], // 7
                vertexC3R2[0], vertexC3R2[1], // 11
                vertexC3R1[0], vertexC3R1[1], // 7
                vertexC2R2[0], vertexC2R2[1], // 10

                // Row 2
                vertexC0R2[0], vertexC0R2[1], // 8
                vertexC0R3[0], vertexC0R3[1], // 12
                vertexC1R2[0], vertexC1R2[1], // 9
                vertexC1R3[0], vertexC1R3[1], // 13
                vertexC1R2[0], vertexC1R2[1], // 9
                vertexC0R3[0], vertexC0R3[1], // 12
                vertexC1R2[0], vertexC1R2[1], // 9
                vertexC1R3[0], vertexC1R3[1], // 13
                vertexC2R2[0], vertexC2R2[1], // 10
                vertexC2R3[0], vertexC2R3[1], // 14
                vertexC2R2[0], vertexC2R2[1], // 10
                vertexC1R3[0], vertexC1R3[1], // 13
                vertexC2R2[0], vertexC2R2[1], // 10
                vertexC2R3[0], vertexC2R3[1], // 14
                vertexC3R2[0], vertexC3R2[1], // 11
                vertexC3R3[0], vertexC3R3[1], // 15
                vertexC3R2[0], vertexC3R2[1], // 11
                vertexC2R3[0], vertexC2R3[1] // 14
        ));

        // Texture coordinates: the corners sample the quadrants of the circle texture,
        // the edges and the middle are stretched along its centre lines.
        // 0
        float[] textureC0R0 = new float[]{
                0.0f,
                1.0f
        };
        // 1
        float[] textureC0R1 = new float[]{
                0.0f,
                0.5f
        };
        // 2
        float[] textureC1R0 = new float[]{
                0.5f,
                1.0f
        };
        // 3
        float[] textureC1R1 = new float[]{
                0.5f,
                0.5f
        };
        // 4
        float[] textureC2R0 = new float[]{
                0.5f,
                1.0f
        };
        // 5
        float[] textureC2R1 = new float[]{
                0.5f,
                0.5f
        };
        // 6
        float[] textureC3R0 = new float[]{
                1.0f,
                1.0f
        };
        // 7
        float[] textureC3R1 = new float[]{
                1.0f,
                0.5f
        };
        // 8
        float[] textureC0R2 = new float[]{
                0.0f,
                0.5f
        };
        // 9
        float[] textureC1R2 = new float[]{
                0.5f,
                0.5f
        };
        // 10
        float[] textureC2R2 = new float[]{
                0.5f,
                0.5f
        };
        // 11
        float[] textureC3R2 = new float[]{
                1.0f,
                0.5f
        };
        // 12
        float[] textureC0R3 = new float[]{
                0.0f,
                0.0f
        };
        // 13
        float[] textureC1R3 = new float[]{
                0.5f,
                0.0f
        };
        // 14
        float[] textureC2R3 = new float[]{
                0.5f,
                0.0f
        };
        // 15
        float[] textureC3R3 = new float[]{
                1.0f,
                0.0f
        };


        // Mappings of coordinates from texture coordinates to vertex coordinates.
        this.tempTextureCoordinates.addAll(Arrays.asList(
            // Row 0
            textureC0R0[0], textureC0R0[1], // 0
            textureC0R1[0], textureC0R1[1], // 1
            textureC1R0[0], textureC1R0[1], // 2
            textureC1R1[0], textureC1R1[1], // 3
            textureC1R0[0], textureC1R0[1], // 2
            textureC0R1[0], textureC0R1[1], // 1
            textureC1R0[0], textureC1R0[1], // 2
            textureC1R1[0], textureC1R1[1], // 3
            textureC2R0[0], textureC2R0[1], // 4
            textureC2R1[0], textureC2R1[1], // 5
            textureC2R0[0], textureC2R0[1], // 4
            textureC1R1[0], textureC1R1[1], // 3
            textureC2R0[0], textureC2R0[1], // 4
            textureC2R1[0], textureC2R1[1], // 5
            textureC3R0[0], textureC3R0[1], // 6
            textureC3R1[0], textureC3R1[1], // 7
            textureC3R0[0], textureC3R0[1], // 6
            textureC2R1[0], textureC2R1[1], // 5

            // Row 1
            textureC0R1[0], textureC0R1[1], // 1
            textureC0R2[0], textureC0R2[1], // 8
            textureC1R1[0], textureC1R1[1], // 3
            textureC1R2[0], textureC1R2[1], // 9
            textureC1R1[0], textureC1R1[1], // 3
            textureC0R2[0], textureC0R2[1], // 8
            textureC1R1[0], textureC1R1[1], // 3
            textureC1R2[0], textureC1R2[1], // 9
            textureC2R1[0], textureC2R1[1], // 5
            textureC2R2[0], textureC2R2[1], // 10
            textureC2R1[0], textureC2R1[1], // 5
            textureC1R2[0], textureC1R2[1], // 9
            textureC2R1[0], textureC2R1[1], // 5
            textureC2R2[0], textureC2R2[1], // 10
            textureC3R1[0], textureC3R1[1], // 7
            textureC3R2[0], textureC3R2[1], // 11
            textureC3R1[0], textureC3R1[1], // 7
            textureC2R2[0], textureC2R2[1], // 10

            // Row 2
            textureC0R2[0], textureC0R2[1], // 8
            textureC0R3[0], textureC0R3[1], // 12
            textureC1R2[0], textureC1R2[1], // 9
            textureC1R3[0], textureC1R3[1], // 13
            textureC1R2[0], textureC1R2[1], // 9
            textureC0R3[0], textureC0R3[1], // 12
            textureC1R2[0], textureC1R2[1], // 9
            textureC1R3[0], textureC1R3[1], // 13
            textureC2R2[0], textureC2R2[1], // 10
            textureC2R3[0], textureC2R3[1], // 14
            textureC2R2[0], textureC2R2[1], // 10
            textureC1R3[0], textureC1R3[1], // 13
            textureC2R2[0], textureC2R2[1], // 10
            textureC2R3[0], textureC2R3[1], // 14
            textureC3R2[0], textureC3R2[1], // 11
            textureC3R3[0], textureC3R3[1], // 15
            textureC3R2[0], textureC3R2[1], // 11
            textureC2R3[0], textureC2R3[1] // 14
        ));

        // The texture coordinates put v = 1 on the top row, v = 0 on the bottom row and every
        // inner grid point on 0.5, so the middle cell samples only the centre of the texture. Here
        // the boxed staging values are copied into primitive arrays that the buffers can take.
        this.positionCoords = new float[tempPositionCoordinates.size()];
        for (int i = 0; i < tempPositionCoordinates.size(); i++) {
            this.positionCoords[i] = tempPositionCoordinates.get(i);
        }

        this.textureCoords = new float[tempTextureCoordinates.size()];
        for (int i = 0; i < tempTextureCoordinates.size(); i++) {
            this.textureCoords[i] = tempTextureCoordinates.get(i);
        }

        this.drawOrder = new short[tempDrawOrder.size()];
        for (int i = 0; i < tempDrawOrder.size(); i++) {
            this.drawOrder[i] = tempDrawOrder.get(i);
        }

        // Without clearing, the next call's addAll would append to the previous 108 values, so the
        // arrays would grow and repeat old geometry every frame.
        tempPositionCoordinates.clear();
        tempTextureCoordinates.clear();
        tempDrawOrder.clear();

        // 108 floats at 2 per vertex gives 54 vertices.
        numOfVertices = positionCoords.length / COORDS_PER_VERTEX;

        // initialize vertex byte buffer for shape coordinates
        ByteBuffer positionBB = ByteBuffer.allocateDirect(positionCoords.length * 4);
        // Native byte order and a direct allocation let the GL driver read the floats in place;
        // each float takes 4 bytes.
        positionBB.order(ByteOrder.nativeOrder());
        positionVertexBuffer = positionBB.asFloatBuffer();
        // put leaves the position at the end of the buffer, so the rewind to 0 that follows lets
        // the program read from the first vertex.
        positionVertexBuffer.put(positionCoords);
        ((Buffer) positionVertexBuffer).position(0);

        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        ((Buffer) drawListBuffer).position(0);

        // Same layout as the position buffer, so one stride serves both: 108 floats, 432 bytes.
        ByteBuffer textureByteBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4);
        textureByteBuffer.order(ByteOrder.nativeOrder());
        textureVertexBuffer = textureByteBuffer.asFloatBuffer();
        textureVertexBuffer.put(textureCoords);
        ((Buffer) textureVertexBuffer).position(0);
    }

    public void draw() {
        // Draws the pill shape in the default half-opacity white tint.
        draw(defaultTintColor);
    }

    public void draw(float[] tintColor) {
        // The radius is half the shorter side, which gives a pill shape: 40×20 gives radius 10 and
        // fully round ends, and a square gives a circle.
        float limitingAxis = (bounds.width() > bounds.height() ? bounds.height() : bounds.width());
        drawRoundedRect(limitingAxis / 2.0f, tintColor);
    }

    public void drawCircle() {
        // Uses only the width. If the height is smaller, drawRoundedRect clamps the radius to half
        // the height, giving the same pill as draw(). If the height is larger, the result is a
        // vertical pill rather than a circle.
        float radius = bounds.width() / 2.0f;
        drawRoundedRect(radius, defaultTintColor);
    }

    public void drawCircle(float[] colors) {
        float radius = bounds.width() / 2.0f;
        drawRoundedRect(radius, colors);
    }

    public void drawRect() {
        drawRect(defaultTintColor);
    }

    public void drawRect(float[] colors) {
        // Radius 0 collapses the corner and edge cells, so the whole bounds becomes the middle
        // cell, filled with the centre colour of the circle texture.
        float radius = 0.0f;

        drawRoundedRect(radius, colors);
    }

    public void drawRoundedRect(float radius) {
        drawRoundedRect(radius, defaultTintColor);
    }

    /**
     * The clamp keeps halfInnerWidth and halfInnerHeight from going negative, which would make the
     * inner grid lines cross over each other.
     */
    public void drawRoundedRect(float radius, float[] colors) {
        // The vertex and texture arrays are rebuilt on every draw; a radius larger than
        // half of the shorter side is clamped to half of the shorter side.
        boolean radiusTooBig = ((radius * 2.0f > bounds.width()) || (radius * 2.0f > bounds.height()));

        // Radii larger than half of the shorter side are clamped. For example, with bounds 40×20 and
        // radius 30, the radius is clamped to min(40, 20) / 2 = 10.
        setUpCoordinates(radiusTooBig ? (bounds.width() > bounds.height() ? bounds.height() : bounds.width()) / 2.0f : radius);
        // Must follow setUpCoordinates, since drawShape reads the buffers that call has just
        // rebuilt.
        drawShape(colors);
    }

    /**
     * Returns the size in the units of bounds, before the ComplicationUtil conversion that drawing
     * applies.
     */
    public float getHeight() {
        return bounds.height();
    }

    public float getWidth() {
        return bounds.width();
    }

    /**
     * No rebuild is needed here, because the next draw recomputes the grid from the new bounds.
     */
    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }
}
