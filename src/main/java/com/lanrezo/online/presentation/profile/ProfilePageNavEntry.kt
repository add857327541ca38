/*
 * Hosts the main profile page, pushing clicked keys onto the shared back stack and resetting
 * status bar icons before going back.
 */
package com.lanrezo.online.presentation.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys

internal class ProfilePageNavEntry(
    private val backStack: NavBackStack<NavKey>,
    private val statusBarIcons: (isLight: Boolean) -> Unit,
    private val performBack: () -> Unit,
    private val profileViewModel: ProfileViewModel,
) {
    @Composable
    operator fun invoke(it: ProfileNavKeys.ProfilePage) {
        // Inner it is the clicked key, shadowing the invoke parameter.
        val onNavigate =
            remember<(ProfileNavKeys) -> Unit>(backStack) { { backStack.add(it) } }
        val onBack = remember(statusBarIcons, performBack) {
            {
                // Icons switch to the non-light style before performBack runs; the pair is
                // remembered per both callbacks.
                statusBarIcons(false)
                performBack()
            }
        }
        ProfilePageComposable(
            onClick = onNavigate,
            backPressed = onBack,
            profileViewModel = profileViewModel
        )
    }
}
