/*
 * Sets up style options in which the time, date, complication and logo colour groups all read the
 * dial_colorable group. The constructor empties whatever list that group returns and puts a single
 * colorized entry in it, which shows the common colour-wheel thumbnail.
 */
package com.solrerio.wearables.ax.faces.logo1;

import com.solrerio.common.StyleElement;
import com.solrerio.wearables.ax.util.AXStyleOptions;

import java.util.ArrayList;

public class AXLogo1StyleOptions extends AXStyleOptions {

    private static final String LOGO_1_DIR = "ax_logo_1/";
    private static final String COMMON_DIR = "common/";
    private static final String COMMON_THUMBNAIL_DIR = COMMON_DIR + "thumbnails/";

    //default dial colors
    public static final StyleElement BLACK_DEFAULT = new StyleElement("black").setColorRgba(0, new float[]{ 0.0f, 0.0f, 0.0f, 1.0f });
    public static final StyleElement WHITE_DEFAULT = new StyleElement("white").setColorRgba(0, new float[]{ 1.0f, 1.0f, 1.0f, 1.0f });

    public AXLogo1StyleOptions() {
        setUpDialColors();
    }

    /**
     * Runs from the constructor. The list is cleared in place rather than replaced, so earlier
     * entries in it are dropped.
     */
    private void setUpDialColors() {
        ArrayList<StyleElement> styleArrayList = getStyleList("dial_colorable");
        styleArrayList.clear();

        StyleElement colorWheel = new StyleElement("colorized");
        colorWheel.setThumbnailImagePath(COMMON_THUMBNAIL_DIR + "color_wheel.png");
        styleArrayList.add(colorWheel);
    }

    @Override
    public ArrayList<StyleElement> getStyleList(final String groupName) {
        // The four group names fall through to one redirect. Every other name, dial_colorable
        // included, goes to the parent, so the recursive call ends after one step.
        switch (groupName) {
            case "time_colorable":
            case "date_colorable":
            case "complication_colorable":
            case "logo_colorable":
                return getStyleList("dial_colorable");
            default:
                return super.getStyleList(groupName);
        }
    }
}
