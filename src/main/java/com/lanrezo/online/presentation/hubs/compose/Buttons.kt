/*
 * Draws a pill-shaped button for article cards that shows either a localized article label or a
 * play icon with a compact duration. ArticlePlayButton picks one of two private content rows from
 * isMedia. The media row turns mediaLength, in seconds, into text through formatDurationCompact.
 * Both rows share the same caller-supplied colour and text style. The previews at the end render
 * three sample configurations.
 */
package com.lanrezo.online.presentation.hubs.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.AppTheme

/**
 * A unified "action-oriented" button for article cards.
 */
@Composable
fun ArticlePlayButton(
    isMedia: Boolean,
    mediaLength: Double?,
    onClick: () -> Unit,
    contentColour: Color,
    containerColour: Color,
    horizontalPadding: Dp = 12.dp
) {
    // The 999.dp corner radius is larger than any half-height this button reaches, so the ends are
    // fully round. Vertical content padding is zero, so the caller controls only horizontal
    // spacing.
    Button(
        onClick = onClick,
        shape = RoundedCornerShape(999.dp),
        colors = ButtonColors(
            containerColor = containerColour,
            contentColor = contentColour,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = Color.Transparent
        ),
        contentPadding = PaddingValues(horizontal = horizontalPadding, vertical = 0.dp)
    ) {
        // mediaLength is ignored on the article path, so callers may pass null there.
        if (!isMedia) {
            ArticleButtonContent(contentColour)
        } else {
            MediaButtonContent(mediaLength, contentColour)
        }
    }
}

@Composable
private fun MediaButtonContent(mediaLength: Double?, contentColour: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon has no content description because the duration text beside it carries the
        // meaning.
        Icon(
            painter = painterResource(id = R.drawable.ic_play_rounded),
            contentDescription = null,
            modifier = Modifier.size(13.dp),
            tint = contentColour
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = formatDurationCompact(mediaLength),
            style = TextStyle(
                color = contentColour,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = interFontFamily,
                lineHeight = 18.sp
            )
        )
    }
}

@Composable
private fun ArticleButtonContent(contentColour: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(id = R.string.hubs_article_view_article),
            style = TextStyle(
                color = contentColour,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = interFontFamily,
                lineHeight = 18.sp
            )
        )
    }
}

/**
 * Returns hours and minutes from a second count, dropping leftover seconds. Null, zero and
 * negative input give "0m". For example, 124.0 becomes 124 seconds, which is 2 minutes and 0
 * hours, so the result is "2m". 3725.0 is 62 minutes, which gives "1h 2m", and 3600.0 gives "1h".
 */
private fun formatDurationCompact(durationSeconds: Double?): String {
    if (durationSeconds == null || durationSeconds <= 0) return "0m"

    // toInt drops the fractional part, so anything under 60 seconds shows as "0m". NaN passes the
    // guard above and converts to 0, which also gives "0m". Very large values clamp to
    // Int.MAX_VALUE.
    val totalSeconds = durationSeconds.toInt()
    val totalMinutes = totalSeconds / 60
    val hours = totalMinutes / 60
    val minutes = totalMinutes % 60

    // "m" alone appears only when there is less than one hour, so totalMinutes equals minutes in
    // that branch.
    return when {
        hours > 0 -> {
            if (minutes > 0) "${hours}h ${minutes}m" else "${hours}h"
        }
        else -> "${totalMinutes}m"
    }
}

// ---------------------------------------------------------------------------------------
// Previews
// ---------------------------------------------------------------------------------------

@PreviewLightDark
@Composable
private fun ArticlePlayButtonPreview_Standard() {
    AppTheme {
        Surface {
            ArticlePlayButton(
                isMedia = false,
                mediaLength = null,
                onClick = {},
                contentColour = Color.White,
                containerColour = Color.Blue
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun ArticlePlayButtonPreview_Media() {
    AppTheme {
        Surface {
            // 124 seconds renders as "2m" with the play icon.
            ArticlePlayButton(
                isMedia = true,
                mediaLength = 124.0,
                onClick = {},
                contentColour = Color.Blue,
                containerColour = Color.Yellow
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun ArticlePlayButtonPreview_WideCta() {
    AppTheme {
        Surface {
            // Same as the standard preview but with 16.dp horizontal padding instead of the
            // default 12.dp.
            ArticlePlayButton(
                isMedia = false,
                mediaLength = null,
                onClick = {},
                contentColour = Color.Blue,
                containerColour = Color.Green,
                horizontalPadding = 16.dp
            )
        }
    }
}
