/*
 * Shows a full-screen podcast player in a modal bottom sheet and keeps the media controller in
 * step with the episode the user asked for. PlayPodcast checks the controller's current media item
 * to see whether the requested episode is already loaded. If it is not, it asks
 * PodcastPlayerViewModel to build a media item, then sets, prepares and plays that item before
 * revealing the sheet. The sheet waits for the view model's artwork drawable before building
 * PlayerPage, which lays episode text, artwork, a share button and an episode list over a media3
 * PlayerView. Tapping another episode hides the sheet and swaps currentEpisodeData, which restarts
 * the same load-then-play cycle; closing through the overflow menu stops and releases the
 * controller, while a plain sheet dismiss only hides the UI.
 */
package com.lanrezo.online.presentation.podcast.player

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageButton
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.views.MolShareButton
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.podcast.ImageBitmapComposable
import com.lanrezo.online.presentation.podcast.details.ui.EpisodeListCard
import com.lanrezo.online.presentation.podcast.details.ui.LocalPodcastDetailsColors
import com.lanrezo.online.presentation.podcast.details.ui.getPodcastDetailColorsForPlayer
import com.lanrezo.online.presentation.podcast.details.usecase.GetPodcastDetailsUseCase
import com.lanrezo.online.presentation.podcast.details.usecase.GetPodcastDetailsUseCaseImpl
import com.lanrezo.online.presentation.podcast.details.usecase.SharePodcastUseCaseImpl
import com.lanrezo.online.presentation.podcast.details.usecase.toPodcastEpisodeContent
import com.lanrezo.online.presentation.podcast.player.service.PodcastMediaControllerManager
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Entry point for playing episodeData. Sheet visibility and the episode on screen live in
 * remembered state here, and the two LaunchedEffects and the sheet callbacks drive playback by
 * changing displayBottomSheet and currentEpisodeData.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlayPodcast(
    episodeData: PodcastEpisodeContent,
    findingMethod: String,
    viewModel: PodcastPlayerViewModel = viewModel(),
    episodeList: List<PodcastEpisodeContent>? = null,
    articleId: Long? = null,
    onDismiss: () -> Unit = {}
) {
    val mContext = LocalContext.current
    val state by viewModel.uiState.collectAsState()
    // The current media item of this controller decides, in the two remembered flags below,
    // whether episodeData is new.
    val mediaController = rememberManagedMediaController()
    // Starts visible when the controller already holds this episode, compared by
    // episodeShowIdString against mediaId, so reopening the player for the loaded episode skips
    // loading and restarting it. When the ids differ, the sheet starts hidden and the load path
    // below runs.
    var displayBottomSheet by remember {
        mutableStateOf(episodeData.episodeShowIdString == mediaController.value?.currentMediaItem?.mediaId)
    }
    //If episode has changed, we'll change the episode to load
    var currentEpisodeData by remember { mutableStateOf(episodeData) }
    // True when a different episode is already loaded in the controller; an empty controller needs
    // no teardown. It is computed at first composition and not assigned again afterwards.
    var switchEpisodeData by remember {
        mutableStateOf(
            mediaController.value?.currentMediaItem != null
                    && episodeData.episodeShowIdString != mediaController.value?.currentMediaItem?.mediaId
        )
    }
    // remember keeps one manager reference across recompositions; its controller is what the
    // teardown lambda pauses, empties and releases.
    val mediaControllerService = remember { PodcastMediaControllerManager.getInstance(mContext) }

    // Function to handle dismissal
    val dismissBottomSheetAndStopAudio: () -> Unit =
        remember(viewModel) {
            {
                // Order matters: the view model's floating-button state is cleared first, then
                // playback is paused and the queue emptied while the controller is still usable,
                // and only then are the controller and the manager that holds it released.
                // remember(viewModel) rebuilds this lambda only when a different view model is
                // passed.
                viewModel.stopAndClearFloatingButton()
                mediaControllerService.controller.value?.pause()
                mediaControllerService.controller.value?.clearMediaItems()
                mediaControllerService.controller.value?.release()
                mediaControllerService.release()
            }
        }
    // Keyed on the episode id, so this runs on first composition and again each time onEpisodeTap
    // swaps currentEpisodeData. It reads switchEpisodeData and displayBottomSheet as they are at
    // launch.
    LaunchedEffect(currentEpisodeData.episodeId) {
        if (switchEpisodeData) {
            //If the episode has switched, we need to release the existing MediaController and start a new one with the newEpisode.
            dismissBottomSheetAndStopAudio()
            // Runs only after the full teardown, giving the manager a new controller in place of
            // the released one.
            mediaControllerService.initialize() //Initialize a new controller
        }

        // No episode playing at this time, we are preloading episode metadata onto the player prior to displaying the bottom sheet.
        if (!displayBottomSheet) {
            // Asks the view model to build the media item and artwork for currentEpisodeData; once
            // it publishes state.mediaItem, the next effect starts playback. "fullscreen" and
            // articleId are passed through as given. This is skipped while the sheet is showing,
            // which at launch means the episode was already in the controller.
            viewModel.loadMediaItemWithDrawable(
                currentEpisodeData,
                mContext,
                findingMethod,
                "fullscreen",
                articleId
            )
        }
    }

    // Runs when the view model publishes a new media item or the controller becomes available. The
    // displayBottomSheet guard stops playback restarting from state.progress while the sheet is
    // already showing. setMediaItem takes state.progress as the start position, then prepare must
    // come before play.
    LaunchedEffect(state.mediaItem?.mediaId, mediaController.value) {
        // All three conditions must hold: with no controller the item has nowhere to go, with no
        // item there is nothing to play, and a visible sheet means playback is under way. Example:
        // opening episode B while A is loaded starts with the sheet hidden, B is loaded, and once
        // B's mediaItem and a controller are both present this block plays B from state.progress
        // and then shows the sheet.
        if (mediaController.value != null && state.mediaItem != null && !displayBottomSheet) {
            mediaController.value?.setMediaItem(state.mediaItem!!, state.progress)
            mediaController.value?.prepare()
            mediaController.value?.play()
            // Playback has started, show the bottom sheet
            displayBottomSheet = true
        }
    }

    // Display the Bottom Sheet
    if (displayBottomSheet) {
        // The sheet receives currentEpisodeData rather than episodeData, so after a tap it shows
        // the chosen episode. onEpisodeTap hides the sheet first, so the load effect, rekeyed by
        // the new episode id, sees displayBottomSheet false and loads it. The second effect then
        // plays it and reopens the sheet. The list passed with the tap is ignored.
        PodcastPlayerBottomSheet(
            episodeData = currentEpisodeData,
            findingMethod = findingMethod, // Pass existing findingMethod
            episodeList = episodeList, // Pass episode list if available
            onDismiss = {
                // Standard dismiss, just hide the sheet UI
                displayBottomSheet = false
                onDismiss()
            },
            playerDismissed = {
                // Player dismissed, stop audio and clear state
                dismissBottomSheetAndStopAudio()
                displayBottomSheet = false
                onDismiss()
            },
            onEpisodeTap = { newEpisode, _ ->
                //On Episode tap we will release the current MediaController and set a new MediaController in the bottom sheet.
                displayBottomSheet = false
                currentEpisodeData = newEpisode
            }
        )
    }
}

