package com.solrerio.engine;

import android.opengl.Matrix;
import android.util.Log;

import java.util.Arrays;

public class MatrixBuilder {
    private static final String TAG = "MatrixBuilder";
    /**
     * The screen width maps to 4 world units, so on a 454 px screen one pixel is about 0.0088
     * units.
     */
    private static final float WATCH_FACE_SIZE_WORLD_UNITS = 4.0f;

    // Used to set the initial object's model matrix
    private final float[] initModelMatrix = new float[16];

    /**
     * Cached view and projection matrix product
     */
    protected float[] vpMatrix = new float[16];

    /**
     * Stores the model matrix of an object (current transforms including scale/rot/trans applied to the object)
     */
    protected float[] mMatrix = new float[16];

    /**
     * The composite M * V * P
     */
    private float[] mvpMatrix = new float[16];

    /**
     * Rotation 4x4 buffer
     */
    private float[] rotMatrix = new float[16];

    /**
     * Translation 4x4 buffer
     */
    private float[] translateMatrix = new float[16];

    /**
     * Scratch 4x4 buffer for products that update the model matrix
     */
    private final float[] tempMatrix = new float[16];

    private float pixelsToWorldUnits;


    public MatrixBuilder() {
        // Uses a 454 px screen width when none is given.
        this(454.0f);
    }

