package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @see [GameProvider]
 * @see [ImageVO]
 */
@JsonClass(generateAdapter = true)
data class GameDataDto(
    @Json(name = "title")
    val title: String,

    @Json(name = "subtitle")
    val subtitle: String,

    @Json(name = "image")
    val image: ImageVO,

    @Json(name = "url")
    val url: String,

    @Json(name = "webAdsUrl")
    val webAdsUrl: String,

    @Json(name = "provider")
    val provider: GameProvider,

    @Json(name = "channel")
    val channel: String,

    override val itemId: Long = 0,
    override val layout: String? = null,
    override val headline: String? = null
) : ChannelItemDto(
    ChannelListItemType.Module
)
