/*
 * Draws one row of the channel arrangement list: a swipeable card that slides aside to uncover a
 * close action, then a divider, then, for a parent channel, an indented list of its sub-channels
 * drawn through ChannelItem. Whether the card is revealed is decided by the caller through
 * revealedCardIds. Swipes only report onExpand or onCollapse, and only while
 * isSwipeToRevealEnabled is true and the item is a favourite. Sub-list expansion and the offset
 * value are kept per row with rememberSaveable.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Holds the row's data, callbacks and shared MutableState flags; the content is drawn by invoke,
 * an extension on BoxScope, so it can only be called inside a Box.
 */
private class ChannelItemContent(
    private val item: ChannelPOJO,
    private val revealedCardIds: List<String>,
    private val onCollapse: () -> Unit,
    private val onReOrderCallback: (MenuRow?) -> Unit,
    private val isSwipeToRevealEnabled: MutableState<Boolean>,
    private val onExpand: () -> Unit,
    private val onTapCallBack: (MenuRow) -> Unit,
    private val isReOrderActive: MutableState<Boolean>
) {
    @Composable
    operator fun BoxScope.invoke(isEnabled: Boolean) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null list gives false through "== true", and an item that is itself a sub-channel
            // never counts as a parent, even with a non-empty list.
            val hasSubChannels =
                item.subChannels?.isNotEmpty() == true && !item.isSubChannel
            // Sub-lists start expanded, and the choice survives configuration changes.
            val isSubListExpanded = rememberSaveable {
                mutableStateOf(true)
            }
            // Integer state handed to ChannelSwipeContent along with slotWidth and cornerRadius;
            // it starts at 44 and is saved across recreation.
            val revealOffsetPx = rememberSaveable { mutableIntStateOf(44) }
            val cornerRadius = 10.dp
            val slotWidth = 6.dp
            // Reveal is matched on shortName, so two rows that share a shortName are revealed
            // together.
            val isRevealed = revealedCardIds.contains(item.shortName)

            // Corners are rounded only while revealed; CenterEnd puts the close action at the
            // trailing edge, beneath the swipe content drawn after it.
            Box(
                modifier = Modifier
                    .fillMaxWidth().clip(
                        RoundedCornerShape(
                            if (isRevealed) cornerRadius else 0.dp
                        )
                    ),
                contentAlignment = Alignment.CenterEnd
            ) {
                Box(
                    modifier = Modifier
                        .height(44.dp)
                        .width(60.dp)
                        .background(colorResource(R.color.delete_account))
                        .clickable {
                            // Collapses first, then reports null rather than an item to the
                            // reorder callback.
                            onCollapse()
                            onReOrderCallback(null)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_baseline_close_24),
                        contentDescription = "",
                        modifier = Modifier
                            .size(24.dp),
                        tint = Color.White
                    )
                }

                // The lambda reads isSwipeToRevealEnabled.value when it is called, not when it is
                // remembered, so a change to the flag takes effect without rebuilding the lambda;
                // non-favourite items never expand.
                val onExpandClick = remember(isSwipeToRevealEnabled, item, onExpand) {
                    {
                        if (isSwipeToRevealEnabled.value && item.isFavourite) {
                            onExpand()
                        }
                    }
                }

                // Same gate as onExpandClick, so a non-favourite row ignores collapse gestures as
                // well.
                val onCollapseClick = remember(isSwipeToRevealEnabled, item, onCollapse) {
                    {
                        if (isSwipeToRevealEnabled.value && item.isFavourite) {
                            onCollapse()
                        }
                    }
                }

                HorizontalSwipeBox(
                    revealWidth = 44.dp,
                    isRevealed = isRevealed,
                    onExpand = onExpandClick,
                    onCollapse = onCollapseClick,

                    ) {
                    ChannelSwipeContent(
                        onTapCallBack,
                        item,
                        isReOrderActive,
                        onReOrderCallback,
                        hasSubChannels,
                        isSubListExpanded,
                        revealOffsetPx,
                        slotWidth,
                        cornerRadius
                    )
                }
            }
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = LocalFigmaColors.current.borderNeutralLight
            )
            if (hasSubChannels) {
                // Drops the first sub-channel: a list of three yields the items at indices 1 and
                // 2, and a list of one yields an empty list; toList copies the subList view.
                val subChannels = item.subChannels!!.subList(1, item.subChannels!!.size).toList()
                if (isSubListExpanded.value) {
                    Column(
                        modifier = Modifier
                            .padding(start = cornerRadius + slotWidth),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Each child's reorder callback is bound to that child, so the parent's
                        // callback receives the sub-channel itself.
                        subChannels.forEach { subPojo ->
                            ChannelItem(
                                item = subPojo,
                                onTapCallBack = onTapCallBack,
                                onReOrderCallback = { onReOrderCallback(subPojo) },
                                isReOrderActive = isReOrderActive
                            )
                        }
                    }
                }
            }
        }

    }

}
