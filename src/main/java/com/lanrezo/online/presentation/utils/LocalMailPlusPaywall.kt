/*
 * Composition local holding paywall state, defaulting to not subscribed.
 */
package com.lanrezo.online.presentation.utils

import androidx.compose.runtime.staticCompositionLocalOf

@Suppress("CompositionLocalAllowlist")
val LocalMailPlusPaywall = staticCompositionLocalOf { MailPlusPaywallContext() }
