package com.lanrezo.online.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.MOLThemeUtils

/**
 * The Figma palette of the enclosing AppTheme. Outside any AppTheme it is the light palette.
 */
val LocalFigmaColors = staticCompositionLocalOf<FigmaColors> { FigmaColorsLight }

/** The same local as [LocalFigmaColors], under the name some screens use. */
@get:JvmName("localFigmaColors")
val localFigmaColors = LocalFigmaColors

/** The same local as [LocalAppImages]. */
val localAppImages = LocalAppImages

/** The Material colour scheme that AppTheme builds from the Figma palette. */
val LocalColors = staticCompositionLocalOf { lightColorScheme() }

/**
 * Wraps content in the app's palette: Figma colours, theme images, the dark-mode context and a
 * Material scheme made from them. By default it follows the theme the reader chose in display
 * options, as MOLThemeUtils resolves it (auto follows the system). Grey draws with the dark palette,
 * as MolThemeGrey builds on FigmaThemeDark.
 *
 * showNav2 is the video player's flag; the theme has one navigation style, so it changes nothing.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isAppThemeDark(),
    showNav2: Boolean = false,
    content: @Composable () -> Unit
) {
    val figmaColors = if (darkTheme) FigmaColorsDark else FigmaColorsLight
    val colorScheme = figmaColors.toColorScheme(darkTheme)
    CompositionLocalProvider(
        LocalFigmaColors provides figmaColors,
        LocalAppImages provides if (darkTheme) DarkAppImages else LightAppImages,
        LocalThemeContext provides ThemeUiContext(rememberUpdatedState(darkTheme)),
        LocalColors provides colorScheme
    ) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}

/**
 * The current AppTheme's colours and text styles under their design-token names.
 */
object AppTheme {
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = AppColors(LocalFigmaColors.current)

    val typography: AppTypography
        @Composable @ReadOnlyComposable get() = AppTypography
}

@Immutable
class AppColors(private val figmaColors: FigmaColors) {
    val colorForegroundNeutralPrimary: Color get() = figmaColors.textNeutralDarker
    val colorBackgroundNeutralLightest: Color get() = figmaColors.backgroundNeutralLightest
}

object AppTypography {
    val layout1StandfirstBold = TextStyle(
        fontFamily = interFontFamily,
        fontWeight = FontWeight.W700,
        fontSize = 18.sp,
        lineHeight = 24.sp
    )
}

/** Figma spacing steps. */
object FigmaSpacingDp {
    val xxxs: Dp = 2.dp
}

val MaterialTheme.figmaSpacingDp: FigmaSpacingDp get() = FigmaSpacingDp

/** The brand blue of the palette that matches these Material colours. */
val Colors.dmBrandPrimaryColor: Color
    get() = if (isLight) FigmaColorsLight.backgroundHomeBlueBase else FigmaColorsDark.backgroundHomeBlueBase

@Composable
private fun isAppThemeDark(): Boolean = when (MOLThemeUtils.getActiveTheme()) {
    MOLThemeUtils.MolTheme.DARK, MOLThemeUtils.MolTheme.GREY -> true
    MOLThemeUtils.MolTheme.LIGHT -> false
    MOLThemeUtils.MolTheme.AUTO, null -> isSystemInDarkTheme()
}

private fun FigmaColors.toColorScheme(darkTheme: Boolean): ColorScheme = if (darkTheme) {
    darkColorScheme(
        primary = backgroundHomeBlueBase,
        background = backgroundNeutralLightest,
        surface = backgroundNeutralWhite,
        onBackground = textNeutralDarker,
        onSurface = textNeutralDarker
    )
} else {
    lightColorScheme(
        primary = backgroundHomeBlueBase,
        background = backgroundNeutralLightest,
        surface = backgroundNeutralWhite,
        onBackground = textNeutralDarker,
        onSurface = textNeutralDarker
    )
}
