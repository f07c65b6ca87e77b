/*
 * Runs the Logo 4 face on the shared GL engine without complications: each new engine binds the
 * AXLogo4WatchFace singleton, sets the watch-face style, redraws once per second and turns on
 * rendering.
 */
package com.solrerio.wearables.ax.faces.logo4;

import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import com.solrerio.common.GLWatchFaceService;

public final class AXLogo4WatchFaceService extends GLWatchFaceService {

    public final class Engine extends GLWatchFaceService.Engine {
        public Engine() {
            super();
        }

        @Override
        public final void onCreate(SurfaceHolder surfaceHolder) {
            // The base setup must run before the face and style are applied; rendering is enabled
            // last.
            super.onCreate(surfaceHolder);
            setWatchFace(AXLogo4WatchFace.Companion.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(AXLogo4WatchFaceService.this).setStatusBarGravity(Gravity.TOP).setAcceptsTapEvents(true).setHideStatusBar(true).build());
            setFramesPerSecond(1);
            AXLogo4WatchFace.Companion.getInstance().setRenderEnable(true);
        }
    }

    @Override
    public final Engine onCreateEngine() {
        return new Engine();
    }
}
