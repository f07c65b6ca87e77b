/*
 * Holds one watch face style as public fields: a color or style name for each element, plus
 * optional RGBA float arrays for the elements that can be colorized. Every field carries Gson's
 * @Expose, so a Gson instance that only handles exposed fields still reads and writes all of them.
 */
package com.solrerio.common.styleable;

import com.google.gson.annotations.Expose;

public class StyleData
{

    @Expose
    public String accentColor;
    @Expose
    public float accentColorizedRGBA[];
    @Expose
    public String bottomColor;
    @Expose
    public float bottomColorizedRGBA[];
    @Expose
    public String dateColor;
    @Expose
    public String dialColor;
    @Expose
    public float dialColorizedRGBA[];
    @Expose
    public String dialStyle;
    @Expose
    public String handColor;
    @Expose
    public float handColorizedRGBA[];
    @Expose
    public String indexColor;
    @Expose
    public float indexColorizedRGBA[];
    @Expose
    public String indexStyle;
    @Expose
    public String letterColor;
    @Expose
    public float letterColorizedRGBA[];
    @Expose
    public String popColor;
    @Expose
    public float popColorizedRGBA[];
    @Expose
    public String textColor;
    @Expose
    public float textColorizedRGBA[];
    @Expose
    public String timeFontStyle;
    @Expose
    public String timeZone;
    @Expose
    public String topColor;
    @Expose
    public float topColorizedRGBA[];

    /**
     * This no-argument constructor leaves every field null, so when Gson reads JSON into this
     * class, any element missing from the JSON stays null.
     */
    public StyleData()
    {
    }
}
