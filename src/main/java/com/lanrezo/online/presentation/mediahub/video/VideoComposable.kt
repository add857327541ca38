/*
 * Renders the video player page as a sheet whose video area can grow toward fullscreen by nested
 * scroll or drag, or be dragged down and handed to the system picture-in-picture window.
 * VideoPlayerPage holds a PlayerGestureState plus the container height and pip offset. Gesture
 * callbacks change the state and write those values directly. onDragStopped and the end of a
 * nested scroll settle the state, and transitions animate each value toward the settled state's
 * target. Layout callbacks record where the docked player and the pip target box sit, which gives
 * the drag distance that decides pip and the PiP source rect.
 */
package com.lanrezo.online.presentation.mediahub.video

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.util.Rational
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.Icons.Filled
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.coerceAtMost
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.times
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.lanrezo.online.R
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.mediahub.player.MediaPlayerViewModel
import com.lanrezo.online.presentation.mediahub.player.MediaUiState
import com.lanrezo.online.presentation.mediahub.player.rememberManagedMediaController
import com.lanrezo.online.presentation.mediahub.podcast.EpisodeHeader
import com.lanrezo.online.presentation.mediahub.podcast.OtherRelatedEpisodes
import com.lanrezo.online.presentation.mediahub.podcast.PodcastErrorComposable
import com.lanrezo.online.presentation.mediahub.podcast.PodcastLoading
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors
import com.lanrezo.online.ui.theme.figmaSpacingDp
import kotlin.math.max
import timber.log.Timber

/**
 * Icon slot for a minimize action: a down arrow tinted with the theme's darker neutral icon color.
 */
internal val minimizeIcon: @Composable () -> Unit = {
	Icon(
		painter = painterResource(id = R.drawable.arrow_down_24),
		contentDescription = stringResource(id = R.string.video_minimize),
		tint = LocalFigmaColors.current.iconNeutralDarker
	)
}

/**
 * Wires the view model's UI state into VideoPlayerPage under the app theme, turning a null
 * episodeList into an empty one and passing a no-op fullscreen callback.
 */
@Composable
fun VideoPlayerScaffold(
    episodeData: MediaEpisodeContent,
    videoPlayerBounds: (Rect) -> Unit,
    enterPipModeCallback: () -> Unit,
    episodeList: List<MediaEpisodeContent>? = null,
    dismissCallback: () -> Unit = {},
    model: MediaPlayerViewModel = viewModel(),
    episodeTap: (episode: MediaEpisodeContent, updatedEpisodeFeed: List<MediaEpisodeContent>) -> Unit = { item, list -> }
) {
    val uiState by model.uiState.collectAsState()
    val isTablet: Boolean = booleanResource(id = R.bool.isTablet)
    AppTheme(showNav2 = true) {
        VideoPlayerPage(
            innerPadding = PaddingValues(
                top = if (isTablet) {
                     0.dp
                } else {
                     MaterialTheme.figmaSpacingDp.xxxs
                },
                bottom = MaterialTheme.figmaSpacingDp.xxxs
            ),
            episodeData = episodeData,
            videoPlayerBounds = videoPlayerBounds,
            episodeList = episodeList ?: emptyList(),
            dismissCallback = dismissCallback,
            podcastPlayerUiState = uiState,
            episodeTap = episodeTap,
            fullScreenCallback = {}
        )
    }
}

/**
 * Shows only the player, on a dark background, for use inside the PiP window, with the controls on
 * or off per useController.
 */
@OptIn(UnstableApi::class)
@Composable
fun VideoPipPlayer(useController: Boolean) {
    val mediaController by rememberManagedMediaController()
    Box(
        modifier = Modifier
            .background(FigmaColorsLight.backgroundNeutralDarker)
            .fillMaxSize()
    ) {
        // The 128 by 72 dp minimum is 16:9. The factory pauses the controller before binding it to
        // a new PlayerView. Update rebinds the player and the controller flag on each
        // recomposition, so a controller that becomes available later still gets attached.
        AndroidView(
            modifier = Modifier
                .fillMaxSize()
                .sizeIn(
                    minWidth = 128.dp,
                    minHeight = 72.dp
                ),
            factory = { context ->
                mediaController?.pause()
                val playerView = PlayerView(context)
                setDefaultLayoutParamsPlayer(context, playerView)
                playerView.player = mediaController
                playerView.useController = useController
                playerView
            },
            update = { playerView ->
                playerView.player = mediaController
                playerView.useController = useController
            },
        )
        // Keyed on Unit, so it runs only on first composition: playback restarts after the pause
        // in the factory, using whatever controller exists at that moment.
        LaunchedEffect(Unit) {
            mediaController?.prepare()
            mediaController?.play()
        }
    }
}

