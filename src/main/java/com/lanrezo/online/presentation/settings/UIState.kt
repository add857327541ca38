/*
 * Immutable settings screen state, replaced through copy on each change.
 */
package com.lanrezo.online.presentation.settings

data class UIState(
    val settingsData: SettingsData,
    val showSubscriptionLinks: Boolean,
    val message: String? = null,
    val showDeveloperPin: Boolean = false,
)
