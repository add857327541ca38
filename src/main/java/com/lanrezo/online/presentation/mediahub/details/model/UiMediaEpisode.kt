/*
 * Converts a MediaEpisodeContent into a UiMediaEpisode for the media hub details screen. The
 * conversion copies fields directly and resolves the raw type through ChannelMapper.getMediaType.
 * The caller supplies the playing flag, and selection comes from comparing episode IDs.
 */
package com.lanrezo.online.presentation.mediahub.details.model

import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import java.util.Date

data class UiMediaEpisode(
    val cover: ImageVO?,
    val episodeId: String,
    val audio: String?,
    val streamUrl: String?,
    val explicit: Boolean,
    val showId: String,
    val showTitle: String?,
    val duration: Double?,
    val title: String?,
    val type: ChannelMapper.MediaType?,
    val season: Int?,
    val episodeNumber: Int?,
    val publishDate: Date?,
    val status: String?,
    val episodeIsSelected: Boolean,
    val episodeIsPlaying: Boolean
) {
    /**
     * Returns false whenever type is null or is any value other than video.
     */
    fun isVideo(): Boolean = type == ChannelMapper.MediaType.video
    /**
     * Joins the two IDs with a slash: showId "s1" and episodeId "e7" give "s1/e7".
     */
    val episodeShowIdString: String
        get() = "$showId/$episodeId"
}

/**
 * episodeIsSelected is true only when currentEpisodeId equals this episodeId, so a null
 * currentEpisodeId never selects anything. isPlaying is copied unchanged and does not depend on
 * selection.
 */
fun MediaEpisodeContent.toUiModelWithPlayingStatus(
    isPlaying: Boolean,
    currentEpisodeId: String?
) =
    UiMediaEpisode(
        cover = this.cover,
        episodeId = this.episodeId,
        audio = this.audio,
        streamUrl = this.streamUrl,
        explicit = this.explicit,
        showId = this.showId,
        showTitle = this.showTitle,
        duration = this.duration,
        title = this.title,
        type = ChannelMapper.getMediaType(this.type),
        season = this.season,
        episodeNumber = this.episodeNumber,
        publishDate = this.publishDate,
        status = this.status,
        episodeIsSelected = this.episodeId == currentEpisodeId,
        episodeIsPlaying = isPlaying
    )
