/*
 * Draws a quote block: a rounded, filled box with a large opening quotation mark in its top-left
 * corner and the quote text below it. The mark and the text are stacked in one Box and both sit at
 * the top-start corner, so the text's 36dp top padding is what keeps it clear of the mark. The
 * text and background colors default to theme attributes, but the quote mark's color must always
 * be passed in.
 */
package com.lanrezo.online.presentation.article.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.ui.theme.AppTheme

@Composable
fun BlockQuoteComposable(
    modifier: Modifier = Modifier,
    text: String?,
    color: Color = com.lanrezo.online.presentation.utils.getAttrColor(
        R.attr.colorTextNeutralDark
    ),
    quoteColor: Color,
    backgroundColor: Color = com.lanrezo.online.presentation.utils.getAttrColor(
        R.attr.colorBackgroundNeutralLighter
    )
) {
    // Clipping comes before the background so the fill stays inside the rounded shape. There is no
    // top padding, so the quote mark starts right at the box's top edge.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(backgroundColor)
            .padding(horizontal = 12.dp)
            .padding(bottom = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        QuoteComposable(
            color = quoteColor
        )
        // Null text shows as an empty string, so the box, its padding and the quote mark are still
        // drawn.
        Text(
            text = text ?: "",
            modifier = Modifier.padding(start = 12.dp, top = 36.dp, end = 12.dp, bottom = 12.dp),
            color = color,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = interFontFamily,
                lineHeight = 21.sp
            )
        )
    }
}

@Composable
private fun QuoteComposable(modifier: Modifier = Modifier, color: Color) {
    // The mark is a single glyph at 48sp, and the text's top padding is sized to sit below it.
    Text(
        text = "“",
        modifier = modifier,
        style = TextStyle(
            color = color,
            fontSize = 48.sp,
            fontWeight = FontWeight(weight = 400),
            fontFamily = loraFontFamily,
            textAlign = TextAlign.Left,
        )
    )
}

/**
 * Only the required arguments are passed, so the preview shows the default text and background
 * colors. The \n shows how the text wraps onto a second line.
 */
@Composable
@Preview
fun PreviewBlockQuoteComposable() {
    AppTheme {
        BlockQuoteComposable(
            quoteColor = Color.Black,
            text = "Quote example \n new line"
        )
    }
}
