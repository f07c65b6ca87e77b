package com.solrerio.wearables.ax.faces.logo1;

import android.opengl.GLES20;
import android.opengl.Matrix;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Expo;

import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.TweenableFloat;
import com.solrerio.engine.TweenableFloatTweenAccessor;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AXLogo1Logo {

    private static final String TAG = AXLogo1Logo.class.getSimpleName();
    /**
     * One matrix set shared by every instance of this class; draw() overwrites mMatrix, rotMatrix
     * and translateMatrix on each call, so draws must not interleave.
     */
    private static final GLMatrixManager matrices = new GLMatrixManager();

    /**
     * Converts pixels to model units; for example, a 20 px depth becomes 20 * 0.008810572 =
     * 0.17621145, the z of the back face below.
     */
    private final float pxToWorldUnits = 0.008810572F;

    //Attributes for texturing of AX Logo
    private String textureString = "ax_logo_1/solid_color_texture.png";

    //Data for drawing AX Logo model
    //Information about buffers and data structures
    private FloatBuffer positionVertexBuffer;
    private FloatBuffer textureVertexBuffer;
    private ShortBuffer drawListBuffer;
    private int numOfVertices;
    /**
     * Also passed as the texture stride, so each texture coordinate must keep three floats, just
     * like positions.
     */
    private int vertexStride = 4 * 3; // 4 bytes per coordinate * 3 coordinates per vertex
    private List<Float> tempPositionCoordinates = new ArrayList<Float>();
    private List<Float> tempTextureCoordinates = new ArrayList<Float>();
    private List<Short> tempDrawOrder = new ArrayList<Short>();

    //Actual data for AX model
    private float[] positionCoords = new float[0];
    private float[] textureCoords = new float[0];
    private short[] drawOrder = new short[0];

    //Position and movement data for AX logo objects
    private final float A_xOffset = 50f;
    private final float A_yOffset = 5f;
    private final float X_xOffset = 25f;
    private final float X_yOffset = -5f;
    private final float xRotation = -20;
    private final float yRotation = 35;
    private final float zRotation = -5;
    private final float depth = -20;
    private float xOffset = 0;
    private float yOffset = 0;
    private boolean clockwise = true;
    protected boolean doingLogoAnimation = false;

    //Attributes related to the Logo animation
    private TweenableFloat AXLogoTweenable = new TweenableFloat(0f);
    protected final TweenManager tweenManager = new TweenManager();
    private int numOfRotations = 2;
    private final int wheelSpinDurationMilliseconds = 2500; //the total duration of the spin
    private final float rotStart = 0f;
    private final float rotEnd = 360f;
    private final Expo ease = Expo.OUT;
    private Texture texture;

    TexturedTintProgram texturedTintProgram;

    /**
     * The injection must come first, because drawing relies on texturedTintProgram, which only the
     * injector fills. The model is built once here, and its buffers are reused for every draw.
     */
    public AXLogo1Logo() {

        // Initialize the Program component stuff
        SharedAXProgramComponent.getComponent().inject(this);
        texture = TextureLoader.getInstance().createTexture(textureString);
        GLES20.glLineWidth(2.0f);
        Tween.registerAccessor(TweenableFloat.class, new TweenableFloatTweenAccessor());
        setUpAXLogoModel();
    }

//////////////////////////////////////////////////////
//////  STRUCTURAL LAYOUT CREATION METHODS  /////////
////////////////////////////////////////////////////

    /**
     * Sets up the vertices and line draw order of the A of the AX Logo model
     */
    private void setUpACoords() {
        //Indicate vertex coordinates
        //Front face vertices of A, followed by the same vertices on the back face
        tempPositionCoordinates.addAll(Arrays.asList(
                -0.36123347F, 0.14977974F, 0f,
                -0.29955947F, 0.14977974F, 0f,
                -0.13215858F, 0.5726872F, 0f,
                0.50220263F, 0.5726872F, 0f,
                0.66960347F, 0.14977974F, 0f,
                0.9339207F, 0.14977974F, 0f,
                0.29955947F, 1.8061674F, 0f,
                0.27312773F, 1.8061674F, 0f,
                -0.096916296F, 0.65198237F, 0f,
                0.4757709F, 0.65198237F, 0f,
                0.18502203F, 1.3920704F, 0f,

                -0.36123347F, 0.14977974F, -0.17621145F,
                -0.29955947F, 0.14977974F, -0.17621145F,
                -0.13215858F, 0.5726872F, -0.17621145F,
                0.50220263F, 0.5726872F, -0.17621145F,
                0.66960347F, 0.14977974F, -0.17621145F,
                0.9339207F, 0.14977974F, -0.17621145F,
                0.29955947F, 1.8061674F, -0.17621145F,
                0.27312773F, 1.8061674F, -0.17621145F,
                -0.096916296F, 0.65198237F, -0.17621145F,
                0.4757709F, 0.65198237F, -0.17621145F,
                0.18502203F, 1.3920704F, -0.17621145F));

        //Closed outlines of the front and back faces
        for (int drawOrderIndex = 0; drawOrderIndex <= 7; drawOrderIndex++) {
            // Vertex 7 links back to vertex 0 to close the outer outline of the front face.
            int nextPointIndex = (drawOrderIndex == 7) ? 0 : drawOrderIndex + 1;
            tempDrawOrder.addAll(Arrays.asList((short) drawOrderIndex, (short) nextPointIndex));
        }
        // Vertices 8 to 10 form a separate closed triangle, the hole in the A.
        for (int drawOrderIndex = 8; drawOrderIndex <= 10; drawOrderIndex++) {
            int nextPointIndex = (drawOrderIndex == 10) ? 8 : drawOrderIndex + 1;
            tempDrawOrder.addAll(Arrays.asList((short) drawOrderIndex, (short) nextPointIndex));
        }
        for (int drawOrderIndex = 11; drawOrderIndex <= 18; drawOrderIndex++) {
            int nextPointIndex = (drawOrderIndex == 18) ? 11 : drawOrderIndex + 1;
            tempDrawOrder.addAll(Arrays.asList((short) drawOrderIndex, (short) nextPointIndex));
        }
        for (int drawOrderIndex = 19; drawOrderIndex <= 21; drawOrderIndex++) {
            int nextPointIndex = (drawOrderIndex == 21) ? 19 : drawOrderIndex + 1;
            tempDrawOrder.addAll(Arrays.asList((short) drawOrderIndex, (short) nextPointIndex));
        }

        //Edges joining the front face to the back face
        for (int drawOrderIndex = 0; drawOrderIndex < 10; drawOrderIndex++) {
            // Each front vertex is paired with its back copy, which sits 11 indices later.
            int nextPointIndex = drawOrderIndex + 11;
            tempDrawOrder.addAll(Arrays.asList((short) drawOrderIndex, (short) nextPointIndex));
        }
    }

    /**
     * Sets up the vertices and line draw order of the X of the AX Logo model
     */
    private void setUpXCoords() {
        tempPositionCoordinates.addAll(Arrays.asList(
                -0.45814976F, -1.8414096F, 0f,
                -0.38766518F, -1.8414096F, 0f,
                0.13215858F, -1.0837004F, 0f,
                0.6431718F, -1.8414096F, 0f,
                0.90748894F, -1.8414096F, 0f,
                0.26431715F, -0.88105726F, 0f,
                0.7400881F, -0.19383259F, 0f,
                0.67841405F, -0.19383259F, 0f,
                0.22907488F, -0.8281938F, 0f,
                -0.20264316F, -0.18502203F, 0f,
                -0.4140969F, -0.18502203F, 0f,
                0.10572687F, -1.0308369F, 0f,

                -0.45814976F, -1.8414096F, -0.17621145F,
                -0.38766518F, -1.8414096F, -0.17621145F,
                0.13215858F, -1.0837004F, -0.17621145F,
                0.6431718F, -1.8414096F, -0.17621145F,
                0.90748894F, -1.8414096F, -0.17621145F,
                0.26431715F, -0.88105726F, -0.17621145F,
                0.7400881F, -0.19383259F, -0.17621145F,
                0.67841405F, -0.19383259F, -0.17621145F,
                0.22907488F, -0.8281938F, -0.17621145F,
                -0.20264316F, -0.18502203F, -0.17621145F,
                -0.4140969F, -0.18502203F, -0.17621145F,
                0.10572687F, -1.0308369F, -0.17621145F));

        //Draw a shape for X; its vertices follow the 22 vertices of A
        for (int drawOrderIndex = 0; drawOrderIndex <= 11; drawOrderIndex++) {
            int nextPointIndex = (drawOrderIndex == 11) ? 0 : drawOrderIndex + 1;
            // The local index is shifted by 22 so it points past A's vertices. For example, local
            // vertex 11 wraps to 0, giving the edge 33 to 22.
            nextPointIndex += 22;
            tempDrawOrder.addAll(Arrays.asList((short) (drawOrderIndex + 22), (short) nextPointIndex));
        }
        for (int drawOrderIndex = 12; drawOrderIndex <= 23; drawOrderIndex++) {
            int nextPointIndex = (drawOrderIndex == 23) ? 12 : drawOrderIndex + 1;
            nextPointIndex += 22;
            tempDrawOrder.addAll(Arrays.asList((short) (drawOrderIndex + 22), (short) nextPointIndex));
        }

        for (int drawOrderIndex = 0; drawOrderIndex < 11; drawOrderIndex++) {
            int nextPointIndex = drawOrderIndex + 22;
            // Back-face copies of X sit 12 indices after their front vertices, so the edge for
            // local vertex 0 is 22 to 34.
            nextPointIndex += 12;
            tempDrawOrder.addAll(Arrays.asList((short) (drawOrderIndex + 22), (short) nextPointIndex));
        }
    }

    /**
     * Sets up all texture coordinates, position coordinates, and draw order for the AX Logo
     */
    private void setUpAXLogoModel() {
        setUpACoords();
        setUpXCoords();

        //Define texture coordinates
        tempTextureCoordinates.addAll(Arrays.asList(
                0.0F, 1.0F, 0F,
                0.0F, 0.0F, 0F,
                1.0F, 1.0F, 0F,
                1.0F, 0.0F, 0F,
                1.0F, 1.0F, 0F,
                0.0F, 0.0F, 0F));
        // Repeat the pattern so every vertex position has its own texture coordinate
        int texturePatternSize = tempTextureCoordinates.size();
        while (tempTextureCoordinates.size() < tempPositionCoordinates.size()) {
            tempTextureCoordinates.add(tempTextureCoordinates.get(tempTextureCoordinates.size() - texturePatternSize));
        }


        //Put the vertices, texture coordinates, and draw order in their respective arrays
        //This is necessary since everything will be drawn from the arrays not from Lists
        positionCoords = new float[tempPositionCoordinates.size()];
        for (int k = 0; k <= tempPositionCoordinates.size() - 1; k++) {
            positionCoords[k] = tempPositionCoordinates.get(k);
        }

        textureCoords = new float[tempTextureCoordinates.size()];
        for (int k = 0; k <= tempTextureCoordinates.size() - 1; k++) {
            textureCoords[k] = tempTextureCoordinates.get(k);
        }

        drawOrder = new short[tempDrawOrder.size()];
        for (int k = 0; k <= tempDrawOrder.size() - 1; k++) {
            drawOrder[k] = tempDrawOrder.get(k);
        }

        tempPositionCoordinates.clear();
        tempTextureCoordinates.clear();
        tempDrawOrder.clear();

        // Three floats make one vertex, so the 46 vertices give 138 floats.
        numOfVertices = positionCoords.length / 3;

        //Vertex position buffer
        ByteBuffer vertexFloatBuffer = ByteBuffer.allocateDirect(positionCoords.length * 4);
        // Native byte order and direct buffers are required for GLES20 to read the data.
        // position(0) resets the read position after put().
        vertexFloatBuffer.order(ByteOrder.nativeOrder());
        positionVertexBuffer = vertexFloatBuffer.asFloatBuffer();
        positionVertexBuffer.put(positionCoords);
        positionVertexBuffer.position(0);

        //Draw order buffer
        ByteBuffer drawShortBuffer = ByteBuffer.allocateDirect(drawOrder.length * 2);
        drawShortBuffer.order(ByteOrder.nativeOrder());
        drawListBuffer = drawShortBuffer.asShortBuffer();
        drawListBuffer.put(drawOrder);
        drawListBuffer.position(0);

        //Texture buffer
        ByteBuffer textureByteBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4);
        textureByteBuffer.order(ByteOrder.nativeOrder());
        textureVertexBuffer = textureByteBuffer.asFloatBuffer();
        textureVertexBuffer.put(textureCoords);
        textureVertexBuffer.position(0);
    }

