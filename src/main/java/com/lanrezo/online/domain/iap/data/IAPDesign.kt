/*
 * Moshi model that groups the purchase screen texts into onboarding, limited-access-expired and
 * subscription-success blocks, plus optional terms text.
 */
package com.lanrezo.online.domain.iap.data

import com.squareup.moshi.Json

data class IAPDesign(
    @Json(name = "onboarding")
    val onboarding: IAPOnboarding,
    @Json(name = "limitedAccessExpired")
    val limitedAccessExpired: IAPLimitedAccessExpired,
    @Json(name = "subscriptionSuccess")
    val subscriptionSuccess: IAPConfirmed,
    @Json(name = "terms")
    val terms: String?,
)
