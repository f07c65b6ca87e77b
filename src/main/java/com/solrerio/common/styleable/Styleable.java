/*
 * Defines one small interface per style element, each a getter and setter pair, so that code can
 * read or change a single element through the interface without knowing the concrete class. Most
 * pairs deal in StyleElement values. The colorizable pairs deal in raw float arrays instead, and
 * the time zone pair deals in indexed strings. The string constants beside the interfaces are
 * keys, one per capability, plus COMPLETE_LOOK_APP.
 */
package com.solrerio.common.styleable;

import com.solrerio.common.StyleElement;

public class Styleable
{
    /**
     * Each Colorable or Styleable interface has this same shape: one StyleElement read and written
     * as a pair. A class opts into an element simply by implementing the matching interface.
     */
    public static interface AccentColorable
    {

        public abstract StyleElement getAccentColor();

        public abstract void setAccentColor(StyleElement color);
    }


    public static interface BottomColorable
    {

        public abstract StyleElement getBottomColor();

        public abstract void setBottomColor(StyleElement color);
    }


    /**
     * This interface takes raw float arrays rather than a StyleElement, matching StyleData's
     * bottomColorizedRGBA field. Nothing here fixes the array's length or the range of its values;
     * that is left to the implementer.
     */
    public static interface BottomColorizable
    {

        public abstract float[] getBottomColorizedRGBA();

        public abstract void setBottomColorizedRGBA(float rgba[]);
    }


    public static interface DateColorable
    {

        public abstract StyleElement getDateColor();

        public abstract void setDateColor(StyleElement color);
    }


    public static interface DialColorable
    {

        public abstract StyleElement getDialColor();

        public abstract void setDialColor(StyleElement color);
    }


    public static interface DialStyleable
    {

        public abstract StyleElement getDialStyle();

        public abstract void setDialStyle(StyleElement style);
    }


    public static interface HandColorable
    {

        public abstract StyleElement getHandColor();

        public abstract void setHandColor(StyleElement color);
    }


    public static interface IndexColorable
    {

        public abstract StyleElement getIndexColor();

        public abstract void setIndexColor(StyleElement color);
    }


    public static interface IndexStyleable
    {

        public abstract StyleElement getIndexStyle();

        public abstract void setIndexStyle(StyleElement style);
    }


    public static interface LetterColorable
    {

        public abstract StyleElement getLetterColor();

        public abstract void setLetterColor(StyleElement color);
    }


    public static interface PopColorable
    {

        public abstract StyleElement getPopColor();

        public abstract void setPopColor(StyleElement color);
    }


    public static interface TextColorable
    {

        public abstract StyleElement getTextColor();

        public abstract void setTextColor(StyleElement color);
    }


    public static interface TimeFontStyleable
    {

        public abstract StyleElement getTimeFontStyle();

        public abstract void setTimeFontStyle(StyleElement style);
    }


    /**
     * Unlike the other interfaces, this one is indexed, so an implementer can keep several time
     * zone names. The valid index range is up to the implementer, while StyleData holds only a
     * single timeZone string.
     */
    public static interface TimeZoneable
    {

        public abstract String getTimeZoneName(int index);

        public abstract void setTimeZoneName(int index, String name);
    }


    public static interface TopColorable
    {

        public abstract StyleElement getTopColor();

        public abstract void setTopColor(StyleElement color);
    }


    public static interface TopColorizable
    {

        public abstract float[] getTopColorizedRGBA();

        public abstract void setTopColorizedRGBA(float rgba[]);
    }


    /**
     * There is one key per StyleElement capability. BottomColorizable, TopColorizable and
     * TimeZoneable have no key of their own, and COMPLETE_LOOK_APP has no matching interface.
     */
    public static final String ACCENT_COLORABLE = "accent_colorable";
    public static final String BOTTOM_COLORABLE = "bottom_colorable";
    public static final String COMPLETE_LOOK_APP = "complete_look_app";
    public static final String DATE_COLORABLE = "date_colorable";
    public static final String DIAL_COLORABLE = "dial_colorable";
    public static final String DIAL_STYLEABLE = "dial_styleable";
    public static final String HAND_COLORABLE = "hand_colorable";
    public static final String INDEX_COLORABLE = "index_colorable";
    public static final String INDEX_STYLEABLE = "index_styleable";
    public static final String LETTER_COLORABLE = "letter_colorable";
    public static final String POP_COLORABLE = "pop_colorable";
    public static final String TEXT_COLORABLE = "text_colorable";
    public static final String TIME_FONT_STYLEABLE = "time_font_styleable";
    public static final String TOP_COLORABLE = "top_colorable";

    /**
     * The protected constructor keeps this container of nested types and constants from being
     * created outside the package or a subclass.
     */
    protected Styleable()
    {
    }
}
