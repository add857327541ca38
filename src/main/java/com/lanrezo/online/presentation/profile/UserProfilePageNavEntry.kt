/*
 * Shows the edit-profile screen for a UserProfilePage key, combining the data carried by that key
 * with the entry's EditProfileViewModel and back action.
 */
package com.lanrezo.online.presentation.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lanrezo.online.presentation.profile.editprofile.EditProfileComposable
import com.lanrezo.online.presentation.profile.editprofile.EditProfileViewModel
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys

internal class UserProfilePageNavEntry(
    private val editProfileViewModel: EditProfileViewModel,
    private val performBack: () -> Unit
) {
    @Composable
    operator fun invoke(it: ProfileNavKeys.UserProfilePage) {
        // The screen data travels inside the nav key, so each pushed UserProfilePage can open the
        // editor with different data.
        val userOnScreenData = it.userOnScreenData
        val onBack = remember(performBack) { { performBack() } }

        EditProfileComposable(
            editProfileViewModel = editProfileViewModel,
            editData = userOnScreenData,
            onBackPressed = onBack
        )
    }
}
