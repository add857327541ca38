/*
 * Holds one game entry parsed from JSON: texts, image, game and ad URLs, provider and channel,
 * each required and non-null.
 */
package com.lanrezo.online.domain.games

import com.lanrezo.online.presentation.justpics.data.ImageVO
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keys here must stay in step with GameDataDtoJsonAdapter's options list.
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
)
