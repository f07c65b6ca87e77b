/*
 * Holds the string keys and nested accessor interfaces through which styled parts expose their
 * colors, as a non-instantiable holder extending Styleable. The keys name colorable parts and the
 * whole style. The interfaces come in two families that a part may implement side by side:
 * Colorable ones get and set a StyleElement, such as the plating presets in AXStyleOptions, while
 * Colorizable ones get and set a raw float[] color. The Style interface lets a component swap its
 * whole StyleElement.
 */
package com.solrerio.wearables.ax.util;

import com.solrerio.common.StyleElement;
import com.solrerio.common.styleable.Styleable;

/**
 * Interfaces and name keys for styled elements.
 */

public class AXStyleable extends Styleable
{

    /**
     * Key for the whole style, alongside the per-part keys below; each key value is the lowercase
     * form of its constant's name except where noted.
     */
    public static final String STYLE = "style";

    /**
     * All key values are distinct strings, so each can index its own entry in a name-keyed lookup
     * without clashing.
     */
    public static final String BACKGROUND_COLORABLE = "background_colorable";
    public static final String BOLTS_COLORABLE = "bolts_colorable";
    public static final String CIRCLE_COLORABLE = "circle_colorable";
    public static final String COMPLICATION_COLORABLE = "complication_colorable";
    public static final String CONCAVE_RING_COLORABLE = "concave_ring_colorable";
    public static final String DIAL_BASKET_COLORABLE = "dial_basket_colorable";
    public static final String DIAL_PLATE_COLORABLE = "dial_plate_colorable";
    public static final String DIAL_RING_COLORABLE = "dial_ring_colorable";
    public static final String DIAL_SECONDARY_COLORABLE = "dial_secondary_colorable";

    /**
     * This is the exception to the naming pattern: the value is dial_color_colorable, so code must
     * use this constant rather than build the string from the name.
     */
    public static final String DIAL_SCORE_COLORABLE = "dial_color_colorable";
    public static final String EXPLODED_LOGO_COLORABLE = "exploded_logo_colorable";
    public static final String GEAR_COLORABLE = "gear_colorable";
    public static final String INFO_COLORABLE = "info_colorable";
    public static final String JEWEL_COLORABLE = "jewel_colorable";
    public static final String LINE_COLORABLE = "line_colorable";
    public static final String LOGO_COLORABLE = "logo_colorable";
    public static final String LOGO_2_COLORABLE = "logo_2_colorable";
    public static final String LOGO_BAR_COLORABLE = "logo_bar_colorable";
    public static final String OUTER_GLOW_COLORABLE = "outer_glow_colorable";
    public static final String PLAY_COLORABLE = "play_colorable";
    public static final String PLAY_CIRCLE_COLORABLE = "play_circle_colorable";
    public static final String RING_COLORABLE = "ring_colorable";
    public static final String SECOND_HAND_COLORABLE = "second_hand_colorable";
    /**
     * Shape keys run from 1 to 6, with the number appearing identically in the constant name and
     * in the value.
     */
    public static final String SHAPE_1_COLORABLE = "shape_1_colorable";
    public static final String SHAPE_2_COLORABLE = "shape_2_colorable";
    public static final String SHAPE_3_COLORABLE = "shape_3_colorable";
    public static final String SHAPE_4_COLORABLE = "shape_4_colorable";
    public static final String SHAPE_5_COLORABLE = "shape_5_colorable";
    public static final String SHAPE_6_COLORABLE = "shape_6_colorable";
    public static final String SUBEYE_COLORABLE = "subeye_colorable";
    public static final String TIME_COLORABLE = "time_colorable";
    public static final String TRACK_COLORABLE = "track_colorable";

    /**
     * Private, so the class cannot be instantiated or subclassed from outside; its keys and
     * interfaces are reached statically.
     */
    private AXStyleable()
    {

    }

    /**
     * Colorizable interfaces exchange a bare float[]; nothing in the signature fixes its length or
     * range, though the presets in AXStyleOptions pass four RGBA components between 0 and 1.
     */
    public interface BackgroundColorizable
    {
        float[] getBackgroundColorizedRGBA();
        void setBackgroundColorizedRGBA(float[] color);
    }

    /**
     * Colorable interfaces exchange a whole StyleElement, which also carries a shader type and
     * thumbnail, so one setter call can apply a preset such as PLATING_GOLD.
     */
    public interface BackgroundColorable
    {
        StyleElement getBackgroundColor();
        void setBackgroundColor(StyleElement color);
    }

    /**
     * A part with both a Colorable and a Colorizable interface gets two independent accessor
     * pairs, one per family; the interfaces do not relate them, so an implementation decides how
     * they interact.
     */
    public interface BoltsColorable
    {
        StyleElement getBoltsColor();
        void setBoltsColor(StyleElement color);

    }

    public interface BoltsColorizable
    {
        float[] getBoltsColorizedRGBA();
        void setBoltsColorizedRGBA(float[] color);
    }

    public interface ComplicationColorable
    {
        StyleElement getComplicationColor();
        void setComplicationColor(StyleElement color);
    }

    public interface ComplicationColorizable
    {
        float[] getComplicationColorizedRGBA();
        void setComplicationColorizedRGBA(float[] color);
    }

    public interface ConcaveRingColorable
    {
        StyleElement getConcaveRingColor();
        void setConcaveRingColor(StyleElement color);
    }

