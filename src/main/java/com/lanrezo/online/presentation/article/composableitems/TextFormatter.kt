/*
 * Turns a Formatting record from article content into a SpanStyle plus the character range it
 * covers. applyFormatting first resolves an optional hex colour, then picks size, weight and slant
 * from the style name and builds the span through getSpanStyle. The colour style instead looks up
 * its colour by channel code through colorize. Unrecognised style names yield an empty SpanStyle.
 */
package com.lanrezo.online.presentation.article.composableitems

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.repository.api.pojo.article.content.Formatting

/**
 * Style names are matched exactly and case-sensitively, so "Bold" falls through to the empty
 * style.
 */
private const val BOLD = "bold"
private const val ITALIC = "italic"
private const val MEDIUM = "medium"
private const val LARGE = "large"
private const val LARGER = "larger"
private const val SMALL = "small"
private const val SMALLER = "smaller"
private const val COLOR = "color"

@Composable
internal fun applyFormatting(
    defaultColor: Color,
    formatting: Formatting
): ParagraphFormattingRangeData {
    // A bad hex string falls back to defaultColor, but an absent color yields null, which
    // getSpanStyle turns into Color.Unspecified rather than defaultColor.
    val color = formatting.color?.let {
        try {
            Color.fromHex(it)
        } catch (e: Exception) {
            defaultColor
        }
    }
    val spanStyle = when (formatting.style) {
        BOLD -> getSpanStyle(
            colour = color,
            bold = true,
        )
        MEDIUM -> getSpanStyle(
            colour = color,
            multiplier = 1.2f,
            bold = true,
        )
        SMALLER -> getSpanStyle(
            colour = color,
            multiplier = 0.8f,
        )
        LARGE -> getSpanStyle(
            colour = color,
            multiplier = 1.25f,
            bold = true,

            )
        SMALL -> getSpanStyle(
            colour = color,
            multiplier = 0.9f,
        )
        LARGER -> getSpanStyle(
            colour = color,
            multiplier = 1.35f,
            bold = true,
        )
        ITALIC -> getSpanStyle(
            colour = color,
            italic = true,
        )
        // Here formatting.color is read as a channel code rather than hex, so the colour parsed
        // above is not used for this style.
        COLOR -> getSpanStyle(
            colour = colorize(formatting.color),
        )
        else -> SpanStyle()
    }
    return ParagraphFormattingRangeData(spanStyle, formatting.start, formatting.end)
}

/**
 * Sizes are relative to 17sp: medium gives 20.4sp, large 21.25sp, larger 22.95sp, small 15.3sp and
 * smaller 13.6sp, and spans that are not bold are pinned to W400.
 */
private fun getSpanStyle(
    colour: Color?,
    multiplier: Float = 1f,
    bold: Boolean = false,
    italic: Boolean = false,
): SpanStyle = SpanStyle(
    colour ?: Color.Unspecified,
    17.sp * multiplier,
    fontWeight = if (bold) FontWeight.Bold else FontWeight.W400,
    fontStyle = if (italic) FontStyle.Italic else null
)

/**
 * [Formatting.color] can hold either a hex value or a channel code.
 * Resolves a channel code to that channel's text colour.
 */
private fun colorize(channelCode: String?): Color = Color(
    DependencyResolverImpl.getInstance().globalSettings.getChannelSettings(channelCode = channelCode).channelColourText
)

/**
 * Prepends # before parsing, so the input is bare hex such as E01C44, read as an opaque colour,
 * and text that parseColor rejects throws IllegalArgumentException.
 */
fun Color.Companion.fromHex(colorString: String): Color = Color(
    android.graphics.Color.parseColor("#$colorString")
)
