/*
 * Holds a channel item of NotSupported type together with its raw content string.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModuleItemNotSupportedDto (
    override val itemId: Long = 0L,
    override val layout: String? = null,
    override val headline: String? = null,
    val content: String,
) : ChannelItemDto(ChannelListItemType.NotSupported)
