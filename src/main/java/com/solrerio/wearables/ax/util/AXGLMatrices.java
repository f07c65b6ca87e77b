/*
 * Mutable holder for nine 4x4 matrices, each stored as a 16-float array. Getters return the live
 * arrays rather than copies, so callers can write results straight into them. Setters swap the
 * stored reference, so later changes to a passed array show through the getter.
 */
package com.solrerio.wearables.ax.util;

public final class AXGLMatrices {

    /**
     * Every array starts as all zeros, not identity, so each needs a value before it represents a
     * usable transform.
     */
    private float[] projMatrix = new float[16];
    private float[] viewMatrix = new float[16];
    private float[] vpMatrix   = new float[16];
    private float[] mMatrix    = new float[16];
    private float[] mvMatrix   = new float[16];
    private float[] mvpMatrix  = new float[16];

    private float[] rotMatrix = new float[16];
    private float[] translateMatrix = new float[16];

    private float[] initModelMatrix = new float[16];

    /**
     * Writing into the returned array changes the matrix held here.
     */
    public float[] getInitModelMatrix() {
        return this.initModelMatrix;
    }

    public float[] getMMatrix() {
        return this.mMatrix;
    }

    public float[] getMvMatrix() {
        return this.mvMatrix;
    }

    public float[] getMvpMatrix() {
        return this.mvpMatrix;
    }

    public float[] getProjMatrix() {
        return this.projMatrix;
    }

    public float[] getRotMatrix() {
        return this.rotMatrix;
    }

    public float[] getTranslateMatrix() {
        return this.translateMatrix;
    }

    public float[] getViewMatrix() {
        return this.viewMatrix;
    }

    public float[] getVpMatrix() {
        return this.vpMatrix;
    }

    /**
     * The array is stored as given, with no copy and no length check; each array is expected to
     * hold 16 values.
     */
    public void setInitModelMatrix(float[] initModelMatrix) {
        this.initModelMatrix = initModelMatrix;
    }

    public void setMMatrix(float[] mMatrix) {
        this.mMatrix = mMatrix;
    }

    public void setMvMatrix(float[] mvMatrix) {
        this.mvMatrix = mvMatrix;
    }

    public void setMvpMatrix(float[] mvpMatrix) {
        this.mvpMatrix = mvpMatrix;
    }

    public void setProjMatrix(float[] projMatrix) {
        this.projMatrix = projMatrix;
    }

    public void setRotMatrix(float[] rotMatrix) {
        this.rotMatrix = rotMatrix;
    }

    public void setTranslateMatrix(float[] translateMatrix) {
        this.translateMatrix = translateMatrix;
    }

    public void setViewMatrix(float[] viewMatrix) {
        this.viewMatrix = viewMatrix;
    }

    public void setVpMatrix(float[] vpMatrix) {
        this.vpMatrix = vpMatrix;
    }
}
