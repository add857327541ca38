/*
 * Holds one games module; the JSON key title fills headline, and absent keys take the defaults
 * shown.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GamesModuleDto(
    override val layout: String? = null,
    @Json(name = "title") override val headline: String? = null,
    val feedTitle: String? = null,
    val sectionColour: String? = null,
    val buttonText: String? = null,
    val channel: String? = null,
    val iconURL: String? = null,
    val games: List<Game> = emptyList(),
) : ChannelItemDto(ChannelListItemType.Module) {
    /**
     * Derived from the list's hashCode in Long arithmetic, so equal game lists give equal ids; an
     * empty list, whose hashCode is 1, gives -1,099,999,999.
     */
    override val itemId: Long
        get() = -1_100_000_000 + games.hashCode().toLong()
}