/**
 * Lays out the scrim, the draggable sheet with the video and episode details, and an invisible pip
 * target box, and drives the gesture state machine across them. videoPlayerBounds receives the
 * player's window rect after each layout.
 */
@OptIn(UnstableApi::class, ExperimentalMaterial3Api::class)
@Composable
internal fun VideoPlayerPage(
    innerPadding: PaddingValues,
    episodeData: MediaEpisodeContent,
    videoPlayerBounds: (Rect) -> Unit,
    episodeList: List<MediaEpisodeContent>,
    dismissCallback: () -> Unit,
    podcastPlayerUiState: MediaUiState,
    episodeTap: (episode: MediaEpisodeContent, updatedEpisodeFeed: List<MediaEpisodeContent>) -> Unit,
    fullScreenCallback: (isFullScreen: Boolean) -> Unit
) {
    // Width cap for the docked video
    val videoMaxWidth = dimensionResource(id = R.dimen.max_content_width)
    val mediaController by rememberManagedMediaController()
    val composePagePadding = dimensionResource(id = R.dimen.compose_page_padding)
    val context = LocalContext.current
    val density = LocalDensity.current

    BoxWithConstraints(propagateMinConstraints = true) {
        // Page constraints; e.g. a 360 dp wide page under a wider content cap gives a docked video
        // height of 360/16*9 = 202.5 dp.
        val containerWidthDp = maxWidth
        val containerHeightDp = maxHeight
        // 16:9 height of the docked video, with the width capped at the content column
        val initialVideoHeight = min(videoMaxWidth, containerWidthDp) / 16f * 9f
        // 16:9 height of a video spanning the full container width
        val fullWidthVideoHeight = containerWidthDp / 16 * 9
        // Zero padding for the pip target box, so it spans the full width at the bottom end.
        val videoHorizontalPaddingDp = 0.dp
        val videoBottomPaddingDp = 0.dp
        // Window bounds of the player, captured only while docked; both rects start empty and are
        // filled by layout callbacks.
        var initialVideoPlayerPosition by remember { mutableStateOf(androidx.compose.ui.geometry.Rect(0f, 0f, 0f, 0f)) }
        var currentVideoPlayerPosition by remember { mutableStateOf(androidx.compose.ui.geometry.Rect(0f, 0f, 0f, 0f)) }
        // Distance from the docked player's center to the pip target's center, e.g. centers at y
        // 300 and 1500 px give a y offset of 1200 px.
        val dragOffset = currentVideoPlayerPosition.center - initialVideoPlayerPosition.center
        // Both rects start with zero width, so this is 0/0, NaN, until both have been laid out.
        val pipScaleRatio: Float =
            (currentVideoPlayerPosition.right - currentVideoPlayerPosition.left) /
                (initialVideoPlayerPosition.right - initialVideoPlayerPosition.left).toFloat()
        // Gesture callbacks write this state; the transition, scrim, PiP entry and settle logic
        // read it.
        var playerGestureState by remember {
            mutableStateOf(PlayerGestureState.Docked)
        }
        val transition = updateTransition(targetState = playerGestureState, label = "transition")

        // Shared by the page scroll modifiers and onPreScroll, which leaves the container alone
        // while the content is scrolled away from the top.
        val scrollState = rememberScrollState()

        // Starts at the docked height of the first composition; from then on, the gesture code and
        // the sync step below write it.
        var videoContainerHeight by remember { mutableStateOf(initialVideoHeight) }

        // Docked and Fullscreen animate to fixed heights; every other state targets the current
        // height, so the animation holds still while gestures resize the container.
        val containerAnimation by transition.animateDp(
            label = "container"
        ) { gestureState ->
            when (gestureState) {
                PlayerGestureState.Docked -> initialVideoHeight
                PlayerGestureState.Fullscreen -> containerHeightDp
                else -> videoContainerHeight
            }
        }

        /**
         * Vertical drag offset of the sheet while it is being moved towards pip
         */
        var pipDragDelta by remember { mutableFloatStateOf(0f) }

        // In pip drag states the target follows the finger's offset, floored at 0. Pip targets the
        // full container height in pixels, e.g. 800 dp at density 2 is 1600 px, so the sheet
        // slides fully off screen. Other states return to 0.
        val pipAnimation by transition.animateFloat(
            label = "pip"
        ) { gestureState ->
            when (gestureState) {
                PlayerGestureState.PipDraggingDown,
                PlayerGestureState.PipDraggingUp -> max(0f, pipDragDelta)
                PlayerGestureState.Pip -> with(density) { containerHeightDp.toPx() }
                else -> 0f
            }
        }

        // Copies the animated values back into the state they animate. In Docked and Pip both
        // values follow their animations. NestedScrolling and DraggingUp skip the copy because
        // their gestures set the height directly. Fullscreen and the pip drag states copy only the
        // height, since the drag drives pipDragDelta.
        when (playerGestureState) {
            PlayerGestureState.Docked,
            PlayerGestureState.Pip -> {
                pipDragDelta = pipAnimation
                videoContainerHeight = containerAnimation
            }

            PlayerGestureState.NestedScrolling,
            PlayerGestureState.DraggingUp -> Unit

            else -> videoContainerHeight = containerAnimation
        }

        // The effect exists only while a scroll is in progress, so its onDispose runs when the
        // scroll ends and this branch leaves composition.
        if (scrollState.isScrollInProgress) {
            // Settle the container once the nested scroll ends
            DisposableEffect(Unit) {
                onDispose {
                    // Only a scroll that reshaped the container settles it, using the 0.3 ratio in
                    // evaluateGestureState.
                    if (playerGestureState == PlayerGestureState.NestedScrolling) {
                        playerGestureState = evaluateGestureState(
                            playerGestureState,
                            videoContainerHeight,
                            initialVideoHeight,
                            containerHeightDp
                        )
                    }
                }
            }
        }

        // Lets scroll deltas resize the video container before the content scrolls, consuming the
        // whole delta whenever the height changes.
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                override fun onPreScroll(
                    available: Offset,
                    source: NestedScrollSource
                ): Offset {
                    // Content scrolled away from the top scrolls back first; the container reacts
                    // only once the scroll value is 0.
                    if (scrollState.value > 0) return Offset.Zero
                    val delta = with(density) { available.y.toDp() }
                    return when (playerGestureState) {
                        PlayerGestureState.Docked,
                        PlayerGestureState.NestedScrolling -> {
                            // Downward finger movement grows the container, clamped between docked
                            // and full height, e.g. 202 dp plus 30 dp gives 232 dp, while 790 dp
                            // plus 30 dp stops at an 800 dp container.
                            val newHeight = (videoContainerHeight + delta)
                                .coerceAtLeast(initialVideoHeight)
                                .coerceAtMost(containerHeightDp)
                            // At either bound the height can't change, so nothing is consumed and
                            // the content scrolls normally.
                            if (newHeight == videoContainerHeight) {
                                Offset.Zero
                            } else {
                                // Any change enters NestedScrolling and consumes the full delta so
                                // the content does not also scroll.
                                playerGestureState = PlayerGestureState.NestedScrolling
                                videoContainerHeight = newHeight
                                available
                            }
                        }

                        else -> Offset.Zero
                    }
                }
            }
        }

        // Receives vertical drag deltas in pixels and interprets them according to the current
        // gesture state.
        val draggableState = rememberDraggableState { f ->
            Timber.d("Scroll: dragging $f")
            when (playerGestureState) {
                // The first delta only switches to PipDraggingDown; later deltas accumulate in
                // pipDragDelta.
                PlayerGestureState.Docked -> {
                    playerGestureState = PlayerGestureState.PipDraggingDown
                }
                // From fullscreen, a drag switches to DraggingUp, and later deltas resize the
                // container.
                PlayerGestureState.Fullscreen -> playerGestureState = PlayerGestureState.DraggingUp

                PlayerGestureState.PipDraggingUp,
                PlayerGestureState.PipDraggingDown -> {
                    // Accumulated sheet offset in pixels, never below 0, e.g. 50 then -80 gives 0
                    // rather than -30.
                    pipDragDelta = max(0f, pipDragDelta + f)
                }
                PlayerGestureState.Pip -> {
                    // A drag while in Pip starts a drag back up; the offset continues from its
                    // current value.
                    playerGestureState = PlayerGestureState.PipDraggingUp
                }
                // Drags are ignored while a nested scroll is reshaping the container.
                PlayerGestureState.NestedScrolling -> Unit

                // Resizes the container by the drag converted to dp, clamped between docked and
                // container height.
                PlayerGestureState.DraggingUp -> videoContainerHeight =
                    (videoContainerHeight + with(density) { f.toDp() })
                        .coerceAtLeast(initialVideoHeight)
                        .coerceAtMost(containerHeightDp)
            }
        }
        // Portrait containers let the video grow to full height, with only the details column
        // scrolling; in landscape the whole column scrolls instead.
        val allowScrollToFullScreen = containerWidthDp < containerHeightDp

        // PiP is requested only after the pip animation has put the sheet exactly one container
        // height down, that is, once the Pip transition has finished.
        if (playerGestureState == PlayerGestureState.Pip
            && pipDragDelta == with(density) { containerHeightDp.toPx() }
        ) {
            // Keyed on Unit, so the request is made once each time this branch enters composition.
            LaunchedEffect(Unit) {
                // PictureInPictureParams needs API 26; the 16:9 ratio matches the target box, and
                // the pip target's rect is the source hint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.getActivity().enterPictureInPictureMode(
                        PictureInPictureParams.Builder()
                            .setAspectRatio(Rational(16, 9))
                            .setSourceRectHint(currentVideoPlayerPosition.toAndroidRect())
                            .build())
                }
            }
        }
        // Stacks the scrim, the sheet and the pip target box; the target box is drawn last and
        // aligned to the bottom end.
        Box {
            // The scrim behind the sheet fades with the pip drag and is fully gone at a third of
            // the container height.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .disappearWithPipDrag(pipDragDelta, with(density) { containerHeightDp.toPx() })
                    .background(color = BottomSheetDefaults.ScrimColor)
            )
            // Nested scroll and vertical drag are attached here, so both the header and the
            // content can drive the container. The sheet then moves down by pipDragDelta and is
            // clipped to rounded top corners.
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .nestedScroll(nestedScrollConnection)
                    .draggable(
                        state = draggableState,
                        orientation = Orientation.Vertical,
                        onDragStopped = {
                            playerGestureState = when (playerGestureState) {
                                // Settles in Pip once the sheet has passed half the
                                // docked-to-target distance, e.g. 700 px against a 1200 px offset
                                // goes to Pip, while 500 px returns to Docked.
                                PlayerGestureState.PipDraggingDown,
                                PlayerGestureState.PipDraggingUp ->
                                    if (pipDragDelta > dragOffset.y / 2) PlayerGestureState.Pip
                                    else PlayerGestureState.Docked

                                // Choosing between fullscreen and docked after a drag uses the 0.5
                                // ratio.
                                PlayerGestureState.DraggingUp -> evaluateGestureState(
                                    playerGestureState,
                                    videoContainerHeight,
                                    initialVideoHeight,
                                    containerHeightDp
                                )

                                else -> playerGestureState
                            }
                        }
                    )
                    .dragSheetDown(pipDragDelta)
                    .clip(
                        RoundedCornerShape(
                            28.dp,
                            28.dp,
                            0.dp,
                            0.dp
                        )
                    )
                    .background(LocalFigmaColors.current.backgroundNeutralLightest)
            ) {
                // Header with the drag handle and a centered title bar that has no window insets.
                Column {
                    Box(
                        modifier = Modifier
                            .background(LocalFigmaColors.current.backgroundNeutralLightest)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        BottomSheetDefaults.DragHandle()
                    }
                    CenterAlignedTopAppBar(
                        title = {
                            Text(
                                text = episodeData.showTitle.orEmpty(),
                                textAlign = TextAlign.Center
                            )
                        },
                        navigationIcon = {
                            Box(
                                contentAlignment = Alignment.Center
                            ) {
                                // Starts the hosting activity's own class with REORDER_TO_FRONT,
                                // which brings an existing instance to the front instead of
                                // creating another.
                                IconButton(
                                    onClick = {
                                        context.startActivity(Intent(context, context.getActivity().javaClass).apply {
                                            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                        })
                                    },
                                ) {
                                    Icon(
                                        Filled.ArrowBack,
                                        contentDescription = "Back",
                                        tint = LocalFigmaColors.current.backgroundNeutralBlack
                                    )
                                }
                            }
                        },
                        actions = {
                            IconButton(
                                onClick = {
                                    dismissCallback()
                                }
                            ) {
                                Icon(
                                    Icons.Rounded.Close,
                                    contentDescription = "Close",
                                    tint = LocalFigmaColors.current.backgroundNeutralBlack
                                )
                            }
                        },
                        windowInsets = WindowInsets(0, 0, 0, 0),
                        colors = TopAppBarColors(
                            LocalFigmaColors.current.backgroundNeutralLightest,
                            Color.Unspecified,
                            Color.Unspecified,
                            Color.Unspecified,
                            Color.Unspecified
                        )
                    )
                }
                // Read on each recomposition from the current controller; null values pass
                // straight to EpisodeHeader.
                val controller = mediaController
                val mediaItem = controller?.currentMediaItem
                val metadata = mediaItem?.mediaMetadata
                val mediaId = episodeData.episodeId
                val category = episodeData.category
                val showId = episodeData.showId
                // Black behind the video while it stays on the page, transparent while it is being
                // dragged toward pip or sits in pip.
                val scrimState =
                    if (playerGestureState in listOf(
                            PlayerGestureState.Docked,
                            PlayerGestureState.Fullscreen,
                            PlayerGestureState.NestedScrolling,
                            PlayerGestureState.DraggingUp
                        )
                    ) {
                        FigmaColorsLight.backgroundNeutralBlack
                    } else {
                        Color.Transparent
                    }

                Timber.d("Scroll: allowScrollToFullScreen $allowScrollToFullScreen")
                // Outer content column: in landscape it scrolls as a whole, video included, and
                // forwards nested scroll to the container logic.
                Column(
                    modifier = Modifier
                        .let {
                            // without full screen scrolling the whole page scrolls
                            if (!allowScrollToFullScreen) {
                                it
                                    .verticalScroll(state = scrollState)
                                    .nestedScroll(nestedScrollConnection)
                            } else it
                        },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Video container: its height is the gesture-driven videoContainerHeight, and
                    // zIndex 1 draws it above the details column.
                    Box(
                        modifier = Modifier
                            .background(scrimState)
                            .height(videoContainerHeight)
                            .widthIn(min = videoMaxWidth)
                            .fillMaxWidth()
                            .zIndex(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        // The factory inflates the texture-based player layout, sets the
                        // fullscreen button from the activity's current orientation and trims the
                        // controls. Update rebinds the controller on each recomposition, with a 3
                        // s controller timeout and fit-to-frame resizing.
                        AndroidView(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .fillMaxWidth()
                                .onGloballyPositioned { layoutCoordinates ->
                                    val newPositionOnScreen = layoutCoordinates.boundsInWindow()
                                    // Only a width change counts, so vertical moves from scrolling
                                    // or sheet translation do not replace the docked baseline.
                                    val hasLayoutChanged = newPositionOnScreen.let { newRect ->
                                        newRect.right - newRect.left != (initialVideoPlayerPosition.right -
                                            initialVideoPlayerPosition.left)
                                    }
                                    // Reported after every layout in any gesture state, so the
                                    // host has the latest rect for its PiP hint.
                                    videoPlayerBounds(newPositionOnScreen.toAndroidRect())
                                    // Update position on screen
                                    if (hasLayoutChanged && playerGestureState == PlayerGestureState.Docked) {
                                        // Updated only while docked, so dragOffset and
                                        // pipScaleRatio are measured from the docked position.
                                        initialVideoPlayerPosition = newPositionOnScreen
                                        Timber.d("Scroll - dock position $initialVideoPlayerPosition")
                                    }
                                },
                            factory = { context ->
                                val view =
                                    LayoutInflater.from(context)
                                        .inflate(R.layout.exo_player_view_texture, null)
                                val playerView = view as PlayerView
                                playerView.setFullscreenButtonState(
                                    context.getActivity().requestedOrientation ==
                                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                )
                                playerView.setFullscreenButtonClickListener { isFullScreen: Boolean ->
                                    if (isFullScreen) {
                                        // Entering fullscreen forces landscape and leaving it
                                        // forces portrait; the callback is told either way.
                                        context.getActivity().requestedOrientation =
                                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                    } else {
                                        context.getActivity().requestedOrientation =
                                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                    }
                                    fullScreenCallback(isFullScreen)
                                }

                                // Modify exoplayer layout
                                setDefaultLayoutParamsPlayer(context, playerView)

                                playerView
                            },
                            update = { playerView ->
                                playerView.player = mediaController
                                playerView.setControllerShowTimeoutMs(3000)
                                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                            },
                        )
                        // Loading takes precedence; the error view shows only while nothing is
                        // playing, and otherwise the player is left uncovered.
                        if (podcastPlayerUiState.isLoading) {
                            PodcastLoading()
                        } else if (podcastPlayerUiState.hasError && !podcastPlayerUiState.isPlaying) {
                            PodcastErrorComposable()
                        } else {
                        }
                    }

                    // Details column capped at the content width; in portrait it takes the
                    // remaining height with weight 1 and is the part that scrolls.
                    Column(
                        modifier = Modifier
                            .let {
                                if (allowScrollToFullScreen) {
                                    it
                                        .verticalScroll(state = scrollState)
                                        .nestedScroll(nestedScrollConnection)
                                        .weight(1f)
                                } else it
                            }
                            .widthIn(max = dimensionResource(id = R.dimen.max_content_width))
                            .fillMaxWidth()
                            .background(
                                FigmaColorsLight.backgroundNeutralDarker
                            )
                            .padding(
                                horizontal = composePagePadding,
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        EpisodeHeader(
                            metadata,
                            mediaItem,
                            episodeData
                        )
                        // Taps on related episodes are passed to episodeTap unchanged.
                        OtherRelatedEpisodes(
                            showId = showId,
                            epList = episodeList,
                            podcastPlayerUiState = podcastPlayerUiState,
                            episodeTap = { tappedEpisode, list ->
                                episodeTap(tappedEpisode, list)
                            }
                        )
                        Spacer(Modifier.height(20.dp))
                    }
                }
            }
            // Target area of the video in pip position
            Box(
                modifier = Modifier
                    .padding(horizontal = videoHorizontalPaddingDp, vertical = videoBottomPaddingDp)
                    .size(
                        width = containerWidthDp,
                        height = fullWidthVideoHeight
                    )
                    .align(Alignment.BottomEnd)
                    .onGloballyPositioned { layoutCoordinates ->
                        val newPositionOnScreen = layoutCoordinates.boundsInWindow()
                        // Written only when the top edge moves, so a layout pass with the same top
                        // causes no state change and no recomposition.
                        if (currentVideoPlayerPosition.top !=
                            newPositionOnScreen.top
                        ) {
                            currentVideoPlayerPosition = newPositionOnScreen
                        }

                        Timber.d("Scroll - pip position $currentVideoPlayerPosition")
                    }
            )
        }
    }
}

