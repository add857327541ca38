package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Implements the composable lambda type with a BoxScope receiver, which arrives in invoke as
 * boxScope.
 */
@OptIn(ExperimentalFoundationApi::class)
private class MyFavouriteItemContent(
    private val item: ChannelPOJO,
    private val expandedChannels: List<String>,
    private val revealedCardIds: List<String>,
    private val onCollapse: () -> Unit,
    private val onReOrderCallback: (MenuRow?) -> Unit,
    private val isSwipeToRevealEnabled: MutableState<Boolean>,
    private val isLocked: Boolean,
    private val onReveal: () -> Unit,
    private val onTapCallBack: (MenuRow) -> Unit,
    private val index: Int,
    private val isReOrderActive: MutableState<Boolean>,
    private val homeChannels: Set<String>,
    private val onChannelsExpandCollapse: (expandedTitle: String) -> Unit,
    private val selectedGeo: MutableState<String?>,
) : @Composable BoxScope.(Boolean) -> Unit {

    @Composable
    override fun invoke(
        boxScope: BoxScope,
        isRevealed: Boolean,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Rows that are themselves sub-channels never count as parents, even when they carry
            // subChannels, so they can never expand.
            val isParentWithChildren = !item.subChannels.isNullOrEmpty() && !item.isSubChannel
            val hasSubChannels = isParentWithChildren
            // Expansion is keyed by title, while reveal state below is keyed by shortName; the two
            // lists must be filled with matching keys.
            val isExpanded = expandedChannels.contains(item.title)

            val itemHeight = 44.dp
            // Corners are rounded only while the card is revealed, keyed by shortName.
            val radius = if (revealedCardIds.contains(item.shortName)) 10.dp else 0.dp

            // Clipping the outer box gives the remove action behind the card the same rounded
            // corners, and CenterEnd pins that 60dp action to the end edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(radius)),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // Remove action shown behind the card once it is swiped aside
                Box(
                    modifier = Modifier
                        .height(itemHeight)
                        .width(60.dp)
                        .background(
                            colorResource(id = R.color.delete_account),
                        )
                        .clickable {
                            // The card is collapsed before the callback runs, and null is passed
                            // in place of a row.
                            onCollapse.invoke()
                            onReOrderCallback.invoke(null)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_baseline_close_24),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        tint = Color.White
                    )
                }
                HorizontalSwipeBox(
                    height = itemHeight,
                    isRevealed = revealedCardIds.contains(item.shortName),
                    onReveal = {
                        if (isSwipeToRevealEnabled.value && item.isFavourite && !isLocked) {
                            onReveal.invoke()
                        }
                    },
                    onHide = {
                        if (isSwipeToRevealEnabled.value && item.isFavourite && !isLocked) {
                            onCollapse.invoke()
                        }
                    },
                    content = MyFavouriteItemSwipeContent(
                        onTapCallBack, item, isLocked,
                        index, isReOrderActive, onReOrderCallback, homeChannels,
                        hasSubChannels, isExpanded, onChannelsExpandCollapse, 6.dp, 10.dp, selectedGeo
                    ),
                )
            }
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = LocalFigmaColors.current.borderNeutralLighter,
            )
            if (hasSubChannels) {
                // subList starts at 1, so the first sub-channel is never listed as a child.
                // hasSubChannels guarantees at least one entry, so the range is valid; with
                // exactly one entry the list is empty and an expanded row shows no chips.
                val children =
                    item.subChannels.subList(1, item.subChannels.size).toList()
                if (isExpanded) {

                    FlowRow(
                        modifier = Modifier.padding(
                            start = dimensionResource(id = R.dimen.grid_10),
                            top = dimensionResource(id = R.dimen.grid_1_half),
                            bottom = dimensionResource(id = R.dimen.grid_4),
                        ),
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.grid_1_half)),
                        verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.grid_1_half)),
                    ) {
                        children.forEach { child ->
                            BlockViewItem(
                                geoGroupIndex = null,
                                subChannelPOJO = child,
                                onReOrderCallback = onReOrderCallback,
                                isSubChannel = true,
                                isOtherChannel = true,
                            )
                        }
                    }
                }
            }
        }
    }
}
