/*
 * Declares the AX_LOGO_4 face's settings menu and hands an AXLogo4StyleOptions instance to the
 * AXConfigSettings base. Construction builds one item for each colorable part of AXLogo4WatchFace,
 * plus a final save-face item, and adds each to the inherited settingData. Every color item pairs
 * a localized name, a styleable key and model data read from the watch face. As a result,
 * AXLogo4WatchFace.instance must be usable before the first getInstance call builds these
 * settings.
 */
package com.solrerio.wearables.ax.faces.logo4

import android.annotation.SuppressLint
import android.content.Context
import com.solrerio.common.StyleElement
import com.solrerio.common.ui.activity.ItemPickerActivity
import com.solrerio.wearables.ax.R
import com.solrerio.wearables.ax.base.AXConfigSettings
import com.solrerio.wearables.ax.util.SettingItemBuilder

class AXLogo4ConfigSettings private constructor(context: Context) : AXConfigSettings<AXLogo4StyleOptions>(AXLogo4ConfigSettings.CONFIG_ID, context, AXLogo4StyleOptions()) {
    init {
        // The face is read once, and every item below takes its model data from this same
        // instance.
        val watchFace = AXLogo4WatchFace.instance
        // Items go into settingData in the order written here: dial, logo, accent, shapes 1 to 6,
        // then save.
        SettingItemBuilder()
                .setName(context.getString(R.string.dial_color))
                .setStyleableKey("dial_colorable")
                .setModelData(watchFace.dialModelData)
                .build()
                .addToList(settingData)
        SettingItemBuilder()
                .setName(context.getString(R.string.logo_color))
                .setStyleableKey("logo_colorable")
                .setModelData(watchFace.logoModelData)
                .build()
                .addToList(settingData)
        // The accent item binds both the hour and minute text model data, so one accent choice
        // colors both texts.
        SettingItemBuilder()
                .setName(context.getString(R.string.accent_color))
                .setStyleableKey("accent_colorable")
                .setModelData(listOf(watchFace.hourTextModelData, watchFace.minuteTextModelData))
                .build()
                .addToList(settingData)
        // R.string.shape_color takes the shape number as a format argument, so each of the six
        // items gets a numbered name from one string resource.
        SettingItemBuilder()
                .setName(context.getString(R.string.shape_color, 1))
                .setStyleableKey("shape_1_colorable")
                .setModelData(watchFace.shape1ModelData)
                .build()
                .addToList(settingData)
        SettingItemBuilder()
                .setName(context.getString(R.string.shape_color, 2))
                .setStyleableKey("shape_2_colorable")
                .setModelData(watchFace.shape2ModelData)
                .build()
                .addToList(settingData)
        // Only shapes 3 and 5 set PreviewMode.RIGHT; the other items keep whatever preview mode
        // the builder uses by default.
        SettingItemBuilder()
                .setName(context.getString(R.string.shape_color, 3))
                .setStyleableKey("shape_3_colorable")
                .setModelData(watchFace.shape3ModelData)
                .setPreviewMode(ItemPickerActivity.PreviewMode.RIGHT)
                .build()
                .addToList(settingData)
        SettingItemBuilder()
                .setName(context.getString(R.string.shape_color, 4))
                .setStyleableKey("shape_4_colorable")
                .setModelData(watchFace.shape4ModelData)
                .build()
                .addToList(settingData)
        SettingItemBuilder()
                .setName(context.getString(R.string.shape_color, 5))
                .setStyleableKey("shape_5_colorable")
                .setModelData(watchFace.shape5ModelData)
                .setPreviewMode(ItemPickerActivity.PreviewMode.RIGHT)
                .build()
                .addToList(settingData)
        SettingItemBuilder()
                .setName(context.getString(R.string.shape_color, 6))
                .setStyleableKey("shape_6_colorable")
                .setModelData(watchFace.shape6ModelData)
                .build()
                .addToList(settingData)
        // The save item has no model data and uses CONFIG_ID as its key. Its thumbnail is the app
        // icon, and the lambda's second parameter is ignored.
        SettingItemBuilder()
                .setName(context.getString(R.string.save_face))
                .setStyleableKey(AXLogo4ConfigSettings.CONFIG_ID)
                .setGetThumbnail { ctx, _ -> ctx.getDrawable(R.mipmap.app_icon) }
                .build()
                .addToList(settingData)
    }

    companion object {
        const val CONFIG_ID = "AX_LOGO_4"
        private val TAG = AXLogo4ConfigSettings::class.java.simpleName

        /**
         * The dial, logo and accent defaults all share LIGHT_GREY, while each of the six shapes
         * gets its own default color.
         */
        val DEFAULT_DIAL_COLOR: StyleElement = AXLogo4StyleOptions.LIGHT_GREY
        val DEFAULT_LOGO_COLOR: StyleElement = AXLogo4StyleOptions.LIGHT_GREY
        val DEFAULT_ACCENT_COLOR: StyleElement = AXLogo4StyleOptions.LIGHT_GREY
        val DEFAULT_SHAPE_1_COLOR: StyleElement = AXLogo4StyleOptions.WHITE
        val DEFAULT_SHAPE_2_COLOR: StyleElement = AXLogo4StyleOptions.YELLOW
        val DEFAULT_SHAPE_3_COLOR: StyleElement = AXLogo4StyleOptions.BLUE
        val DEFAULT_SHAPE_4_COLOR: StyleElement = AXLogo4StyleOptions.GREEN
        val DEFAULT_SHAPE_5_COLOR: StyleElement = AXLogo4StyleOptions.RED
        val DEFAULT_SHAPE_6_COLOR: StyleElement = AXLogo4StyleOptions.BLACK

        @SuppressLint("StaticFieldLeak")
        private var instance: AXLogo4ConfigSettings? = null

        /**
         * The singleton is created lazily, and context is only required on the first call. That
         * first call also runs init, which builds every setting item from the watch face.
         */
        fun getInstance(context: Context?): AXLogo4ConfigSettings {
            if (instance == null) {
                if (context == null) {
                    throw IllegalStateException("CANNOT INITIALIZE AX_LOGO_4 CONFIG SETTINGS WITH NULL CONTEXT")
                }
                instance = AXLogo4ConfigSettings(context)
            }

            return instance ?: throw TypeCastException("null cannot be cast to non-null type com.solrerio.wearables.ax.faces.logo4.AXLogo4ConfigSettings")
        }
    }
}
