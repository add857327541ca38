/*
 * Draws one notification-channel row: a tinted icon, a title over a description, and a switch at
 * the end. The switch shows only the `selected` argument and reports taps through `onClick`,
 * dropping the new checked value, so the caller owns the state and must recompose with the flipped
 * value. When `channelId` is given, both the row and the switch get test tags built from it.
 */
package com.lanrezo.online.presentation.notification.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * `enabled` reaches only the switch; the row itself takes no clicks, so a disabled block still
 * draws its icon and text normally. `modifier` has no default, so every caller must pass one.
 */
@Composable
fun NotificationChannelBlock(
    modifier: Modifier,
    enabled: Boolean = true,
    imagePainter: Painter,
    title: String,
    description: String,
    selected: Boolean,
    channelId: String? = null,
    onClick: () -> Unit,
) {
    val colors = LocalFigmaColors.current
    // Test tags are only applied when a channel id is known
    val toggleTag: String? = if (channelId != null) "channel_${channelId}_toggle_${if (selected) "1" else "0"}" else null
    // The caller's modifier runs first, then the tag, fill and padding, so the 16dp padding sits
    // inside any size or background the caller sets. Top alignment keeps the icon and switch level
    // with the title when the description wraps.
    Row(
        modifier = modifier
            .then(if (channelId != null) Modifier.testTag("channel_${channelId}") else Modifier)
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The title doubles as the icon's content description, so accessibility services read it
        // for the icon too.
        Icon(
            modifier = Modifier.size(24.dp),
            painter = imagePainter,
            contentDescription = title,
            tint = colors.backgroundNeutralDark,
        )
        Spacer(modifier = Modifier.width(8.dp))

        // This is the only weighted child of the outer row, so it takes all width left after the
        // icon, spacers and switch, whatever the 0.7 value.
        Column(
            modifier = Modifier.weight(0.7f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(modifier = Modifier.weight(0.5f),
                    text = title,
                    color = colors.textNeutralDarker,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = interFontFamily,
                    lineHeight = 21.sp)
            }
            Text(
                text = description,
                color = colors.textNeutralDarker,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = interFontFamily,
                lineHeight = 18.sp
            )
        }
        // Keeps an 8dp gap so long text never touches the switch.
        Spacer(modifier = Modifier.width(8.dp))
        // The switch holds no state of its own, so it only flips when the caller passes a new
        // selected value. Its tag carries that state, e.g. channel "news" gives
        // "channel_news_toggle_1" when on and "channel_news_toggle_0" when off, so the tag changes
        // on every toggle.
        Switch(
            checked = selected,
            onCheckedChange = { onClick() },
            modifier = if (toggleTag != null) Modifier.testTag(toggleTag) else Modifier,
            enabled = enabled
        )
    }
}
