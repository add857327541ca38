/*
 * Holds the caller's consent settings; by default the save-confirmation callback confirms at once
 * by passing Result.Confirm, and actionCallback does nothing.
 */
package com.lanrezo.cmplib

import android.content.Context

data class CMPSettings(
    val siteHost: String,
    val privacyPolicy: String,
    val privacyConfigVersion: String,
    val usPrivacyConfigVersion: String,
    var theme: ThemeSettings = ThemeSettings(),
    val saveConfirmationCallback: ((Context, Consent, (Result) -> Unit) -> Unit) = { _, _, action ->
        action(Result.Confirm)
    },
    val actionCallback: (Context, String) -> Unit = { _, _ -> }
)
