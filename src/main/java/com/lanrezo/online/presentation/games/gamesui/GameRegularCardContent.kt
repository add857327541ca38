package com.lanrezo.online.presentation.games.gamesui

import androidx.compose.runtime.Composable

import com.lanrezo.online.presentation.home.pojo.GameContent
import com.lanrezo.online.presentation.home.pojo.GameTheme
import com.lanrezo.online.presentation.mediahub.video.videohub.VideoImageLoadingState

/**
 * Content of a regular (icon-title-button) games card.
 */
internal fun GameRegularCardContent(
    gameCardSize: GameCardSize,
    primaryImage: VideoImageLoadingState,
    gameItem: GameContent,
    isTablet: Boolean,
    theme: GameTheme
): @Composable () -> Unit = {
    IconTitleAndButton(
        gameCardSize = gameCardSize,
        primaryImage = primaryImage,
        title = gameItem.title,
        buttonText = gameItem.ctaLabel,
        isTablet = isTablet,
        theme = theme,
        link = gameItem.url
    )
}
