/*
 * Base for models placed and drawn on a watch face of size watchFaceSize. Subclasses position
 * themselves in loadModel and render in draw. The base keeps the style, the color index, an
 * ambient color and a transform helper sized to the face.
 */
package com.solrerio.wearables.ax.util

import android.content.Context
import com.solrerio.common.StyleElement
import com.solrerio.engine.GLColor
import com.solrerio.engine.Texture
import com.solrerio.engine.WatchFaceTransformHelper
import com.solrerio.engine.programs.Program

/**
 * Dynamic model data
 */
abstract class ModelData(
        protected val watchFaceSize: Float = 454f,
        styleElement: StyleElement,
        colorIndex: Int = 0,
        private var onStyleElementUpdated: ((ModelData, StyleElement) -> Unit)? = null) {

    /**
     * A style with the same id is ignored; only an id change stores the new value and notifies the
     * listener with this model.
     */
    var styleElement: StyleElement = styleElement
    set(value) {
        if (value.id != field.id) {
            field = value
            onStyleElementUpdated?.invoke(this, field)
        }
    }

    var colorIndex = colorIndex

    /**
     * Starts as GLColor.WHITE_RGBA; FlipViewModelData draws with it in ambient mode instead of the
     * style color.
     */
    protected var ambientModeColor: FloatArray = GLColor.WHITE_RGBA

    protected val transformHelper = WatchFaceTransformHelper(watchFaceSize)
    protected val modelMatrix = FloatArray(16)

    /**
     * Width and height default to -1; FlipViewModelData skips its position math when the height is
     * not positive.
     */
    abstract fun loadModel(context: Context,
               offsetX: Float = 0f,
               offsetY: Float = 0f,
               width: Float = -1f,
               modelHeight: Float = -1f)

    abstract fun translateModel(offsetX: Float, offsetY: Float)

    abstract fun rotateModel(angle: Float)

    abstract fun draw(program: Program? = null, isAmbientMode: Boolean = false,
                      textures: Array<Texture>? = null, textureScale: Float = 1f, fTexScaleElements: FloatArray? = null)

    companion object {
        const val PIXELS_TO_WORLD_UNITS = 0.008810572f

    }
}