/**
 * Wraps PlayerPage in a full-height sheet. skipPartiallyExpanded opens it straight to the expanded
 * state, and the safe-drawing insets keep content clear of system bars and cutouts. Swiping it
 * away or tapping outside calls onDismiss, which only hides the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PodcastPlayerBottomSheet(
    episodeData: PodcastEpisodeContent,
    findingMethod: String,
    episodeList: List<PodcastEpisodeContent>? = null,
    onDismiss: () -> Unit,
    playerDismissed: () -> Unit,
    viewModel: PodcastPlayerViewModel = viewModel(),
    onEpisodeTap: (PodcastEpisodeContent, List<PodcastEpisodeContent>) -> Unit = { _,_ ->}
) {
    val podcastViewModelState by viewModel.uiState.collectAsState()
    val mContext = LocalContext.current
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing),
        sheetState = sheetState,
        containerColor = Color.Black,
    ) {
        // Keyed on Unit inside the sheet content, so it runs once each time the content enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            loadCurrentMediaItemImage(viewModel, mContext)
        }

        val podcastDrawable = podcastViewModelState.podcastDrawable
        // Nothing but the black container is drawn until the view model holds a drawable.
        if (podcastDrawable != null) {

            // hasError and isLoading come from the same uiState that is also passed whole as state
            // for the episode list.
            PlayerPage(
                content = episodeData,
                drawable = podcastDrawable,
                episodeList = episodeList,
                onPlayerDismissed = playerDismissed,
                hasError = podcastViewModelState.hasError,
                isLoading = podcastViewModelState.isLoading,
                state = viewModel.uiState.collectAsState().value,
                findingMethod = findingMethod,
                onEpisodeTap = onEpisodeTap
            )
        }

    }
}

/**
 * Lays a media3 PlayerView under a scrolling column of episode details, with the overflow menu
 * drawn last so it sits above both. The text is read from the controller's current media item
 * metadata, so it shows empty strings while no item is loaded.
 */
