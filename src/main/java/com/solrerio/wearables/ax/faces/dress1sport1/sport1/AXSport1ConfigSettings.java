/*
 * Saves and restores the Sport 1 face's colour choices and wake-animation flag as JSON in shared
 * preferences, and applies them to the AXSport1WatchFace singleton. applyJsonFromConfigs loads the
 * stored JSON into an AXSport1StyleData holder, or a fresh empty one. processConfig reloads that
 * holder and pushes each non-null field onto the face. setCurrentStyleDataFromWatchFace copies the
 * face's live values back into the holder so configsToJson can serialise them. Both of those read
 * styleData without a null check, so applyJsonFromConfigs, directly or through processConfig, has
 * to have run first on this instance.
 */
package com.solrerio.wearables.ax.faces.dress1sport1.sport1;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.wearables.ax.faces.dress1sport1.AXDress1Sport1StyleOptions;
import com.google.gson.annotations.Expose;

public final class AXSport1ConfigSettings extends StyleConfigs {

    /**
     * The config activity reuses this identifier as its "watchface" picker extra and as the id of
     * a saved Face; here it also goes to StyleConfigs.
     */
    public static final String CONFIG_ID = "AX_SPORT_1";

    private static final String TAG = AXSport1ConfigSettings.class.getSimpleName();

    /**
     * Created lazily by getInstance and kept in a static field for the life of the process.
     */
    private static AXSport1ConfigSettings instance;

    /**
     * Null until applyJsonFromConfigs runs. After that it is replaced on every reload and filled
     * in place by setCurrentStyleDataFromWatchFace.
     */
    private AXSport1StyleData styleData;

