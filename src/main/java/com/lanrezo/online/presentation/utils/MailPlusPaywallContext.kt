/*
 * Subscription state plus click callback, shared with the UI.
 */
package com.lanrezo.online.presentation.utils

import androidx.compose.runtime.Immutable

@Immutable
data class MailPlusPaywallContext(
    val isSubscribed: Boolean = false,
    val onSubscribeClick: () -> Unit = {}
)