@Composable
private fun PlayerPage(
    content: PodcastEpisodeContent,
    drawable: Drawable,
    episodeList: List<PodcastEpisodeContent>?,
    onPlayerDismissed: () -> Unit,
    hasError: Boolean,
    isLoading: Boolean,
    state: PodcastUiState,
    findingMethod: String,
    onEpisodeTap: (PodcastEpisodeContent, List<PodcastEpisodeContent>) -> Unit
) {
    val controller = rememberManagedMediaController()
    val metaData = controller.value?.currentMediaItem?.mediaMetadata
    val composePagePadding = dimensionResource(id = R.dimen.compose_page_padding)
    val context = LocalContext.current
    val resources = LocalResources.current
    // Blurred copy of the artwork, used as the player's default artwork
    val bitmap = PodcastPlayerViewModel.legacyBitmapToBlurBitmap(context, (drawable as? BitmapDrawable)?.bitmap)
    // Null whenever the blur step returns no bitmap, and only a BitmapDrawable supplies a bitmap
    // to blur; with null the PlayerView has no default artwork.
    val artworkDrawable = bitmap?.let { BitmapDrawable(resources, it) }


    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {

        // Reports one content view per episode id, not per recomposition. The channel code is the
        // episode's category under a parent channel "podcasts", the event is tagged "player", and
        // findingMethod is the referring source.
        LaunchedEffect(content.episodeId) {
            ChannelTracker.getInstance(context).trackContentView(
                0,
                ChannelTrackingEvent(
                    ChannelSettings.Builder()
                        .setParentChannel(
                            ChannelSettings.Builder()
                                .setChannelCode("podcasts").build()
                        )
                        .setChannelCode(content.category)
                        .build(), "player"
                ),
                ReferringSource(findingMethod)
            )
        }

        // factory runs once when the view is created, so controller.value is bound as the player
        // only at that moment. update runs on later recompositions and re-applies the artwork and
        // the error icon but does not rebind the player.
        AndroidView(
            modifier = Modifier.matchParentSize(),
            factory = {
                PlayerView(context).apply {
                    setArtworkDisplayMode(PlayerView.ARTWORK_DISPLAY_MODE_FILL)
                    setDefaultArtwork(artworkDrawable)
                    useController = true
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    player = controller.value
                    // A timeout of 0, together with controllerHideOnTouch false, keeps the
                    // playback controls visible permanently; showController displays them at once.
                    controllerShowTimeoutMs = 0
                    controllerHideOnTouch = false
                    showController()
                }
            },
            update = { playerView ->
                playerView.setDefaultArtwork(artworkDrawable)

                if (hasError) {
                    // The play/pause button is looked up by media3's own view id, and its icon is
                    // swapped for the app's error icon on each update while hasError is true.
                    val playPauseButton =
                        playerView.findViewById<ImageButton>(androidx.media3.ui.R.id.exo_play_pause)
                    playPauseButton.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.icon_error,
                            null
                        )
                    )
                }
            }
        )

        // Nothing to release when the player page leaves composition.
        DisposableEffect(Unit) {
            PlayerPageDisposableEffectResult()
        }

        // The padding comes before verticalScroll, so it stays fixed around the scrolling area
        // instead of scrolling with it. The 160dp bottom padding leaves the lowest strip of the
        // Box free of column content.
        Column(
            modifier = Modifier
                .padding(
                    horizontal = composePagePadding
                )
                .padding(
                    top = composePagePadding,
                    bottom = 160.dp
                )
                .verticalScroll(rememberScrollState())
                .fillMaxSize(),

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title falls back to an empty string; the same title is repeated below the
            // artwork in smaller grey text.
            Text(
                text = metaData?.title?.toString() ?: "",
                modifier = Modifier.padding(end = dimensionResource(id = R.dimen.grid_2)),
                color = colorResource(id = R.color.TextNeutralWhite_light),
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
            )

            Box(
                contentAlignment = Alignment.Center
            ) {
                // Padding is applied after size and clip, so it shrinks the image inside the 300dp
                // rounded box rather than enlarging the box. The SrcAtop tint darkens the artwork
                // whenever loading or an error is shown, under the spinner or message centred on
                // top of it.
                ImageBitmapComposable(
                    modifier = Modifier
                        .size(300.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .padding(top = dimensionResource(id = R.dimen.grid_8)),
                    bitmap = (drawable as? BitmapDrawable)?.bitmap,
                    scale = ContentScale.Fit,
                    filter = if (hasError || isLoading) ColorFilter.tint(
                        colorResource(id = R.color.EffectTranslucentDarkDeep_light),
                        BlendMode.SrcAtop
                    ) else null
                )

                // Loading and error are independent flags; if both are set, the spinner and the
                // error column stack in the same centred spot.
                if (isLoading) {
                    PodcastLoading()
                }
                if (hasError) {
                    PodcastErrorComposable()
                }
            }

            Text(
                text = metaData?.artist?.toString() ?: "",
                Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(id = R.dimen.grid_8)),
                color = colorResource(id = R.color.TextNeutralWhite_light),
                fontSize = 17.sp,
                fontWeight = FontWeight.W700,
                fontFamily = interFontFamily,
                textAlign = TextAlign.Start
            )

            Text(
                text = metaData?.title?.toString() ?: "",
                Modifier
                    .fillMaxWidth()
                    .padding(top = composePagePadding),
                color = colorResource(id = R.color.TextNeutralGreyLight_light),
                fontSize = 15.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
                textAlign = TextAlign.Start
            )

            Text(
                text = metaData?.description?.toString() ?: "",
                Modifier
                    .fillMaxWidth()
                    .padding(top = composePagePadding),
                color = colorResource(id = R.color.TextNeutralGreyLight_light),
                fontSize = 15.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
                textAlign = TextAlign.Start
            )

            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.grid_5)))

            // The share button appears only once the controller has metadata, because its caption
            // and picture are read from it.
            if (metaData != null) ShareEpisode(
                content = content,
                metaData = metaData,
                currentMediaItem = controller.value?.currentMediaItem
            )

            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.grid_10)))

            // Passes content.showId so the list can fetch that show's episodes when none were
            // supplied.
            OtherRelatedEpisodes(content.showId, episodeList, state, onEpisodeTap)
        }

        // It is drawn after the column inside the Box, so it lies on top at the top-right corner;
        // its close item stops playback through onPlayerDismissed.
        DismissPlayerComposable(onDismiss = onPlayerDismissed)
    }
}

