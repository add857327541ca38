/*
 * Pairs an optional deep link with navigation keys, both empty by default.
 */
package com.lanrezo.online.presentation.deeplink

import androidx.navigation3.runtime.NavKey

public data class DeeplinkState(
    val deepLink: DeepLink? = null,
    val navKeys: List<NavKey> = emptyList(),
)
