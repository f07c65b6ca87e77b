/*
 * Watch face that draws a logo image on top of whatever GLWatchFace draws, using a separate asset
 * in ambient mode. One shared instance is created lazily through the holder class.
 */
package com.solrerio.common;

import android.content.Context;

import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.WatchFaceTransformHelper;

class BrandIncorrectPlaceHolderWatchFace extends GLWatchFace {
    private static final String ASSET_DIR = "placeholder/";
    private DrawableModel placeholder;
    private DrawableModel placeholderAmbient;

    private BrandIncorrectPlaceHolderWatchFace() {
    }

    public static BrandIncorrectPlaceHolderWatchFace getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void draw(boolean ambientMode) {
        // Relies on surfaceCreated having built both models; each new surface replaces them.
        super.draw(ambientMode);
        (ambientMode ? this.placeholderAmbient : this.placeholder).draw();
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        // Both logos share one transform helper and sit at offset 0, 0.
        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454.0f);
        this.placeholder = new DrawableModel(transformHelper, "placeholder/logo.png", 0.0f, 0.0f);
        this.placeholderAmbient = new DrawableModel(transformHelper, "placeholder/logo_ambient.png", 0.0f, 0.0f);
    }

    public static class Holder {
        static final BrandIncorrectPlaceHolderWatchFace INSTANCE = new BrandIncorrectPlaceHolderWatchFace();
    }
}
