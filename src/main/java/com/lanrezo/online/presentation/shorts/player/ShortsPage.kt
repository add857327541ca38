/*
 * Renders a full-screen vertical pager of short videos, with a "caught up" message page for items
 * of viewType 5, and drives playback from the ShortsUiState held by ShortsViewModel. ShortsPage
 * tells the view model when the screen opens and closes, and it keeps the content clear of system
 * bars. VerticalShortsGrid keeps the pager's current page and the state's currentPage in step in
 * both directions, and it lays the back, mute and navigation controls over the pager. Each
 * VideoShort takes its player from the view model and its progress from an activity-scoped
 * ShortProgressViewModel. It plays or pauses whenever the state's page, visibility or foreground
 * flags change, and the player's position feeds the thin progress line at the bottom.
 */
package com.lanrezo.online.presentation.shorts.player

import android.annotation.SuppressLint
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBarsIgnoringVisibility
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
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
import androidx.compose.foundation.Image
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.composables.AnimatedText
import com.lanrezo.online.presentation.gallerycompose.composables.NavigationButtons
import com.lanrezo.online.presentation.shorts.ShortsIntent
import com.lanrezo.online.presentation.shorts.ShortsUiState
import com.lanrezo.online.presentation.shorts.ShortsViewModel
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Screen entry point. The top padding uses the status-bar inset even while the bars are hidden, so
 * the layout does not jump when they are shown or hidden. The bottom padding uses the safe-drawing
 * inset, which also clears the navigation bar and any display cutout.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ShortsPage(
    closeAction: () -> Unit,
    viewModel: ShortsViewModel,
    startingIndex: Int
) {
    val safeInsetsPadding = WindowInsets.safeDrawing.asPaddingValues()
    val statusBarsInsets = WindowInsets.statusBarsIgnoringVisibility
    val statusBarsPadding = statusBarsInsets.asPaddingValues()
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on Unit, so ShortsScreenOpened is sent once when the page enters composition and
    // ShortsScreenClosed is sent once when it leaves. Recomposition sends neither.
    DisposableEffect(Unit) {
        viewModel.handleIntent(ShortsIntent.ShortsScreenOpened)
        onDispose {
            viewModel.handleIntent(ShortsIntent.ShortsScreenClosed)
        }
    }


    Surface {
        Scaffold(
            containerColor = colorResource(R.color.nightBackground)
        ) {
            Box(
                modifier = Modifier.padding(
                    top = statusBarsPadding.calculateTopPadding(),
                    bottom = safeInsetsPadding.calculateBottomPadding()
                )
            ) {
                VerticalShortsGrid(uiState, closeAction, viewModel, startingIndex)
            }
        }
    }
}

/**
 * The pager's page count is read through a lambda from completeList, so items added to the list
 * later extend the pager. initialPage is read only the first time rememberPagerState runs, and
 * state changes after that reach the pager through the effect below.
 */
