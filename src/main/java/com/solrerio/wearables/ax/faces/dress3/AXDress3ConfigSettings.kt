/*
 * Builds and caches the configuration entries for the AX_DRESS_3 watch face. On first
 * construction, the init block asks the shared watch face instance for its drawing models. It then
 * appends one entry per setting to the inherited settingData list: four color choices and a
 * save-face entry. Each entry pairs a localized name and a styleable key with the models that key
 * affects.
 */
package com.solrerio.wearables.ax.faces.dress3

import android.annotation.SuppressLint
import android.content.Context

import com.solrerio.common.StyleElement
import com.solrerio.wearables.ax.R
import com.solrerio.wearables.ax.base.AXConfigSettings
import com.solrerio.wearables.ax.util.SettingItemBuilder

/**
 * The private constructor forces creation through getInstance, so only one list of settings is
 * built.
 */
class AXDress3ConfigSettings private constructor(context: Context) : AXConfigSettings<AXDress3StyleOptions>(
    CONFIG_ID,
    context,
    AXDress3StyleOptions()
) {
    init {

        val mAXWatchFace = AXDress3WatchFace.instance

        SettingItemBuilder().setName(context.getString(R.string.ax_dial_plate_color))
            .setStyleableKey("dial_plate_colorable")
            .setModelData(mAXWatchFace.dialPlateModel)
            .build().addToList(settingData)

        SettingItemBuilder().setName(context.getString(R.string.ax_dial_secondary_color))
            .setStyleableKey("dial_secondary_colorable")
            .setModelData(mAXWatchFace.dialSecondaryModel)
            .build().addToList(settingData)

        // One accent setting recolors three models together, so step text, time and AM/PM always
        // share a color.
        SettingItemBuilder().setName(context.getString(R.string.accent_color))
            .setStyleableKey("accent_colorable")
            .setModelData(
                listOf(
                    mAXWatchFace.stepTextModel,
                    mAXWatchFace.timeModel,
                    mAXWatchFace.amPmModel
                )
            )
            .build().addToList(settingData)

        SettingItemBuilder().setName(context.getString(R.string.pop_color))
            .setStyleableKey("pop_colorable")
            .setModelData(mAXWatchFace.stepRangedModel)
            .build().addToList(settingData)

        // Unlike the color entries, this one is keyed by CONFIG_ID and has no model data. Its
        // thumbnail is always the app icon, whatever faceWidth is.
        SettingItemBuilder().setName(context.getString(R.string.save_face))
            .setStyleableKey(AXDress3ConfigSettings.CONFIG_ID)
            .setGetThumbnail { context, faceWidth -> context.getDrawable(R.mipmap.app_icon) }
            .build().addToList(settingData)
    }

    companion object {
        const val CONFIG_ID = "AX_DRESS_3"
        private val TAG = AXDress3ConfigSettings::class.java.simpleName

        val DEFAULT_DIAL_PLATE_COLOR: StyleElement = AXDress3StyleOptions.GREY
        val DEFAULT_DIAL_SECONDARY_COLOR: StyleElement = AXDress3StyleOptions.BLACK
        val DEFAULT_POP_COLOR: StyleElement = AXDress3StyleOptions.RED
        val DEFAULT_ACCENT_COLOR: StyleElement = AXDress3StyleOptions.WHITE


        /**
         * The cached instance keeps the Context it was created with.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: AXDress3ConfigSettings? = null

        /**
         * Only the first call needs a context. Later calls return the cached instance and ignore
         * the argument, even if it is null.
         */
        fun getInstance(context: Context?): AXDress3ConfigSettings {
            if (instance == null) {
                // The first call must supply a context to build the settings list
                if (context == null) {
                    throw IllegalStateException("CANNOT INITIALIZE AX_DRESS_3 CONFIG SETTINGS WITH NULL CONTEXT")
                }
                instance = AXDress3ConfigSettings(context)
            }
            return instance as AXDress3ConfigSettings
        }
    }
}
