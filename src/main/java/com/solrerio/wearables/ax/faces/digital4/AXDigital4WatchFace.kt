/*
 * Draws a digital watch face with OpenGL: a stack of textured dial layers plus five flip-style
 * digit models for the hour, minute and second values. The init block only builds the model
 * objects with texture paths, style colours and digit ranges. surfaceCreated then injects the two
 * shader programs, reads the seconds label, positions every model and seeds the digits from the
 * clock. draw paints the layers back to front, and onTimeChanged and onSecondChanged only store
 * digit values for the next frame. surfaceCreated must run before draw, because the programs and
 * secondString are lateinit.
 */
package com.solrerio.wearables.ax.faces.digital4

import android.content.Context
import android.util.Log

import com.solrerio.engine.programs.UbermenschProgram
import com.solrerio.wearables.ax.R
import com.solrerio.wearables.ax.base.AXGLWatchFace
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent
import com.solrerio.wearables.ax.util.DrawableModelData
import com.solrerio.wearables.ax.util.FlipViewModelData
import javax.inject.Inject

class AXDigital4WatchFace : AXGLWatchFace() {

    /**
     * The single shared instance is created when Holder is first touched, which is the first read
     * of instance.
     */
    private object Holder { internal val INSTANCE = AXDigital4WatchFace() }

    companion object {
        val instance: AXDigital4WatchFace
            get() = Holder.INSTANCE

        private val TAG: String = AXDigital4WatchFace::class.java.simpleName
        /**
         * Every texture path below is built as this prefix plus a file name, so the trailing slash
         * is required.
         */
        private const val ASSET_DIR = "ax_digital_4/"
    }

    val dialBackgroundModelData : DrawableModelData
    val wheelModelData : DrawableModelData
    val metalPartModelData : DrawableModelData
    val wheelEffectModelData : DrawableModelData
    val dialSecondaryModelData : DrawableModelData
    val dialRingModelData : DrawableModelData
    val dialShadowModelData : DrawableModelData
    val logoModelData : DrawableModelData

    val hourFirstDigit: FlipViewModelData
    val hourSecondDigit: FlipViewModelData
    val minuteFirstDigit: FlipViewModelData
    val minuteSecondDigit: FlipViewModelData
    val secondText: FlipViewModelData

    /**
     * Filled by the inject call in surfaceCreated, and reading either program before then throws.
     * multiplyProgram draws the plate, wheel, logo and ring layers, and normalProgram draws the
     * rest.
     */
    @Inject
    internal lateinit var multiplyProgram: UbermenschProgram
    @Inject
    internal lateinit var normalProgram: UbermenschProgram

    /**
     * Read by secondText's formatter, so formatting a seconds value before surfaceCreated sets
     * this throws.
     */
    private lateinit var secondString: String

