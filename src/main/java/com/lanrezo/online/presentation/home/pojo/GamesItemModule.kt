/*
 * Describes a games row for the channel list with the GAMES layout, and adds a composable shortcut
 * that resolves a themed colour for the active theme.
 */
package com.lanrezo.online.presentation.home.pojo

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.presentation.hubs.compose.forActiveTheme
import com.lanrezo.online.repository.api.dto.ThemedColor

data class GamesItemModule(
    val gamesLayout: String,
    val title: String,
    val feedTitle: String,
    val sectionColour: String?,
    val buttonText: String?,
    val channel: String? = null,
    val iconURL: String?,
    val games: List<GameContent>
) : ChannelItemInterface {
    override val layout: ChannelItemLayout
        get() = ChannelItemLayout.GAMES
}

val ThemedColor.current: String
    @Composable get() = forActiveTheme()
