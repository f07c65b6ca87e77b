/*
 * Holds the screen size and the pixel/world conversion factors as static state, mapping the screen
 * width onto a fixed span of world units; the private constructor prevents instances.
 */
package com.solrerio.engine;

public final class GLSystemProperties {

    public static final float SCREEN_SIZE_WORLD_UNITS = 4f;

    /**
     * Both factors start at 1 until a width is set, not at values derived from the default width
     * of 1.
     */
    private static float pxToWorldUnits = 1f;
    private static float worldUnitsToPx = 1f;
    private static int screenWidthPx = 1;
    private static int screenHeightPx = 1;
    private static boolean hasChin;

    private GLSystemProperties() {
    }

    public static boolean deviceHasChin() {
        return hasChin;
    }

    public static float getPxToWorldUnitsConversionFactor() {
        return pxToWorldUnits;
    }

    public static int getScreenHeightPx() {
        return screenHeightPx;
    }

    public static int getScreenWidthPx() {
        return screenWidthPx;
    }

    public static float getWorldUnitsToPxConversionFactor() {
        return worldUnitsToPx;
    }

    public static void setDeviceHasChin(boolean hasChin) {
        GLSystemProperties.hasChin = hasChin;
    }

    public static void setScreenHeightPx(int screenHeightPx) {
        GLSystemProperties.screenHeightPx = screenHeightPx;
    }

    public static void setScreenSizePx(int screenWidthPx, int screenHeightPx) {
        setScreenWidthPx(screenWidthPx);
        setScreenHeightPx(screenHeightPx);
    }

    /**
     * Only the width feeds the factors; setting the height alone changes neither.
     */
    public static void setScreenWidthPx(int screenWidthPx) {
        GLSystemProperties.screenWidthPx = screenWidthPx;
        updateConversionFactors();
    }

    /**
     * For 1080 px, worldUnitsToPx = 1080 / 4 = 270 and pxToWorldUnits = 4 / 1080 ≈ 0.0037; a width
     * of 0 makes pxToWorldUnits infinite.
     */
    private static void updateConversionFactors() {
        worldUnitsToPx = GLSystemProperties.screenWidthPx / SCREEN_SIZE_WORLD_UNITS;
        pxToWorldUnits = SCREEN_SIZE_WORLD_UNITS / GLSystemProperties.screenWidthPx;
    }
}
