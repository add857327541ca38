package com.lanrezo.online.presentation.adfree

import com.lanrezo.online.domain.premium.data.PremiumPaywallConfig
import com.lanrezo.online.presentation.premium.TermsScreen

/**
 * Sealed, so the when in toString is exhaustive. A new subtype needs its own branch there or the
 * class won't compile.
 */
sealed class AdFreePaywallEvent {

    /** Produced when then paywall config is loaded and login state detected */
    data class Initialised(val config: PremiumPaywallConfig, val price: String, val loggedIn: Boolean) : AdFreePaywallEvent()

    /** Produced when the payment process has been initiated */
    data object StartPurchaseFlow : AdFreePaywallEvent()

    /** Produced when the payment process has been cancelled */
    data object PurchaseCancel : AdFreePaywallEvent()

    /** Produced when the payment process has been completed */
    data object PurchaseSuccess : AdFreePaywallEvent()

    /** Indicate when a screen is requested for display */
    data class ScreenRequestedAction(val screen: TermsScreen) : AdFreePaywallEvent()

    /** Indicate when the html screen has loaded and is ready for display */
    data object Ready : AdFreePaywallEvent()

    /** Indicate when the user has initiated a login from the paywall */
    data object Login : AdFreePaywallEvent()

    /** Indicate when login state has changed */
    data class LoginStateChange(val loggedIn: Boolean, val adFree: Boolean) : AdFreePaywallEvent()

    data object Close : AdFreePaywallEvent()

    /** Produce when the user wants to close the paywall */
    data object Cancel : AdFreePaywallEvent()

    /**
     * Returns only the subtype's simple name, so payloads such as config, price and login flags
     * never appear in the string.
     */
    override fun toString(): String {
        /**
         * Each branch returns separately instead of lifting the return out of the when, so that
         * inspection is suppressed.
         */
        @Suppress("LiftReturnOrAssignment")
        when (this) {
            is Initialised -> return javaClass.simpleName
            StartPurchaseFlow -> return javaClass.simpleName
            PurchaseCancel -> return javaClass.simpleName
            PurchaseSuccess -> return javaClass.simpleName
            is ScreenRequestedAction -> return javaClass.simpleName
            Ready -> return javaClass.simpleName
            Login -> return javaClass.simpleName
            is LoginStateChange -> return javaClass.simpleName
            Close -> return javaClass.simpleName
            Cancel -> return javaClass.simpleName
        }
    }

}
