/*
 * Maps channel list items to a hub verb and to headline labels, and resolves a verb's text and
 * icon inside composition. Items of unrecognised types get no verb and no labels.
 */
package com.lanrezo.online.presentation.hubs.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.lanrezo.online.presentation.channel.composableitems.ChannelListViewHelper
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.LabelComposable
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.HubMediaEpisodeItem
import com.lanrezo.online.presentation.home.pojo.HubMediaEpisodeType
import com.lanrezo.online.presentation.video.data.VideoChannelData

/**
 * Returns null for any other ChannelItemInterface implementation, so callers must handle the
 * missing verb.
 */
internal fun ChannelItemInterface.toHubVerbType(): HubVerbType? {
    return when (this) {
        is ChannelItemData -> HubVerbType.Article
        is VideoChannelData -> HubVerbType.Video
        is HubMediaEpisodeItem -> {
            // This when returns a value and has no else branch, so it must cover every episode
            // type, and a new HubMediaEpisodeType value will not compile until it is mapped here.
            when (episodeType) {
                HubMediaEpisodeType.Video -> HubVerbType.Video
                HubMediaEpisodeType.Podcast -> HubVerbType.Podcast
            }
        }
        else -> null
    }
}

/**
 * Only article items get labels, built by ChannelListViewHelper; videos and episodes get an empty
 * list.
 */
internal fun ChannelItemInterface.toHubHeadlineTags(): List<LabelComposable> {
    return when (this) {
        is ChannelItemData -> ChannelListViewHelper.buildArticleCardLabel(this)
        else -> emptyList()
    }
}

@Composable
internal fun HubVerbType.verbText(): String {
    return stringResource(this.verbRes)
}

@Composable
internal fun HubVerbType.verbPainter(): Painter {
    return painterResource(this.iconRes)
}
