/*
 * Holds the Compose colors used to draw a live post: title, block quote, container, shadow and
 * timestamp.
 */
package com.lanrezo.online.presentation.article.views

import androidx.compose.ui.graphics.Color

data class LivePostColors(
    val livePostTitleColor : Color,
    val blockQuoteTextColor : Color,
    val blockQuoteBackgroundColor : Color,
    val livePostContainerColor : Color,
    val livePostShadowColor : Color,
    val livePostShadowAmbientColor : Color,
    val timeStampIconColor : Color,
    val timeStampTextColor : Color
)
