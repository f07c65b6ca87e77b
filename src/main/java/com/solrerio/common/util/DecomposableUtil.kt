/*
 * Loads a bitmap, scales it by the screen width over a reference face size, and wraps the result
 * in an Icon. File paths go through one routine with an optional target size and step, while
 * resources use whole-number arithmetic.
 */
package com.solrerio.common.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import kotlin.math.roundToInt
import com.solrerio.common.Utils

object DecomposableUtil {

    /**
     * Passes width and height 0, so the bitmap's own size is used, and step 0, so no rounding
     * happens.
     */
    fun createIconFromBitmap(
            context: Context,
            filePath: String,
            watchFaceSize: Float = 416f
    ): Icon? = createIconFromBitmap(context, filePath, 0, 0, watchFaceSize, 0)

    fun createIconFromBitmap(
            context: Context,
            filePath: String,
            width: Int = 0,
            height: Int = 0,
            watchFaceSize: Float = 454f,
            // If step is positive, the size of the scaled bitmap is rounded to a multiple of this step size.
            step: Int = 0
    ): Icon? {
        val originBitmap = Utils.loadBitmap(context, filePath)

        var realWidth  = if (width  <= 0) originBitmap.width else width
        var realHeight = if (height <= 0) originBitmap.height else height

        val displayMetrics = Resources.getSystem().displayMetrics
        val watchFaceWidth = displayMetrics.widthPixels

        // Scale is screen width over face size: a 100 px width on a 390 px screen with size 454
        // gives about 85.9.
        var newWidth  = realWidth  * watchFaceWidth / watchFaceSize
        var newHeight = realHeight * watchFaceWidth / watchFaceSize

        if (step > 0) {
            val fStep = step.toFloat()
            // Rounds to the nearest step: 85.9 with step 10 gives 90, and 4 with step 10 gives 0.
            newWidth  = (newWidth / fStep).roundToInt() * fStep
            newHeight = (newHeight / fStep).roundToInt() * fStep
        }
        // A size rounded down to zero yields null instead of a bitmap.
        if (newWidth <= 0f || newHeight <= 0f) {
            return null
        }
        val newBitmap = Bitmap.createScaledBitmap(originBitmap, newWidth.toInt(), newHeight.toInt(), false)
        return Icon.createWithBitmap(newBitmap)
    }

    fun createIconWithResource(
            context: Context,
            resId: Int,
            watchFaceSize: Int = 416
    ) : Icon {
        val originalBitmap = BitmapFactory.decodeResource(context.resources, resId)
        val displayMetrics = Resources.getSystem().displayMetrics
        val watchFaceWidth = displayMetrics.widthPixels
        // All operands are Int, so the division truncates: 100 * 390 / 416 gives 93.
        val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap,
                originalBitmap.width * watchFaceWidth / watchFaceSize,
                originalBitmap.height * watchFaceWidth / watchFaceSize,
                false
        )
        return Icon.createWithBitmap(scaledBitmap)
    }
}
