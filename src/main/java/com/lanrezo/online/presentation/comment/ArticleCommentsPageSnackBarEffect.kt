/*
 * Shows a SnackBarMessage as a short snackbar, resolving its string resource through the activity
 * and carrying its error flag into MolMolSnackBarVisuals.
 */
package com.lanrezo.online.presentation.comment

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

/**
 * Shows [message] as a short snackbar in [snackbarHostState].
 */
internal suspend fun showSnackBarMessage(message: SnackBarMessage, activity: AppCompatActivity, snackbarHostState: SnackbarHostState) {
    // showSnackbar suspends until the snackbar is dismissed, so the calling coroutine waits here.
    snackbarHostState.showSnackbar(
        MolMolSnackBarVisuals(
            isError = message.isError,
            duration = SnackbarDuration.Short,
            message = activity.getString(message.messageStringResource),
        )
    )
}