@Composable
fun VerticalShortsGrid(
    shortsUiState: ShortsUiState,
    onBackPress: () -> Unit,
    viewModel: ShortsViewModel,
    startingIndex: Int,
) {
    val videos: List<GalleryItem> = shortsUiState.completeList
    val currentSize = videos.size
    val initialPage = shortsUiState.currentPage
    val pagerState = rememberPagerState(initialPage = initialPage) { shortsUiState.completeList.size }

    // Every settled page change, whether from a swipe or a programmatic scroll, is reported back
    // as SetCurrentPage. snapshotFlow emits only when currentPage actually changes.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { pageIndex ->
            viewModel.handleIntent(ShortsIntent.SetCurrentPage(pageIndex))
        }
    }

    // This carries page changes made by the state back into the pager. The guard skips the scroll
    // when the pager is already on that page, such as right after a user swipe reported through
    // SetCurrentPage.
    LaunchedEffect(shortsUiState.currentPage) {
        if (pagerState.currentPage != shortsUiState.currentPage) {
            pagerState.animateScrollToPage(shortsUiState.currentPage)
        }
    }

    ConstraintLayout {
        val (pager, buttons, muteButton, backButton) = createRefs()

        ShortsPager(
            modifier = Modifier
                .constrainAs(pager) {},
            uiState = shortsUiState,
            rememberPagerState = pagerState,
            videos = videos,
            viewModel = viewModel,
            startingIndex = startingIndex
        )

        // The mute button is hidden on the last page. With 6 pages it shows for indexes 0 to 5
        // except index 5.
        if (pagerState.currentPage < pagerState.pageCount - 1) {
            MuteButton(
                modifier = Modifier
                    .constrainAs(muteButton, GridTopEndConstraint),
                muted = shortsUiState.isMuted,
                onClick = {
                    viewModel.handleIntent(ShortsIntent.ToggleIsMuted)
                }
            )
        }
        // The back arrow calls onBackPress directly and does not go through the view model.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = "Back",
            modifier = Modifier
                .constrainAs(backButton, GridTopStartConstraint)
                .padding(
                    start = dimensionResource(R.dimen.grid_4),
                    top = dimensionResource(R.dimen.grid_4)
                )
                .clickable { onBackPress() },
            tint = colorResource(R.color.IconNeutralWhite_light),
        )

        // Receives the same pagerState as the pager, so these buttons move the pager through that
        // shared state.
        NavigationButtons(
            Modifier
                .constrainAs(buttons, GridEndBottomConstraint),
            pagerState,
            currentSize,
            false
        )
    }
}

/**
 * The key lambda gives each page a stable identity from itemId. Because of this, per-page state
 * such as the remembered player follows its item when the list is reordered or extended, and is
 * not tied to the position.
 */
@Composable
fun ShortsPager(
    modifier: Modifier,
    uiState: ShortsUiState,
    rememberPagerState: PagerState,
    videos: List<GalleryItem>,
    viewModel: ShortsViewModel,
    startingIndex: Int,
) = VerticalPager(
    modifier = modifier,
    state = rememberPagerState,
    key = { index ->
        (videos[index] as VideoChannelData).itemId
    }
) { index ->

    when (videos[index].viewType) {
        // Video item
        1 -> {
            // The page at startingIndex is labelled "carousel" and every other page "videoTab".
            // The label is handed to the progress view model factory. A viewType other than 1 or 5
            // matches no branch and renders an empty page.
            val video = videos[index] as VideoChannelData
            val videoTypeLabel = if (index == startingIndex) "carousel"
            else "videoTab"
            VideoShort(
                uiState = uiState,
                viewModel = viewModel,
                videoChannelData = video,
                index = index,
                videoPlayerType = videoTypeLabel
            )
        }

        // Feedback item shown at the end of the list
        5 -> {
            FeedbackBox()
        }
    }
}

/**
 * One video page. The progress view model is stored in the activity's ViewModelStore under the
 * item id, so it outlives this page's composition. Scrolling back to an item reuses its stored
 * progress, and the factory arguments apply only when the entry is first created.
 */
