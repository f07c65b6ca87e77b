/*
 * Draws an OpenGL watch face with two modes and keeps a two-sided score that taps change. In clock
 * mode, draw shows hours and minutes. A tap on the centre calls changeMode, which flips isPlayMode
 * and sets the frame rate. With both scores at zero it also starts a 3 s animator, and draw uses
 * its value, scaleAnimation, to morph the time layout into the score layout. In play mode, taps on
 * fixed regions of a 454 px layout add or remove points, toggle a reset panel or leave play mode,
 * and each score change stamps theLastChanged so onSecondChanged can zero the scores after 15 idle
 * minutes. surfaceCreated loads models and text, then initDefault, and surfaceChanged builds the
 * tap handling.
 */
package com.solrerio.wearables.ax.faces.sport2

import android.animation.ValueAnimator
import android.content.Context
import android.opengl.Matrix
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.animation.LinearInterpolator

import com.solrerio.common.StyleElement
import com.solrerio.engine.GLColor
import com.solrerio.engine.Model
import com.solrerio.engine.programs.RangedValueProgram
import com.solrerio.engine.programs.TexturedProgram
import com.solrerio.engine.programs.UbermenschProgram
import com.solrerio.wearables.ax.base.AXGLWatchFace
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent
import com.solrerio.wearables.ax.util.AXStyleable
import com.solrerio.wearables.ax.util.DrawableModelData
import com.solrerio.wearables.ax.util.ModelData
import com.solrerio.wearables.ax.util.RangedModelData
import com.solrerio.wearables.ax.util.TextModelData
import kotlin.math.abs

