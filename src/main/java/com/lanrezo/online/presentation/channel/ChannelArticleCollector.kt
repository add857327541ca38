/*
 * Flow collector that ignores each emitted Boolean and instead reads the list layout, marking the
 * article at the first visible position past the banner as currently playing.
 */
package com.lanrezo.online.presentation.channel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose

import kotlinx.coroutines.flow.FlowCollector

internal class ChannelArticleCollector(
    private val listState: LazyListState,
    private val bannerAdShouldDisplay: Boolean,
    private val items: List<ChannelItemCompose>,
    private val currentlyPlayingId: MutableState<String>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        val firstVisibleItem =
            listState.layoutInfo.visibleItemsInfo.firstVisibleItemAfterBannerAd(
                bannerAdShouldDisplay
            )
        if (firstVisibleItem != null) {
            val item = items.getOrNull(firstVisibleItem.index)
            // An index outside items or a row that is not an article sets the id to an empty
            // string; when no visible item is found, the previous id stays.
            currentlyPlayingId.value =
                if (item is ChannelItemCompose.ArticleData) {
                    item.channelItemData.articleId.toString()
                } else ""
        }
    }
}
