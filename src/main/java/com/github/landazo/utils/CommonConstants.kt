/*
 * Holds a shared 9:16 aspect ratio constant.
 */
package com.github.landazo.utils

internal object CommonConstants {
    /**
     * The float divisor gives 0.5625, where Int division would give 0.
     */
    internal const val ASPECT_RATIO_9_16 = 9 / 16f
}
