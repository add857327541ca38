/*
 * Pairs a section title with the episodes listed under it.
 */
package com.lanrezo.online.presentation.mediahub.models

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

data class MediaHubData(val title: String, val episodes: List<MediaEpisodeContent>)
