/*
 * Renders one favourite channel row in a reorderable list. MyFavouriteItem wraps the row in
 * DraggableItem, tied to the shared DragDropState by its index, and forwards its callbacks to the
 * private content composable. That content stacks a remove action behind a HorizontalSwipeBox that
 * holds the row body, so swiping the body exposes the action; a divider follows, and an expanded
 * parent lists its sub-channels as chips. Reveal and expand state is not kept here: the caller
 * passes revealedCardIds (matched by shortName) and expandedChannelsTitles (matched by title), and
 * the callbacks are the only way the row reports changes back.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * A channel row of the favourites list. The first favourite (index 1) is the locked home channel,
 * which can be neither removed nor dragged and offers the geo selector. Favourites swipe aside to
 * reveal a remove action; a channel with sub-channels expands to show them as chips.
 */
@Composable
fun MyFavouriteItem(
    menuRow: ChannelPOJO,
    channelNavigationCallback: (MenuRow) -> Unit,
    channelReorderCallback: (MenuRow?) -> Unit,
    swipeState: MutableState<Boolean>,
    index: Int,
    revealedCardIds: List<String>,
    expandedChannelsTitles: List<String>,
    isReOrderActive: MutableState<Boolean>,
    dragDropState: DragDropState,
    channelRemoveCallback: () -> Unit,
    channelMoveCallback: () -> Unit,
    channelPinCallback: (String) -> Unit,
) {
    // Read from settingStore once, when the row first enters composition; remember has no keys, so
    // a later change in the store does not reach a row that stays composed, while changes made
    // through this state are seen by the row body.
    val selectedGeo = remember {
        mutableStateOf(DependencyResolverImpl.getInstance().settingStore.homeChannelGeo)
    }
    // The index passed here must match the row's position in dragDropState, or drag offsets are
    // applied to the wrong row.
    DraggableItem(
        state = dragDropState,
        index = index,
        modifier = Modifier.padding(horizontal = 16.dp),
    ) {
        MyFavouriteItemContent(
            item = menuRow,
            expandedChannels = expandedChannelsTitles,
            revealedCardIds = revealedCardIds,
            onCollapse = channelRemoveCallback,
            onReOrderCallback = channelReorderCallback,
            isSwipeToRevealEnabled = swipeState,
            isLocked = index == 1,
            onReveal = channelMoveCallback,
            onTapCallBack = channelNavigationCallback,
            index = index,
            isReOrderActive = isReOrderActive,
            homeChannels = setOf("home", "ushome", "auhome"),
            onChannelsExpandCollapse = channelPinCallback,
            selectedGeo = selectedGeo,
        )
    }
}

/**
 * FlowRow, used for the sub-channel chips, sits under ExperimentalLayoutApi and needs this opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun MyFavouriteItemContent(
    item: ChannelPOJO,
    expandedChannels: List<String>,
    revealedCardIds: List<String>,
    onCollapse: () -> Unit,
    onReOrderCallback: (MenuRow?) -> Unit,
    isSwipeToRevealEnabled: MutableState<Boolean>,
    isLocked: Boolean,
    onReveal: () -> Unit,
    onTapCallBack: (MenuRow) -> Unit,
    index: Int,
    isReOrderActive: MutableState<Boolean>,
    homeChannels: Set<String>,
    onChannelsExpandCollapse: (expandedTitle: String) -> Unit,
    selectedGeo: MutableState<String>,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A sub-channel row never counts as expandable, even when it carries its own subChannels
        // list.
        val hasSubChannels = !item.subChannels.isNullOrEmpty() && !item.isSubChannel
        val isExpanded = expandedChannels.contains(item.title)

        val itemHeight = 44.dp
        // Corners round only while the card is revealed, and the clip covers both the action and
        // the card; collapsed rows keep square edges.
        val radius = if (revealedCardIds.contains(item.shortName)) 10.dp else 0.dp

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
                        // The remove callback runs first, then the reorder callback with null, so
                        // the caller sees the removal before any reorder state is cleared.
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
            // expanded follows revealedCardIds rather than the gesture; when swipe is disabled,
            // the channel is not a favourite or the row is locked, both handlers do nothing and
            // the box keeps whatever state the caller supplies.
            HorizontalSwipeBox(
                height = itemHeight,
                expanded = revealedCardIds.contains(item.shortName),
                onExpand = {
                    if (isSwipeToRevealEnabled.value && item.isFavourite && !isLocked) {
                        onReveal.invoke()
                    }
                },
                onCollapse = {
                    if (isSwipeToRevealEnabled.value && item.isFavourite && !isLocked) {
                        // Swiping the card back invokes the same onCollapse that the remove
                        // action's tap uses.
                        onCollapse.invoke()
                    }
                },
            ) {
                // Arguments are positional, including the two unnamed dp values, so their order
                // must match the MyFavouriteItemBoxContent signature.
                MyFavouriteItemBoxContent(
                    onTapCallBack, item, isLocked,
                    index, isReOrderActive, onReOrderCallback, homeChannels,
                    hasSubChannels, isExpanded, onChannelsExpandCollapse, 6.dp, 10.dp, selectedGeo
                )
            }
        }
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = LocalFigmaColors.current.borderNeutralLighter,
        )
        if (hasSubChannels) {
            // subList(1, size) skips the first sub-channel: four entries give three chips, and a
            // single entry gives an empty list, so an expanded FlowRow shows nothing. toList
            // copies the view so the chips do not depend on the source list.
            val children =
                item.subChannels.subList(1, item.subChannels.size).toList()
            // Chips are composed only while the parent's title is in expandedChannels; a collapsed
            // parent builds the list but draws nothing.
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
                    // Each chip sends its own sub-channel to onReOrderCallback, the same callback
                    // the remove action calls with null.
                    children.forEach { child ->
                        FavouriteTopics(child) { onReOrderCallback(child) }
                    }
                }
            }
        }
    }
}
