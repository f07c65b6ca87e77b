/*
 * Process-wide singleton that exposes the app's default SharedPreferences through typed getters
 * and setters, and resolves the theme fonts and colors named by resources. getInstance builds it
 * once from the given context's application context. That context is also stored in the public
 * static applicationContext, which the font and color getters use. All setters share one Editor
 * and commit it right away, so each write is persisted synchronously before the setter returns.
 */
package com.solrerio.wearables.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.solrerio.wearables.R;

public class AssetProvider {
    private static final String TAG = AssetProvider.class.getSimpleName();

    /**
     * Set by the constructor, so it is non-null once any instance exists.
     */
    public static Context applicationContext = null;
    private SharedPreferences settings;
    /**
     * One editor serves the singleton's whole lifetime. Edits staged by any method stay pending
     * until some method commits it.
     */
    private SharedPreferences.Editor editor;

    private static AssetProvider instance = null;

    private AssetProvider(Context context) {
        applicationContext = context.getApplicationContext();

        settings = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        editor = settings.edit();
    }

    /**
     * The context is read only on the first call; later calls return the cached instance and
     * ignore the argument. Only the application context is kept, so passing an activity here does
     * not retain that activity.
     */
    public static AssetProvider getInstance(Context context) {
        if (instance == null) {
            if (context == null && applicationContext == null) {
                throw new IllegalStateException("CONTEXT AND INSTANCE CANNOT BE NULL");
            }
            instance = new AssetProvider(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Only stages the removal. It is written when the next set, increment or clearSharedPrefs
     * commits the shared editor.
     */
    public void clearPref(String key) {
        editor.remove(key);
    }

    /**
     * Wipes every key in the default preferences file, including any removal staged by clearPref.
     */
    public void clearSharedPrefs() {
        editor.clear();
        editor.commit();
    }

    /**
     * Each font getter reads an asset path from a string resource and loads a new Typeface from it
     * on every call; nothing is cached.
     */
    public Typeface getActionFont() {
        return Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getResources().getString(R.string.microapp_action_font));
    }

    public Integer getActionTextColor() {
        // Each color getter returns the resource's packed ARGB int, boxed as an Integer.
        return applicationContext.getResources().getColor(R.color.microapp_onboarding_text_color);
    }

    /**
     * The typed getters return the given default when the key is absent. A key stored with a
     * different type makes SharedPreferences throw ClassCastException.
     */
    public Boolean getBoolean(String key, Boolean value) {
        return settings.getBoolean(key, value);
    }

    public Typeface getCategoryFont() {
        return Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getResources().getString(R.string.microapp_category_font));
    }

    public Integer getCategoryTextColor() {
        return applicationContext.getResources().getColor(R.color.microapp_category_text_color);
    }

    public Integer getInteger(String key, Integer value) {
        return settings.getInt(key, value);
    }

    public Long getLong(String key, Long value) {
        return settings.getLong(key, value);
    }

    public Typeface getMenuFont() {
        return Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getResources().getString(R.string.microapp_menu_font));
    }

    public Integer getMenuTextColor() {
        return applicationContext.getResources().getColor(R.color.microapp_menu_text_color);
    }

    public Integer getOnboardingBackgroundColor() {
        return applicationContext.getResources().getColor(R.color.microapp_onboarding_bg_color);
    }

    public Typeface getOnboardingFont() {
        return Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getResources().getString(R.string.microapp_onboarding_font));
    }

    public Integer getOnboardingTextColor() {
        return applicationContext.getResources().getColor(R.color.microapp_onboarding_text_color);
    }

    public Integer getPrimaryBackgroundColor() {
        return applicationContext.getResources().getColor(R.color.microapp_primary_bg_color);
    }

    public Typeface getPrimaryFont() {
        return Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getResources().getString(R.string.microapp_primary_font));
    }

    public Integer getPrimaryTextColor() {
        return applicationContext.getResources().getColor(R.color.microapp_primary_text_color);
    }

    public Integer getSecondaryBackgroundColor() {
        return applicationContext.getResources().getColor(R.color.microapp_secondary_bg_color);
    }

    public Typeface getSecondaryFont() {
        return Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getResources().getString(R.string.microapp_secondary_font));
    }

    public Integer getSecondaryTextColor() {
        return applicationContext.getResources().getColor(R.color.microapp_secondary_text_color);
    }

    public String getString(String key, String value) {
        return settings.getString(key, value);
    }

    public Typeface getWatchFaceFont() {
        return Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getResources().getString(R.string.microapp_watch_face_font));
    }

    public Integer getWatchFaceTextColor() {
        return applicationContext.getResources().getColor(R.color.microapp_watch_face_text_color);
    }

    /**
     * A missing key counts as 0, so the first call stores 1. The read and the write are separate
     * steps. At Integer.MAX_VALUE the value wraps to Integer.MIN_VALUE.
     */
    public void increment(String key) {
        Integer value = getInteger(key, 0);
        set(key, value + 1);
    }

    /**
     * Each set overload writes one key and commits synchronously. The commit also flushes any
     * removal staged by clearPref.
     */
    public void set(String key, Boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public void set(String key, Integer value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    public void set(String key, Long value) {
        this.editor.putLong(key, value);
        this.editor.commit();
    }

    public void set(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }
}
