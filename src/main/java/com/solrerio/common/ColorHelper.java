/*
 * Derives a palette from one app color: hue and saturation are kept and only the HSV brightness is
 * set to fixed levels, from 1.0 for ACCENT down to 0.15 for DARK_BACKGROUND. The fields stay 0
 * until createPalette runs.
 */
package com.solrerio.common;

import android.graphics.Color;

public class ColorHelper {
    public static int ACCENT;
    public static int APP_COLOR;
    public static int DARK_BACKGROUND;
    public static int LIGHTER_BACKGROUND;
    public static int LIGHTER_UI_ELEMENT;
    public static int UI_ELEMENT;

    public static void createPalette(int appColor) {
        APP_COLOR = appColor;
        float[] colors = new float[3];
        // The steps share one array but change only the brightness slot, so their order does not
        // matter. E.g. pure red gives ACCENT red and UI_ELEMENT about 0x660000; results come out
        // opaque.
        Color.colorToHSV(appColor, colors);
        setAccentColor(colors);
        setLighterUiElement(colors);
        setUiElement(colors);
        setLighterBackground(colors);
        setDarkBackground(colors);
    }

    private static void setLighterUiElement(float[] colors) {
        colors[2] = 0.65f;
        LIGHTER_UI_ELEMENT = Color.HSVToColor(colors);
    }

    private static void setUiElement(float[] colors) {
        colors[2] = 0.4f;
        UI_ELEMENT = Color.HSVToColor(colors);
    }

    private static void setLighterBackground(float[] colors) {
        colors[2] = 0.3f;
        LIGHTER_BACKGROUND = Color.HSVToColor(colors);
    }

    private static void setDarkBackground(float[] colors) {
        colors[2] = 0.15f;
        DARK_BACKGROUND = Color.HSVToColor(colors);
    }

    private static void setAccentColor(float[] colors) {
        colors[2] = 1.0f;
        ACCENT = Color.HSVToColor(colors);
    }
}
