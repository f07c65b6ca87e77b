/*
 * Adapts the shared AX style lists for the Logo 2 face. The constructor reduces the dial list to a
 * single colour-wheel entry and rebuilds the second-hand list from the plating presets plus a
 * colour wheel. getStyleList makes the logo, hand, complication and exploded-logo screens reuse
 * the dial list.
 */
package com.solrerio.wearables.ax.faces.logo2;

import com.solrerio.common.StyleElement;
import com.solrerio.wearables.ax.util.AXStyleOptions;

import java.util.ArrayList;

public class AXLogo2StyleOptions extends AXStyleOptions {
  /**
   * Preset colours given as RGBA floats in the 0 to 1 range, each with alpha 1.
   */
  public static final StyleElement BLACK_DEFAULT = new StyleElement("black").setColorRgba(
      0, new float[]{0.0F, 0.0F, 0.0F, 1.0F});
  public static final StyleElement WHITE_DEFAULT = new StyleElement("white").setColorRgba(
      0, new float[]{1.0F, 1.0F, 1.0F, 1.0F});
  public static final StyleElement RED_DEFAULT = new StyleElement("red").setColorRgba(
      0, new float[]{0.6745098F, 0.08627451F, 0.17254902F, 1.0F});

  @Override
  public ArrayList<StyleElement> getStyleList(String screenId) {
    switch (screenId) {
      // These four screens share the dial list, so after construction they also offer only the
      // colour-wheel entry.
      case "logo_colorable":
      case "hand_colorable":
      case "complication_colorable":
      case "exploded_logo_colorable":
        return super.getStyleList("dial_colorable");
      default:
        return super.getStyleList(screenId);
    }
  }

  public AXLogo2StyleOptions() {
    super();
    setUpDialColors();
    setUpPlatingWithNormalColorPicker();
  }

  private static final String COMMON_DIR = "common/";
  private static final String COMMON_THUMBNAIL_DIR = COMMON_DIR + "thumbnails/";

  private void setUpDialColors() {
    ArrayList<StyleElement> dialColors = getStyleList("dial_colorable");
    dialColors.clear();
    dialColors.add(
        new StyleElement("colorized").setThumbnailImagePath(COMMON_THUMBNAIL_DIR + "color_wheel.png"));
  }

  private void setUpPlatingWithNormalColorPicker() {
    ArrayList<StyleElement> plating = getStyleList("second_hand_colorable");
    plating.clear();
    plating.add(PLATING_SILVER);
    plating.add(PLATING_GOLD);
    plating.add(PLATING_ROSE_GOLD);
    plating.add(PLATING_GUN_METAL);
    plating.add(PLATING_BLACK);
    plating.add(PLATING_NAVY);
    plating.add(PLATING_NAVY_2);
    // The trailing colour-wheel entry is the only one in this list that is given the NormalBlend
    // shader here.
    plating.add(
        new StyleElement("colorized").setThumbnailImagePath(COMMON_THUMBNAIL_DIR + "color_wheel.png")
            .setShaderType(StyleElement.ShaderType.NormalBlend));
  }
}
