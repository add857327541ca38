/*
 * Draws one channel row inside a ConstraintLayout: a leading icon, the title to its right and, for
 * channels with sub-channels, an expand/collapse arrow pinned to the right edge. Reorder mode,
 * favourite status, expansion and card height come in as shared Compose state owned by the caller,
 * so a click here updates them for every other reader. Each composition resets the layout scope,
 * re-creates the references in the same order and builds the constraints. A side effect then
 * snapshots those constraints: the first snapshot fills both the start and end sets, and each
 * later one goes into the channel.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.outlined.ArrowDropUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.presentation.utils.getAttributeResourceId
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlinx.coroutines.channels.Channel
import androidx.constraintlayout.compose.RawConstraintSet

/**
 * Invoked as a composable lambda, so the layout can run this object directly as its content block.
 */
class ChannelItemsConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end : MutableState<RawConstraintSet?>,
    private val isReOrderActive: MutableState<Boolean> ,
    private val item: ChannelPOJO,
    private val onReOrderCallback : (MenuRow?) -> Unit,
    private val hasSubChannels : Boolean,
    private val isSubChannelsExpanded:MutableState<Boolean>,
    private val cardHeight: MutableIntState,
    private val iconMargin: Dp,
    private val titleMargin: Dp
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Only an Unknown source is replaced, so a value set earlier is kept.
        if (compositionSource.value === CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears references and constraints from the previous pass, so createRefs hands out fresh
        // ones in the same order each time.
        scope.reset()
        with(scope) {
            val (
                nBox,
                nImage,
                IconButton,
            ) = scope.createRefs()
            // Reorder mode plus favourite gives the drag handle, favourite alone gives the star,
            // and anything else gives the plus icon.
            val srcId = if(isReOrderActive.value && item.isFavourite) R.attr.favChannelDrag else if(item.isFavourite) R.attr.favChannelStar else R.attr.favChannelPlus
            val resId = srcId.getAttributeResourceId()
            // A tap reports null to the reorder callback unless the row is a favourite in reorder
            // mode, where the icon acts as a drag handle.
            Icon(
                painterResource(resId),
                "",
                Modifier
                    .constrainAs(nBox) {
                        start.linkTo(parent.start, margin = iconMargin)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .clickable(onClick = {
                        run { if (!(isReOrderActive.value && item.isFavourite)) onReOrderCallback(null) }
                    }),
                Color.Unspecified
            )

            Text(
                text = item.title,
                modifier = Modifier.constrainAs(nImage) {
                    // Anchored to the icon's end, so the title moves with the icon margin.
                    start.linkTo(nBox.end, margin = titleMargin)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
                color = LocalFigmaColors.current.textNeutralDarker,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
            )

            // Expand Collapse Icon
            if (hasSubChannels) {
                // Crossfade animates the switch between the up and down arrows whenever the
                // expanded flag flips.
                Crossfade(
                    targetState = isSubChannelsExpanded.value,
                    modifier = Modifier
                        .clickable(onClick = {
                            run {
                                // The flag flips before the height is computed, so the height
                                // below reflects the new state.
                                isSubChannelsExpanded.value =
                                    !isSubChannelsExpanded.value
                                cardHeight.intValue =
                                    if (isSubChannelsExpanded.value) {
                                        // The height is 44 per sub-channel when expanded, so 3
                                        // sub-channels give 132; collapsed is always 44, and a
                                        // single sub-channel gives 44 in both states.
                                        44 * item.subChannels.size
                                    } else 44
                            }
                        })
                        .constrainAs(IconButton) {
                            end.linkTo(parent.end, margin = 10.dp)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                    label = "",
                ) { targetExpanded ->
                    Icon(
                        imageVector = if (targetExpanded) Icons.Outlined.ArrowDropUp else Icons.Outlined.ArrowDropDown,
                        contentDescription = ""
                    )
                }
            }
        }
        // The first constraint set becomes both start and end; later ones are sent to the channel
        SideEffect(
            remember(scope, channel) {
                {
                    // Cloned so that later resets of the scope do not alter the saved set.
                    val cset = RawConstraintSet(scope.containerObject.clone())
                    if (start.value != null && end.value != null) {
                        // trySend does not suspend, so a send from inside the side effect never
                        // blocks composition.
                        channel.trySend(cset)
                    } else {
                        start.value = cset
                        // End points to the same object as start, so both are non-null from the
                        // second composition on.
                        end.value = start.value
                    }
                }
            }
        )
    }
}
