/*
 * Shows a horizontal carousel of short videos whose muted previews autoplay according to state
 * held in ShortsViewModel. ShortsModuleComposable asks the view model to load the module's config
 * and reports which items are visible as the row scrolls. It also scrolls the row to whatever item
 * the view model marks as playing. ShortsCarousel draws the caption and the row, and opens the
 * full-screen ShortsPage when a preview is tapped. PreviewPlayer gets a player from the view model
 * and fades between the still image and the video; when the item leaves, it stores the playback
 * position and releases the player.
 */
package com.lanrezo.online.presentation.shorts

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.home.composables.ChannelModuleCaption
import com.lanrezo.online.presentation.home.pojo.VideoOriginalsModule
import com.lanrezo.online.presentation.shorts.player.ShortsPage
import com.lanrezo.online.presentation.tooltip.showComposeDialog
import com.lanrezo.online.presentation.video.data.VideoChannelData
import kotlinx.coroutines.flow.distinctUntilChanged
import timber.log.Timber

/**
 * Entry point for one shorts module; it links scroll visibility to the view model's intents and
 * the view model's playingIndex back to the scroll position.
 */
@Composable
fun ShortsModuleComposable(data: VideoOriginalsModule, shortsViewModel: ShortsViewModel) {
    val state = shortsViewModel.uiState.collectAsState()

    LaunchedEffect(data) {
        // Keyed on data, so the config is requested again only when a different module object is
        // passed in.
        shortsViewModel.handleIntent(ShortsIntent.LoadConfig(data))
    }

    val lazyListState = rememberLazyListState()

    // First visible item whose start is not cut off by the content padding
    val firstFullyVisibleItemIndex = remember {
        derivedStateOf {
            val layoutInfo = lazyListState.layoutInfo
            val visibleItems = layoutInfo.visibleItemsInfo
            // Returns -1 when nothing is laid out yet; the collector below turns that into
            // UpdateItemsVisibility(-1, -1).
            if (visibleItems.isEmpty()) return@derivedStateOf -1

            // Item offsets are measured from the viewport start, so with 16dp padding an item at
            // rest has offset 0. Only an item scrolled past the padding has an offset below
            // -beforeContentPadding. If every visible item is cut off, the first visible index is
            // used.
            val startOffset = -layoutInfo.beforeContentPadding
            visibleItems.firstOrNull { it.offset >= startOffset }?.index
                ?: visibleItems.first().index
        }
    }

    LaunchedEffect(lazyListState) {
        snapshotFlow {
            val layoutInfo = lazyListState.layoutInfo
            val visibleItems = layoutInfo.visibleItemsInfo
            // The first component becomes the start index and the third becomes the end index; the
            // middle component is not sent and only makes distinctUntilChanged emit when the first
            // visible index changes.
            Triple(
                firstFullyVisibleItemIndex.value,
                visibleItems.firstOrNull()?.index ?: -1,
                visibleItems.lastOrNull()?.index ?: -1
            )

        }.distinctUntilChanged()
            .collect { (centerIndex, firstFullyVisibleItemIndex, lastFullyVisibleItemIndex) ->
                if (centerIndex >= 0) {
                    shortsViewModel.handleIntent(
                        ShortsIntent.UpdateItemsVisibility(
                            centerIndex,
                            lastFullyVisibleItemIndex
                        )
                    )
                } else {
                    shortsViewModel.handleIntent(ShortsIntent.UpdateItemsVisibility(-1, -1))
                }
            }
    }

    LaunchedEffect(lazyListState) {
        // Local to this effect, so the row scrolls only when playingIndex actually changes, not on
        // every other uiState emission.
        var previousPlayingIndex = -1
        shortsViewModel.uiState.collect { uiState ->
            val idx = uiState.playingIndex
            val itemCount = lazyListState.layoutInfo.totalItemsCount
            // Indices outside the laid-out range are skipped; with 5 items, playingIndex -1 or 5
            // causes no scroll.
            if (idx != previousPlayingIndex && idx in 0 until itemCount) {
                // Updated before scrolling, so a failed scroll is not retried for the same index.
                previousPlayingIndex = idx
                try {
                    // The negative offset of 100 pixels places the target item 100px to the right
                    // of the row's start instead of flush with it.
                    lazyListState.animateScrollToItem(idx, -100)
                } catch (e: Exception) {
                    // Any exception thrown by the scroll is logged and swallowed, so collection of
                    // uiState continues.
                    Timber.Forest.e(e, "Scroll failed")
                }
            }
        }
    }

    // The carousel is composed only once the view model has a non-empty shortList.
    if (!state.value.shortList.isEmpty())  ShortsCarousel(data, lazyListState, state.value, shortsViewModel)

}

/**
 * Lays out the module caption above a LazyRow that shares lazyListState with
 * ShortsModuleComposable, so the visibility and auto-scroll effects act on this row.
 */
