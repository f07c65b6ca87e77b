/*
 * Wear OS watch face service that gives the system a GL animated engine bound to the AX_DRESS_2
 * face. Each onCreateEngine call builds a new Engine, and its onCreate attaches the shared
 * AXDress2lWatchFace singleton, sets the status bar to the top, fixes the frame rate and turns
 * rendering on.
 */
package com.solrerio.wearables.ax.faces.dress2;

import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import com.solrerio.wearables.ax.AXGLAnimatedWatchFaceService;

public class AXDress2WatchFaceService extends AXGLAnimatedWatchFaceService {
////////////////////////////////////////////////////////////////////////////////////////////////// Private, static fields
    private static final String TAG = "AXDress2WatchFaceService";
////////////////////////////////////////////////////////////////////////////////////////////////// Abstract methods implementation
    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
////////////////////////////////////////////////////////////////////////////////////////////////// Preferred class implementation
    class Engine extends AXGLAnimatedWatchFaceService.Engine {
        private Engine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            // The base engine's onCreate runs first, before the face, style and frame rate are set
            // on top of it.
            super.onCreate(surfaceHolder);
            setWatchFace(AXDress2lWatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(AXDress2WatchFaceService.this)
                    .setStatusBarGravity(Gravity.TOP)
                    .build());
            // The animation runs at 20 frames per second, set before rendering is switched on.
            setFramesPerSecond(20);
            //noinspection ConstantConditions
            watchFace.setRenderEnable(true);
        }
    }
}
