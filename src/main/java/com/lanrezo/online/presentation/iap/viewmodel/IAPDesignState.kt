/*
 * Bundles the onboarding, expired-access and subscription-success screen data with the terms text
 * into one immutable value.
 */
package com.lanrezo.online.presentation.iap.viewmodel

import com.lanrezo.online.domain.iap.data.IAPConfirmed

data class IAPDesignState(
    val onboarding: IAPOnboardingState,
    val limitedAccessExpired: IAPLimitedAccessExpiredState,
    val subscriptionSuccess: IAPConfirmed,
    val terms: String
)
