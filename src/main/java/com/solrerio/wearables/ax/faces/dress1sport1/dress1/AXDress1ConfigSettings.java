/*
 * Saves and applies the user's style choices for the AX_DRESS_1 face. Gson turns JSON from shared
 * preferences into an inner data object. processConfig pushes that object's non-null values onto
 * the singleton watch face, and setCurrentStyleDataFromWatchFace reads the face back into the
 * object so configsToJson can serialize it. Named colours are looked up by id in the style lists
 * of AXDress1Sport1StyleOptions, while the RGBA arrays go to the face unchanged. styleData stays
 * null until applyJsonFromConfigs runs, so setCurrentStyleDataFromWatchFace needs that call to
 * have happened first, as processConfig does.
 */
package com.solrerio.wearables.ax.faces.dress1sport1.dress1;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.wearables.ax.faces.dress1sport1.AXDress1Sport1StyleOptions;
import com.google.gson.annotations.Expose;

public class AXDress1ConfigSettings extends StyleConfigs {
    private final static String TAG = AXDress1ConfigSettings.class.getSimpleName();
    public static final String CONFIG_ID = "AX_DRESS_1";

    /**
     * Created lazily by getInstance. The constructor is public, so direct construction creates
     * instances outside this shared one.
     */
    private static AXDress1ConfigSettings instance = null;

    private AXDress1StyleData styleData;

    /**
     * Named-colour fields hold a style-element id, and the matching RGBA fields hold colour
     * values. Track and info colours have only RGBA. Fields missing from the JSON stay null, or
     * false for the boolean, and processConfig then skips them.
     */
    class AXDress1StyleData
    {
        @Expose
        public boolean isWakeAnimationMode;
        @Expose
        public float[] indexColorRGBA;
        @Expose
        public String indexColor;
        @Expose
        public float[] trackColorRGBA;
        @Expose
        public float[] concaveRingColorRGBA;
        @Expose
        public String concaveRingColor;
        @Expose
        public float[] dialColorRGBA;
        @Expose
        public String dialColor;
        @Expose
        public float[] secondHandColorRGBA;
        @Expose
        public String secondHandColor;
        @Expose
        public float[] handColorRGBA;
        @Expose
        public String handColor;
        @Expose
        public float[] logoColorRGBA;
        @Expose
        public String logoColor;
        @Expose
        public float[] infoColorRGBA;

        private AXDress1StyleData() {}
    }

