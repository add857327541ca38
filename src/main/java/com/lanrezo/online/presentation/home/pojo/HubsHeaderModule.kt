/*
 * Models a hub header that holds a theme, an optional big card and further items.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.repository.api.dto.HubTheme

data class HubsHeaderModule(
    val id: Long,
    val theme: HubTheme,
    val bigCard: ChannelItemInterface?,
    val items: List<ChannelItemInterface> = emptyList()
) : ChannelItemInterface {
    override val layout: ChannelItemLayout
        get() = ChannelItemLayout.HUBS_HEADER

    /**
     * Puts bigCard before items. A null bigCard and any entry that is not ChannelItemData are
     * filtered out, so the result may be empty.
     */
    fun getArticles(): List<ChannelItemData> = (listOf(bigCard) + items).filterIsInstance<ChannelItemData>()
}
