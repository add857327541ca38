/*
 * Holds dark mode as Compose State so that reads recompose, with a default of false.
 */
package com.lanrezo.online.ui.theme

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

data class ThemeUiContext(
    val isDarkMode: State<Boolean> = mutableStateOf(false)
)
