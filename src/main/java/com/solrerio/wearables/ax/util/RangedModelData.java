/*
 * A ranged-value arc, such as a progress bar, drawn by RangedValueProgram on a unit quad.
 * Thickness, tolerance and radius are given in pixels and divided by the watch face size at draw
 * time, so the program receives fractions of the face. For example, a thickness of 5 on a face of
 * 454 becomes about 0.011. The colors come from the start and end fields unless the style element
 * is something other than TRANSPARENT. loadModel must run before drawing so that the quad exists.
 * Translation and rotation do nothing, and progress is the only value that can change after
 * construction.
 */
package com.solrerio.wearables.ax.util;

import android.content.Context;
import android.opengl.Matrix;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.solrerio.common.StyleElement;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.Texture;
import com.solrerio.engine.programs.Program;
import com.solrerio.engine.programs.RangedValueProgram;

public final class RangedModelData extends ModelData {

  /**
   * The matrices are shared with other code; each draw overwrites their MVP array.
   */
  private final AXGLMatrices matrices;
  private final float thickness;
  private final float startAngle;
  private final float totalAngle;
  private final float radius;
  private final float tolerance;
  private final boolean drawCap;
  private Model progressBarModel;
  private float progress;
  private float[] startColor;
  private float[] endColor;

  public RangedModelData(AXGLMatrices matrices, float thickness, float startAngle,
                         float totalAngle, float progress, float[] startColor, float[] endColor,
                         float tolerance, float radius, boolean drawCap, float watchFaceSize,
                         StyleElement styleElement, int complicationId,
                         Function2<? super ModelData, ? super StyleElement, Unit> onStyleElementUpdated) {
    super(watchFaceSize, styleElement, complicationId, onStyleElementUpdated);
    this.matrices = matrices;
    this.thickness = thickness;
    this.startAngle = startAngle;
    this.totalAngle = totalAngle;
    this.progress = progress;
    this.startColor = startColor;
    this.endColor = endColor;
    this.tolerance = tolerance;
    this.radius = radius;
    this.drawCap = drawCap;
  }

  // Kotlin default-arguments constructor: each set bit of defaultMask selects that argument's default value
  public RangedModelData(AXGLMatrices matrices, float thickness, float startAngle,
                         float totalAngle, float progress, float[] startColor, float[] endColor,
                         float tolerance, float radius, boolean drawCap, float watchFaceSize,
                         StyleElement styleElement, int complicationId,
                         Function2 onStyleElementUpdated, int defaultMask, DefaultConstructorMarker marker) {
    // Bit 1 (matrices) is never tested, so matrices is always taken as passed. For example, a mask
    // of 0x102 yields thickness 5 and radius 193, with every other argument as given. Masked
    // defaults are complicationId 0 and a null callback.
    this(matrices,
            (defaultMask & 2) != 0 ? 5.0F : thickness,
            (defaultMask & 4) != 0 ? -180.0F : startAngle,
            (defaultMask & 8) != 0 ? 360.0F : totalAngle,
            (defaultMask & 0x10) != 0 ? 0.0F : progress,
            redIfMasked(startColor, (defaultMask & 0x20) != 0),
            redIfMasked(endColor, (defaultMask & 0x40) != 0),
            (defaultMask & 0x80) != 0 ? 4.0F : tolerance,
            (defaultMask & 0x100) != 0 ? 193.0F : radius,
            (defaultMask & 0x200) != 0 ? false : drawCap,
            (defaultMask & 0x400) != 0 ? 454.0F : watchFaceSize,
            transparentIfMasked(styleElement, (defaultMask & 0x800) != 0),
            (defaultMask & 0x1000) == 0 ? complicationId : 0,
            (defaultMask & 0x2000) != 0 ? null : onStyleElementUpdated);
  }

  private static float[] redIfMasked(float[] color, boolean masked) {
    return masked ? GLColor.RED_RGBA : color;
  }

  private static StyleElement transparentIfMasked(StyleElement styleElement, boolean masked) {
    return masked ? AXStyleOptions.TRANSPARENT : styleElement;
  }

  /**
   * All position and offset arguments are ignored; only the unit quad is created.
   */
  @Override
  public final void loadModel(Context context, float initX, float initY, float offsetX, float offsetY) {
    progressBarModel = ModelLoader.createUnitQuadModel();
  }

  @Override
  public final void translateModel(float x, float y) {
  }

  @Override
  public final void rotateModel(float angleDeg) {
  }

  @Override
  public final void draw(Program program, boolean isAmbientMode, Texture[] textures, float wristScaleRatio, float[] lightPos) {
    // MVP = VP × initial model matrix is recomputed on every call and written into the shared MVP
    // array before it is passed on.
    Matrix.multiplyMM(matrices.getMvpMatrix(), 0, matrices.getVpMatrix(), 0, matrices.getInitModelMatrix(), 0);

    float[] drawStartColor = startColor;
    float[] drawEndColor = endColor;
    // Styles are compared by id. Any style other than TRANSPARENT paints both ends with its one
    // color, which gives a flat arc instead of the start-to-end gradient.
    if (!AXStyleOptions.TRANSPARENT.getId().equals(getStyleElement().getId())) {
      drawStartColor = getStyleElement().getColorRgba();
      drawEndColor = getStyleElement().getColorRgba();
    }

    // Any other program type draws nothing, and there is no error.
    if (program instanceof RangedValueProgram) {
      ((RangedValueProgram) program).draw(progressBarModel,
              matrices.getMvpMatrix(), thickness / getWatchFaceSize(),
              startAngle, totalAngle, progress, drawStartColor, drawEndColor,
              tolerance / getWatchFaceSize(), radius / getWatchFaceSize(), drawCap);
    }
  }

  public final float getProgress() {
    return this.progress;
  }

  /**
   * There is no clamping; the value reaches the program exactly as set.
   */
  public final void setProgress(float progress) {
    this.progress = progress;
  }

  /**
   * Works like draw but scales only the radius. For example, radius 193 with scale 0.5 on a face
   * of 454 gives 96.5/454, about 0.213. A negative scale draws nothing, while zero still draws,
   * with a radius of 0.
   */
  public final void drawScaleModel(Program program, float scale) {

    if (scale < 0) {
      return;
    }

    Matrix.multiplyMM(this.matrices.getMvpMatrix(), 0, this.matrices.getVpMatrix(), 0, this.matrices.getInitModelMatrix(), 0);

    float[] drawStartColor = this.startColor;
    float[] drawEndColor = this.endColor;
    if (!AXStyleOptions.TRANSPARENT.getId().equals(getStyleElement().getId())) {
      drawStartColor = getStyleElement().getColorRgba();
      drawEndColor = getStyleElement().getColorRgba();
    }

    if (program instanceof RangedValueProgram) {
      ((RangedValueProgram) program).draw(
              this.progressBarModel,
              this.matrices.getMvpMatrix(), this.thickness / getWatchFaceSize(),
              this.startAngle, this.totalAngle, this.progress, drawStartColor, drawEndColor,
              this.tolerance / getWatchFaceSize(), this.radius * scale / getWatchFaceSize(), this.drawCap);
    }
  }
}
