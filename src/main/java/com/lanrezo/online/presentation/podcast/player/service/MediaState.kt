/*
 * Snapshot of podcast playback: playing, current episode, error and loading flags, published by
 * the controller manager.
 */
package com.lanrezo.online.presentation.podcast.player.service

import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

data class MediaState(val isPlaying: Boolean, val episode: PodcastEpisodeContent?, val hasError : Boolean = false, var isLoading: Boolean = false)
