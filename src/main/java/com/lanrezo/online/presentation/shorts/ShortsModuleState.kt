/*
 * Tracks which visible short plays, how often it has repeated, and module visibility.
 */
package com.lanrezo.online.presentation.shorts

data class ShortsModuleState(
    val loops: Int = 0,
    val playingIndex: Int = 0,
    val firstVisible: Int = 0,
    val lastVisible: Int = 0,
    val moduleVisible: Boolean = false,
    val foreground: Boolean = true
)
