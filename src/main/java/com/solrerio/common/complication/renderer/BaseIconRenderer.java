/*
 * Positions and draws one complication icon, with a separate burn-in protection icon for ambient
 * mode. Position and size are percentages of a bounds rectangle. updateBounds turns them into
 * world units once, so draw only reuses the cached values. Gradient and drop-shadow settings go
 * only to the normal icon, never to the burn-in one.
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Icon;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.engine.util.Gradient;

public class BaseIconRenderer {
  private static final String TAG = "BaseIconRenderer";
  /**
   * Both holders are created once and then filled by setIcon and setBurnInIcon. The has-flags
   * below decide whether each one is drawn.
   */
  protected ComplicationIcon icon = new ComplicationIcon();
  protected ComplicationIcon burnInProtectionIcon = new ComplicationIcon();
  private boolean gradientEnabled = false;
  private boolean dropShadowEnabled = false;
  private boolean hasIcon = false;
  private boolean hasBurnInProtectionIcon = false;

  /**
   * These percent fields take effect only when updateBounds runs, which happens through build,
   * setIcon, or setBounds with a different rectangle.
   */
  protected float iconMaxWidthPercent = 0.65f;
  protected float iconMaxHeightPercent = 0.65f;

  private RectF boundsRect = new RectF();
  protected float iconPosXPercent = 0.5f;
  protected float iconPosYPercent = 0.5f;
  private float iconXWorldUnits = 0;
  private float iconYWorldUnits = 0;
  private float iconMaxWidthWorldUnits = 0;
  private float iconMaxHeightWorldUnits = 0;

  public BaseIconRenderer(){

  }

  /**
   * Example: bounds with left 0.25 and width 0.5 and a position of 0.5 pass 0.5 to
   * horizontalPercentToWorldUnits. The maximum width becomes 0.5 × 0.65 × 4 = 1.3.
   */
  private void updateBounds() {
    iconXWorldUnits =
        ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + iconPosXPercent * boundsRect.width());
    iconYWorldUnits =
        ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + iconPosYPercent * boundsRect.height());
    iconMaxWidthWorldUnits = boundsRect.width() * iconMaxWidthPercent * (4.00f);
    iconMaxHeightWorldUnits = boundsRect.height() * iconMaxHeightPercent * (4.00f);
  }

  public void build(){
    updateBounds();
  }

  /**
   * The tinted normal icon is drawn only outside ambient mode. In ambient mode, or when no normal
   * icon is set, the burn-in icon is drawn untinted if one is present; otherwise nothing is drawn.
   */
  public void draw(boolean isAmbient, float[] tintColor){
    if(hasIcon && !isAmbient){
      icon.draw(iconXWorldUnits, iconYWorldUnits, iconMaxWidthWorldUnits, iconMaxHeightWorldUnits,tintColor);
    }else if(hasBurnInProtectionIcon){
      burnInProtectionIcon.draw(iconXWorldUnits, iconYWorldUnits, iconMaxWidthWorldUnits, iconMaxHeightWorldUnits);
    }
  }

  public float getIconMaxHeightPercent() {
    return iconMaxHeightPercent;
  }

  public float getIconMaxWidthPercent() {
    return iconMaxWidthPercent;
  }

  public float getIconPosXPercent() {
    return iconPosXPercent;
  }

  public float getIconPosYPercent() {
    return iconPosYPercent;
  }

  public BaseIconRenderer setBounds(RectF boundsRect) {
    // Skips recomputing when the rectangle is unchanged, so after changing a percent with the same
    // bounds, call build instead.
    if(!this.boundsRect.equals(boundsRect)){
      this.boundsRect.set(boundsRect);
      updateBounds();
    }
    return this;
  }

  public BaseIconRenderer setBurnInIcon(Icon burnInIcon,Context context) {
    // A null icon only clears the flag, so the old burn-in image stays stored but is no longer
    // drawn. Unlike setIcon, this does not recompute the bounds.
    hasBurnInProtectionIcon = false;
      if(burnInIcon != null){
        burnInProtectionIcon.setIcon(burnInIcon,context);
        hasBurnInProtectionIcon = true;
      }
    return this;
  }

  public BaseIconRenderer setDropShadowColor(int dropShadowColor) {
    icon.setDropShadowColor(dropShadowColor);
    return this;
  }

  public BaseIconRenderer setDropShadowEnabled(boolean dropShadowEnabled) {
    // Forwards only on a change. The field starts false and mirrors what was last sent to the
    // icon.
    if(this.dropShadowEnabled != dropShadowEnabled){
      this.dropShadowEnabled = dropShadowEnabled;
      icon.setDropShadowEnabled(dropShadowEnabled);
    }
    return this;
  }

  public BaseIconRenderer setDropShadowParams(float dropShadowRadiusPercent, float dropShadowXPercent, float dropShadowYPercent) {
    icon.setDropShadowParams(dropShadowRadiusPercent,dropShadowXPercent,dropShadowYPercent);
    return this;
  }

  public BaseIconRenderer setGradient(Gradient gradient) {
    icon.setGradient( gradient);
    return this;
  }

  public BaseIconRenderer setGradientEnabled(boolean gradientEnabled) {
    // Uses the same change-only forwarding as the drop shadow flag.
    if(this.gradientEnabled != gradientEnabled){
      this.gradientEnabled = gradientEnabled;
      icon.setGradientEnabled(gradientEnabled);
    }
    return this;
  }

  public BaseIconRenderer setIcon(Icon icon,Context context) {
    hasIcon = false;
    if(icon != null){
      this.icon.setIcon(icon,context);
      hasIcon = true;
      updateBounds();
    }
    return this;
  }

  public BaseIconRenderer setIconMaxHeightPercent(float iconMaxHeightPercent) {
    this.iconMaxHeightPercent = iconMaxHeightPercent;

    return this;
  }

  public BaseIconRenderer setIconMaxWidthPercent(float iconMaxWidthPercent) {
    this.iconMaxWidthPercent = iconMaxWidthPercent;
    return this;
  }

  public BaseIconRenderer setIconPosXPercent(float iconPosXPercent) {
    this.iconPosXPercent = iconPosXPercent;
    return this;
  }

  public BaseIconRenderer setIconPosYPercent(float iconPosYPercent) {
    this.iconPosYPercent = iconPosYPercent;
    return this;
  }
}
