package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Holds each static composable lambda of the podcast details screen once, so every caller shares
 * one instance instead of allocating a new lambda on each recomposition.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsPodcastDetails {
    internal val `lambda$_1339942443`: @Composable LazyItemScope.() -> Unit = {
        PodcastDetailsSeriesHeaderItem()
    }

    internal val `lambda$_1489795109`: @Composable LazyItemScope.() -> Unit = {
        with(PodcastDetailsShimmerTitleItem) { Content() }
    }

    internal val `lambda$764852350`: @Composable LazyItemScope.() -> Unit = {
        with(PodcastDetailsShimmerBodyItem) { Content() }
    }

    internal val `lambda$_738245956`: @Composable LazyItemScope.() -> Unit = {
        PodcastDetailsLoadingRow()
    }

    /**
     * These two take no receiver scope.
     */
    internal val `lambda$_811680741`: @Composable () -> Unit = {
        PodcastDetailsListenColumn.Content()
    }

    internal val `lambda$927319437`: @Composable () -> Unit = {
        EpisodeListCardPreview()
    }

    /**
     * The RowScope receiver means this content can only be invoked inside a Row.
     */
    internal val `lambda$2021072326`: @Composable RowScope.() -> Unit = {
        with(PodcastDetailsErrorRetryText) { Content() }
    }

    /**
     * Unlike the other LazyItemScope entries, this one takes the item index.
     */
    internal val `lambda$1254001580`: @Composable LazyItemScope.(Int) -> Unit = { index ->
        with(PodcastDetailsEpisodeLoadingItem) { Content(index) }
    }

    internal val `lambda$13303197`: @Composable LazyItemScope.() -> Unit = {
        with(PodcastDetailsLoadingRow) { Content() }
    }

    internal val `lambda$2053623034`: @Composable LazyItemScope.() -> Unit = {
        PodcastDetailsLoadingCard()
    }
}
