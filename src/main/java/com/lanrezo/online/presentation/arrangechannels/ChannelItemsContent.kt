/*
 * Draws one channel row inside a ConstraintLayout scope: a bold title pinned to the parent's start
 * and centred vertically, an optional subtitle under it, and, for the first row only, a pill that
 * toggles the shared isReOrderActive state. Each pass marks the tracker and composition source,
 * then resets the scope before creating refs, so constraints are rebuilt every time. After each
 * successful composition, a SideEffect snapshots the scope's container as a RawConstraintSet. That
 * set either seeds the start and end states or is sent on the channel.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlinx.coroutines.channels.Channel

@Composable
internal fun ChannelItemsContent(
    contentTracker: androidx.compose.runtime.MutableState<Unit>,
    forceCompositionBecauseOfAChangeInJSON: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    title: String,
    subTitleString: String,
    index: Int,
    isReOrderActive: MutableState<Boolean>
) {

    // Writes the shared tracker state on every composition of this content.
    contentTracker.value = Unit
    // Only an Unknown source is promoted to Content; any other recorded source is left as it is.
    if (forceCompositionBecauseOfAChangeInJSON.value == CompositionSource.Unknown) {
        forceCompositionBecauseOfAChangeInJSON.value = CompositionSource.Content
    }
    // Clears the previous pass's refs and constraints so the refs created next start fresh.
    scope.reset()
    // All three refs are always created, even when the subtitle or the button is skipped; unused
    // refs just get no constraints.
    val (titleRef, description, reorderButton) = scope.createRefs()
    val font = interFontFamily

    val figmaColor = LocalFigmaColors.current

    Text(
        text = title,
        modifier = with(scope) {
            Modifier.constrainAs(titleRef) {
                this.start.linkTo(parent.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
        },
        color = figmaColor.textNeutralGreyDark,
        fontSize = 20.sp,
        fontWeight = FontWeight.W700,
        fontFamily = font
    )

    // An empty subtitle skips this Text, leaving the description ref unconstrained.
    if (subTitleString.isNotEmpty()) {
        Text(
            text = subTitleString,
            modifier = with(scope) {
                Modifier.constrainAs(description) {
                    this.start.linkTo(titleRef.start)
                    top.linkTo(titleRef.bottom, margin = 4.dp)

                }
            },
            color = figmaColor.textNeutralGreyDark,
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            fontFamily = font
        )
    }
    // Only the row at index 0 carries the re-order toggle.
    if (index == 0) {
        Row(
            modifier = with(scope) {
                Modifier
                    .constrainAs(reorderButton) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        this.end.linkTo(parent.end)
                    }
            }
                .clip(RoundedCornerShape(20.dp))
                .background(figmaColor.backgroundNeutralLighter)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top

        ) {
            // The icon appears only while reordering is inactive; when active, the pill shows just
            // the "Done" text.
            if (!isReOrderActive.value) {
                Image(
                    painter = painterResource(R.drawable.ic_reorder),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 0.dp, top = 4.dp, end = 6.dp, bottom = 0.dp),
                    colorFilter = ColorFilter.tint(figmaColor.backgroundNeutralDarker)
                )
            }


            // Only the text is clickable, not the padded Row; a tap inverts the shared flag, e.g.
            // false becomes true and the label switches to "Done".
            Text(
                text = if(isReOrderActive.value) "Done" else "Re-order",
                modifier = Modifier.clickable { isReOrderActive.value = !isReOrderActive.value },
                color = figmaColor.textNeutralDarker,
                fontSize = 18.sp,
                fontWeight = FontWeight.W700,
                fontFamily = font
            )
        }

    }

    // Sends the new constraint set once both states are known, otherwise seeds them with it
    val element = remember(scope, channel) {
        {
            // Wraps a clone of the container object taken after this pass declared its
            // constraints.
            val rawConstraintSet = RawConstraintSet(
                scope.containerObject.clone()
            )
            // Both states are null only before the first run; after seeding, later runs take the
            // send branch. trySend does not suspend, and its result is ignored.
            if (start.value != null && end.value != null) {

                channel.trySend(
                    rawConstraintSet)

            } else {
                start.value = rawConstraintSet
                // End is set to the same instance as start.
                end.value = start.value
            }
        }

    }

    // SideEffect runs after every successful composition, so the snapshot reflects the constraints
    // just declared.
    SideEffect(
        effect = element
    )
}
