package com.solrerio.common.styleable;

import com.google.a.a.a_2;

/**
 * Plain holder for a watch face's style values; every field is public and tagged with the same
 * annotation, so each one is read and written by name.
 */
public class StyleData
{

    @a_2
    public String accentColor;
    /**
     * Each colorized field pairs with the color name before it and holds an RGBA float array; a
     * null array means no value has been set.
     */
    @a_2
    public float accentColorizedRGBA[];
    @a_2
    public String bottomColor;
    @a_2
    public float bottomColorizedRGBA[];
    @a_2
    public String dateColor;
    @a_2
    public String dialColor;
    @a_2
    public float dialColorizedRGBA[];
    @a_2
    public String dialStyle;
    @a_2
    public String handColor;
    @a_2
    public float handColorizedRGBA[];
    @a_2
    public String indexColor;
    @a_2
    public float indexColorizedRGBA[];
    @a_2
    public String indexStyle;
    @a_2
    public String letterColor;
    @a_2
    public float letterColorizedRGBA[];
    @a_2
    public String popColor;
    @a_2
    public float popColorizedRGBA[];
    @a_2
    public String textColor;
    @a_2
    public float textColorizedRGBA[];
    @a_2
    public String timeFontStyle;
    @a_2
    public String timeZone;
    @a_2
    public String topColor;
    @a_2
    public float topColorizedRGBA[];

    public StyleData()
    {
    }
}
