/*
 * A Sprite whose texture is a grid of animation frames: update moves a frame index forward or
 * backward by elapsed time. Drawing calls getSpriteQuadModel, which rewrites the texture
 * coordinates of the inherited quad so they cover the current frame's tile. The quad is then drawn
 * with the injected TexturedTintProgram or a caller-supplied UbermenschProgram. A frame index maps
 * to row frameNumber / numFrameColumns and column frameNumber % numFrameColumns, with rows counted
 * down from the top of the texture. The grid sizes are set by the constructors or setters and must
 * be nonzero before update or setCurrentFrameNumber, because both divide by numFrameColumns.
 */
package com.solrerio.engine;

import android.util.Log;

import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.nio.FloatBuffer;

public class AnimatedSprite extends Sprite {

    private static final String TAG = AnimatedSprite.class.getSimpleName();

    TexturedTintProgram texturedTintProgram;
    /**
     * Defaults to 40 ms per frame, which is 25 frames per second. setFrameDelay keeps it at 1 or
     * more, so the divisions in update never divide by zero.
     */
    private long frameDelayMs = 40;

    private int numFrameColumns;
    private int numFrameRows;
    private int totalFrames;

    /**
     * Carries leftover milliseconds, always less than one frame delay after an update, so short
     * deltas add up until they cover a whole frame.
     */
    private long elapsedTime = 0;
    private int frameNumber = 0;
    private int currentRow = 0;
    private int currentColumn = 0;
    private boolean animating = true;
    private boolean reverseAnimating = false;
    private boolean doesLoop = true;

    public AnimatedSprite(String textureFile, float width, float height,
            int numFrameColumns, int numFrameRows, int totalFrames) {
        this(textureFile, width, height, numFrameColumns, numFrameRows, totalFrames, 0, 0);
    }


    public AnimatedSprite(String textureFile,
            float width, float height,
            int numFrameColumns, int numFrameRows,
            int totalFrames, int offsetX, int offsetY) {
        super(textureFile, width, height, offsetX, offsetY);

        // Injection happens before the texture check, so texturedTintProgram is set even when the
        // constructor returns early.
        SharedEngineProgramComponent.getComponent().inject(this);

        // On this early return the grid fields stay 0, so update and setCurrentFrameNumber throw
        // ArithmeticException until setNumFrameColumns is given a nonzero value.
        if (textureFile == null || textureFile.isEmpty()) {
            Log.e(TAG, "Call to AnimatedSprite constructor failed. The argument 'textureFile' is invalid.");
            return;
        }

        this.numFrameColumns = numFrameColumns;
        this.numFrameRows = numFrameRows;
        this.totalFrames = totalFrames;
    }

    public AnimatedSprite(Texture texture, float width, float height,
            int numFrameColumns, int numFrameRows, int totalFrames) {
        this(texture, width, height, numFrameColumns, numFrameRows, totalFrames, 0, 0);
    }

    public AnimatedSprite(Texture texture,
            float width, float height,
            int numFrameColumns, int numFrameRows,
            int totalFrames, int offsetX, int offsetY) {
        super(texture, width, height, offsetX, offsetY);

        SharedEngineProgramComponent.getComponent().inject(this);

        if (texture == null) {
            Log.e(TAG, "Call to AnimatedSprite constructor failed. The argument 'texture' is null");
            return;
        }

        this.numFrameColumns = numFrameColumns;
        this.numFrameRows = numFrameRows;
        this.totalFrames = totalFrames;
    }


    /**
     * getSpriteQuadModel recomputes the texture coordinates on every draw, so a frame change shows
     * up on the next draw with no extra call.
     */
    private void animatedDraw(float[] mvpMatrix, float[] tintColor) {
        texturedTintProgram.draw(getSpriteQuadModel(), mvpMatrix, tintColor);

    }

    public void draw(UbermenschProgram ubermenschProgram, float[] mvpMatrix,
            float[]... shaderParameters) {
        ubermenschProgram.draw(getSpriteQuadModel(), mvpMatrix, shaderParameters);
    }

    @Override
    public void draw(float[] mvpMatrix) {
        animatedDraw(mvpMatrix, TexturedTintProgram.defaultTintColor);
    }

    @Override
    public void draw(float[] mvpMatrix, float[] color) {
       animatedDraw(mvpMatrix, color);
    }

    public int getCurrentFrameNumber() {
        return frameNumber;
    }


    public float getFrameDelay() {
        return frameDelayMs;
    }

    public int getNumFrameColumns() {
        return numFrameColumns;
    }

    public int getNumFrameRows() {
        return numFrameRows;
    }

