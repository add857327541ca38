package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.PodcastDetailsSeriesHeaderItem() {
    // This header item always passes a null image to SeriesHeader.
    SeriesHeader(vo = null)
}