@SuppressLint("OpaqueUnitKey")
@Composable
fun VideoShort(
    uiState: ShortsUiState,
    viewModel: ShortsViewModel,
    videoChannelData: VideoChannelData,
    index: Int,
    videoPlayerType: String
) {
    val context = LocalContext.current

    val shortProgressViewModel = ViewModelProvider(
        context.activity as ViewModelStoreOwner,
        ShortsProgressViewModelFactory(videoChannelData, true, videoPlayerType)
    ).get(videoChannelData.itemId.toString(), ShortProgressViewModel::class.java)

    val progressPercent by shortProgressViewModel
        .progressState
        .collectAsState()

    // The player is created once per videoChannelData. The second callback pushes the current
    // position into the progress view model, and the first callback does nothing.
    val player = remember(videoChannelData) {
        viewModel.getFullPlayer(
            context,
            videoChannelData,
            { },
            { currentPosition ->
                shortProgressViewModel.setProgress(currentPosition)
            }
        )
    }

    // The listener refreshes progress on every playback-state change, for example buffering or
    // ended. When the page leaves composition or the player changes, the player, item and listener
    // go back to the view model through releasePlayer.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                shortProgressViewModel.setProgress(player.currentPosition)
            }
        }
        player.addListener(listener)
        onDispose {
            viewModel.releasePlayer(player, videoChannelData, listener)
        }
    }

    // This also runs on first composition, so a newly created page starts with the current mute
    // setting and not with the player's own volume.
    LaunchedEffect(uiState.isMuted) {
        player.volume = if (uiState.isMuted) 0f else 1f
    }

    // The screen is kept on only while shortsShouldPlayForPage reports this index as playing.
    // Otherwise the modifier chain passes through unchanged.
    Modifier
        .fillMaxSize()
        .run {
            if (uiState.shortsShouldPlayForPage(index)) {
                keepScreenOn()
            } else {
                this
            }
        }.run {
            ConstraintLayout(this) {
                val (videoRef, titleRef, progressRef, _) = createRefs()

                // The PlayerView is created once. update attaches the current player on each
                // recomposition, and onRelease clears it so the discarded view no longer holds the
                // player.
                AndroidView(
                    factory = { PlayerView(context) },
                    modifier = Modifier
                        .clickable(onClick = PlayPauseClickAction(player, viewModel, shortProgressViewModel))
                        .constrainAs(videoRef, CenterInParentConstraints)
                        .fillMaxSize(),
                    onRelease = { playerView ->
                        playerView.player = null
                    },
                    update = { playerView ->
                        playerView.player = player
                    }
                )

                // Any change in these keys re-evaluates whether this page should be playing. Each
                // page in composition runs its own copy of this check.
                LaunchedEffect(
                    uiState.currentPage,
                    uiState.moduleIsVisible,
                    uiState.appIsInForeground,
                    uiState.isManuallyPaused,
                    uiState.isShortsPlayerActive,
                    uiState.playingIndex,
                    index
                ) {

                    // Only the page that is current plays, and only while the module is visible,
                    // the app is in the foreground and the shorts player is active.
                    val isCurrentPlaying = uiState.currentPage == index
                            && uiState.moduleIsVisible
                            && uiState.appIsInForeground
                            && uiState.isShortsPlayerActive

                    // When the page is current but isManuallyPaused is set, neither play nor pause
                    // is called, so the player stays as the user left it. On a page that is not
                    // current, the pause is followed by saving the position so the progress bar
                    // shows where playback stopped.
                    if (isCurrentPlaying) {
                        if (!uiState.isManuallyPaused) player.play()
                    } else {
                        player.pause()
                        shortProgressViewModel.setProgress(player.currentPosition)
                    }
                }



                // A null headline shows no title box.
                videoChannelData.headline?.let {
                    Box(
                        modifier = Modifier
                            .constrainAs(titleRef, LinkToParentEdges)
                    ) {
                        AnimatedText(it)
                    }
                }


                Box(
                    modifier = Modifier.constrainAs(progressRef, LinkBottomToParentBottom)
                ) {
                    // progressPercent is passed as is. AnimatedProgressBar treats it as a value
                    // from 0 to 100.
                    AnimatedProgressBar(
                        progress = progressPercent.toFloat(),
                    )
                }
            }

        }
}

/**
 * A composable that renders debug information about the state
 * of the Shorts player.
 * */
@Composable
private fun VideoDebugInfo(player: ExoPlayer) {
    // The player fields are read during composition and are not snapshot state, so the text
    // changes only when something else triggers a recomposition.
    Column(
        modifier = Modifier
            .background(LocalFigmaColors.current.backgroundNeutralLight)
            .padding(6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "Player playback state ${player.playbackState}")
        Text(text = "play when ready ${player.playWhenReady}")
        Text(text = "position ${player.currentPosition}")
        Text(text = "volume ${player.volume}")
        Text(text = "is sleeping for offload ${player.isSleepingForOffload}")
        Text(text = "is loading ${player.isLoading}")
    }
}

