package com.lanrezo.online.presentation.adfree

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.premium.data.PremiumPaywallConfig
import com.lanrezo.online.presentation.premium.TermsScreen
import com.lanrezo.online.domain.premium.data.AdFreeProduct

/**
 * Each state is immutable, and apply returns the next state for an event. When the event does not
 * apply, it returns the same instance, so callers replace the state they hold with the result.
 */
sealed class AdFreePaywallState {

    /**
     * Read from global settings when each state instance is built, so a state keeps the value it
     * saw at construction; Init, being an object, reads it once.
     */
    val registerBeforeIAP: Boolean = DependencyResolverImpl.instance.globalSettings.registerBeforeIAP

    abstract fun apply(event: AdFreePaywallEvent): AdFreePaywallState

    override fun toString(): String = this.javaClass.simpleName

    data object Init : AdFreePaywallState() {
        /**
         * Only Initialised leaves Init. The price is filled into the config's templates here,
         * once, so every later state carries the already-filled config.
         */
        override fun apply(event: AdFreePaywallEvent): AdFreePaywallState = when (event) {
            is AdFreePaywallEvent.Initialised -> Ready(
                event.config.applyTemplates(event.price),
                event.loggedIn
            )

            else -> this
        }
    }

    data class Ready(
        val config: PremiumPaywallConfig,
        val loggedIn: Boolean
    ) : AdFreePaywallState() {
        override fun apply(event: AdFreePaywallEvent): AdFreePaywallState = when (event) {
            is AdFreePaywallEvent.LoginStateChange ->
                if (event.adFree) {
                    // Becoming ad-free while on the paywall closes it, keeping the previous
                    // loggedIn value rather than the event's.
                    Closed(config, loggedIn)
                } else {
                    Ready(config, event.loggedIn)
                }

            is AdFreePaywallEvent.StartPurchaseFlow ->
                if (!loggedIn && registerBeforeIAP) {
                    // Example: loggedIn false with registerBeforeIAP true goes to
                    // PurchaseLoggingIn; if either condition differs, the flow goes straight to
                    // Purchasing.
                    PurchaseLoggingIn(config)
                } else {
                    Purchasing(config, true)
                }

            is AdFreePaywallEvent.Login -> LoggingIn(config)
            is AdFreePaywallEvent.Close -> Closed(config, loggedIn)
            is AdFreePaywallEvent.ScreenRequestedAction -> StartingView(this, event.screen)
            else -> this
        }
    }

    data class LoggingIn(val config: PremiumPaywallConfig) : AdFreePaywallState() {
        /**
         * Any login change returns to Ready with the new login flag, while a Ready event returns
         * with loggedIn false.
         */
        override fun apply(event: AdFreePaywallEvent): AdFreePaywallState = when (event) {
            is AdFreePaywallEvent.LoginStateChange -> Ready(config, event.loggedIn)
            is AdFreePaywallEvent.Ready -> Ready(config, false)
            else -> this
        }
    }

    data class PurchaseLoggingIn(val config: PremiumPaywallConfig) : AdFreePaywallState() {
        override fun apply(event: AdFreePaywallEvent): AdFreePaywallState = when (event) {
            is AdFreePaywallEvent.LoginStateChange ->
                when {
                    // Once login completes, buying continues unless the account is already
                    // ad-free, in which case the paywall closes; a change that leaves the user
                    // logged out keeps waiting.
                    event.loggedIn && !event.adFree -> Purchasing(config, true)
                    event.loggedIn && event.adFree -> Closed(config, true)
                    else -> this
                }

            is AdFreePaywallEvent.Ready -> ReadyPurchasing(config, false)
            is AdFreePaywallEvent.Cancel -> Ready(config, false)
            else -> this
        }
    }