    init {
        // Construction only records textures and styles; each model gets its position later from
        // loadModel in surfaceCreated.
        dialRingModelData = DrawableModelData(matrices,
                textureFile = "${ASSET_DIR}ring_white.png",
                styleElement = AXDigital4ConfigSettings.DEFAULT_DIAL_RING_COLOR,
                colorIndex = 1)

        dialShadowModelData = DrawableModelData(matrices,
                textureFile = "${ASSET_DIR}ring_shadow.png")

        logoModelData = DrawableModelData(matrices,
                textureFile = "${ASSET_DIR}logo.png",
                styleElement = AXDigital4ConfigSettings.DEFAULT_ACCENT_COLOR)

        wheelEffectModelData = DrawableModelData(matrices,
                textureFile = "${ASSET_DIR}wheels_effects.png")

        // Swaps the secondary dial texture to match the selected style
        dialSecondaryModelData = DrawableModelData(matrices,
                textureFile = "${ASSET_DIR}dial_secondary_black.png",
                isUseStyleElement = false,
                callback = { model, styleElement ->
                    styleElement?.let {
                        (model as DrawableModelData).updateTexture(
                                "${ASSET_DIR}dial_secondary_${styleElement.id}.png"
                        )
                    }
                })

        metalPartModelData = DrawableModelData(matrices,
                textureFile = "${ASSET_DIR}metal_parts.png")

        wheelModelData = DrawableModelData(matrices,
                textureFile = "${ASSET_DIR}wheel.png",
                styleElement = AXDigital4ConfigSettings.DEFAULT_DIAL_PLATE_COLOR,
                colorIndex = 1)

        dialBackgroundModelData = DrawableModelData(matrices,
                textureFile = "${ASSET_DIR}dial_background.png",
                styleElement = AXDigital4ConfigSettings.DEFAULT_DIAL_PLATE_COLOR)

        // The accent color of the time digits is also applied to the complications
        hourFirstDigit = FlipViewModelData("common/fonts/VFSans-Medium.otf",
                maxValue = 2,
                styleElement = AXDigital4ConfigSettings.DEFAULT_ACCENT_COLOR,
                styleElementChangedListener = {
                    _, element ->  element?.let {
                        // Stores the flag that the service's createAndBuildComplications checks to
                        // choose this digit's colour over the default complication colour.
                        AXDigital4ConfigSettings.getInstance(context).setComplicationColorChanged()

                        complicationList.setComplicationsColor(element.colorRgba)

                        complicationList.setComplicationsSmallImageColor(element.colorRgba)
                    }
                })
        // All five time models share one shadow setting, so changing timeShadowParam affects every
        // digit.
        hourFirstDigit.enableShadow(shadowParams = AXDigital4ConfigSettings.timeShadowParam)

        // maxValue is the highest value a digit shows: 9 for unit digits, 5 for minute tens (up to
        // 59), and 2 for hour tens in 24-hour time.
        hourSecondDigit = FlipViewModelData("common/fonts/VFSans-Medium.otf",
                maxValue = 9,
                styleElement = AXDigital4ConfigSettings.DEFAULT_ACCENT_COLOR)
        hourSecondDigit.enableShadow(shadowParams = AXDigital4ConfigSettings.timeShadowParam)

        minuteFirstDigit = FlipViewModelData("common/fonts/VFSans-Medium.otf",
                maxValue = 5,
                styleElement = AXDigital4ConfigSettings.DEFAULT_ACCENT_COLOR)
        minuteFirstDigit.enableShadow(shadowParams = AXDigital4ConfigSettings.timeShadowParam)

        minuteSecondDigit = FlipViewModelData("common/fonts/VFSans-Medium.otf",
                maxValue = 9,
                styleElement = AXDigital4ConfigSettings.DEFAULT_ACCENT_COLOR)
        minuteSecondDigit.enableShadow(shadowParams = AXDigital4ConfigSettings.timeShadowParam)

        secondText = FlipViewModelData("common/fonts/VFSans-Medium.otf",
                maxValue = 59,
                styleElement = AXDigital4ConfigSettings.DEFAULT_ACCENT_COLOR)
        secondText.enableShadow(shadowParams = AXDigital4ConfigSettings.timeShadowParam)
        // Pads to two digits and appends the label, so 7 becomes "07 " followed by secondString,
        // and 42 becomes "42 " followed by it.
        secondText.getTextFromValue = { value -> "${if (value < 10) "0" else ""}$value $secondString" }
    }

    /**
     * Paints back to front, so each later call covers the earlier ones.
     */
    override fun draw(ambient: Boolean) {
        super.draw(ambient)

        if (!ambient) {
            dialBackgroundModelData.draw(multiplyProgram)
            wheelModelData.draw(multiplyProgram)
            metalPartModelData.draw(normalProgram)
            dialSecondaryModelData.draw(normalProgram)
        } else {
            // In ambient mode the screen is cleared instead of painting the plate, wheel, metal
            // and secondary dial layers.
            clearColor()
        }

        // The digits sit above the dial plate but below the wheel effect and logo, which are drawn
        // over them in both modes.
        drawTime(ambient)

        wheelEffectModelData.draw(normalProgram)
        logoModelData.draw(multiplyProgram, ambient)

        if (!ambient) {
            // The shadow, ring and complications are drawn last, on top of everything else, and
            // only in interactive mode.
            dialShadowModelData.draw(normalProgram)
            dialRingModelData.draw(multiplyProgram)
            drawAllComplicationData()
        }

    }

