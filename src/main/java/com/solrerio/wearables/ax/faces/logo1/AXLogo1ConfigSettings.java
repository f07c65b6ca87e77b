package com.solrerio.wearables.ax.faces.logo1;

import android.content.Context;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.data.DataAcquirer;
import com.google.gson.annotations.Expose;

/**
 * Per-style configuration for the AX logo face, kept as one process-wide instance that moves
 * settings between stored JSON and the watch face.
 */
public final class AXLogo1ConfigSettings extends StyleConfigs {

    public static final String CONFIG_ID = "AX_LOGO_1";

    private static final String TAG = "AXLogo1ConfigSettings";

    private static AXLogo1ConfigSettings instance;

    private AXLogo1StyleData styleData;

    /**
     * The first call must pass a non-null context; later calls return the existing instance and
     * ignore the argument, so null is accepted once the instance exists.
     */
    public static AXLogo1ConfigSettings getInstance(Context context) {
        if ( instance == null ) {
            if ( context != null ) {
                instance = new AXLogo1ConfigSettings(context);
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE " + CONFIG_ID + " CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }
        return instance;
    }

    private AXLogo1ConfigSettings(Context context) {
        super(CONFIG_ID, context);
    }

    /**
     * (From super class)
     * Should come from json or shared pref...
     * these variables just hold the setting information, have to apply these settings to actually
     * change the style
     */
    @Override
    public final void applyJsonFromConfigs() {
        String sharedPrefValue = getJsonFromSharedPrefs();
        // A missing or empty stored value falls back to default style data, so processConfig and
        // configsToJson always have an object to work on.
        if ( sharedPrefValue != null && !sharedPrefValue.isEmpty() ) {
            styleData = DataAcquirer.getInstance().gson.fromJson(sharedPrefValue, AXLogo1StyleData.class);
        } else {
            styleData = new AXLogo1StyleData();
        }
    }

    /**
     * (From super class)
     * Takes the data stored in this style's config, and converts it to Json equivalents.
     *
     * @return The style data as a JSON string
     */
    @Override
    public final String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(styleData);
    }

    /**
     * (From super class)
     * Process the json config data into actual data that can be used by this style.
     */
    @Override
    public final void processConfig() {
        applyJsonFromConfigs();
        new StringBuilder("JSON: ").append(this.configsToJson());
        AXLogo1StyleOptions styleOptions = new AXLogo1StyleOptions();
        // Logo mode is always applied, even from defaults, because a boolean field has no unset
        // state.
        AXLogo1WatchFace.getInstance().setAXLogoMode(styleData.isAxLogoMode);
        // A null color array means the setting was never stored, so the watch face keeps its
        // current color instead of being overwritten.
        if ( styleData.dialColorRGBA != null ) {
            AXLogo1WatchFace.getInstance().setDialColorizedRGBA(styleData.dialColorRGBA);
        }
        if ( styleData.logoColorRGBA != null ) {
            AXLogo1WatchFace.getInstance().setLogoColorizedRGBA(styleData.logoColorRGBA);
        }
        if ( styleData.timeColorRGBA != null ) {
            AXLogo1WatchFace.getInstance().setTimeColorizedRGBA(styleData.timeColorRGBA);
        }
        if ( styleData.dateColorRGBA != null ) {
            AXLogo1WatchFace.getInstance().setDateColorizedRGBA(styleData.dateColorRGBA);
        }
        if ( styleData.complicationColorRGBA != null ) {
            AXLogo1WatchFace.getInstance().setComplicationColorizedRGBA(styleData.complicationColorRGBA);
        }
    }

    /**
     * (From super class)
     * Copies the watch face's current settings into this style's data
     */
    @Override
    public final void setCurrentStyleDataFromWatchFace() {
        // Requires applyJsonFromConfigs or processConfig to have run first, otherwise styleData is
        // null here.
        AXLogo1WatchFace watchFace = AXLogo1WatchFace.getInstance();
        styleData.dialColorRGBA = watchFace.getDialColorizedRGBA();
        styleData.logoColorRGBA = watchFace.getLogoColorizedRGBA();
        styleData.timeColorRGBA = watchFace.getTimeColorizedRGBA();
        styleData.dateColorRGBA = watchFace.getDateColorizedRGBA();
        styleData.complicationColorRGBA = watchFace.getComplicationColorizedRGBA();
        styleData.isAxLogoMode = watchFace.isAXLogoMode();
    }

    /**
     * Fields are plain holders filled by JSON parsing; a color missing from the JSON stays null
     * and is skipped when applied.
     */
    class AXLogo1StyleData {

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
        public boolean isAxLogoMode;

        private AXLogo1StyleData() {}
    }
}
