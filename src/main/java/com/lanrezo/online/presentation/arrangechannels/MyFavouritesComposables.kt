/*
 * Renders the rows of a reorderable favourite-channels list in Jetpack Compose, built around
 * MyFavouriteItem. Each row is wrapped in DraggableItem and carries a detectDrag gesture, so a
 * hold starts a drag and the caller's onDragStart and onDragEnd callbacks bracket it. A "home" row
 * in position 1 swaps its title for a local/global segmented control whose choice is written
 * straight into the shared settingStore. Rows whose title is in a fixed set get a "more" toggle
 * (SeeMoreDropDown) that expands a FavouriteTopics row below, and the parent-owned showMenu and
 * showSeeMore states pick which icons and sections are shown.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.composables.SegmentedToggleComposable
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.presentation.utils.getAttributeResourceId
import com.lanrezo.online.presentation.utils.selected
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * A corner radius in Dp, not a Shape; each use wraps it in RoundedCornerShape, so changing it
 * reshapes the row background, clip, the "more" pill and the topics row together.
 */
val borderShape = 20.dp

/**
 * Draws one list row. The elevation animates to 16dp while DraggableItem reports dragging, and
 * animateContentSize on the column smooths the height change when the topics row is shown or
 * hidden.
 */
@Composable
fun MyFavouriteItem(
    item: ChannelPOJO,
    onTapCallBack: (MenuRow) -> Unit,
    onReOrderCallback: (MenuRow) -> Unit,
    showMenu: MutableState<Boolean> = mutableStateOf(false),
    position: Int = 0,
    horizontalPadding: Dp = 16.dp,
    topics: List<String> = listOf(),
    relatedTopics: List<String> = listOf(),
    showSeeMore: MutableState<Boolean> = mutableStateOf(false),
    dragDropState: DragDropState = rememberDragDropState(rememberLazyListState()),
    onDragStart: () -> Unit = {},
    onDragEnd: () -> Unit = {},
    onTopicClick: (String) -> Unit = {},
) {

    // Only titles in this set get the "more" toggle; matching is exact and case-sensitive, so
    // "Home" would not match.
    val hasTopics = setOf("home", "ushome", "auhome")
    // remember reads the stored value only on the first composition; after that, this local state
    // is what drives the segmented control.
    var homeChannelGeo by remember { mutableStateOf(DependencyResolverImpl.getInstance().settingStore.homeChannelGeo) }

    // Positions are compared against 1, not 0, so a "home" item passed the default position of 0
    // renders as a plain title row.
    val isFirstPosition = position == 1
    val modifier = Modifier.padding(horizontal = horizontalPadding)
    // The test tag comes from the title and favourite flag, so two rows with the same title and
    // flag get the same tag.
    val testcase = selected(item.title, item.isFavourite)
    // The row's position is passed as the drag index, so the caller must keep position in step
    // with the list order for drag and drop to move the right item.
    DraggableItem(
        state = dragDropState,
        index = position,
        modifier = modifier.testTag(testcase),
    ) { isDragging ->

        val elevation by animateDpAsState(if (isDragging) 16.dp else 0.dp, label = "")


        // The brand border is drawn only for the special "home" row in position 1. The background
        // and clip use the 20dp radius, while the drag shadow uses 16dp.
        Column(
            modifier = Modifier
                .shadow(elevation = elevation, shape = RoundedCornerShape(16.dp))
                .then(
                    if (item.title == "home" && isFirstPosition) Modifier.border(
                        1.dp,
                        LocalFigmaColors.current.borderBrandHeritage,
                        RoundedCornerShape(16.dp),
                    ) else Modifier,
                )


                .animateContentSize()
                .background(
                    color = LocalFigmaColors.current.backgroundPageColor
                    ,
                    shape = RoundedCornerShape(borderShape),
                ).clip(shape = RoundedCornerShape(borderShape)),
        ) {


            // Only onHold and onDragFinish are wired; taps, double taps, second drags and mouse
            // clicks are given empty handlers. The fixed 40dp height plus the extra grid_1 padding
            // on the "home" row shrink the space left for its content.
            Row(
                Modifier
                    .detectDrag(
                        key = item,
                        onTap = { },
                        onDoubleTap = {},
                        onHold = {
                            onDragStart()
                        },
                        onSecondDrag = {},
                        onDragFinish = {
                            onDragEnd()
                        },
                        onMouseClick = {},
                        isSecondDrag = false,
                    )
                    .fillMaxWidth()
                    .height(40.dp)
                    .padding(
                        top = if (item.title == "home" && isFirstPosition) dimensionResource(R.dimen.grid_1) else 0.dp,
                        bottom = if (item.title == "home" && isFirstPosition) dimensionResource(R.dimen.grid_1) else 0.dp,
                        start = dimensionResource(R.dimen.grid_2),
                        end = dimensionResource(R.dimen.grid_3),
                    ),

                verticalAlignment = Alignment.CenterVertically,
            ) {
                // For example, an item titled "home" at position 1 shows the local/global control,
                // while the same item at position 2 falls through to the plain title text.
                if (item.title == "home" && isFirstPosition) {
                    Box(Modifier.weight(1f),contentAlignment = Alignment.Center) {
                        // The click writes the choice to settingStore first and then to local
                        // state; without the local assignment the remembered value would stay
                        // stale and the control would not show the new selection.
                        MolSegmentedControl(
                            items = listOf(
                                "local" to stringResource(R.string.home_page_settings_local),
                                "global" to stringResource(R.string.home_page_settings_global),
                            ),
                            selected = homeChannelGeo,
                            click = {
                                DependencyResolverImpl.getInstance().settingStore.homeChannelGeo = it
                                homeChannelGeo = it
                            },
                        )
                    }
                } else {
                    Text(
                        text = item.title,
                        color = LocalFigmaColors.current.textNeutralDarker,
                        fontSize = 16.sp,
                        fontFamily = interFontFamily,
                        fontWeight = FontWeight.W600,
                        modifier = Modifier.weight(1f),
                    )
                }
                // Tapping the toggle flips the caller's showSeeMore state, which both recolours
                // the pill and adds or removes FavouriteTopics below this row.
                if (item.title in hasTopics) {
                    SeeMoreDropDown(
                        modifier = Modifier.padding(end = dimensionResource(R.dimen.grid_3)),
                        expanded = showSeeMore.value,
                        callback = {
                            showSeeMore.value = !showSeeMore.value
                        },
                    )
                }

                // When showMenu is true, a removal icon sends this item to onTapCallBack.
                // Otherwise an untinted drag handle is shown that has no click handler of its own.
                Crossfade(targetState = showMenu.value, label = "") {
                    if (it) {
                        Icon(
                            painter = painterResource(R.drawable.minus_circle),
                            contentDescription = "",
                            modifier = Modifier
                                .clickable { onTapCallBack(item) },
                        )
                    } else {
                        Icon(
                            painter = painterResource(R.drawable.menu_drag),
                            contentDescription = "",
                            modifier = Modifier,
                            tint = Color.Unspecified,
                        )
                    }
                }
            }
            // Because showSeeMore belongs to the caller, the expanded state stays the same across
            // recompositions of this row.
            if (showSeeMore.value) {
                FavouriteTopics(item = item, onReOrderCallback = onReOrderCallback)
            }
        }
    }
}

