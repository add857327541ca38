/*
 * Compares the theme that MOLThemeUtils reports as active with DARK once, at construction. It
 * exposes the result as the StateFlow that callers collect.
 */
package com.lanrezo.online.ui.theme

import com.lanrezo.online.presentation.utils.MOLThemeUtils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ThemeRepositoryImplOld : ThemeRepository {
    private val isDarkMode: StateFlow<Boolean> = MutableStateFlow(
        MOLThemeUtils.initializeActiveTheme() == MOLThemeUtils.MolTheme.DARK
    )

    override fun isDarkMode(): StateFlow<Boolean> {
        return isDarkMode
    }

    override fun toggleTheme(darkMode: Boolean) {

    }
}
