/*
 * Shows a full-screen vertical feed of short videos. ShortsPage waits for the view model's list,
 * then VerticalShortsGrid opens a VerticalPager at the chosen item and overlays mute, back and
 * navigation controls. Each video page builds its own ExoPlayer in VideoShort, forwards player
 * events to a per-item ShortProgressViewModel and draws that model's percentage with
 * AnimatedProgressBar. Playback follows one shouldPlayVideo flag in the activity-scoped
 * ShortsViewModel: taps set it, while lifecycle pause, stop and disposal clear it, and a page
 * plays only while the flag is set and the page is current. One mute MutableState is passed to
 * every page and to MuteButton.
 */
package com.lanrezo.online.presentation.shorts

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsIgnoringVisibility
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.keepScreenOn
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.EmojiSupportMatch
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.PlayerView
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.composables.AnimatedText
import com.lanrezo.online.presentation.gallerycompose.composables.NavigationButtons
import com.lanrezo.online.presentation.gallerycompose.composables.createExoPlayer
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.R

/**
 * Root screen. The spinner replaces the pager until uiState.videosList has at least one item, and
 * the Row drawn after the Box overlays a back arrow in both states.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ShortsPage(
    data: VideoChannelData? = null,
    shortsViewModel: ShortsViewModel,
    closeAction: () -> Unit
) {
    // Collecting here recomposes the screen whenever the view model publishes a new list.
    val uiState by shortsViewModel.uiState.collectAsState()
    // The top value of the safe-drawing insets keeps the back row below the status bar and
    // cutouts.
    val safeDrawingInsets = WindowInsets.safeDrawing.asPaddingValues()
    // The IgnoringVisibility variant keeps the status bar height even while the bar is hidden, so
    // the row's bottom padding does not jump.
    val statusBarInset = WindowInsets.statusBarsIgnoringVisibility.asPaddingValues()

    Surface {
        Box {
            if (uiState.videosList.isNotEmpty()) {

                VerticalShortsGrid(
                    videos = uiState.videosList,
                    data = data,
                    onBackPress = { closeAction.invoke() }
                )
            } else {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }

        // Declared after the Box, so this back row sits on top of the pager or spinner. Its
        // minimum height equals the top safe-drawing inset.
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = safeDrawingInsets.calculateTopPadding())
                .padding(
                    top = safeDrawingInsets.calculateTopPadding(),
                    bottom = statusBarInset.calculateTopPadding()
                )
        ) {
            Icon(
                modifier = Modifier
                    .padding(
                        top = dimensionResource(id = R.dimen.grid_4),
                        start = dimensionResource(id = R.dimen.grid_4)
                    )
                    .align(Alignment.CenterVertically)
                    .clickable { closeAction.invoke() },
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                tint = colorResource(id = R.color.IconNeutralWhite_light),
                contentDescription = "Back"
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VerticalShortsGrid(
    videos: List<GalleryItem>,
    data: VideoChannelData?,
    onBackPress: () -> Unit
) {
    // indexOf compares with equals, so data must equal one element of videos. With no data the
    // feed starts at page 0. Example: data equal to the third item gives startIndex 2.
    val startIndex = if (data != null) videos.indexOf(data) else 0

    // indexOf returns -1 when data is not in the list, and an empty Box is shown instead of a
    // pager.
    if (startIndex < 0) {
        Box { }
        return
    }

    val pageCount = videos.size
    // The pageCount lambda captures the size read in this composition. initialPage is used only
    // when the pager state is first created, because rememberPagerState keeps its state
    // afterwards.
    val pagerState =
        rememberPagerState(initialPage = startIndex, pageCount = { pageCount })
    // One mute flag for the whole feed, shared by every VideoShort and the MuteButton, so muting
    // carries over when swiping. It starts unmuted.
    val isMutedState = remember { mutableStateOf(false) }

    ConstraintLayout {
        val (pager, navButton, audioButton, backButton) = createRefs()

        ShortsPager(
            modifier = Modifier.constrainAs(pager) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            videos = videos,
            rememberPagerState = pagerState,
            isMutedState = isMutedState
        )

        // Hides the mute button on the last page. With 5 pages it shows for currentPage 0 to 3 and
        // disappears at 4. Reading currentPage makes this recompose on every swipe.
        if (pagerState.currentPage < pagerState.pageCount - 1) {
            MuteButton(
                modifier = Modifier.constrainAs(audioButton) {
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
                isMutedState = isMutedState
            )
        }

        // A second back arrow, anchored to the top end corner. It calls onBackPress, which
        // ShortsPage routes to closeAction.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            tint = colorResource(id = R.color.IconNeutralWhite_light),
            contentDescription = "Back",
            modifier = Modifier
                .constrainAs(backButton) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
                .padding(
                    start = dimensionResource(id = R.dimen.grid_4),
                    top = dimensionResource(id = R.dimen.grid_4)
                )
                .clickable { onBackPress.invoke() }
        )

        NavigationButtons(modifier = Modifier.constrainAs(navButton) {
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }, currentPage = pagerState, pageCount = pageCount, false)
    }
}

/**
 * Hosts the pager pages, picks a composable from each item's viewType and ties the shared play
 * flag to the host lifecycle.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ShortsPager(
    modifier: Modifier,
    rememberPagerState: PagerState,
    videos: List<GalleryItem>,
    isMutedState: MutableState<Boolean>
) {
    // Precondition: getActivity must yield an activity that is a ViewModelStoreOwner, or the cast
    // below throws.
    val activity = LocalContext.current.getActivity()

    // Starts true. The LaunchedEffect below sets it true again for the page that is current when
    // that page composes, and every video page receives it as shouldPlayContent.
    val rememberClickToPlay = remember {
        mutableStateOf(true)
    }

    // Scoped to the activity's store, so every lookup from this activity resolves to one
    // ShortsViewModel instance. Each page reads its shouldPlayVideo flag.
    val shortsViewModel = ViewModelProvider(activity as ViewModelStoreOwner)[ShortsViewModel::class.java]

    VerticalPager(state = rememberPagerState, modifier = modifier) { page ->
        val item = videos[page]
        // view type 1 is a video short, 5 the caught-up box
        when (item.viewType) {
            1 -> {
                // An item with viewType 1 must be a VideoChannelData, or this cast throws
                // ClassCastException.
                val videoChannelData = item as VideoChannelData
                // Keyed on Unit, so it runs once each time this page enters composition, not on
                // every page change.
                LaunchedEffect(Unit) {
                    if (rememberPagerState.currentPage == page) {
                        rememberClickToPlay.value = true
                    }
                }

                // Comparing with currentPage recomposes pages on a swipe, so the previous page
                // pauses and the new one plays.
                VideoShort(
                    isVideoOnScreen = page == rememberPagerState.currentPage,
                    shortsViewModel = shortsViewModel,
                    videoChannelData = videoChannelData,
                    isMutedState = isMutedState,
                    shouldPlayContent = rememberClickToPlay.value
                )
            }

            5 -> {
                FeedbackBox()
            }

            else -> {}
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner removes the old observer and registers a fresh
    // one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Leaving the foreground clears the shared flag. Every composed VideoShort then
                // recomposes into its paused branch and shows the play icon.
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
                    shortsViewModel.setVideoPlay(false)
                }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the pager from composition also clears the flag. In this file only a tap sets
        // it true again.
        onDispose {
            shortsViewModel.setVideoPlay(false)
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * One video page. It owns an ExoPlayer for the item's url, keeps progress in a per-item view model
 * and decides play or pause on each composition.
 */
