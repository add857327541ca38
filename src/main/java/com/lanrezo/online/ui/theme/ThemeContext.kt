/*
 * Composition local for theme state, which defaults to a ThemeUiContext with dark mode off.
 */
package com.lanrezo.online.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf

val LocalThemeContext = staticCompositionLocalOf { ThemeUiContext() }
