/*
 * Defines the intents the podcast player accepts: showing or hiding a floating progress indicator,
 * and loading an episode's media item together with its drawable.
 */
package com.lanrezo.online.presentation.podcast.player

import android.content.Context
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

sealed class PodcastPlayerIntentHandler {
    /**
     * Because display defaults to true, building this with no argument asks for the indicator to
     * be shown.
     */
    data class DisplayFloatingProgress(val display: Boolean = true) : PodcastPlayerIntentHandler()

    /**
     * articleId may be left out, and autoPlay stays true unless the caller sets it to false.
     */
    data class LoadMediaItemWithDrawable(
        val episodeData: PodcastEpisodeContent,
        val context: Context,
        val audioFindingMethod: String,
        val playerStatus: String,
        val articleId: Long? = null,
        val autoPlay: Boolean = true
    ) : PodcastPlayerIntentHandler()
}
