/*
 * Holds one media episode read from JSON: showId, episodeId, category and explicit are required,
 * and the rest may be null.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true)
data class MediaEpisodeContent(
    val cover: ImageVO?,
    val episodeId: String,
    val externalVideoId: String?,
    val category: String,
    val audio: String?,
    val streamUrl: String?,
    val explicit: Boolean,
    val showId: String,
    val showTitle: String?,
    val duration: Double?,
    val title: String?,
    val type: String?,
    val season: Int?,
    val episodeNumber: Int?,
    val publishDate: Date?,
    val status: String?,
    val sectionTitle: String? = null,
) : Serializable {

    /**
     * Joins the two ids with a slash, so showId "s1" and episodeId "e7" give "s1/e7".
     */
    val episodeShowIdString get() = "$showId/$episodeId"

    /**
     * True when type contains "video" anywhere, case-sensitive; a null type gives false.
     */
    fun isItemVideo() = type?.contains("video") ?: false
}
