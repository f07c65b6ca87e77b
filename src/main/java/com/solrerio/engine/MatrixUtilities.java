/*
 * Matrix helpers over android.opengl's column-major float[16] layout: a product that may overwrite
 * one of its own inputs, and the inverse transpose of the linear 3x3 packed for a mat3 uniform.
 */
package com.solrerio.engine;

import android.opengl.Matrix;

public class MatrixUtilities {

    /**
     * Writes lhs x rhs into result through scratch, so result may also be lhs or rhs: Matrix.multiplyMM
     * leaves its product undefined when the result overlaps an input.
     */
    public static void multiplyMM(float[] result, float[] lhs, float[] rhs, float[] scratch) {
        Matrix.multiplyMM(scratch, 0, lhs, 0, rhs, 0);
        // Exactly 16 floats are copied from offset 0, so scratch must be a separate array from
        // result, lhs and rhs.
        System.arraycopy(scratch, 0, result, 0, 16);
    }

    /**
     * Writes the inverse transpose of the upper-left 3x3 of a column-major 4x4 matrix into out,
     * column-major, for glUniformMatrix3fv without transposing. Its columns are the cross products
     * of the input's columns over the determinant; a singular matrix leaves out unchanged.
     */
    public static void getMatrix3InverseTranspose(float[] out, float[] m) {
        float[] c0 = {m[0], m[1], m[2]};
        float[] c1 = {m[4], m[5], m[6]};
        float[] c2 = {m[8], m[9], m[10]};
        float[] r0 = cross(c1, c2);
        float[] r1 = cross(c2, c0);
        float[] r2 = cross(c0, c1);
        // det is c0·(c1×c2). For a uniform scale by 2, r0 = (4,0,0) and det = 8, so out[0] = 0.5,
        // which is the inverse scale.
        float det = c0[0] * r0[0] + c0[1] * r0[1] + c0[2] * r0[2];
        if (det == 0f) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            out[i] = r0[i] / det;
            out[3 + i] = r1[i] / det;
            out[6 + i] = r2[i] / det;
        }
    }

    private static float[] cross(float[] a, float[] b) {
        return new float[] {
                a[1] * b[2] - a[2] * b[1],
                a[2] * b[0] - a[0] * b[2],
                a[0] * b[1] - a[1] * b[0]};
    }
}
