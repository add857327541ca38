/*
 * Exposes whether the app is in the foreground as an observable StateFlow.
 */
package com.lanrezo.online.presentation.utils

import kotlinx.coroutines.flow.StateFlow

interface AppForegroundState {
    val isForeground: StateFlow<Boolean>
}