    public interface ConcaveRingColorizable
    {
        float[] getConcaveRingColorizedRGBA();
        void setConcaveRingColorizedRGBA(float[] color);
    }

    /**
     * Dial, accent, date, hand and index colors have only the Colorizable form here, so they take
     * raw arrays and no StyleElement.
     */
    public interface DialColorizable
    {
        float[] getDialColorizedRGBA();
        void setDialColorizedRGBA(float[] color);
    }

    public interface AccentColorizable
    {
        float[] getAccentColorizedRGBA();
        void setAccentColorizedRGBA(float[] color);
    }

    public interface DateColorizable
    {
        float[] getDateColorizedRGBA();
        void setDateColorizedRGBA(float[] color);
    }

    public interface ExplodedLogoColorizable
    {
        float[] getExplodedLogoColorizedRGBA();
        void setExplodedLogoColorizedRGBA(float[] color);
    }

    public interface GearColorable
    {
        StyleElement getGearColor();
        void setGearColor(StyleElement color);
    }

    public interface GearColorizable
    {
        float[] getGearColorizedRGBA();
        void setGearColorizedRGBA(float[] color);
    }

    public interface HandColorizable
    {
        float[] getHandColorizedRGBA();
        void setHandColorizedRGBA(float[] color);
    }

    public interface Logo2Colorizable
    {
        float[] getLogo2ColorizedRGBA();
        void setLogo2ColorizedRGBA(float[] color);
    }

    public interface InfoColorable
    {
        StyleElement getInfoColor();
        void setInfoColor(StyleElement color);
    }

    public interface InfoColorizable
    {
        float[] getInfoColorizedRGBA();
        void setInfoColorizedRGBA(float[] color);
    }

    public interface IndexColorizable
    {
        float[] getIndexColorizedRGBA();
        void setIndexColorizedRGBA(float[] color);
    }

    public interface JewelColorizable
    {
        float[] getJewelColorizedRGBA();
        void setJewelColorizedRGBA(float[] color);
    }

    public interface LineColorizable
    {
        float[] getLineColorizedRGBA();
        void setLineColorizedRGBA(float[] color);
    }

    public interface LogoBarColorable
    {
        StyleElement getLogoBarColor();
        void setLogoBarColor(StyleElement color);
    }

    public interface LogoBarColorizable
    {
        float[] getLogoBarColorizedRGBA();
        void setLogoBarColorizedRGBA(float[] color);
    }

    public interface LogoColorable
    {
        StyleElement getLogoColor();
        void setLogoColor(StyleElement color);
    }

    public interface LogoColorizable
    {
        float[] getLogoColorizedRGBA();
        void setLogoColorizedRGBA(float[] color);
    }

    public interface OuterGlowColorizable
    {
        float[] getOuterGlowColorizedRGBA();
        void setOuterGlowColorizedRGBA(float[] color);
    }

    /**
     * Unlike most Colorable interfaces, Play, PlayCircle, Score, DialBasket and DialPlate name
     * their accessors with a Colorable suffix instead of Color, so implementers must match these
     * exact method names.
     */
    public interface PlayColorable
    {
        StyleElement getPlayColorable();
        void setPlayColorable(StyleElement color);
    }

    public interface PlayCircleColorable
    {
        StyleElement getPlayCircleColorable();
        void setPlayCircleColorable(StyleElement color);
    }

    public interface RingColorable
    {
        StyleElement getRingColor();
        void setRingColor(StyleElement color);
    }

    public interface RingColorizable
    {
        float[] getRingColorizedRGBA();
        void setRingColorizedRGBA(float[] color);
    }

    public interface ScoreColorable
    {
        StyleElement getScoreColorable();
        void setScoreColorable(StyleElement color);
    }

    public interface SecondHandColorable
    {
        StyleElement getSecondHandColor();
        void setSecondHandColor(StyleElement color);
    }

    public interface SecondHandColorizable
    {
        float[] getSecondHandColorizedRGBA();
        void setSecondHandColorizedRGBA(float[] color);
    }

    public interface SubeyeColorable
    {
        StyleElement getSubeyeColor();
        void setSubeyeColor(StyleElement color);
    }

    public interface SubeyeColorizable
    {
        float[] getSubeyeColorizedRGBA();
        void setSubeyeColorizedRGBA(float[] color);
    }

    public interface DialBasketColorable
    {
        StyleElement getDialBasketColorable();
        void setDialBasketColorable(StyleElement color);
    }

    public interface DialPlateColorable
    {
        StyleElement getDialPlateColorable();
        void setDialPlateColorable(StyleElement color);
    }

    public interface TimeColorable
    {
        StyleElement getTimeColor();
        void setTimeColor(StyleElement color);
    }

    public interface TimeColorizable
    {
        float[] getTimeColorizedRGBA();
        void setTimeColorizedRGBA(float[] color);
    }

    /**
     * Track has a key, TRACK_COLORABLE, but only a Colorizable interface, so its color travels as
     * a raw array.
     */
    public interface TrackColorizable
    {
        float[] getTrackColorizedRGBA();
        void setTrackColorizedRGBA(float[] color);
    }

    /**
     * Gets and sets the component's whole StyleElement, matching the STYLE key's name, rather than
     * a single part's color.
     */
    public interface Style
    {
        StyleElement getStyle();
        void setStyle(StyleElement style);
    }


}
