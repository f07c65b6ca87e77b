package com.solrerio.engine;

import android.opengl.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class MatricesTest {

    /** Screen pixel (from the centre, y up) where a point of the unit quad lands on a 400 px face. */
    private static float[] toScreenPx(float[] mvp, float x, float y) {
        float[] clip = new float[4];
        Matrix.multiplyMV(clip, 0, mvp, 0, new float[] {x, y, 0, 1}, 0);
        // The perspective divide gives -1..1 across the face; times 200 (half of 400 px), so 1
        // lands at the face's edge, 200 px.
        return new float[] {clip[0] / clip[3] * 200, clip[1] / clip[3] * 200};
    }

    @Test
    public void aTexturePlacedInPixelsLandsOnThosePixels() {
        GLMatrixManager matrices = new GLMatrixManager();
        Texture texture = new Texture("hand.png", 0, 100, 50);

        // The unit quad through initModelMatrix fills the face.
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.initModelMatrix, 0);
        // The unit quad spans -0.5..0.5, so its corner (0.5, 0.5) lands on the face's corner (200,
        // 200).
        assertArrayEquals(new float[] {200, 200}, toScreenPx(matrices.mvpMatrix, 0.5f, 0.5f), 1e-3f);

        // A 100x50 texture centred 100 px right: its top right corner is at (150, 25).
        new WatchFaceTransformHelper(400).createTransformForTexture(matrices.mMatrix, texture, 100, 0);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
        assertArrayEquals(new float[] {150, 25}, toScreenPx(matrices.mvpMatrix, 0.5f, 0.5f), 1e-3f);
    }

    @Test
    public void normalMatrixIsTheInverseTransposeOfTheUpperThreeByThree() {
        float[] m = new float[16];
        Matrix.setRotateM(m, 0, 90, 0, 0, 1);
        // scaleM multiplies on the right, so m is rotate * scale.
        Matrix.scaleM(m, 0, 2, 4, 1);
        float[] normal = new float[9];
        // The result is a 3x3 matrix in column order. For rotation times scale, the inverse
        // transpose keeps the rotation and inverts the scales: 2 gives 0.5 and 4 gives 0.25.
        MatrixUtilities.getMatrix3InverseTranspose(normal, m);
        // rotate(90) * scale(2, 4, 1): columns (0, 2, 0), (-4, 0, 0), (0, 0, 1) become
        // (0, 0.5, 0), (-0.25, 0, 0), (0, 0, 1).
        assertArrayEquals(new float[] {0, 0.5f, 0, -0.25f, 0, 0, 0, 0, 1}, normal, 1e-6f);
    }
}
