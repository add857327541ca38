/*
 * Pairs a string resource ID with an error flag that defaults to false.
 */
package com.lanrezo.online.presentation.comment

import androidx.annotation.StringRes
import androidx.compose.runtime.Stable

@Stable
data class SnackBarMessage(
    @StringRes val messageStringResource: Int,
    val isError: Boolean = false,
)
