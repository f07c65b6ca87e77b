/*
 * Choices for how a renderer applies color.
 */
package com.solrerio.common.complication.renderer;

public enum ColorMode {
    TITLE_TEXT,
    TOP_BOTTOM;
}
