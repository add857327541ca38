/*
 * The kinds of item a partial consent can target; each is paired with an index in
 * PrivacyContract's per-item methods.
 */
package com.lanrezo.cmplib.presentation.privacy.settings

enum class PartialConsentType {
  VendorConsent,
  VendorLegInt,
  SpecialFeature,
  Purpose,
  PurposeLegInt,
  Stack,
  StackLegInt,
  NonTcfVendorConsent,
  NonRegisteredVendorConsent,
  AllOn,
  AllOff,
  AllConsentOff
}
