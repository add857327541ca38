/*
 * Consent screens whose ids are the ordinal plus one: PrivacyDialog is 1 and PrivacySettings is 2.
 */
package com.lanrezo.cmplib.presentation.privacy.settings

enum class ConsentScreen {
    PrivacyDialog,
    PrivacySettings;

    fun getId(): Int {
        return ordinal + 1
    }
}
