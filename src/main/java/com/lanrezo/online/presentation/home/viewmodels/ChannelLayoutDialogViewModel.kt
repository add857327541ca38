/*
 * Exposes the stored channel layout as Compose state for a dialog and writes changes back to the
 * settings store. The state starts from settingsStore.channelLayout, then follows
 * settingsStoreObservable events whose key equals the layout key, parsing each value with
 * ChannelLayout.fromPref. changeChannelLayout does not set state itself; state moves only through
 * that subscription.
 */
package com.lanrezo.online.presentation.home.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.lanrezo.online.constants.Profile.DisplayOptions.ChannelLayout
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.SettingsStore
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class ChannelLayoutDialogViewModel : ViewModel() {

    private val settingsStore: SettingsStore = DependencyResolverImpl.getInstance().settingStore
    private val disposable = CompositeDisposable()
    private val stateHolder: MutableState<ChannelLayout> = mutableStateOf(settingsStore.channelLayout)

    var state: ChannelLayout
        get() = stateHolder.value
        set(value) {
            stateHolder.value = value
        }

    init {
        disposable.add(
            settingsStore.settingsStoreObservable
                .filter { it.first == "com.lanrezo.online.accounts.key.LAYOUT" }
                .subscribe(
                    { pair ->
                        state = ChannelLayout.fromPref(pair.second as String)
                    }
                ) { error: Throwable? -> Timber.w(error) }
        )
    }

    fun changeChannelLayout(channelLayout: ChannelLayout) {
        settingsStore.setChannelLayout(channelLayout)
    }

    /**
     * Clearing stops the settings subscription from writing state after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }
}
