/*
 * Draws a watch face with a single shared instance that owns one drawable model per layer and two
 * text models, each built with an asset or resource and, except the ambient background, a default
 * style color. surfaceCreated injects the shared program, loads every model at fixed coordinates,
 * fills in the time text, then checks the 24-hour setting and processes the config. draw paints
 * either the full set of layers or an ambient background, then the time text. The program field
 * must be injected before draw runs.
 */
package com.solrerio.wearables.ax.faces.logo4

import android.content.Context
import android.util.Log
import com.solrerio.engine.programs.UbermenschProgram
import com.solrerio.wearables.ax.R
import com.solrerio.wearables.ax.base.AXGLWatchFace
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent
import com.solrerio.wearables.ax.util.DrawableModelData
import com.solrerio.wearables.ax.util.TextModelData

class AXLogo4WatchFace : AXGLWatchFace() {

    /**
     * Set by the injection in surfaceCreated and passed to every drawable draw call, so drawing
     * before surfaceCreated throws UninitializedPropertyAccessException.
     */
    internal lateinit var program: UbermenschProgram

    val logoModelData: DrawableModelData
    val dialModelData: DrawableModelData
    val shape1ModelData: DrawableModelData
    val shape2ModelData: DrawableModelData
    val shape3ModelData: DrawableModelData
    val shape4ModelData: DrawableModelData
    val shape5ModelData: DrawableModelData
    val shape6ModelData: DrawableModelData
    val hourTextModelData: TextModelData
    val minuteTextModelData: TextModelData

    /**
     * Drawn only in ambient mode and, unlike the other models, built without a style element.
     */
    private val dialAmbientModelData: DrawableModelData

    companion object {
        private val TAG = AXLogo4WatchFace::class.java.simpleName
        private const val ASSET_DIR = "ax_logo_4/"

        /**
         * Holder is initialized on first access, so the single instance is created when instance
         * is first read.
         */
        val instance: AXLogo4WatchFace
            get() = Holder.INSTANCE
    }

    private object Holder {
        internal val INSTANCE = AXLogo4WatchFace()
    }

    init {
        // The logo and both text models start from the same accent default.
        logoModelData = DrawableModelData(matrices, textureFile = ASSET_DIR + "logo.png", styleElement = AXLogo4ConfigSettings.DEFAULT_ACCENT_COLOR)
        dialModelData = DrawableModelData(matrices, resId = R.drawable.bg_black_rect, styleElement = AXLogo4ConfigSettings.DEFAULT_DIAL_COLOR)

        shape1ModelData = DrawableModelData(matrices, textureFile = "${ASSET_DIR}col1.png", styleElement = AXLogo4ConfigSettings.DEFAULT_SHAPE_1_COLOR)
        shape2ModelData = DrawableModelData(matrices, textureFile = "${ASSET_DIR}col2.png", styleElement = AXLogo4ConfigSettings.DEFAULT_SHAPE_2_COLOR)
        shape3ModelData = DrawableModelData(matrices, textureFile = "${ASSET_DIR}col3.png", styleElement = AXLogo4ConfigSettings.DEFAULT_SHAPE_3_COLOR)
        shape4ModelData = DrawableModelData(matrices, textureFile = "${ASSET_DIR}col4.png", styleElement = AXLogo4ConfigSettings.DEFAULT_SHAPE_4_COLOR)
        shape5ModelData = DrawableModelData(matrices, textureFile = "${ASSET_DIR}col5.png", styleElement = AXLogo4ConfigSettings.DEFAULT_SHAPE_5_COLOR)
        shape6ModelData = DrawableModelData(matrices, textureFile = "${ASSET_DIR}col6.png", styleElement = AXLogo4ConfigSettings.DEFAULT_SHAPE_6_COLOR)
        hourTextModelData = TextModelData("common/fonts/DIN_Alternate_Bold.ttf", styleElement = AXLogo4ConfigSettings.DEFAULT_ACCENT_COLOR)
        minuteTextModelData = TextModelData("common/fonts/DIN_Alternate_Bold.ttf", styleElement = AXLogo4ConfigSettings.DEFAULT_ACCENT_COLOR)
        dialAmbientModelData = DrawableModelData(matrices, textureFile = ASSET_DIR + "background_ambient.png")

    }

    override fun draw(ambientMode: Boolean) {
        super.draw(ambientMode)

        // In interactive mode the layers are drawn in this order, so with overdraw the dial sits
        // at the back, shapes 1 and 6 cover shapes 2 to 5, and the logo is on top.
        if(!ambientMode) {
            dialModelData.draw(program)
            shape2ModelData.draw(program)
            shape3ModelData.draw(program)
            shape4ModelData.draw(program)
            shape5ModelData.draw(program)
            shape1ModelData.draw(program)
            shape6ModelData.draw(program)
            logoModelData.draw(program)

        } else {
            // The surface is cleared before the ambient background, and none of the interactive
            // layers are drawn in this branch.
            clearColor()
            dialAmbientModelData.draw(program)
        }
        // Runs after both branches, so the time text is painted last in either mode.
        drawTime(ambientMode)
    }

    private fun drawTime(isAmbient: Boolean) {
        hourTextModelData.draw(isInAmbientMode = isAmbient)
        minuteTextModelData.draw(isInAmbientMode = isAmbient)
    }

    public override fun onTimeChanged(hour:Int,minute:Int) {

        // The hour is read through getHour with the use24HourTime flag and is not zero-padded.
        val timeText = getHour(use24HourTime).toString()
        // Minutes are always two characters: 7 becomes "07" and 42 stays "42".
        val minuteText = if(minute < 10) { "0${minute}" } else { "${minute}" }

        // Every "1" becomes "I", so "11" shows as "II" and "01" as "0I".
        val textHour = "$timeText".replace("1","I")
        val textMinute = "$minuteText".replace("1","I")

        hourTextModelData.textModel.setText(textHour)
        minuteTextModelData.textModel.setText(textMinute)
    }

    public override fun surfaceCreated(context: Context) {
        super.surfaceCreated(context)
        Log.i(TAG, "surfaceCreated()")
        SharedAXProgramComponent.getComponent().inject(this)

        // The hour and minute text boxes share one size and sit at y 174 and -174, mirrored about
        // the centre of the 454 by 454 dial.
        hourTextModelData.loadModel(context, positionX = 0f, positionY = 174f, width=70f, height=59f)
        minuteTextModelData.loadModel(context, positionX = 0f, positionY = -174f, width=70f, height=59f)
        dialModelData.loadModel(context, positionX = 0f, positionY = 0f, width=454f, height=454f)

        logoModelData.loadModel(context)
        // The shapes take only offsets, so their size comes from loadModel's defaults.
        shape1ModelData.loadModel(context, positionX = -1f, positionY = 0.5f)
        shape2ModelData.loadModel(context, positionX = -130f, positionY = 37f)
        shape3ModelData.loadModel(context, positionX = 74f, positionY = -46.5f)
        shape4ModelData.loadModel(context, positionX = -87.5f, positionY = -21.5f)
        shape5ModelData.loadModel(context, positionX = 75f, positionY = 42f)
        shape6ModelData.loadModel(context, positionX = 0f, positionY = -29f)

        dialAmbientModelData.loadModel(context, positionX = 0f, positionY = 0f)

        // Sets the text once before any time tick arrives; checkFor24HourTime runs afterwards, so
        // this first hour uses the flag's current value.
        onTimeChanged(getHour(), getMinute())

        checkFor24HourTime()
        AXLogo4ConfigSettings.getInstance(context).processConfig()
    }
}
