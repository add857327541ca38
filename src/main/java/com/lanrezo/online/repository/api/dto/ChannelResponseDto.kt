/*
 * channelItemDtos is built once from items at construction; it is outside the constructor, so the
 * adapter neither reads nor writes it.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.channel.PuffGroup
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelResponseDto(
    val items: List<ChannelItemResponseType>,
    val puffs: List<PuffGroup>,
    val pageCriteria: PageCriteriaDto?,
    val config: ConfigDto = ConfigDto(0L)
) {
    val channelItemDtos: List<ChannelItemDto> = items.map { it.channelItemDto }
}