@OptIn(UnstableApi::class)
@Composable
fun VideoShort(
    isVideoOnScreen: Boolean,
    shortsViewModel: ShortsViewModel,
    videoChannelData: VideoChannelData,
    isMutedState: MutableState<Boolean>,
    shouldPlayContent: Boolean
) {
    val context = LocalContext.current

    // A null url becomes empty, and an empty url never reaches play() in the check further down.
    val resourceIdOfVideo = videoChannelData.url.orEmpty()

    // True only for the current page, and only while the pager's click-to-play flag is set.
    val shouldPlayContentForClicked = shouldPlayContent && isVideoOnScreen

    // Keyed by itemId in the activity store, so each item keeps one ShortProgressViewModel across
    // page revisits. The factory and its initialMuteState are used only when no model exists under
    // that key yet.
    val shortsProgressViewModel =
        ViewModelProvider(
            context.getActivity() as ViewModelStoreOwner,
            ShortsViewModelFactory(data = videoChannelData, initialMuteState = shouldPlayContentForClicked)
        )[videoChannelData.itemId.toString(), ShortProgressViewModel::class.java]


    val state = shortsProgressViewModel.uiState.collectAsState()
    val globalState by shortsViewModel.uiState.collectAsState()

    // Remembered per page composition. A page that is disposed releases this player, and returning
    // to it builds a new one, while the progress model survives.
    val exoPlayer = remember {
        createExoPlayer(context, MediaItem.fromUri(resourceIdOfVideo)).apply {
            // Loops the single item. Each loop fires onMediaItemTransition with the REPEAT reason.
            repeatMode = Player.REPEAT_MODE_ONE

            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    // duration is read from the player on each state change. Until the length is
                    // known, ExoPlayer reports C.TIME_UNSET.
                    shortsProgressViewModel.setDuration(duration)
                    shortsProgressViewModel.trackVideoStateChange(
                        playWhenReady = playWhenReady,
                        currentPlaybackPosition = currentPosition,
                        playbackState = playbackState
                    )
                }

                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    // Only loop restarts are forwarded; other transition reasons are ignored.
                    if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
                        shortsProgressViewModel.onVideoRepeat()
                    }
                }

                override fun onEvents(player: Player, events: Player.Events) {
                    super.onEvents(player, events)
                    with(events) {
                        // A tracks change restarts the progress model's counting.
                        if (contains(Player.EVENT_TRACKS_CHANGED)) {
                            shortsProgressViewModel.restartProgress()
                        }
                    }
                }
            })
        }
    }

    // Applied on every recomposition, so toggling the shared flag changes the volume of every
    // composed page at once.
    if (isMutedState.value) {
        exoPlayer.volume = 0f
    } else {
        exoPlayer.volume = 1f
    }

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (globalState.shouldPlayVideo) {
                    Modifier.keepScreenOn()
                } else {
                    Modifier
                }
            )
    ) {
        val (player, title, progress, playButton) = createRefs()
        AndroidView(
            modifier = Modifier.clickable {
                // Tapping toggles playback. Each branch sets the shared play flag to match.
                shortsProgressViewModel.removeClickedProgress()
                // The toggle checks playWhenReady, the requested state, so a video that is still
                // buffering counts as playing and a tap pauses it.
                exoPlayer.let {
                    if (it.playWhenReady) {
                        it.pause()
                        shortsViewModel.setVideoPlay(false)
                    } else {
                        it.play()
                        shortsViewModel.setVideoPlay(true)
                    }
                }
            }.constrainAs(player) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }.fillMaxSize(),
            factory = {
                PlayerView(context).apply {
                    // The built-in controls are off, so taps reach the clickable modifier on the
                    // AndroidView.
                    useController = false
                    this.player = exoPlayer
                    setShowNextButton(true)
                    setShowPreviousButton(true)
                }
            }
        )

        // Keyed on Unit, so it fires only when this page is disposed and releases the remembered
        // player, which can't be used after that.
        DisposableEffect(Unit) {
            onDispose {
                exoPlayer.pause()
                exoPlayer.release()
            }
        }

        // Runs on every composition. The page plays only when the shared flag is set, the page is
        // current and it has a url. Any other combination stops progress and pauses, which is how
        // an off-screen page goes quiet after a swipe.
        if (globalState.shouldPlayVideo && isVideoOnScreen && resourceIdOfVideo.isNotEmpty()) {
            shortsProgressViewModel.startResumeProgress()
            exoPlayer.play()
        } else {
            shortsProgressViewModel.stopProgress()
            exoPlayer.pause()
        }

        // No title box is placed when headline is null.
        videoChannelData.headline?.let {
            Box(
                modifier = Modifier.constrainAs(title) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
            ) {
                AnimatedText(it)
            }
        }

        // Every composed page shows this icon whenever the shared flag is off. Linking all four
        // sides centers it.
        if (!globalState.shouldPlayVideo) {
            Icon(
                painterResource(id = R.drawable.ic_play_white_triangle),
                "",
                modifier = Modifier
                    .background(
                        colorResource(id = R.color.IconNeutralBlack_light).copy(alpha = 0.7f),
                        CircleShape
                    )
                    .size(64.dp)
                    .padding(12.dp)
                    .constrainAs(playButton) {
                        end.linkTo(parent.end)
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }, tint = colorResource(id = R.color.IconNeutralWhite_light)
            )
        }

        Box(
            modifier = Modifier.constrainAs(progress) {
                start.linkTo(parent.start)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end)
            }
        ) {
            // AnimatedProgressBar treats shortProgressInPercent as a value from 0 to 100.
            AnimatedProgressBar(
                progress = state.value.shortProgressInPercent
            )
        }
    }
}

