/*
 * Builds the settings list for a digital watch face and keeps a single instance for the process.
 * On construction it reads model data from the running watch face and adds five items to
 * settingData, in display order. Four items each group one or more model data entries under a
 * styleable key. The fifth is a save item. A flag in styleDataMap records whether the complication
 * color has been changed. getInstance must first be called with a non-null context before any call
 * that passes null.
 */
package com.solrerio.wearables.ax.faces.digital4

import android.annotation.SuppressLint
import android.content.Context

import com.solrerio.common.StyleElement
import com.solrerio.wearables.ax.R
import com.solrerio.wearables.ax.base.AXConfigSettings
import com.solrerio.wearables.ax.util.SettingItemBuilder
import com.solrerio.wearables.ax.util.ShadowParams

class AXDigital4ConfigSettings private constructor(context: Context) :
        AXConfigSettings<AXDigital4StyleOptions>(CONFIG_ID, context, AXDigital4StyleOptions()) {

    /**
     * Requires AXDigital4WatchFace.instance to be usable when these settings are first built,
     * since every item below pulls its model data from it.
     */
    init {
        // Model data is taken from the running watch face
        val watchFace = AXDigital4WatchFace.instance

        // The ring item gets this one model data value directly, unlike the plate and accent
        // items, which pass lists.
        watchFace.dialRingModelData.also { dialRingModelData ->
            with(SettingItemBuilder()) {
                setName(context.getString(R.string.ax_dial_ring_color))
                setStyleableKey("dial_ring_colorable")
                setModelData(dialRingModelData)
                build().addToList(settingData)
            }
        }

        with(SettingItemBuilder()) {
            setName(context.getString(R.string.ax_dial_plate_color))
            setStyleableKey("dial_plate_colorable")
            // Both entries share one styleable key, so a single plate color choice recolors the
            // dial background and the wheel together.
            setModelData(listOf(
                watchFace.dialBackgroundModelData,
                watchFace.wheelModelData,
            ))

            build().addToList(settingData)
        }

        watchFace.dialSecondaryModelData.also { dialSecondaryModelData ->
            with(SettingItemBuilder()) {
                setName(context.getString(R.string.ax_dial_secondary_color))
                setStyleableKey("dial_secondary_colorable")
                setModelData(dialSecondaryModelData)
                build().addToList(settingData)
            }
        }

        with(SettingItemBuilder()) {
            setName(context.getString(R.string.accent_color))
            setStyleableKey("accent_colorable")
            // One accent choice covers the logo, the four hour and minute digits, and the seconds
            // text.
            setModelData(
                listOf(
                    watchFace.logoModelData,
                    watchFace.hourFirstDigit,
                    watchFace.hourSecondDigit,
                    watchFace.minuteFirstDigit,
                    watchFace.minuteSecondDigit,
                    watchFace.secondText,
                )
            )
            build().addToList(settingData)
        }

        with(SettingItemBuilder()) {
            setName(context.getString(R.string.save_face))
            // The save item uses CONFIG_ID as its key instead of a colorable key. Its thumbnail
            // ignores the float array and returns the app icon.
            setStyleableKey(AXDigital4ConfigSettings.CONFIG_ID)
            setGetThumbnail { mContext: Context, _: FloatArray? ->
                return@setGetThumbnail mContext.getDrawable(R.mipmap.app_icon)
            }
            build().addToList(settingData)
        }
    }

    /**
     * A missing key falls back to "", so this reads false until setComplicationColorChanged stores
     * a non-empty value.
     */
    fun isComplicationColorChanged() = (styleDataMap.getOrDefault("complicationChange", "")).isNotEmpty()
    fun setComplicationColorChanged() {
        styleDataMap["complicationChange"] = "true"
    }

    companion object {

        val DEFAULT_DIAL_RING_COLOR: StyleElement = AXDigital4StyleOptions.GREY
        val DEFAULT_DIAL_PLATE_COLOR: StyleElement = AXDigital4StyleOptions.BLACK
        val DEFAULT_DIAL_SECONDARY_COLOR: StyleElement = AXDigital4StyleOptions.GREY
        val DEFAULT_ACCENT_COLOR: StyleElement = AXDigital4StyleOptions.RED
        val DEFAULT_COMPLICATION_COLOR: StyleElement = AXDigital4StyleOptions.WHITE

        val timeShadowParam = ShadowParams(3f, 1.0f, 1.0f)
        val complicationShadowParam = ShadowParams(1f, 4.0f, 4.0f)

        const val CONFIG_ID = "AX_DIGITAL_4"
        const val WATCH_FACE_FONT = "common/fonts/VFSans-Medium.otf"

        @SuppressLint("StaticFieldLeak")
        private var instance: AXDigital4ConfigSettings? = null

        private val TAG = AXDigital4ConfigSettings::class.java.simpleName

        /**
         * Only the first call uses the context; later calls return the cached instance. For
         * example, getInstance(null) before any non-null call throws IllegalStateException.
         */
        fun getInstance(context: Context?): AXDigital4ConfigSettings {
            if (instance == null) {
                if (context == null) {
                    throw IllegalStateException("CANNOT INITIALIZE $CONFIG_ID CONFIG SETTINGS WITH NULL CONTEXT")
                }
                instance = AXDigital4ConfigSettings(context)
            }
            // The cast cannot fail, because instance was assigned above whenever it was null.
            return instance as AXDigital4ConfigSettings
        }
    }
}