    /**
     * Reached when the login before a purchase is interrupted by a Ready event; it still accepts a
     * late login change, a cancel or a purchase success.
     */
    data class ReadyPurchasing(
        val config: PremiumPaywallConfig,
        val loggedIn: Boolean
    ) : AdFreePaywallState() {
        override fun apply(event: AdFreePaywallEvent): AdFreePaywallState = when (event) {
            is AdFreePaywallEvent.LoginStateChange ->
                when {
                    event.loggedIn && !event.adFree -> Purchasing(config, true)
                    event.loggedIn && event.adFree -> Closed(config, true)
                    else -> this
                }

            is AdFreePaywallEvent.Cancel -> Ready(config, false)
            is AdFreePaywallEvent.PurchaseSuccess -> PurchaseSuccess(config, loggedIn)
            else -> this
        }
    }

    data class Purchasing(
        val config: PremiumPaywallConfig,
        val loggedIn: Boolean
    ) : AdFreePaywallState() {
        /**
         * Only success or cancel leave this state, and every other event, login changes included,
         * is ignored while buying.
         */
        override fun apply(event: AdFreePaywallEvent): AdFreePaywallState = when (event) {
            is AdFreePaywallEvent.PurchaseSuccess -> PurchaseSuccess(config, loggedIn)
            is AdFreePaywallEvent.PurchaseCancel -> Ready(config, loggedIn)
            else -> this
        }
    }

    data class PurchaseSuccess(
        val config: PremiumPaywallConfig,
        val loggedIn: Boolean
    ) : AdFreePaywallState() {
        /**
         * Whatever event comes next, the flow returns to Ready with the same config and login
         * flag.
         */
        override fun apply(event: AdFreePaywallEvent): AdFreePaywallState =
            Ready(config, loggedIn)
    }

    /**
     * Keeps the whole Ready state, so returning from the terms screen restores config and login
     * flag unchanged.
     */
    data class StartingView(val readyState: Ready, val screen: TermsScreen) : AdFreePaywallState() {
        override fun apply(event: AdFreePaywallEvent): AdFreePaywallState = when (event) {
            is AdFreePaywallEvent.Ready -> readyState
            else -> this
        }
    }

    data class Closed(val config: PremiumPaywallConfig, val loggedIn: Boolean) :
        AdFreePaywallState() {
        override fun apply(event: AdFreePaywallEvent): AdFreePaywallState = when (event) {
            // Matched by equality rather than by type; Ready reopens the paywall with the stored
            // config.
            AdFreePaywallEvent.Ready -> Ready(config, loggedIn)
            else -> this
        }
    }
}

/**
 * Example: price "$4.99" gives currencySymbol "$", so "Go ad-free for {price}" becomes "Go ad-free
 * for $4.99" and a CTA "Save {currencySymbol}1" becomes "Save $1".
 */
fun PremiumPaywallConfig.applyTemplates(price: String): PremiumPaywallConfig {
	// The emptiness check keeps substring from throwing; an empty price yields an empty symbol, so
	// placeholders are removed rather than left in the text.
	val currencySymbol = if (price.isNotEmpty()) price.substring(0, 1) else ""
	// A null promoDialog stays null through the safe-call copy; products are rebuilt one by one,
	// with four text fields each.
	return copy(
		adFree = adFree.copy(
			products = adFree.products.map { it.copy(
				title = price.insertPricing(it.title),
				subtitle = price.insertPricing(it.subtitle),
				action = price.insertPricing(it.action),
				terms = price.insertPricing(it.terms)
			) },
			promoDialog = adFree.promoDialog?.copy(
				ctaText = currencySymbol.insertCurrencySymbol(adFree.promoDialog.ctaText),
				terms = price.insertPricing(adFree.promoDialog.terms)
			)
		)
	)
}

private fun String.insertPricing(of: String): String {
	// The receiver is the value and the argument is the template, and every occurrence of the
	// placeholder is replaced.
	return of.replace("{price}", this)
}

private fun String.insertCurrencySymbol(of: String): String {
	return of.replace("{currencySymbol}", this)
}