/**
 * A static, centered message page on the w10_light background, made of one emoji text and two
 * string resources. It has no player.
 */
@Composable
fun FeedbackBox() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.w10_light)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // EmojiSupportMatch.Default lets the emoji compatibility font replace the glyph where the
        // platform font lacks it.
        Text(
            text = "\uD83C\uDF89",
            fontSize = 40.sp,
            style = TextStyle(
                platformStyle = PlatformTextStyle(emojiSupportMatch = EmojiSupportMatch.Default)
            )
        )
        Text(
            text = stringResource(id = R.string.shorts_caught_up),
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.grid_2_5)),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight(600),
            fontFamily = interFontFamily,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = stringResource(id = R.string.shorts_check_back),
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.grid_2_5)),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            fontFamily = interFontFamily,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Draws a thin track plus a gradient segment whose length animates toward progress, given as a
 * percentage of the width.
 */
@Composable
fun AnimatedProgressBar(
    progress: Float,
    backgroundColor: Color = colorResource(id = R.color.shorts_progress_bg)
        .copy(alpha = 0.7f),
    waveColors: List<Color> = listOf(
        getAttrColor(R.attr.home_blue_attr),
        getAttrColor(R.attr.home_blue_attr)
    ),
    time: Int = 1000,
    delay: Int = 0
) {
    // A linear tween of time milliseconds toward each new target. A target of 0 uses duration 0,
    // so a restart snaps back instead of sweeping backwards. Example: going from 40 to 50 animates
    // over 1000 ms by default.
    val value by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(
            durationMillis = if (progress == 0f) 0 else time,
            delayMillis = delay,
            easing = LinearEasing
        ), label = ""
    )

    Box(
        modifier = Modifier
            .height(1.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter
    ) {
        androidx.compose.foundation.Canvas(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The full-width background track: an 8-pixel stroke centered on y 0.
            drawLine(
                color = backgroundColor,
                start = Offset(0f, 0f),
                end = Offset(size.width, 0f),
                strokeWidth = 8f,
                cap = StrokeCap.Round,
            )
            // Converts percent to pixels. A value of 25 on a 1000-pixel-wide canvas gives 250.
            val actProgress = value / 100 * size.width

            // With both default colors the same, the gradient draws as a solid color.
            drawLine(
                brush = Brush.linearGradient(
                    colors = waveColors
                ),
                start = Offset(0f, 0f),
                end = Offset(actProgress, 0f),
                strokeWidth = 8f,
                cap = StrokeCap.Round,
            )
        }
    }
}

/**
 * A circular, white-bordered toggle whose icon follows the shared mute flag. Clicking flips the
 * flag, and VideoShort sets each player's volume from it.
 */
@Composable
fun MuteButton(modifier: Modifier, isMutedState: MutableState<Boolean>) {
    Image(
        painter = painterResource(id = if (isMutedState.value) R.drawable.ic_audio_off else R.drawable.ic_audio_on),
        contentDescription = null,
        modifier = modifier.padding(
            end = dimensionResource(id = R.dimen.grid_4),
            top = dimensionResource(id = R.dimen.grid_4)
        ).size(dimensionResource(id = R.dimen.gallery_nav_buttons))
            .clip(CircleShape)
            .border(1.dp, Color.White, CircleShape)
            .clickable { isMutedState.value = !isMutedState.value },
        contentScale = ContentScale.None,
        colorFilter = ColorFilter.tint(Color.White)
    )
}
