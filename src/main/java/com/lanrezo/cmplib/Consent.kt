/*
 * Lists five consent states, one of which saveConfirmationCallback receives.
 */
package com.lanrezo.cmplib

enum class Consent {
    AGREE,
    PARTIAL,
    NOT_AGREE,
    NOT_SET,
    CONSENT_CHANGED,
}
