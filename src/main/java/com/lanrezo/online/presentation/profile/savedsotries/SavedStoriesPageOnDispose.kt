/*
 * Cleanup result for a Compose DisposableEffect: when Compose disposes the effect, dispose calls
 * the profile view model's saved-stories dispose hook.
 */
package com.lanrezo.online.presentation.profile.savedsotries

import androidx.compose.runtime.DisposableEffectResult
import com.lanrezo.online.presentation.profile.ProfileViewModel

class SavedStoriesPageOnDispose(
    private val profileViewModel: ProfileViewModel
) : DisposableEffectResult {

    override fun dispose() {
        profileViewModel.onSavedStoriesDispose()
    }
}
