/*
 * Effect cleanup result: when the disposable effect leaves composition, dispose calls the profile
 * view model's saved-stories dispose hook.
 */
package com.lanrezo.online.presentation.profile.savedstories

import androidx.compose.runtime.DisposableEffectResult

import com.lanrezo.online.presentation.profile.ProfileViewModel

class SavedStoriesDisposeResult(
    private val profileViewModel: ProfileViewModel
) : DisposableEffectResult {
    override fun dispose() {
        profileViewModel.onSavedStoriesDispose()
    }
}
