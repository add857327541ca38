/*
 * Shows the notifications screen for a NotificationsPage key; its only dependency is the back
 * action.
 */
package com.lanrezo.online.presentation.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys

internal class NotificationsPageNavEntry(
    private val performBack: () -> Unit
) {
    @Composable
    operator fun invoke(it: ProfileNavKeys.NotificationsPage) {
        // Remembered per performBack to keep onBackPressed stable across recompositions.
        val onBack = remember(performBack) { { performBack() } }
        NotificationCompose(
            onBackPressed = onBack
        )
    }
}
