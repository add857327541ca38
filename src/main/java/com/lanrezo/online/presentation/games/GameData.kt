/*
 * Holds one game tile's text, image, launch URL, provider, channel and ads flag. As a channel item
 * it always reports the GAME layout, and Serializable lets it travel in intents.
 */
package com.lanrezo.online.presentation.games

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.repository.api.dto.GameProvider
import java.io.Serializable

data class GameData(
    val title: String,
    val subtitle: String,
    val image: ImageVO,
    val url: String,
    val provider: GameProvider,
    val channel: String,
    val ads: Boolean
) : ChannelItemInterface, Serializable {
    override val layout = ChannelItemData.ChannelItemLayout.GAME
}
