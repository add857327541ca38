/*
 * Holds one article entry of a channel listing as Moshi decodes it from JSON; it overrides the
 * parent's headline, layout and item id, and always passes the Article list item type to its
 * parent constructor.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at build time, and a key missing from the JSON takes the default
 * shown here, so an article with no layout key is treated as "small" and one with no id gets 0.
 */
@JsonClass(generateAdapter = true)
data class ArticleItemDto(
    val articleType: String = "standard",
    override val headline: String = "",
    override val layout: String = "small",
    val channel: String = "",
    val originalChannelLabel: String = "News",
    val previewText: String?,
    val photoCount: Int?,
    val videoCount: Int?,
    val sponsor: SponsorDto? = null,
    val content: ArticleContent? = null,
    val images: ArticleImagesDto?,
    override val itemId: Long = 0L,
    val versionId: Long? = 0L,
    val authors: List<String> = emptyList(),
    val authorInfo: List<AuthorInfoDto> = emptyList(),
    val created: CreatedDto?,
    val fashion: List<FashionDto> = emptyList(),
    val animatedPreview: AnimatedPreviewDto?,
    val url: String = "",
    val comments: CommentsDto?,
    val social: SocialDto?,
    val topics: List<String>? = emptyList(),
    val geoblock: GeoblockDto? = GeoblockDto(),
    val productShop: ProductShopDto? = null,
    val tag: TagContent? = null,
    val dfp: Map<String, String>? = emptyMap(),
    val suppressAdverts: Boolean = false,
    val orderSource: String? = null,
    val isPaywalled: Boolean = false,
    val wasPaywalled: Boolean = false,
    val liveKeyUpdates: List<LiveKeyUpdate> = emptyList(),
    val status: String?
) : ChannelItemDto(ChannelListItemType.Article)
