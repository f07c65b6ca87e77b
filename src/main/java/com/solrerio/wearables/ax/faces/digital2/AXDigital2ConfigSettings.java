/*
 * Persists and restores the Digital 2 face's three color choices, each kept as a style-element id
 * plus an RGBA array, and pushes them onto the shared AXDigital2WatchFace singleton. processConfig
 * loads the JSON stored through the StyleConfigs base, or an all-null object if nothing was
 * stored, and applies each non-null value through the face's setters.
 * setCurrentStyleDataFromWatchFace works the other way: it reads the face's current values back
 * into styleData so configsToJson can serialize them. styleData is null until applyJsonFromConfigs
 * has run, so a load must come before any read-back from the face.
 */
package com.solrerio.wearables.ax.faces.digital2;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.google.gson.annotations.Expose;

public final class AXDigital2ConfigSettings extends StyleConfigs {

    public static final String CONFIG_ID = "AX_DIGITAL_2";

    private static final String TAG = AXDigital2ConfigSettings.class.getSimpleName();
    /**
     * One shared settings object for the process, created lazily by getInstance.
     */
    private static AXDigital2ConfigSettings instance;

    /**
     * Null until applyJsonFromConfigs runs. After that it holds either parsed values or an empty
     * object whose fields are all null.
     */
    private AXDigital2StyleData styleData;

    private AXDigital2ConfigSettings(Context context) {
        super(CONFIG_ID, context);
    }

    public static AXDigital2ConfigSettings getInstance(Context context) {
        // The context is checked and used only on the first call. Later calls return the cached
        // instance whatever context they pass, null included.
        if (instance == null) {
            if (context == null) {
                throw new IllegalStateException("CANNOT INITIALIZE " + CONFIG_ID + " CONFIG SETTINGS WITH NULL CONTEXT");
            }
            instance = new AXDigital2ConfigSettings(context);
        }
        return instance;
    }

    @Override
    public final void applyJsonFromConfigs() {
        String json = getJsonFromSharedPrefs();
        // A null or empty stored string means nothing was saved, so a new object with every field
        // null is used. processConfig then leaves the face's defaults untouched.
        if (json != null && !json.isEmpty()) {
            styleData = DataAcquirer.getInstance().gson.fromJson(json, AXDigital2StyleData.class);
        } else {
            styleData = new AXDigital2StyleData();
        }
    }

    @Override
    public final String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(styleData);
    }

    @Override
    public final void processConfig() {
        applyJsonFromConfigs();
        new StringBuilder("JSON: ").append(configsToJson());

        // The face singleton is fetched only when there is something to apply, so a config with
        // all fields null never touches it.
        AXDigital2WatchFace digital2 = null;
        StyleElement se = null;
        AXDigital2StyleOptions styleOptions = new AXDigital2StyleOptions();

        // The id is resolved against the dial list. An id missing from it, such as the default
        // "black", yields null and the element setter is skipped, while the RGBA below is still
        // applied on its own.
        if (styleData.dialColor != null) {
            se = styleOptions.getStyleElementFromId(styleOptions.getStyleList("dial_colorable"), styleData.dialColor);
            if (se != null) {
                if (digital2 == null) {
                    digital2 = AXDigital2WatchFace.getInstance();
                }
                digital2.setDialColor(se);
            }
        }
        if (styleData.dialColorRGBA != null) {
            if (digital2 == null) {
                digital2 = AXDigital2WatchFace.getInstance();
            }
            digital2.setDialColorizedRGBA(styleData.dialColorRGBA);
        }

        // Info and time ids are looked up the same way. AXDigital2StyleOptions maps both lists
        // onto the dial list, so "colorized" is the only id that resolves.
        if (styleData.infoColor != null) {
            se = styleOptions.getStyleElementFromId(styleOptions.getStyleList("info_colorable"), styleData.infoColor);
            if (se != null) {
                if (digital2 == null) {
                    digital2 = AXDigital2WatchFace.getInstance();
                }
                digital2.setInfoColor(se);
            }
        }
        // Setting the info RGBA also marks the face's complication colors to be refreshed on its
        // next draw.
        if (styleData.infoColorRGBA != null) {
            if (digital2 == null) {
                digital2 = AXDigital2WatchFace.getInstance();
            }
            digital2.setInfoColorizedRGBA(styleData.infoColorRGBA);
        }

        if (styleData.timeColor != null) {
            se = styleOptions.getStyleElementFromId(styleOptions.getStyleList("time_colorable"), styleData.timeColor);
            if (se != null) {
                if (digital2 == null) {
                    digital2 = AXDigital2WatchFace.getInstance();
                }
                digital2.setTimeColor(se);
            }
        }
        if (styleData.timeColorRGBA != null) {
            if (digital2 == null) {
                digital2 = AXDigital2WatchFace.getInstance();
            }
            digital2.setTimeColorizedRGBA(styleData.timeColorRGBA);
        }
    }

    @Override
    public final void setCurrentStyleDataFromWatchFace() {
        // Requires styleData to exist already. The face's element fields start from non-null
        // defaults, and processConfig passes only elements it found.
        AXDigital2WatchFace digital2 = AXDigital2WatchFace.getInstance();

        styleData.dialColor = digital2.getDialColor().getId();
        // The face's getters return their fields directly, so the stored arrays are the face's own
        // arrays and later changes to their contents show up here too.
        styleData.dialColorRGBA = digital2.getDialColorizedRGBA();

        styleData.infoColor = digital2.getInfoColor().getId();
        styleData.infoColorRGBA = digital2.getInfoColorizedRGBA();

        styleData.timeColor = digital2.getTimeColor().getId();
        styleData.timeColorRGBA = digital2.getTimeColorizedRGBA();
    }

    /**
     * Gson target for the stored JSON. Any field left null means "not set" to processConfig.
     */
    class AXDigital2StyleData {

        @Expose
        public String dialColor;

        @Expose
        public float[] dialColorRGBA;

        @Expose
        public String infoColor;

        @Expose
        public float[] infoColorRGBA;

        @Expose
        public String timeColor;

        @Expose
        public float[] timeColorRGBA;

        private AXDigital2StyleData() {
        }
    }
}
