/*
 * Keeps the saved style of the digital face. A lazily created singleton loads a JSON string from
 * shared preferences into an AXDigital1StyleData object. It then pushes the colours and
 * wake-animation flag onto the AXDigital1WatchFace singleton. It can also copy the face's current
 * values back so they can be serialized again. applyJsonFromConfigs must run before configsToJson
 * or setCurrentStyleDataFromWatchFace, because styleData stays null until then.
 */
package com.solrerio.wearables.ax.faces.digital1;

import android.content.Context;
import android.util.Log;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.data.DataAcquirer;
import com.google.gson.annotations.Expose;

public final class AXDigital1ConfigSettings extends StyleConfigs
{
    public static final String CONFIG_ID = "AX_DIGITAL_1";
    private static final String TAG = AXDigital1ConfigSettings.class.getSimpleName();

    private static AXDigital1ConfigSettings instance;
    private AXDigital1StyleData styleData;

    /**
     * The first call must pass a non-null context or it throws. Later calls return the same
     * instance and ignore the context, even when it is null.
     */
    public static AXDigital1ConfigSettings getInstance(Context context)
    {
        if (instance == null)
        {
            if (context != null)
                instance = new AXDigital1ConfigSettings(context);
            else
                throw new IllegalStateException("CANNOT INITIALIZE " + CONFIG_ID + " CONFIG SETTINGS WITH NULL CONTEXT");
        }

        return instance;
    }

    private AXDigital1ConfigSettings(Context context)
    {
        super(CONFIG_ID, context);
    }

    @Override
    public void applyJsonFromConfigs()
    {
        String json = getJsonFromSharedPrefs();
        // A missing or empty string yields a blank style, with null colour arrays and wake
        // animation off.
        styleData = (json == null || json.isEmpty()) ? new AXDigital1StyleData() :
                DataAcquirer.getInstance().gson.fromJson(json, AXDigital1StyleData.class);
    }

    @Override
    public String configsToJson()
    {
        return DataAcquirer.getInstance().gson.toJson(styleData);
    }

    @Override
    public void processConfig()
    {
        applyJsonFromConfigs();
        Log.d(TAG, "JSON: " + configsToJson());

        // Wake mode is always applied. A null colour array is skipped, so the face keeps the
        // colour it already has, as happens with the blank style from an empty preference.
        AXDigital1WatchFace.getInstance().setWakeAnimationMode(styleData.isWakeAnimationMode);
        if (styleData.infoColorRGBA != null)
            AXDigital1WatchFace.getInstance().setInfoColorizedRGBA(styleData.infoColorRGBA);
        if (styleData.dialColorRGBA != null)
            AXDigital1WatchFace.getInstance().setDialColorizedRGBA(styleData.dialColorRGBA);
        if (styleData.outerGlowColorRGBA != null)
            AXDigital1WatchFace.getInstance().setOuterGlowColorizedRGBA(styleData.outerGlowColorRGBA);
    }

    @Override
    public void setCurrentStyleDataFromWatchFace()
    {
        // Overwrites all four stored values, including colours that were null when loaded.
        AXDigital1WatchFace wav = AXDigital1WatchFace.getInstance();
        styleData.infoColorRGBA = wav.getInfoColorizedRGBA();
        styleData.dialColorRGBA = wav.getDialColorizedRGBA();
        styleData.outerGlowColorRGBA = wav.getOuterGlowColorizedRGBA();
        styleData.isWakeAnimationMode = wav.isWakeAnimationMode();
    }

    /**
     * Holds the four values written to and read from the JSON. The private constructor is reached
     * only from the outer class.
     */
    class AXDigital1StyleData
    {
        @Expose
        public float[] infoColorRGBA;
        @Expose
        public float[] dialColorRGBA;
        @Expose
        public float[] outerGlowColorRGBA;
        @Expose
        public boolean isWakeAnimationMode;

        private AXDigital1StyleData()
        {
        }

    }
}
