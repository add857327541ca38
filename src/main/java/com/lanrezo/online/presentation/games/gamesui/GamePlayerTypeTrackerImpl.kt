/*
 * Classifies the player by comparing the time provider's current clock with the last-play time
 * stored in shared preferences; reading userType also calls setPlayedGame on every read.
 */
package com.lanrezo.online.presentation.games.gamesui

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager

class GamePlayerTypeTrackerImpl(
    private val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
    private val prefsManager: SharedPrefsManager = SharedPrefsManager.newInstance(dependencyResolver.application),
) : GamePlayerTypeTracker {

    override val userType: GamePlayerTypeTracker.Player
        get() {
            // The stored time is read before setPlayedGame runs, so the comparison uses the
            // previous value.
            val timeLastPlayed = prefsManager.timeLastPlayed
            // Two hours or more since the last game counts as a new session
            if (dependencyResolver.timeProvider.now() - timeLastPlayed >= 7200000L) {
                playedGamed()
                return GamePlayerTypeTracker.Player.first_time_player
            }
            playedGamed()
            return GamePlayerTypeTracker.Player.repeat_player
        }

    private fun playedGamed() {
        prefsManager.setPlayedGame()
    }
}
