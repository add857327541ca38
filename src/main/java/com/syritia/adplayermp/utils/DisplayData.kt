/*
 * Holds screen metrics and scales values by density.
 */
package com.syritia.adplayermp.utils

data class DisplayData(
    val heightPx: Int,
    val widthPx: Int,
    val scale: Float,
    val screenSizeInch: Float,
) {
    /**
     * Truncates toward zero, so 10 at scale 2.75 gives 27.
     */
    fun getScaled(value: Int) = (value * scale).toInt()

    fun toArray() = floatArrayOf(heightPx.toFloat(), widthPx.toFloat(), scale, screenSizeInch)
}
