/*
 * Holds the colour palettes offered for the Digital 4 face. A static block builds ten named
 * StyleElement colours once per class load, each as RGBA floats in 0 to 1. Every instance then
 * puts shared references to them into two lists, one for dial parts and one for accents.
 * getStyleList maps a styleable key to one of these lists and sends any other key to
 * AXStyleOptions. The Companion exposes each colour through a getter, which also reaches the
 * private ones.
 */
package com.solrerio.wearables.ax.faces.digital4;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.solrerio.common.StyleElement;
import com.solrerio.wearables.ax.util.AXStyleOptions;

import java.util.ArrayList;

public final class AXDigital4StyleOptions extends AXStyleOptions {
    /**
     * Made with the marker constructor, since the no-argument constructor of Companion is private.
     */
    public static final AXDigital4StyleOptions.Companion Companion = new AXDigital4StyleOptions.Companion((DefaultConstructorMarker)null);
    public static final StyleElement BLACK;
    public static final StyleElement WHITE;
    public static final StyleElement GREY;
    private static final StyleElement LIGHT_GREY;
    private static final StyleElement BLUE;
    private static final StyleElement LIGHT_BLUE;
    private static final StyleElement BROWN;
    public static final StyleElement RED;
    private static final StyleElement YELLOW;
    /**
     * Per-instance lists that hold the shared static elements, so changing an element reached
     * through one list changes it for every instance.
     */
    private final ArrayList<StyleElement> accentColors;
    private final ArrayList<StyleElement> dialColors;
    private static final StyleElement METALLIC_BLUE;

    static {
        // Components are channel value over 255: 0.050980393 is 13/255 and 0.16078432 is 41/255,
        // as the check message shows. Most colours set an array length of 2 and fill slots 0 and 1
        // with two close shades.
        StyleElement element = (new StyleElement("black")).setColorRgbaArrayLength(2).setColorRgba(0, new float[]{0.050980393F, 0.050980393F, 0.050980393F, 1.0F}).setColorRgba(1, new float[]{0.16078432F, 0.16078432F, 0.16078432F, 1.0F});
        // Throws if the builder chain returned null. The string only labels that error and does
        // not affect the colour.
        Intrinsics.checkExpressionValueIsNotNull(element, "StyleElement(Key.BLACK)\n\u2026f, 41.0f / 255.0f, 1.0f))");
        BLACK = element;
        element = (new StyleElement("white")).setColorRgbaArrayLength(2).setColorRgba(0, new float[]{1.0F, 1.0F, 1.0F, 1.0F}).setColorRgba(1, new float[]{1.0F, 1.0F, 1.0F, 1.0F});
        Intrinsics.checkExpressionValueIsNotNull(element, "StyleElement(Key.WHITE)\n\u2026, 255.0f / 255.0f, 1.0f))");
        WHITE = element;
        element = (new StyleElement("grey")).setColorRgbaArrayLength(2).setColorRgba(0, new float[]{0.21568628F, 0.21568628F, 0.21568628F, 1.0F}).setColorRgba(1, new float[]{0.32784313F, 0.32784313F, 0.32784313F, 1.0F});
        Intrinsics.checkExpressionValueIsNotNull(element, "StyleElement(Key.GREY)\n \u2026 255f, 83.6f / 255f, 1f))");
        GREY = element;
        element = (new StyleElement("light_grey")).setColorRgbaArrayLength(2).setColorRgba(0, new float[]{0.627451F, 0.627451F, 0.627451F, 1.0F}).setColorRgba(1, new float[]{0.8666667F, 0.8666667F, 0.8666667F, 1.0F});
        Intrinsics.checkExpressionValueIsNotNull(element, "StyleElement(Key.LIGHT_G\u2026, 221.0f / 255.0f, 1.0f))");
        LIGHT_GREY = element;
        // BLUE skips setColorRgbaArrayLength and sets only slot 0, like RED and YELLOW, so these
        // carry a single shade while the others carry two.
        element = (new StyleElement("blue")).setColorRgba(0, new float[]{0.0F, 0.44313726F, 0.8235294F, 1.0F});
        Intrinsics.checkExpressionValueIsNotNull(element, "StyleElement(Key.BLUE)\n \u2026, 210.0f / 255.0f, 1.0f))");
        BLUE = element;
        element = (new StyleElement("light_blue")).setColorRgbaArrayLength(2).setColorRgba(0, new float[]{0.3647059F, 0.4862745F, 0.58431375F, 1.0F}).setColorRgba(1, new float[]{0.4F, 0.5294118F, 0.61921567F, 1.0F});
        Intrinsics.checkExpressionValueIsNotNull(element, "StyleElement(Key.LIGHT_B\u2026255f, 157.9f / 255f, 1f))");
        LIGHT_BLUE = element;
        element = (new StyleElement("brown")).setColorRgbaArrayLength(2).setColorRgba(0, new float[]{0.5019608F, 0.14509805F, 0.15686275F, 1.0F}).setColorRgba(1, new float[]{0.5301961F, 0.17803922F, 0.17803922F, 1.0F});
        Intrinsics.checkExpressionValueIsNotNull(element, "StyleElement(Key.BROWN)\n\u2026 255f, 45.4f / 255f, 1f))");
        BROWN = element;
        element = (new StyleElement("red")).setColorRgba(0, new float[]{0.92156863F, 0.0F, 0.16078432F, 1.0F});
        Intrinsics.checkExpressionValueIsNotNull(element, "StyleElement(Key.RED)\n  \u2026f, 41.0f / 255.0f, 1.0f))");
        RED = element;
        element = (new StyleElement("yellow")).setColorRgba(0, new float[]{0.96862745F, 0.9254902F, 0.18431373F, 1.0F});
        Intrinsics.checkExpressionValueIsNotNull(element, "StyleElement(Key.YELLOW)\u2026f, 47.0f / 255.0f, 1.0f))");
        YELLOW = element;
        element = (new StyleElement("metallic_blue")).setColorRgbaArrayLength(2).setColorRgba(0, new float[]{0.2627451F, 0.3254902F, 0.3882353F, 1.0F}).setColorRgba(1, new float[]{0.26313725F, 0.3360784F, 0.39686275F, 1.0F});
        Intrinsics.checkExpressionValueIsNotNull(element, "StyleElement(Key.METALLI\u2026255f, 101.2f / 255f, 1f))");
        METALLIC_BLUE = element;
    }

