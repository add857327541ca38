/*
 * Groups serializable navigation destinations.
 */
package com.lanrezo.online.presentation.mediahub.podcast.routes

import com.lanrezo.online.domain.channel.ChannelMapper

import kotlinx.serialization.Serializable

object MediaPagesRoutes {
    @Serializable
    data class ScreenPodcastDetails(
        val title: String?,
        val seriesId: String?,
        val findingMethod: String?,
        val mediaType: ChannelMapper.MediaType?,
    )

    /**
     * Takes no arguments, so one object serves as the route.
     */
    @Serializable
    object ChannelItemsPage
}
