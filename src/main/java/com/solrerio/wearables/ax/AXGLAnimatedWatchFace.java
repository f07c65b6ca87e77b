/*
 * Base for OpenGL watch faces that play an intro GIF and then cross-fade from a still base image
 * to the live face. surfaceCreated loads animation.gif and animation_base.png from the subclass's
 * asset directory and sets up an off-screen texture. draw then picks a phase from flags: while
 * animating it draws GIF frames, after the last frame startAlphaValue switches to blending, and
 * once alphaInTime has accumulated finishAnimation resets the state and restores the subclass's
 * frame rate. The owning service engine calls startAnimation, pauseAnimation and resumeAnimation
 * on visibility and ambient changes, and subclasses draw the face itself in drawWatchFace.
 */
package com.solrerio.wearables.ax;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.dagger.DaggerCommonProgramComponent;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.RenderToTextureHelper;
import com.solrerio.engine.programs.GifDrawableProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.wearables.ax.dagger.DaggerAXProgramComponent;
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent;

import java.io.IOException;

import pl.droidsonroids.gif.GifOptions;
import pl.droidsonroids.gif.GifTexImage2D;
import pl.droidsonroids.gif.InputSource;

public abstract class AXGLAnimatedWatchFace extends GLWatchFace {

   /**
    * Frames per second requested while the GIF plays, both by startAnimation and when wake
    * animation mode is turned on.
    */
   public static final int GIF_FRAME_RATE = 20;
   private static final String TAG;
   /**
    * Length of the cross-fade. It is compared against alphaInElapsedTime, which adds up the base
    * class's elapsedTime on each frame of the fade.
    */
   private float alphaInTime;
   /**
    * Opacity of the live face snapshot during the cross-fade. While fading, alphaOutValue is set
    * to 1 - alphaInValue and is used for the base image.
    */
   private float alphaInValue;
   private long alphaInElapsedTime;
   private float alphaOutValue;
   private Model baseAnimationModel;
   /**
    * True only during the cross-fade phase; it is also what shouldBlendInWatchFace reports.
    */
   private boolean settingAlphaValues;
   private GifDrawableProgram gifDrawableProgram;
   private GifTexImage2D gifTexImage2D;
   private boolean hasIntroAnimationFinished;
   private boolean animating;
   private Model fullScreenSnapshotModel;
   private RenderToTextureHelper renderToTextureHelper;
   /**
    * Set when the surface is created and cleared by the service engine's onVisible, which then
    * starts the animation.
    */
   private boolean triggerIntroAnimation;
   private boolean isWakeAnimationMode;
   TexturedTintProgram texturedTintProgram;

   public AXGLAnimatedWatchFace() {
      this.alphaInTime = 1000.0F;
      this.alphaInValue = 0.0F;
      this.alphaOutValue = 0.0F;
      this.alphaInElapsedTime = 0L;
      this.settingAlphaValues = false;
      this.triggerIntroAnimation = false;
      this.hasIntroAnimationFinished = false;
      this.animating = false;
      this.isWakeAnimationMode = false;
   }

   public void destroy() {
      super.destroy();
      if(this.gifDrawableProgram != null) {
         this.gifDrawableProgram.destroy();
      }

      if(this.gifTexImage2D != null) {
         this.gifTexImage2D.recycle();
      }

   }

   public void draw(boolean ambient) {
      super.draw(ambient);
      if(this.getRenderEnable()) {
         boolean drawingIntro;
         // The intro phase needs interactive mode, a created surface and an unfinished intro.
         // Ambient frames go straight to renderWatchFace.
         if(!ambient && this.surfaceBeenCreated && !this.hasIntroAnimationFinished) {
            drawingIntro = true;
         } else {
            drawingIntro = false;
         }

         if(drawingIntro) {
            // If the intro phase is active but animating is false, nothing is drawn for this
            // frame.
            if(this.animating) {
               this.setAnimationData();
               // Example: for a 30-frame GIF the switch to cross-fade happens once the decoder
               // reports frame index 29. That last frame is still drawn below. Because
               // startAlphaValue marks the intro as finished, the next draw takes the blending
               // branch.
               if(this.gifTexImage2D.getCurrentFrameIndex() >= this.gifTexImage2D.getNumberOfFrames() - 1) {
                  this.startAlphaValue();
               }

               this.gifDrawableProgram.draw();
               this.postDrawGif();
            }

         } else {
            if(this.settingAlphaValues) {
               // Example with the default alphaInTime of 1000: the fade value rises from 0 toward
               // 1 as elapsed time adds up. Once the total reaches 1000, finishAnimation pins
               // alphaInValue to 1, so the line below gives alphaOutValue 0.
               this.alphaInElapsedTime = this.alphaInElapsedTime + this.elapsedTime;
               if(this.alphaInElapsedTime < this.alphaInTime) {
                  this.alphaInValue = MathUtilities.scaleValueToOtherRange(this.alphaInElapsedTime, 0.0F, this.alphaInTime, 0.0F, 1.0F);
               } else {
                  this.finishAnimation();
               }

               this.alphaOutValue = 1.0F - this.alphaInValue;
            }

            this.renderWatchFace(ambient);
         }
      }
   }

