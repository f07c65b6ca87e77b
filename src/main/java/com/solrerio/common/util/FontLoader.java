/*
 * Loads typefaces from the app's assets and caches each one in a static Hashtable keyed by asset
 * path, so later calls for that path return the same Typeface. A failed load is logged and returns
 * null without caching, so the next call tries again. A null fontFile throws NullPointerException,
 * because Hashtable rejects null keys.
 */
package com.solrerio.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class FontLoader {

    private static final Hashtable<String, Typeface> cache = new Hashtable<>();
    private static final String TAG = FontLoader.class.getSimpleName();

    public static Typeface load(Context context, String fontFile) {
        if (!cache.containsKey(fontFile)) {
            Typeface t;
            try {
                t = Typeface.createFromAsset(context.getAssets(), fontFile);
                cache.put(fontFile, t);
            } catch (Exception e) {
                Log.e(TAG, "Could not get typeface '" + fontFile + "' because " + e.getMessage());
                return null;
            }
        }
        return cache.get(fontFile);
    }
}
