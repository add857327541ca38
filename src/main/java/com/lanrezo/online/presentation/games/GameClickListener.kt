package com.lanrezo.online.presentation.games

/**
 * Callback that receives the GameData of the game the user chose to open.
 */
interface GameClickListener {
    fun onGameOpen(gameData: GameData)
}
