/*
 * Defines Compose font families from bundled font resources, mapping each file to a weight, so a
 * text style picks a face by its FontWeight.
 */
package com.lanrezo.online.presentation.gallerycompose

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.lanrezo.online.R

/** Inter fonts */

val interFontFamily = FontFamily(
    Font(R.font.inter_light, FontWeight.W300),
    Font(R.font.inter_regular, FontWeight.W400),
    Font(R.font.inter_semi_bold, FontWeight.W600),
    Font(R.font.inter_bold, FontWeight.W700)
)

val loraFontFamily = FontFamily(
    Font(R.font.lora_regular, FontWeight.W400),
    Font(R.font.lora_semi_bold, FontWeight.W600),
    Font(R.font.lora_bold, FontWeight.W700)
)

/**
 * Only weights 400 and 800 are supplied; Compose matches any other requested weight to the nearest
 * of these.
 */
val literataFontFamily = FontFamily(
    Font(R.font.literata_extra_bold, FontWeight.W800),
    Font(R.font.literata_regular, FontWeight.W400)
)
