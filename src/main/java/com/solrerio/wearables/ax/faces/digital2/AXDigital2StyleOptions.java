/*
 * Defines the color options offered for the Digital 2 face and its three default colors. The dial,
 * time and info lists all resolve to one dial list holding a single "colorized" element with a
 * color-wheel thumbnail, so a chosen color travels as an RGBA array rather than as a fixed swatch.
 */
package com.solrerio.wearables.ax.faces.digital2;

import com.solrerio.common.StyleElement;
import com.solrerio.wearables.ax.util.AXStyleOptions;

import java.util.ArrayList;
import java.util.List;

public class AXDigital2StyleOptions extends AXStyleOptions {

    private static final String COMMON_DIR = "common/";
    private static final String COMMON_THUMBNAIL_DIR = COMMON_DIR + "thumbnails/";

    public static final StyleElement BLACK_DIAL_DEFAULT = new StyleElement("black");
    public static final StyleElement RED_TIME_DEFAULT = new StyleElement("red");
    public static final StyleElement GRAY_INFO_DEFAULT = new StyleElement("grey");

    static {
        // Components are floats from 0 to 1, stored at index 0. For example, 172/255 ≈ 0.675,
        // 22/255 ≈ 0.086 and 44/255 ≈ 0.173 give the red time default. Alpha is 1 in all three.
        BLACK_DIAL_DEFAULT.setColorRgba(0, new float[]{0.0f, 0.0f, 0.0f, 1.0f});
        RED_TIME_DEFAULT.setColorRgba(0, new float[]{172.0f / 255.0f, 22.0f / 255.0f, 44.0f / 255.0f, 1.0f});
        GRAY_INFO_DEFAULT.setColorRgba(0, new float[]{119.0f / 255.0f, 119.0f / 255.0f, 122.0f / 255.0f, 1.0f});
    }

    public AXDigital2StyleOptions() {
        setUpDialColors();
    }

    private void setUpDialColors() {
        StyleElement element = null;
        List<StyleElement> dialColorable = getStyleList("dial_colorable");
        // The list returned by the base class for dial_colorable is emptied before the colorized
        // entry is added, so its earlier entries do not remain.
        dialColorable.clear();
        element = new StyleElement("colorized");
        element.setThumbnailImagePath(COMMON_THUMBNAIL_DIR + "color_wheel.png");
        dialColorable.add(element);
    }

    @Override
    public ArrayList<StyleElement> getStyleList(String listType) {
        switch (listType) {
            case "time_colorable":
            case "info_colorable":
                // Time and info return the same dial list object, so a lookup by id through any of
                // the three names searches the same entries.
                return getStyleList("dial_colorable");
        }

        return super.getStyleList(listType);
    }
}
