/*
 * Watch face service whose engine drives the intro animation of an AXGLAnimatedWatchFace from
 * system callbacks. Every callback casts watchFace to that type, so the engine's face must be one.
 */
package com.solrerio.wearables.ax;

import android.view.SurfaceHolder;

import com.solrerio.common.GLWatchFaceService;

public class AXGLAnimatedWatchFaceService extends GLWatchFaceService {
   private static final String TAG = AXGLAnimatedWatchFaceService.class.getSimpleName();


   public AXGLAnimatedWatchFaceService() {}

   public class Engine extends GLWatchFaceService.Engine {

      public Engine() {
         super();
      }

      public void onAmbientModeChanged(boolean inAmbientMode) {
         super.onAmbientModeChanged(inAmbientMode);
         AXGLAnimatedWatchFace watchFace = (AXGLAnimatedWatchFace)this.watchFace;
         // Only in wake animation mode does entering ambient end the animation and leaving ambient
         // replay the intro.
         if(watchFace.isWakeAnimationMode()) {
            if(inAmbientMode) {
               watchFace.finishAnimation();
            } else {
               watchFace.startAnimation();
            }
         }

      }

      public void onCreate(SurfaceHolder holder) {
         super.onCreate(holder);
      }

      public void onTapCommand(int tapType, int x, int y, long eventTime) {
         AXGLAnimatedWatchFace watchFace = (AXGLAnimatedWatchFace)this.watchFace;
         // Taps are dropped while the GIF plays or while the face is fading in.
         if(!watchFace.isAnimating() && !watchFace.shouldBlendInWatchFace()) {
            super.onTapCommand(tapType, x, y, eventTime);
         }

      }

      public void onVisible(boolean visible) {
         super.onVisible(visible);
         AXGLAnimatedWatchFace watchFace = (AXGLAnimatedWatchFace)this.watchFace;
         // Hiding the face pauses decoding. Becoming visible restarts the intro in wake mode when
         // it is not already animating; otherwise it resumes the decoder.
         if(!visible) {
            watchFace.pauseAnimation();
         } else if(!watchFace.isAnimating() && watchFace.isWakeAnimationMode()) {
            watchFace.startAnimation();
         } else {
            watchFace.resumeAnimation();
         }

         // A pending intro trigger, set on surface creation, is consumed once here. startAnimation
         // ignores the call if the branch above already started the animation.
         if(watchFace.isTriggerIntroAnimation()) {
            watchFace.triggerIntroAnimation(false);
            watchFace.startAnimation();
         }

      }
   }
}
