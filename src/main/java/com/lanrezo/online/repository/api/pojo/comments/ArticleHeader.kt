/*
 * Holds an article header read from JSON by Moshi, with its comment list filled in separately;
 * identity rests on the item id alone.
 */
package com.lanrezo.online.repository.api.pojo.comments

import com.lanrezo.online.presentation.comment.pojo.Comment
import com.lanrezo.online.presentation.justpics.data.ImageVO
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.squareup.moshi.Json

data class ArticleHeader(
        @Json(name = "itemId") var id: Long = 0,
        @Json(name = "headline") var headline: String? = null,
        @Json(name = "url") var url: String? = null,
        @Json(name = "images") var images: Map<String, ImageVO>? = null,
        @Json(name = "comments") var statusContent: CommentStatusContent? = null,
        var comments: List<Comment>? = null) {

    override fun equals(other: Any?): Boolean {
        // Headers with the same id are equal even if headline, images or comments differ.
        return if (this === other) true else other != null && javaClass == other.javaClass && id == (other as ArticleHeader).id
    }

    override fun hashCode(): Int {
        // Folds the high 32 bits into the low ones, so id 4294967297 (2^32+1) hashes to 0.
        return (id xor id.ushr(Integer.SIZE)).toInt()
    }
}
