/*
 * Renders an OpenGL watch face. The constructor builds textured layers, text fields and a step
 * gauge. surfaceCreated injects the shader programs and places each model, and draw paints them
 * each frame. Interactive frames refresh the step text and gauge from complication 3, then layer
 * the dial, gauge, indexes, movement and complications. Ambient frames clear and show a single
 * image. In both modes, the time strings that onTimeChanged writes are drawn last, and one shared
 * instance is handed out through the companion.
 */
package com.solrerio.wearables.ax.faces.dress3

import android.content.Context
import android.util.Log
import com.solrerio.engine.GLColor
import com.solrerio.engine.MathUtilities
import com.solrerio.engine.programs.RangedValueProgram
import com.solrerio.engine.programs.UbermenschProgram
import com.solrerio.wearables.ax.base.AXGLWatchFace
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent
import com.solrerio.wearables.ax.util.DrawableModelData
import com.solrerio.wearables.ax.util.RangedModelData
import com.solrerio.wearables.ax.util.TextModelData

class AXDress3WatchFace : AXGLWatchFace() {
    val ambientModeModel: DrawableModelData
    /**
     * These are set by the injection in surfaceCreated; reading any of them in draw before that
     * throws, because a lateinit property has no value until assigned.
     */
    internal lateinit var multiplyProgram: UbermenschProgram
    internal lateinit var normalProgram: UbermenschProgram
    internal lateinit var rangedValueProgram: RangedValueProgram

    val timeModel: TextModelData

    val amPmModel: TextModelData

    val stepTextModel: TextModelData

    val stepRangedModel: RangedModelData

    val dialPlateModel: DrawableModelData

    val dialSecondaryModel: DrawableModelData

    private val colorIndexesModel: DrawableModelData

    private val indexesModel: DrawableModelData

    private val movementModel: DrawableModelData

    private val shadowModel: DrawableModelData

    private val gaugeTopEffectModel: DrawableModelData

    private val gaugeBottomEffectModel: DrawableModelData

    init {
        // When given a non-null style element, the plate and secondary models swap to a texture
        // named from its id, so an element with id blue loads dial_plate_blue.png.
        this.dialPlateModel = DrawableModelData(matrices, null, 0, ASSET_DIR + "dial_plate_grey.png", false, AXDress3ConfigSettings.DEFAULT_DIAL_PLATE_COLOR, 0, { dmd, se -> if (se != null) (dmd as? DrawableModelData)?.updateTexture(ASSET_DIR + "dial_plate_" + se.id + ".png") })
        this.dialSecondaryModel = DrawableModelData(matrices, null, 0, ASSET_DIR + "dial_secondary_black.png", false, AXDress3ConfigSettings.DEFAULT_DIAL_SECONDARY_COLOR, 0, { dmd, se -> if (se != null) (dmd as? DrawableModelData)?.updateTexture(ASSET_DIR + "dial_secondary_" + se.id + ".png") })
        this.colorIndexesModel = DrawableModelData(matrices, null, 0, ASSET_DIR + "color_indexes.png")
        this.indexesModel = DrawableModelData(matrices, null, 0, ASSET_DIR + "indexes.png")
        this.movementModel = DrawableModelData(matrices, null, 0, ASSET_DIR + "movement.png")
        this.shadowModel = DrawableModelData(matrices, null, 0, ASSET_DIR + "shadow.png")
        this.gaugeTopEffectModel = DrawableModelData(matrices, null, 0, ASSET_DIR + "gauge_top_effect.png")
        this.gaugeBottomEffectModel = DrawableModelData(matrices, null, 0, ASSET_DIR + "gauge_bottom_effect.png")
        // The time text carries the accent color, and its action pushes the same color into every
        // complication's text and small image whenever a non-null accent is applied.
        this.timeModel = TextModelData("common/fonts/Eurostile_Bold.ttf", false, false, 27,
                styleElement = AXDress3ConfigSettings.DEFAULT_ACCENT_COLOR, action = { _, se ->
            if (se != null) {
                complicationList.setComplicationsColor(se.colorRgba)
                complicationList.setComplicationsSmallImageColor(se.colorRgba)
            }
        })
        this.amPmModel = TextModelData("common/fonts/Eurostile_Bold.ttf", false, false, 14,
                styleElement = AXDress3ConfigSettings.DEFAULT_ACCENT_COLOR)
        this.stepTextModel = TextModelData("common/fonts/step_emboss_font", true, false, 0,
                styleElement = AXDress3ConfigSettings.DEFAULT_ACCENT_COLOR)
        // Only the gauge's progress changes later, in draw.
        this.stepRangedModel = RangedModelData(matrices, 7.0f, -180.0f, 360.0f, 0.0f, GLColor.RED_RGBA, GLColor.RED_RGBA,
                4.0f, 193.0f, false, 454.0f, AXDress3ConfigSettings.DEFAULT_POP_COLOR, 0, null)
        this.ambientModeModel = DrawableModelData(matrices, null, 0, ASSET_DIR + "ambient_mode.png")
    }

