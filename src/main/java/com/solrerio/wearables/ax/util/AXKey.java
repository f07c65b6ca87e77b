/*
 * String keys for AX color settings, declared on a subclass of the shared Key class so they sit
 * alongside whatever Key declares. The numbered names map to the descriptive strings shown.
 */
package com.solrerio.wearables.ax.util;

import com.solrerio.common.util.Key;

public class AXKey extends Key {
    public static final String LOGO_COLOR_1 = "logo_1";
    public static final String LOGO_COLOR_2 = "logo_2";
    public static final String PLAY_CIRCLE_COLOR_1 = "play_circle_red"; // Red play circle
    public static final String PLAY_CIRCLE_COLOR_2 = "play_circle_white"; // White play circle
    /**
     * The score and time keys use the same three color pairings in the same order: redwhite, then
     * redblack, then blackwhite.
     */
    public static final String SCORE_COLOR_1 = "score_redwhite";
    public static final String SCORE_COLOR_2 = "score_redblack";
    public static final String SCORE_COLOR_3 = "score_blackwhite";
    public static final String TIME_COLOR_1 = "time_redwhite";
    public static final String TIME_COLOR_2 = "time_redblack";
    public static final String TIME_COLOR_3 = "time_blackwhite";
}
