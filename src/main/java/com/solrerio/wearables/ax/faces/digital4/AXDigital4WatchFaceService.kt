/*
 * Hosts the digital face: each Engine attaches the shared AXDigital4WatchFace singleton, sets the
 * watch face style, and declares four complication slots. Complication colour links to the face
 * through AXDigital4ConfigSettings. The face's hour-digit listener sets a flag there, and after
 * building the slots this service reads the flag to choose between that digit's colour and the
 * default. Because both sides use one singleton, every engine draws the same face object.
 */
package com.solrerio.wearables.ax.faces.digital4

import android.content.ComponentName
import android.content.Context
import android.support.wearable.complications.ComplicationData
import android.support.wearable.watchface.WatchFaceStyle
import android.view.Gravity
import android.view.SurfaceHolder

import com.solrerio.common.complication.provider.ActivityProviderService
import com.solrerio.wearables.ax.base.AXGLWatchFaceService
import com.solrerio.wearables.ax.util.ComplicationModelData

class AXDigital4WatchFaceService : AXGLWatchFaceService() {

    /**
     * Each call makes a new engine, but all of them attach the same singleton face.
     */
    override fun onCreateEngine(): Engine {
        return Engine()
    }

    inner class Engine : AXGLWatchFaceService.Engine() {

        override fun hasComplications() = true

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)

            setWatchFace(AXDigital4WatchFace.instance)

            val style = WatchFaceStyle.Builder(this@AXDigital4WatchFaceService)
                    .setStatusBarGravity(Gravity.TOP)
                    .setAcceptsTapEvents(true)
                    .setHideStatusBar(true)
                    .build()

            setWatchFaceStyle(style)

            // The face's own surfaceCreated separately calls setFramesPerSecond(15).
            setFramesPerSecond(1)

            AXDigital4WatchFace.instance.setRenderEnable(true)
        }

        override fun createAndBuildComplications(context: Context) {
            super.createAndBuildComplications(context)

            // All four slots accept the same four data types.
            val supportTypes = intArrayOf(ComplicationData.TYPE_ICON, ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_SMALL_IMAGE, ComplicationData.TYPE_RANGED_VALUE)


            // The two small slots mirror each other at x = ±105 on the same row. The large slots
            // sit at 177.816 and −186.816 on the second axis.
            addComplication(ComplicationModelData.Builder(5)
                    .setBoundWithSmallDefault(-105f, 144.5f)
                    .setDropShadowEnable(true)
                    .setDropShadowParams(AXDigital4ConfigSettings.complicationShadowParam)
                    .setSupportType(supportTypes)
                    .setDefaultProvider(1, ComplicationData.TYPE_ICON)
                    .setAllCaps(true)
                    .build())

            addComplication(ComplicationModelData.Builder(7)
                    .setBoundWithSmallDefault(105f, 144.5f)
                    .setDropShadowEnable(true)
                    .setDropShadowParams(AXDigital4ConfigSettings.complicationShadowParam)
                    .setSupportType(supportTypes)
                    .setAllCaps(true)
                    .setDefaultProvider(6, ComplicationData.TYPE_SMALL_IMAGE)
                    .build())


            addComplication(ComplicationModelData.Builder(6)
                    .setBoundWithLargeDefault(0f, 177.816f)
                    .setSupportType(supportTypes)
                    .setDropShadowEnable(true)
                    .setFontFile("common/fonts/VFSans-Medium.otf")
                    .setDropShadowParams(AXDigital4ConfigSettings.complicationShadowParam)
                    .setDefaultProvider(5, ComplicationData.TYPE_SHORT_TEXT)
                    .setAllCaps(true)
                    .build())


            // This is the only slot that sets an explicit 76 by 76 size and does not force
            // capitals. Its default provider is the app's own ActivityProviderService, showing a
            // ranged value.
            addComplication(ComplicationModelData.Builder(3)
                    .setBoundWithLargeDefault(0f, -186.816f, 76f, 76f)
                    .setSupportType(supportTypes)
                    .setDropShadowEnable(true)
                    .setFontFile("common/fonts/VFSans-Medium.otf")
                    .setDropShadowParams(AXDigital4ConfigSettings.complicationShadowParam)
                    .setDefaultProvider(ComponentName(applicationContext, ActivityProviderService::class.java),
                            ComplicationData.TYPE_RANGED_VALUE)
                    .build())

            // Runs after every addComplication, so the color step below acts on the complete list.
            buildComplications()

            // Uses the accent color from the first hour digit only if the user changed it;
            // otherwise the default complication color applies. This matches the callback in the
            // face that sets the flag, which is read from the stored settings.
            val itemColor = AXDigital4ConfigSettings.getInstance(this@AXDigital4WatchFaceService).let {
                it.applyJsonFromConfigs()
                val defaultElement = if (it.isComplicationColorChanged()) {
                    AXDigital4WatchFace.instance.hourFirstDigit.styleElement
                } else {
                    AXDigital4ConfigSettings.DEFAULT_COMPLICATION_COLOR
                }
                // Only the main complication colour is set from this element; unlike the face's
                // listener, the small image colour is not changed here.
                defaultElement.colorRgba
            }

            // Applied after buildComplications, so it reaches the slots just built.
            complicationList.setComplicationsColor(itemColor)
        }

    }
}
