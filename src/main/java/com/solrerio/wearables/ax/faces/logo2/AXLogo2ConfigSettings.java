/*
 * Keeps the AX Logo 2 style as one JSON document in shared preferences and moves it between
 * storage and the AXLogo2WatchFace singleton. applyJsonFromConfigs loads the JSON into an
 * AXLogo2StyleData, and processConfig loads it and pushes each stored value to the face.
 * setCurrentStyleDataFromWatchFace copies the face's values back into that object, and
 * configsToJson turns it into JSON again. styleData stays null until applyJsonFromConfigs or
 * processConfig has run, so the copy-back step depends on one of them running first.
 */
package com.solrerio.wearables.ax.faces.logo2;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.google.gson.annotations.Expose;

/**
 * Singleton class for handling and saving the config settings for AXLogo2
 */

public final class AXLogo2ConfigSettings extends StyleConfigs {
  private static final String TAG = "AXLogo2ConfigSettings";
  public static final String CONFIG_ID = "AX_LOGO_2";

  private static AXLogo2ConfigSettings instance = null;

  private AXLogo2StyleData styleData;

  /**
   * The set of fields read from and written to JSON by Gson. The colour arrays hold RGBA values,
   * and the two Strings hold StyleElement ids that are resolved through AXLogo2StyleOptions.
   */
  class AXLogo2StyleData {
    @Expose
    public boolean isWakeAnimationMode;
    @Expose
    public float[] dialColorRGBA;
    @Expose
    public float[] logoColorRGBA;
    @Expose
    public float[] complicationColorRGBA;
    @Expose
    public float[] handColorRGBA;
    @Expose
    public float[] logo2ColorRGBA;
    @Expose
    public float[] secondHandColorRGBA;
    @Expose
    public float[] explodedLogoColorRGBA;
    @Expose
    public String secondHandColor;
    @Expose
    public String handColor;

    private AXLogo2StyleData() {}
  }

  /**
   * The instance is created on the first call only. That call needs a non-null context or it
   * throws, and later calls return the same instance whatever context they pass.
   */
  public static AXLogo2ConfigSettings getInstance(Context context) {
    if (instance == null) {
      if (context != null) {
        instance = new AXLogo2ConfigSettings(context);
      } else {
        throw new IllegalStateException("CANNOT INITIALIZE AX_LOGO_2 CONFIG SETTINGS WITH NULL CONTEXT");
      }
    }
    return instance;
  }

  private AXLogo2ConfigSettings(Context context) {
    super(CONFIG_ID, context);
  }

  @Override
  public final void applyJsonFromConfigs() {
    String jsonModel = getJsonFromSharedPrefs();
    // Null or empty JSON, as before anything has been saved, yields a fresh object whose arrays
    // and ids are null and whose wake mode is false.
    styleData = jsonModel != null && !jsonModel.isEmpty() ? DataAcquirer.getInstance().gson.fromJson(
        jsonModel,
        AXLogo2StyleData.class) : new AXLogo2StyleData();
  }

  @Override
  public final String configsToJson() {
    return DataAcquirer.getInstance().gson.toJson(styleData);
  }

  @Override
  public final void processConfig() {
    applyJsonFromConfigs();
    new StringBuilder("JSON: ").append(configsToJson());

    AXLogo2StyleOptions styleOptions = new AXLogo2StyleOptions();
    AXLogo2WatchFace watchFace = AXLogo2WatchFace.getInstance();
    // Wake mode is always applied, since a primitive boolean cannot be missing. Every other field
    // is applied only when present, which leaves the face's current value in place otherwise.
    watchFace.setWakeAnimationMode(styleData.isWakeAnimationMode);
    if (styleData.dialColorRGBA != null) {
      watchFace.setDialColorizedRGBA(styleData.dialColorRGBA);
    }
    if (styleData.logoColorRGBA != null) {
      watchFace.setLogoColorizedRGBA(styleData.logoColorRGBA);
    }
    if (styleData.logo2ColorRGBA != null) {
      watchFace.setLogo2ColorizedRGBA(styleData.logo2ColorRGBA);
    }
    if (styleData.secondHandColor != null) {
      // The stored id is looked up in the second-hand list. An id that is not in that list is
      // skipped rather than clearing the face's colour.
      StyleElement secondHandColor = styleOptions.getStyleElementFromId(
          styleOptions.getStyleList("second_hand_colorable"),
          styleData.secondHandColor);
      if (secondHandColor != null) {
        watchFace.setSecondHandColor(secondHandColor);
      }
    }
    // The RGBA is applied after the named colour, so when both are stored the RGBA is set last.
    if (styleData.secondHandColorRGBA != null) {
      watchFace.setSecondHandColorizedRGBA(styleData.secondHandColorRGBA);
    }
    if (styleData.handColor != null) {
      StyleElement handColor = styleOptions.getStyleElementFromId(
          styleOptions.getStyleList("hand_colorable"),
          styleData.handColor);
      if (handColor != null) {
        watchFace.setHandColor(handColor);
      }
    }
    if (styleData.handColorRGBA != null) {
      watchFace.setHandColorizedRGBA(styleData.handColorRGBA);
    }
    if (styleData.complicationColorRGBA != null) {
      watchFace.setComplicationColorizedRGBA(styleData.complicationColorRGBA);
    }
    if (styleData.explodedLogoColorRGBA != null) {
      watchFace.setExplodedLogoColorizedRGBA(styleData.explodedLogoColorRGBA);
    }
  }


  @Override
  public final void setCurrentStyleDataFromWatchFace() {
    AXLogo2WatchFace watchFace = AXLogo2WatchFace.getInstance();
    styleData.dialColorRGBA = watchFace.getDialColorizedRGBA();
    styleData.logoColorRGBA = watchFace.getLogoColorizedRGBA();
    styleData.logo2ColorRGBA = watchFace.getLogo2ColorizedRGBA();
    styleData.secondHandColor = watchFace.getSecondHandColor().getId();
    styleData.secondHandColorRGBA = watchFace.getSecondHandColorizedRGBA();
    styleData.handColor = watchFace.getHandColor().getId();
    styleData.handColorRGBA = watchFace.getHandColorizedRGBA();
    styleData.complicationColorRGBA = watchFace.getComplicationColorizedRGBA();
    styleData.explodedLogoColorRGBA = watchFace.getExplodedLogoColorizedRGBA();
    styleData.isWakeAnimationMode = watchFace.isWakeAnimationMode();
  }
}
