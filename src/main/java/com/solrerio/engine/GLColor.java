package com.solrerio.engine;

/**
 * Shared RGBA float constants for GL drawing.
 */
public final class GLColor {

    /**
     * These arrays are mutable and shared, so writing into one changes it for every caller.
     */
    public static final float[] WHITE_RGBA = {1f, 1f, 1f, 1f};
    public static final float[] WHITE_RGBA_OPACITY_50 = {1f, 1f, 1f, 0.5f};
    public static final float[] BLACK_RGBA = {0f, 0f, 0f, 1f};
    public static final float[] BLACK_RGBA_OPACITY_50 = {0f, 0f, 0f, 0.5f};
    public static final float[] RED_RGBA = {1f, 0f, 0f, 1f};
    public static final float[] TRANSPARENT_RGBA = {0f, 0f, 0f, 0f};

    private GLColor() {
    }

    /**
     * @param opacity is a value between 0.0 and 1.0 that specifies the opacity of the color
     */
    public static float[] getBlackRGBA(float opacity) {
        return new float[]{0, 0, 0, opacity};
    }

    /**
     * @param opacity is a value between 0.0 and 1.0 that specifies the opacity of the color
     */
    public static float[] getWhiteRGBA(float opacity) {
        return new float[]{1, 1, 1, opacity};
    }

}
