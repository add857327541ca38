/*
 * Hosts the settings screen's snackbars, rendering whatever is shown through the given
 * SnackbarHostState.
 */
package com.lanrezo.online.presentation.settings

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
internal fun SettingsSnackbarContent(snackbarHostState: SnackbarHostState) {
    SnackbarHost(hostState = snackbarHostState)
}
