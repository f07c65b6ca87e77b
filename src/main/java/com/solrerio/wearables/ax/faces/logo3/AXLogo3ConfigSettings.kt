/*
 * Keeps one watch face's dial, logo and accent color choices as JSON and applies them to the
 * AXLogo3WatchFace singleton. applyJsonFromConfigs loads styleData from the stored JSON, or
 * creates an empty AXStyleData. processConfig maps each stored id to a StyleElement and falls back
 * to the defaults below when an id is null. setCurrentStyleDataFromWatchFace copies the face's
 * current ids back into styleData so that configsToJson can serialize them. Because styleData is
 * lateinit, applyJsonFromConfigs must run before the other methods touch it.
 */
package com.solrerio.wearables.ax.faces.logo3

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.solrerio.common.StyleConfigs
import com.solrerio.common.StyleElement
import com.solrerio.common.data.DataAcquirer
import com.solrerio.wearables.ax.util.AXStyleData

class AXLogo3ConfigSettings private constructor(context: Context) : StyleConfigs(AXLogo3ConfigSettings.CONFIG_ID, context) {
    private lateinit var styleData: AXStyleData

    override fun applyJsonFromConfigs() {
        val json = jsonFromSharedPrefs

        // TextUtils.isEmpty is true for both null and "", so a missing or blank stored value
        // starts from an empty AXStyleData whose ids are all null.
        this.styleData = if (TextUtils.isEmpty(json))
            AXStyleData()
        else
            DataAcquirer.getInstance().gson.fromJson(json, AXStyleData::class.java)
    }

    override fun configsToJson(): String =
            DataAcquirer.getInstance().gson.toJson(styleData)

    override fun processConfig() {
        // Reloading here initializes the lateinit styleData and makes the face follow the stored
        // JSON rather than any unsaved in-memory edits.
        applyJsonFromConfigs()
        Log.d(TAG, "JSON: ${configsToJson()}")
        val watchFace = AXLogo3WatchFace.getInstance()
        val options = AXLogo3StyleOptions()
        // A null id means no choice was stored for this part, so its default from the companion
        // object is applied.
        watchFace.dialColor = if (styleData.dialColor == null) AXLogo3ConfigSettings.DEFAULT_DIAL_COLOR else options.getDialColorFromId(styleData.dialColor!!)
        watchFace.logoColor = if (styleData.logoColor == null) AXLogo3ConfigSettings.DEFAULT_LOGO_COLOR else options.getLogoColorFromId(styleData.logoColor!!)
        watchFace.accentColor = if (styleData.accentColor == null) AXLogo3ConfigSettings.DEFAULT_ACCENT_COLOR else options.getAccentColorFromId(styleData.accentColor!!)
    }

    override fun setCurrentStyleDataFromWatchFace() {
        val watchFace = AXLogo3WatchFace.getInstance()
        styleData.dialColor = watchFace.dialColor.id
        styleData.logoColor = watchFace.logoColor.id
        styleData.accentColor = watchFace.accentColor.id
    }

    companion object {
        const val CONFIG_ID = "AX_LOGO_3"
        private val TAG = AXLogo3ConfigSettings::class.java.simpleName

        val DEFAULT_DIAL_COLOR: StyleElement = AXLogo3StyleOptions.BLACK
        val DEFAULT_LOGO_COLOR: StyleElement = AXLogo3StyleOptions.RED
        val DEFAULT_ACCENT_COLOR: StyleElement = AXLogo3StyleOptions.WHITE

        @SuppressLint("StaticFieldLeak")
        private var instance: AXLogo3ConfigSettings? = null

        /**
         * The instance is created lazily, and the context is only checked on the first call; later
         * calls return the same instance even when context is null.
         */
        fun getInstance(context: Context?): AXLogo3ConfigSettings {
            if (instance == null) {
                if (context == null) {
                    throw IllegalStateException("CANNOT INITIALIZE AX_LOGO_3 CONFIG SETTINGS WITH NULL CONTEXT")
                }
                instance = AXLogo3ConfigSettings(context)
            }

            return instance ?: throw TypeCastException("null cannot be cast to non-null type com.solrerio.wearables.ax.faces.logo3.AXLogo3ConfigSettings")
        }
    }
}
