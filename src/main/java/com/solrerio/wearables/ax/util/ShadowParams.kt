/*
 * Drop shadow radius and x and y offsets in pixels, each defaulting to zero.
 */
package com.solrerio.wearables.ax.util

data class ShadowParams(
    val shadowRadiusPx: Float = 0f,
    val shadowOffsetXPx: Float = 0f,
    val shadowOffsetYPx: Float = 0f
)