    @Override
    public final ArrayList<StyleElement> getStyleList(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // Switches on the key's hash, then confirms with equals. A different string with a
        // matching hash fails equals, breaks out and falls through to the superclass.
        switch(key.hashCode()) {
            case -1914366456:
                if (key.equals("accent_colorable")) {
                    return this.accentColors;
                }
                break;
            case -991242083:
                // All three dial keys return the same dialColors list object, so a change to it
                // through one key shows under the others.
                if (key.equals("dial_ring_colorable")) {
                    return this.dialColors;
                }
                break;
            case 794494691:
                if (key.equals("dial_secondary_colorable")) {
                    return this.dialColors;
                }
                break;
            case 1601392261:
                if (key.equals("dial_plate_colorable")) {
                    return this.dialColors;
                }
        }

        // Every unmatched key goes to AXStyleOptions, and a null result from there throws instead
        // of being returned.
        ArrayList<StyleElement> superStyleList = super.getStyleList(key);
        Intrinsics.checkExpressionValueIsNotNull(superStyleList, "super.getStyleList(key)");
        return superStyleList;
    }

    public AXDigital4StyleOptions() {
        // Dial palette of seven entries, with no BLUE, RED or YELLOW. Accent palette of nine
        // entries, which is every colour except GREY.
        ArrayList<StyleElement> dialList = CollectionsKt.arrayListOf(new StyleElement[]{BLACK, GREY, LIGHT_GREY, WHITE, METALLIC_BLUE, LIGHT_BLUE, BROWN});
        this.dialColors = dialList;
        ArrayList<StyleElement> accentList = CollectionsKt.arrayListOf(new StyleElement[]{BLACK, LIGHT_GREY, WHITE, METALLIC_BLUE, LIGHT_BLUE, BLUE, BROWN, RED, YELLOW});
        this.accentColors = accentList;
    }

    /**
     * One getter per colour constant, ten in all, which is the only outside access to the private
     * ones.
     */
    public static final class Companion {
        public final StyleElement getYELLOW() {
            return AXDigital4StyleOptions.YELLOW;
        }

        public final StyleElement getBLUE() {
            return AXDigital4StyleOptions.BLUE;
        }

        public final StyleElement getWHITE() {
            return AXDigital4StyleOptions.WHITE;
        }

        public final StyleElement getRED() {
            return AXDigital4StyleOptions.RED;
        }

        public final StyleElement getMETALLIC_BLUE() {
            return AXDigital4StyleOptions.METALLIC_BLUE;
        }

        public final StyleElement getLIGHT_BLUE() {
            return AXDigital4StyleOptions.LIGHT_BLUE;
        }

        public final StyleElement getLIGHT_GREY() {
            return AXDigital4StyleOptions.LIGHT_GREY;
        }

        public final StyleElement getGREY() {
            return AXDigital4StyleOptions.GREY;
        }

        public final StyleElement getBROWN() {
            return AXDigital4StyleOptions.BROWN;
        }

        public final StyleElement getBLACK() {
            return AXDigital4StyleOptions.BLACK;
        }

        private Companion() {
        }

        /**
         * Takes an unused marker so the static Companion field can be built from outside the
         * private constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
