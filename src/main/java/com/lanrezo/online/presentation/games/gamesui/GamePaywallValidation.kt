/*
 * Contract for deciding whether the current user may open a game of a given access level.
 */
package com.lanrezo.online.presentation.games.gamesui

import com.lanrezo.online.presentation.home.pojo.GameAccess

interface GamePaywallValidation {
    fun hasAccess(requiredSubscription: GameAccess): Boolean
}
