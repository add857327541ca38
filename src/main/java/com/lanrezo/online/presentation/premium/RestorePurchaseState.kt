/*
 * Reduces restore-purchase events to screen states: each state's apply returns the next state, and
 * a state returns itself for any event it does not handle. From Init, an Initialised event leads
 * to JoinAccountDialog when logged in, or to OneAccountLoggingIn otherwise. The dialog's SignIn
 * moves to OneAccountJoining, and a deeplink success there shows OneAccountSuccess. Every path
 * ends in Finished, whose flags record whether accounts were joined and whether completion is
 * tracked. Nothing is mutated, so the caller must keep each returned state and pass later events
 * to it.
 */
package com.lanrezo.online.presentation.premium

import com.lanrezo.online.domain.accounts.LoginResponse
import com.lanrezo.online.domain.premium.data.PremiumPaywallConfig
import com.lanrezo.online.domain.premium.data.RestorePurchaseSuccessConfig
import timber.log.Timber

sealed class RestorePurchaseState {
    override fun toString() = javaClass.simpleName

    /**
     * Base behaviour: a state keeps itself for any event it does not handle.
     */
    open fun apply(event: RestorePurchaseEvent): RestorePurchaseState = this

    object Init : RestorePurchaseState() {
        override fun apply(event: RestorePurchaseEvent) =
            when (event) {
                is RestorePurchaseEvent.Initialised -> {
                    if (event.loggedIn) {
                        JoinAccountDialog(event.config)
                    } else {
                        OneAccountLoggingIn
                    }
                }
                else -> this
            }
    }

    object OneAccountLoggingIn : RestorePurchaseState() {
        override fun apply(event: RestorePurchaseEvent) =
            when (event) {
                // Sign-in success finishes with joined and trackComplete both true, while an error
                // finishes with both false.
                RestorePurchaseEvent.SignInSuccess -> Finished(joined = true, trackComplete = true)
                RestorePurchaseEvent.Error -> Finished(joined = false, trackComplete = false)
                else -> this
            }
    }

    data class JoinAccountDialog(val config: PremiumPaywallConfig) : RestorePurchaseState() {
        override fun apply(event: RestorePurchaseEvent) =
            when (event) {
                RestorePurchaseEvent.SignIn -> OneAccountJoining(config)
                RestorePurchaseEvent.Finish -> Finished(joined = false, trackComplete = false)
                else -> this
            }
    }

    data class OneAccountJoining(val config: PremiumPaywallConfig) : RestorePurchaseState() {
        override fun apply(event: RestorePurchaseEvent): RestorePurchaseState =
            when (event) {
                is RestorePurchaseEvent.JoinAccountsStatus -> {
                    Timber.d("JoinAccountsStatus: ${event.code}")
                    // Only SUCCESS finishes. EMAIL_ACTIVATION, any other code and a null code all
                    // keep waiting in this state.
                    when (event.code) {
                        LoginResponse.ResultCodes.SUCCESS -> Finished(joined = false, trackComplete = true)
                        LoginResponse.ResultCodes.EMAIL_ACTIVATION -> this
                        else -> this
                    }
                }

                // The success state receives only the restoreWebPurchaseSuccess part of the
                // paywall config.
                RestorePurchaseEvent.JoinAccountDeeplinkSuccess -> OneAccountSuccess(config.restoreWebPurchaseSuccess)
                RestorePurchaseEvent.Finish -> Finished(joined = false, trackComplete = true)
                RestorePurchaseEvent.Error -> Finished(joined = false, trackComplete = false)
                else -> this
            }
    }

    data class OneAccountSuccess(val config: RestorePurchaseSuccessConfig) : RestorePurchaseState() {
        override fun apply(event: RestorePurchaseEvent): RestorePurchaseState =
            when (event) {
                // Leaving the success screen records a join but does not track completion.
                RestorePurchaseEvent.Finish -> Finished(joined = true, trackComplete = false)
                else -> this
            }
    }

    data class Finished(val joined: Boolean = false, val trackComplete: Boolean = false) :
        RestorePurchaseState() {
        override fun apply(event: RestorePurchaseEvent): RestorePurchaseState =
            when (event) {
                // Only an Init event restarts the flow, and the machine then waits for Initialised
                // again.
                RestorePurchaseEvent.Init -> Init
                else -> this
            }
    }
}
