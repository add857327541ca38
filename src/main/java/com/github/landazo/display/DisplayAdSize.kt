/*
 * Ad dimensions in ints, with a derived height-to-width ratio.
 */
package com.github.landazo.display

data class DisplayAdSize(
    val width: Int,
    val height: Int
) {
    /**
     * Width is clamped to at least 1 to avoid division by zero, so 320x50 gives 0.15625 and 0x50
     * gives 50.0.
     */
    val aspectRatio = height.coerceAtLeast(0).toFloat() / width.coerceAtLeast(1)
}
