/*
 * Maps a styleable key to the colors a user may pick for it on the Dress 3 face, and defines those
 * colors as shared StyleElement constants. getStyleList sends the two dial keys and the accent key
 * to one seven-color palette. The pop key gets an eight-color palette, which adds blue, red and
 * yellow and drops light blue and brown. Any other key is answered by AXStyleOptions. The
 * Companion exposes every color, including the private ones, through getters.
 */
package com.solrerio.wearables.ax.faces.dress3;

import com.solrerio.common.StyleElement;
import com.solrerio.wearables.ax.util.AXStyleOptions;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class AXDress3StyleOptions extends AXStyleOptions {

    /**
     * These lists use static constants that are declared further down. That works because static
     * fields are set when the class is initialized, before any instance field initializer runs.
     * The same dialColors list object is returned for three keys, so a change made to it through
     * one key shows under all three.
     */
    private final ArrayList<StyleElement> dialColors = CollectionsKt.arrayListOf(new StyleElement[]{BLACK, GREY, LIGHT_GREY, WHITE, METALLIC_BLUE, LIGHT_BLUE, BROWN});

    private final ArrayList<StyleElement> gaugeColors = CollectionsKt.arrayListOf(new StyleElement[]{BLACK, GREY, LIGHT_GREY, WHITE, METALLIC_BLUE, BLUE, RED, YELLOW});

    @Override
    public ArrayList<StyleElement> getStyleList(String key) {
        // Switching on hashCode and then confirming with equals follows the usual string-switch
        // pattern. The case value only narrows the choice, and equals turns away a different key
        // with the same hash, which then falls through to the superclass. A null key throws
        // NullPointerException here, before the superclass is consulted.
        switch (key.hashCode()) {
            case -255781169:
                return key.equals("pop_colorable") ? this.gaugeColors : super.getStyleList(key);
            case 794494691:
                return key.equals("dial_secondary_colorable") ? this.dialColors : super.getStyleList(key);
            case 1601392261:
                return key.equals("dial_plate_colorable") ? this.dialColors : super.getStyleList(key);
            case -1914366456:
                return key.equals("accent_colorable") ? this.dialColors : super.getStyleList(key);
            default:
                return super.getStyleList(key);
        }
    }

    public static final class Companion {
        public final StyleElement getWHITE() {
            return AXDress3StyleOptions.WHITE;
        }

        public final StyleElement getBLACK() {
            return AXDress3StyleOptions.BLACK;
        }

        public final StyleElement getGREY() {
            return AXDress3StyleOptions.GREY;
        }

        public final StyleElement getLIGHT_GREY() {
            return AXDress3StyleOptions.LIGHT_GREY;
        }

        public final StyleElement getMETALLIC_BLUE() {
            return AXDress3StyleOptions.METALLIC_BLUE;
        }

        public final StyleElement getBLUE() {
            return AXDress3StyleOptions.BLUE;
        }

        public final StyleElement getLIGHT_BLUE() {
            return AXDress3StyleOptions.LIGHT_BLUE;
        }

        public final StyleElement getBROWN() {
            return AXDress3StyleOptions.BROWN;
        }

        public final StyleElement getRED() {
            return AXDress3StyleOptions.RED;
        }

        public final StyleElement getYELLOW() {
            return AXDress3StyleOptions.YELLOW;
        }

        private Companion() {
        }
    }

    /**
     * Channels are RGBA floats from 0 to 1, written as 8-bit values over 255. For example, GREY's
     * 64f / 255f is about 0.251 and LIGHT_GREY's 166f / 255f is about 0.651. Alpha is 1 for every
     * color here.
     */
    public static final StyleElement WHITE = new StyleElement("white").setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f});
    public static final StyleElement BLACK = new StyleElement("black").setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 1.0f});
    public static final StyleElement GREY = new StyleElement("grey").setColorRgba(0, new float[]{64f / 255f, 64f / 255f, 64f / 255f, 1f});
    private static final StyleElement LIGHT_GREY = new StyleElement("light_grey").setColorRgba(0, new float[]{166f / 255f, 166f / 255f, 166f / 255f, 1f});
    private static final StyleElement METALLIC_BLUE = new StyleElement("metallic_blue").setColorRgba(0, new float[]{67f / 255f, 83f / 255f, 99f / 255f, 1f});
    private static final StyleElement BLUE = new StyleElement("blue").setColorRgba(0, new float[]{0.0f, 113f / 255f, 210f / 255f, 1f});
    private static final StyleElement LIGHT_BLUE = new StyleElement("light_blue").setColorRgba(0, new float[]{93f / 255f, 126f / 255f, 149f / 255f, 1f});
    private static final StyleElement BROWN = new StyleElement("brown").setColorRgba(0, new float[]{128f / 255f, 37f / 255f, 40f / 255f, 1f});
    public static final StyleElement RED = new StyleElement("red").setColorRgba(0, new float[]{235f / 255f, 0.0f, 41f / 255f, 1f});
    private static final StyleElement YELLOW = new StyleElement("yellow").setColorRgba(0, new float[]{247f / 255f, 236f / 255f, 47f / 255f, 1f});
    /**
     * Single holder for the color getters; the Companion constructor is private, so this field is
     * its only instance.
     */
    public static final Companion Companion = new Companion();
}
