/*
 * Extracts a set of representative colours from a bitmap once, in the constructor, using the
 * support library Palette. Seven swatch colours are read, and each gets a fixed fallback for when
 * the bitmap yields no matching swatch: black for muted, dark muted and dark vibrant; white for
 * light muted, light vibrant and dominant; and blue for vibrant. Each colour is kept twice, as a
 * packed ARGB int and as the float array that MathUtilities.convertColorIntToRgbFloats derives
 * from it. Nothing is recomputed afterwards, so the getters return the values fixed at
 * construction, and the float getters hand back the stored array itself.
 */
package com.solrerio.common.photos;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.solrerio.engine.MathUtilities;

public class PaletteHelper {

  private Palette palette;

  private int darkMuted;
  private float[] darkMutedFloat;

  private int darkVibrant;

  private float[] darkVibrantFloat;

  private int dominant;
  private float[] dominantFloat;

  private int lightMuted;
  private float[] lightMutedFloat;

  private int lightVibrant;
  private float[] lightVibrantFloat;

  private int muted;
  private float[] mutedFloat;

  private int vibrant;
  private float[] vibrantFloat;

  public PaletteHelper(Bitmap bitmap) {
    // Palette.from(bitmap).generate() builds the palette synchronously, so the constructor blocks until
    // extraction ends.
    palette = Palette.from(bitmap).generate();

    // Both getColorForTarget and the named getters such as getDarkMutedColor return the given
    // default when the palette has no swatch for that target.
    muted = palette.getColorForTarget(Target.MUTED, Color.BLACK);
    darkMuted = palette.getDarkMutedColor(Color.BLACK);
    lightMuted = palette.getColorForTarget(Target.LIGHT_MUTED, Color.WHITE);

    darkVibrant = palette.getColorForTarget(Target.DARK_VIBRANT, Color.BLACK);

    lightVibrant = palette.getColorForTarget(Target.LIGHT_VIBRANT, Color.WHITE);

    // The dominant colour comes from the most populous swatch, not from a target, so it is white
    // only when no swatches were found at all.
    dominant = palette.getDominantColor(Color.WHITE);

    vibrant = palette.getVibrantColor(Color.BLUE);

    // Float forms are computed from the final ints, so a fallback colour such as BLACK also
    // appears in float form.
    mutedFloat = MathUtilities.convertColorIntToRgbFloats(muted);
    darkMutedFloat = MathUtilities.convertColorIntToRgbFloats(darkMuted);
    lightMutedFloat = MathUtilities.convertColorIntToRgbFloats(lightMuted);
    darkVibrantFloat = MathUtilities.convertColorIntToRgbFloats(darkVibrant);
    lightVibrantFloat = MathUtilities.convertColorIntToRgbFloats(lightVibrant);
    dominantFloat = MathUtilities.convertColorIntToRgbFloats(dominant);
    vibrantFloat = MathUtilities.convertColorIntToRgbFloats(vibrant);
  }

  public int getDarkMuted() {
    return darkMuted;
  }

  public float[] getDarkMutedFloat() {
    return darkMutedFloat;
  }

  public int getDarkVibrant() {
    return darkVibrant;
  }

  public float[] getDarkVibrantFloat() {
    return darkVibrantFloat;
  }

  public int getDominant() {
    return dominant;
  }

  public float[] getDominantFloat() {
    return dominantFloat;
  }

  public int getLightMuted() {
    return lightMuted;
  }

  public float[] getLightMutedFloat() {
    return lightMutedFloat;
  }

  public int getLightVibrant() {
    return lightVibrant;
  }

  public float[] getLightVibrantFloat() {
    return lightVibrantFloat;
  }

  public int getMuted() {
    return muted;
  }

  public float[] getMutedFloat() {
    return mutedFloat;
  }

  public Palette getPalette() {
    return palette;
  }

  public int getVibrant() {
    return vibrant;
  }

  public float[] getVibrantFloat() {
    return vibrantFloat;
  }
}
