/*
 * Holds one hub header item: an id, a HubTheme, an optional big card and a card list that is empty
 * when absent. It exposes the HUBS_HEADER layout through ChannelItemInterface.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.repository.api.dto.ChannelItemResponseType
import com.lanrezo.online.repository.api.dto.HubTheme
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HubsHeaderContent(
    val itemId: Long,
    val theme: HubTheme,
    val bigCard: ChannelItemResponseType?,
    val items: List<ChannelItemResponseType> = emptyList()
) : ChannelItemInterface {

    /**
     * Declared in the body rather than the constructor, so every instance gets the same layout,
     * and the JSON adapter neither reads nor writes it.
     */
    override val layout: ChannelItemData.ChannelItemLayout = ChannelItemData.ChannelItemLayout.HUBS_HEADER
}
