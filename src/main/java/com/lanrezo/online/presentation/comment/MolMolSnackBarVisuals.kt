/*
 * Implements material3 SnackbarVisuals with an extra isError flag alongside the standard message,
 * action and duration fields.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.runtime.Stable

/**
 * Only message is required; defaults give a long snackbar with no action or dismiss button.
 */
@Stable
data class MolMolSnackBarVisuals(
    val isError: Boolean = false,
    override val actionLabel: String? = null,
    override val duration: SnackbarDuration = SnackbarDuration.Long,
    override val message: String,
    override val withDismissAction: Boolean = false,
) : SnackbarVisuals
