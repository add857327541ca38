package com.lanrezo.online.presentation.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Implementation of AppForegroundState which observes the ProcessLifecycleOwner
 * to know when the application is on the background or the foreground
 */
class AppForegroundStateImpl: AppForegroundState {

    /**
     * This starts as true, so readers see foreground before any lifecycle callback arrives.
     */
    private val _isForeground: MutableStateFlow<Boolean> = MutableStateFlow(true)

    override val isForeground: StateFlow<Boolean> = _isForeground

    init {
        // The lifecycle replays the events up to its current state to a new observer. Registration
        // must happen on the main thread.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                _isForeground.value = true
            }

            override fun onStop(owner: LifecycleOwner) {
                _isForeground.value = false
            }
        })
    }
}