    private fun drawTime(ambient: Boolean) {
        // In ambient mode the digits stop rolling and take the ambient colour.
        hourFirstDigit.draw(isAmbientMode = ambient)
        hourSecondDigit.draw(isAmbientMode = ambient)
        minuteFirstDigit.draw(isAmbientMode = ambient)
        minuteSecondDigit.draw(isAmbientMode = ambient)
        // Seconds are hidden in ambient mode, so their value can go stale there until the next
        // interactive frame.
        if (!ambient)
            secondText.draw()
    }

    override fun onSecondChanged(second: Int) {
        // Only stores the value; the text from getTextFromValue appears on the next draw.
        secondText.currentValue = second
    }

    override fun onTimeChanged(hours: Int, minutes: Int) {
        // The hour comes from getHour with the current 12/24-hour flag, not from the hours
        // argument.
        val hour = getHour(use24HourTime)
        // In 12-hour mode the tens digit can only reach 1. For 21:07 in 24-hour time, the digits
        // become 2, 1, 0 and 7.
        hourFirstDigit.maxValue = if (use24HourTime) 2 else 1
        hourFirstDigit.currentValue = hour / 10
        hourSecondDigit.currentValue = hour % 10
        minuteFirstDigit.currentValue = minutes / 10
        minuteSecondDigit.currentValue = minutes % 10
    }

    override fun surfaceCreated(context: Context) {
        super.surfaceCreated(context)
        secondString = context.getString(R.string.sec_txt)
        Log.i(TAG, "surfaceCreated()")
        // Must come before the first draw, since draw uses both injected programs.
        SharedAXProgramComponent.getComponent().inject(this)

        setFramesPerSecond(15)


        hourFirstDigit.itemPadding = 15f
        // The x offsets of the four digits mirror around 0 (−134.5, −56.5, 56.5, 134.5), placing
        // the hour pair and the minute pair on either side of centre with equal spacing.
        hourFirstDigit.loadModel(context, -134.5f, 0f, 71f, 206f)
        hourSecondDigit.itemPadding = 15f
        hourSecondDigit.loadModel(context, -56.5f, 0f, 71f, 206f)
        minuteFirstDigit.itemPadding = 15f
        minuteFirstDigit.loadModel(context, 56.5f, 0f, 71f, 206f)
        minuteSecondDigit.itemPadding = 15f
        minuteSecondDigit.loadModel(context, 134.5f, 0f, 71f, 206f)

        secondText.loadModel(context, 0f, -121f, 70f, 50f)

        dialRingModelData.loadModel(context, 0f, 0f)

        dialShadowModelData.loadModel(context, -0.5f, 10.5f)

        wheelEffectModelData.loadModel(context, 0f, -21.5f)

        dialSecondaryModelData.loadModel(context, 1.5f, -23f)

        metalPartModelData.loadModel(context, 2.5f, -50.5f)

        wheelModelData.loadModel(context, 2.5f, -4f)

        dialBackgroundModelData.loadModel(context, 0f, 0f)

        logoModelData.loadModel(context, -0.5f, 111f)

        // Refreshes use24HourTime before onTimeChanged reads it, so the hour range and digits
        // match the current setting.
        checkFor24HourTime()
        // Seeds the digits at once, so the first frame shows the time without waiting for a clock
        // callback.
        onTimeChanged(getHour(), getMinute())

        // Runs after every model is loaded, so any style changes it triggers reach models that
        // already exist.
        AXDigital4ConfigSettings.getInstance(context).processConfig()
    }
}
