package com.lanrezo.online.presentation.utils.composefunctions

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * This contains the characteristics of the visual element which is interacted with when a
 * swipeable is used.
 *
 *
 * This is immutable by design, but MUST support minimal necessary equality.
 *
 * @param sliderText    The text which appears on the custom handle UI, if displayed
 * @param sliderColor   The colour of the swiper handle,
 * @param sliderTextStyle The style of the text which will be used inside the handle
 *
 */
data class SliderHandle(
    val containerColour: Color,
    val sliderColor: Color,
    val sliderText: String,
    val sliderTextStyle: TextStyle
)
