/*
 * Defines the closed set of events for the premium paywall: an initialisation event carrying the
 * config, the active variant and the account and registration flags, plus login, subscribe,
 * restore and purchase steps, view-event wrappers, and cancel.
 */
package com.lanrezo.online.presentation.premium

import com.lanrezo.online.domain.premium.data.PremiumConfigVariant
import com.lanrezo.online.domain.premium.data.PremiumPaywallConfig

sealed class PremiumPaywallEvent {
    data class Initialised(val config: PremiumPaywallConfig, val activeVariant: PremiumConfigVariant, val loggedIn: Boolean, val subscribed: Boolean,                                           val registerBeforeIAP: Boolean,
                           val registerAfterIAP: Boolean) : PremiumPaywallEvent()
    data class LoginStateChange(val loggedIn: Boolean, val hasPremium: Boolean): PremiumPaywallEvent()
    data object LoginStarted : PremiumPaywallEvent()
    object InlineSubscribeAction : PremiumPaywallEvent()
    object InlinePaywallRestoreAction : PremiumPaywallEvent()
    object PaywallSubscribeAction : PremiumPaywallEvent()
    object StartPurchaseFlow : PremiumPaywallEvent()
    object PurchaseCancelledAction : PremiumPaywallEvent()
    data class ClearViewEvent(val event: PremiumPaywallViewEvent): PremiumPaywallEvent()
    data class ScreenRequestedAction(val screenEvent: PremiumPaywallViewEvent): PremiumPaywallEvent()
    data class PurchasedPremiumAction(val transactionId: String): PremiumPaywallEvent()
    data object Cancel : PremiumPaywallEvent()
    /**
     * Only the plain object events rely on this, printing just their simple class name. Data
     * classes and data objects still generate their own toString because this override isn't
     * final.
     */
    override fun toString(): String {
        return javaClass.simpleName
    }
}