/**
 * Builds the share action for the episode on screen, using the app's share button and the shared
 * share flow.
 */
@Composable
private fun ShareEpisode(
    content: PodcastEpisodeContent,
    metaData: MediaMetadata,
    currentMediaItem: MediaItem?
) {
    val context = LocalContext.current
    val podcastUseCase = remember { SharePodcastUseCaseImpl(context) }

    // Generate the episode URL
    val playingEpisodeID = currentMediaItem?.mediaId
    // The URL is built from content's show and episode ids but cached by the controller's playing
    // media id, so it is rebuilt when the playing item changes, not when content alone changes.
    val episodeUrl = remember(playingEpisodeID) {
        podcastUseCase.createPodcastShareUrl(content.showId, content.episodeId)
    }

    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        MolShareButton(
            icon = painterResource(id = R.drawable.share_vector),
            tint = colorResource(id = R.color.IconNeutralWhite_light),
            contentDescription = stringResource(id = R.string.share),
            color = colorResource(id = R.color.BorderNeutralGreyDark_light),
            compact = true,
            onClick = remember(context, metaData, episodeUrl) {
                {
                    // Caption and picture come from the controller's metadata, with empty strings
                    // when the title or artwork URI is missing, and the same episode URL fills
                    // both the full and short URL. The onClick lambda is rebuilt only when
                    // context, metaData or episodeUrl change.
                    ShareInteractor.create(
                        ContextProviderImpl.newInstance(context),
                        "podcast_episode_share",
                        "podcast_player"
                    ).shareSelected(
                        0,
                        ShareableData.Builder("podcast")
                            .setShareCaption(metaData.title?.toString() ?: "")
                            .setSharePicture(
                                metaData.artworkUri?.toString() ?: ""
                            )
                            .setShareFullUrl(episodeUrl)
                            .setShareShortUrl(episodeUrl)
                            .build(), 2
                    )
                }
            }
        )
    }
}

