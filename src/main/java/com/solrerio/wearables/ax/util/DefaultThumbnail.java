/*
 * Default thumbnail function that turns a context and a tint colour into StyleElement's tinted
 * thumbnail image. One shared INSTANCE is used, and arity 2 matches its two arguments.
 */
package com.solrerio.wearables.ax.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.solrerio.common.StyleElement;

final class DefaultThumbnail extends Lambda<Drawable> implements Function2<Context, float[], Drawable> {
    public static final DefaultThumbnail INSTANCE = new DefaultThumbnail();

    DefaultThumbnail() {
        super(2);
    }

    @Override
    public final Drawable invoke(Context context, float[] tintColor) {
        // Only the context is checked for null; the tint array is passed on unchecked, together
        // with the application context.
        Intrinsics.checkParameterIsNotNull(context, "c");
        return StyleElement.getTintedThumbnailImage(context.getApplicationContext(), tintColor);
    }
}
