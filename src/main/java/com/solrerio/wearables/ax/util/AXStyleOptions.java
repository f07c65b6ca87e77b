/*
 * Defines shared preset StyleElement values for plating finishes, two colorized defaults and a
 * fully transparent sub-style. They are built once, when the class is loaded, and read through
 * static fields. Each preset is built by chaining setters on a new StyleElement: a color, a blend
 * shader type and, for plating, a thumbnail path.
 */
package com.solrerio.wearables.ax.util;

import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;

/**
 * Options representing attributes for styles and sub-styles.
 */

public class AXStyleOptions extends StyleOptions
{


    /**
     * Adds nothing to StyleOptions' no-argument construction; every preset here is static, so none
     * needs an instance.
     */
    public AXStyleOptions() {}

    /* reserved global style/sub-styles */
    protected static final String THUMBNAIL_DIR_FOR_PLATING = "common/thumbnails/";

    /**
     * Color components are floats from 0 to 1 with alpha last at 1; silver, gun metal, black, navy
     * and navy_2 use MultiplyBlend, while gold and rose gold use ColorBlend.
     */
    public static StyleElement PLATING_SILVER = new StyleElement("silver")
            .setColorRgba(0, new float[]{1f, 1f, 1f, 1f})
            .setShaderType(StyleElement.ShaderType.MultiplyBlend)
            .setThumbnailImagePath(THUMBNAIL_DIR_FOR_PLATING + "plating_silver.png");
    public static StyleElement PLATING_GOLD = new StyleElement("gold")
            .setColorRgba(0, new float[]{0.74509805f, 0.6745098f, 0.4627451f, 1f})
            .setShaderType(StyleElement.ShaderType.ColorBlend)
            .setThumbnailImagePath(THUMBNAIL_DIR_FOR_PLATING + "plating_gold.png");
    public static StyleElement PLATING_ROSE_GOLD = new StyleElement("rose_gold")
            .setColorRgba(0, new float[]{0.8980392f, 0.7411765f, 0.61960787f, 1f})
            .setShaderType(StyleElement.ShaderType.ColorBlend)
            .setThumbnailImagePath(THUMBNAIL_DIR_FOR_PLATING + "plating_rose_gold.png");
    public static StyleElement PLATING_GUN_METAL = new StyleElement("gun_metal")
            .setColorRgba(0, new float[]{0.5019608f, 0.50980395f, 0.52156866f, 1f})
            .setShaderType(StyleElement.ShaderType.MultiplyBlend)
            .setThumbnailImagePath(THUMBNAIL_DIR_FOR_PLATING + "plating_gun_metal.png");
    public static StyleElement PLATING_BLACK = new StyleElement("black")
            .setColorRgba(0, new float[]{0.25490198f, 0.2509804f, 0.25882354f, 1f})
            .setShaderType(StyleElement.ShaderType.MultiplyBlend)
            .setThumbnailImagePath(THUMBNAIL_DIR_FOR_PLATING + "plating_black.png");
    public static StyleElement PLATING_NAVY = new StyleElement("navy")
            .setColorRgba(0, new float[]{0f, 0.15686275f, 0.3372549f, 1f})
            .setShaderType(StyleElement.ShaderType.MultiplyBlend)
            .setThumbnailImagePath(THUMBNAIL_DIR_FOR_PLATING + "plating_navy.png");
    public static StyleElement PLATING_NAVY_2 = new StyleElement("navy_2")
            .setColorRgba(0, new float[]{0.2627451f, 0.3254902f, 0.3882353f, 1f})
            .setShaderType(StyleElement.ShaderType.MultiplyBlend)
            .setThumbnailImagePath(THUMBNAIL_DIR_FOR_PLATING + "plating_navy_2.png");
    /**
     * Both colorized defaults carry the same name, colorized, and differ only in color; neither
     * sets a thumbnail path.
     */
    public static final StyleElement WHITE_COLORIZED_DEFAULT = new StyleElement("colorized")
            .setColorRgba(0, new float[]{1f, 1f, 1f, 1f})
            .setShaderType(StyleElement.ShaderType.NormalBlend);
    public static final StyleElement RED_COLORIZED_DEFAULT = new StyleElement("colorized")
            .setColorRgba(0, new float[]{0.6745098f, 0.08627451f, 0.17254902f, 1f})
            .setShaderType(StyleElement.ShaderType.NormalBlend);

    /* reserved 'with style' sub-styles available to all styles */
    public static final StyleElement TRANSPARENT = new StyleElement("clear")
            .setColorRgba(0, new float[]{0f, 0f, 0f, 0f});
}
