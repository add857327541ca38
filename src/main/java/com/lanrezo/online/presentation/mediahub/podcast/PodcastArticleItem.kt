/*
 * Renders a podcast episode card inside an article. It shows a section header, a background made
 * from the episode cover (blurred once loaded, a translucent box until then), the cover thumbnail,
 * the title and a play/pause button, plus an optional link to more podcasts. ArticleItemPodcast
 * starts the cover load on PodcastArticleViewModel and owns a saveable flag. The inner card sets
 * that flag when its button is tapped for an episode the player has not loaded, and the outer
 * function then composes PlayMedia until its callback clears the flag. The button's label, icon
 * and colours come from the shared MediaPlayerViewModel state and from
 * ContinueListeningViewModel's continue-listening and watched lists, while BlurImage picks a blur
 * method by Android version.
 */
package com.lanrezo.online.presentation.mediahub.podcast

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.mediahub.continuelistening.ContinueListeningViewModel
import com.lanrezo.online.presentation.mediahub.player.MediaPlayerViewModel
import com.lanrezo.online.presentation.mediahub.player.PlayMedia
import com.lanrezo.online.presentation.mediahub.player.rememberManagedMediaController
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * With its default argument, viewModel() here and the one in ArticleItemPodcastComposable resolve
 * to the same PodcastArticleViewModel instance for the same ViewModelStoreOwner. That shared
 * instance is how the drawable requested below reaches the card's background.
 */
@Composable
fun ArticleItemPodcast(
    startPosition :Long? = null,
    podcastData: MediaEpisodeContent,
    podcastArticleViewModel: PodcastArticleViewModel = viewModel(),
    onItemClick: ((CollectionItemData) -> Unit)? = null
) {
    val context = LocalContext.current
    // rememberSaveable keeps the pending-play flag across configuration changes, so a PlayMedia
    // that was started is composed again after, for example, a rotation, until its callback resets
    // the flag.
    val tappedArticlePodcastPlay = rememberSaveable { mutableStateOf(false) }
    // Keyed on Unit, so the cover load runs once each time this enters composition; a new
    // podcastData passed later does not start another load. The url is passed as-is, including
    // null.
    LaunchedEffect(Unit) {
        podcastArticleViewModel.loadImageDrawable(context, podcastData.cover?.url)
    }
    // PlayMedia exists in composition only while the flag is true. The inner card's pause guard
    // reads this same flag, so the episode is not paused while this start is still pending.
    if (tappedArticlePodcastPlay.value) {
        // The literal "article" is passed as findingMethod, and startPosition is forwarded
        // unchanged as PlayMedia's articleId.
        PlayMedia(
            content = podcastData,
            findingMethod = "article",
            articleId = startPosition,
        ) {
            // Clearing the flag removes PlayMedia from composition on the next pass and lets the
            // button go back to toggling through playerViewModel.
            tappedArticlePodcastPlay.value = false
        }
    }

    // The MutableState object itself is passed rather than its value, so the button's click
    // handler can write to the flag that this function observes.
    ArticleItemPodcastComposable(
        tappedArticlePodcastPlay = tappedArticlePodcastPlay,
        podcastData = podcastData,
        onItemClick = onItemClick,
    )

}