@Composable
fun FeedbackBox() {
    // Full-page message whose content is centred both vertically and horizontally.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.w10_light)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // EmojiSupportMatch.Default lets the emoji compatibility library render the emoji below,
        // even where system fonts lack it.
        val textStyle = TextStyle(
            platformStyle = PlatformTextStyle(
                emojiSupportMatch = EmojiSupportMatch.Default
            )
        )

        Text(
            text = "🎉",
            fontSize = 40.sp,
            style = textStyle
        )

        Text(
            text = stringResource(R.string.shorts_caught_up),
            modifier = Modifier.padding(top = dimensionResource(R.dimen.grid_2_5)),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily,
            overflow = TextOverflow.Ellipsis,
        )

        Text(
            text = stringResource(R.string.shorts_check_back),
            modifier = Modifier.padding(top = dimensionResource(R.dimen.grid_2_5)),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            fontFamily = interFontFamily,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Width follows progress as a share of 100. With progress 50 on a 400 px wide canvas,
 * progressWidth is 200 px. The default gradient uses the same colour twice, so it draws one solid
 * colour.
 */
@Composable
fun AnimatedProgressBar(
    progress: Float,
    backgroundColor: Color = colorResource(R.color.shorts_progress_bg)
        .copy(alpha = 0.7F),
    gradientColors: List<Color> = listOf(
        getAttrColor(R.attr.home_blue_attr),
        getAttrColor(R.attr.home_blue_attr)
    ),
    animationDuration: Int = 1000,
    animationDelay: Int = 0,
) {
    // A duration of 0 whenever progress is exactly 0 makes a reset jump straight back to the start
    // and not sweep backwards. Any other target is approached linearly over animationDuration.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(
            durationMillis = if (progress == 0f) 0 else animationDuration,
            delayMillis = animationDelay,
            easing = LinearEasing,
        ), label = ""
    )

    // The box is 1 dp tall, but both lines are drawn at y = 0 with an 8 px stroke, so most of the
    // stroke falls outside the box.
    Box(
        modifier = Modifier
            .height(1.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Draw background line
            drawLine(
                color = backgroundColor,
                start = Offset(0f, 0f),
                end = Offset(size.width, 0f),
                strokeWidth = 8f,
                cap = StrokeCap.Round
            )

            // Progress bar with gradient
            val progressWidth = (animatedProgress / 100f) * size.width

            // Drawn after the background line so it sits on top. The gradient spans the brush's
            // default bounds, not just the filled part.
            drawLine(
                brush = Brush.linearGradient(colors = gradientColors),
                start = Offset(0f, 0f),
                end = Offset(progressWidth, 0f),
                strokeWidth = 8f,
                cap = StrokeCap.Round
            )
        }
    }
}

@Composable
fun MuteButton(
    modifier: Modifier,
    muted: Boolean,
    onClick: () -> Unit
) {
    // Padding comes before size, so the margin sits outside the circle. The clip and border then
    // apply only to the sized area.
    val grid = dimensionResource(R.dimen.grid_4)
    val buttonModifier = modifier
        .padding(top = grid, end = grid)
        .size(dimensionResource(R.dimen.gallery_nav_buttons))
        .clip(
            CircleShape
        )
        .border(
            1.dp,
            Color.White,
            CircleShape
        )
    // The icon shows the current state: the audio-off image while muted.
    val icon = if (muted) R.drawable.ic_audio_off else R.drawable.ic_audio_on
    // clickable comes after clip, so the touch ripple stays inside the circle. ContentScale.None
    // draws the icon at its own size without scaling.
    Image(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = buttonModifier.clickable(onClick = onClick),
        contentScale = ContentScale.None,
        colorFilter = ColorFilter.tint(Color.White)
    )
}
