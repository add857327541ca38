/*
 * Composition local for AppImages, and reading it without a provider throws.
 */
package com.lanrezo.online.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf

val LocalAppImages = staticCompositionLocalOf<AppImages> {
    error("No AppImages provided")
}
