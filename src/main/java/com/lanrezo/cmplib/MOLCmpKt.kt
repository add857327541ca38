/*
 * Maps each internal ConsentStatus one to one onto the public Consent value with the same name.
 */
@file:JvmName("MOLCmpKt")

package com.lanrezo.cmplib

import com.lanrezo.cmplib.domain.privacy.ConsentStatus

internal fun ConsentStatus.toConsent(): Consent {
    return when (this) {
        ConsentStatus.AGREE -> Consent.AGREE
        ConsentStatus.PARTIAL -> Consent.PARTIAL
        ConsentStatus.NOT_AGREE -> Consent.NOT_AGREE
        ConsentStatus.NOT_SET -> Consent.NOT_SET
    }
}
