/*
 * Draws a channel list in Compose: a section header and a channel row. ChannelHeaderTitle shows a
 * title, an optional subtitle and, when its index is 0, a Re-order/Done button that flips the
 * MutableState<Boolean> it is given. ChannelItem wraps each row in DraggableItem, tied to a
 * DragDropState and an index. ChannelItem3 reads the same re-order state to choose the row icon
 * and to decide whether tapping that icon calls onReOrderCallback. A row with sub-channels can
 * expand to draw more ChannelItem rows beneath it.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.presentation.utils.getAttributeResourceId
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * The index default of 99 keeps the toggle hidden, so a caller has to pass 0 to get it. The header
 * only changes the state it is handed, so the button switches row icons only when the caller
 * passes the same state object to the ChannelItem rows.
 */
@Composable
fun ChannelHeaderTitle(
    title: String,
    subTitleString: String = "",
    index: Int = 99,
    padding: Dp = dimensionResource(id = R.dimen.compose_page_padding),
    isReOrderActive: MutableState<Boolean> = mutableStateOf(false),
) {
    // Horizontal padding defaults to the shared page padding dimension, and vertical padding is
    // fixed at 12dp.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = padding, vertical = 12.dp),
    ) {
        // subTitleRef and badgeRef are always created, but they are only constrained when their
        // optional children are drawn.
        val (titleRef, subTitleRef, badgeRef) = createRefs()
        Text(
            text = title,
            modifier = Modifier.constrainAs(titleRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            },
            color = LocalFigmaColors.current.textNeutralGreyDark,
            fontSize = 20.sp,
            fontWeight = FontWeight.W700,
            fontFamily = interFontFamily,
        )
        // An empty subtitle, which is also the default, draws nothing, and the title then stands
        // alone.
        if (subTitleString.isNotEmpty()) {
            Text(
                text = subTitleString,
                modifier = Modifier.constrainAs(subTitleRef) {
                    top.linkTo(titleRef.bottom)
                    start.linkTo(titleRef.start)
                },
                color = LocalFigmaColors.current.textNeutralGreyDark,
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = interFontFamily,
            )
        }

        // The re-order toggle is only shown on the first header
        if (index == 0) {
            // The badge is pinned to the top end of the header, so it shares the title's top line.
            // The clip comes before the background so the fill gets the 20dp rounded corners.
            Row(modifier = Modifier
                .constrainAs(badgeRef) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                .clip(RoundedCornerShape(20.dp))
                .background(LocalFigmaColors.current.backgroundNeutralLighter)
                .padding(horizontal = 14.dp, vertical = 10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The reorder icon shows only while reorder mode is off. It drops out when the
                // label reads Done.
                if(!isReOrderActive.value) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_reorder),
                        contentDescription = "", modifier = Modifier.padding(top = 4.dp, end = 6.dp),
                        colorFilter = ColorFilter.tint(LocalFigmaColors.current.backgroundNeutralDarker)
                    )
                }
                // Only the label itself is clickable, not the whole badge. Each tap inverts the
                // shared state: false shows "Re-order", one tap sets it true and shows "Done", and
                // a second tap returns it to false.
                Text(text = if (isReOrderActive.value) "Done" else "Re-order",
                    Modifier
                        .clickable(onClick = { isReOrderActive.value = !isReOrderActive.value }),
                    color = LocalFigmaColors.current.textNeutralDarker,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = interFontFamily,
                )
            }
        }
    }
}

/**
 * index is handed to DraggableItem together with dragDropState. The default state is built from a
 * fresh LazyListState that no list on screen uses, so a row that should join a drag needs the
 * caller's state and its list index.
 */
@Composable
fun ChannelItem(
    item: ChannelPOJO,
    onTapCallBack: (MenuRow) -> Unit,
    onReOrderCallback: (MenuRow) -> Unit,
    isReOrderActive: MutableState<Boolean> = mutableStateOf(false),
    index: Int = 0,
    padding: Dp = 16.dp,
    list: List<String> = emptyList(),
    isDragging: MutableState<Boolean> = mutableStateOf(false),
    dragDropState: DragDropState = rememberDragDropState(lazyListState = rememberLazyListState()),
    onDragStart: () -> Unit = {},
    onDragEnd: () -> Unit = {},

    ) {

    DraggableItem(
        state = dragDropState,
        index = index,
        modifier = Modifier
            .padding(horizontal = padding),
        content = {
            ChannelItem3(
                item = item,
                onReOrderCallback = onReOrderCallback,
                onTapCallBack = onTapCallBack,
                isReOrderActive = isReOrderActive,
                list = list,
                isDragging = isDragging,
                onDragStart = onDragStart,
                onDragEnd = onDragEnd
            )
        }
    )

}

