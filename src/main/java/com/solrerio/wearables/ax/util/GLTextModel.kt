/*
 * Contract for a text model that takes text and outline settings, moves, rotates and draws in an
 * RGBA color that defaults to all ones.
 */
package com.solrerio.wearables.ax.util

interface GLTextModel {
    fun setText(text: String)
    fun setDrawAsOutline(drawAsOutline: Boolean)
    fun setStrokeWidthPx(strokeWidthPx: Float)
    fun translateModel(x: Float, y: Float)
    fun rotateModel(angle: Float)
    fun draw(color: FloatArray = floatArrayOf(1f, 1f, 1f, 1f))
}