   protected void drawComplicationData() {
      if(this.shouldDrawComplicationData) {
         this.getComplicationList().drawComplicationData();
      }

      // The tap highlight is drawn only after a tap, and only for a non-negative
      // tappedComplicationId.
      if(this.hasTapped && this.tappedComplicationId >= 0) {
         this.getComplicationList().getComplication(this.tappedComplicationId).drawTap();
      }

   }

   protected abstract void drawWatchFace(boolean ambient);

   protected void endRenderToTextureHelper() {
      this.renderToTextureHelper.endRenderingToTexture();
   }

   public void finishAnimation() {
      this.finishAnimation(true);
   }

   /**
    * Ends both intro phases at once and returns to the finished, fully opaque face. The GIF
    * decoder stops and rewinds to frame 0, so the next startAnimation plays from the start.
    * Passing false leaves the current frame rate unchanged.
    */
   public void finishAnimation(boolean restoreFrameRate) {
      this.hasIntroAnimationFinished = true;
      this.settingAlphaValues = false;
      this.animating = false;
      this.alphaInValue = 1.0F;
      this.alphaOutValue = 0.0F;
      this.alphaInElapsedTime = 0L;
      if(this.gifTexImage2D != null) {
         this.gifTexImage2D.stopDecoderThread();
         this.gifTexImage2D.seekToFrame(0);
      }

      if(restoreFrameRate) {
         this.setFramesPerSecond(this.getBaseWatchFaceFrameRate());
      }

   }

   protected float getAlphaInValue() {
      return this.alphaInValue;
   }

   protected float getAlphaOutValue() {
      return this.alphaOutValue;
   }

   protected abstract String getAssetDirectory();

   protected Model getBaseAnimationModel() {
      return this.baseAnimationModel;
   }

   protected abstract int getBaseWatchFaceFrameRate();

   /**
    * Requires gifTexImage2D, which is created in surfaceCreated.
    */
   protected float getCurrentGifFrames() {
      return this.gifTexImage2D.getCurrentFrameIndex();
   }

   protected Model getFullScreenSnapshotModel() {
      return this.fullScreenSnapshotModel;
   }

   protected float getTotalGifFrames() {
      return this.gifTexImage2D.getNumberOfFrames();
   }

   protected boolean isAnimating() {
      return this.animating;
   }

   public boolean isTriggerIntroAnimation() {
      return this.triggerIntroAnimation;
   }

   public boolean isWakeAnimationMode() {
      return this.isWakeAnimationMode;
   }

   /**
    * Stops GIF decoding without touching any of the phase flags.
    */
   void pauseAnimation() {
      if(this.gifTexImage2D != null) {
         this.gifTexImage2D.stopDecoderThread();
      }

   }

   protected void postDrawGif() {}

   public void prepareForComplicationPreviewScreenshot() {
      super.prepareForComplicationPreviewScreenshot();
      // Any running intro or fade is cut short, so the screenshot shows the finished face.
      if(this.animating || this.settingAlphaValues) {
         this.finishAnimation();
      }

   }

   public void prepareForPreviewScreenshot() {
      super.prepareForPreviewScreenshot();
      if(this.animating || this.settingAlphaValues) {
         this.finishAnimation();
      }

   }

