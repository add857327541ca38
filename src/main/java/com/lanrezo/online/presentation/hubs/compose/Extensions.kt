/*
 * Converts hub theme colour strings into Compose colours and picks the dark or light variant from
 * the theme repository's dark-mode state.
 */
package com.lanrezo.online.presentation.hubs.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.repository.api.dto.HubTheme
import com.lanrezo.online.repository.api.dto.ThemedColor

internal fun String.toComposeColor(): Color {
    return try {
        // parseColor throws on strings it cannot parse, and any exception here gives Gray instead
        // of failing composition.
        Color(android.graphics.Color.parseColor(this))
    } catch (e: Exception) {
        Color.Gray
    }
}

// Falls back to the light variant when the dark mode state can't be read.
@Composable
fun ThemedColor.forActiveTheme(): String {
    // runCatching guards only the repository lookup and isDarkMode() call; collectAsState then
    // recomposes callers when the emitted mode changes.
    val isDark = runCatching {
        DependencyResolverImpl.getInstance().themeRepository.isDarkMode()
    }.getOrNull()?.collectAsState()?.value ?: false
    return if (isDark) dark else light
}

@Composable
fun HubTheme.cardBackgroundForActiveTheme(): String = cardBackground.forActiveTheme()