    /**
     * Returns the same quad object every time, with its texture coordinates rewritten in place for
     * the current row and column. width, height, textureWidth, textureHeight, offsetX and offsetY
     * are inherited from Sprite.
     */
    public Model getSpriteQuadModel() {

        // u is the horizontal texture coordinate, v is the vertical one.
        // uScale and vScale are the size of a single frame in texture space.
        float uScale = (1.0f / (float) textureWidth)
                * ((float) width * (float) numFrameColumns);
        float vScale = (1.0f / (float) textureHeight)
                * ((float) height * (float) numFrameRows);

        // The net scale is width / textureWidth. For a 512-pixel-wide texture with 128-pixel
        // frames in 4 columns: (1/512)·(128·4) = 1.0, divided by 4 gives 0.25, so column 2 spans u
        // 0.5 to 0.75. With 0 columns, float division yields NaN instead of throwing.
        uScale /= numFrameColumns;
        vScale /= numFrameRows;

        // Corners of the current frame's tile, rows counted down from the top of the texture.
        float leftU = uScale * currentColumn;
        float rightU = uScale * currentColumn + uScale;
        float topV = 1.0f - (vScale * currentRow);
        float bottomV = 1.0f - (vScale * currentRow) - vScale;

        // Offsets are in pixels and are converted to texture units. They shift the tile right, and
        // down by lowering v. The shift is applied only when an offset is positive.
        if (offsetX > 0 || offsetY > 0) {
            float offU = (1.0F / (float) textureWidth) * offsetX;
            float offV = (1.0F / (float) textureHeight) * offsetY;

            leftU += offU;
            rightU += offU;

            topV -= offV;
            bottomV -= offV;
        }

        // Two triangles: top-left, bottom-right, top-right and top-left, bottom-left, bottom-right
        FloatBuffer buffer = spriteQuad.getObject(0).getMesh(0).getTexCoords();
        // Absolute put calls write the six (u, v) pairs without moving the buffer position.
        // Because the buffer belongs to the shared quad, anyone holding the returned model sees
        // the next frame's rewrite.
        buffer.put(0, leftU);
        buffer.put(1, topV);
        buffer.put(2, rightU);
        buffer.put(3, bottomV);
        buffer.put(4, rightU);
        buffer.put(5, topV);
        buffer.put(6, leftU);
        buffer.put(7, topV);
        buffer.put(8, leftU);
        buffer.put(9, bottomV);
        buffer.put(10, rightU);
        buffer.put(11, bottomV);

        return spriteQuad;
    }

    /**
     * Switches to the requested frame, builds the coordinates, then restores the previous frame
     * number. The returned model keeps the requested frame's coordinates only until the next
     * getSpriteQuadModel call rewrites them.
     */
    public Model getSpriteQuadModel(int frameNumber) {
        int last = getCurrentFrameNumber();
        setCurrentFrameNumber(frameNumber);
        Model spriteQuadModel = getSpriteQuadModel();
        setCurrentFrameNumber(last);
        return spriteQuadModel;
    }

    public int getTotalFrames() {
        return totalFrames;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isDoesLoop() {
        return doesLoop;
    }

    public boolean isReverseAnimating() {
        return reverseAnimating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Passes the value through MathUtilities.clamp with bounds 0 and totalFrames - 1, then derives
     * the tile. With 4 columns, frame 7 gives row 1, column 3.
     */
    public void setCurrentFrameNumber(int currentFrameNumber) {
        frameNumber = MathUtilities.clamp(currentFrameNumber, 0, totalFrames - 1);
        currentRow = frameNumber / numFrameColumns;
        currentColumn = (frameNumber % numFrameColumns);
    }

    public void setDoesLoop(boolean doesLoop) {
        this.doesLoop = doesLoop;
    }

    /**
     * Values of 0 or below become 1 ms, so update's division by frameDelayMs cannot divide by
     * zero.
     */
    public void setFrameDelay(long delay) {
        if (delay <= 0) {
            delay = 1;
        }
        frameDelayMs = delay;
    }

    /**
     * Does not recompute currentRow or currentColumn. Those follow on the next update or
     * setCurrentFrameNumber.
     */
    public void setNumFrameColumns(int numColumns) {
        numFrameColumns = numColumns;
    }

    public void setNumFrameRows(int numRows) {
        numFrameRows = numRows;
    }

    public void setReverseAnimation(boolean reverseAnimation) {
        this.reverseAnimating = reverseAnimation;
    }

    public void setTotalFrames(int totalFrames) {
        this.totalFrames = totalFrames;
    }


    /**
     * Worked example with a 40 ms delay, nothing carried over and a 100 ms delta: the frame moves
     * by 2 and 20 ms is carried over. Looping forward from frame 9 of 10 gives 11 % 10 = 1.
     * Looping in reverse from frame 1 gives (-1 + 10) % 10 = 9. Without looping, the index goes
     * past either end and setCurrentFrameNumber passes it through the clamp.
     */
    public void update(long deltaMs) {
        if (animating) {
            elapsedTime += deltaMs;

            if (reverseAnimating) {
                frameNumber -= (int) (elapsedTime / frameDelayMs);
                if (doesLoop) {
                    frameNumber = (frameNumber + totalFrames) % totalFrames;
                }
            } else {
                frameNumber += (int) (elapsedTime / frameDelayMs);
                if (doesLoop) {
                    frameNumber = frameNumber % totalFrames;
                }
            }

            setCurrentFrameNumber(frameNumber);
            // Keeps only the remainder that did not make up a whole frame.
            elapsedTime = elapsedTime % frameDelayMs;
        }
        else {
            // While paused, elapsed time does not grow, so resuming does not jump ahead. Only the
            // tile is re-derived, which picks up frame or column changes made through the setters.
            currentRow = frameNumber / numFrameColumns;
            currentColumn = (frameNumber % numFrameColumns);
        }
    }
}
