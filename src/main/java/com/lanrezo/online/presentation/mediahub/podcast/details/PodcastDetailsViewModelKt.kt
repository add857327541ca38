/*
 * Turns loaded podcast content into UI episode rows; JvmName sets the Java-visible class name for
 * these top-level functions.
 */
@file:JvmName("PodcastDetailsViewModelKt")

package com.lanrezo.online.presentation.mediahub.podcast.details

import com.lanrezo.online.presentation.mediahub.details.model.toUiModelWithPlayingStatus
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent

/**
 * Keeps episode order and count, and every row gets the same isPlaying and currentEpisode.
 */
fun PodcastDetailsContent.toUiEpisodes(
    isPlaying: Boolean, currentEpisode: String?,
) =
    episodes.map { it.toUiModelWithPlayingStatus(isPlaying, currentEpisode) }
