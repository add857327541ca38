/*
 * Hub header module holding a theme, an optional big card and an item list, tagged as a Module
 * channel item.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HubsHeaderDto(
    override val itemId: Long,
    val theme: HubTheme,
    val bigCard: ChannelItemResponseType?,
    val items: List<ChannelItemResponseType>,
    override val layout: String? = null,
    override val headline: String? = null
) : ChannelItemDto(ChannelListItemType.Module)
