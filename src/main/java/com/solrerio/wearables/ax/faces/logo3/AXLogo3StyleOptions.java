/*
 * Color palettes for the logo 3 face. Eight named colors are each a StyleElement with its RGBA
 * stored at index 0, in the 0 to 1 range. getStyleList builds a new list for each known style key
 * and passes any other key to the base class. The dial and logo lookups search those lists by id
 * and fall back to the defaults in AXLogo3ConfigSettings when nothing matches. Companion exposes
 * all eight colors, including the private ones.
 */
package com.solrerio.wearables.ax.faces.logo3;

import com.solrerio.common.StyleElement;
import com.solrerio.wearables.ax.util.AXStyleOptions;

import java.util.ArrayList;
import java.util.Arrays;

public final class AXLogo3StyleOptions extends AXStyleOptions {
    /**
     * Gives other classes access to every color, including those declared private here.
     */
    public static final Companion Companion = new Companion();
    /**
     * Components are 8-bit values divided by 255; for example GREY is 64/255 ≈ 0.251 on each of
     * red, green and blue, with alpha 1.
     */
    public static final StyleElement BLACK = new StyleElement("black").setColorRgba(0, new float[] { 0.0f, 0.0f, 0.0f, 1.0f });
    public static final StyleElement WHITE = new StyleElement("white").setColorRgba(0, new float[] { 1.0f, 1.0f, 1.0f, 1.0f });
    private static final StyleElement GREY = new StyleElement("grey").setColorRgba(0, new float[] { 64.0f / 255.0f, 64.0f / 255.0f, 64.0f / 255.0f, 1.0f });
    private static final StyleElement LIGHT_GREY = new StyleElement("light_grey").setColorRgba(0, new float[] { 166.0f / 255.0f, 166.0f / 255.0f, 166.0f / 255.0f, 1.0f });
    private static final StyleElement BLUE = new StyleElement("blue").setColorRgba(0, new float[] { 67.0f / 255.0f, 83.0f / 255.0f, 99.0f / 255.0f, 1.0f });
    private static final StyleElement LIGHT_BLUE = new StyleElement("light_blue").setColorRgba(0, new float[] { 93.0f / 255.0f, 126.0f / 255.0f, 149.0f / 255.0f, 1.0f });
    public static final StyleElement RED = new StyleElement("red").setColorRgba(0, new float[] { 128.0f / 255.0f, 37.0f / 255.0f, 40.0f / 255.0f, 1.0f });
    private static final StyleElement YELLOW = new StyleElement("yellow").setColorRgba(0, new float[] { 247.0f / 255.0f, 236.0f / 255.0f, 47.0f / 255.0f, 1.0f });

    /**
     * Returns a new ArrayList on each call, so callers may change the list without affecting one
     * another; the accent palette holds five colors.
     */
    private ArrayList<StyleElement> initAccentColors() {
        return new ArrayList<>(Arrays.asList(BLACK, LIGHT_GREY, WHITE, RED, YELLOW));
    }

    /**
     * Seven colors, shared by the dial, date, time and logo slots.
     */
    private ArrayList<StyleElement> initDialColors() {
        return new ArrayList<>(Arrays.asList(BLACK, GREY, LIGHT_GREY, WHITE, BLUE, LIGHT_BLUE, RED));
    }

    @Override
    public final StyleElement getDialColorFromId(String id) {
        // If no element in the dial list matches the id, the configured default dial color is
        // returned instead of null.
        StyleElement element = getStyleElementFromId(getStyleList("dial_colorable"), id);
        if (element == null) {
            return AXLogo3ConfigSettings.Companion.getDEFAULT_DIAL_COLOR();
        }
        return element;
    }

    public final StyleElement getLogoColorFromId(String id) {
        // Searches the same seven colors as the dial, because "logo_colorable" maps to
        // initDialColors below.
        StyleElement element = getStyleElementFromId(getStyleList("logo_colorable"), id);
        if (element == null) {
            return AXLogo3ConfigSettings.Companion.getDEFAULT_LOGO_COLOR();
        }
        return element;
    }

    @Override
    public final ArrayList<StyleElement> getStyleList(String key) {
        // The key must not be null, since switching on a null String throws NullPointerException.
        switch (key) {
            case "accent_colorable": {
                return initAccentColors();
            }
            case "dial_colorable": {
                return initDialColors();
            }
            // Date, time and logo slots reuse the dial palette rather than having their own.
            case "date_colorable": {
                return initDialColors();
            }
            case "time_colorable": {
                return initDialColors();
            }
            case "logo_colorable": {
                return initDialColors();
            }
            default:
                break;
        }
        // Keys not matched above, such as hand or complication slots, are resolved by
        // AXStyleOptions.
        return super.getStyleList(key);
    }

    public static final class Companion {
        private Companion() {
        }

        public final StyleElement getBLACK() {
            return AXLogo3StyleOptions.BLACK;
        }

        public final StyleElement getWHITE() {
            return AXLogo3StyleOptions.WHITE;
        }

        public final StyleElement getGREY() {
            return AXLogo3StyleOptions.GREY;
        }

        public final StyleElement getLIGHT_GREY() {
            return AXLogo3StyleOptions.LIGHT_GREY;
        }

        public final StyleElement getBLUE() {
            return AXLogo3StyleOptions.BLUE;
        }

        public final StyleElement getLIGHT_BLUE() {
            return AXLogo3StyleOptions.LIGHT_BLUE;
        }

        public final StyleElement getRED() {
            return AXLogo3StyleOptions.RED;
        }

        public final StyleElement getYELLOW() {
            return AXLogo3StyleOptions.YELLOW;
        }
    }
}
