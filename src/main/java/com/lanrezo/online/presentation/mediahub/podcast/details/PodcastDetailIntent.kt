/*
 * Actions the podcast detail screen can send: loading a series, reporting player state or
 * minimizing, and taps on an episode, the latest episode or share.
 */
package com.lanrezo.online.presentation.mediahub.podcast.details

sealed interface PodcastDetailIntent {
    /**
     * episodeId may stay null to load the series without picking a specific episode.
     */
    data class LoadSeriesWithTitle(
        val seriesId: String,
        val episodeId: String? = null,
        val title: String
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
