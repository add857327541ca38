/*
 * Draws a full-width box that slides sideways and changes its background between expanded and
 * collapsed, and turns short horizontal drags into expand or collapse callbacks. The drag distance
 * is stored in remembered state and feeds the animated shift. The caller owns the expanded flag.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlin.math.roundToInt

@Composable
fun HorizontalSwipeBox(
    modifier: Modifier = Modifier,
    height: Dp,
    expanded: Boolean,
    onExpand: () -> Unit,
    onCollapse: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // Drag distance in pixels, clamped to 0..CARD_OFFSET. Only drags that stay under the 10-pixel
    // threshold are stored, so the value stays below 10.
    val offsetX = remember { mutableFloatStateOf(0f) }
    // Starts at expanded and targets the opposite value, so the transition runs on first
    // composition. It has no remember key, so later changes to expanded do not reset it.
    val transitionState = remember {
        MutableTransitionState(expanded)
            .apply { targetState = !expanded }
    }

    val transition = updateTransition(transitionState, label = "cardTransition")

    // The colour is chosen from the current expanded parameter, not from the transition's state
    // argument.
    val cardBgColor by transition.animateColor(
        transitionSpec = { tween(ANIMATION_DURATION) }, label = "cardBgColorTransition"
    ) { _ ->
        if (expanded) {
            LocalFigmaColors.current.backgroundNeutralLighter
        } else {
            LocalFigmaColors.current.backgroundNeutralWhite
        }
    }

    // For example, expanded with offsetX 5 gives 155, and the box is drawn 155 px to the left.
    // Collapsed gives -5.
    val cardOffset by transition.animateFloat(
        transitionSpec = { tween(ANIMATION_DURATION) }, label = "cardOffsetTransition"
    ) { _ ->
        if (expanded) CARD_OFFSET - offsetX.floatValue else -offsetX.floatValue
    }


    val handler: PointerInputEventHandler = remember(onExpand, onCollapse) {
        PointerInputEventHandler {
            detectHorizontalDragGestures { change, dragAmount ->

                val newOffset = (offsetX.floatValue + dragAmount).coerceIn(0f, CARD_OFFSET)

                // Dragging past the threshold collapses; dragging back to the start expands.
                when {
                    // The offset is not stored in this branch, so each further drag event at 10 or
                    // more calls onCollapse again.
                    newOffset >= 10f -> {
                        onCollapse()
                    }

                    newOffset <= 0f -> {
                        onExpand()
                    }

                    else -> {
                        // Moved pointers are consumed only while the drag stays between the
                        // thresholds.
                        if (change.positionChange() != Offset.Zero) change.consume()
                        offsetX.floatValue = newOffset
                    }
                }

            }
        }
    }


    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .offset { IntOffset(-cardOffset.roundToInt(), 0) }
            .pointerInput(Unit, handler)
            .background(cardBgColor),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}


const val CARD_HEIGHT = 44

const val CARD_OFFSET = 160f

/**
 * Milliseconds, shared by the colour and offset tweens.
 */
const val ANIMATION_DURATION = 400
