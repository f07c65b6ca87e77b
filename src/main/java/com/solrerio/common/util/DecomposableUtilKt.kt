/*
 * Extension helpers for building a watch face decomposition. Images loaded through
 * DecomposableUtil become the icons of font and image component builders. Positions given in face
 * pixels become fractions of the face. Built components are added to a decomposition builder and
 * still returned, so each helper can sit in a call chain.
 */
@file:JvmName("DecomposableUtilKt")

package com.solrerio.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Icon
import android.support.wearable.watchface.decomposition.FontComponent
import android.support.wearable.watchface.decomposition.ImageComponent
import android.support.wearable.watchface.decomposition.NumberComponent
import android.support.wearable.watchface.decomposition.WatchFaceDecomposition

/**
 * Adds this component to the builder and returns the component itself, so it can be built, added
 * and kept in one expression.
 */
fun <A : FontComponent, B : WatchFaceDecomposition.Builder> A.addTo(that: B): A {
    that.addFontComponents(this)
    return this
}

fun <A : ImageComponent, B : WatchFaceDecomposition.Builder> A.addTo(that: B): A {
    that.addImageComponents(this)
    return this
}

fun <A : NumberComponent, B : WatchFaceDecomposition.Builder> A.addTo(that: B): A {
    that.addNumberComponents(this)
    return this
}


/**
 * Uses the id as the z order too, so draw order follows the ids.
 */
fun ImageComponent.Builder.setComponentIdAndZOrder(id: Int): ImageComponent.Builder =
        setComponentId(id).setZOrder(id)

fun NumberComponent.Builder.setComponentIdAndZOrder(id: Int): NumberComponent.Builder =
        setComponentId(id).setZOrder(id)


// The digit count is also used as the step, so the image width is rounded to a multiple of it.
fun FontComponent.Builder.setImage(
        context: Context,
        filePath: String,
        digitCount: Int,
        watchFaceSize: Float = 454f
): FontComponent.Builder =
        setImage(DecomposableUtil.createIconFromBitmap(context, filePath, 0, 0, watchFaceSize, digitCount))
                .setDigitCount(digitCount)

/**
 * Both width and height are rounded to a multiple of digitCount; with 10 digits, 233.4 by 48.2
 * becomes 230 by 50.
 */
fun FontComponent.Builder.setImage(
        context: Context,
        filePath: String,
        width: Int,
        height: Int,
        digitCount: Int,
        watchFaceSize: Float = 454f
): FontComponent.Builder =
        setImage(DecomposableUtil.createIconFromBitmap(context, filePath, width, height, watchFaceSize, digitCount))
                .setDigitCount(digitCount)

/**
 * Uses the bitmap at its own size, with no screen scaling and no digit count set.
 */
fun FontComponent.Builder.setImage(
        bitmap: Bitmap
): FontComponent.Builder =
        setImage(Icon.createWithBitmap(bitmap))

fun ImageComponent.Builder.setImage(
        context: Context,
        filePath: String,
        watchFaceSize: Float = 454f
): ImageComponent.Builder =
        setImage(DecomposableUtil.createIconFromBitmap(context, filePath, 0, 0, watchFaceSize))

fun ImageComponent.Builder.setImage(
        context: Context,
        filePath: String,
        width: Int,
        height: Int,
        watchFaceSize: Float = 454f
): ImageComponent.Builder =
        setImage(DecomposableUtil.createIconFromBitmap(context, filePath, width, height, watchFaceSize))

fun ImageComponent.Builder.setImage(
        bitmap: Bitmap
): ImageComponent.Builder =
        setImage(Icon.createWithBitmap(bitmap))

/**
 * Coordinates become fractions of the face: x 227 with size 454 gives 0.5; right and bottom are
 * left at 0.
 */
fun ImageComponent.Builder.setPosition(x: Float, y: Float, watchFaceSize: Float = 454f) : ImageComponent.Builder =
        setBounds(RectF(x / watchFaceSize, y / watchFaceSize, 0f, 0f))

/**
 * Same division as for images, but stored as a point.
 */
fun NumberComponent.Builder.setPosition(x: Float, y: Float, watchFaceSize: Float = 454f) : NumberComponent.Builder =
        setPosition(PointF(x / watchFaceSize, y / watchFaceSize))