    override fun draw(ambient: Boolean) {
        super.draw(ambient)
        if (!ambient) {
            // Step count complication
            var cd = complicationList.getComplication(3).complicationData
            // With no data, the step text and gauge keep whatever they showed last.
            if (cd != null) {
                // The value is truncated to Int and then grouped by locale, so 12345.7 shows as
                // 12,345 where commas group digits.
                val text = String.format("%,d", cd.value.toInt())
                stepTextModel.text = text
                // The gauge shows the fraction of the maximum, clamped to 0..1: 5000 of 10000
                // gives 0.5 and 12000 gives 1. A maximum of zero or less yields 0 instead of
                // dividing.
                stepRangedModel.progress = if (cd.maxValue > 0) MathUtilities.clamp(cd.value / cd.maxValue, 0f, 1f) else 0f
            }

            // Plate and secondary use multiplyProgram, and the other textures use normalProgram.
            dialPlateModel.draw(multiplyProgram)
            stepRangedModel.draw(rangedValueProgram)
            shadowModel.draw(normalProgram)
            gaugeTopEffectModel.draw(normalProgram)
            gaugeBottomEffectModel.draw(normalProgram)
            indexesModel.draw(normalProgram)
            colorIndexesModel.draw(normalProgram)
            dialSecondaryModel.draw(multiplyProgram)
            stepTextModel.draw()
            movementModel.draw(normalProgram)
            drawAllComplicationData()
        } else {
            clearColor()
            ambientModeModel.draw(normalProgram)
        }
        // Both modes draw the time and AM/PM, passing the ambient flag through.
        timeModel.draw(null, ambient)
        amPmModel.draw(null, ambient)
    }

    override fun drawAllComplicationData() {
        // Only slots 5, 2 and 7 are drawn as complications; slot 3 feeds the step text and gauge
        // instead.
        if (shouldDrawComplicationData) {
            complicationList.drawComplicationData(
                    5,
                    2,
                    7
            )
        }

        // The tap highlight needs a non-negative id, and the safe call skips it when no
        // complication is returned for that id.
        if (hasTapped && tappedComplicationId >= 0) {
            complicationList.getComplication(tappedComplicationId)?.drawTap()
        }
    }

    override fun onTimeChanged(hour: Int, minute: Int) {
        val hour12 = getHour(true)
        val hour24 = getHour(use24HourTime)

        // The hour follows use24HourTime and, like the minute, is zero-padded, so 9:05 becomes
        // 09:05.
        timeModel.text = (if (hour24 < 10) "0" + hour24.toString() else hour24.toString()) +
                ':'.toString() +
                if (minute < 10) "0" + minute.toString() else minute.toString()

        if (use24HourTime) {
            amPmModel.text = ""
        } else {
            amPmModel.text = if (hour12 >= 12) "PM" else "AM"
        }
    }

    override fun surfaceCreated(context: Context) {
        super.surfaceCreated(context)
        Log.i(TAG, "surfaceCreated()")

        // This must run before any draw, since it sets the three lateinit programs.
        SharedAXProgramComponent.getComponent().inject(this)

        dialPlateModel.loadModel(context, 1f, 1f)
        dialSecondaryModel.loadModel(context, 1f, -38.5f)
        colorIndexesModel.loadModel(context, 1f, 17f)
        indexesModel.loadModel(context, 1f, 16f)
        movementModel.loadModel(context, 77.5f, -88f)
        shadowModel.loadModel(context, 1f, 1f)
        gaugeBottomEffectModel.loadModel(context, 55f, -66f)
        gaugeTopEffectModel.loadModel(context, -51.5f, 66.5f)

        timeModel.loadModel(context, -60.5f, -105.5f, 113f, 27f)
        amPmModel.loadModel(context, 15f, -113f, 28f, 14f)
        stepTextModel.loadModel(context, 0f, -191f, 88f, 24f)
        stepRangedModel.loadModel(context, 0f, 0f, -1f, -1f)
        ambientModeModel.loadModel(context)

        // The 24-hour check comes before onTimeChanged so the first time string already uses the
        // right format.
        checkFor24HourTime()

        onTimeChanged(hour, minute)

        AXDress3ConfigSettings.getInstance(context).processConfig()
    }

    /**
     * The holder object is initialized on first access to instance, so the face is created once
     * and shared with the service.
     */
    private object Holder {
        internal val INSTANCE = AXDress3WatchFace()
    }

    companion object {
        val instance: AXDress3WatchFace
            get() = Holder.INSTANCE

        private val TAG = AXDress3WatchFace::class.java.simpleName

        private val ASSET_DIR = "ax_dress_3/"
    }
}
