/*
 * Holds one article entry of a channel list (headline, layout, images, comment status, paywall
 * flags, tag, ad map) and bases equality on itemId alone, so two headers with the same id match
 * even if other fields differ.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.squareup.moshi.Json

data class ArticleHeaderDto(
    override val itemId: Long,
    override val headline: String,
    override val layout: String = "small",
    val url: String? = null,
    val images: ArticleImagesDto?,
    @Json(name = "comments") val statusContent: CommentStatusContent? = null,
    val channel: String,
    val isPaywalled: Boolean = false,
    val wasPaywalled: Boolean = false,
    val dfp: Map<String, String>? = HashMap(),
    val tag: TagContent? = null,
    val articleType: String = "standard"
) : ChannelItemDto(ChannelListItemType.Article) {
    // Identity is based on the item id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ArticleHeaderDto

        // Matching ids settle equality, whatever the other fields hold.
        if (itemId == other.itemId) return true

        return false
    }

    override fun hashCode(): Int {
        // Only itemId is hashed so hashing agrees with equals, as hash sets and maps require.
        return itemId.hashCode()
    }
}
