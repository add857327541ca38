/*
 * Holds one podcast episode as decoded by the generated Moshi adapter, with episodeId, category,
 * showId and explicit required and every other field nullable. It is Serializable, derives a
 * combined show/episode key, and builds share data from its title, cover url and stream url.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.share.ShareableData
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true,)
data class PodcastEpisodeContent(
    val cover: ImageVO?,
    val episodeId: String,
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
    val status: String?
) : Serializable {

    /**
     * For showId "s1" and episodeId "e7" this yields "s1/e7".
     */
    val episodeShowIdString: String
        get() = "$showId/$episodeId"

    // Builds and returns the share data for this episode, or null when the builder refuses it.
    fun getEpisodeSharableData(): ShareableData? {
        return ShareableData.Builder("podcast").setShareCaption(title)
            .setSharePicture(cover?.url).setShareFullUrl(streamUrl).setShareShortUrl(streamUrl)
            .build()
    }
}
