/*
 * Builds one channel row inside a ConstraintLayout scope: an icon, the channel title and, when the
 * channel has sub-channels, a crossfading dropdown control. invoke writes contentTracker, which
 * the measure policy reads, so the layout is measured again after recomposition. It resets the
 * scope, creates fresh refs and compares the scope's helpersHashCode from before and after the
 * constraints are built. Reorder mode, expansion and card height come in as MutableState, so click
 * actions change state that other code reads.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.utils.getAttributeResourceId
import com.lanrezo.online.ui.theme.LocalFigmaColors

class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val isReOrderActive: MutableState<Boolean>,
    private val item: ChannelPOJO,
    private val onReOrderCallback: (ChannelPOJO) -> Unit,
    private val hasSubChannels: Boolean,
    private val isSubChannelsExpandedState: MutableState<Boolean>,
    private val cardHeightState: MutableIntState,
    private val iconMargin: Float,
    private val titleMargin: Float
) {
    @Composable
    operator fun invoke() {
        // Writing the tracker during composition invalidates any measure pass that read it, so the
        // new children get measured.
        contentTracker.value = Unit
        with(scope) {
            // Captured before reset so that it can be compared with the value after this
            // composition has declared its constraints.
            val helpersHashCode = scope.helpersHashCode
            // Clears refs and helpers left from the previous composition so createRefs and the
            // constraint blocks start from an empty scope.
            reset()
            val (iconRef, titleRef, dropdownRef) = createRefs()

            // A favourite shows the drag icon in reorder mode and the star icon otherwise. Every
            // non-favourite shows the plus icon, even in reorder mode.
            val icon = if (isReOrderActive.value && item.isFavourite()) {
                R.attr.favChannelDrag.getAttributeResourceId()
            } else if (item.isFavourite()) {
                R.attr.favChannelStar.getAttributeResourceId()
            } else {
                R.attr.favChannelPlus.getAttributeResourceId()
            }
            Icon(
                painter = painterResource(icon),
                contentDescription = "",
                modifier = Modifier
                    .constrainAs(ref = iconRef, constrainBlock = remember { iconConstraintBlock(iconMargin) })
                    .clickable(
                        onClick = remember(isReOrderActive, item, onReOrderCallback) {
                            // The click handler is built again only when the reorder state, the
                            // item or the callback instance changes.
                            reorderClickAction(isReOrderActive, item, onReOrderCallback)
                        }
                    ),
                tint = Color.Unspecified
            )
            // The title's constraint block is keyed on iconRef, so a newly created icon ref
            // rebuilds it.
            Text(
                text = item.title,
                modifier = Modifier.constrainAs(
                    ref = titleRef,
                    constrainBlock = remember(iconRef) { titleConstraintBlock(iconRef, titleMargin) }
                ),
                color = LocalFigmaColors.current.textNeutralDarker,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily
            )

            if (hasSubChannels) {
                // The expanded flag is read here, and Crossfade uses it as its target state.
                val isSubChannelsExpanded = isSubChannelsExpanded(isSubChannelsExpandedState)
                // Crossfade animates between the content for the collapsed and expanded values of
                // the flag. A click passes the item, the expansion state and the card height state
                // to subChannelsClickAction.
                Crossfade(
                    targetState = isSubChannelsExpanded,
                    modifier = Modifier
                        .clickable(
                            onClick = remember(isSubChannelsExpandedState, cardHeightState, item) {
                                subChannelsClickAction(item, isSubChannelsExpandedState, cardHeightState)
                            }
                        )
                        .constrainAs(ref = dropdownRef, constrainBlock = crossfadeConstraintBlock),
                    label = "",
                    content = crossfadeContent
                )
            }
            // A changed hash means this composition altered the scope's helpers. SideEffect calls
            // onHelpersChanged after the composition is applied, not during it.
            if (helpersHashCode != scope.helpersHashCode) {
                SideEffect(onHelpersChanged)
            }
        }
    }
}