@Composable
private fun ShortsCarousel(
    module: VideoOriginalsModule,
    lazyListState: LazyListState,
    uiState: ShortsUiState,
    model: ShortsViewModel,
) {
    val shortList: List<VideoChannelData> = uiState.shortList

    Column {
        ChannelModuleCaption(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp
            ),
            title = module.title,
            iconUrl = module.iconUrl
        )

        LazyRow(
            Modifier
                .fillMaxWidth()
                .testTag("shorts_carousel"),
            state = lazyListState,
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {

            items(
                count = shortList.size,
                key = { index -> "${shortList[index].itemId}_$index" }
            ) { i ->
                val data: VideoChannelData = shortList[i]

                Spacer(Modifier.weight(1f))
                // Only entries with viewType 1 render a preview; other entries compose an empty
                // item.
                if (data.viewType == 1) {

                    val activity = LocalContext.current.getActivity()
                    PreviewPlayer(
                        model = model, state = uiState, index = i, data = data,
                        onClick = { data ->
                            model.handleIntent(ShortsIntent.PreSelectFullPlayerPageFromPreview(i))
                            showComposeDialog(
                                activity,
                                content = { compat ->
                                    ShortsPage(
                                        closeAction = { compat.dismiss() },
                                        viewModel = model,
                                        startingIndex = i
                                    )
                                }
                            )
                        }
                    )
                }

            }
        }
    }
}

/**
 * One preview tile: a still image drawn over an optional PlayerView. crossfadeState drives both
 * alphas, so their opacities always add up to 1.
 */
@OptIn(UnstableApi::class)
@Composable
fun PreviewPlayer(
    model: ShortsViewModel,
    state: ShortsUiState,
    index: Int,
    data: VideoChannelData,
    onClick: (VideoChannelData) -> Unit
) {
    val context = LocalContext.current

    // Read from the state passed in, so this tile recomposes and reacts whenever the view model
    // changes which previews may play.
    val previewShouldPlay = state.previewShouldPlay(index)

    val hasRenderedFirstFrame = remember { mutableStateOf(false) }
    // 1f shows the still image, 0f shows the video
    val crossfadeState = remember { Animatable(1f) }

    Box(
        modifier = Modifier
            .size(width = 160.dp, height = 284.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick(data) }

    ) {
        // With autoplay off, no player is created and crossfadeState stays at 1f, so only the
        // still image is visible.
        if (model.isAutoPlayEnabled()) {
            // A new player is requested whenever data changes. The first-frame flag is reset so
            // the image keeps covering the view until the new player draws a frame.
            val player = remember(data) {
                model.getPreviewPlayer(context, data) {
                    // The callback reports this tile's index to the view model through OnRepeat.
                    model.handleIntent(ShortsIntent.OnRepeat(index))
                }.also {
                    hasRenderedFirstFrame.value = false
                }
            }

            DisposableEffect(player) {
                val listener = object : Player.Listener {
                    override fun onRenderedFirstFrame() {
                        hasRenderedFirstFrame.value = true
                    }

                    override fun onPlaybackStateChanged(playbackState: Int) {
                        // Idle or ended means no current frame, so the flag drops and the next
                        // play waits for a fresh frame before showing video.
                        if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
                            hasRenderedFirstFrame.value = false
                        }
                    }
                }
                player.addListener(listener)
                onDispose {
                    player.removeListener(listener)
                }
            }

            LaunchedEffect(previewShouldPlay, player) {
                if (previewShouldPlay) {
                    player.playWhenReady = true
                    // If no frame has been drawn yet, the image stays up; the effect keyed on
                    // hasRenderedFirstFrame switches to video once the first frame arrives.
                    if (hasRenderedFirstFrame.value) {
                        crossfadeState.snapTo(0f)
                    }
                } else {
                    player.playWhenReady = false
                    crossfadeState.snapTo(1f)
                }
            }

            // Covers the case where playback was started before the first frame rendered.
            LaunchedEffect(hasRenderedFirstFrame.value) {
                if (previewShouldPlay && hasRenderedFirstFrame.value) {
                    crossfadeState.snapTo(0f)
                }
            }

            AndroidView(
                factory = { ctx ->
                    PlayerView(ctx).apply {
                        this.player = player
                        useController = false
                        resizeMode = androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL
                        setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                        // Keeps the last frame on screen across player resets instead of blanking
                        // the view.
                        setKeepContentOnPlayerReset(true)
                        controllerAutoShow = false
                    }
                },
                update = { playerView ->
                    if (playerView.player != player) {
                        playerView.player = player
                    }
                },
                modifier = Modifier
                    .matchParentSize()
                    .graphicsLayer { alpha = 1f - crossfadeState.value }
            )

            // Keyed on itemId and player, so position and play state are saved whenever this item
            // leaves the composition or changes.
            DisposableEffect(data.itemId, player) {
                onDispose {
                    // Position and play state are read before release below, and a negative
                    // position is stored as 0.
                    val position = player.currentPosition.coerceAtLeast(0L)
                    val wasPlaying = player.isPlaying

                    model.handleIntent(
                        ShortsIntent.StorePlayerState(
                            data.itemId,
                            position,
                            wasPlaying,
                            ShortsIntent.PlayerType.PREVIEW
                        )
                    )

                    // The player is released on every dispose of this effect, including when data
                    // changes and remember creates a new one.
                    player.release()
                }
            }
        }

        // Drawn after the video, so it sits on top; at alpha 0f the video beneath shows through.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(data.images.still?.url)
                .crossfade(true)
                .build(),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer { alpha = crossfadeState.value }
        )

    }
}