class AXSport2WatchFace : AXGLWatchFace(), AXStyleable.DialPlateColorable,
        AXStyleable.DialBasketColorable, AXStyleable.PlayCircleColorable,
        AXStyleable.LogoColorable, AXStyleable.ScoreColorable,
        AXStyleable.TimeColorable {
    /**
     * Drawn through shadeModel instead of its own draw, so the shader type of its StyleElement
     * picks which program tints it; the ambient plate below is drawn without a style.
     */
    private val dialPlateModel = DrawableModelData(matrices, null, 0, ASSET_DIR_BACKGROUND + "background_base.png", true, AXSport2ConfigSettings.DEFAULT_DIAL_PLATE_COLOR, 1)
    private val dialPlateAmbientModel = DrawableModelData(matrices, null, 0, ASSET_DIR_BACKGROUND + "background_ambient.png", false)
    private val logoAXModel = DrawableModelData(matrices, null, 0, ASSET_DIR_LOGO + "logo_ax.png", false)
    /**
     * On a style update the texture is swapped for the logo folder file named after the style id,
     * so an id "abc" loads ax_sport2/logo/abc.png; a null style keeps the current texture.
     */
    private val logoBasketModel = DrawableModelData(matrices, null, 0, ASSET_DIR_LOGO + "logo_1.png", false, AXSport2ConfigSettings.DEFAULT_LOGO, callback = {
        model: ModelData, updateStyle: StyleElement? ->
        if (updateStyle != null) {
            (model as? DrawableModelData)?.updateTexture(ASSET_DIR_LOGO + updateStyle.id + ".png")
        }
    })
    private val basketModel = DrawableModelData(matrices, null, 0, ASSET_DIR_BASKET + "basket.png", true, AXSport2ConfigSettings.DEFAULT_BASKET_COLOR)
    private val playModel = DrawableModelData(matrices, null, 0, ASSET_DIR_PLAY_CIRCLE + "play.png", true, AXSport2ConfigSettings.DEFAULT_PLAY_COLOR)
    /**
     * Ring drawn with rangedValueProgram; its 454f equals SIZE_WATCH_FACE, and initDefault sets
     * its progress to 1 so the whole ring shows.
     */
    private val circleModel = RangedModelData(matrices, 12f, -180f, 360f, 0f, GLColor.RED_RGBA, GLColor.RED_RGBA, 4f, 227f, false, 454f, AXSport2ConfigSettings.DEFAULT_CIRCLE_COLOR, 0, null)
    private val barModel = DrawableModelData(matrices, null, 0, ASSET_DIR_LOGO + "logo_bar.png", false)
    private val barPlayModeModel = DrawableModelData(matrices, null, 0, ASSET_DIR_LOGO + "logo_bar_play.png", false)
    /**
     * This and resetAllScoreModel share one texture; initModel puts this one at the bottom (y
     * -168.5) and resetAllScoreModel at the centre.
     */
    private val resetModeModel = DrawableModelData(matrices, null, 0, ASSET_DIR_RESET + "reset_mode_button.png", false)
    private val resetAllScoreModel = DrawableModelData(matrices, null, 0, ASSET_DIR_RESET + "reset_mode_button.png", false)
    private val resetArrowModel = DrawableModelData(matrices, null, 0, ASSET_DIR_RESET + "reset_arrow.png", false)
    private val tapModel = DrawableModelData(matrices, null, 0, ASSET_DIR + "tap_sprite.png", false)
    /**
     * Both minus buttons share a texture and differ only by position, x -143.5 and 143.5 at y -78
     * in initModel.
     */
    private val resetScoreLeftModel = DrawableModelData(matrices, null, 0, ASSET_DIR_RESET + "reset_score_minus.png", false)
    private val resetScoreRightModel = DrawableModelData(matrices, null, 0, ASSET_DIR_RESET + "reset_score_minus.png", false)
    /**
     * Has no texture and is not loaded or drawn here; it holds the chosen play-circle style, which
     * setPlayCircleColorable turns into styles for playModel and circleModel.
     */
    private val playCircleModel = DrawableModelData(matrices, null, 0, null, false, AXSport2ConfigSettings.DEFAULT_PLAY_CIRCLE_COLOR)
    /**
     * Each time and score value is a pair loaded at the same spot: an outline copy with colorIndex
     * 0 and a filled copy with colorIndex 1. compareScore swaps the two indexes on the leading
     * side's score.
     */
    private val timeTextStrokeHour = TextModelData("common/fonts/bebas.ttf", false, false, 126, drawAsOutline = { paint ->
        paint.strokeWidthPx = 2f
        paint.drawAsOutline = true
    }, styleElement = AXSport2ConfigSettings.DEFAULT_TIME_COLOR, colorIndex = 0)
    private val timeTextHour = TextModelData("common/fonts/bebas.ttf", false, false, 126, styleElement = AXSport2ConfigSettings.DEFAULT_TIME_COLOR, colorIndex = 1)
    private val timeTextStrokeMinute = TextModelData("common/fonts/bebas.ttf", false, false, 126, drawAsOutline = { paint ->
        paint.strokeWidthPx = 2f
        paint.drawAsOutline = true
    }, styleElement = AXSport2ConfigSettings.DEFAULT_TIME_COLOR, colorIndex = 0)
    private val timeTextMinute = TextModelData("common/fonts/bebas.ttf", false, false, 126, styleElement = AXSport2ConfigSettings.DEFAULT_TIME_COLOR, colorIndex = 1)
    private val scoreLeftSideStrokeText = TextModelData("common/fonts/bebas.ttf", false, false, 126, { paint ->
        paint.strokeWidthPx = 2f
        paint.drawAsOutline = true
    }, styleElement = AXSport2ConfigSettings.DEFAULT_SCORE_COLOR, colorIndex = 0)
    private val scoreLeftSideText = TextModelData("common/fonts/bebas.ttf", false, false, 126, styleElement = AXSport2ConfigSettings.DEFAULT_SCORE_COLOR, colorIndex = 1)
    private val scoreRightSideStrokeText = TextModelData("common/fonts/bebas.ttf", false, false, 126, { paint ->
        paint.strokeWidthPx = 2f
        paint.drawAsOutline = true
    }, styleElement = AXSport2ConfigSettings.DEFAULT_SCORE_COLOR, colorIndex = 0)
    private val scoreRightSideText = TextModelData("common/fonts/bebas.ttf", false, false, 126, styleElement = AXSport2ConfigSettings.DEFAULT_SCORE_COLOR, colorIndex = 1)
    /**
     * Read by draw and shadeModel; reading any of these lateinit fields before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var texturedProgram: TexturedProgram
    lateinit var normalBlendProgram: UbermenschProgram
    lateinit var darkenBlend: UbermenschProgram
    lateinit var multiplyBlendProgram: UbermenschProgram
    lateinit var rangedValueProgram: RangedValueProgram
    /**
     * Starts true, so the tap hint and its animator are set up only if this is false by the time
     * initDefault runs; the first centre tap sets it back to true.
     */
    var isTapped = true

    var isPlayMode = false
    /**
     * True while the mode animator has not reached 2; during that time the addPoint methods return
     * early and play-mode taps are consumed without effect.
     */
    private var isChangingMode = false
    /**
     * Latest animator value in 0..2, which draw uses to derive each play-mode scale and offset; it
     * keeps its last value when changeMode skips the animation.
     */
    private var scaleAnimation = 0f
    /**
     * When set while previewing, the play-mode branch of draw shows the finished layout without
     * animating, and the first non-preview draw clears it and flips isPlayMode.
     */
    var isChangeModeDuringPreview = false
    private var scoreLeftSide = 0
    private var scoreRightSide = 0
    private var isResetMode = false
    private var opacityTapAnimation = 0f
    /**
     * Time of the last score change in ms; -1 means no idle reset is pending.
     */
    private var theLastChanged: Long = -1

    /**
     * surfaceCreated sets this to 3000 ms and linear, so the value rises by 2/3 per second: 1.0 at
     * 1.5 s, 2.0 at the end.
     */
    private val valueAnimator = ValueAnimator.ofFloat(0f, 2f)
    /**
     * Configured and started only in initDefault, and only when the tap hint is shown; it runs
     * 0..2 over 2000 ms.
     */
    private val valueAnimatorTap = ValueAnimator.ofFloat(0f, 2f)
    /**
     * Built in surfaceChanged, so it has no value until the surface has been sized once.
     */
    lateinit var gestureDetector: GestureDetector

    /**
     * Applies a signed change and clamps at zero, so -1 on a score of 0 stays 0. Both text copies
     * are then refreshed and the leader colors recomputed. addPointRight mirrors this for the
     * other side.
     */
    private fun addPointLeft(points: Int = 1) {
        if (isChangingMode) {
            return
        }
        theLastChanged = System.currentTimeMillis()
        scoreLeftSide += points
        if (scoreLeftSide < 0) {
            scoreLeftSide = 0
        }
        scoreLeftSideText.text = scoreLeftSide.toString()
        scoreLeftSideStrokeText.text = scoreLeftSide.toString()
        compareScore()
    }

    private fun addPointRight(points: Int = 1) {
        if (isChangingMode) {
            return
        }
        theLastChanged = System.currentTimeMillis()
        scoreRightSide += points
        if (scoreRightSide < 0) {
            scoreRightSide = 0
        }
        scoreRightSideText.text = scoreRightSide.toString()
        scoreRightSideStrokeText.text = scoreRightSide.toString()
        compareScore()
    }

    /**
     * Leaving play mode drops to 1 fps. Entering plays the 3 s morph at 20 fps only from 0:0.
     * Otherwise it switches to 10 fps with no animation, so the layout keeps the last
     * scaleAnimation value.
     */
    private fun changeMode() {
        isPlayMode = !isPlayMode
        if (isPlayMode) {
            if (scoreRightSide == 0 && scoreLeftSide == 0) {
                framesPerSecond = 20
                valueAnimator.start()
            } else {
                framesPerSecond = 10
            }
        } else {
            framesPerSecond = 1
        }
    }

    /**
     * Example: left 3, right 1 gives the left fill index 0 and outline index 1 and leaves the
     * right at 1 and 0. A tie puts both sides back to fill 1 and outline 0, the same as the
     * initial state.
     */
    private fun compareScore() {
        if (scoreLeftSide > scoreRightSide) {
            scoreLeftSideText.colorIndex = 0
            scoreLeftSideStrokeText.colorIndex = 1
            scoreRightSideText.colorIndex = 1
            scoreRightSideStrokeText.colorIndex = 0
        }
        else if (scoreLeftSide < scoreRightSide) {
            scoreLeftSideText.colorIndex = 1
            scoreLeftSideStrokeText.colorIndex = 0
            scoreRightSideText.colorIndex = 0
            scoreRightSideStrokeText.colorIndex = 1
        }
        else {
            scoreLeftSideText.colorIndex = 1
            scoreLeftSideStrokeText.colorIndex = 0
            scoreRightSideText.colorIndex = 1
            scoreRightSideStrokeText.colorIndex = 0
        }
    }

    /**
     * Each draw starts with super. The interactive path layers dial, logo, then the clock or play
     * layout; the ambient path clears and draws only the ambient dial and time.
     */
    override fun draw(isAmbientDraw: Boolean) {
        super.draw(isAmbientDraw)
        if (!isAmbientDraw) {
            // The dial plate is shaded directly, so its MVP matrix is built here from the
            // view-projection and initial model matrices.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0)
            shadeModel(dialPlateModel.model, mvpMatrix, dialPlateModel.styleElement)
            logoAXModel.draw(normalBlendProgram)
            // Once preview ends, a mode change made during preview is undone, so the face leaves
            // preview in its prior mode.
            if (!isPreviewMode && isChangeModeDuringPreview) {
                isChangeModeDuringPreview = false
                isPlayMode = !isPlayMode
            }
            if (isPlayMode) {
                // Preview layout: all score, basket, play and ring parts are drawn at rest, with
                // no scale or offset taken from scaleAnimation.
                if (isChangeModeDuringPreview) {
                    barPlayModeModel.draw(multiplyBlendProgram)
                    scoreLeftSideText.draw()
                    scoreRightSideText.draw()
                    scoreRightSideStrokeText.draw()
                    scoreLeftSideStrokeText.draw()
                    basketModel.draw(normalBlendProgram)
                    playModel.draw(normalBlendProgram)
                    circleModel.draw(rangedValueProgram)
                } else {
                    // The scale runs -1 to 1 as scaleAnimation goes 0 to 2, reaching 0 halfway at
                    // 1.5 s; noScaleX limits the change to one axis.
                    barPlayModeModel.drawScaleModel(multiplyBlendProgram, scale = scaleAnimation - 1f, noScaleX = true)
                    // scaleAnimation runs 0..2 over 3 s; the time text is only drawn between the
                    // ends, its x offset growing from 1 to 2 times 140 px as it slides out of the
                    // way of the scores.
                    if (scaleAnimation in 0.01..1.99) {
                        barModel.draw(normalBlendProgram)
                        timeTextHour.drawAnimationTranslate(translateX = -140f + 0f, translateY = 0f, scale = 1f + scaleAnimation / 2f)
                        timeTextMinute.drawAnimationTranslate(translateX = 140f + 0f, translateY = 0f, scale = 1f + scaleAnimation / 2f)
                        timeTextStrokeHour.drawAnimationTranslate(translateX = -140f + 0f, translateY = 0f, scale = 1f + scaleAnimation / 2f)
                        timeTextStrokeMinute.drawAnimationTranslate(translateX = 140f + 0f, translateY = 0f, scale = 1f + scaleAnimation / 2f)
                    }
                    // Scores slide in from 3 times their x offset down to 1 time as scaleAnimation
                    // goes 0..2, so they settle in place when the animation ends.
                    scoreLeftSideText.drawAnimationTranslate(translateX = -140f + 0f, translateY = 0f, scale = 3f - scaleAnimation, shouldTranslate = true)
                    scoreRightSideText.drawAnimationTranslate(translateX = 140f + 0f, translateY = 0f, scale = 3f - scaleAnimation, shouldTranslate = true)
                    scoreRightSideStrokeText.drawAnimationTranslate(translateX = 140f + 0f, translateY = 0f, scale = 3f - scaleAnimation, shouldTranslate = true)
                    scoreLeftSideStrokeText.drawAnimationTranslate(translateX = -140f + 0f, translateY = 0f, scale = 3f - scaleAnimation, shouldTranslate = true)

                    basketModel.draw(normalBlendProgram)
                    // The logo scale runs from 1 down to -1, the opposite of the play button's -1
                    // to 1, so one shrinks while the other grows.
                    logoBasketModel.drawScaleModel(multiplyBlendProgram, scale = 1f - scaleAnimation)
                    playModel.drawScaleModel(normalBlendProgram, scale = scaleAnimation - 1f)
                    circleModel.drawScaleModel(rangedValueProgram, 3f - scaleAnimation)
                    // The reset controls are drawn only once scaleAnimation is exactly 2, that is
                    // after the morph has finished. The reset panel shows in reset mode and the
                    // single reset button shows otherwise.
                    if (isResetMode && scaleAnimation == 2f) {
                        resetAllScoreModel.draw(multiplyBlendProgram)
                        resetArrowModel.draw(multiplyBlendProgram)
                        resetScoreLeftModel.draw(multiplyBlendProgram)
                        resetScoreRightModel.draw(multiplyBlendProgram)
                    } else if (scaleAnimation  == 2f && !isResetMode) {
                        resetModeModel.draw(multiplyBlendProgram)
                    }
                }
            } else {
                // Clock layout: hours at x -140 and minutes at x 140 at scale 1, with the logo and
                // basket drawn over them.
                barModel.draw(normalBlendProgram)
                timeTextHour.drawAnimationTranslate(translateX = -140f, translateY = 0f, scale = 1f)
                timeTextMinute.drawAnimationTranslate(translateX = 140f, translateY = 0f, scale = 1f)
                timeTextStrokeHour.drawAnimationTranslate(translateX = -140f, translateY = 0f, scale = 1f)
                timeTextStrokeMinute.drawAnimationTranslate(translateX = 140f, translateY = 0f, scale = 1f)
                logoBasketModel.draw(normalBlendProgram)
                basketModel.draw(normalBlendProgram)
                if (!isPreviewMode && !isTapped) {
                    // The alpha is |opacity - 1|, so as the animator runs 0..2 the hint fades from
                    // 1 to 0 and back to 1; at 0.5 the alpha is 0.5.
                    tapModel.draw(multiplyBlendProgram, alpha = abs(opacityTapAnimation - 1))

                    // Restarting when the value reaches exactly 2 makes the fade loop for as long
                    // as the hint is drawn.
                    if (opacityTapAnimation == 2f) {
                        valueAnimatorTap.start()
                    }

                }
            }
        } else {
            // Ambient mode uses the plain ambient dial, fills drawn with black blending and
            // outlines drawn with the ambient flag, so no score or play parts appear.
            clearColor()
            dialPlateAmbientModel.draw(normalBlendProgram)
            timeTextHour.drawAnimationTranslate(blendColor = GLColor.BLACK_RGBA, translateX = -140f, translateY = 0f, scale = 1f)
            timeTextMinute.drawAnimationTranslate(blendColor = GLColor.BLACK_RGBA, translateX = 140f, translateY = 0f, scale = 1f)
            timeTextStrokeHour.drawAnimationTranslate(translateX = -140f, translateY = 0f, scale = 1f, isAmbient = isAmbientDraw)
            timeTextStrokeMinute.drawAnimationTranslate(translateX = 140f, translateY = 0f, scale = 1f, isAmbient = isAmbientDraw)
        }
    }

    /**
     * Picks the program from the style's shader type and passes its first color (index 0). Any
     * other shader type falls back to the textured program with no color.
     */
    private fun shadeModel(model: Model, matrix: FloatArray, styleElement: StyleElement) {
        when (styleElement.shaderType) {
            StyleElement.ShaderType.MultiplyBlend -> multiplyBlendProgram.draw(model, matrix, *arrayOf(styleElement.getColorRgba(0)))
            StyleElement.ShaderType.DarkenBlend -> darkenBlend.draw(model, matrix, *arrayOf(styleElement.getColorRgba(0)))
            StyleElement.ShaderType.NormalBlend -> normalBlendProgram.draw(model, matrix, *arrayOf(styleElement.getColorRgba(0)))
            else -> texturedProgram.draw(model, matrix)
        }
    }

    override fun getDialPlateColorable(): StyleElement = dialPlateModel.styleElement

    override fun setDialPlateColorable(value: StyleElement) {
        dialPlateModel.styleElement = value
    }

    override fun getDialBasketColorable(): StyleElement = basketModel.styleElement

    override fun setDialBasketColorable(value: StyleElement) {
        basketModel.styleElement = value
    }

    override fun getPlayCircleColorable(): StyleElement = playCircleModel.styleElement

    /**
     * Maps the circle style onto the play button and ring. The id "play_circle_red" selects the
     * red variants, and any other id selects white.
     */
    override fun setPlayCircleColorable(value: StyleElement) {
        playCircleModel.styleElement = value
        val styleOptions = AXSport2StyleOptions()
        when (value.id) {
            "play_circle_red" -> {
                playModel.styleElement = styleOptions.getStyleElementFromId("play_colorable", "red")
                circleModel.styleElement = styleOptions.getStyleElementFromId("circle_colorable", "red")
            }
            else -> {
                playModel.styleElement = styleOptions.getStyleElementFromId("play_colorable", "white")
                circleModel.styleElement = styleOptions.getStyleElementFromId("circle_colorable", "white")
            }
        }
    }

    override fun getLogoColor(): StyleElement = logoBasketModel.styleElement

    override fun setLogoColor(value: StyleElement) {
        logoBasketModel.styleElement = value
    }

    /**
     * Read from one score text only; setScoreColorable writes the same value to all four, so any
     * one of them stands for the rest.
     */
    override fun getScoreColorable(): StyleElement = scoreLeftSideStrokeText.styleElement

    override fun setScoreColorable(value: StyleElement) {
        scoreRightSideText.styleElement = value
        scoreRightSideStrokeText.styleElement = value
        scoreLeftSideStrokeText.styleElement = value
        scoreLeftSideText.styleElement = value
    }

    override fun getTimeColor(): StyleElement = timeTextHour.styleElement

    override fun setTimeColor(value: StyleElement) {
        timeTextMinute.styleElement = value
        timeTextStrokeMinute.styleElement = value
        timeTextStrokeHour.styleElement = value
        timeTextHour.styleElement = value
    }

    /**
     * Positions are offsets in the face's pixel layout; models loaded without a position use the
     * loader's defaults.
     */
    private fun initModel(context: Context) {
        dialPlateModel.loadModel(context)
        dialPlateAmbientModel.loadModel(context)
        logoAXModel.loadModel(context, positionX = 0f, positionY = 2f)
        logoBasketModel.loadModel(context)
        basketModel.loadModel(context)
        barModel.loadModel(context)
        barPlayModeModel.loadModel(context)
        playModel.loadModel(context, positionX = 0f, positionY = 0f)
        circleModel.loadModel(context, 0f, 0f, -1f, -1f)
        resetModeModel.loadModel(context, positionX = 0f, positionY = -168.5f)
        resetScoreLeftModel.loadModel(context, positionX = -143.5f, positionY = -78f)
        resetScoreRightModel.loadModel(context, positionX = 143.5f, positionY = -78f)
        resetArrowModel.loadModel(context, positionX = 0f, positionY = -168.5f)
        resetAllScoreModel.loadModel(context, positionX = 0f, positionY = 0f)
        tapModel.loadModel(context)
    }

    /**
     * Both TEXT_LEFT_X and TEXT_RIGHT_X are 140, and the left copies negate theirs, so each value
     * sits 140 px either side of centre. The score texts are filled from the current counters
     * after loading.
     */
    private fun initTimeText(context: Context) {
        timeTextStrokeHour.loadModel(context, positionX = -TEXT_LEFT_X, positionY = 0f, height = HEIGHT_TEXT, width = WIDTH_TEXT)
        timeTextHour.loadModel(context, positionX = -TEXT_LEFT_X, positionY = 0f, height = HEIGHT_TEXT, width = WIDTH_TEXT)
        timeTextStrokeMinute.loadModel(context, positionX = TEXT_RIGHT_X, positionY = 0f, height = HEIGHT_TEXT, width = WIDTH_TEXT)
        timeTextMinute.loadModel(context, positionX = TEXT_RIGHT_X, positionY = 0f, height = HEIGHT_TEXT, width = WIDTH_TEXT)
        scoreRightSideStrokeText.loadModel(context, positionX = TEXT_RIGHT_X, positionY = 0f, height = HEIGHT_TEXT, width = WIDTH_TEXT)
        scoreRightSideText.loadModel(context, positionX = TEXT_RIGHT_X, positionY = 0f, height = HEIGHT_TEXT, width = WIDTH_TEXT)
        scoreLeftSideText.loadModel(context, positionX = -TEXT_LEFT_X, positionY = 0f, height = HEIGHT_TEXT, width = WIDTH_TEXT)
        scoreLeftSideStrokeText.loadModel(context, positionX = -TEXT_LEFT_X, positionY = 0f, width = WIDTH_TEXT, height = HEIGHT_TEXT)
        scoreLeftSideText.text = scoreLeftSide.toString()
        scoreRightSideText.text = scoreRightSide.toString()
        scoreLeftSideStrokeText.text = scoreLeftSide.toString()
        scoreRightSideStrokeText.text = scoreRightSide.toString()
        checkFor24HourTime()
    }

    /**
     * Zeroes counters and texts, then compareScore restores tie colors. theLastChanged is not
     * touched here.
     */
    fun resetScore() {
        scoreLeftSideText.text = "0"
        scoreRightSideText.text = "0"
        scoreLeftSideStrokeText.text = "0"
        scoreRightSideStrokeText.text = "0"
        scoreLeftSide = 0
        scoreRightSide = 0
        compareScore()
    }

    /**
     * After a score change, the scores reset on the first second tick more than MAX_UNTOUCH_TIME
     * (900000 ms) later; the stamp then goes back to -1, so it fires once per idle period.
     */
    override fun onSecondChanged(second: Int) {
        super.onSecondChanged(second)

        if (theLastChanged > 0L && (System.currentTimeMillis() - theLastChanged) > MAX_UNTOUCH_TIME) {
            theLastChanged = -1L
            resetScore()
        }
    }

    /**
     * Pads single digits with a leading zero, so hour 7 and minute 5 show as "07" and "05"; the
     * outline and fill copies always get the same text.
     */
    override fun onTimeChanged(hour: Int, minute: Int) {
        super.onTimeChanged(hour, minute)
        if (hour < 10) {
            timeTextStrokeHour.text = "0$hour"
            timeTextHour.text = "0$hour"
        } else {
            timeTextStrokeHour.text = hour.toString()
            timeTextHour.text = hour.toString()
        }
        if (minute < 10) {
            timeTextStrokeMinute.text = "0$minute"
            timeTextMinute.text = "0$minute"
        } else {
            timeTextStrokeMinute.text = minute.toString()
            timeTextMinute.text = minute.toString()
        }
    }

    /**
     * The handler is rebuilt on each surface change so its touch regions use the current scale.
     */
    override fun surfaceChanged(surfaceWidth: Int, surfaceHeight: Int) {
        super.surfaceChanged(surfaceWidth, surfaceHeight)
        // Ratio of the surface width to the 454 px layout; for a 390 px surface it is about 0.859,
        // so the region 185..270 becomes about 158.9..231.9.
        val scale = surfaceWidth / SIZE_WATCH_FACE
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
                // rawX and rawY are screen coordinates, which these regions assume match the
                // surface's origin.
                val positionX = motionEvent.rawX.toDouble()
                val positionY = motionEvent.rawY.toDouble()
                // Touch regions are laid out on a 454px face and scaled to the surface; the first matching region wins.
                when {
                    isPlayMode -> when {
                        // Taps during the morph are consumed at once and skip the super call.
                        isChangingMode -> return true
                        positionX in (scale * 185..scale * 270) && positionY in (scale * 357..scale * 437) -> isResetMode = !isResetMode
                        // This region overlaps the mode-change region below, and the isResetMode
                        // checks make exactly one of them apply.
                        positionX in (scale * 185..scale * 270) && positionY in (scale * 188..scale * 265) && isResetMode -> resetScore()
                        positionX in (scale * 185..scale * 280) && positionY in (scale * 125..scale * 332) && !isResetMode -> changeMode()
                        positionX in (scale * 47..scale * 122) && positionY in (scale * 270..scale * 345) && isResetMode -> addPointLeft(-1)
                        positionX in (scale * 340..scale * 410) && positionY in (scale * 270..scale * 345) && isResetMode -> addPointRight(-1)
                        // The plus regions have no reset-mode check, so they add points in both
                        // sub-modes; their y range 150..269 ends just above the minus regions at
                        // 270..345.
                        positionX in (0.0..scale * 147) && positionY in (scale * 150..scale * 269) -> addPointLeft(+1)
                        positionX in (scale * 302..scale * 454) && positionY in (scale * 150..scale * 269) -> addPointRight(1)
                    }
                    else -> when {
                        // A tap in the centre square always enters play mode. The first such tap
                        // also records the hint as seen, saves the settings and frees the hint
                        // sprite's materials.
                        positionX in (scale * 145..scale * 309) && positionY in (scale * 145..scale * 309) -> {
                            if (!isTapped) {
                                isTapped = true
                                AXSport2ConfigSettings.getInstance(context).saveCurrentDataToSharedPrefs()
                                tapModel.model.deleteMaterials()
                            }
                            changeMode()
                        }
                    }
                }
                // The result of the base listener is returned for every tap except those consumed
                // during the morph.
                return super.onSingleTapUp(motionEvent)
            }
        })
    }

    /**
     * Order matters: the programs are injected before models and text load, and the config is
     * processed before initDefault applies its defaults.
     */
    override fun surfaceCreated(context: Context) {
        super.surfaceCreated(context)
        SharedAXProgramComponent.getComponent().inject(this)
        initModel(context)
        initTimeText(context)
        valueAnimator.repeatCount = 0
        valueAnimator.duration = 3000
        valueAnimator.startDelay = 0L
        valueAnimator.interpolator = LinearInterpolator()
        // The mode counts as changing until the value equals exactly 2, which a linear 0..2
        // animator reaches on its last frame.
        valueAnimator.addUpdateListener {
            isChangingMode = valueAnimator.animatedValue != 2f
            scaleAnimation = valueAnimator.animatedValue as Float
        }

        AXSport2ConfigSettings.getInstance(context).processConfig()
        initDefault()
    }

    /**
     * Always starts in clock mode with scores at 0:0 and clears any pending preview flip.
     */
    private fun initDefault() {
        resetScore()
        isChangeModeDuringPreview = false
        isPlayMode = false
        // A hint already seen has its sprite materials freed, and valueAnimatorTap stays
        // unconfigured.
        if (!isTapped) {
            valueAnimatorTap.repeatCount = 0
            valueAnimatorTap.duration = 2000L
            valueAnimatorTap.startDelay = 0L
            valueAnimatorTap.interpolator = LinearInterpolator()
            valueAnimatorTap.addUpdateListener {
                opacityTapAnimation = valueAnimatorTap.animatedValue as Float
            }
            valueAnimatorTap.start()
        } else {
            tapModel.model.deleteMaterials()
        }
        circleModel.progress = 1f
    }

    companion object {
        private const val HEIGHT_TEXT = 122f
        private const val WIDTH_TEXT = 128f
        private const val TEXT_LEFT_X = 140f
        private const val TEXT_RIGHT_X = 140f
        private const val SIZE_WATCH_FACE = 454.0
        private const val TAG = "AXSport2WatchFace"
        /**
         * 15 min in ms = 900000.
         */
        private const val MAX_UNTOUCH_TIME = 15 * 60 * 1000
        /**
         * Lazily built single shared instance.
         */
        val Instance: AXSport2WatchFace by lazy { AXSport2WatchFace() }
        const val ASSET_DIR = "ax_sport2/"
        private const val ASSET_DIR_BACKGROUND = ASSET_DIR + "background/"
        private const val ASSET_DIR_BASKET = ASSET_DIR + "basket/"
        private const val ASSET_DIR_LOGO = ASSET_DIR + "logo/"
        private const val ASSET_DIR_PLAY_CIRCLE = ASSET_DIR + "play_circle/"
        private const val ASSET_DIR_RESET = ASSET_DIR + "reset/"
    }
}
