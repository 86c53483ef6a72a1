/*
 * Scales a bitmap to a given height while keeping its aspect ratio.
 */
package com.braviria.techiapplib.util

import android.graphics.Bitmap
import kotlin.math.roundToInt

internal fun Bitmap.resizeByHeight(height: Int): Bitmap {
    val ratio = this.height.toFloat() / this.width.toFloat()
    // For example, a 200x100 bitmap at height 50 gives a ratio of 0.5 and a width of 100.
    val width = (height / ratio).roundToInt()
    return Bitmap.createScaledBitmap(this, width, height, false)
}
