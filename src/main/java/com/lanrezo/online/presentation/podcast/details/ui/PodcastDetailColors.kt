package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import com.lanrezo.online.ui.theme.FigmaColors
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Reading this without a CompositionLocalProvider throws. Because it is static, supplying a new
 * value recomposes the whole provided subtree, not only the places that read it.
 */
val LocalPodcastDetailsColors = staticCompositionLocalOf<PodcastDetailsColors> {
    error("No PodcastDetailsColors provided")
}

/**
 * Maps theme [FigmaColors] to the podcast detail palette.
 */
@Composable
fun getPodcastDetailColors(): PodcastDetailsColors {
    // Reads the active theme, so the result follows whichever FigmaColors palette is provided.
    // Several fields share one theme colour, so changing that colour changes all of them.
    val theme = LocalFigmaColors.current
    // Some field names differ from the theme colour they take. Check the right-hand side, not the
    // field name, when changing a mapping.
    return PodcastDetailsColors(
        backgroundNeutralLightest = theme.backgroundNeutralLightest,
        backgroundNeutralDarker = theme.backgroundNeutralDarker,
        iconNeutralDark = theme.iconNeutralDark,
        textNeutralDarker = theme.textNeutralDarker,
        iconNeutralDarker = theme.iconNeutralDarker,
        iconNeutralGreyDark = theme.iconNeutralGreyDark,
        iconNeutralGreyDark3 = theme.iconNeutralGreyDark,
        textNeutralGreyDark3 = theme.textNeutralGreyDark,
        textNeutralGreyDark4 = theme.borderNeutralGreyLight,
        borderNeutralGreyLight2 = theme.iconNeutralBlack,
        textNeutralBlack = theme.textNeutralBlack,
        textNeutralDarker4 = theme.textNeutralDarker,
        textNeutralDarker5 = theme.textNeutralDarker,
        textNeutralGreyDark5 = theme.textNeutralGreyDark,
        iconNeutralLightest = theme.iconNeutralWhite,
        textNeutralLightest = theme.textNeutralWhite,
        backgroundNeutralDarker4 = theme.backgroundNeutralDarker,
        textNeutralGreyDarker0 = theme.textNeutralDarker,
        textNeutralBlack2 = theme.textNeutralDarker,
        textNeutralGreyDark7 = theme.textNeutralGreyDark,
        iconNeutralGreyDark2 = theme.iconNeutralGreyDark
    )
}

/** Preview colors for @Preview composables (light theme). */
val previewColors = PodcastDetailsColors(
    backgroundNeutralLightest = FigmaColorsLight.backgroundNeutralLightest,
    backgroundNeutralDarker = FigmaColorsLight.backgroundNeutralDarker,
    iconNeutralDark = FigmaColorsLight.iconNeutralDark,
    textNeutralDarker = FigmaColorsLight.textNeutralDarker,
    iconNeutralDarker = FigmaColorsLight.iconNeutralDarker,
    iconNeutralGreyDark = FigmaColorsLight.iconNeutralGreyDark,
    iconNeutralGreyDark3 = FigmaColorsLight.iconNeutralGreyDark,
    textNeutralGreyDark3 = FigmaColorsLight.textNeutralGreyDark,
    textNeutralGreyDark4 = FigmaColorsLight.borderNeutralGreyLight,
    borderNeutralGreyLight2 = FigmaColorsLight.iconNeutralBlack,
    textNeutralBlack = FigmaColorsLight.textNeutralBlack,
    textNeutralDarker4 = FigmaColorsLight.textNeutralDarker,
    textNeutralDarker5 = FigmaColorsLight.textNeutralDarker,
    textNeutralGreyDark5 = FigmaColorsLight.textNeutralGreyDark,
    iconNeutralLightest = FigmaColorsLight.iconNeutralWhite,
    textNeutralLightest = FigmaColorsLight.textNeutralWhite,
    backgroundNeutralDarker4 = FigmaColorsLight.backgroundNeutralDarker,
    textNeutralGreyDarker0 = FigmaColorsLight.textNeutralDarker,
    textNeutralBlack2 = FigmaColorsLight.textNeutralDarker,
    textNeutralGreyDark7 = FigmaColorsLight.textNeutralGreyDark,
    iconNeutralGreyDark2 = FigmaColorsLight.iconNeutralGreyDark,
)

/**
 * Builds podcast details colors for the player sheet container using theme colors.
 */
@Composable
fun getPodcastDetailColorsForPlayer(): PodcastDetailsColors {
    val c = getPodcastDetailColors()
    // These four fields always take FigmaColorsLight values, whatever theme is active. Every other
    // field still follows the current theme via getPodcastDetailColors.
    return c.copy(
        backgroundNeutralLightest = FigmaColorsLight.backgroundNeutralDark,
        textNeutralBlack2 = FigmaColorsLight.textNeutralLightest,
        textNeutralGreyDark7 = FigmaColorsLight.textNeutralGreyLight,
        iconNeutralGreyDark2 = FigmaColorsLight.textNeutralGreyLight,
    )
}
