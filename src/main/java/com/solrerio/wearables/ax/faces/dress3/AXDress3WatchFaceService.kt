/*
 * Hosts the face as a watch face service. Each engine binds the shared AXDress3WatchFace, hides
 * the status bar, accepts taps and asks for one frame per second. Complication setup registers
 * four slots whose ids match the face: 5, 2 and 7 are drawn as complications, and 3 is read as the
 * step count. After building, the slots are tinted with the face's current accent color.
 */
package com.solrerio.wearables.ax.faces.dress3

import android.content.ComponentName
import android.content.Context
import android.support.wearable.complications.ComplicationData
import android.support.wearable.watchface.WatchFaceStyle
import android.view.Gravity
import android.view.SurfaceHolder
import com.solrerio.common.complication.provider.ActivityProviderService
import com.solrerio.wearables.ax.base.AXGLWatchFaceService
import com.solrerio.wearables.ax.util.ComplicationModelData

class AXDress3WatchFaceService : AXGLWatchFaceService() {
    /**
     * Each call makes a new engine, but every engine binds the same singleton face.
     */
    override fun onCreateEngine(): Engine = Engine()

    inner class Engine : AXGLWatchFaceService.Engine() {
        override fun hasComplications(): Boolean = true

        override fun onCreate(holder: SurfaceHolder) {
            super.onCreate(holder)

            watchFace = AXDress3WatchFace.instance
            setWatchFaceStyle(WatchFaceStyle.Builder(this@AXDress3WatchFaceService)
                    .setStatusBarGravity(Gravity.TOP)
                    .setAcceptsTapEvents(true)
                    .setHideStatusBar(true)
                    .build())

            setFramesPerSecond(1)

            // This sets the flag on the same shared object assigned to watchFace above.
            AXDress3WatchFace.instance.renderEnable = true
        }

        public override fun createAndBuildComplications(context: Context) {
            super.createAndBuildComplications(context)

            // Positions use the same offsets as the face's models. The left and right slots sit
            // symmetric at x ±98.5, and the larger centre slot sits at y 89.5.
            val smallDefaultSize = 77f
            val largeDefaultSize = 123f
            val stepsDefaultY = -200f
            val smallDefaultY = 42.5f
            val largeDefaultY = 89.5f

            val fontFile = "common/fonts/VFSans-Medium.otf"
            val isAllCaps = true

            val leftComplicationBound = -98.5f
            val rightComplicationBound = 98.5f
            val centerComplicationBound = 0f
            // The three user slots share this set, and each slot's default type comes from it.
            val supportTypes = intArrayOf(ComplicationData.TYPE_ICON, ComplicationData.TYPE_RANGED_VALUE, ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_SMALL_IMAGE)
            // Slot ids must match those the face passes to drawComplicationData and
            // getComplication, or a slot is configured but never drawn or read.
            addComplication(ComplicationModelData.Builder(5)
                    .setFontFile(fontFile)
                    .setBoundWithSmallDefault(leftComplicationBound, smallDefaultY, smallDefaultSize, smallDefaultSize)
                    .setSupportType(supportTypes)
                    .setDefaultProvider(1, ComplicationData.TYPE_ICON)
                    .setAllCaps(isAllCaps)
                    .build())

            addComplication(ComplicationModelData.Builder(2)
                    .setFontFile(fontFile)
                    .setBoundWithLargeDefault(centerComplicationBound, largeDefaultY, largeDefaultSize, largeDefaultSize)
                    .setSupportType(supportTypes)
                    .setDefaultProvider(5, ComplicationData.TYPE_SHORT_TEXT)
                    .setAllCaps(isAllCaps)
                    .build())

            addComplication(ComplicationModelData.Builder(7)
                    .setBoundWithSmallDefault(rightComplicationBound, smallDefaultY, smallDefaultSize, smallDefaultSize)
                    .setFontFile(fontFile)
                    .setSupportType(supportTypes)
                    .setDefaultProvider(7, ComplicationData.TYPE_SHORT_TEXT)
                    .setAllCaps(isAllCaps)
                    .build())

            // The step slot accepts only ranged values and defaults to the activity provider; the
            // face reads its value and max to fill the gauge.
            addComplication(ComplicationModelData.Builder(3)
                    .setBoundWithLargeDefault(centerComplicationBound, stepsDefaultY)
                    .setSupportType(intArrayOf(ComplicationData.TYPE_RANGED_VALUE))
                    .setDefaultProvider(ComponentName(context, ActivityProviderService::class.java), ComplicationData.TYPE_RANGED_VALUE)
                    .build())

            buildComplications()

            // This gives the slots the accent color at start, since the time model's action
            // recolors them only when an accent is applied.
            complicationList.setComplicationsColor(AXDress3WatchFace.instance.timeModel.styleElement.colorRgba)
        }
    }
}
