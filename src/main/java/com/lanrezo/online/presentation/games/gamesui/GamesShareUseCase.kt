/*
 * Defines sharing a game link with a title as a fun interface, so a lambda can implement it.
 */
package com.lanrezo.online.presentation.games.gamesui

fun interface GamesShareUseCase {
    fun shareGame(url: String, title: String)
}
