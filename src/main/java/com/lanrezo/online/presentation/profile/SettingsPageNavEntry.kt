/*
 * Shows the settings screen for a SettingsPage key, wiring only the back action into SettingsPage.
 */
package com.lanrezo.online.presentation.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys
import com.lanrezo.online.presentation.settings.SettingsPage

internal class SettingsPageNavEntry(

    private val performBack: () -> Unit
) {
    @Composable
    operator fun invoke(it: ProfileNavKeys.SettingsPage) {
        // Remembered per performBack so SettingsPage receives a stable onBackPressed across
        // recompositions.
        val onBack = remember(performBack) { { performBack() } }
        SettingsPage(
            onBackPressed = onBack
        )
    }
}