/**
 * Adjusts a PlayerView's built-in controls: hides previous and next, and shrinks the center
 * control group to its content, centered, with no bottom margin and a transparent background.
 */
private fun setDefaultLayoutParamsPlayer(context: Context, playerView: PlayerView) {
    try {
        // The center group is found by resource name at runtime, looked up in the app package.
        val layoutCenterControls = playerView.findViewById<LinearLayout>(
            context.resources.getIdentifier(
                "exo_center_controls",
                "id",
                context.packageName
            )
        )
        val imageViewExoPrev = layoutCenterControls.findViewById<View>(
            androidx.media3.ui.R.id.exo_prev
        )
        // The ?. call leaves things as they are when the layout has no such button.
        imageViewExoPrev?.visibility = View.GONE
        val imageViewExoNext = layoutCenterControls.findViewById<View>(
            androidx.media3.ui.R.id.exo_next
        )
        imageViewExoNext?.visibility = View.GONE
        // The cast expects the group to sit in a FrameLayout; the params are changed in place and
        // assigned back so the view requests a new layout.
        val layoutParams = layoutCenterControls.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        layoutParams.bottomMargin = 0
        layoutCenterControls.setBackgroundColor(
            context.getColor(R.color.transparent)
        )
        layoutCenterControls.layoutParams = layoutParams
    } catch (e: Exception) {
        // Any failure is printed and ignored; steps that ran before it stay applied.
        e.printStackTrace()
    }
}

