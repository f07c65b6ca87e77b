/*
 * Draws one textured unit quad whose texture comes from a Texture, a resource id or a file, with
 * its placement kept in the inherited modelMatrix. loadModel must run first: it builds the quad
 * and sets modelMatrix either from a pixel size or from the texture's own size. The draw methods
 * combine matrices.vpMatrix with modelMatrix, scaled or not, into matrices.mvpMatrix. They pass
 * that matrix to an UbermenschProgram with a colour taken from ambient mode, the style element or
 * transparency. rotateModel and translateModel leave their result in matrices.mvpMatrix and do not
 * change modelMatrix.
 */
package com.solrerio.wearables.ax.util

import android.content.Context
import android.opengl.Matrix
import android.text.TextUtils
import com.solrerio.common.StyleElement
import com.solrerio.engine.MatrixUtilities
import com.solrerio.engine.Model
import com.solrerio.engine.ModelLoader
import com.solrerio.engine.Texture
import com.solrerio.engine.programs.Program
import com.solrerio.engine.programs.UbermenschProgram

class DrawableModelData : ModelData {

    /**
     * Scratch matrices: draw and transform calls overwrite mMatrix, mvpMatrix and the rotation and
     * translation helpers, while vpMatrix is only read.
     */
    val matrices: AXGLMatrices
    private var texture: Texture? = null
    private var resId: Int = 0
    private var textureFile: String? = null
    /**
     * Only createModel assigns this, so calling draw, drawScaleModel or getTexture before
     * loadModel fails on an uninitialised lateinit.
     */
    lateinit var model: Model

    private var isUseStyleElement: Boolean = true

    constructor(matrices: AXGLMatrices, texture: Texture? = null, resId: Int = 0, textureFile: String? = null, isUseStyleElement: Boolean = true,
                styleElement: StyleElement = AXStyleOptions.TRANSPARENT,
                colorIndex: Int = 0,
                callback: ((ModelData, StyleElement) -> Unit)? = null,
                baseSize: Float = 454f) : super(baseSize, styleElement, colorIndex, callback) {
        this.matrices = matrices
        this.texture = texture
        this.resId = resId
        this.textureFile = textureFile
        this.isUseStyleElement = isUseStyleElement
    }

    /**
     * Sources are tried in the order texture, then non-zero resId, then non-empty textureFile.
     * With none of them set it throws, so an instance built with the defaults cannot be loaded.
     */
    private fun createModel() {
        model = if (texture != null) {
            ModelLoader.createUnitQuadModel(texture)
        } else if (resId != 0) {
            ModelLoader.createUnitQuadModel(resId)
        } else if (!TextUtils.isEmpty(textureFile)) {
            ModelLoader.createUnitQuadModel(textureFile!!)
        } else {
            throw Exception("Cannot create textModel!")
        }
    }

    /**
     * A negative scale draws nothing, while scale 0 still draws a collapsed quad. With scale 0.5
     * and noScaleX true, the quad keeps its full width at half height.
     */
    fun drawScaleModel(program: Program, scale: Float, noScaleX: Boolean = false, ambientMode: Boolean = false,
                       textures: Array<Texture>? = null, alpha: Float = 1f, values: FloatArray? = null) {
        if (scale < 0) return
        Matrix.setIdentityM(matrices.mMatrix, 0)
        MatrixUtilities.multiplyMM(matrices.mMatrix, matrices.mMatrix, modelMatrix, matrices.mvpMatrix)
        Matrix.scaleM(matrices.mMatrix, 0, if (noScaleX) 1f else scale, scale, 1f)
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0)

        // Any other Program type is skipped silently, so nothing is drawn.
        if (program is UbermenschProgram) {
            // Ambient mode overrides the style choice; when isUseStyleElement is false, the
            // transparent style's colour is used.
            program.draw(model, matrices.mvpMatrix, alpha, textures,
                    values, if (ambientMode) ambientModeColor else if (isUseStyleElement) styleElement.getColorRgba(colorIndex) else AXStyleOptions.TRANSPARENT.getColorRgba())
        }
    }

    override fun draw(program: Program?, ambientMode: Boolean, textures: Array<Texture>?, alpha: Float, values: FloatArray?) {
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.initModelMatrix, 0)
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, modelMatrix, 0)
        if (program is UbermenschProgram) {
            program.draw(model, matrices.mvpMatrix, alpha, textures,
                    values, if (ambientMode) ambientModeColor else if (isUseStyleElement) styleElement.getColorRgba(colorIndex) else AXStyleOptions.TRANSPARENT.getColorRgba())
        }
    }

    fun getMetrix(): FloatArray {
        return modelMatrix
    }

    fun getTexture(): Texture {
        return model.getObject(0).getMesh(0).getMaterial().getDiffuseTexture()
    }

    /**
     * The quad is sized in pixels only if both width and height are positive; if either is zero or
     * negative, the texture's own size is used.
     */
    override fun loadModel(context: Context, positionX: Float, positionY: Float, width: Float, height: Float) {
        createModel()
        if (width > 0 && height > 0) {
            transformHelper.createTransformForPixelSize(modelMatrix, width, height, positionX, positionY)
        } else {
            transformHelper.createTransformForTexture(modelMatrix, model, positionX, positionY)
        }
    }

    /**
     * The angle is in degrees about the z axis. The rotation is applied after modelMatrix, so
     * angle 90 turns the placed quad a quarter turn about the origin, not about its own centre.
     */
    override fun rotateModel(angle: Float) {
        Matrix.setIdentityM(matrices.rotMatrix, 0)
        Matrix.rotateM(matrices.rotMatrix, 0, angle, 0f, 0f, 1f);
        Matrix.multiplyMM(matrices.mMatrix, 0, matrices.rotMatrix, 0, modelMatrix, 0)
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0)
    }

    /**
     * The offset is applied after modelMatrix, so translateModel(10f, 0f) shifts the placed quad
     * 10 units along x.
     */
    override fun translateModel(x: Float, y: Float) {
        Matrix.setIdentityM(matrices.translateMatrix, 0)
        Matrix.translateM(matrices.translateMatrix, 0, x, y, 0f)
        Matrix.multiplyMM(matrices.mMatrix, 0, matrices.translateMatrix, 0, modelMatrix, 0)
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0)
    }

    fun updateTexture(textureFile: String? = null, resId: Int = 0, texture: Texture? = null, isUseStyleElement: Boolean? = null) {
        if (isUseStyleElement != null) this.isUseStyleElement = isUseStyleElement
        // The model is rebuilt when a new file, resId or texture is given and differs from the
        // current one; passing only a new isUseStyleElement keeps the sources and the model.
        if ((textureFile != null && textureFile != this.textureFile) || (resId != 0 && resId != this.resId) || (texture != null && texture != this.texture)) {
            // All three sources are overwritten, so any not passed reset to null or 0. For
            // example, after resId 5, updateTexture(textureFile = "a") clears resId, and
            // createModel then uses the file.
            this.textureFile = textureFile
            this.resId = resId
            this.texture = texture
            createModel()
        }
    }
}
