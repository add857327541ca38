/*
 * Advert module item with optional layout and headline whose id is derived from its position.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AdvertsDto(
    override val layout: String? = null,
    override val headline: String? = null,
    val pos: String?
) : ChannelItemDto(ChannelListItemType.Module) {

    /**
     * The base is -10,000,000,000, so a null pos gives exactly that value, and a pos hash only
     * shifts the id within the Int range around it.
     */
    override val itemId: Long
        get() = -10_000_000_000L + (pos?.hashCode() ?: 0)

}