/**
 * The row drawn by [ChannelItem]: the star, plus or drag icon that adds or removes the channel,
 * its title and, for a channel with sub-channels, an arrow that shows them below it. A hold on the
 * row starts a drag. Channels whose titles are in list start expanded.
 */
@Composable
private fun ChannelItem3(
    item: ChannelPOJO,
    onReOrderCallback: (MenuRow) -> Unit,
    onTapCallBack: (MenuRow) -> Unit,
    isReOrderActive: MutableState<Boolean>,
    list: List<String>,
    isDragging: MutableState<Boolean>,
    onDragStart: () -> Unit,
    onDragEnd: () -> Unit,
) {
    // Both conditions must hold. A sub-channel never shows an arrow, even if it has sub-channels
    // of its own, and a null or empty list also hides the arrow.
    val hasSubChannels = item.subChannels?.isNotEmpty() == true && !item.isSubChannel
    // rememberSaveable keeps the expanded flag across recreation. Its starting value is true only
    // when list already contains this title, so with the default empty list every row starts
    // collapsed.
    val isSubChannelsExpanded = rememberSaveable { mutableStateOf(list.contains(item.title)) }
    // Only hold and finish do anything here. isDragging is set before onDragStart runs and cleared
    // before onDragEnd runs, so both callbacks see the updated flag.
    Column(
        modifier = Modifier.detectDrag(
            key = item,
            onTap = {},
            onDoubleTap = {},
            onHold = {
                isDragging.value = true
                onDragStart()
            },
            onSecondDrag = {},
            onDragFinish = {
                isDragging.value = false
                onDragEnd()
            },
            onMouseClick = {},
            isSecondDrag = false,
        )
    ) {
        // The whole fixed-height row calls onTapCallBack with the channel. The icon and the arrow
        // have their own click handlers inside it.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(CARD_HEIGHT.dp)
                .background(Color.Transparent)
                .clickable { onTapCallBack(item) }
        ) {
            val (iconRef, titleRef, dropdownRef) = createRefs()
            // Worked cases: a favourite with reorder on uses favChannelDrag; a favourite with
            // reorder off uses favChannelStar; a non-favourite always uses favChannelPlus. The
            // chosen attribute is turned into a drawable id by getAttributeResourceId before
            // painterResource loads it.
            val srcId = if (isReOrderActive.value && item.isFavourite) R.attr.favChannelDrag
            else if (item.isFavourite) R.attr.favChannelStar else R.attr.favChannelPlus
            Icon(
                painter = painterResource(getAttributeResourceId(srcId)),
                contentDescription = "",
                modifier = Modifier
                    .constrainAs(iconRef, IconConstraint(6.dp))
                    .clickable {
                        // Tapping adds or removes the channel, except while the drag handle shows.
                        if (!(isReOrderActive.value && item.isFavourite)) onReOrderCallback(item)
                    },
                tint = Color.Unspecified
            )
            Text(
                text = item.title,
                modifier = Modifier.constrainAs(titleRef, TitleConstraint(iconRef, 10.dp)),
                color = LocalFigmaColors.current.textNeutralDarker,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
            )
            if (hasSubChannels) {
                // Crossfade fades between the two arrow states whenever the flag flips. Tapping
                // the arrow toggles only this row's expansion.
                Crossfade(
                    targetState = isSubChannelsExpanded.value,
                    modifier = Modifier
                        .clickable { isSubChannelsExpanded.value = !isSubChannelsExpanded.value }
                        .constrainAs(dropdownRef, EndMarginConstraint),
                    label = "",
                ) { expanded ->
                    ChannelExpandIcon(expanded)
                }
            }
        }
        // With three sub-channels, two rows are drawn; with exactly one, the arrow still shows but
        // expanding adds nothing. Each sub-row gets a callback that ignores its argument and
        // always passes subPojo. It shares the re-order state but keeps the defaults for index,
        // padding, list, isDragging and dragDropState.
        if (hasSubChannels && isSubChannelsExpanded.value) {
            // The first sub-channel stands for the channel itself and is not listed again.
            item.subChannels.drop(1).forEach { subPojo ->
                ChannelItem(
                    item = subPojo,
                    onTapCallBack = onTapCallBack,
                    onReOrderCallback = { onReOrderCallback(subPojo) },
                    isReOrderActive = isReOrderActive,
                )
            }
        }
    }
}
