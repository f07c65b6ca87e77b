/*
 * Supplies the style choices for the third digital face's colour pickers. All six colour slot
 * types share the one "dial_colorable" list. The constructor empties that list and fills it with a
 * single colour-wheel entry. The static colour constants are the starting colours the watch face
 * uses.
 */
package com.solrerio.wearables.ax.faces.digital3;

import com.solrerio.common.StyleElement;
import com.solrerio.wearables.ax.util.AXStyleOptions;

import java.util.ArrayList;

public class AXDigital3StyleOptions extends AXStyleOptions {

    private static final String DIGITAL_3_DIR = "ax_digital_3/";

    private static final String COMMON_THUMBNAIL_DIR = "common/thumbnails/";

    private static final String COMMON_DIR = "common/";

    /**
     * Each default stores an RGBA colour, with components from 0 to 1, in slot 0.
     */
    public static final StyleElement BLACK_DEFAULT =
            new StyleElement("black").setColorRgba(0, new float[] {0.0f, 0.0f, 0.0f, 1.0f});

    public static final StyleElement WHITE_DEFAULT =
            new StyleElement("white").setColorRgba(0, new float[] {1.0f, 1.0f, 1.0f, 1.0f});

    public static final StyleElement GREY_DEFAULT =
            new StyleElement("grey")
                    .setColorRgba(0, new float[] {0.7019608f, 0.69803923f, 0.69411767f, 1.0f});

    public static final StyleElement RED_DEFAULT =
            new StyleElement("red").setColorRgba(0, new float[] {1.0f, 0.0f, 0.0f, 1.0f});


    public AXDigital3StyleOptions() {
        setUpDialColors();
    }

    @Override
    public ArrayList<StyleElement> getStyleList(final String type) {

        // The five other slot types redirect to the dial list, so every slot sees the same
        // entries. Any other type falls through to the parent lookup.
        switch (type) {
            case "logo_colorable":
            case "time_colorable":
            case "date_colorable":
            case "line_colorable":
            case "complication_colorable":
                return getStyleList("dial_colorable");

        }
        return super.getStyleList(type);
    }

    private void setUpDialColors() {

        // initialize list
        ArrayList<StyleElement> colors = getStyleList("dial_colorable");

        // Clearing first drops whatever the parent placed in the list, leaving the colour wheel as
        // the only choice.
        colors.clear();

        // color wheel
        colors.add(new StyleElement("colorized").setThumbnailImagePath(COMMON_THUMBNAIL_DIR
                                                                               + "color_wheel.png"));

    }

}
