/*
 * Adapts GLUnicodeStringDynamicResize to GLTextModel. It keeps the parent's construction from
 * context and text, and makes translateModel and rotateModel final no-ops.
 */
package com.solrerio.wearables.ax.util;

import android.content.Context;

import com.solrerio.engine.GLUnicodeStringDynamicResize;

public final class AXGLUnicodeStringDynamicResize extends GLUnicodeStringDynamicResize implements GLTextModel {

    public AXGLUnicodeStringDynamicResize(final Context context, final String text) {
        super(context, text);
    }

    @Override final public void translateModel(float dx, float dy) {}

    @Override final public void rotateModel(float radians) {}

}
