package com.solrerio.engine;

import android.graphics.Color;

import java.util.Arrays;

/**
 * Our little math library
 */
public final class MathUtilities {
    /**
     * Luminance below 150 out of 255, about 0.588, counts as dark.
     */
    public static final float LUMINANCE_THRESHOLD = 150.0f / 255;

    private MathUtilities() {
        // we don't instantiate this
    }

    /**
     * Averages two colors component by component.
     * WARNING: USE CAUTION. IT IS NOT NECESSARILY TRUE THAT AVERAGING 2 RGB VALUES
     * RESULTS IN A REAL COLOR VALUE.
     */
    public static float[] averageRGBs(float[] startRGB, float[] endRGB) {
        // Uses the shorter length, so a 3-value RGB and a 4-value RGBA give 3 values.
        int bestSize = startRGB.length;
        if (startRGB.length > endRGB.length) {
            bestSize = endRGB.length;
        }

        float[] out = new float[bestSize];
        for (int i = 0; i < out.length; i++) {
            // Only want to add half of the difference
            if (startRGB[i] >= endRGB[i]) {
                // Both branches give the midpoint, for example 0.2 and 0.6 give 0.4.
                out[i] = startRGB[i] + ((endRGB[i] - startRGB[i]) / 2);
            } else {
                /** startRGB[i] < endRGB[i] */
                out[i] = endRGB[i] + ((startRGB[i] - endRGB[i]) / 2);
            }
        }

        return out;
    }

    /**
     * General clamp
     *
     * @param min Min value to return if value falls below.
     * @param max Max value to return if value exceeds.
     * @param value The actual value you want clamped.
     * @return The clamped value.
     */
    public static double clamp(final double value, final double min, final double max) {
        // If min is greater than max the result is min.
        return Math.max(Math.min(value, max), min);
    }

    /**
     * General clamp
     *
     * @param min Min value to return if value falls below.
     * @param max Max value to return if value exceeds.
     * @param value The actual value you want clamped.
     * @return The clamped value.
     */
    public static float clamp(final float value, final float min, final float max) {
        return Math.max(Math.min(value, max), min);
    }

    /**
     * General clamp
     *
     * @param min Min value to return if value falls below.
     * @param max Max value to return if value exceeds.
     * @param value The actual value you want clamped.
     * @return The clamped value.
     */
    public static int clamp(final int value, final int min, final int max) {
        return Math.max(Math.min(value, max), min);
    }

    /**
     * General clamp
     *
     * @param min Min value to return if value falls below.
     * @param max Max value to return if value exceeds.
     * @param value The actual value you want clamped.
     * @return The clamped value.
     */
    public static long clamp(final long value, final long min, final long max) {
        return Math.max(Math.min(value, max), min);
    }

    /**
     * Converts a color (a single number representing red, green, and blue) as float RGB values
     * [0-1]
     */
    public static float[] convertColorIntToRgbFloats(int color) {
        return new float[] {
                Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1.0f
        };
    }

    /**
     * Converts a color (a single number including alpha represented as
     * aaaaaaaaRRRRRRRRGGGGGGGGBBBBBBBB) as float RGB values [0-1]
     */
    public static float[] convertColorIntToRgbaFloats(int color) {
        return new float[] {
                Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
                Color.alpha(color) / 255f
        };
    }

    /**
     * Converts a color from RGBA float values 0-1 into a single number (no alpha)
     */
    public static int convertRgbaFloatsToInteger(float red, float green, float blue) {
        // The 0xFF00 seed shifted left twice gives alpha 0xFF; red 1.0, green 0, blue 0.5 give
        // 0xFFFF007F. Inputs outside 0 to 1 spill into the next channel.
        int color = 0xFF00 + (int) (red * 0xFF);
        color = (color << 8) + (int) (green * 0xFF);
        color = (color << 8) + (int) (blue * 0xFF);
        return color;
    }

    /**
     * Converts a color from RGBA float values 0-1 into a single number (no alpha)
     */
    public static int convertRgbaFloatsToInteger(float[] rgba) {
        return convertRgbaFloatsToInteger(rgba[0], rgba[1], rgba[2]);
    }

    /**
     * Converts RGB values in range 0-1 into a readable string scaled to range 0-255
     */
    public static String convertRgbaToString(float[] rgba) {
        // Cloned so the caller's array is left unchanged; only the first three values are scaled
        // and alpha stays at 0 to 1.
        float[] rgb255 = rgba.clone();
        for (int i = 0; i < 3; i++) {
            rgb255[i] *= 255;
        }
        return Arrays.toString(rgb255);
    }

    /**
     * Whether or not the Color is dark
     */
    public static boolean isColorDark(float[] rgba) {
        return luminance(rgba) < LUMINANCE_THRESHOLD;
    }

    /**
     * Whether or not the Color is light
     */
    public static boolean isColorLight(float[] rgba) {
        return !isColorDark(rgba);
    }

    /**
     * Returns RGB color's luminance (between 0 and 1).
     */
    public static float luminance(float[] rgba) {
        // Rec. 601 luma weights summing to 1, so white gives 1 and black gives 0.
        float R = rgba[0] * 0.299f;
        float G = rgba[1] * 0.587f;
        float B = rgba[2] * 0.114f;

        return R + G + B;
    }

    /**
     * Returns a random boolean
     */
    public static boolean randBoolean() {
        return Math.random() > 0.5d;
    }

    /**
     * Returns a random number between min and max
     */
    public static double randDoubleInRange(double min, double max) {
        return min + Math.random() * (max - min);
    }

    /**
     * Returns a random float between min and max
     */
    public static float randFloatInRange(float min, float max) {
        return min + (float) Math.random() * (max - min);
    }

    /**
     * Returns a random integer between min and max
     */
    public static int randIntInRange(int min, int max) {
        // Both ends are inclusive: min 1 and max 3 gives 1, 2 or 3.
        return min + (int) (Math.random() * ((max - min) + 1));
    }

    /**
     * Scales a value from one range to another
     */
    public static float scaleValueToOtherRange(
            float valueInOldRange,
            float oldRangeMin,
            float oldRangeMax,
            float newRangeMin,
            float newRangeMax) {
        // A zero-width old range divides by zero and gives infinity or NaN.
        float newValue =
                newRangeMin
                        + (valueInOldRange - oldRangeMin) * (newRangeMax - newRangeMin)
                                / (oldRangeMax - oldRangeMin);
        return newValue;
    }
}
