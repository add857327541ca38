/*
 * Events fed to RestorePurchaseState.apply. The parameterless objects signal user actions or
 * outcomes. Initialised carries the paywall config and the login status, and JoinAccountsStatus
 * carries a join result code, an email and a user id.
 */
package com.lanrezo.online.presentation.premium

import com.lanrezo.online.domain.accounts.LoginResponse
import com.lanrezo.online.domain.premium.data.PremiumPaywallConfig

sealed class RestorePurchaseEvent {
    /**
     * Objects print as their bare class name, for example "SignIn", which keeps log lines short.
     */
    override fun toString() = javaClass.simpleName

    object Init : RestorePurchaseEvent()

    object Error : RestorePurchaseEvent()

    object Finish : RestorePurchaseEvent()

    object SignIn : RestorePurchaseEvent()

    object SignInSuccess : RestorePurchaseEvent()

    object JoinAccountDeeplinkSuccess : RestorePurchaseEvent()

    data class Initialised(
        val config: PremiumPaywallConfig,
        val loggedIn: Boolean,
    ) : RestorePurchaseEvent()

    data class JoinAccountsStatus(
        val code: LoginResponse.ResultCodes?,
        val email: String?,
        val userId: String?,
    ) : RestorePurchaseEvent()
}
