/*
 * Module-type channel item read from JSON, with every field optional and the JSON key "type"
 * mapped to mediaType.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContinueListeningDto(
    override val layout: String? = null,
    override val headline: String? = null,
    @Json(name = "type") val mediaType: String? = null,
    var title: String? = null,
    var maxItems: Int? = null,
    var source: String? = null
) : ChannelItemDto(type = ChannelListItemType.Module) {
    /**
     * Adds title's Int hash to -8000000000 in Long arithmetic, so ids fall between -10147483648
     * and -5852516353, and a null title gives -8000000000.
     */
    override val itemId: Long get() {
        return -8000000000 + (title?.hashCode() ?: 0)

    }
}
