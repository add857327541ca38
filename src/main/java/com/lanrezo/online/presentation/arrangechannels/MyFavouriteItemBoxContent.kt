/*
 * Builds the content of a favourites row as a transparent, full-size, clickable ConstraintLayout
 * that hands every parameter straight to MyFavouriteItemConstraintContent. The two MutableState
 * holders are passed on as the same objects, so reads and writes made inside the row's content
 * reach whoever created them.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow

/**
 * The swipeable part of a favourites row. Only the two MutableState holders carry state that can
 * change afterwards.
 */
@Composable
internal fun MyFavouriteItemBoxContent(
    onTapCallBack: (MenuRow) -> Unit,
    item: ChannelPOJO,
    isLocked: Boolean,
    index: Int,
    isReOrderActive: MutableState<Boolean>,
    onReOrderCallback: (MenuRow?) -> Unit,
    homeChannels: Set<String>,
    hasSubChannels: Boolean,
    isSubChannelsExpanded: Boolean,
    onChannelsExpandCollapse: (String) -> Unit,
    iconMargin: Dp,
    titleMargin: Dp,
    selectedGeoState: MutableState<String>
) {

    // A transparent background paints nothing, so whatever lies beneath the row stays visible.
    val modifier = Modifier
        .fillMaxSize()
        .background(Color.Transparent)
    // The row is clickable, but a tap does nothing itself
    val onClick = remember(onTapCallBack, item) {
        { }
    }
    // clickable comes after fillMaxSize in the chain, so the click target covers the whole area
    // the row fills.
    val clickableModifier = modifier.clickable(onClick = onClick)

    ConstraintLayout(modifier = clickableModifier) {
        // selectedGeoState is passed under the name selectedGeo. The constraint content gets the
        // state holder itself, not its current value, so it can both observe and change it.
        MyFavouriteItemConstraintContent(
            isLocked = isLocked,
            item = item,
            index = index,
            isReOrderActive = isReOrderActive,
            onReOrderCallback = onReOrderCallback,
            homeChannels = homeChannels,
            hasSubChannels = hasSubChannels,
            isSubChannelsExpanded = isSubChannelsExpanded,
            onChannelsExpandCollapse = onChannelsExpandCollapse,
            iconMargin = iconMargin,
            titleMargin = titleMargin,
            selectedGeo = selectedGeoState
        )
    }
}