    /**
     * Only the first call needs a non-null context. After that the context is ignored, even when
     * it is null.
     */
    public static AXDress1ConfigSettings getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new AXDress1ConfigSettings(context);
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE AX_DRESS_1 CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }
        return instance;
    }

    public AXDress1ConfigSettings(Context context) {
        super(CONFIG_ID, context);
    }

    @Override
    public void applyJsonFromConfigs() {
        String styleDataJson = getJsonFromSharedPrefs();
        // With null or empty JSON a blank object is used, so every colour is skipped in
        // processConfig but isWakeAnimationMode is false, which turns the face's wake animation
        // off.
        if (styleDataJson != null && !styleDataJson.isEmpty()) {
            styleData = DataAcquirer.getInstance().gson.fromJson(styleDataJson, AXDress1StyleData.class);
        } else {
            styleData = new AXDress1StyleData();
        }
    }

    @Override
    public String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(styleData);
    }

    //Function to process all config changes
    @Override
    public void processConfig() {
        // The settings are reloaded from preferences on every call, so the face always gets the
        // last saved JSON, not edits made only in memory.
        applyJsonFromConfigs();

        //Process the current data into the background object
        StyleElement elem;

        AXDress1Sport1StyleOptions styleOptions = new AXDress1Sport1StyleOptions();
        AXDress1WatchFace watchFace = AXDress1WatchFace.getInstance();
        // This is applied unconditionally because a boolean cannot be null, unlike the colour
        // fields below.
        watchFace.setWakeAnimationMode(styleData.isWakeAnimationMode);

        if (styleData.indexColor != null) {
            // If the id is not in the "index_colorable" list, elem is null and the face keeps its
            // current index element. The RGBA value below is still applied on its own.
            elem = styleOptions.getStyleElementFromId(styleOptions.getStyleList("index_colorable"), styleData.indexColor);
            if (elem != null) {
                watchFace.setIndexColor(elem);
            }
        }
        // When both an element and an RGBA array are saved, the element is set first and the RGBA
        // second.
        if (styleData.indexColorRGBA != null) {
            watchFace.setIndexColorizedRGBA(styleData.indexColorRGBA);
        }
        // Track and info colours have no named element, so only their RGBA is restored.
        if (styleData.trackColorRGBA != null) {
            watchFace.setTrackColorizedRGBA(styleData.trackColorRGBA);
        }
        if (styleData.concaveRingColor != null){
            elem = styleOptions.getStyleElementFromId(styleOptions.getStyleList("concave_ring_colorable"), styleData.concaveRingColor);
            if (elem != null) {
                watchFace.setConcaveRingColor(elem);
            }
        }
        if (styleData.concaveRingColorRGBA != null){
            watchFace.setConcaveRingColorizedRGBA(styleData.concaveRingColorRGBA);
        }
        if (styleData.dialColor != null) {
            elem = styleOptions.getStyleElementFromId(styleOptions.getStyleList("dial_colorable"), styleData.dialColor);
            if (elem != null) {
                watchFace.setDialColor(elem);
            }
        }
        if (styleData.dialColorRGBA != null) {
            watchFace.setDialColorizedRGBA(styleData.dialColorRGBA);
        }
        if (styleData.secondHandColor != null) {
            elem = styleOptions.getStyleElementFromId(styleOptions.getStyleList("second_hand_colorable"), styleData.secondHandColor);
            if (elem != null) {
                watchFace.setSecondHandColor(elem);
            }
        }
        if (styleData.secondHandColorRGBA != null) {
            watchFace.setSecondHandColorizedRGBA(styleData.secondHandColorRGBA);
        }
        if (styleData.handColor != null) {
            elem = styleOptions.getStyleElementFromId(styleOptions.getStyleList("hand_colorable"), styleData.handColor);
            if (elem != null) {
                watchFace.setHandColor(elem);
            }
        }
        if (styleData.handColorRGBA != null) {
            watchFace.setHandColorizedRGBA(styleData.handColorRGBA);
        }
        if (styleData.logoColor != null) {
            elem = styleOptions.getStyleElementFromId(styleOptions.getStyleList("logo_colorable"), styleData.logoColor);
            if (elem != null) {
                watchFace.setLogoColor(elem);
            }
        }
        if (styleData.logoColorRGBA != null) {
            watchFace.setLogoColorizedRGBA(styleData.logoColorRGBA);
        }
        if (styleData.infoColorRGBA != null) {
            watchFace.setInfoColorizedRGBA(styleData.infoColorRGBA);
        }
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        AXDress1WatchFace watchFace = AXDress1WatchFace.getInstance();

        // Each named-colour getter is dereferenced for getId, so this requires the face to have
        // all six named colours set. A null element throws a NullPointerException here.
        styleData.indexColor = watchFace.getIndexColor().getId();
        styleData.indexColorRGBA = watchFace.getIndexColorizedRGBA();
        styleData.trackColorRGBA = watchFace.getTrackColorizedRGBA();
        styleData.concaveRingColor = watchFace.getConcaveRingColor().getId();
        styleData.concaveRingColorRGBA = watchFace.getConcaveRingColorizedRGBA();
        styleData.dialColor = watchFace.getDialColor().getId();
        styleData.dialColorRGBA = watchFace.getDialColorizedRGBA();
        styleData.secondHandColor = watchFace.getSecondHandColor().getId();
        styleData.secondHandColorRGBA = watchFace.getSecondHandColorizedRGBA();
        styleData.handColor = watchFace.getHandColor().getId();
        styleData.handColorRGBA = watchFace.getHandColorizedRGBA();
        styleData.logoColor = watchFace.getLogoColor().getId();
        styleData.logoColorRGBA = watchFace.getLogoColorizedRGBA();
        styleData.infoColorRGBA = watchFace.getInfoColorizedRGBA();
        styleData.isWakeAnimationMode = watchFace.isWakeAnimationMode();
    }
}
