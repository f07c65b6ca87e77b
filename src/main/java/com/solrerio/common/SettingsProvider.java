package com.solrerio.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves configs as JSON data strings in SharedPreferences.
 */
public class SettingsProvider {
    private String CONFIG_ID;
    /**
     * This key differs from the "json" key used by StyleConfigs, so the two classes do not read
     * each other's data even when they share a config id.
     */
    private static String JSON_KEY = "json key";
    private static final String TAG = "Settings Provider";

    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    private static Map<String, SettingsProvider> instances = new HashMap<>();
    private Context applicationContext;

    //-----------------------------------------------------------------------------------------------
    //Singleton Implementation

    private SettingsProvider(String configId, Context context) {
        CONFIG_ID = configId;
        //Take only the application context so we don't leak references to Activities or Services
        applicationContext = context.getApplicationContext();
        // The SharedPreferences file is named after the config id.
        settings = applicationContext.getSharedPreferences(CONFIG_ID, Context.MODE_PRIVATE);
        editor = settings.edit();
        //JSON setting is blank here, expecting the JSON to be saved later.
    }

    public static SettingsProvider getInstance(String configId, Context context) {
        // Caches one provider per config id. The map is not synchronized, so getInstance is meant
        // to be called from a single thread.
        if (instances.get(configId) == null) {
            // A null context is accepted only when a provider for this id already exists.
            if (context == null) {
                throw new IllegalStateException("CANNOT INITIALIZE NEW SETTINGS PROVIDER WITH NULL CONTEXT");
            }
            instances.put(configId, new SettingsProvider(configId, context));
        }
        return instances.get(configId);
    }

    //-----------------------------------------------------------------------------------------------
    //PUBLIC METHODS

    public String getJson() {
        // Returns an empty string when nothing has been saved; an error is logged, but no
        // exception is thrown.
        String jsonStr = settings.getString(JSON_KEY, "");

        if (TextUtils.isEmpty(jsonStr)) {
            Log.e(TAG, "No JSON has been saved for " + CONFIG_ID);
        }

        return jsonStr;
    }

    public void saveDataMap(DataMap configDataMap) {
        String jsonStr = configDataMap.getString("STYLE");
        saveJson(jsonStr);
    }

    public void saveJson(String jsonStr) {
        editor.putString(JSON_KEY, jsonStr);
        // commit writes synchronously and blocks the calling thread until the write reaches disk.
        editor.commit();
    }

    /**
     * Stores the value exactly as saveJson does.
     */
    public void saveJsonNoDataChanged(String jsonStr) {
        editor.putString(JSON_KEY, jsonStr);
        editor.commit();
    }
}
