/*
 * Labels a change as being either to data or to consent.
 */
package com.lanrezo.cmplib.presentation.privacy.settings

enum class ChangeType {
    Data,
    Consent
}
