/*
 * Default value is a fresh NavigationCallbacks when no provider is set.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.compose.runtime.staticCompositionLocalOf

val LocalNavigation = staticCompositionLocalOf {
    NavigationCallbacks()
}
