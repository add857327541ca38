/*
 * Supplies per-channel display data to Compose through a composition local, whose default is an
 * empty ChannelUiContext. ChannelSettings is mapped onto that UI context. Badge colours are
 * resolved with a fallback taken from the theme's neutral grey icon colour.
 */
package com.lanrezo.online.presentation.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * A static local means that changing the provided value recomposes the whole subtree below the
 * provider.
 */
@Suppress("CompositionLocalAllowlist")
val LocalChannelContext = staticCompositionLocalOf { ChannelUiContext() }

@Stable
fun ChannelSettings.toChannelUiContext(): ChannelUiContext = ChannelUiContext(
    channelCode = this.channelCode,
    title = this.title,
    channelColourText = this.channelColourText,
    imageBadgeColor = this.imageBadgeColor
)

@Stable
@Composable
fun ChannelUiContext.badgeTint(
    fallback: Color = LocalFigmaColors.current.iconNeutralGreyLight,
): Color = badgeTint(channelBadgeColor = imageBadgeColor, fallback = fallback)

@Stable
@Composable
fun badgeTint(
    channelBadgeColor: Int,
    fallback: Color = LocalFigmaColors.current.iconNeutralGreyLight,
): Color = badgeTintOrNull(channelBadgeColor.toLong()) ?: fallback

private fun badgeTintOrNull(channelBadgeColor: Long): Color? {
    // Zero is read as "no channel colour", so badgeTint(0) gives the fallback instead of a fully
    // transparent colour.
    if (channelBadgeColor == 0L) return null

    return Color(channelBadgeColor)
}
