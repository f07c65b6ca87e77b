/*
 * Persists the style choices of the third digital face. A lazily created singleton keyed by
 * CONFIG_ID wraps a Gson-serialised AXDigital3StyleData, which holds six RGBA colours and the
 * wake-animation flag. processConfig reloads that data from shared preferences through
 * applyJsonFromConfigs and pushes it into the AXDigital3WatchFace singleton.
 * setCurrentStyleDataFromWatchFace copies the face's live values back, and configsToJson
 * serialises them. styleData is assigned only in applyJsonFromConfigs, so that call must have run
 * before the other two.
 */
package com.solrerio.wearables.ax.faces.digital3;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.data.DataAcquirer;
import com.google.gson.annotations.Expose;

public final class AXDigital3ConfigSettings extends StyleConfigs {

    private static final String TAG = "AXDigital3ConfigSettings";

    private static AXDigital3ConfigSettings instance;

    private AXDigital3StyleData styleData;

    public static final String CONFIG_ID = "AX_DIGITAL_3";

    /**
     * Colour arrays stay null until set, and a key missing from stored JSON also leaves its array
     * null. processConfig skips null colours, so the face keeps its own defaults for them.
     */
    class AXDigital3StyleData {

        @Expose
        public float[] dialColorRGBA;

        @Expose
        public float[] logoColorRGBA;

        @Expose
        public float[] timeColorRGBA;

        @Expose
        public float[] dateColorRGBA;

        @Expose
        public float[] complicationColorRGBA;

        @Expose
        public float[] lineColorRGBA;

        @Expose
        public boolean isWakeAnimationMode;

        private AXDigital3StyleData() {}
    }

    private AXDigital3ConfigSettings(Context context) {
        super(CONFIG_ID, context);
    }

    /**
     * Not synchronized. The first call needs a non-null context. Later calls return the same
     * instance and ignore the context, so null is accepted from then on.
     */
    public static AXDigital3ConfigSettings getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new AXDigital3ConfigSettings(context);
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE AX_DIGITAL_3 CONFIG SETTINGS WITH NULL CONTEXT");
            }

        }
        return instance;
    }

    @Override
    public final void applyJsonFromConfigs() {
        String json = getJsonFromSharedPrefs();
        // Null or empty stored JSON yields a fresh object: every colour null and the wake flag
        // false.
        if (json != null && !json.isEmpty()) {
            styleData = DataAcquirer.getInstance().gson.fromJson(json, AXDigital3StyleData.class);
        } else {
            styleData = new AXDigital3StyleData();
        }
    }

    @Override
    public final String configsToJson() {
        // If applyJsonFromConfigs has not run yet, styleData is null and Gson writes the literal
        // "null".
        return DataAcquirer.getInstance().gson.toJson(this.styleData);
    }

    @Override
    public final void setCurrentStyleDataFromWatchFace() {
        AXDigital3WatchFace watchFace = AXDigital3WatchFace.getInstance();
        // The face getters return their fields directly, so these assignments share the face's
        // arrays rather than copying them.
        styleData.dialColorRGBA = watchFace.getDialColorizedRGBA();
        styleData.logoColorRGBA = watchFace.getLogoColorizedRGBA();
        styleData.timeColorRGBA = watchFace.getTimeColorizedRGBA();
        styleData.dateColorRGBA = watchFace.getDateColorizedRGBA();
        styleData.complicationColorRGBA = watchFace.getComplicationColorizedRGBA();
        styleData.lineColorRGBA = watchFace.getLineColorizedRGBA();
        styleData.isWakeAnimationMode = watchFace.isWakeAnimationMode();
    }

    @Override
    public final void processConfig() {
        applyJsonFromConfigs();
        // The wake flag is always applied, so an empty config turns wake animation off. Each
        // colour is applied only when present.
        AXDigital3WatchFace.getInstance().setWakeAnimationMode(styleData.isWakeAnimationMode);
        if (styleData.dialColorRGBA != null) {
            AXDigital3WatchFace.getInstance().setDialColorizedRGBA(styleData.dialColorRGBA);
        }
        if (styleData.logoColorRGBA != null) {
            AXDigital3WatchFace.getInstance().setLogoColorizedRGBA(styleData.logoColorRGBA);
        }
        if (styleData.timeColorRGBA != null) {
            AXDigital3WatchFace.getInstance().setTimeColorizedRGBA(styleData.timeColorRGBA);
        }
        if (styleData.dateColorRGBA != null) {
            AXDigital3WatchFace.getInstance().setDateColorizedRGBA(styleData.dateColorRGBA);
        }
        if (styleData.complicationColorRGBA != null) {
            AXDigital3WatchFace.getInstance().setComplicationColorizedRGBA(styleData.complicationColorRGBA);
        }
        if (styleData.lineColorRGBA != null) {
            AXDigital3WatchFace.getInstance().setLineColorizedRGBA(styleData.lineColorRGBA);
        }
    }
}