/**
 * Overflow menu with a single Close player item. expanded is local state that the icon toggles and
 * that tapping outside the menu resets.
 */
@Composable
private fun DismissPlayerComposable(onDismiss: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        var expanded by remember { mutableStateOf(false) }
        IconButton(
            modifier = Modifier.align(Alignment.CenterEnd),
            onClick = {
                expanded = !expanded
            }
        ) {
            Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
        }

        // The menu sits in its own end-aligned Box so it anchors beneath the icon at the right
        // edge.
        Box(
            modifier = Modifier.align(Alignment.CenterEnd)
        ) {
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false }
            ) {
                DropdownMenuItem(
                    text = { Text(text = "Close player") },
                    onClick = onDismiss,
                    leadingIcon = { Icon(imageVector = Icons.Filled.Close, contentDescription = null) }
                )
            }
        }
    }
}

/**
 * Shows the show's episodes beneath the player. podcastEpisodeList is seeded once from episodeList
 * and then kept in local state, so a later change to the episodeList argument is not picked up.
 * When it starts null, the effect below fetches it.
 */
@Composable
private fun OtherRelatedEpisodes(
    showId: String,
    episodeList: List<PodcastEpisodeContent>?,
    uiState: PodcastUiState,
    onEpisodeTap: (PodcastEpisodeContent, List<PodcastEpisodeContent>) -> Unit
) {
    val composePagePadding = dimensionResource(id = R.dimen.compose_page_padding)
    var podcastEpisodeList by remember { mutableStateOf(episodeList) }
    val currentEpisodeShowId = currentPlayingEpisodeShowId()
    val episodesUseCase: GetPodcastDetailsUseCase = remember { GetPodcastDetailsUseCaseImpl() }

    // Runs per showId, and only while the list is still null. The fetch runs on Dispatchers.IO; a
    // null result, or one without episodes, leaves the list null and nothing is drawn.
    LaunchedEffect(showId) {
        if (podcastEpisodeList == null) {
            val podcastDetailsContent = withContext(Dispatchers.IO) {
                fetchPodcastDetails(episodesUseCase, showId)
            }
            podcastEpisodeList = podcastDetailsContent?.episodes?.map { it.toPodcastEpisodeContent() }
        }
    }

    // Both a null and an empty list render nothing, header included.
    podcastEpisodeList?.let { podcastEpisodes ->
        if (podcastEpisodes.isNotEmpty()) {

            Row(
                modifier = Modifier.padding(vertical = composePagePadding),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_podcast_episode),
                    contentDescription = null,
                    tint = colorResource(id = R.color.TextNeutralWhite_light)
                )
                // The count is the full list size, including the playing episode when it is in the
                // list; a list of 12 episodes shows 12.
                Text(
                    text = stringResource(R.string.podcast_other_episodes, podcastEpisodeList?.size ?: 0),
                    Modifier
                        .fillMaxWidth()
                        .padding(start = dimensionResource(id = R.dimen.grid_1)),
                    color = colorResource(id = R.color.TextNeutralWhite_light),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = interFontFamily,
                    textAlign = TextAlign.Start
                )
            }

            // Player colours are provided here, so LocalPodcastDetailsColors.current in the card
            // background below reads the player palette.
            CompositionLocalProvider(LocalPodcastDetailsColors provides getPodcastDetailColorsForPlayer()) {
                podcastEpisodeList?.forEach { podcastContent ->
                    Box(modifier = Modifier.fillMaxSize()) {
                        // Tapping the card of the episode already playing does nothing. Any other
                        // card passes itself and the current list to onEpisodeTap, which in
                        // PlayPodcast switches playback to that episode.
                        EpisodeListCard(
                            modifier = Modifier
                                .background(
                                    LocalPodcastDetailsColors.current.podcastBackground,
                                    RoundedCornerShape(10.dp)
                                )
                                .fillMaxWidth()
                                .padding(8.dp),
                            episode = podcastContent,
                            podcastPlayerUiState = uiState,
                            handleEvents = {
                                if (currentEpisodeShowId != podcastContent.episodeShowIdString) {
                                    podcastEpisodeList?.let {
                                        onEpisodeTap(
                                            podcastContent,
                                            it
                                        )
                                    }
                                }
                            }
                        )
                    }

                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}

/**
 * A 64dp indeterminate spinner at 60% alpha, shown over the darkened artwork while isLoading is
 * true.
 */
@Composable
fun PodcastLoading() {
    // Custom circular progress indicator with Square stroke cap
    CircularProgressIndicator(
        modifier = Modifier.size(64.dp),
        color = colorResource(id = R.color.IconNeutralLightest_light).copy(alpha = 0.6f),
        strokeWidth = 6.dp,
        strokeCap = StrokeCap.Square
    )
}

/**
 * The error message above the error icon, spaced 16dp apart, shown centred over the artwork while
 * hasError is true.
 */
@Composable
fun PodcastErrorComposable() {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.podcast_loading_error),
            color = colorResource(id = R.color.TextNeutralWhite_light),
            fontSize = 16.sp,
            fontWeight = FontWeight.W400
        )

        Image(
            painterResource(id = R.drawable.icon_error),
            contentDescription = null
        )
    }
}

/**
 * Renders PodcastErrorComposable alone on a 400 by 400 dp background for the IDE preview.
 */
@Preview(
    name = "Podcast Loading Preview",
    group = "Podcast Player",
    widthDp = 400,
    heightDp = 400,
    showBackground = true
)
@Composable
private fun PodcastErrorPreview() {
    PodcastErrorComposable()
}

/**
 * Renders PodcastLoading alone at the same 400 by 400 dp size.
 */
@Preview(
    name = "Podcast Loading Preview",
    group = "Podcast Player",
    widthDp = 400,
    heightDp = 400,
    showBackground = true
)
@Composable
private fun PodcastLoadingPreview() {
    PodcastLoading()
}