   public void renderWatchFace(boolean ambient) {
      boolean blend;
      // Blending happens only in interactive mode while shouldBlendInWatchFace is true, which by
      // default means the fade phase. Subclasses can override it.
      if(!ambient && this.shouldBlendInWatchFace()) {
         blend = true;
      } else {
         blend = false;
      }

      if(blend) {
         // The face is rendered into the off-screen texture that backs fullScreenSnapshotModel.
         // Both quads are then composited: the snapshot at alphaInValue and the base image at
         // alphaOutValue. For example, with alphaInValue 0.25 the base image is drawn at 0.75.
         this.startRenderToTextureHelper();
      }

      this.drawWatchFace(ambient);
      if(blend) {
         this.endRenderToTextureHelper();
         Matrix.multiplyMM(this.mvpMatrix, 0, this.vpMatrix, 0, this.initModelMatrix, 0);
         this.texturedTintProgram.draw(this.fullScreenSnapshotModel, this.mvpMatrix, this.getAlphaInValue());
         Matrix.multiplyMM(this.mvpMatrix, 0, this.vpMatrix, 0, this.initModelMatrix, 0);
         this.texturedTintProgram.draw(this.baseAnimationModel, this.mvpMatrix, this.getAlphaOutValue());
      }

   }

   void resumeAnimation() {
      if(this.gifTexImage2D != null) {
         this.gifTexImage2D.startDecoderThread();
      }

   }

   protected void setAlphaInTime(float alphaInTime) {
      this.alphaInTime = alphaInTime;
   }

   protected void setAnimationData() {}

   /**
    * Turning the mode on also sets the GIF frame rate; turning it off leaves the frame rate as it
    * is.
    */
   public void setWakeAnimationMode(boolean isWakeAnimationMode) {
      this.isWakeAnimationMode = isWakeAnimationMode;
      if(this.isWakeAnimationMode) {
         this.setFramesPerSecond(20);
      }

   }

   protected boolean shouldBlendInWatchFace() {
      return this.settingAlphaValues;
   }

   /**
    * Enters the fade phase. Marking the intro finished moves draw out of the GIF branch on the
    * next frame.
    */
   protected void startAlphaValue() {
      this.settingAlphaValues = true;
      this.animating = false;
      this.hasIntroAnimationFinished = true;
   }

   public void startAnimation() {
      // A call made while already animating has no effect, so the service can call it from more
      // than one callback.
      if(!this.animating) {
         this.animating = true;
         this.hasIntroAnimationFinished = false;
         this.settingAlphaValues = false;
         if(this.gifTexImage2D != null) {
            this.gifTexImage2D.startDecoderThread();
         }

         this.setFramesPerSecond(GIF_FRAME_RATE);
      }

   }

   protected void startRenderToTextureHelper() {
      this.renderToTextureHelper.beginRenderingToTexture();
   }

   public void surfaceCreated(Context context) {
      super.surfaceCreated(context);
      // Both Dagger program components are rebuilt on every surface creation, before the GL
      // resources below are made.
      SharedCommonProgramComponent.setComponent(DaggerCommonProgramComponent.builder().build());
      SharedAXProgramComponent.setComponent(DaggerAXProgramComponent.builder().build());

      try {
         GifOptions options = new GifOptions();
         options.setInIsOpaque(true);
         AssetManager assets = context.getAssets();
         String assetDirectory = this.getAssetDirectory();
         // getAssetDirectory is joined to file names with no separator, so its value must end with
         // one; the same holds for animation_base.png below.
         InputSource source = new InputSource.AssetSource(assets, assetDirectory + "animation.gif");
         this.gifTexImage2D = new GifTexImage2D(source, options);
         this.gifDrawableProgram = new GifDrawableProgram(this.gifTexImage2D);
      } catch (IOException e) {
         Log.e(TAG, "surfaceCreated: ", e);
      }

      // The off-screen target matches the screen size, so the snapshot quad covers the whole face.
      this.renderToTextureHelper = new RenderToTextureHelper(GLSystemProperties.getScreenWidthPx(), GLSystemProperties.getScreenHeightPx());
      this.fullScreenSnapshotModel = ModelLoader.createUnitQuadModel(this.renderToTextureHelper.getTexture());
      this.baseAnimationModel = ModelLoader.createUnitQuadModel(this.getAssetDirectory() + "animation_base.png");
      // Arms the intro so that the next onVisible(true) from the service engine starts it.
      this.triggerIntroAnimation(true);
      this.hasIntroAnimationFinished = false;
   }

   public void toggleWakeAnimationMode() {
      boolean enabled;
      if(!this.isWakeAnimationMode) {
         enabled = true;
      } else {
         enabled = false;
      }

      this.setWakeAnimationMode(enabled);
   }

   public void triggerIntroAnimation(boolean triggerIntroAnimation) {
      // The finished flag is cleared even when disarming, so the intro-phase condition in draw can
      // hold again.
      this.hasIntroAnimationFinished = false;
      this.triggerIntroAnimation = triggerIntroAnimation;
   }

    static {
      TAG = AXGLAnimatedWatchFace.class.getSimpleName();
   }
}
