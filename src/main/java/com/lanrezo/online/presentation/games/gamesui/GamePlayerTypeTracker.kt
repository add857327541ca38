/*
 * Reports whether the current player counts as a first-time or repeat player.
 */
package com.lanrezo.online.presentation.games.gamesui

interface GamePlayerTypeTracker {
    val userType: Player

    enum class Player {
        first_time_player, repeat_player
    }
}