/**
 * Moves the sheet down by the given vertical offset
 */
private fun Modifier.dragSheetDown(
    offsetY: Float,
): Modifier =
    graphicsLayer {
        // A zero offset leaves the layer untouched, so a sheet at rest has no translation.
        if (offsetY == 0f) {
            return@graphicsLayer
        }

        translationY = offsetY
    }

/**
 * Transfer the docked video to a draggable pip
 */
private fun Modifier.dragToPip(
    offsetY: Float,
    pipMaxTranslation: Offset,
    pipTargetScale: Float
): Modifier =
    graphicsLayer {

        if (offsetY == 0f) {
            return@graphicsLayer
        }
        // E.g. offsetY 200 with a max translation of (100, 400) and a target scale of 0.5 gives
        // translationY 200, progress 0.5, scale 0.75 and translationX 50.
        translationY = offsetY.coerceIn(
            0f,
            max(0f, pipMaxTranslation.y)
        )
        // Progress is the fraction of the vertical travel, clamped to 0..1, and drives both scale
        // and horizontal shift.
        val progress =
            (offsetY / pipMaxTranslation.y).coerceIn(
                0f,
                1f
            )
        val scale = 1f - progress * pipTargetScale
        Timber.d("Scroll - pip drag $translationY ${pipMaxTranslation.y} $pipTargetScale")

        translationX = progress * pipMaxTranslation.x
        scaleX = scale
        scaleY = scale
    }

