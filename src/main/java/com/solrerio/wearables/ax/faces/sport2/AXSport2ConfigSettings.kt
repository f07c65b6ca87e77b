/*
 * Keeps the sport2 watch face's style choices as JSON in shared preferences and moves them to and
 * from the watch face singleton. applyJsonFromConfigs parses the stored JSON into styleData.
 * processConfig then pushes those choices onto AXSport2WatchFace.Instance and uses defaults for
 * empty ids. setCurrentStyleDataFromWatchFace copies the face's current ids back so that
 * configsToJson can serialize them. All of these share styleData, and only applyJsonFromConfigs
 * assigns it, so that call must come before the others.
 */
package com.solrerio.wearables.ax.faces.sport2

import android.content.Context
import android.text.TextUtils

import com.solrerio.common.StyleConfigs
import com.solrerio.common.data.DataAcquirer

class AXSport2ConfigSettings private constructor(context: Context) : StyleConfigs(CONFIG_ID, context) {

    private val TAG = "AXSport2ConfigSettings"

    /**
     * Holds the current choices. Since it is lateinit, reading it before applyJsonFromConfigs has
     * run throws.
     */
    private lateinit var styleData: AXSport2StyleData

    companion object {
        private var INSTANCE: AXSport2ConfigSettings? = null

        const val CONFIG_ID = "AX_SPORT2"

        /**
         * The first call creates the instance and needs a non-null context. Later calls return the
         * stored instance and ignore the context argument, even when it is null.
         */
        fun getInstance(context: Context?): AXSport2ConfigSettings {
            if (INSTANCE == null) {
                context?.let {
                    INSTANCE = AXSport2ConfigSettings(it)
                } ?: throw IllegalStateException("CANNOT INITIALIZE $CONFIG_ID CONFIG SETTINGS WITH NULL CONTEXT")
            }
            return INSTANCE as AXSport2ConfigSettings
        }

        /**
         * Fallback elements that processConfig assigns when a stored id is an empty string.
         */
        val DEFAULT_DIAL_PLATE_COLOR = AXSport2StyleOptions.DIAL_PLATE_1
        val DEFAULT_BASKET_COLOR = AXSport2StyleOptions.BASKET_PLATE_2
        val DEFAULT_LOGO = AXSport2StyleOptions.LOGO_COLOR_1
        val DEFAULT_TIME_COLOR = AXSport2StyleOptions.TIME_COLOR_1
        val DEFAULT_SCORE_COLOR = AXSport2StyleOptions.SCORE_COLOR_1
        val DEFAULT_PLAY_CIRCLE_COLOR = AXSport2StyleOptions.PLAY_CIRCLE_COLOR_1
        val DEFAULT_CIRCLE_COLOR = AXSport2StyleOptions.CIRCLE_COLOR_1
        val DEFAULT_PLAY_COLOR = AXSport2StyleOptions.PLAY_COLOR_1


    }

    override fun applyJsonFromConfigs() {
        val json = getJsonFromSharedPrefs()
        // TextUtils.isEmpty is true for null as well as for "". A missing preference therefore
        // yields a fresh AXSport2StyleData with every id empty and isTapped false, which
        // processConfig maps to the defaults.
        styleData = if (!TextUtils.isEmpty(json)) {
            DataAcquirer.getInstance().gson.fromJson(json, AXSport2StyleData::class.java)
        } else {
            AXSport2StyleData()
        }
    }

    override fun configsToJson(): String {
        return DataAcquirer.getInstance().gson.toJson(styleData)
    }

    override fun processConfig() {
        // Reloads from preferences first, so any unsaved changes to styleData are replaced by the
        // stored values.
        applyJsonFromConfigs()
        StringBuilder("JSON: ").append(configsToJson())
        val styleOptions = AXSport2StyleOptions()
        val watchFace = AXSport2WatchFace.Instance
        watchFace.isTapped = styleData.isTapped
        // Dial Plate Color
        if (styleData.dialPlateColor == "") {
            watchFace.dialPlateColorable = DEFAULT_DIAL_PLATE_COLOR
        } else {
            // A non-empty id is looked up in the named style list. If no element carries that id,
            // the face keeps its current value rather than falling back to the default. Each
            // section below follows the same pattern.
            styleOptions.getStyleList("dial_plate_colorable").let { idList ->
                styleOptions.getStyleElementFromId(idList, styleData.dialPlateColor)?.let { match ->
                    watchFace.dialPlateColorable = match
                }
            }
        }
        // Dial Basket Color
        if (styleData.basketColor == "") {
            watchFace.dialBasketColorable = DEFAULT_BASKET_COLOR
        } else {
            styleOptions.getStyleList("dial_basket_colorable").let { idList ->
                styleOptions.getStyleElementFromId(idList, styleData.basketColor)?.let { match ->
                    watchFace.dialBasketColorable = match
                }
            }
        }
        // Logo Color
        if (styleData.logoColor == "") {
            watchFace.logoColor = DEFAULT_LOGO
        } else {
            styleOptions.getStyleList("logo_colorable").let { idList ->
                styleOptions.getStyleElementFromId(idList, styleData.logoColor)?.let { match ->
                    watchFace.logoColor = match
                }
            }
        }
        // Play Circle Color
        if (styleData.playCircleColor == "") {
            watchFace.playCircleColorable = DEFAULT_PLAY_CIRCLE_COLOR
        } else {
            styleOptions.getStyleList("play_circle_colorable").let { idList ->
                styleOptions.getStyleElementFromId(idList, styleData.playCircleColor)?.let { match ->
                    watchFace.playCircleColorable = match
                }
            }
        }
        // Time Color
        if (styleData.timeColor == "") {
            watchFace.timeColor = DEFAULT_TIME_COLOR
        } else {
            styleOptions.getStyleList("time_colorable").let { idList ->
                styleOptions.getStyleElementFromId(idList, styleData.timeColor)?.let { match ->
                    watchFace.timeColor = match
                }
            }
        }
        // Score Color
        if (styleData.scoreColor == "") {
            watchFace.scoreColorable = DEFAULT_SCORE_COLOR
        } else {
            styleOptions.getStyleList("dial_color_colorable").let { idList ->
                styleOptions.getStyleElementFromId(idList, styleData.scoreColor)?.let { match ->
                    watchFace.scoreColorable = match
                }
            }
        }
    }

    /**
     * The inverse of processConfig: stores the id of each element the face currently shows, plus
     * the tapped flag, so a following configsToJson call saves exactly what is displayed.
     */
    override fun setCurrentStyleDataFromWatchFace() {
        val watchFace = AXSport2WatchFace.Instance
        styleData.dialPlateColor = watchFace.dialPlateColorable.id
        styleData.basketColor = watchFace.dialBasketColorable.id
        styleData.logoColor = watchFace.logoColor.id
        styleData.timeColor = watchFace.timeColor.id
        styleData.playCircleColor = watchFace.playCircleColorable.id
        styleData.scoreColor = watchFace.scoreColorable.id
        styleData.isTapped = watchFace.isTapped
    }
}
