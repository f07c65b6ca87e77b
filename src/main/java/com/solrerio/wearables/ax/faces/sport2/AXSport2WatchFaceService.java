/*
 * Runs the sport-2 face as a GL watch face service. Each engine binds the AXSport2WatchFace
 * singleton, puts the status bar at the top, renders at 10 frames per second, and passes raw
 * touches to the face's gesture detector. onCreate must run before onTouchEvent, because wf is set
 * only there.
 */
package com.solrerio.wearables.ax.faces.sport2;

import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import kotlin.jvm.internal.Intrinsics;

import com.solrerio.wearables.ax.base.AXGLWatchFaceService;

public final class AXSport2WatchFaceService extends AXGLWatchFaceService {
    @Override
    public final Engine onCreateEngine() {
        return new Engine();
    }

    public final class Engine extends AXGLWatchFaceService.Engine {
        private AXSport2WatchFace wf;

        @Override
        public final void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            setWatchFace(AXSport2WatchFace.Companion.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(AXSport2WatchFaceService.this).setStatusBarGravity(Gravity.TOP).build());
            // Play mode is driven by raw touches (onTouchEvent below), not tap commands.
            setTouchEventsEnabled(true);
            setFramesPerSecond(10);
            // Throws if the inherited watchFace field is still null after setWatchFace.
            Intrinsics.checkExpressionValueIsNotNull(this.watchFace, "watchFace");
            this.watchFace.setRenderEnable(true);
            // Caches the same singleton passed to setWatchFace, so touches reach the face that is
            // being drawn.
            this.wf = AXSport2WatchFace.Companion.getInstance();
        }

        @Override
        public final void onTouchEvent(MotionEvent motionEvent) {
            Intrinsics.checkParameterIsNotNull(motionEvent, "event");
            AXSport2WatchFace face = this.wf;
            // Throws if a touch arrives before onCreate has set wf.
            if (face == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wf");
            }
            face.getGestureDetector().onTouchEvent(motionEvent);
        }
    }
}
