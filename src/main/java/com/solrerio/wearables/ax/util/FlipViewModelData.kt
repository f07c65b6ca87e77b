/*
 * Draws an integer as a rolling counter: up to four text slots sit one step (itemHeight +
 * itemPadding) apart and slide one step when currentValue changes. loadModel must run first. It
 * stores the center and height, derives the slot positions, builds the text model with any shadow
 * set earlier by enableShadow and creates the animator, and only then lets the currentValue setter
 * start it. The animator's listeners write tempValue, process and the two alphas, and draw reads
 * them each frame to place and fade the slots. Values wrap in both directions between minValue and
 * maxValue.
 */
package com.solrerio.wearables.ax.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.animation.LinearInterpolator
import com.solrerio.common.StyleElement
import com.solrerio.common.complication.ComplicationUtil
import com.solrerio.engine.GLUnicodeString
import com.solrerio.engine.GLUnicodeStringDynamicResize
import com.solrerio.engine.Texture
import com.solrerio.engine.programs.Program
import com.solrerio.engine.programs.UbermenschProgram

class FlipViewModelData(
        private val textFont: String,
        private val minValue: Int =  0,
        var maxValue: Int = 9,
        private var animationDuration: Long = 200,
        tempValue: Int = -1,
        styleElement: StyleElement = AXStyleOptions.WHITE_COLORIZED_DEFAULT,
        colorIndex: Int = 0,
        styleElementChangedListener: ((ModelData, StyleElement) -> Unit)? = null,
        watchFaceSize: Float = 454f) : ModelData(watchFaceSize, styleElement, colorIndex, styleElementChangedListener) {

    /**
     * Read only in loadModel, so a change after loading has no effect.
     */
    var textPosition = GLUnicodeString.PositionType.CenterXY
    /**
     * Both lateinit properties are assigned in loadModel, so calling draw before it throws.
     */
    private lateinit var model: GLUnicodeStringDynamicResize

    /**
     * Slot centers in pixels; drawText converts them to world units.
     */
    private var posXCenter = 0f
    private var modelHeight = 0f
    private var posYCenter = 0f
    private var posYAbove = 0f
    private var posYBelow = 0f
    private var posYPrepare = 0f
    private var itemHeight = 0f
    /**
     * Setting it recomputes slot positions, but the model bounds and the animator's travel
     * distance are fixed when loadModel runs, so set it before loading for all three to agree.
     */
    var itemPadding = 0f
        set(value) {
            field = value
            calculatePositions()
        }

    /**
     * Each alpha is only ever 0 or 1. At rest the appearing slot is hidden and the above slot is
     * visible.
     */
    private var appearAlpha = 0f
    private var disappearAlpha = 1f

    /**
     * Maps each slot's value to its drawn text, plain decimal by default.
     */
    var getTextFromValue: ((value: Int) -> String) = { value -> value.toString() }

    /**
     * Value drawn in the center slot outside ambient mode; it lags currentValue while an animation
     * runs.
     */
    private var tempValue = tempValue
    /**
     * Only a real change starts an animation, and only after loadModel. A change during a running
     * animation does not restart it, but onAnimationEnd still copies the latest value into
     * tempValue.
     */
    var currentValue: Int = tempValue
    set(value) {
        if (value != field) {
            field = value

            if (isReadyToAnimation) {
                startAnimation()
            }
        }
    }

    private var enableShadow = false

    private var shadowParams: ShadowParams? = null

    private var isReadyToAnimation = false
    /**
     * Offset in pixels added to every slot's y, from 0 up to one step.
     */
    private var process = 0f

    private lateinit var translateAnim: ValueAnimator

    private fun calculatePositions() {
        // With ModelData's default modelHeight of -1 nothing is computed and itemHeight stays 0.
        if (modelHeight > 0) {
            // Three items and three paddings fill the height. For example, modelHeight 300 and
            // itemPadding 10 give itemHeight 90 and a step of 100, with above at center+100, below
            // at center-100 and the appearing slot at center-200.
            itemHeight = (modelHeight - itemPadding * 3) / 3
            posYAbove = posYCenter + itemHeight + itemPadding
            posYBelow = posYCenter - itemHeight - itemPadding
            posYPrepare = posYBelow - itemHeight - itemPadding
        }
    }

    private fun drawText(text: String,
                              posX: Float,
                              posY: Float,
                              color: FloatArray?,
                              program: Program? = null,
                              texture: Texture? = null) {
        model.run {
            setText(text)
            // One model is reused for every slot, so its text and position are set anew before
            // each draw.
            setPositionWorldUnits(posX * transformHelper.pixelsToWorldUnits, posY * transformHelper.pixelsToWorldUnits)
            // The program is passed on only when it is a UbermenschProgram; otherwise the model
            // draws with its own program.
            if (program is UbermenschProgram && color != null) {
                draw(program, *arrayOf(color))
            } else if (color != null) {
                draw(color)
            } else {
                draw()
            }
        }
    }

    private fun initAnimation() {
        resetAnimationValue()
        // Travels exactly one step, so by the end the below slot reaches the center and the center
        // slot reaches the above position.
        translateAnim = ValueAnimator.ofFloat(0f, itemHeight + itemPadding).apply {
            interpolator = LinearInterpolator()
            duration = animationDuration
            repeatCount = 0
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // Shows the latest currentValue even if it changed several times during the run.
                override fun onAnimationEnd(animation: Animator?) {
                    tempValue = currentValue
                    // reset animation step
                    resetAnimationValue()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    tempValue = currentValue
                    // reset animation step
                    resetAnimationValue()
                }

                // The slide always shows the single step from currentValue-1 into currentValue,
                // whatever value was shown before; with 0..9, a change to 0 starts from 9.
                override fun onAnimationStart(animation: Animator?) {
                    tempValue = if (currentValue-1 < minValue) {
                        maxValue
                    } else {
                        currentValue-1
                    }
                }
            })

            addUpdateListener {
                process = (it.animatedValue) as Float
                // alpha
                appearAlpha = if (process >= itemHeight + (itemPadding/2)) {
                    1f
                } else {
                    0f
                }

                // The above slot hides once process passes 5, half a padding into the slide.
                disappearAlpha = if (process <= itemPadding/2) {
                    1f
                } else {
                    0f
                }
            }
        }
    }

    /**
     * Rest state, restored after end or cancel, so frames between animations draw with no offset.
     */
    private fun resetAnimationValue() {
        process = 0f
        appearAlpha = 0f
        disappearAlpha = 1f
    }

    private fun startAnimation() {
        // A start request during a run is dropped rather than restarting mid-slide.
        if (!translateAnim.isRunning) {
            translateAnim.start()
        }
    }

    /**
     * Each frame draws the center slot (showValue), the above slot (showValue-1), the below slot
     * (showValue+1) and, outside ambient mode, the appearing slot (showValue+2), each wrapped into
     * minValue..maxValue.
     */
    override fun draw(program: Program?, isAmbientMode: Boolean, textures: Array<Texture>?, textureScale: Float, fTexScaleElements: FloatArray?) {
        // ambient mode -> cancel animation
        if (isAmbientMode) {
            translateAnim.cancel()
        }
        var showValue = if (isAmbientMode) {
            currentValue
        } else {
            tempValue
        }

        // draw current showing item
        drawText(getTextFromValue(showValue),
                posXCenter,
                if (isAmbientMode) {
                    posYCenter
                } else {
                    posYCenter + process
                },
                if (isAmbientMode) {
                    ambientModeColor
                } else {
                    styleElement.getColorRgba(colorIndex)
                },
                program,
                textures?.get(0))

        //draw above item
        val aboveItem = (showValue-1).let {
            if (it < minValue) {
                maxValue
            } else {
                it
            }
        }

        drawText(getTextFromValue(aboveItem),
                posXCenter,
                if (isAmbientMode) {
                    posYAbove
                } else {
                    posYAbove + process
                },
                if (isAmbientMode) {
                    ambientModeColor
                } else {
                    // The alpha is set on a clone, so the array returned by getColorRgba keeps its
                    // own alpha.
                    styleElement.getColorRgba(colorIndex).clone().apply {
                        set(3, disappearAlpha)
                    }
                },
                program,
                textures?.get(0))

        // update below showing value
        showValue += 1
        showValue = if (showValue > maxValue) {
            minValue
        } else {
            showValue
        }

        // draw below item
        drawText(getTextFromValue(showValue),
                posXCenter,
                if (isAmbientMode) {
                    posYBelow
                } else {
                    posYBelow + process
                },
                if (isAmbientMode) {
                    ambientModeColor
                } else {
                    styleElement.getColorRgba(colorIndex)
                },
                program,
                textures?.get(0))

        // prepare appearing item
        if (!isAmbientMode) {
            showValue += 1
            showValue = if (showValue > maxValue) {
                minValue
            } else {
                showValue
            }

            // draw appearing item
            drawText(getTextFromValue(showValue),
                    posXCenter,
                    posYPrepare + process,
                    styleElement.getColorRgba(colorIndex).clone().apply {
                        set(3, appearAlpha)
                    },
                    program,
                    textures?.get(0))
        }
    }

    /**
     * Only stores the settings; loadModel applies them, so call this before loading.
     */
    fun enableShadow(enableShadow: Boolean = true, shadowParams: ShadowParams) {
        this.enableShadow = enableShadow
        this.shadowParams = shadowParams
    }

    override fun loadModel(context: Context,
                           offsetX: Float,
                           offsetY: Float,
                           width: Float,
                           modelHeight: Float) {
        posXCenter = offsetX
        posYCenter = offsetY
        // Stored before calculatePositions so itemHeight is known when the bounds are set below.
        this.modelHeight = modelHeight
        calculatePositions()
        model = GLUnicodeStringDynamicResize(context, textFont).apply {
            // The bounds are the given width by one slot height, divided by watchFaceSize and
            // centered at the origin; drawText moves the model for each slot.
            setBounds(ComplicationUtil.createRectFWithCenterPoint(
                    0f,
                    0f,
                    width/watchFaceSize,
                    itemHeight/watchFaceSize)
            )
            setPositionType(textPosition)
        }

        model.run {
            setDropShadowEnabled(enableShadow)
            shadowParams?.run {
                if (enableShadow) {
                    setDropShadowParams(shadowRadiusPx, shadowOffsetXPx, shadowOffsetYPx)
                }
            }
        }

        // Created after the positions so its travel uses the current step. The ready flag is set
        // last, so the currentValue setter never touches translateAnim before it exists.
        initAnimation()
        isReadyToAnimation = true
    }

    override fun translateModel(offsetX: Float, offsetY: Float) {
    }

    override fun rotateModel(angle: Float) {
    }
}
