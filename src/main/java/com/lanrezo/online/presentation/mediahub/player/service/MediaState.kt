/*
 * Playback snapshot published by MediaControllerManager's flow; error, loading and
 * picture-in-picture flags default to false.
 */
package com.lanrezo.online.presentation.mediahub.player.service

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

data class MediaState(
    val isPlaying: Boolean,
    val episode: MediaEpisodeContent?,
    val hasError: Boolean = false,
    val isLoading: Boolean = false,
    val isInPipMode: Boolean = false
)
