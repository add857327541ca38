package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.constraintlayout.compose.ConstraintLayout

import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow

/**
 * Fields are fixed per instance; only the two MutableState holders carry state that can change
 * afterwards.
 */
internal class MyFavouriteItemBoxContent(
    private val onTapCallBack: (MenuRow) -> Unit,
    private val item: ChannelPOJO,
    private val isLocked: Boolean,
    private val index: Int,
    private val isReOrderActive: MutableState<Boolean>,
    private val onReOrderCallback: (MenuRow) -> Unit,
    private val homeChannels: Set<String>,
    private val hasSubChannels: Boolean,
    private val isSubChannelsExpanded: Boolean,
    private val onChannelsExpandCollapse: (String) -> Unit,
    private val iconMargin: Float,
    private val titleMargin: Float,
    private val selectedGeoState: MutableState<String>
) {

    @Composable
    fun BoxScope.invoke() {

        // fillMaxSize makes the tap area cover the whole Box.
        val modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
        // The row is clickable, but a tap does nothing itself
        val onClick = remember(onTapCallBack, item) {
            { }
        }
        // Even with an empty handler, clickable consumes taps on the row and adds click semantics,
        // so taps do not reach clickable ancestors.
        val clickableModifier = modifier.clickable(onClick = onClick)

        // MutableState holders go through as is, not their values, so the content can read and
        // update shared state.
        ConstraintLayout(
            modifier = clickableModifier,
            content = constraintContent(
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
                selectedGeoState = selectedGeoState
            )
        )
    }

}
