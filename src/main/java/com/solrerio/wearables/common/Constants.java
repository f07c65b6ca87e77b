package com.solrerio.wearables.common;

import android.content.res.Resources;

/**
 * Screen size in pixels, as the watch's display reports it.
 */
public class Constants {
    /**
     * Read once, when the class loads. A later change of display metrics isn't seen.
     */
    public static final int SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static final int SCREEN_HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;
}
