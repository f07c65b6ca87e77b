/*
 * Color palettes for the Logo 4 face, from which the config screen builds its picker options. Each
 * color is an RGBA array with components scaled from 0–255 into 0–1. getStyleList maps each style
 * key to one of two shared lists and passes any other key to the base class.
 */
package com.solrerio.wearables.ax.faces.logo4;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.solrerio.common.StyleElement;
import com.solrerio.wearables.ax.util.AXStyleOptions;

import java.util.ArrayList;

public final class AXLogo4StyleOptions extends AXStyleOptions {
    /**
     * Each component is divided by 255, so 0 becomes 0.0, and alpha is always 1.0 (fully opaque).
     */
    public static final StyleElement BLACK = new StyleElement("black").setColorRgba(0, new float[]{0.0f / 255.0f, 0.0f / 255.0f, 0.0f / 255.0f, 1.0f});

    public static final Companion Companion = new Companion(null);
    /**
     * 190/255 ≈ 0.745 for each of the three color channels.
     */
    public static final StyleElement LIGHT_GREY = new StyleElement("light_grey").setColorRgba(0, new float[]{190.0f / 255.0f, 190.0f / 255.0f, 190.0f / 255.0f, 1.0f});
    /**
     * The blue works out to about (0.004, 0.129, 0.412).
     */
    public static final StyleElement BLUE = new StyleElement("blue").setColorRgba(0, new float[]{1.0f / 255.0f, 33.0f / 255.0f, 105.0f / 255.0f, 1.0f});
    public static final StyleElement GREEN = new StyleElement("green").setColorRgba(0, new float[]{0.0f / 255.0f, 122.0f / 255.0f, 77.0f / 255.0f, 1.0f});
    public static final StyleElement RED = new StyleElement("red").setColorRgba(0, new float[]{222.0f / 255.0f, 56.0f / 255.0f, 49.0f / 255.0f, 1.0f});
    public static final StyleElement WHITE = new StyleElement("white").setColorRgba(0, new float[]{255.0f / 255.0f, 255.0f / 255.0f, 255.0f / 255.0f, 1.0f});
    public static final StyleElement YELLOW = new StyleElement("yellow").setColorRgba(0, new float[]{250.0f / 255.0f, 189.0f / 255.0f, 0.0f / 255.0f, 1.0f});
    /**
     * The three neutral colors are used for the dial, logo and accent keys.
     */
    private final ArrayList<StyleElement> dialColors = CollectionsKt.arrayListOf(BLACK, LIGHT_GREY, WHITE);
    /**
     * All six colors, in this order, are offered for each shape key.
     */
    private final ArrayList<StyleElement> shapeColors = CollectionsKt.arrayListOf(WHITE, YELLOW, BLUE, GREEN, RED, BLACK);

    /**
     * Static accessors for the shared color elements.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final StyleElement getBLACK() {
            return AXLogo4StyleOptions.BLACK;
        }

        public final StyleElement getBLUE() {
            return AXLogo4StyleOptions.BLUE;
        }

        public final StyleElement getGREEN() {
            return AXLogo4StyleOptions.GREEN;
        }

        public final StyleElement getLIGHT_GREY() {
            return AXLogo4StyleOptions.LIGHT_GREY;
        }

        public final StyleElement getRED() {
            return AXLogo4StyleOptions.RED;
        }

        public final StyleElement getWHITE() {
            return AXLogo4StyleOptions.WHITE;
        }

        public final StyleElement getYELLOW() {
            return AXLogo4StyleOptions.YELLOW;
        }
    }

    @Override
    public final ArrayList<StyleElement> getStyleList(String key) {
        // Several keys map to one ArrayList instance, returned as-is, so a change made through one
        // key shows under the others. For example, "shape_3_colorable" and "shape_6_colorable"
        // both return the same shapeColors list.
        switch (key) {
            case "shape_5_colorable":
                return this.shapeColors;
            case "shape_6_colorable":
                return this.shapeColors;
            case "logo_colorable":
                return this.dialColors;
            case "dial_colorable":
                return this.dialColors;
            case "shape_1_colorable":
                return this.shapeColors;
            case "shape_2_colorable":
                return this.shapeColors;
            case "shape_3_colorable":
                return this.shapeColors;
            case "shape_4_colorable":
                return this.shapeColors;
            case "accent_colorable":
                return this.dialColors;
            default:
                break;
        }
        // Keys not listed above, such as a misspelled key, fall through to AXStyleOptions.
        return super.getStyleList(key);
    }
}
