/*
 * Closed set of fixed card dimensions in Compose Dp, where each object pairs a width with a height
 * and both share 315 dp.
 */
package com.lanrezo.online.presentation.mediahub.podcast.podcasthub

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class PodcastEpisodeCardSize(
    val width: Dp,
    val height: Dp
) {
    data object PodcastsHomeHub : PodcastEpisodeCardSize(
        width = 248.dp,
        height = 315.dp
    )

    /**
     * Narrower than PodcastsHomeHub by 38 dp (248 − 210) at the same height.
     */
    data object PodcastHomeFeedCard : PodcastEpisodeCardSize(
        width = 210.dp,
        height = 315.dp
    )
}
