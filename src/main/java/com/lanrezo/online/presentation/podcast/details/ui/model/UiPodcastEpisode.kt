package com.lanrezo.online.presentation.podcast.details.ui.model

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import java.util.Date

/**
 * UI model for podcast episode with playback state.
 */
data class UiPodcastEpisode(
    val cover: ImageVO?,
    val episodeId: String,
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
    val episodeIsSelected: Boolean,
    val episodeIsPlaying: Boolean,
)
