/*
 * Compose DisposableEffect result that, on disposal, unregisters a SharedPreferences change
 * listener from the view model's media-item duration callbacks.
 */
package com.lanrezo.online.presentation.mediahub.podcast.podcasthub

import android.content.SharedPreferences

import androidx.compose.runtime.DisposableEffectResult

import com.lanrezo.online.presentation.mediahub.continuelistening.ContinueListeningViewModel

class ProgressListenerDisposable(
    private val continueListeningViewModel: ContinueListeningViewModel,
    private val progressListener: SharedPreferences.OnSharedPreferenceChangeListener
) : DisposableEffectResult {
    /**
     * Passes the exact listener instance given at construction, so it matches registration only if
     * the caller supplied that same instance.
     */
    override fun dispose() {
        this@ProgressListenerDisposable.continueListeningViewModel
            .unRegisterForMediaItemDurationCallback(progressListener)
    }
}
