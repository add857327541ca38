/*
 * Decides game access by first placing the current user in a class through the shared dependency
 * resolver, then matching that class against the game's required access level.
 */
package com.lanrezo.online.presentation.games.gamesui

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.home.pojo.GameAccess

class GamePaywallValidationImpl(
    private val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
) : GamePaywallValidation {

    override fun hasAccess(requiredSubscription: GameAccess): Boolean {
        // A Registered user passes every level except paywall; a user with no login passes only
        // free, so a paywall game needs Premium.
        return when (currentUserType()) {
            UserType.Premium -> true
            UserType.Registered -> requiredSubscription != GameAccess.paywall
            UserType.None -> requiredSubscription == GameAccess.free
        }
    }

    /**
     * Premium eligibility is checked before login, so a logged-in user who is eligible counts as
     * Premium.
     */
    private fun currentUserType(): UserType {
        if (dependencyResolver.premiumStore.isEligible) {
            return UserType.Premium
        }
        if (dependencyResolver.profileStore.isLoggedIn()) {
            return UserType.Registered
        }
        return UserType.None
    }

    enum class UserType {
        Premium, Registered, None
    }
}
