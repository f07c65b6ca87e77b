package com.solrerio.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrerio.common.util.StyleConfigsFactory;
import com.google.android.gms.wearable.DataMap;

/**
 * Base class for the style configurations of a watch face. The configurations are stored as raw
 * JSON strings in Shared Preferences named after the config id, and each instance registers itself
 * with the {@link StyleConfigsFactory}.
 */
public abstract class StyleConfigs {
    protected final SharedPreferences settings;
    protected final SharedPreferences.Editor editor;
    protected final Context applicationContext;
    protected final String CONFIG_ID;

    private static String TAG = "Style Data";

    protected StyleConfigs(String configId, Context context) {
        CONFIG_ID = configId;
        // Registers this object before the subclass's fields are initialized, so the factory may
        // see a partly built instance.
        StyleConfigsFactory.getInstance().register(configId, this);
        //Take only the application context so we don't leak references to Activities or Services
        applicationContext = context.getApplicationContext();
        settings = applicationContext.getSharedPreferences(CONFIG_ID, Context.MODE_PRIVATE);
        editor = settings.edit();
        // Calls an abstract method from the constructor. Subclass field initializers have not run
        // yet at this point, so applyJsonFromConfigs must not rely on them.
        applyJsonFromConfigs();
    }

    /**
     * Sets the watch face configuration data based on the saved settings.
     * <p/>
     * Called from the constructor.
     */
    public abstract void applyJsonFromConfigs();

    /**
     * @return the current configurations as a JSON string
     */
    public abstract String configsToJson();

    /**
     * Gets the current style configurations from the watch face that is currently applied.
     *
     * @return JSON string of watch face configuration data
     */
    public String getCurrentStyleData() {
        setCurrentStyleDataFromWatchFace();
        return configsToJson();
    }

    public DataMap getDataMap() {
        DataMap configDataMap = new DataMap();
        String jsonStr = configsToJson();
        // An empty or "{}" JSON string falls back to reading the live watch face state, which goes
        // through setCurrentStyleDataFromWatchFace.
        if (jsonStr.equals("{}") || jsonStr.isEmpty()) {
            configDataMap.putString("STYLE", getCurrentStyleData());
        }
        else {
            configDataMap.putString("STYLE", jsonStr);
        }

        return configDataMap;
    }

    public String getJsonFromSharedPrefs() {
        // Returns an empty string when nothing has been saved under "json".
        return settings.getString("json", "");
    }

    /**
     * Applies the configuration; called after a JSON has been saved with
     * {@link #saveJsonToSharedPrefs(String)}.
     */
    public abstract void processConfig();

    /**
     * Saves the current watch face configuration to shared preferences.
     */
    public void saveCurrentDataToSharedPrefs() {
        setCurrentStyleDataFromWatchFace();
        String jsonResult = configsToJson();
        editor.putString("json", jsonResult);
        // apply writes asynchronously, unlike saveJsonToSharedPrefs, which uses commit.
        editor.apply();
    }

    public void saveDataMapToSharedPrefs(DataMap configDataMap) {
        String jsonStr = configDataMap.getString("STYLE");
        saveJsonToSharedPrefs(jsonStr);
    }

    /**
     * Saves the Json configuration to shared preferences and processes it.
     *
     * @param jsonStr
     */
    public void saveJsonToSharedPrefs(String jsonStr) {
        editor.putString("json", jsonStr);
        // The commit finishes before processConfig runs, so processConfig can read the new value
        // back from the preferences.
        editor.commit();

        processConfig();
    }

    public abstract void setCurrentStyleDataFromWatchFace();
}
