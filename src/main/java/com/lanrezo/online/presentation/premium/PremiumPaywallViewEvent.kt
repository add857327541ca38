/*
 * Sealed set of screen and action requests that leave the paywall, some carrying data; the view
 * model wraps them in ScreenRequestedAction events.
 */
package com.lanrezo.online.presentation.premium

import com.lanrezo.online.domain.premium.data.PremiumPaywallConfig

sealed class PremiumPaywallViewEvent {
    object ShowFullscreenPaywall : PremiumPaywallViewEvent()
    data class SubscriptionSuccess(val config: PremiumPaywallConfig, val transactionId: String, val registerBeforeIAP: Boolean, val registerAfterIAP: Boolean) : PremiumPaywallViewEvent()
    object StartMailPlusConnect : PremiumPaywallViewEvent()
    object StartPurchase : PremiumPaywallViewEvent()
    data class Terms(val screen: TermsScreen) : PremiumPaywallViewEvent()
    object Settings : PremiumPaywallViewEvent()

    /**
     * Only the subclass name is printed, so logging an event never shows its config or transaction
     * ID.
     */
    override fun toString(): String {
        return this::class.java.simpleName
    }
}
