package com.lanrezo.cmplib.presentation.privacy.settings

/**
 * Distinguishes a data change from a consent change.
 */
internal enum class ChangeType {
    Data,
    Consent
}
