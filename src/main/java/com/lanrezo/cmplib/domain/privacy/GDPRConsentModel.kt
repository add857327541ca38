package com.lanrezo.cmplib.domain.privacy

import com.lanrezo.cmplib.presentation.privacy.settings.PartialConsentType

/**
 * The seven same-named types map one to one; any other PartialConsentType yields null, so callers
 * must handle a missing ConsentType.
 */
internal fun PartialConsentType.getToConsentType(): ConsentType? = when (this) {
    PartialConsentType.Stack -> ConsentType.Stack
    PartialConsentType.StackLegInt -> ConsentType.StackLegInt
    PartialConsentType.Purpose -> ConsentType.Purpose
    PartialConsentType.PurposeLegInt -> ConsentType.PurposeLegInt
    PartialConsentType.VendorConsent -> ConsentType.VendorConsent
    PartialConsentType.VendorLegInt -> ConsentType.VendorLegInt
    PartialConsentType.SpecialFeature -> ConsentType.SpecialFeature
    else -> null
}
