/*
 * Renders the regular games card by passing the item's title and call-to-action label, with size,
 * image state and theme, to IconTitleAndButton.
 */
package com.lanrezo.online.presentation.games.gamesui

import androidx.compose.runtime.Composable

import com.lanrezo.online.presentation.home.pojo.GameContent
import com.lanrezo.online.presentation.home.pojo.GameTheme
import com.lanrezo.online.presentation.mediahub.video.videohub.VideoImageLoadingState

/**
 * Content of a regular (icon-title-button) games card.
 */
@Composable
internal fun GameRegularCardContent(
    gameCardSize: GameCardSize,
    primaryImage: VideoImageLoadingState,
    gameItem: GameContent,
    isTablet: Boolean,
    theme: GameTheme?
) {
    // isTablet maps straight onto isLarge, and a null theme is passed on unchanged.
    IconTitleAndButton(
        gameCardSize = gameCardSize,
        primaryImage = primaryImage,
        titleText = gameItem.title,
        buttonText = gameItem.ctaLabel,
        isLarge = isTablet,
        gameTheme = theme
    )
}