@Composable
private fun ArticleItemPodcastComposable(
    playerViewModel: MediaPlayerViewModel = viewModel(),
    podcastArticleViewModel: PodcastArticleViewModel = viewModel(),
    continueListeningViewModel: ContinueListeningViewModel = viewModel(),
    tappedArticlePodcastPlay: MutableState<Boolean>,
    podcastData: MediaEpisodeContent,
    onItemClick: ((CollectionItemData) -> Unit)? = null,
) {
    // All four collectAsState reads trigger recomposition when their flows emit, and each
    // recomposition re-runs the button-state selection below.
    val continueListeningState = continueListeningViewModel.continueListeningList.collectAsState()
    val watchedMediaState = continueListeningViewModel.watchedMediaList.collectAsState()
    val playerViewState = playerViewModel.uiState.collectAsState()
    val podcastArticleViewModelState = podcastArticleViewModel.imageOnlyUiState.collectAsState()

    val controllerManager = rememberManagedMediaController()

    // Registered once when the card enters composition and unregistered with the same listener
    // instance when it leaves. Without onDispose the listener would stay registered after the card
    // is gone.
    DisposableEffect(Unit) {
        val continueListeningPreferenceListener =
            continueListeningViewModel.registerForPodcastSharedPreferenceUpdates()
        onDispose {
            (continueListeningViewModel)
                .unRegisterSharedPreferenceUpdates(continueListeningPreferenceListener)
        }
    }

    val podcastItemModifier = Modifier
        .fillMaxWidth()
        .padding(
            top = dimensionResource(id = R.dimen.grid_4),
            bottom = dimensionResource(id = R.dimen.grid_8)
        )

    Column(
        modifier = podcastItemModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(id = R.drawable.podcast_mic),
                contentDescription = "",
                tint = getAttrColor(R.attr.colorIconNeutralDarker)
            )
            Text(
                text = podcastData.sectionTitle
                    ?: stringResource(R.string.podcast_title),
                modifier = Modifier.padding(start = 8.dp),
                color = getAttrColor(R.attr.colorTextNeutralDarker),
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                fontFamily = interFontFamily
            )
        }

        // heightIn caps the card at 138dp, while the content inside is laid out by constraints
        // between the five references created below.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 138.dp)
                .padding(top = 10.dp)
        ) {

            // createRefs destructures five references, one for each child that calls constrainAs.
            val (
                image,
                background,
                colorOverlay,
                title,
                playButton
            ) = createRefs()

            // Until the view model exposes a drawable, a 30% black rounded box fills the card;
            // once it is non-null, the cover replaces the box as the blurred background.
            if (podcastArticleViewModelState.value.podcastDrawable == null) {
                Box(
                    modifier = Modifier
                        .constrainAs(background) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(10.dp))
                )
            } else {
                // Requires the view model's drawable to be a BitmapDrawable, because BlurImage and
                // the legacy blur path need a Bitmap; any other Drawable subclass makes this cast
                // throw ClassCastException.
                val bitmap = (podcastArticleViewModelState.value.podcastDrawable as BitmapDrawable).bitmap
                BlurImage(
                    modifier = Modifier
                        .constrainAs(background) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .fillMaxSize()
                        .clip(RoundedCornerShape(10.dp)),
                    bitmap = bitmap
                )
            }

            // BG
            // Overlay Color
            Box(
                modifier = Modifier
                    .constrainAs(colorOverlay) {
                        // Composed after the background, so it is drawn over it and darkens the
                        // blurred cover beneath the white title text.
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .fillMaxSize()
                    .clip(shape = RoundedCornerShape(10.dp))
                    .background(color = FigmaColorsLight.effectTranslucentDarkModerate),
                )

            // mediaItem is the item currently loaded in the shared player, which may belong to
            // another article card or screen.
            val playerItem = playerViewState.value.mediaItem
            // True only when the player's loaded item has this episode's id. A different episode
            // playing leaves this false, so this card shows its idle label rather than Pause.
            val playPauseButtonIsSet = (playerItem?.mediaId == podcastData.episodeShowIdString)

            // Declared without initialisers; each branch of the when below assigns all three
            // exactly once, which Kotlin's definite-assignment check enforces.
            val buttonIcon: Int
            val buttonText: String
            val buttonColors: ButtonColors

            when {
                // Both conditions are needed: isPlaying alone would turn every podcast card's
                // button into Pause while any episode plays.
                playerViewState.value.isPlaying &&
                        playPauseButtonIsSet -> {
                    // Runs during composition, so it repeats on every recomposition while this
                    // branch holds; before the controller is available, controllerManager.value is
                    // null and the call is skipped.
                    controllerManager.value?.play()
                    buttonIcon = R.drawable.ic_pause_vector
                    buttonText = stringResource(R.string.podcast_pause)
                    buttonColors = ButtonColors(
                        containerColor = Color.Black.copy(alpha = 0.3f),
                        contentColor = colorResource(id = R.color.BackgroundNeutralLightest_light),
                        disabledContentColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent
                    )
                }

                else -> {
                    // The label is chosen in priority order: error, then watched (restart), then
                    // continue-listening (resume), then listen now. hasError is read from the
                    // shared player state and applies only when this episode is the loaded item.
                    buttonIcon = if (playerViewState.value.hasError && playPauseButtonIsSet) {
                        // Each branch assigns buttonText as a side effect, and its last expression
                        // becomes buttonIcon. The error branch shows the retry icon with the
                        // failure text.
                        buttonText = stringResource(R.string.media_failed)
                        R.drawable.retry
                    } else if (watchedMediaState.value.contains(podcastData.episodeShowIdString)) {
                        // An id that is in both the watched and continue-listening lists stops
                        // here and shows Restart, because the watched list is checked first.
                        buttonText = stringResource(R.string.podcast_restart)
                        R.drawable.ic_restart_alt
                    } else if (continueListeningState.value.contains(podcastData.episodeShowIdString)) {
                        buttonText = stringResource(R.string.video_resume)
                        R.drawable.ic_play_vector
                    } else {
                        buttonText = stringResource(R.string.podcast_listen_now)
                        R.drawable.ic_play_vector
                    }
                    // pause() also runs during composition and repeats on every recomposition in
                    // this branch. It runs only while this episode is the loaded item and no start
                    // from this item is pending.
                    if (playPauseButtonIsSet && !tappedArticlePodcastPlay.value) {
                        controllerManager.value?.pause()
                    }
                    // The idle state takes its colours from theme attributes, while the Pause
                    // state uses fixed translucent black with a light content colour.
                    buttonColors = ButtonColors(
                        containerColor = getAttrColor(R.attr.colorBackgroundNeutralLightest),
                        contentColor = getAttrColor(R.attr.colorIconNeutralDarker),
                        disabledContentColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent
                    )
                }
            }

            // Front Image
            val densityDpi = dimensionResource(R.dimen.grid_3)
            // Coil loads the cover asynchronously, separately from the view model's drawable load.
            // No contentScale is given, so Image's default ContentScale.Fit applies inside the
            // 96dp rounded clip.
            Image(
                painter = rememberAsyncImagePainter(model = podcastData.cover?.url ?: ""),
                contentDescription = "",
                modifier = Modifier
                    .constrainAs(image) {
                        // Linking both top and bottom with equal margins centres the thumbnail
                        // vertically within the card's height.
                        top.linkTo(parent.top, margin = densityDpi)
                        bottom.linkTo(parent.bottom, margin = densityDpi)
                        start.linkTo(parent.start, margin = densityDpi)
                    }
                    .size(96.dp)
                    .clip(RoundedCornerShape(10.dp))
            )

            Text(
                text = podcastData.title ?: "",
                modifier = Modifier
                    .constrainAs(title) {
                        // The title starts at the thumbnail's top. fillToConstraints stretches it
                        // from the thumbnail's end to the parent's end, minus margins, and long
                        // titles are cut at four lines with an ellipsis.
                        top.linkTo(image.top)
                        start.linkTo(image.end, margin = densityDpi)
                        end.linkTo(parent.end, margin = densityDpi)
                        width = Dimension.fillToConstraints
                    }
                    .padding(start = 4.dp, end = 2.dp),
                color = colorResource(id = R.color.TextNeutralWhite_light),
                fontSize = 13.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
                lineHeight = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4
            )

            // Play Button
            Button(
                onClick = {
                    if (playPauseButtonIsSet) {
                        // When this episode is already loaded, the tap toggles playback through
                        // the shared view model. Otherwise it sets the flag, which makes
                        // ArticleItemPodcast compose PlayMedia for this episode.
                        playerViewModel.playPause()
                    } else {
                        tappedArticlePodcastPlay.value = true
                    }
                },
                modifier = Modifier
                    .constrainAs(playButton) {
                        // The button is anchored below the title's bottom edge, so a title of up
                        // to four lines moves it further down the card.
                        top.linkTo(title.bottom)
                        start.linkTo(image.end, margin = densityDpi)
                    }
                    .padding(
                        horizontal = dimensionResource(id = R.dimen.grid_2)
                    ),
                colors = buttonColors,
                contentPadding = PaddingValues(
                    horizontal = dimensionResource(id = R.dimen.grid_2),
                    vertical = 0.dp
                ),
                content = {
                    Icon(
                        painter = painterResource(id = buttonIcon),
                        contentDescription = buttonText
                    )
                    Text(text = buttonText)
                }
            )
        }

        // The "More Podcasts" row is composed only when the caller supplies a click handler.
        if (onItemClick != null) {

            val figmaColors = LocalFigmaColors.current

            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .align(Alignment.End)
                    .clickable {
                        // Sends a fixed CollectionItemData carrying "podcasts" and
                        // CollectionStyle.podcast, with the remaining positional fields left
                        // empty.
                        onItemClick?.invoke(
                            CollectionItemData(
                                "",
                                "podcasts",
                                "",
                                "",
                                "",
                                "",
                                CollectionStyle.podcast
                            )
                        )
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = "More Podcasts",
                    color = figmaColors.textNeutralDarker,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = interFontFamily,
                    lineHeight = 18.sp
                )


                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_right),
                    contentDescription = "More podcasts",
                    modifier = Modifier
                        .size(13.dp),
                    tint = figmaColors.iconNeutralDarker
                )

            }

        }

    }

}

