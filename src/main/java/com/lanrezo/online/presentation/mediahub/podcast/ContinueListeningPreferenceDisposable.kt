/*
 * Lets a Compose DisposableEffect unregister a shared-preference listener from the
 * continue-listening view model when the effect leaves composition or its keys change.
 */
package com.lanrezo.online.presentation.mediahub.podcast

import android.content.SharedPreferences
import androidx.compose.runtime.DisposableEffectResult
import com.lanrezo.online.presentation.mediahub.continuelistening.ContinueListeningViewModel

class ContinueListeningPreferenceDisposable(
    private val model: ContinueListeningViewModel,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) : DisposableEffectResult {
    override fun dispose() = model.unRegisterSharedPreferenceUpdates(listener)
}
