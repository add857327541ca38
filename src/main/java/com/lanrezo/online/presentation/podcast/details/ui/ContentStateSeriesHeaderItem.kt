/*
 * Draws the series header from the podcast's cover value and passes no modifier, so this item sets
 * no size or padding itself.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent

internal class ContentStateSeriesHeaderItem(
    private val podcast: PodcastDetailsContent
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SeriesHeader(vo = podcast.cover)
    }
}
