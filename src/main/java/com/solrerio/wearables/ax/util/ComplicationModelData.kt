/*
 * Describes a watch-face complication slot as a set of fixed settings built through a fluent
 * Builder. Builder fields start at defaults, each setter overwrites one or two of them and returns
 * the same Builder for chaining, and build() copies the current values into the private
 * constructor. Bounds are normalized against the Builder's wfSize, but build() passes no wfSize,
 * element or modelIndex, so the model always gets the constructor defaults for those. The
 * inherited load, draw, translate and rotate hooks have empty bodies, so this class carries
 * settings only.
 */
package com.solrerio.wearables.ax.util

import android.content.ComponentName
import android.content.Context
import android.graphics.RectF
import com.solrerio.common.StyleElement
import com.solrerio.common.complication.ComplicationUtil
import com.solrerio.engine.Texture
import com.solrerio.engine.programs.Program

/**
 * Default slot diameters, in the same units as wfSize; the Builder divides them by wfSize to get a
 * fraction of the face.
 */
const val LARGE_DIAMETER = 85.227f
const val SMALL_DIAMETER = 63.805f

class ComplicationModelData private constructor(
        val id: Int,
        val systemProvider: Int,
        val providerComponentName: ComponentName?,
        val providerType: Int,
        val dropShadowEnable: Boolean,
        val shadowParams: ShadowParams,
        val supportType: IntArray,
        val bound: RectF,
        val fontFile: String,
        val setAllCaps: Boolean,
        val hasTaped: Boolean,
        element: StyleElement = AXStyleOptions.TRANSPARENT,
        modelIndex: Int = 0,
        wfSize: Float = 454f
) : ModelData(wfSize, element) {
    override fun loadModel(context: Context, sizeX: Float, sizeY: Float, offsetX: Float, offsetY: Float) {

    }

    override fun draw(program: Program?, blend: Boolean, textures: Array<Texture>?, alpha: Float, matrix: FloatArray?) {

    }

    override fun translateModel(dx: Float, dy: Float) {

    }

    override fun rotateModel(angle: Float) {

    }

    class Builder(val id: Int, private val wfSize: Float = 454f) {
        private var systemProvider = 1
        private var providerComponentName: ComponentName? = null
        private var providerType = 1
        private var dropShadowEnable = false
        private var shadowParams = ShadowParams()
        /**
         * Defaults to four zero entries until setSupportType replaces the array.
         */
        private var supportType = IntArray(4)
        private var bound = RectF(0.0f, 0.0f, 0.0f, 0.0f)
        private var fontFile = "common/fonts/VFSans-Medium.otf"
        private var setAllCaps = false
        private var hasTaped = true

        fun setDefaultProvider(systemProvider: Int, providerType: Int): Builder {
            this.systemProvider = systemProvider
            this.providerType = providerType
            return this
        }

        /**
         * Sets the component but leaves systemProvider as it was, so both can be set at once;
         * providerType keeps whichever overload ran last.
         */
        fun setDefaultProvider(component: ComponentName, providerType: Int): Builder {
            this.providerComponentName = component
            this.providerType = providerType
            return this
        }

        // cx/cy are offsets from the watch face center; the bound is normalized to the face size
        fun setBoundWithLargeDefault(cx: Float, cy: Float, width: Float = LARGE_DIAMETER, height: Float = LARGE_DIAMETER): Builder
        {
            // With wfSize 454, cx 0 and cy 100, the center is 227/454 = 0.5 across and (227 -
            // 100)/454 ≈ 0.280 down, so a positive cy moves the slot up; the default width
            // 85.227/454 ≈ 0.188.
            bound = ComplicationUtil.createRectFWithCenterPoint(
                    (wfSize / 2 + cx) / wfSize,
                    (wfSize / 2 - cy) / wfSize,
                    width / wfSize,
                    height / wfSize
            )
            return this
        }

        fun setBoundWithSmallDefault(cx: Float, cy: Float, width: Float = SMALL_DIAMETER, height: Float = SMALL_DIAMETER): Builder
        {
            // Same mapping as the large variant, only the default size differs: 63.805/454 ≈ 0.141
            // of the face.
            bound = ComplicationUtil.createRectFWithCenterPoint(
                    (wfSize / 2 + cx) / wfSize,
                    (wfSize / 2 - cy) / wfSize,
                    width / wfSize,
                    height / wfSize
            )
            return this
        }

        fun setDropShadowEnable(enable: Boolean): Builder {
            this.dropShadowEnable = enable
            return this
        }

        fun setFontFile(path: String): Builder {
            fontFile = path
            return this
        }

        /**
         * Keeps the caller's array reference, so changes the caller makes to it later also show in
         * any model built from it.
         */
        fun setSupportType(supportType: IntArray): Builder {
            this.supportType = supportType
            return this
        }

        fun setDropShadowParams(params: ShadowParams): Builder {
            this.shadowParams = params
            return this
        }

        fun setAllCaps(setAllCaps: Boolean): Builder
        {
            this.setAllCaps = setAllCaps
            return this
        }

        fun setHasTaped(hasTaped: Boolean): Builder
        {
            this.hasTaped = hasTaped
            return this
        }

        fun build(): ComplicationModelData {
            return ComplicationModelData(
                    id, systemProvider, providerComponentName, providerType,
                    dropShadowEnable, shadowParams, supportType, bound, fontFile, setAllCaps, hasTaped
            )
        }
    }
}
