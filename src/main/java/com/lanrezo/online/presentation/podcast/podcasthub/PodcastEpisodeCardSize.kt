package com.lanrezo.online.presentation.podcast.podcasthub

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Fixed card dimensions per placement. Both variants share the 315.dp height and differ only in
 * width.
 */
sealed class PodcastEpisodeCardSize(
    val width: Dp,
    val height: Dp
) {

    /**
     * {Podcast Home hub} hub card:
     * - width 248.dp -> height 315.dp
     */
    data object PodcastsHomeHub : PodcastEpisodeCardSize(
        width = 248.dp,
        height = 315.dp
    )

    /**
     * {Mobile Home feed} Podcast card:
     * - width 210.dp -> height 315.dp
      */

    data object PodcastHomeFeedCard: PodcastEpisodeCardSize(
        width = 210.dp,
        height = 315.dp
    )
}
