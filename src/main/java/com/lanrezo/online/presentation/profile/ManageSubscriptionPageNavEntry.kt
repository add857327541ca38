/*
 * Shows the subscription management screen for a ManageSubscriptionPage key, giving
 * ProfileManageSubscription both the profile and the edit-profile view models plus a back
 * callback.
 */
package com.lanrezo.online.presentation.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lanrezo.online.presentation.profile.editprofile.EditProfileViewModel
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys

internal class ManageSubscriptionPageNavEntry(
    private val profileViewModel: ProfileViewModel,
    private val editProfileViewModel: EditProfileViewModel,
    private val performBack: () -> Unit
) {
    @Composable
    operator fun invoke(it: ProfileNavKeys.ManageSubscriptionPage) {
        // Keyed on performBack, so the same back lambda survives recomposition until the entry
        // gets a different callback.
        val onBack = remember(performBack) { { performBack() } }
        ProfileManageSubscription(
            profileViewModel = profileViewModel,
            editProfileViewModel = editProfileViewModel,
            onBackPressed = onBack
        )
    }
}