/**
 * Build.VERSION_CODES.S is API 31. Compose's Modifier.blur takes effect only from Android 12
 * onward, so older devices get a bitmap that has already been blurred in code, while newer ones
 * blur by 15dp on both axes at draw time.
 */
@Composable
fun BlurImage(modifier: Modifier, bitmap: Bitmap) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        LegacyBlurImage(modifier = modifier, bitmap = bitmap)
    } else {
        ImageBitmapComposable(
            modifier = modifier.blur(
                radiusX = 15.dp,
                radiusY = 15.dp
            ),
            bitmap = bitmap
        )
    }
}

@Composable
fun LegacyBlurImage(
    modifier: Modifier = Modifier.fillMaxSize(),
    bitmap: Bitmap,
) {
    val context = LocalContext.current
    // The blurred copy comes from a function called on MediaPlayerViewModel's class, not on an
    // instance, using the current Context, and the result is shown through ImageBitmapComposable.
    val bitmapBlur = MediaPlayerViewModel.legacyBitmapToBlurBitmap(context, bitmap)
    ImageBitmapComposable(modifier, bitmapBlur)
}

/**
 * Shows a decorative bitmap with no content description and crops it to fill by default. When
 * bitmap is null, nothing is emitted and the modifier's size is not applied.
 */
@Composable
fun ImageBitmapComposable(
    modifier: Modifier = Modifier.fillMaxSize(),
    bitmap: Bitmap?,
    scale: ContentScale = ContentScale.Crop,
    filter: ColorFilter? = null,
) {
    if (bitmap != null) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = modifier,
            contentScale = scale,
            colorFilter = filter,
        )
    }
}
