/*
 * Keeps the saved style of the AX_DRESS_2 watch face as JSON and moves it between storage and the
 * running face. applyJsonFromConfigs parses the stored string into an AXDress2StyleData held in
 * styleData. processConfig then pushes each field that is set onto the AXDress2lWatchFace
 * singleton, turning preset ids back into elements through AXDress2StyleOptions.
 * setCurrentStyleDataFromWatchFace copies the face's current values back so that configsToJson can
 * serialise them. getInstance creates one instance per process, and styleData exists only after
 * applyJsonFromConfigs has run, either directly or through processConfig.
 */
package com.solrerio.wearables.ax.faces.dress2;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.google.gson.annotations.Expose;

public final class AXDress2ConfigSettings extends StyleConfigs {
//////////////////////////////////////////////////////////////////////////////////////////////////// Public, static fields
    public static final String CONFIG_ID = "AX_DRESS_2";
//////////////////////////////////////////////////////////////////////////////////////////////////// Private, static fields
    private static final String TAG = "AXDress2ConfigSettings";
    /**
     * Created lazily; once set, it is returned for every later call whatever context is passed.
     */
    private static AXDress2ConfigSettings instance;
//////////////////////////////////////////////////////////////////////////////////////////////////// Private fields
    private AXDress2StyleData styleData;
//////////////////////////////////////////////////////////////////////////////////////////////////// Constructors
    private AXDress2ConfigSettings(Context context) {
        super(CONFIG_ID, context);
    }
//////////////////////////////////////////////////////////////////////////////////////////////////// Public methods
    @SuppressWarnings("ConstantConditions")
    public static AXDress2ConfigSettings getInstance(Context context) {
        // The context matters only on the first call: a null context before the instance exists
        // throws IllegalStateException, but after that a null context is accepted.
        if (instance == null) {
            if (context != null) {
                instance = new AXDress2ConfigSettings(context);
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE AX_DRESS_2 CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }
        return instance;
    }

    @Override
    public final void applyJsonFromConfigs() {
        String json = getJsonFromSharedPrefs();
        // A null or empty stored string falls back to a fresh AXDress2StyleData whose String and
        // float[] fields are all null and whose wake flag is false, so processConfig then changes
        // only the wake animation mode.
        if (json != null && !json.isEmpty()) {
            // Keys absent from the JSON leave their fields null, and processConfig treats null as
            // not set and skips it.
            styleData = DataAcquirer.getInstance().gson.fromJson(json, AXDress2StyleData.class);
        } else {
            styleData = new AXDress2StyleData();
        }
    }

    @Override
    public final String configsToJson() {
        // Serialises whatever styleData holds at this moment, so setCurrentStyleDataFromWatchFace
        // must run first to capture the face's live values.
        return DataAcquirer.getInstance().gson.toJson(styleData);
    }

    @Override
    public final void processConfig() {
        // Reloads from storage on every call and replaces styleData, so values copied in by
        // setCurrentStyleDataFromWatchFace are overwritten by the stored ones.
        applyJsonFromConfigs();
        new StringBuilder("JSON: ").append(configsToJson());

        // A fresh options object builds the preset lists used to turn stored ids back into
        // StyleElement objects.
        AXDress2StyleOptions axDress2StyleOptions = new AXDress2StyleOptions();

        // Background
        if (styleData.backgroundColor != null) {
            // The preset id and the RGBA array are applied independently, id first, so one record
            // can carry both a chosen element and its custom colour.
            StyleElement styleElement = axDress2StyleOptions.getStyleElementFromId(axDress2StyleOptions.getStyleList("background_colorable"), styleData.backgroundColor);
            // When the lookup returns null the setter is skipped and the face keeps its current
            // background element.
            if (styleElement != null) {
                AXDress2lWatchFace.getInstance().setBackgroundColor(styleElement);
            }
        }
        if (styleData.backgroundColorRGBA != null) {
            AXDress2lWatchFace.getInstance().setBackgroundColorizedRGBA(styleData.backgroundColorRGBA);
        }

        // Bolts
        if(styleData.boltsColor != null) {
            // Example: boltsColor "colorized" is looked up in "bolts_colorable", which
            // AXDress2StyleOptions redirects to the background list, so it resolves to the
            // multiply-blend colorized element.
            StyleElement styleElement = axDress2StyleOptions.getStyleElementFromId(axDress2StyleOptions.getStyleList("bolts_colorable"), styleData.boltsColor);
            if (styleElement != null) {
                AXDress2lWatchFace.getInstance().setBoltsColor(styleElement);
            }
        }
        if (styleData.boltsColorRGBA != null) {
            AXDress2lWatchFace.getInstance().setBoltsColorizedRGBA(styleData.boltsColorRGBA);
        }

       // Logo Bar
        if(styleData.logoBarColor != null) {
            StyleElement styleElement = axDress2StyleOptions.getStyleElementFromId(axDress2StyleOptions.getStyleList("logo_bar_colorable"), styleData.logoBarColor);
            if (styleElement != null) {
                AXDress2lWatchFace.getInstance().setLogoBarColor(styleElement);
            }
        }
        if (styleData.logoBarColorRGBA != null) {
            AXDress2lWatchFace.getInstance().setLogoBarColorizedRGBA(styleData.logoBarColorRGBA);
        }

        //Gear
        if(styleData.gearColor != null){
            StyleElement styleElement = axDress2StyleOptions.getStyleElementFromId(axDress2StyleOptions.getStyleList("gear_colorable"), styleData.gearColor);
            if (styleElement != null) {
                AXDress2lWatchFace.getInstance().setGearColor(styleElement);
            }
        }

        if (styleData.gearColorRGBA != null) {
            AXDress2lWatchFace.getInstance().setGearColorizedRGBA(styleData.gearColorRGBA);
        }

        // Index
        if(styleData.indexColor != null){
            StyleElement styleElement = axDress2StyleOptions.getStyleElementFromId(axDress2StyleOptions.getStyleList("index_colorable"), styleData.indexColor);
            if (styleElement != null) {
                AXDress2lWatchFace.getInstance().setIndexColor(styleElement);
            }
        }

        if (styleData.indexColorRGBA != null) {
            AXDress2lWatchFace.getInstance().setIndexColorizedRGBA(styleData.indexColorRGBA);
        }

        // Dial
        if (styleData.dialColor != null) {
            StyleElement styleElement = axDress2StyleOptions.getStyleElementFromId(axDress2StyleOptions.getStyleList("dial_colorable"), styleData.dialColor);
            if (styleElement != null) {
                AXDress2lWatchFace.getInstance().setDialColor(styleElement);
            }
        }

        if (styleData.dialColorRGBA != null) {
            AXDress2lWatchFace.getInstance().setDialColorizedRGBA(styleData.dialColorRGBA);
        }

        // Track
        if (styleData.trackColorRGBA != null) {
            AXDress2lWatchFace.getInstance().setTrackColorizedRGBA(styleData.trackColorRGBA);
        }

        //Hand
        if (styleData.handColor != null) {
            StyleElement styleElement = axDress2StyleOptions.getStyleElementFromId(axDress2StyleOptions.getStyleList("hand_colorable"), styleData.handColor);
            if (styleElement != null) {
                AXDress2lWatchFace.getInstance().setHandColor(styleElement);
            }
        }
        // The jewel colour is applied inside the hand section; hand itself has a preset id but no
        // RGBA field of its own.
        if (styleData.jewelColorRGBA != null) {
            AXDress2lWatchFace.getInstance().setJewelColorizedRGBA(styleData.jewelColorRGBA);
        }

        //Concave Ring
        if (styleData.concaveRingColor != null) {
            StyleElement styleElement = axDress2StyleOptions.getStyleElementFromId(axDress2StyleOptions.getStyleList("concave_ring_colorable"), styleData.concaveRingColor);
            if (styleElement != null) {
                AXDress2lWatchFace.getInstance().setConcaveRingColor(styleElement);
            }
        }

        if (styleData.concaveRingColorRGBA != null) {
            AXDress2lWatchFace.getInstance().setConcaveRingColorizedRGBA(styleData.concaveRingColorRGBA);
        }

        // Colorized second hand
        if (styleData.secondHandColor != null) {
            // Second-hand ids resolve against their own list, where "colorized" uses normal
            // blending instead of the multiply blending of the background family.
            StyleElement styleElement = axDress2StyleOptions.getStyleElementFromId(axDress2StyleOptions.getStyleList("second_hand_colorable"), styleData.secondHandColor);
            if (styleElement != null) {
                AXDress2lWatchFace.getInstance().setSecondHandColor(styleElement);
            }
        }

        if (styleData.secondHandColorRGBA != null) {
            AXDress2lWatchFace.getInstance().setSecondHandColorizedRGBA(styleData.secondHandColorRGBA);
        }


        // Colorized logo
        if (styleData.logoColorRGBA != null) {
            AXDress2lWatchFace.getInstance().setLogoColorizedRGBA(styleData.logoColorRGBA);
        }


        // Applied unconditionally, unlike the other fields, so a record with no value for this
        // flag turns the wake animation off.
        AXDress2lWatchFace.getInstance().setWakeAnimationMode(styleData.isWakeAnimationMode);
    }

    @Override
    public final void setCurrentStyleDataFromWatchFace() {
        // Needs styleData to exist, which is true only after applyJsonFromConfigs or processConfig
        // has run; every field, including any that were null, is overwritten with the face's
        // current state.
        AXDress2lWatchFace axDress2lWatchFace = AXDress2lWatchFace.getInstance();
        // Preset elements are stored by id so that processConfig can find them again in the
        // AXDress2StyleOptions lists.
        styleData.backgroundColor = axDress2lWatchFace.getBackgroundColor().getId();
        styleData.backgroundColorRGBA = axDress2lWatchFace.getBackgroundColorizedRGBA();
        styleData.boltsColor = axDress2lWatchFace.getBoltsColor().getId();
        styleData.boltsColorRGBA = axDress2lWatchFace.getBoltsColorizedRGBA();
        styleData.logoBarColor = axDress2lWatchFace.getLogoBarColor().getId();
        styleData.logoBarColorRGBA = axDress2lWatchFace.getLogoBarColorizedRGBA();
        styleData.gearColor = axDress2lWatchFace.getGearColor().getId();
        styleData.gearColorRGBA = axDress2lWatchFace.getGearColorizedRGBA();
        styleData.indexColor = axDress2lWatchFace.getIndexColor().getId();
        styleData.indexColorRGBA = axDress2lWatchFace.getIndexColorizedRGBA();
        styleData.dialColor = axDress2lWatchFace.getDialColor().getId();
        styleData.dialColorRGBA = axDress2lWatchFace.getDialColorizedRGBA();
        styleData.trackColorRGBA = axDress2lWatchFace.getTrackColorizedRGBA();
        styleData.handColor = axDress2lWatchFace.getHandColor().getId();
        styleData.jewelColorRGBA = axDress2lWatchFace.getJewelColorizedRGBA();
        styleData.concaveRingColor = axDress2lWatchFace.getConcaveRingColor().getId();
        styleData.concaveRingColorRGBA = axDress2lWatchFace.getConcaveRingColorizedRGBA();
        styleData.secondHandColor = axDress2lWatchFace.getSecondHandColor().getId();
        styleData.secondHandColorRGBA = axDress2lWatchFace.getSecondHandColorizedRGBA();
        styleData.logoColorRGBA = axDress2lWatchFace.getLogoColorizedRGBA();
        styleData.isWakeAnimationMode = axDress2lWatchFace.isWakeAnimationMode();
    }
//////////////////////////////////////////////////////////////////////////////////////////////////// Inner class
    @SuppressWarnings("unused")
    class AXDress2StyleData {
        /**
         * Record converted to and from JSON with Gson; String fields hold StyleElement ids,
         * float[] fields hold the colorized RGBA values as the face's getters return them, and
         * null means not set.
         */
        @Expose
        public boolean isWakeAnimationMode;
        @Expose
        public float[] jewelColorRGBA;
        @Expose
        public String handColor;
        @Expose
        public String secondHandColor;
        @Expose
        public float[] secondHandColorRGBA;
        @Expose
        public float[] concaveRingColorRGBA;
        @Expose
        public float[] logoColorRGBA;
        @Expose
        public String concaveRingColor;
        @Expose
        public String gearColor;
        @Expose
        public float[] gearColorRGBA;
        @Expose
        public String boltsColor;
        @Expose
        public float[] boltsColorRGBA;
        @Expose
        public float[] indexColorRGBA;
        @Expose
        public float[] dialColorRGBA;
        @Expose
        public float[] logoBarColorRGBA;
        @Expose
        public String indexColor;
        @Expose
        public String backgroundColor;
        @Expose
        public float[] backgroundColorRGBA;
        @Expose
        public String logoBarColor;
        @Expose
        public String dialColor;
        @Expose
        public float[] trackColorRGBA;

        private AXDress2StyleData() {}
    }
//////////////////////////////////////////////////////////////////////////////////////////////////
}
