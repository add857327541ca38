/*
 * Holds optional text styling for a tag label as one value object, where null fields and
 * Unspecified sizes are left unset and overflow defaults to Clip.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Every field has a default, so callers name only what they set.
 */
data class TagTextProperties(
    val fontFamily: FontFamily? = null,
    val fontSize: TextUnit = TextUnit.Unspecified,
    val maxLines: Int? = null,
    val minLines: Int? = null,
    val color: Color? = null,
    val textAlign: TextAlign? = null,
    val fontWeight: FontWeight? = null,
    val overflow: TextOverflow = TextOverflow.Clip,
    val lineHeight: TextUnit = TextUnit.Unspecified
)