/**
 * Fades the content out three times faster than the pip drag progresses
 */
fun Modifier.disappearWithPipDrag(
    offsetY: Float,
    pipMaxTranslationY: Float,
): Modifier =
    graphicsLayer {

        if (offsetY == 0f) {
            return@graphicsLayer
        }
        // Three times the drag fraction, e.g. 100 px of 900 gives 1/3 and an alpha of 2/3; from
        // 300 px on the alpha is 0.
        val targetFloat =
            offsetY * 3 / (pipMaxTranslationY)
        alpha =
            1f - (targetFloat).coerceIn(0f, 1f)
    }

/**
 * Decides whether the video container settles in fullscreen or goes back to its docked height
 */
private fun evaluateGestureState(
    currentState: PlayerGestureState,
    videoContainerHeight: Dp,
    initialVideoHeight: Dp,
    maxContainerHeight: Dp
): PlayerGestureState {
    // A nested scroll settles in fullscreen after 30% of the extra height; other gestures need
    // 50%.
    val ratio = when (currentState) {
        PlayerGestureState.NestedScrolling -> .3f
        else -> .5f
    }
    // E.g. docked at 200 dp with a max of 800 dp gives 380 dp for nested scroll and 500 dp
    // otherwise, so a 400 dp container goes Fullscreen after a scroll but Docked after a drag.
    val threshold = initialVideoHeight + (ratio * (maxContainerHeight - initialVideoHeight))
    // A height exactly at the threshold stays docked.
    return if (videoContainerHeight > threshold) {
        PlayerGestureState.Fullscreen
    } else {
        PlayerGestureState.Docked
    }
}
