package com.solrerio.engine;

import android.opengl.Matrix;

/**
 * Working matrices for drawing on the 4-world-unit watch face. vpMatrix is the face's camera
 * (eye 4 units out on +z looking at the origin, frustum(-1, 1, -1, 1, 2, 7)), initModelMatrix
 * scales a unit quad to fill the face; the others start as identity.
 */
public class GLMatrixManager {

    public final float[] mMatrix = new float[16];
    public final float[] mvpMatrix = new float[16];
    public final float[] vpMatrix = new float[16];
    public final float[] rotMatrix = new float[16];
    public final float[] translateMatrix = new float[16];
    public final float[] initModelMatrix = new float[16];

    public GLMatrixManager() {
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.setIdentityM(initModelMatrix, 0);
        // With the camera 4 units out and a near plane 2 wide at distance 2, the view at z = 0
        // spans 2 * 4 / 2 = 4 units. A quad scaled by the screen size therefore fills it.
        Matrix.scaleM(initModelMatrix, 0, GLSystemProperties.SCREEN_SIZE_WORLD_UNITS,
                GLSystemProperties.SCREEN_SIZE_WORLD_UNITS, GLSystemProperties.SCREEN_SIZE_WORLD_UNITS);

        float[] viewMatrix = new float[16];
        float[] projectionMatrix = new float[16];
        Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, 4.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        // Near 2 and far 7 from the eye at z = 4 keep only z from 2 down to -3 visible; anything
        // outside is clipped.
        Matrix.frustumM(projectionMatrix, 0, -1.0f, 1.0f, -1.0f, 1.0f, 2.0f, 7.0f);
        // Projection times view, so vertices are viewed first, then projected. vpMatrix is written
        // whole here, so it needs no identity set beforehand.
        Matrix.multiplyMM(vpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }
}
