/*
 * Wraps GLUnicodeString for the GLTextModel interface. translateModel and rotateModel are final
 * no-ops, so moving or rotating through the interface has no effect.
 */
package com.solrerio.wearables.ax.util;

import android.content.Context;

import com.solrerio.engine.GLUnicodeString;

/**
 * AX implementation of GLUnicodeString
 */
public final class AXGLUnicodeString extends GLUnicodeString implements GLTextModel {

    public AXGLUnicodeString(final Context context, final String text,
                             int fontHeightPx) {
        super(context, text, fontHeightPx);
    }

    @Override final public void translateModel(float dx, float dy) {}

    @Override final public void rotateModel(float radians) {}

}
