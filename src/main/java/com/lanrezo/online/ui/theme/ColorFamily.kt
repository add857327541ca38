/*
 * Groups a color, its container color, and the colors drawn on each.
 */
package com.lanrezo.online.ui.theme

import androidx.compose.ui.graphics.Color

data class ColorFamily(
    val color: Color,
    val onColor: Color,
    val colorContainer: Color,
    val onColorContainer: Color
)
