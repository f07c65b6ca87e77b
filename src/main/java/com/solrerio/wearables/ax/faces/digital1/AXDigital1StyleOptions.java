/*
 * Defines the style choices offered by the digital face's colour pickers. The dial list is
 * replaced with one colourized entry that shows a colour-wheel thumbnail. The info and outer-glow
 * keys resolve to that same list, so all three pickers offer the same choice.
 */
package com.solrerio.wearables.ax.faces.digital1;

import com.solrerio.common.StyleElement;
import com.solrerio.wearables.ax.util.AXStyleOptions;

import java.util.ArrayList;

public class AXDigital1StyleOptions extends AXStyleOptions
{
    private static final String TRACK_DIR = "ax_digital_1/";
    private static final String COMMON_DIR = "common/";
    private static final String COMMON_THUMBNAIL_DIR = COMMON_DIR + "thumbnails/";


    /**
     * Preset colours stored at colour index 0 as RGBA components between 0 and 1. The glow variant
     * matches the outer dial colour but has alpha 0.8.
     */
    public static final StyleElement BLUE_DIAL_DEFAULT = new StyleElement("blue")
            .setColorRgba(0, new float[]{0.0f, 0.15686275f, 0.33333334f, 1.0f});
    public static final StyleElement BLUE_OUTER_DIAL_DEFAULT = new StyleElement("blue")
            .setColorRgba(0, new float[]{0.039215688f, 0.2784314f, 1.0f, 1.0f});
    public static final StyleElement BLUE_GLOW_DEFAULT = new StyleElement("blue")
            .setColorRgba(0, new float[]{0.039215688f, 0.2784314f, 1.0f, 0.8f});
    public static final StyleElement WHITE_DEFAULT = new StyleElement("white")
            .setColorRgba(0, new float[]{1.0F, 1.0F, 1.0F, 1.0F});

    public AXDigital1StyleOptions()
    {
        setUpDialColors();
    }

    private void setUpDialColors()
    {
        ArrayList<StyleElement> styleDialElements = getStyleList("dial_colorable");
        // Clearing drops any entries the base class supplied for this key, leaving only the
        // colourized option added below.
        styleDialElements.clear();


        styleDialElements.add(new StyleElement("colorized").setThumbnailImagePath(COMMON_THUMBNAIL_DIR + "color_wheel.png"));
    }

    @Override
    public ArrayList<StyleElement> getStyleList(String key)
    {
        switch (key)
        {
            case "info_colorable":
            case "outer_glow_colorable":
                // Delegates to the dial key, so these two keys see whatever the dial list holds.
                return getStyleList("dial_colorable");
            default:
                return super.getStyleList(key);
        }
    }


}
