package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Remembers the drag state of the rows of a LazyColumn. onMove gets the row's old and new index
 * each time a dragged row passes another one; onDragStopped runs when the drag ends.
 */
@Composable
fun rememberDragDropState(
    lazyListState: LazyListState,
    onMove: (Int, Int) -> Unit = { _, _ -> },
    onDragStopped: () -> Unit = {},
): DragDropState {
    val scope = rememberCoroutineScope()
    val currentOnMove = rememberUpdatedState(onMove)
    val currentOnDragStopped = rememberUpdatedState(onDragStopped)
    val state = remember(lazyListState) {
        DragDropState(
            state = lazyListState,
            onMove = { from, to -> currentOnMove.value(from, to) },
            onDragStopped = { currentOnDragStopped.value() },
            scope = scope,
        )
    }
    // A row dragged past the top or bottom edge scrolls the list.
    LaunchedEffect(state) {
        while (true) {
            val diff = state.scrollChannel.receive()
            lazyListState.scrollBy(diff)
        }
    }
    return state
}

class DragDropState internal constructor(
    private val state: LazyListState,
    private val scope: CoroutineScope,
    private val onMove: (Int, Int) -> Unit,
    private val onDragStopped: () -> Unit,
) {
    var draggingItemIndex by mutableStateOf<Int?>(null)
        private set

    internal val scrollChannel = Channel<Float>()

    private var draggingItemDraggedDelta by mutableFloatStateOf(0f)
    private var draggingItemInitialOffset by mutableIntStateOf(0)

    internal val draggingItemOffset: Float
        get() = draggingItemLayoutInfo?.let { item ->
            draggingItemInitialOffset + draggingItemDraggedDelta - item.offset
        } ?: 0f

    private val draggingItemLayoutInfo: LazyListItemInfo?
        get() = state.layoutInfo.visibleItemsInfo.firstOrNull { it.index == draggingItemIndex }

    internal var previousIndexOfDraggedItem by mutableStateOf<Int?>(null)
        private set

    internal var previousItemOffset = Animatable(0f)
        private set

    /** The index of the row under the pointer, or null. */
    internal fun itemIndexAt(offset: Offset): Int? =
        state.layoutInfo.visibleItemsInfo
            .firstOrNull { item -> offset.y.toInt() in item.offset..(item.offset + item.size) }
            ?.index

    internal fun onDragStart(offset: Offset) {
        state.layoutInfo.visibleItemsInfo
            .firstOrNull { item -> offset.y.toInt() in item.offset..(item.offset + item.size) }
            ?.also {
                draggingItemIndex = it.index
                draggingItemInitialOffset = it.offset
            }
    }

    internal fun onDragInterrupted() {
        if (draggingItemIndex != null) {
            previousIndexOfDraggedItem = draggingItemIndex
            val startOffset = draggingItemOffset
            scope.launch {
                // The dropped row settles into its slot instead of jumping there.
                previousItemOffset.snapTo(startOffset)
                previousItemOffset.animateTo(
                    0f,
                    spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = 1f),
                )
                previousIndexOfDraggedItem = null
            }
            onDragStopped()
        }
        draggingItemDraggedDelta = 0f
        draggingItemIndex = null
        draggingItemInitialOffset = 0
    }

    internal fun onDrag(offset: Offset) {
        draggingItemDraggedDelta += offset.y

        val draggingItem = draggingItemLayoutInfo ?: return
        val startOffset = draggingItem.offset + draggingItemOffset
        val endOffset = startOffset + draggingItem.size
        val middleOffset = startOffset + (endOffset - startOffset) / 2f

        // The row whose span holds the dragged row's middle changes place with it.
        val targetItem = state.layoutInfo.visibleItemsInfo.find { item ->
            middleOffset.toInt() in item.offset..(item.offset + item.size) &&
                draggingItem.index != item.index
        }
        if (targetItem != null) {
            if (draggingItem.index == state.firstVisibleItemIndex ||
                targetItem.index == state.firstVisibleItemIndex
            ) {
                state.requestScrollToItem(state.firstVisibleItemIndex, state.firstVisibleItemScrollOffset)
            }
            onMove(draggingItem.index, targetItem.index)
            draggingItemIndex = targetItem.index
        } else {
            val overscroll = when {
                draggingItemDraggedDelta > 0 ->
                    (endOffset - state.layoutInfo.viewportEndOffset).coerceAtLeast(0f)
                draggingItemDraggedDelta < 0 ->
                    (startOffset - state.layoutInfo.viewportStartOffset).coerceAtMost(0f)
                else -> 0f
            }
            if (overscroll != 0f) {
                scrollChannel.trySend(overscroll)
            }
        }
    }
}

