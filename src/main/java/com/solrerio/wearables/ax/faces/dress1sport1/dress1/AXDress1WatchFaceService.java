/*
 * Runs the watch-face service. Each engine binds the shared AXDress1WatchFace singleton, shows the
 * status bar at the top, accepts taps, asks for 20 frames per second and turns rendering on.
 */
package com.solrerio.wearables.ax.faces.dress1sport1.dress1;

import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import com.solrerio.wearables.ax.AXGLAnimatedWatchFaceService;

public class AXDress1WatchFaceService extends AXGLAnimatedWatchFaceService {
    private static final String TAG = AXDress1WatchFaceService.class.getSimpleName();

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    private class Engine extends AXGLAnimatedWatchFaceService.Engine {
        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            // Every engine this service creates gets the same singleton face, so style state
            // carries over when the engine is recreated.
            setWatchFace(AXDress1WatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(AXDress1WatchFaceService.this)
                    .setStatusBarGravity(Gravity.TOP)
                    .setAcceptsTapEvents(true)
                    .build());

            setFramesPerSecond(20);

            watchFace.setRenderEnable(true);
        }
    }
}
