/*
 * Holds the camera and model matrices used by the drawable subclasses and declares the per-frame
 * methods each subclass must implement. The constructor starts every matrix at identity, then sets
 * the view and the perspective projection and combines them into vpMatrix once. Subclasses then
 * only need to build model transforms and multiply them with vpMatrix.
 */
package com.solrerio.common;

import android.opengl.Matrix;

/**
 * Knows how to draw itself.
 */
public abstract class FSDrawable {

    protected final float[] projMatrix = new float[16]; //projection matrix
    protected final float[] viewMatrix = new float[16]; //view matrix
    /**
     * Projection times view, filled once at the end of the constructor; changing projMatrix or
     * viewMatrix afterwards does not update it.
     */
    protected final float[] vpMatrix = new float[16];

    protected float[] mMatrix = new float[16]; //model matrix
    protected float[] mvMatrix = new float[16]; //model view matrix
    protected float[] mvpMatrix = new float[16]; //model view projection matrix
    protected float[] rotMatrix = new float[16]; //rotation matrix
    protected float[] translateMatrix = new float[16]; //translate matrix
    protected float[] initModelMatrix = new float[16]; // initialization matrix

    protected FSDrawable() {
        Matrix.setIdentityM(projMatrix, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(vpMatrix, 0);
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.setIdentityM(mvMatrix, 0);
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.setIdentityM(initModelMatrix, 0);

        Matrix.scaleM(initModelMatrix, 0, 4.0f, 4.0f, 4.0f);

        float eyeX = 0.0f;
        float eyeY = 0.0f;
        float eyeZ = 4.0f;
        float lookX = 0.0f;
        float lookY = 0.0f;
        float lookZ = 0.0f;
        float upX = 0.0f;
        float upY = 1.0f;
        float upZ = 0.0f;

        // The eye sits 4 units along the z axis looking at the origin, so with the near and far
        // planes below the visible depth runs from world z = 2 down to z = -3.
        Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);

        float left = -1.0f;
        float right = 1.0f;
        float bottom = -1.0f;
        float top = 1.0f;
        float znear = 2.0f;
        float zfar = 7.0f;

        // The planes span ±1 at the near distance 2, so at the origin, 4 units away, the visible
        // half-width and half-height are 2 units.
        Matrix.frustumM(projMatrix, 0, left, right, bottom, top, znear, zfar);
        // multiplyMM(result, lhs, rhs) gives projection × view, so a point is moved into view
        // space first and then projected.
        Matrix.multiplyMM(vpMatrix, 0, projMatrix, 0, viewMatrix, 0);
    }

    public abstract void draw(long frameStartTimeInMS, boolean rotate);

    public abstract void update(long frameStartTimeInMS, boolean showHindsFirst);

    public abstract void resetAnimation();

    public abstract void destroy();
}
