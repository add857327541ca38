/*
 * Exposes dark-mode state as a StateFlow and lets callers set it.
 */
package com.lanrezo.online.ui.theme

import kotlinx.coroutines.flow.StateFlow

interface ThemeRepository {
    fun isDarkMode(): StateFlow<Boolean>
    fun toggleTheme(darkMode: Boolean)
}
