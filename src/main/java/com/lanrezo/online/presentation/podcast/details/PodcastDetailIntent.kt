package com.lanrezo.online.presentation.podcast.details

/**
 * Every event the podcast details screen and its player send to [PodcastDetailsViewModel].
 */
sealed interface PodcastDetailIntent {
    data class LoadSeriesWithTitle(
        val seriesId: String,
        val title: String,
        val deepLinkEpisodeId: String? = null
    ) : PodcastDetailIntent

    data class MediaPlayerIsPlaying(
        val isPlaying: Boolean,
        val episodeId: String?
    ) : PodcastDetailIntent

    data object PlayerMinimized : PodcastDetailIntent

    data class EpisodeClicked(val episodeId: String) : PodcastDetailIntent

    data object ListenToLatestEpisodeClick : PodcastDetailIntent

    data object ShareClicked : PodcastDetailIntent
}
