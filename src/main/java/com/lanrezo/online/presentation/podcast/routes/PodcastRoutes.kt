/*
 * Groups serializable route types for the podcast screens.
 */
package com.lanrezo.online.presentation.podcast.routes

import kotlinx.serialization.Serializable

object PodcastRoutes {
    @Serializable
    object ScreenFeaturedArticles

    /**
     * Every argument is nullable, so this route can be built with any of them absent.
     */
    @Serializable
    data class ScreenPodcastDetails(
        val title: String?,
        val seriesId: String?,
        val findingMethod: String?,
        val deepLinkEpisodeId: String?
    )

}
