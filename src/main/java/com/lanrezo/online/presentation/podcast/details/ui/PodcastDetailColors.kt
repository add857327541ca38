/*
 * Supplies the color palette for the podcast details screen. getPodcastDetailColors maps the
 * current theme colors onto each role. getPodcastDetailColorsForPlayer copies that result and
 * swaps the background and episode text colors for a darker container. previewColors builds the
 * same mapping from the fixed light palette for previews. Composables are meant to read the
 * palette through LocalPodcastDetailsColors, which has no default, so a provider must be set above
 * any reader.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import com.lanrezo.online.ui.theme.FigmaColors
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * As a static local, changing the provided value recomposes the whole subtree under the provider
 * instead of tracking reads, and reading it with no provider throws the error below.
 */
val LocalPodcastDetailsColors = staticCompositionLocalOf<PodcastDetailsColors> {
    error("No PodcastDetailsColors provided")
}

/**
 * This is the same local under another name, and the JvmName annotation names its JVM getter
 * localPodcastDetailsColors.
 */
@get:JvmName("localPodcastDetailsColors")
val localPodcastDetailsColors = LocalPodcastDetailsColors

/**
 * Maps theme [FigmaColors] to the podcast detail palette.
 */
@Composable
fun getPodcastDetailColors(): PodcastDetailsColors {
    // The theme is read during composition, so the result follows whichever FigmaColors the
    // caller's composition provides.
    val theme = LocalFigmaColors.current
    return PodcastDetailsColors(
        podcastBackground = theme.backgroundNeutralLightest,
        imageContainerBackgroundColor = theme.backgroundNeutralDarker,
        imageContainerPlaceholderColor = theme.iconNeutralDark,
        titleTextColor = theme.textNeutralDarker,
        backNavigationIconColor = theme.iconNeutralDarker,
        episodeSpecBulletColor = theme.iconNeutralGreyDark,
        episodeSpecNumberTextColor = theme.iconNeutralGreyDark,
        episodeSpecEpisodesTextColor = theme.textNeutralGreyDark,
        shareButtonBorderColor = theme.borderNeutralGreyLight,
        shareButtonIconColor = theme.iconNeutralBlack,
        shareButtonTextColor = theme.textNeutralBlack,
        podcastCategoryTextColor = theme.textNeutralDarker,
        readMoreTextColor = theme.textNeutralDarker,
        summaryTextColor = theme.textNeutralGreyDark,
        playButtonIconColor = theme.iconNeutralWhite,
        playButtonTextColor = theme.textNeutralWhite,
        playButtonBackgroundColor = theme.backgroundNeutralDarker,
        allEpisodesTitleTextColor = theme.textNeutralDarker,
        episodeCardItemText = theme.textNeutralDarker,
        episodeTimeStampTextColor = theme.textNeutralGreyDark,
        episodeTimeStampBulletColor = theme.iconNeutralGreyDark
    )
}

/** Preview colors for @Preview composables (light theme). */
val previewColors = PodcastDetailsColors(
    podcastBackground = FigmaColorsLight.backgroundNeutralLightest,
    imageContainerBackgroundColor = FigmaColorsLight.backgroundNeutralDarker,
    imageContainerPlaceholderColor = FigmaColorsLight.iconNeutralDark,
    titleTextColor = FigmaColorsLight.textNeutralDarker,
    backNavigationIconColor = FigmaColorsLight.iconNeutralDarker,
    episodeSpecBulletColor = FigmaColorsLight.iconNeutralGreyDark,
    episodeSpecNumberTextColor = FigmaColorsLight.iconNeutralGreyDark,
    episodeSpecEpisodesTextColor = FigmaColorsLight.textNeutralGreyDark,
    shareButtonBorderColor = FigmaColorsLight.borderNeutralGreyLight,
    shareButtonIconColor = FigmaColorsLight.iconNeutralBlack,
    shareButtonTextColor = FigmaColorsLight.textNeutralBlack,
    podcastCategoryTextColor = FigmaColorsLight.textNeutralDarker,
    readMoreTextColor = FigmaColorsLight.textNeutralDarker,
    summaryTextColor = FigmaColorsLight.textNeutralGreyDark,
    playButtonIconColor = FigmaColorsLight.iconNeutralWhite,
    playButtonTextColor = FigmaColorsLight.textNeutralWhite,
    playButtonBackgroundColor = FigmaColorsLight.backgroundNeutralDarker,
    allEpisodesTitleTextColor = FigmaColorsLight.textNeutralDarker,
    episodeCardItemText = FigmaColorsLight.textNeutralDarker,
    episodeTimeStampTextColor = FigmaColorsLight.textNeutralGreyDark,
    episodeTimeStampBulletColor = FigmaColorsLight.iconNeutralGreyDark,
)

/**
 * Builds podcast details colors for the player sheet container using theme colors.
 */
@Composable
fun getPodcastDetailColorsForPlayer(): PodcastDetailsColors {
    // Starting from the theme mapping keeps every role that is not overridden below tied to the
    // current theme.
    val c = getPodcastDetailColors()
    // The four overrides read FigmaColorsLight directly, so they stay the same whichever theme is
    // provided, and the timestamp bullet takes the same text color as the timestamp text.
    return c.copy(
        podcastBackground = FigmaColorsLight.backgroundNeutralDark,
        episodeCardItemText = FigmaColorsLight.textNeutralLightest,
        episodeTimeStampTextColor = FigmaColorsLight.textNeutralGreyLight,
        episodeTimeStampBulletColor = FigmaColorsLight.textNeutralGreyLight,
    )
}
