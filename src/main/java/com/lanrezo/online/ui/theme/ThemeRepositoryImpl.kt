/*
 * Holds dark mode in memory, starting as true. toggleTheme sets the value and collectors see the
 * change, while callers only get a read-only view.
 */
package com.lanrezo.online.ui.theme

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ThemeRepositoryImpl : ThemeRepository {
    private val _isDarkMode = MutableStateFlow(true)
    private val isDarkMode = _isDarkMode.asStateFlow()

    override fun isDarkMode(): StateFlow<Boolean> {
        return isDarkMode
    }

    override fun toggleTheme(darkMode: Boolean) {
        _isDarkMode.value = darkMode
    }
}
