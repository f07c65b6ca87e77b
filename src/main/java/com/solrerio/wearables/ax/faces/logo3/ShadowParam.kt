/*
 * Holds a shadow's radius and its X and Y offsets, in pixels.
 */
package com.solrerio.wearables.ax.faces.logo3

data class ShadowParam(
        val shadowRadiusPx: Float,
        val shadowOffsetXPx: Float,
        val shadowOffsetYPx: Float
)
