/*
 * Pairs a text span style with the character range it applies to.
 */
package com.lanrezo.online.presentation.article.composableitems

import androidx.compose.ui.text.SpanStyle

data class ParagraphFormattingRangeData(
    val spanStyle: SpanStyle,
    val start: Int,
    val end: Int,
)
