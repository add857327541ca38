/*
 * Two optional theme values, each null by default.
 */
package com.lanrezo.cmplib

data class ThemeSettings(
    val dialogBackground: Int? = null,
    val positiveButtonBackground: Int? = null,
)
