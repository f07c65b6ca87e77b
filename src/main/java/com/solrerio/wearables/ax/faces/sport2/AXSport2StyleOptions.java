/*
 * Defines the selectable style choices for each colorable part of the sport-2 face and returns the
 * right group for a given key. Each static StyleElement carries a name and may also carry a
 * thumbnail asset path, a shader type and RGBA colors indexed by slot. Each instance groups these
 * shared constants into one list per part. getStyleList maps a key string to one of those lists
 * and hands any other key, or null, to the superclass. The Companion exposes getters for some of
 * the constants.
 */
package com.solrerio.wearables.ax.faces.sport2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.solrerio.common.StyleElement;
import com.solrerio.wearables.ax.util.AXStyleOptions;

import java.util.ArrayList;

public final class AXSport2StyleOptions extends AXStyleOptions {
    /**
     * Prefix joined to every thumbnail file name, so DIAL_PLATE_1's thumbnail path becomes
     * "ax_sport2/thumbnail/thumb_bg_black.png".
     */
    private static final String ASSET_THUMBNAIL_DIR = "ax_sport2/thumbnail/";
    public static final Companion Companion = new Companion(null);
    /**
     * Colors are RGBA floats in 0..1, and byte-style channels are divided by 255, so the red
     * 226/255 works out to about 0.886. Each dial plate pairs a shader type with its slot-0 color.
     * Black and white carry alpha below 1 (0.75 and 0.7), while red is opaque.
     */
    public static final StyleElement DIAL_PLATE_1 = new StyleElement("black").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_bg_black.png").setShaderType(StyleElement.ShaderType.MultiplyBlend).setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 0.75f});
    private static final StyleElement DIAL_PLATE_2 = new StyleElement("red").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_bg_red.png").setShaderType(StyleElement.ShaderType.DarkenBlend).setColorRgba(0, new float[]{226.0f / 255.0f, 35.0f / 255.0f, 26.0f / 255.0f, 1.0f});
    private static final StyleElement DIAL_PLATE_3 = new StyleElement("white").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_bg_white.png").setShaderType(StyleElement.ShaderType.NormalBlend).setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 0.7f});
    /**
     * Basket plates set no shader type, only a thumbnail and an opaque slot-0 gray. For example,
     * dark gray is 90/255, about 0.353 on each channel.
     */
    private static final StyleElement BASKET_PLATE_1 = new StyleElement("black").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_basket_black.png").setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 1.0f});
    public static final StyleElement BASKET_PLATE_2 = new StyleElement("dark_grey").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_basket_darkgrey.png").setColorRgba(0, new float[]{90.0f / 255.0f, 90.0f / 255.0f, 90.0f / 255.0f, 1.0f});
    private static final StyleElement BASKET_PLATE_3 = new StyleElement("light_grey").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_basket_grey.png").setColorRgba(0, new float[]{150.0f / 255.0f, 150.0f / 255.0f, 150.0f / 255.0f, 1.0f});
    /**
     * Logo choices carry only a name and a thumbnail, with no color slots.
     */
    public static final StyleElement LOGO_COLOR_1 = new StyleElement("logo_1").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_logo_1.png");
    private static final StyleElement LOGO_COLOR_2 = new StyleElement("logo_2").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_logo_2.png");
    /**
     * Time choices fill slots 0, 1 and 2. The three variants differ only in slots 0 and 1, while
     * slot 2 is opaque black in all of them.
     */
    public static final StyleElement TIME_COLOR_1 = new StyleElement("time_redwhite").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_time_redwhite.png").setColorRgba(0, new float[]{226.0f / 255.0f, 35.0f / 255.0f, 26.0f / 255.0f, 1.0f}).setColorRgba(1, new float[]{1.0f, 1.0f, 1.0f, 1.0f}).setColorRgba(2, new float[]{0.0f, 0.0f, 0.0f, 1.0f});
    private static final StyleElement TIME_COLOR_2 = new StyleElement("time_redblack").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_time_redblack.png").setColorRgba(0, new float[]{226.0f / 255.0f, 35.0f / 255.0f, 26.0f / 255.0f, 1.0f}).setColorRgba(1, new float[]{0.0f, 0.0f, 0.0f, 1.0f}).setColorRgba(2, new float[]{0.0f, 0.0f, 0.0f, 1.0f});
    private static final StyleElement TIME_COLOR_3 = new StyleElement("time_blackwhite").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_time_blackwhite.png").setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 1.0f}).setColorRgba(1, new float[]{1.0f, 1.0f, 1.0f, 1.0f}).setColorRgba(2, new float[]{0.0f, 0.0f, 0.0f, 1.0f});
    /**
     * Score choices fill two slots, 0 and 1.
     */
    public static final StyleElement SCORE_COLOR_1 = new StyleElement("score_redwhite").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_score_redwhite.png").setColorRgba(0, new float[]{226.0f / 255.0f, 35.0f / 255.0f, 26.0f / 255.0f, 1.0f}).setColorRgba(1, new float[]{1.0f, 1.0f, 1.0f, 1.0f});
    private static final StyleElement SCORE_COLOR_2 = new StyleElement("score_redblack").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_score_redblack.png").setColorRgba(0, new float[]{226.0f / 255.0f, 35.0f / 255.0f, 26.0f / 255.0f, 1.0f}).setColorRgba(1, new float[]{0.0f, 0.0f, 0.0f, 1.0f});
    private static final StyleElement SCORE_COLOR_3 = new StyleElement("score_blackwhite").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_score_blackwhite.png").setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f}).setColorRgba(1, new float[]{0.0f, 0.0f, 0.0f, 1.0f});
    /**
     * Play-circle choices, like the logo choices, have a thumbnail but no color.
     */
    public static final StyleElement PLAY_CIRCLE_COLOR_1 = new StyleElement("play_circle_red").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_play_circle_red.png");
    private static final StyleElement PLAY_CIRCLE_COLOR_2 = new StyleElement("play_circle_white").setThumbnailImagePath(ASSET_THUMBNAIL_DIR + "thumb_play_circle_white.png");
    /**
     * Play and circle choices have no thumbnail, only a slot-0 color. They reuse the names "red"
     * and "white", which the dial plates also use, so names are distinct within one list but not
     * across lists.
     */
    public static final StyleElement PLAY_COLOR_1 = new StyleElement("red").setColorRgba(0, new float[]{226.0f / 255.0f, 35.0f / 255.0f, 26.0f / 255.0f, 1.0f});
    private static final StyleElement PLAY_COLOR_2 = new StyleElement("white").setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f});
    public static final StyleElement CIRCLE_COLOR_1 = new StyleElement("red").setColorRgba(0, new float[]{226.0f / 255.0f, 35.0f / 255.0f, 26.0f / 255.0f, 1.0f});
    private static final StyleElement CIRCLE_COLOR_2 = new StyleElement("white").setColorRgba(0, new float[]{1.0f, 1.0f, 1.0f, 1.0f});
    /**
     * Each list is built per instance but holds the same static StyleElement objects as every
     * other instance. The argument order here is the order of the choices in the returned list.
     */
    private final ArrayList<StyleElement> circleColor = CollectionsKt.arrayListOf(CIRCLE_COLOR_1, CIRCLE_COLOR_2);
    private final ArrayList<StyleElement> dialPlateColor = CollectionsKt.arrayListOf(DIAL_PLATE_1, DIAL_PLATE_2, DIAL_PLATE_3);
    private final ArrayList<StyleElement> basketColor = CollectionsKt.arrayListOf(BASKET_PLATE_1, BASKET_PLATE_2, BASKET_PLATE_3);
    private final ArrayList<StyleElement> logoColor = CollectionsKt.arrayListOf(LOGO_COLOR_1, LOGO_COLOR_2);
    private final ArrayList<StyleElement> timeColor = CollectionsKt.arrayListOf(TIME_COLOR_1, TIME_COLOR_2, TIME_COLOR_3);
    private final ArrayList<StyleElement> scoreColor = CollectionsKt.arrayListOf(SCORE_COLOR_1, SCORE_COLOR_2, SCORE_COLOR_3);
    private final ArrayList<StyleElement> playCircleColor = CollectionsKt.arrayListOf(PLAY_CIRCLE_COLOR_1, PLAY_CIRCLE_COLOR_2);
    private final ArrayList<StyleElement> playColor = CollectionsKt.arrayListOf(PLAY_COLOR_1, PLAY_COLOR_2);

    @Override // com.solrerio.wearables.ax.util.AXStyleOptions
    public final ArrayList<StyleElement> getStyleList(String key) {
        // A null key skips the switch, because switching on a null String throws
        // NullPointerException, and goes to the superclass instead.
        if (key != null) {
            switch (key) {
                case "play_colorable":
                    // Returns the field itself rather than a copy, so a caller that changes the
                    // list changes what later calls return.
                    return this.playColor;
                case "dial_basket_colorable":
                    return this.basketColor;
                case "circle_colorable":
                    return this.circleColor;
                case "play_circle_colorable":
                    return this.playCircleColor;
                // The "dial_color_colorable" key is answered with the score color list.
                case "dial_color_colorable":
                    return this.scoreColor;
                case "time_colorable":
                    return this.timeColor;
                case "dial_plate_colorable":
                    return this.dialPlateColor;
                case "logo_colorable":
                    return this.logoColor;
                default:
                    break;
            }
        }
        // Any key not matched above is delegated to the superclass. The check throws if the
        // superclass returns null, so this method never returns null.
        ArrayList<StyleElement> styleList = super.getStyleList(key);
        Intrinsics.checkExpressionValueIsNotNull(styleList, "super.getStyleList(key)");
        return styleList;
    }

    /**
     * Holds the single static instance stored in the Companion field. Its public constructor
     * ignores the marker argument and delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each getter returns the same static instance that the lists hold.
         */
        public final StyleElement getDIAL_PLATE_1() {
            return AXSport2StyleOptions.DIAL_PLATE_1;
        }

        public final StyleElement getBASKET_PLATE_2() {
            return AXSport2StyleOptions.BASKET_PLATE_2;
        }

        public final StyleElement getLOGO_COLOR_1() {
            return AXSport2StyleOptions.LOGO_COLOR_1;
        }

        public final StyleElement getTIME_COLOR_1() {
            return AXSport2StyleOptions.TIME_COLOR_1;
        }

        public final StyleElement getSCORE_COLOR_1() {
            return AXSport2StyleOptions.SCORE_COLOR_1;
        }

        public final StyleElement getPLAY_CIRCLE_COLOR_1() {
            return AXSport2StyleOptions.PLAY_CIRCLE_COLOR_1;
        }

        public final StyleElement getPLAY_COLOR_1() {
            return AXSport2StyleOptions.PLAY_COLOR_1;
        }

        public final StyleElement getPLAY_COLOR_2() {
            return AXSport2StyleOptions.PLAY_COLOR_2;
        }

        public final StyleElement getCIRCLE_COLOR_1() {
            return AXSport2StyleOptions.CIRCLE_COLOR_1;
        }

        public final StyleElement getCIRCLE_COLOR_2() {
            return AXSport2StyleOptions.CIRCLE_COLOR_2;
        }
    }
}
