/*
 * Draws a group of channel items inside a padded, rounded, coloured panel. The panel has a border
 * only when a border colour is given. On tablets the items go into a two-column staggered grid,
 * and on phones they stack in a single column. Each item is drawn by ComposableListView with
 * position and index fixed at 0, the channel collection style and a default media state. Taps are
 * passed back through onBrowseItemTap.
 */
package com.lanrezo.online.presentation.hubs.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.lanrezo.online.presentation.channel.layout.ComposableListView
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.mediahub.player.MediaUiState
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.composefunctions.StaticStaggeredGrid
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A null borderColor means no outline is drawn; items may be null, leaving an empty panel.
 */
@Composable
fun ThemedGroup(
    isTablet: Boolean,
    backgroundColor: Color,
    borderColor: Color?,
    channel: String,
    items: List<ChannelItemCompose>?,
    onBrowseItemTap: (CollectionItemData) -> Unit
) {
    // Padding comes before the border in the chain, so the outline sits 16dp inside the outer
    // bounds. It uses the same 8dp rounded shape as the background below, so the two edges line
    // up.
    val boxModifier = if (borderColor != null) {
        Modifier
            .padding(16.dp)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
    } else {
        Modifier.padding(16.dp)
    }
    // The background is chained after the padding, so it fills only the inset area and not the
    // 16dp margin.
    Column(
        modifier = boxModifier
            .background(backgroundColor, RoundedCornerShape(8.dp))
    ) {
        // When items is null nothing is drawn inside the panel, but the padded background still
        // shows.
        items?.let { items ->
            if (isTablet) {
                // Each item's getSpan value sets how many of the two columns it takes up.
                StaticStaggeredGrid(
                    items = items,
                    columns = 2,
                    modifier = Modifier.padding(top = 16.dp),
                    spanOf = { it.getSpan() }
                ) { item ->
                    ComposableListView(
                        items = items,
                        item = item,
                        position = 0,
                        index = 0,
                        channelCode = channel,
                        pagerState = null,
                        isSticky = false,
                        collectionStyle = CollectionStyle.channel,
                        scrollState = null,
                        isCompact = false,
                        onBrowseItemTap = onBrowseItemTap,
                        mediaPlayerUiState = MutableStateFlow(MediaUiState()),
                        screenRouter = ScreenRouterImpl.newInstance(LocalContext.current.activity),
                        isTablet = isTablet,
                    )
                }
            } else {
                // The top padding matches the tablet grid, so both layouts start at the same
                // offset below the panel edge.
                Column(modifier = Modifier.padding(top = 16.dp)) {
                    // The loop index is used only for the divider check below. ComposableListView
                    // still receives 0 for both position and index.
                    items.forEachIndexed { index, item ->
                        ComposableListView(
                            items = items,
                            item = item,
                            position = 0,
                            index = 0,
                            channelCode = channel,
                            pagerState = null,
                            isSticky = false,
                            collectionStyle = CollectionStyle.channel,
                            scrollState = null,
                            isCompact = false,
                            onBrowseItemTap = onBrowseItemTap,
                            mediaPlayerUiState = MutableStateFlow(MediaUiState()),
                            screenRouter = ScreenRouterImpl.newInstance(LocalContext.current.activity),
                            isTablet = isTablet,
                        )
                        // Only a Divider in the first slot gets 12dp of extra space below it;
                        // dividers later in the list get none. This spacing exists only in the
                        // phone layout.
                        if (item.type == ChannelItemCompose.ChannelItemComposeType.Divider && index == 0) {
                            Spacer(Modifier.height(12.dp))
                        }
                    }
                }
            }
        }
    }
}
