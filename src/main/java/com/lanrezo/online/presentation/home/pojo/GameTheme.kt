/*
 * Groups optional themed colours for a game's title, background and border, each of which may be
 * null on its own.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.repository.api.dto.ThemedColor

data class GameTheme(
    val gameTitle: ThemedColor?,
    val gameBackground: ThemedColor?,
    val gameBorder: ThemedColor?
)
