/*
 * Groups onboarding, expired-access and success texts; only terms may be null.
 */
package com.lanrezo.online.stores.iap.data

data class IAPDesign(
    val onboarding: IAPOnboarding,
    val limitedAccessExpired: IAPLimitedAccessExpired,
    val subscriptionSuccess: IAPConfirmed,
    val terms: String?
)
