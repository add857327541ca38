/*
 * Kinds of consent items used to mark mandatory consents; the matching PartialConsentType values
 * map onto them.
 */
package com.lanrezo.cmplib.domain.privacy

internal enum class ConsentType {
    Purpose,
    PurposeLegInt,
    Stack,
    StackLegInt,
    VendorConsent,
    VendorLegInt,
    SpecialFeature
}
