/*
 * Wraps the premium disclosure text shown in the unlock info row.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.purposes

data class UnlockedInfo(val info: String?)
