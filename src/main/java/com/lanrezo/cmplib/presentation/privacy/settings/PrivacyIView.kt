/*
 * A marker interface with no members; PrivacyContract and SettingsView extend it.
 */
package com.lanrezo.cmplib.presentation.privacy.settings

interface PrivacyIView