//////////////////////////////////////////
//////  MATRIX TRANSFORM METHODS  /////////
////////////////////////////////////////

    /**
     * Draws the 3D AX Logo medallion
     *
     * @param paused    whether or not the watch was paused when requested to be drawn
     * @param inAmbient whether or not the watch is in ambient mode when requested to be drawn
     * @param hourAngle rotation around the vertical axis, also used to shift the logo horizontally
     * @param minAngle  tilt around the horizontal axis, also used to shift the logo vertically
     * @param color     the tint color of the logo
     */
    public void draw(boolean paused, boolean inAmbient, float hourAngle, float minAngle, float[] color) {
        // Outside ambient mode the base offset comes from setOffsetsInPixels. In ambient mode the
        // base is fixed at x = xRotation (-20) and y = 4.
        float userX = !inAmbient ? xOffset : xRotation;
        float userY = inAmbient ? 4f : yOffset;
        boolean spinning = doingLogoAnimation && !paused;

        Matrix.setIdentityM(matrices.mMatrix, 0);

        ////Scale the logo image to the right size
        Matrix.scaleM(matrices.mMatrix, 0, 1f, 1f, 1f);

        //Rotate logo before tilting or aligning it
        Matrix.setIdentityM(matrices.rotMatrix, 0);
        // While spinning, the logo turns around the y axis by the tween value. Otherwise the angle
        // is 0 around z, which leaves the matrix unchanged.
        Matrix.rotateM(matrices.rotMatrix, 0,
                spinning ? AXLogoTweenable.getValue() : 0f,
                0f, spinning ? 1f : 0f, spinning ? 0f : 1f);
        // Each step multiplies the new matrix on the left, so the spin is applied first, followed
        // by the tilt, the hour rotation, the z rotation and the translation.
        MatrixUtilities.multiplyMM(matrices.mMatrix, matrices.rotMatrix, matrices.mMatrix, matrices.mvpMatrix);

        //Rotate logo to proper tilt
        Matrix.setIdentityM(matrices.rotMatrix, 0);
        Matrix.rotateM(matrices.rotMatrix, 0, minAngle + (!inAmbient ? xRotation : 0f), 1f, 0f, 0f);
        MatrixUtilities.multiplyMM(matrices.mMatrix, matrices.rotMatrix, matrices.mMatrix, matrices.mvpMatrix);

        //Align logo next to a certain hour angle
        Matrix.setIdentityM(matrices.rotMatrix, 0);
        Matrix.rotateM(matrices.rotMatrix, 0, -hourAngle + (!inAmbient ? yRotation : 0f), 0f, 1f, 0f);
        MatrixUtilities.multiplyMM(matrices.mMatrix, matrices.rotMatrix, matrices.mMatrix, matrices.mvpMatrix);

        //Rotate logo to a particular position
        if (!inAmbient) {
            Matrix.setIdentityM(matrices.rotMatrix, 0);
            Matrix.rotateM(matrices.rotMatrix, 0, zRotation, 0f, 0f, 1f);
            MatrixUtilities.multiplyMM(matrices.mMatrix, matrices.rotMatrix, matrices.mMatrix, matrices.mvpMatrix);
        }

        //Translate the logo from the center of the screen
        Matrix.setIdentityM(matrices.translateMatrix, 0);
        // Offsets are given in pixels and scaled here. For example, with xOffset 10 and hourAngle
        // 5 the x shift is (10 - 10) * 0.0088 = 0.
        Matrix.translateM(matrices.translateMatrix, 0,  (userX - 2f * hourAngle) *pxToWorldUnits, (-2f * minAngle + userY) * pxToWorldUnits, 0f);
        MatrixUtilities.multiplyMM(matrices.mMatrix, matrices.translateMatrix, matrices.mMatrix, matrices.mvpMatrix);

        // Calculate model/view/project matrix
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);

        // Draws the index pairs as lines, using every index in drawListBuffer. There are 3
        // components per position and 3 per texture coordinate.
        texturedTintProgram.drawLines(positionVertexBuffer, vertexStride, textureVertexBuffer, vertexStride,
                drawListBuffer, drawListBuffer.capacity(), 3,3, matrices.mvpMatrix,
                texture, color);
    }

    /**
     * Sets the number of times the AX Logo will rotate per animation
     */
    public void setNumOfRotations(int numOfRotations) {
        this.numOfRotations = numOfRotations;
    }

    /**
     * @param xOffset the x offset
     * @param yOffset the y offset
     */
    protected void setOffsetsInPixels(float xOffset, float yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    /**
     * The rotation direction of the AX logo loading wheel animation
     *
     * @param clockWise - if the wheel should spin clockwise or counterclockwise
     */
    public void setRotation(boolean clockWise) {
        clockwise = clockWise;
    }

    /**
     * Begins the Logo rotation animation
     */
    public void startAnimation() {
        // Sets the flag that makes draw() read the tween value. Resetting the flag is left to the
        // watch face callback.
        doingLogoAnimation = true;

        // this will set the current value based on the direction
        setCurrentLogoAnimationValue(rotStart, rotEnd * numOfRotations);
        // Clockwise runs from 0 up to 360 * numOfRotations, for example 0 to 720 over 2500 ms with
        // 2 rotations. Counterclockwise runs the same range downward, from 720 to 0. Expo.OUT
        // makes the spin slow down near the end.
        Timeline timeline = clockwise ?
                Timeline.createSequence().push(Tween.to(AXLogoTweenable, 0, wheelSpinDurationMilliseconds).target(rotEnd * numOfRotations).ease(ease)
                        .setCallbackTriggers(TweenCallback.COMPLETE))
                .setCallback(AXLogo1WatchFace.getInstance().logoAnimation) :
                Timeline.createSequence().push(Tween.to(AXLogoTweenable, 0, wheelSpinDurationMilliseconds).target(rotStart).ease(ease)
                        .setCallbackTriggers(TweenCallback.COMPLETE))
                .setCallback(AXLogo1WatchFace.getInstance().logoAnimation);
        // Tween the timeline
        timeline.start(tweenManager);
    }

    /**
     * If clockwise, the startValue is always 0 and the endValue is always a multiple of 360 degrees
     * That end value multiple is dependent on the number of rotations.
     * If counterclockwise, the animation starts from the number of rotations
     * multiplied by 360 degrees and ends at 0
     *
     * @param startValue is usually 0 degrees unless counterclockwise
     * @param endValue   is usually a multiple of 360 degrees depending
     *                   on the number of rotations
     */
    private void setCurrentLogoAnimationValue(float startValue, float endValue) {
        // Sets the starting point for the direction: startValue when clockwise, endValue when
        // counterclockwise. This must happen before the tween begins.
        AXLogoTweenable.setValue(clockwise ? startValue : endValue);
    }
}
