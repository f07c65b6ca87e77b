/*
 * Builds and draws one text element of a watch face on top of ModelData. loadModel must run first:
 * it creates textModel as a bitmap-font AXGLString, an auto-resizing unicode string or a
 * fixed-size unicode string, chosen by useCustomFont and then by autoResize. The text setter and
 * draw forward to whichever model was built, and draw picks either the ambient colour or the style
 * colour. drawAnimationTranslate repositions the unicode variants through translateAnimation
 * before drawing. translateModel and rotateModel do nothing.
 */
package com.solrerio.wearables.ax.util

import android.content.Context
import com.solrerio.common.StyleElement
import com.solrerio.common.complication.ComplicationUtil
import com.solrerio.engine.GLFontProperties
import com.solrerio.engine.GLString
import com.solrerio.engine.GLUnicodeString
import com.solrerio.engine.Texture
import com.solrerio.engine.programs.Program

class TextModelData(private val textFont: String?, private val useCustomFont: Boolean = false,
                    private val autoResize: Boolean = true, private val textSize: Int = -1,
                    private val drawAsOutline: (AXGLUnicodeString) -> Unit = {},
                    private val actionDynamicResize: (AXGLUnicodeStringDynamicResize) -> Unit = {},
                    private val textPosition: GLUnicodeString.PositionType = GLUnicodeString.PositionType.CenterXY,
                    styleElement: StyleElement = AXStyleOptions.WHITE_COLORIZED_DEFAULT, colorIndex: Int = 0,
                    action: ((ModelData, StyleElement) -> Unit)? = null,
                    watchFaceSize: Float = 454f)
    : ModelData(watchFaceSize, styleElement, colorIndex, action) {
    // Assigned only in loadModel, so reading it through text, draw or translateAnimation before
    // then throws UninitializedPropertyAccessException.
    lateinit var textModel: GLTextModel

    override fun loadModel(context: Context, positionX: Float, positionY: Float, width: Float, height: Float) {
        if (useCustomFont) {
            // Appends .png and .fnt to textFont to name the glyph image and its metrics file.
            val fontProperties = GLFontProperties(textFont + ".png", textFont + ".fnt", context)
            // This branch always uses CenterX and ignores textPosition, textSize and both
            // configuration hooks.
            textModel = AXGLString("", positionX, positionY, width, height, GLString.PositionType.CenterX, fontProperties, transformHelper.pixelsToWorldUnits)
        } else {
            if (autoResize) {
                val glDynamicResizeUnicodeString = AXGLUnicodeStringDynamicResize(context, textFont)
                // The bounds are a rectangle centred on the origin and sized as a fraction of
                // watchFaceSize. For example, a width of 227 and a height of 100 on the default
                // 454 give 0.5 by about 0.22. The position is applied separately below.
                glDynamicResizeUnicodeString.setBounds(ComplicationUtil.createRectFWithCenterPoint(0f, 0f,
                        width / watchFaceSize, height / watchFaceSize))
                glDynamicResizeUnicodeString.setPositionType(textPosition)
                glDynamicResizeUnicodeString.setPositionWorldUnits(positionX * transformHelper.pixelsToWorldUnits,
                        positionY * transformHelper.pixelsToWorldUnits)
                // The hook runs after the bounds and the position are set, so it can override
                // either one.
                actionDynamicResize(glDynamicResizeUnicodeString)
                textModel = glDynamicResizeUnicodeString
            } else {
                val glUnicodeString = AXGLUnicodeString(context, textFont, textSize)
                glUnicodeString.setPositionType(textPosition)
                glUnicodeString.setPositionWorldUnits(positionX * transformHelper.pixelsToWorldUnits,
                        positionY * transformHelper.pixelsToWorldUnits)
                // Called once on the new string after positioning, before the string becomes
                // textModel.
                drawAsOutline(glUnicodeString)
                textModel = glUnicodeString
            }
        }
    }

    override fun translateModel(x: Float, y: Float) {
        //do not use. Use translateAnimation
    }

    override fun rotateModel(angle: Float) {
        // Forwards to the two-argument overload, which has an empty body, so rotation has no
        // effect.
        rotateModel(angle, true)
    }


    fun rotateModel(angle: Float, overrideRotation: Boolean) {
        //do not use. Use translateAnimation
    }

    var text: String = ""
        set(value) {
            field = value
            // The value goes to textModel at once, so assigning text before loadModel throws.
            textModel.setText(value)
        }

    override fun draw(program: Program?, isInAmbientMode: Boolean, lighting: Array<Texture>?, landscapeShift: Float, origMat: FloatArray?) {
        // ambientModeColor is used in ambient mode. Otherwise the style element's colour at
        // colorIndex is drawn.
        val color = if (isInAmbientMode) {
            ambientModeColor
        } else {
            styleElement.getColorRgba(colorIndex)
        }
        textModel.draw(color)
    }

    fun drawAnimationTranslate(blendColor: FloatArray? = null, isAmbient: Boolean = false, scale: Float,
                               translateX: Float, translateY: Float, shouldTranslate: Boolean = true){
        // Moves the text first so that this frame is drawn at the new position.
        translateAnimation(translateX, translateY, shouldTranslate, scale)
        // Ambient mode ignores blendColor and draws with the flat ambient colour; without a
        // blendColor the style colour is used.
        if(isAmbient || blendColor == null) {
            draw(isInAmbientMode = isAmbient)
        }else{
            textModel.draw(blendColor)
        }
    }

    fun translateAnimation(parallaxOffSetX: Float, parallaxOffsetY: Float, shouldTranslate: Boolean, shift: Float) {
        // A custom-font AXGLString ignores movement, as its translateModel does.
        if (shouldTranslate && !useCustomFont) {
            if (autoResize) {
                // The cast follows the same autoResize branch as loadModel.
                val glDynamicResizeUnicodeString = textModel as AXGLUnicodeStringDynamicResize
                // Only the x offset is scaled by shift. For example, offsets of 10 and 10 with a
                // shift of 0.5 give world positions of 5 and 10 times pixelsToWorldUnits. The
                // result replaces the position set in loadModel rather than adding to it.
                glDynamicResizeUnicodeString.setPositionWorldUnits(parallaxOffSetX * transformHelper.pixelsToWorldUnits * shift,
                        parallaxOffsetY * transformHelper.pixelsToWorldUnits)
            } else {
                val glUnicodeString = textModel as AXGLUnicodeString
                glUnicodeString.setPositionWorldUnits(parallaxOffSetX * transformHelper.pixelsToWorldUnits * shift,
                        parallaxOffsetY * transformHelper.pixelsToWorldUnits)
            }
        }
    }
}