/**
 * Thin wrapper that passes (key, label) pairs and the selected key to SegmentedToggleComposable
 * and hands whatever value it reports on click back to the caller.
 */
@Composable
fun MolSegmentedControl(
    modifier: Modifier = Modifier,
    items: List<Pair<String, String>>,
    selected: String,
    click: (String) -> Unit,
) {
    SegmentedToggleComposable(
        modifier,
        items,
        selected,
        { click(it) },
    )
}

/**
 * Stateless pill for the "more" toggle; expanded only selects the colours and arrow, and the
 * caller must flip it inside callback.
 */
@Composable
fun SeeMoreDropDown(
    modifier: Modifier,
    expanded: Boolean,
    callback: () -> Unit,
) {
    // Expanded uses a dark background with white text, and collapsed uses a light background with
    // dark text. The same textColor also tints the arrow so both stay matched.
    val bg = if (expanded)
        LocalFigmaColors.current.backgroundNeutralGreyDark
    else
        LocalFigmaColors.current.backgroundNeutralLighter
    val textColor = if (expanded)
        LocalFigmaColors.current.textNeutralWhite
    else
        LocalFigmaColors.current.textNeutralDark
    // clickable comes before background, so the click area covers the whole padded pill. The start
    // padding only spaces the text from the left edge.
    Row(
        modifier = modifier
            .clickable { callback() }
            .onGloballyPositioned { layoutCoordinates ->
                layoutCoordinates.size
            }
            .background(color = bg, shape = RoundedCornerShape(borderShape))
            .padding(start = dimensionResource(R.dimen.grid_2)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(
                id = R.string.more,
            ),
            color = textColor,
            fontSize = 12.sp,
            fontFamily = interFontFamily,
            fontWeight = FontWeight.W400,
        )
        Crossfade(
            targetState = expanded,
            label = "",
        ) {
            // An up arrow is shown when expanded and a down arrow when collapsed, cross-faded when
            // the state changes.
            if (it) Icon(
                painter = painterResource(R.drawable.arrow_up_24),
                contentDescription = "",
                tint = textColor,
            )
            else
                Icon(
                    painter = painterResource(R.drawable.arrow_down_24),
                    contentDescription = "",
                    tint = textColor,
                )
        }
    }
}

/**
 * Expanded detail row shown under a row with topics; the whole row is clickable and passes the
 * item to onReOrderCallback.
 */
@Composable
fun FavouriteTopics(
    item: ChannelPOJO,
    onReOrderCallback: (MenuRow) -> Unit,
) {
    // The border and background share the 20dp rounded shape, so the outline follows the filled
    // area exactly; the height matches the 40dp item row above it.
    Row(
        modifier = Modifier
            .clickable { onReOrderCallback(item) }
            .height(40.dp)
            .border(
                BorderStroke(1.dp, LocalFigmaColors.current.borderNeutralLight),
                shape = RoundedCornerShape(borderShape),
            )
            .background(
                color = LocalFigmaColors.current.backgroundNeutralLighter,
                shape = RoundedCornerShape(borderShape),
            )
            .padding(horizontal = dimensionResource(R.dimen.grid_2)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is resolved from a theme attribute through getAttributeResourceId, so each
        // theme can supply its own drawable: favChannelStar for favourites and favChannelPlus
        // otherwise. Tint Unspecified keeps the drawable's own colours.
        Icon(
            painter = painterResource(
                getAttributeResourceId(
                    if (item.isFavourite) {
                        R.attr.favChannelStar
                    } else {
                        R.attr.favChannelPlus
                    },
                ),
            ),
            contentDescription = "",
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.grid_2)),
            tint = Color.Unspecified,
        )
        // Uses the same text style as the title in MyFavouriteItem, so the expanded row reads as
        // part of the same item.
        Text(
            text = item.title,
            color = LocalFigmaColors.current.textNeutralDarker,
            fontSize = 16.sp,
            fontFamily = interFontFamily,
            fontWeight = FontWeight.W600,
        )
    }
}
