/*
 * Serializable, mutable record of consent fields, where each property is nullable and defaults to
 * null, so any may be absent.
 */
package com.quadator.connatixplayersdk.internal

import kotlinx.serialization.Serializable

@Serializable
data class GDPRInfo(
    var cmpPresent: Boolean? = null,
    var subjectToGDPR: String? = null,
    var consentString: String? = null,
    var parsedPurposeConsents: String? = null,
    var parsedVendorConsents: String? = null
)
