/*
 * Module entry in a channel list, fixing its list type to Module and requiring a content payload.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModuleItemDto(
    override val itemId: Long,
    override val layout: String?,
    override val headline: String? = null,
    val content: ModuleTypeDto,
) : ChannelItemDto(ChannelListItemType.Module)