/**
 * The favourites list takes drags here: a long press on a favourite row after the locked first
 * one (rows lockedIndex + 1 up to the favourites count) starts dragging it. Starting a drag hides
 * the find-more-topics hint.
 */
fun Modifier.myFavDragContainer(
    dragDropState: DragDropState,
    favouritesCount: MutableIntState,
    snackBarFindMoreTopicsVisible: MutableState<Boolean>,
): Modifier = pointerInput(dragDropState) {
    detectDragGesturesAfterLongPress(
        onDrag = { change, offset ->
            change.consume()
            dragDropState.onDrag(offset = offset)
        },
        onDragStart = { offset ->
            val index = dragDropState.itemIndexAt(offset)
            if (index != null && index > lockedIndex && index <= favouritesCount.intValue) {
                snackBarFindMoreTopicsVisible.value = false
                dragDropState.onDragStart(offset)
            }
        },
        onDragEnd = { dragDropState.onDragInterrupted() },
        onDragCancel = { dragDropState.onDragInterrupted() },
    )
}

/**
 * One row of a drag list: the dragged row follows the pointer above the others, and a dropped one
 * settles into place. content gets whether the row is being dragged.
 */
@Composable
fun DraggableItem(
    state: DragDropState,
    index: Int,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit,
) {
    val dragging = index == state.draggingItemIndex
    val draggingModifier = if (dragging) {
        Modifier
            .zIndex(1f)
            .graphicsLayer { translationY = state.draggingItemOffset }
    } else if (index == state.previousIndexOfDraggedItem) {
        Modifier
            .zIndex(1f)
            .graphicsLayer { translationY = state.previousItemOffset.value }
    } else {
        Modifier
    }
    Box(modifier = modifier.then(draggingModifier)) {
        content(dragging)
    }
}

/**
 * Gestures on a row keyed by key: a tap, a double tap, a click of a mouse button, and a hold,
 * whose drag reports onDragFinish when it ends. With isSecondDrag a plain drag, with no hold
 * first, reports onSecondDrag when it starts and onDragFinish when it ends.
 */
fun Modifier.detectDrag(
    key: Any?,
    onTap: () -> Unit,
    onDoubleTap: () -> Unit,
    onHold: () -> Unit,
    onSecondDrag: () -> Unit,
    onDragFinish: () -> Unit,
    onMouseClick: () -> Unit,
    isSecondDrag: Boolean,
): Modifier = this
    .pointerInput(key) {
        detectTapGestures(
            onTap = { onTap() },
            onDoubleTap = { onDoubleTap() },
        )
    }
    .pointerInput(key) {
        awaitEachGesture {
            val down = awaitFirstDown(requireUnconsumed = false)
            if (down.type == PointerType.Mouse && waitForUpOrCancellation() != null) {
                onMouseClick()
            }
        }
    }
    .pointerInput(key) {
        detectDragGesturesAfterLongPress(
            onDragStart = { onHold() },
            onDragEnd = { onDragFinish() },
            onDragCancel = { onDragFinish() },
            onDrag = { _, _ -> },
        )
    }
    .then(
        if (isSecondDrag) {
            Modifier.pointerInput(key) {
                detectDragGestures(
                    onDragStart = { onSecondDrag() },
                    onDragEnd = { onDragFinish() },
                    onDragCancel = { onDragFinish() },
                    onDrag = { _, _ -> },
                )
            }
        } else {
            Modifier
        }
    )