    /**
     * A context is needed only for the first call. Later calls return the existing instance and
     * ignore the argument, even if it is null.
     */
    public static AXSport1ConfigSettings getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new AXSport1ConfigSettings(context);
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE " + CONFIG_ID + " CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }

        return instance;
    }

    public AXSport1ConfigSettings(Context context) {
        super(CONFIG_ID, context);
    }

    @Override
    public String configsToJson() {
        // Serialises the holder as it stands, so the JSON shows whatever
        // setCurrentStyleDataFromWatchFace last copied in, or else what was last loaded.
        return DataAcquirer.getInstance().gson.toJson (styleData);
    }

    @Override
    public void applyJsonFromConfigs() {
        String configJson = getJsonFromSharedPrefs();

        // When nothing is stored, every string and RGBA field is null and the flag is false.
        // processConfig then changes no colours, but it does turn wake animation off.
        if (configJson == null || configJson.isEmpty()) {
            styleData = new AXSport1StyleData();
        } else {
            // Keys missing from the stored JSON leave their fields at null or false, so
            // processConfig skips those parts.
            styleData = DataAcquirer.getInstance().gson.fromJson(configJson, AXSport1StyleData.class);
        }
    }

    @Override
    public void processConfig() {
        // Reloads from preferences on every call, so any unsaved values in the holder are
        // discarded.
        applyJsonFromConfigs();

        AXDress1Sport1StyleOptions styleOptions = new AXDress1Sport1StyleOptions();
        AXSport1WatchFace watchFace = AXSport1WatchFace.getInstance();

        // Applied unconditionally because the primitive flag has no null state.
        watchFace.setWakeAnimationMode(styleData.isWakeAnimationMode);

        // A preset id is looked up in its part's style list. An id that is not in the list gives a
        // null element, and the face keeps its current preset. The RGBA value that follows is
        // applied on its own, whether or not the lookup succeeded.
        if (styleData.indexColor != null) {
            StyleElement element = styleOptions.getStyleElementFromId(styleOptions.getStyleList("index_colorable"), styleData.indexColor);

            if (element != null) {
                watchFace.setIndexColor(element);
            }
        }

        if (styleData.indexColorRGBA != null) {
            watchFace.setIndexColorizedRGBA(styleData.indexColorRGBA);
        }

        // The track has only an RGBA value and no preset id, so it is set directly.
        if (styleData.trackColorRGBA != null) {
            watchFace.setTrackColorizedRGBA(styleData.trackColorRGBA);
        }

        if (styleData.concaveRingColor != null) {
            StyleElement element = styleOptions.getStyleElementFromId(styleOptions.getStyleList("concave_ring_colorable"), styleData.concaveRingColor);

            if (element != null) {
                watchFace.setConcaveRingColor(element);
            }
        }

        if (styleData.concaveRingColorRGBA != null) {
            watchFace.setConcaveRingColorizedRGBA(styleData.concaveRingColorRGBA);
        }

        if (styleData.dialColor != null) {
            StyleElement element = styleOptions.getStyleElementFromId(styleOptions.getStyleList("dial_colorable"), styleData.dialColor);

            if (element != null) {
                watchFace.setDialColor(element);
            }
        }

        if (styleData.dialColorRGBA != null) {
            watchFace.setDialColorizedRGBA(styleData.dialColorRGBA);
        }

        if (styleData.subeyeColor != null) {
            StyleElement element = styleOptions.getStyleElementFromId(styleOptions.getStyleList("subeye_colorable"), styleData.subeyeColor);

            if (element != null) {
                watchFace.setSubeyeColor(element);
            }
        }

        if (styleData.subeyeColorRGBA != null) {
            watchFace.setSubeyeColorizedRGBA(styleData.subeyeColorRGBA);
        }

        // Like the track, the info colour is stored only as RGBA.
        if (styleData.infoColorRGBA != null) {
            watchFace.setInfoColorizedRGBA(styleData.infoColorRGBA);
        }

        if (styleData.secondHandColor != null) {
            StyleElement element = styleOptions.getStyleElementFromId(styleOptions.getStyleList("second_hand_colorable"), styleData.secondHandColor);

            if (element != null) {
                watchFace.setSecondHandColor(element);
            }
        }

        if (styleData.secondHandColorRGBA != null) {
            watchFace.setSecondHandColorizedRGBA(styleData.secondHandColorRGBA);
        }

        if (styleData.handColor != null) {
            StyleElement element = styleOptions.getStyleElementFromId(styleOptions.getStyleList("hand_colorable"), styleData.handColor);

            if (element != null) {
                watchFace.setHandColor(element);
            }
        }

        if (styleData.handColorRGBA != null) {
            watchFace.setHandColorizedRGBA(styleData.handColorRGBA);
        }

        if (styleData.logoColor != null) {
            StyleElement element = styleOptions.getStyleElementFromId(styleOptions.getStyleList("logo_colorable"), styleData.logoColor);

            if (element != null) {
                watchFace.setLogoColor(element);
            }
        }

        if (styleData.logoColorRGBA != null) {
            watchFace.setLogoColorizedRGBA(styleData.logoColorRGBA);
        }
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        // Each preset getter is dereferenced for getId, so every preset element on the face has to
        // be non-null here. The RGBA arrays are stored exactly as the getters return them.
        AXSport1WatchFace watchFace = AXSport1WatchFace.getInstance();

        styleData.indexColor = watchFace.getIndexColor().getId();
        styleData.indexColorRGBA = watchFace.getIndexColorizedRGBA();

        styleData.trackColorRGBA = watchFace.getTrackColorizedRGBA();

        styleData.concaveRingColor = watchFace.getConcaveRingColor().getId();
        styleData.concaveRingColorRGBA = watchFace.getConcaveRingColorizedRGBA();

        styleData.dialColor = watchFace.getDialColor().getId();
        styleData.dialColorRGBA = watchFace.getDialColorizedRGBA();

        styleData.subeyeColor = watchFace.getSubeyeColor().getId();
        styleData.subeyeColorRGBA = watchFace.getSubeyeColorizedRGBA();

        styleData.infoColorRGBA = watchFace.getInfoColorizedRGBA();

        styleData.secondHandColor = watchFace.getSecondHandColor().getId();
        styleData.secondHandColorRGBA = watchFace.getSecondHandColorizedRGBA();

        styleData.handColor = watchFace.getHandColor().getId();
        styleData.handColorRGBA = watchFace.getHandColorizedRGBA();

        styleData.logoColor = watchFace.getLogoColor().getId();
        styleData.logoColorRGBA = watchFace.getLogoColorizedRGBA();

        styleData.isWakeAnimationMode = watchFace.isWakeAnimationMode();
    }

    /**
     * The Gson-serialised shape of the saved configuration. Under Gson's default naming, field
     * names are the JSON keys, so renaming a field would leave previously stored values unread.
     */
    class AXSport1StyleData {
        /**
         * Most parts pair a preset id from their style list with an RGBA float array. The config
         * activity shows the RGBA tint when the id is "colorized".
         */
        @Expose public String concaveRingColor;
        @Expose public float[] concaveRingColorRGBA;

        @Expose public String dialColor;
        @Expose public float[] dialColorRGBA;

        @Expose public String indexColor;
        @Expose public float[] indexColorRGBA;

        @Expose public float[] trackColorRGBA;

        @Expose public String secondHandColor;
        @Expose public float[] secondHandColorRGBA;

        @Expose public String handColor;
        @Expose public float[] handColorRGBA;

        @Expose public String logoColor;
        @Expose public float[] logoColorRGBA;

        @Expose public String subeyeColor;
        @Expose public float[] subeyeColorRGBA;

        @Expose public float[] infoColorRGBA;

        /**
         * Defaults to false when the key is absent.
         */
        @Expose public boolean isWakeAnimationMode;

        private AXSport1StyleData() {}
    }
}
