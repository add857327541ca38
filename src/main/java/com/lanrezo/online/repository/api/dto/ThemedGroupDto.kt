/*
 * A module-type channel item whose fields are all optional and null by default.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ThemedGroupDto(
        override val layout: String? = null,
        override val headline: String? = null,
        val theme: ThemedGroupTheme? = null,
        val content: List<ChannelItemResponseType>? = null
) : ChannelItemDto(ChannelListItemType.Module) {

    override val itemId: Long
        get() {
            // For example, null content gives exactly -9,000,000,000, and any other list shifts
            // that value by its hash.
            return ((-9_000_000_000) + (content?.hashCode() ?: 0))
        }
}
