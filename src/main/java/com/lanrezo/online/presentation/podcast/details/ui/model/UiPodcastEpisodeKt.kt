/*
 * Builds the UI episode model from fetched episode content. All content fields are copied
 * unchanged, and the caller supplies the two playback state flags.
 */
@file:JvmName("UiPodcastEpisodeKt")

package com.lanrezo.online.presentation.podcast.details.ui.model

import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

/**
 * Converts PodcastEpisodeContent to UiPodcastEpisode with playback state.
 */
fun PodcastEpisodeContent.toUiModelWithPlayingStatus(
    isPlaying: Boolean,
    currentEpisodeId: String?,
): UiPodcastEpisode {
    // Selection is an id match, so a null currentEpisodeId marks nothing as selected. isPlaying is
    // passed through as is, so every episode built with true gets the flag, even one that is not
    // selected.
    return UiPodcastEpisode(
        cover = cover,
        episodeId = episodeId,
        audio = audio,
        streamUrl = streamUrl,
        explicit = explicit,
        showId = showId,
        showTitle = showTitle,
        duration = duration,
        title = title,
        type = type,
        season = season,
        episodeNumber = episodeNumber,
        publishDate = publishDate,
        status = status,
        episodeIsSelected = episodeId == currentEpisodeId,
        episodeIsPlaying = isPlaying,
    )
}
