/*
 * Text model built on GLString whose scale comes from a requested pixel size. Its GLTextModel
 * overrides for outline, translation, rotation and stroke width have empty bodies, so calls
 * through the interface leave the string unchanged.
 */
package com.solrerio.wearables.ax.util;

import com.solrerio.engine.GLFontProperties;
import com.solrerio.engine.GLString;

public final class AXGLString extends GLString implements GLTextModel {

    public AXGLString(String text, float x, float y, float z, float fontSizePx,
                      PositionType corner, GLFontProperties properties,
                      float downscaleFurther) {
        // After super, the scale factor is fontSizePx over the font's line height; for example, 24
        // px with a line height of 48 gives 0.5.
        super(downscaleFurther, text, x, y, corner, properties);

        // find scaling based on desired font size in px and line height of font file
        setScaleFactor(fontSizePx / properties.getLineHeight());
    }

    /**
     * These overrides accept the calls and do nothing.
     */
    @Override public void setDrawAsOutline(boolean drawAsOutline) {}

    @Override public void translateModel(float dx, float dy) {}

    @Override public void rotateModel(float radians) {}

    @Override public void setStrokeWidthPx(float strokeWidth) {}

}