    public MatrixBuilder(float screenWidthPixels) {
        pixelsToWorldUnits = WATCH_FACE_SIZE_WORLD_UNITS / screenWidthPixels;
        // In order to obtain correct initial object scaling factors, it's
        // necessary to create a localized set of M * V * P matrices
        Matrix.setIdentityM(initModelMatrix, 0);
        // A unit quad scaled by 4 fills the 4-unit watch face; only buildForUnitQuad applies it.
        Matrix.scaleM(initModelMatrix, 0, WATCH_FACE_SIZE_WORLD_UNITS,
                        WATCH_FACE_SIZE_WORLD_UNITS,
                        WATCH_FACE_SIZE_WORLD_UNITS);

        // Initialize the view matrix with the assumption that the "canvas" is 4x4
        // Define a simulated "Camera" or viewing POV, we're viewing from 4 units away
        // and looking at the origin (0,0,0) with +Y as "up"
        float[] projectionMatrix = new float[16];
        float[] modelMatrix = new float[16];

        // Eye at z 4 looking at the origin with a near plane of 2 and a frustum half-width of 1,
        // so the z 0 plane shows 4 units across and matches the face size.
        Matrix.setLookAtM(modelMatrix, 0, 0.0f, 0.0f, 4.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        Matrix.frustumM(projectionMatrix, 0, -1.0f, 1.0f, -1.0f, 1.0f, 2.0f, 7.0f);
        Matrix.multiplyMM(vpMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
    }

    /**
     * Generates the final matrix which must be built using setter/rotate/scale/translation methods
     * @return MVP matrix
     */
    public float[] build() {
        // Reuses and returns the same array on every call; callers holding it will see it change
        // on the next build.
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        return mvpMatrix;
    }


    /**
     * Provides a matrix for a hand model, based on the diffuse texture of its first mesh.
     */
    public float[] buildForHandModel(Model hand, float offsetY)
    {
        if (hand == null) {
            Log.e(TAG, "NULL model passed to buildForModel!");
            return build();
        }

        // Assumes object 0, mesh 0 and its material exist; only a null model is checked.
        return buildForHandTexture(hand.getObject(0).getMesh(0).getMaterial().getDiffuseTexture(), offsetY);
    }

    public float[] buildForHandTexture(Texture texture, float offsetY) {
        // A null texture skips resetting, so the previous model matrix is built again.
        if (texture == null) {
            Log.e(TAG, "NULL texture passed to buildForTexture!");
        } else {
            setIdentity();
            final float textureWidthPx = texture.getWidth();
            final float textureHeightPx = texture.getHeight();
            final float pixelsToWorldUnits = this.pixelsToWorldUnits;

            // Y offset from the center point of the watch, converted from pixels to world units
            setTranslateXY(0,
                    pixelsToWorldUnits * ((textureHeightPx / 2f) - offsetY));

            setScale(textureWidthPx * pixelsToWorldUnits,
                     textureHeightPx * pixelsToWorldUnits, 1.0f);
        }
        return build();
    }


    public float[] buildForModel(Model model, float x, float y)
    {
        if (model == null) {
            Log.e(TAG, "NULL model passed to buildForModel!");
            return build();
        }

        return buildForTexture(model.getObject(0).getMesh(0).getMaterial().getDiffuseTexture(), x, y);
    }

    public float[] buildForTexture(Texture texture, float x, float y) {
        if (texture == null) {
            Log.e(TAG, "NULL texture passed to buildForTexture!");
        } else {
            setIdentity();
            final float textureWidthPx = texture.getWidth();
            final float textureHeightPx = texture.getHeight();

            final float pixelsToWorldUnits = this.pixelsToWorldUnits;

            // X,Y offset from the center point of the watch, converted from pixels to world units
            setTranslateXY(x * pixelsToWorldUnits, y * pixelsToWorldUnits);

            setScale(textureWidthPx * pixelsToWorldUnits,
                    textureHeightPx * pixelsToWorldUnits, 1.0f);
        }

        return build();
    }

    public float[] buildForUnitQuad()
    {
        setIdentity();
        // Pre-multiplying the identity leaves just the 4-unit initial scale.
        preMultiply(initModelMatrix);
        return build();
    }


    /**
     * Get the last built matrix, does not have to be built.
     * @return The last built MVP matrix.
     */
    public float[] getMatrix() {
        return mvpMatrix;
    }

    public MatrixBuilder setIdentity() {
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.setIdentityM(mvpMatrix, 0);
        return this;
    }

    public MatrixBuilder setMatrix(MatrixBuilder matrix) {
        // Copies the other builder's arrays so later changes on either builder do not affect the
        // other.
        vpMatrix = Arrays.copyOf(matrix.vpMatrix, matrix.vpMatrix.length);
        mMatrix = Arrays.copyOf(matrix.mMatrix, matrix.mMatrix.length);
        return this;
    }

    public MatrixBuilder setRotateX(float angle) {
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.setRotateM(rotMatrix, 0, angle, 1.0f, 0.0f, 0.0f);
        // Pre-multiplied, so each rotation and translation is applied after all earlier
        // transforms.
        preMultiply(rotMatrix);
        return this;
    }

    public MatrixBuilder setRotateY(float angle) {
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.setRotateM(rotMatrix, 0, angle, 0.0f, 1.0f, 0.0f);
        preMultiply(rotMatrix);
        return this;
    }

    public MatrixBuilder setRotateZ(float angle) {
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.setRotateM(rotMatrix, 0, angle, 0.0f, 0.0f, 1.0f);
        preMultiply(rotMatrix);
        return this;
    }

    public MatrixBuilder setScale(float scale) {
        // scaleM post-multiplies, so the scale hits the object before any earlier translate or
        // rotate, keeping translation distances unscaled.
        Matrix.scaleM(mMatrix, 0, scale, scale, scale);
        return this;
    }

    public MatrixBuilder setScale(float x, float y, float z) {
        Matrix.scaleM(mMatrix, 0, x, y, z);
        return this;
    }

    /** set x, y, and z translations */
    public MatrixBuilder setTranslate(float x, float y, float z) {
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, x, y, z);
        preMultiply(translateMatrix);
        return this;
    }

    /** set x translation */
    public MatrixBuilder setTranslateX(float x) {
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, x, 0, 0);
        preMultiply(translateMatrix);
        return this;
    }

    /** set x and y translation */
    public MatrixBuilder setTranslateXY(float x, float y) {
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, x, y, 0);
        preMultiply(translateMatrix);
        return this;
    }

    /** set y translation */
    public MatrixBuilder setTranslateY(float y) {
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, 0, y, 0);
        preMultiply(translateMatrix);
        return this;
    }

    /** set z translation */
    public MatrixBuilder setTranslateZ(float z) {
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, 0, 0, z);
        preMultiply(translateMatrix);
        return this;
    }

    /** mMatrix = lhs * mMatrix, computed through a separate buffer */
    private void preMultiply(float[] lhs) {
        MatrixUtilities.multiplyMM(mMatrix, lhs, mMatrix, tempMatrix);
    }

    /**
     * Sets a static viewProjection matrix. Use sparingly!!
     */
    public MatrixBuilder setViewProjectionMatrix(float[] matrix) {
        // Replaces the camera set up in the constructor for every later build until changed again.
        vpMatrix = Arrays.copyOf(matrix, matrix.length);
        return this;
    }

}
