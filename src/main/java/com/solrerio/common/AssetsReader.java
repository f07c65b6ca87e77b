/*
 * Decodes a Drawable from an app asset path and closes the asset stream on every exit path.
 */
package com.solrerio.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetsReader {
    /**
     * Private constructor: the class holds only a static method.
     */
    private AssetsReader() {
    }

    /**
     * Returns null when the asset cannot be opened (trace printed) or Drawable.createFromStream
     * yields nothing; other throwables are rethrown after the stream is closed.
     */
    public static Drawable getDrawableFromAssets(Context context, String asset) {
        InputStream is = null;
        Drawable drawable = null;
        try {
            is = context.getAssets().open(asset);
            drawable = Drawable.createFromStream(is, null);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
        return drawable;
    }
}
