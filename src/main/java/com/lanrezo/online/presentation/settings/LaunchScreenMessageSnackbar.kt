/*
 * Shows the screen state's message as a snackbar in a new coroutine; a null message ends it
 * without showing anything.
 */
package com.lanrezo.online.presentation.settings

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchScreenMessageSnackbar(
    snackbarHostState: SnackbarHostState,
    screenState: UIState,
) {
    launch {
        snackbarHostState.showSnackbar(screenState.message ?: return@launch)
    }
}
