/*
 * Bundles the display strings, a channel, a feed title, an icon URL and the episode list for one
 * media hub item.
 */
package com.lanrezo.online.presentation.mediahub.models

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

data class MediaItemHomeData(
        val tag: String,
        val title: String,
        val buttonText: String,
        val channel: String,
        val feedTitle: String,
        val iconURL: String,
        val episodes: List<MediaEpisodeContent>)
