/*
 * Holds the settings of one shorts module in a channel list, deserialized with a Moshi-generated
 * adapter.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ShortsDto(
    override val layout: String? = null,
    override val headline: String? = null,
    val shortsPosition: Int = 0,
    val videoCount: Int = 3,
    val previewDuration: Int = 4,
    val previewCountToSkip: Int = 2,
): ChannelItemDto(
    ChannelListItemType.Module
){
    /**
     * An Int's hashCode is the Int itself, so position 3 gives -1,999,999,997.
     */
    override val itemId: Long
        get() = (shortsPosition.hashCode() + -2_000_000_000L)
}
