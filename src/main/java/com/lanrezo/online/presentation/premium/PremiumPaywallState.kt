/*
 * Runs the premium paywall as a state machine in which each state's apply(event) returns the next
 * state, and a state returns itself for events it does not handle. The flow starts at Init, which
 * only moves on when it receives Initialised. Ready holds the config and the login, subscription
 * and registration flags, and branches either to StartingView, which carries one view event, or to
 * the purchase states. StartingView, SubscribingLoggingIn and Subscribing each keep the Ready they
 * came from, so the cancel and clear paths can return to it.
 */
package com.lanrezo.online.presentation.premium

import com.lanrezo.online.domain.premium.data.PremiumConfigVariant
import com.lanrezo.online.domain.premium.data.PremiumPaywallConfig
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent.ClearViewEvent
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent.Initialised
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent.InlinePaywallRestoreAction
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent.InlineSubscribeAction
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent.LoginStarted
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent.LoginStateChange
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent.PaywallSubscribeAction
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent.PurchaseCancelledAction
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent.PurchasedPremiumAction
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent.ScreenRequestedAction
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent.StartPurchaseFlow
import com.lanrezo.online.presentation.premium.PremiumPaywallViewEvent.ShowFullscreenPaywall
import com.lanrezo.online.presentation.premium.PremiumPaywallViewEvent.StartMailPlusConnect
import com.lanrezo.online.presentation.premium.PremiumPaywallViewEvent.SubscriptionSuccess

sealed class PremiumPaywallState {

    /**
     * Gives the Init object a readable name; the data class states generate their own toString
     * because this override is not final.
     */
    override fun toString(): String = javaClass.simpleName

    object Init : PremiumPaywallState() {
        public override fun apply(event: PremiumPaywallEvent): PremiumPaywallState {
            return when (event) {
                is Initialised -> Ready(
                    event.config,
                    event.activeVariant,
                    event.loggedIn,
                    event.subscribed,
                    event.registerBeforeIAP,
                    event.registerAfterIAP,
                )
                else -> this
            }
        }
    }

    /**
     * By default a state ignores every event; only the overrides below react.
     */
    open fun apply(event: PremiumPaywallEvent): PremiumPaywallState = this


    data class StartingView(
        val readyState: Ready,
        val screenEvent: PremiumPaywallViewEvent,
    ) : PremiumPaywallState() {
        /**
         * The view event is shown once, and ClearViewEvent hands control back to the saved Ready
         * unchanged.
         */
        override fun apply(event: PremiumPaywallEvent): PremiumPaywallState {
            return when (event) {
                is ClearViewEvent -> readyState

                else -> this
            }
        }
    }

    data class Ready(
        val config: PremiumPaywallConfig,
        val activeVariant: PremiumConfigVariant,
        val loggedIn: Boolean,
        val subscribed: Boolean,
        val registerBeforeIAP: Boolean,
        val registerAfterIAP: Boolean,
    ) : PremiumPaywallState() {

        /**
         * The inline actions only open another screen through StartingView, while LoginStateChange
         * refreshes the flags and stays in Ready.
         */
        public override fun apply(event: PremiumPaywallEvent): PremiumPaywallState = when (event) {
            is ScreenRequestedAction -> StartingView(this, event.screenEvent)

            is StartPurchaseFlow -> when {
                // Login comes first only when the user is logged out and registration is required
                // before purchase: loggedIn=false with registerBeforeIAP=true gives
                // SubscribingLoggingIn with loginStarted=false, while loggedIn=true goes straight
                // to Subscribing.
                !loggedIn && registerBeforeIAP -> SubscribingLoggingIn(config, this, false)
                else -> Subscribing(config, this)
            }

            is PaywallSubscribeAction -> Subscribing(config, this)

            is InlineSubscribeAction -> StartingView(this, ShowFullscreenPaywall)

            is InlinePaywallRestoreAction -> StartingView(this, StartMailPlusConnect)

            is LoginStateChange -> copy(
                loggedIn = event.loggedIn,
                subscribed = event.hasPremium,
            )

            else -> this
        }
    }

    /**
     * Waits for a login to finish before the purchase continues; loginStarted records that the
     * login flow has begun.
     */
    data class SubscribingLoggingIn(
        val config: PremiumPaywallConfig,
        val readyState: Ready,
        val loginStarted: Boolean,
    ) : PremiumPaywallState() {

        override fun apply(event: PremiumPaywallEvent): PremiumPaywallState = when (event) {
            is LoginStateChange -> when {
                // Logged in without premium means the purchase still has to happen, so it moves to
                // Subscribing with a Ready updated to loggedIn=true and subscribed=false.
                event.loggedIn && !event.hasPremium -> Subscribing(
                    config,
                    readyState.copy(
                        loggedIn = true,
                        subscribed = false,
                    ),
                )
                // Logged in and already premium skips the purchase and returns to Ready marked
                // subscribed; any other login change, such as still logged out, keeps waiting.
                event.loggedIn && event.hasPremium -> readyState.copy(loggedIn = true, subscribed = true)
                else -> this
            }

            is LoginStarted -> copy(loginStarted = true)

            is PremiumPaywallEvent.Cancel -> readyState

            is PurchasedPremiumAction -> StartingView(
                readyState,
                SubscriptionSuccess(config, event.transactionId, readyState.registerBeforeIAP, readyState.registerAfterIAP)
            )

            else -> this
        }
    }

    data class Subscribing(
        val config: PremiumPaywallConfig,
        val readyState: Ready,
    ) : PremiumPaywallState() {

        /**
         * A completed purchase shows SubscriptionSuccess, which carries both registration flags,
         * and a cancelled one drops back to the saved Ready.
         */
        override fun apply(event: PremiumPaywallEvent): PremiumPaywallState = when (event) {
            is PurchasedPremiumAction -> StartingView(
                readyState,
                SubscriptionSuccess(config, event.transactionId, readyState.registerBeforeIAP, readyState.registerAfterIAP),
            )

            is PurchaseCancelledAction -> readyState

            else -> this
        }
    }

}
