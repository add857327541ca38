/*
 * Channel module entry: a ChannelItemDto fixed to the Module type that adds title, style, button,
 * icon, subscription and divider-theme fields, where every field except itemId is nullable or has
 * a default.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SectionItemDto(
    override val itemId: Long,
    override val layout: String? = null,
    override val headline: String? = null,
    val title: String?,
    val style: String?,
    val backgroundColor: String? = null,
    val iconURL: String? = null,
    val buttonURL: String? = null,
    val buttonText: String? = null,
    val isSubscribe: Boolean = false,
    val subscribeButtonText: String? = null,
    val theme: SectionDividerThemeDto? = null
) : ChannelItemDto(
    type = ChannelListItemType.Module
)
