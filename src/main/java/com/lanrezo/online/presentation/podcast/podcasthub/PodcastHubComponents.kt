/*
 * Draws the podcast hub's sideways-scrolling rows of episode cards, continue-listening cards and
 * show cards, plus the section header and the small playing-animation and play/pause pieces they
 * share. PodcastEpisodeCard and PodcastContinueListeningCard read the shared player UI state flow
 * and the media controller to decide whether their episode is the controller's current item and
 * whether it plays. They then pass plain flags to stateless content composables that only draw. A
 * click sets a remembered flag that composes PlayPodcast until its dismiss callback clears it. The
 * continue-listening card also loads its episode through a view model keyed by episode id and
 * turns saved progress into a bar fraction.
 */
package com.lanrezo.online.presentation.podcast.podcasthub

import android.os.Build
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.session.MediaController
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.lanrezo.online.R
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.podcast.details.ui.PodcastBullet
import com.lanrezo.online.presentation.podcast.player.PlayPodcast
import com.lanrezo.online.presentation.podcast.player.PodcastPlayerViewModel
import com.lanrezo.online.presentation.podcast.player.PodcastUiState
import com.lanrezo.online.presentation.podcast.player.rememberManagedMediaController
import com.lanrezo.online.presentation.podcast.podcasthub.continuelistening.PodcastContinueListeningViewModel
import com.lanrezo.online.presentation.podcast.podcasthub.continuelistening.PodcastEpisodeUiState
import com.lanrezo.online.presentation.views.ShimmerEffect
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Section title for the hub: one line of bold text inset 16dp at start and top, spanning the full
 * width so the start alignment applies across the row.
 */
@Composable
fun PodcastHeaderComposable(headerTitle: ChannelItemCompose.HeaderItem) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp),
        text = headerTitle.title,
        color = LocalFigmaColors.current.textNeutralDarker,
        fontSize = 20.sp,
        fontWeight = FontWeight.W700,
        fontFamily = interFontFamily,
        textAlign = TextAlign.Start,
        lineHeight = 25.sp,
    )
}

/**
 * Lays one PodcastEpisodeCard per episode, in list order, into a hub row with 16dp above and
 * below. Every card gets the same size, finding method and player state flow, so each card works
 * out by itself whether it is the episode playing.
 */
@Composable
fun PodcastEpisodes(
    episodes: List<PodcastEpisodeContent>,
    podcastEpisodeSize: PodcastEpisodeCardSize,
    findingMethod: String,
    podcastPlayerUiState: StateFlow<PodcastUiState>,
) {
    PodcastHubRow(verticalPadding = 16.dp) {
        episodes.forEach { episode ->
            PodcastEpisodeCard(
                episode,
                podcastEpisodeSize,
                findingMethod,
                podcastPlayerUiState
            )
        }
    }
}

// The hub's sideways-scrolling card row, also used by the media hub's rows.
@Composable
fun PodcastHubRow(verticalPadding: Dp = 8.dp, cards: @Composable () -> Unit) {
    // Scrolls sideways with its own remembered scroll state; cards are spaced 12dp apart and
    // aligned to the top, so cards of different heights line up along their top edges.
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(top = verticalPadding, bottom = verticalPadding),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Together with the row's 12dp spacing, this 4dp spacer puts the first card 16dp from the
        // start edge (4 + 12).
        Spacer(modifier = Modifier.width(4.dp))
        cards()
        // Matches the leading spacer so the last card also ends 16dp from the edge.
        Spacer(modifier = Modifier.width(4.dp))
    }
}

/**
 * Shows at most maxItemsToShow continue-listening cards, in the order of episodeIds. take yields
 * nothing for zero, leaving only the row's spacers, and throws for a negative count. Each card
 * loads its own episode from its id.
 */
@Composable
fun PodcastContinueListening(
    maxItemsToShow: Int,
    podcastPlayerUiState: StateFlow<PodcastUiState>,
    episodeIds: List<String>
) {
    PodcastHubRow {
        episodeIds.take(maxItemsToShow).forEach { episodeId ->
            PodcastContinueListeningCard(
                episodeId,
                podcastPlayerUiState
            )
        }
    }
}

// Continue-listening card: shows an episode's cover, progress, title and details,
// and opens the player when clicked.
@Composable
fun PodcastContinueListeningCard(
    showEpisodeId: String,
    podcastPlayerUiState: StateFlow<PodcastUiState>,
    podcastViewModel: PodcastPlayerViewModel = viewModel(),
    clock: Clock = Clock.systemDefaultZone(),
    textColor: Color = LocalFigmaColors.current.textNeutralDarker,
) {
    val myPodcastEpisodeUiState by podcastPlayerUiState.collectAsState()
    val mediaController by rememberManagedMediaController()
    val isPlaying = myPodcastEpisodeUiState.isPlaying
    // True only when a controller exists and its current item's media id equals this card's id; a
    // null controller or item makes it false, so the card is not marked as playing.
    val sameEpisode = mediaController
        ?.currentMediaItem
        ?.mediaId == showEpisodeId
    // Set by a click on the card and cleared by the panel's dismiss callback; while it is true the
    // player panel is composed under the card.
    var openPlaybackPanel by remember { mutableStateOf(value = false) }
    // Keyed by the episode id, so each card in the row gets its own view model instead of sharing
    // one, and the same id finds the same instance again across recompositions.
    val podcastEpisodeViewModel: PodcastContinueListeningViewModel = viewModel(key = showEpisodeId)
    // The card counts as active while the player plays or while the player state asks for floating
    // progress, so a paused episode can still keep its tint.
    val showFloatingProgress =
        isPlaying || myPodcastEpisodeUiState.displayFloatingProgress
    val podcastEpisodeUiState by podcastEpisodeViewModel.uiState.collectAsState()

    // Runs when the card first composes and again only when showEpisodeId changes. The controller
    // is read at that moment; a null controller counts as not playing, so if the shared state says
    // playing, playPause is called once to flip it.
    LaunchedEffect(showEpisodeId) {
        podcastEpisodeViewModel.getEpisode(showEpisodeId)
        // Keep the view model's play state in line with the media controller
        if ((mediaController?.isPlaying ?: false)
            != podcastPlayerUiState.value.isPlaying
        ) {
            podcastViewModel.playPause()
        }
    }
    (podcastEpisodeUiState as? PodcastEpisodeUiState.Success)?.let { successPodcastEpisodeUiState ->
        val completionPercentage = remember(successPodcastEpisodeUiState.progress) {
            val progressSeconds = successPodcastEpisodeUiState.progress.toInt() / 1000
            val durationSeconds = successPodcastEpisodeUiState.episodeData.duration?.toInt() ?: 0
            if (durationSeconds != 0) {
                (progressSeconds.toFloat() / durationSeconds).coerceIn(0f, 1f)
            } else {
                0f
            }
        }
        PodcastContinueListeningCardContent(
            episodeData = successPodcastEpisodeUiState.episodeData,
            completionPercentage = completionPercentage,
            showPlaying = sameEpisode && showFloatingProgress,
            isPlaying = isPlaying,
            clock = clock,
            textColor = textColor,
            onClick = { openPlaybackPanel = true },
        )
        // The panel sits inside the Success branch, so it also leaves the screen if the view
        // model's state stops being Success.
        if (openPlaybackPanel) {
            PlayPodcast(
                episodeData = successPodcastEpisodeUiState.episodeData,
                findingMethod = "channel",
                onDismiss = { openPlaybackPanel = false },
            )
        }
    }
}

// The continue-listening card's look: cover with its progress bar, title, age and duration. The
// media hub's continue-listening card shows its episodes with it too.
@Composable
fun PodcastContinueListeningCardContent(
    episodeData: PodcastEpisodeContent,
    completionPercentage: Float,
    showPlaying: Boolean,
    isPlaying: Boolean,
    onClick: () -> Unit,
    clock: Clock = Clock.systemDefaultZone(),
    textColor: Color = LocalFigmaColors.current.textNeutralDarker,
) {
    // While the card is marked as playing, the cover gets a dark tint; SrcAtop keeps the tint
    // within the image's own pixels.
    val colorFilter = if (showPlaying) {
        ColorFilter.tint(
            colorResource(R.color.EffectTranslucentDarkDeep_light),
            BlendMode.SrcAtop,
        )
    } else {
        null
    }
    val context = LocalContext.current
    // Keyed by the cover URL, so a card handed another episode builds the request for its cover.
    val model = remember(episodeData.cover?.url) {
        ImageRequest.Builder(context)
            .data(episodeData.cover?.url)
            .crossfade(true)
            .build()
    }
    // Fixed at 152dp, the cover's size, which also bounds the progress bar's full width.
    Column(
        modifier = Modifier
            .width(152.dp)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row {
            // Children stack from the bottom start: the cover, then the 4dp track, then the
            // progress fill, so the bar lies over the cover's lower edge and the clip rounds its
            // corners along with the image.
            Box(
                modifier = Modifier.clip(shape = RoundedCornerShape(size = 6.dp)),
                contentAlignment = Alignment.BottomStart,
            ) {
                AsyncImage(
                    model = model,
                    contentDescription = null,
                    modifier = Modifier.size(152.dp),
                    placeholder = painterResource(R.drawable.ic_default_article_puff),
                    contentScale = ContentScale.FillBounds,
                    colorFilter = colorFilter,
                )
                // Full-width translucent track that stays visible behind the fill for the unplayed
                // part.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp)
                        .background(
                            color = colorResource(R.color.EffectTranslucentLightThick_light)
                                .copy(alpha = 0.80f),
                        ),
                )
                // fillMaxWidth takes the fraction of the 152dp width: 0.25 fills 38dp, 0 leaves
                // only the track and 1 covers it completely.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(completionPercentage)
                        .height(4.dp)
                        .background(
                            color = LocalFigmaColors.current.backgroundHomeBlueBase,
                        ),
                )
                // matchParentSize sizes the overlay to the cover without changing the Box's
                // measured size, so the bars are centred on the cover.
                if (showPlaying) {
                    Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.Center) {
                        AnimatedMediaPlayingDrawable(isPlaying)
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        Row {
            // minLines equals maxLines, so every title takes exactly three lines and cards in a
            // row keep the same height; longer titles end in an ellipsis.
            Text(
                text = episodeData.title ?: "",
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                fontFamily = loraFontFamily,
                lineHeight = 21.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                minLines = 3,
            )
        }
        Row(
            modifier = Modifier.padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Remembered per duration value, so formatting runs only when the episode's duration
            // changes.
            val formattedDuration = remember(episodeData.duration) {
                DateManager.formatSecondsToMin(episodeData.duration)
            }
            // Computed only when publishDate changes, against the clock's time at that moment, so
            // the age text holds while the card stays composed. A publish time two hours before
            // now gives 7,200,000 ms to format. Passing a fixed Clock gives a set age.
            val elapsedTime = remember(episodeData.publishDate) {
                episodeData.publishDate?.let { publishDate ->
                    DateManager.formatElapsedTimeLongFormSingleLine(
                        Duration.between(Instant.ofEpochMilli(publishDate.time), clock.instant()).toMillis()
                    )
                }
            }
            // The formatted age is handed to the string resource as its format argument.
            Text(
                text = stringResource(
                    R.string.live_related_article_elapsed_time,
                    "$elapsedTime",
                ),
                color = textColor,
                fontSize = 12.sp,
                fontFamily = interFontFamily,
                lineHeight = 16.sp,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.width(6.dp))
            // Separator between the age and the duration, with 6dp on each side.
            PodcastBullet(
                color = LocalFigmaColors.current.iconNeutralGreyDark,
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = formattedDuration,
                color = textColor,
                fontSize = 12.sp,
                fontFamily = interFontFamily,
                lineHeight = 16.sp,
                maxLines = 1,
            )
        }
    }
}

private fun continueListeningController(state: MutableState<MediaController?>) =
    state.value

private fun setContinueListeningFlag(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun continueListeningFlag(state: MutableState<Boolean>) =
    state.value


/**
 * One PodcastShow per show, in list order; a tap passes that show back through
 * navigateToPodcastDetails.
 */
@Composable
fun PodcastShows(
    shows: List<ShowData>,
    navigateToPodcastDetails: (ShowData) -> Unit
) {
    PodcastHubRow {
        shows.forEach {
            // The show's colour is left at its default.
            PodcastShow(it, navigateToPodcastDetails = navigateToPodcastDetails)
        }
    }
}

@Composable
fun PodcastEpisodeCard(
    episode: PodcastEpisodeContent,
    podcastEpisodeSize: PodcastEpisodeCardSize,
    findingMethod: String,
    podcastPlayerUiState: StateFlow<PodcastUiState>
) {
    // collectAsState subscribes to the flow, so the card recomposes with each new player state.
    val displayState = podcastPlayerUiState.collectAsState().value
    val controller by rememberManagedMediaController()
    val currentMediaId = controller?.currentMediaItem?.mediaId
    // The card counts as current when the controller's item id equals the episode's
    // episodeShowIdString, whether or not it is playing.
    val isCurrentPlaying = currentMediaId == episode.episodeShowIdString

    // Set by a click and cleared by the panel's dismiss lambda; while true, PlayPodcast is
    // composed under the card.
    val playerShown = remember { mutableStateOf(false) }

    // A null controller counts as not playing; isPlayingState is true only for the current episode
    // while the controller plays, which selects the pause icon and moving bars.
    val isPlaying = controller?.isPlaying == true
    val isPlayingState = isCurrentPlaying && isPlaying
    // Default means the shared player state neither plays nor shows floating progress; in that
    // state even the current episode draws its cover untinted and without the bars.
    val isDefaultState = !displayState.isPlaying && !displayState.displayFloatingProgress

    PodcastEpisodeCardContent(
        episode = episode,
        width = podcastEpisodeSize.width,
        height = podcastEpisodeSize.height,
        isCurrentPlaying = isCurrentPlaying,
        isPlayingState = isPlayingState,
        isDefaultState = isDefaultState,
        onClick = { playerShown.value = true },
    )

    if (playerShown.value) {
        PlayPodcast(episode, findingMethod) {
            playerShown.value = false
        }
    }
}

// An episode card's look: the blurred cover behind, the cover with the playing animation, title,
// show, date, duration and the play/pause badge. The media hub's episode cards show with it too.
@Composable
fun PodcastEpisodeCardContent(
    episode: PodcastEpisodeContent,
    width: Dp,
    height: Dp,
    isCurrentPlaying: Boolean,
    isPlayingState: Boolean,
    isDefaultState: Boolean,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // Remembered per duration, the same formatting the continue-listening card uses.
    val formattedDuration = remember(episode.duration) {
        DateManager.formatSecondsToMin(episode.duration)
    }

    // The request is built once per cover URL and shared by the background and the cover image, so
    // both show the same picture. Size.ORIGINAL loads full resolution instead of fitting one view's
    // bounds, which suits both the full-card background and the 144dp cover.
    val request = remember(episode.cover?.url) {
        ImageRequest.Builder(context)
            .data(episode.cover?.url)
            .crossfade(true)
            .size(Size.ORIGINAL)
            .build()
    }
    // Blur radius for both background layers; Modifier.blur takes effect only from API 31.
    val blurRadius = 100.dp
    val cornerRadius = 6.dp

    // Clipping comes before clickable, so the press indication is also bounded by the rounded
    // corners.
    val podcastCardModifier = Modifier
        .width(width)
        .height(height)
        .clip(shape = RoundedCornerShape(cornerRadius))
        .clickable(onClick = onClick)

    // Updated from the background image's onState, so the shared request's load decides whether
    // the shimmer or the blurred painter copy is drawn; it starts Empty, which draws neither.
    val coverState = remember { mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty) }

    Box(
        modifier = podcastCardModifier,
        contentAlignment = Alignment.TopStart
    ) {

        // On API 31 and later the background image is blurred itself; below that it is drawn sharp
        // and the Success branch adds a dark overlay over it.
        AsyncImage(
            modifier = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Modifier
                    .fillMaxSize()
                    .blur(blurRadius)
            } else Modifier.fillMaxSize(),
            model = request,
            contentDescription = null,
            onState = { newState ->
                coverState.value = newState
            },
            contentScale = ContentScale.Crop
        )

        // Translucent dark layer drawn over the background in every load state, under the
        // light-coloured text.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(FigmaColorsLight.effectTranslucentDarkModerate)
        )

        // Loading shows a shimmer over the whole card, Success draws the loaded painter again with
        // the blur, and Empty or Error add nothing over the background.
        when (val state = coverState.value) {
            is AsyncImagePainter.State.Loading -> {
                ShimmerEffect(
                    Modifier
                        .fillMaxSize()
                        .background(
                            color = LocalFigmaColors.current.borderNeutralLight,
                            shape = RoundedCornerShape(cornerRadius)
                        )
                )
            }

            is AsyncImagePainter.State.Success -> {
                state.painter?.let { painter ->
                    Box(
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            modifier = Modifier
                                .fillMaxSize()
                                .blur(blurRadius),
                            painter = painter,
                            contentDescription = null
                        )

                        // Blur is only applied from API 31, so older devices get a dark overlay instead
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(colorResource(R.color.EffectTranslucentDarkThick_light))
                            )
                        }
                    }
                }
            }

            else -> {}
        }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val coverSizeLarge = 144.dp
            // height comes before fillMaxSize, so the box stays 160dp tall while filling the
            // width; the 144dp cover sits at its bottom centre, leaving 16dp above it.
            Box(
                modifier = Modifier
                    .height(160.dp)
                    .fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The tint uses the same condition as the playing overlay below, so a darkened
                // cover always comes with the bars.
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = Modifier
                        .size(coverSizeLarge)
                        .clip(RoundedCornerShape(8.dp)),

                    contentScale = ContentScale.FillBounds,

                    colorFilter = if (isCurrentPlaying && !isDefaultState) {
                        ColorFilter.tint(
                            colorResource(R.color.EffectTranslucentDarkDeep_light),
                            BlendMode.SrcAtop
                        )
                    } else {
                        null
                    }
                )

                // The overlay matches the 144dp cover with 8dp padding so the bars stay inside it;
                // they move only while isPlayingState is true and otherwise hold their current
                // frame.
                if (isCurrentPlaying && !isDefaultState) {
                    val coverPadding = 8.dp
                    Box(
                        modifier = Modifier
                            .size(coverSizeLarge)
                            .padding(coverPadding),
                        contentAlignment = Alignment.Center
                    ) {
                        AnimatedMediaPlayingDrawable(isPlayingState)
                    }
                }
            }

            // 154dp tall and aligned to the bottom with 16dp inset at start, end and bottom, so
            // the title block sits at the card's lower edge.
            Box(
                modifier = Modifier
                    .height(154.dp)
                    .fillMaxSize()
                    .padding(start = 16.dp, bottom = 16.dp, end = 16.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Three fixed lines, as on the continue-listening card, in a light text colour
                    // over the dark background.
                    Text(
                        text = episode.title.toString(),
                        color = colorResource(R.color.TextNeutralLightest_light),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = loraFontFamily,
                        lineHeight = 20.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        minLines = 3
                    )

                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {

                        // weight(1f) gives the text column all the width left after the 34dp badge
                        // and the 8dp gap, so a long show title wraps instead of pushing the badge
                        // off the card.
                        Column(
                            modifier = Modifier
                                .weight(1f),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = episode.showTitle.toString(),
                                color = colorResource(R.color.TextNeutralLightest_light),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = interFontFamily,
                                lineHeight = 16.sp
                            )

                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The publish date is formatted and then shortened to its month
                                // form each time this row recomposes.
                                val shortHandDate =
                                    DateManager.convertToShortHandMonth(DateManager.formatDate(episode.publishDate))
                                Text(
                                    text = shortHandDate,
                                    color = colorResource(R.color.TextNeutralGreyLight_light),
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.W400,
                                    fontFamily = interFontFamily,
                                    lineHeight = 13.sp,
                                    maxLines = 1
                                )
                                Spacer(modifier = Modifier.width(6.dp))

                                PodcastBullet(
                                    color = LocalFigmaColors.current.effectTranslucentLightModerate.copy(
                                        alpha = 0.4f
                                    )
                                )

                                Spacer(modifier = Modifier.width(6.dp))

                                Text(
                                    text = formattedDuration,
                                    modifier = Modifier.fillMaxWidth(),
                                    color = colorResource(R.color.TextNeutralGreyLight_light),
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.W400,
                                    fontFamily = interFontFamily,
                                    lineHeight = 13.sp,
                                    maxLines = 1
                                )
                            }
                        }
                        // The badge background changes together with the icon: one colour for
                        // play, another while this episode is playing.
                        val currentBackgroundColor =
                            if (!isPlayingState)
                                colorResource(R.color.BackgroundNeutralLightest_light)
                            else
                                colorResource(R.color.EffectTranslucentLightDeep_light)

                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .size(34.dp)
                                .background(
                                    color = currentBackgroundColor,
                                    shape = CircleShape
                                )
                        ) {
                            PlayPauseIcon(isPlayingState)
                        }
                    }
                }
            }
        }
    }
}

// One podcast show card: cover image (with a shadow once it has loaded), title and episode count.
@Composable
fun PodcastShow(
    showData: ShowData,
    textColor: Color = LocalFigmaColors.current.textNeutralDarker,
    navigateToPodcastDetails: (ShowData) -> Unit,
) {

    var isImageLoadSuccess by remember(showData.cover?.url) { mutableStateOf(false) }
    val context = LocalContext.current
    // Set only by the success listener, so it stays false when the load fails or the cover URL is
    // null. Both are keyed by the cover URL, so a card handed another show starts afresh.
    val imageRequest = remember(showData.cover?.url) {
        ImageRequest.Builder(context)
            .listener(
                onSuccess = { _, _ ->
                    isImageLoadSuccess = true
                }
            )
            .data(showData.cover?.url)
            .crossfade(true)
            .build()
    }

    // The whole card, cover and text, is one click target that passes this show back to the
    // caller.
    Column(
        modifier = Modifier.width(168.dp).clickable { navigateToPodcastDetails(showData) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The shadow strips are composed above the cover only after a successful load,
                // pushing the cover down by their combined 8dp once they appear.
                if (isImageLoadSuccess) {
                    PodcastDropShadow()

                }
                AsyncImage(
                    model = imageRequest,
                    contentDescription = showData.cover?.description,
                    modifier = Modifier
                        .size(168.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    contentScale = ContentScale.FillBounds
                )


            }

        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = showData.title.toString(),
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                fontFamily = loraFontFamily,
                lineHeight = 21.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The count is set in weight 600 and the word in 400; exactly 1 gives "1 episode", and
            // any other value, 0 included, gives the plural, as in "0 episodes".
            val annotatedString = buildAnnotatedString {
                withStyle(style = SpanStyle(fontWeight = FontWeight.W600)) {
                    append("${showData.episodesCount}")
                }
                withStyle(style = SpanStyle(fontWeight = FontWeight.W400)) {


                    if (showData.episodesCount == 1) {
                        append(" episode")
                    } else {
                        append(" episodes")
                    }

                }
            }
            Text(
                text = annotatedString,
                modifier = Modifier.padding(top = 8.dp),
                color = textColor,
                fontSize = 12.sp,
                fontFamily = interFontFamily,
                lineHeight = 16.sp,
                maxLines = 1,
            )
        }
    }
}

/**
 * Emits two 4dp strips with rounded top corners and no container of its own, so the caller's
 * layout places them; in PodcastShow's Column the 80%-wide strip sits above the 90%-wide one,
 * right over the cover, and the upper strip is the more transparent of the two.
 */
@Composable
fun PodcastDropShadow() {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(4.dp)
                .clip(RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp))
                .background(Color(0x33000000))
        )
    }

    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .height(4.dp)
                .clip(RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp))
                .background(Color(0x66000000))
        )
    }
}

/**
 * Cycles through seven drawable frames while isPlaying is true and holds the frame it reached when
 * it becomes false.
 */
@Composable
fun AnimatedMediaPlayingDrawable(isPlaying: Boolean) {
    val drawables = listOf(
        R.drawable.media_playing_anim_1,
        R.drawable.media_playing_anim_2,
        R.drawable.media_playing_anim_3,
        R.drawable.media_playing_anim_4,
        R.drawable.media_playing_anim_5,
        R.drawable.media_playing_anim_6,
        R.drawable.media_playing_anim_7
    )

    // Remembered, so the frame survives recomposition and stays where it stopped on pause; each
    // new start of the loop begins again at frame 0.
    var drawableIndex by remember { mutableIntStateOf(0) }

    // Cycle through the frames every 230 ms while playing
    LaunchedEffect(isPlaying) {
        // LaunchedEffect restarts whenever isPlaying changes, cancelling the running loop at its
        // delay; when it is false the loop body never runs. One pass of seven frames at 230 ms
        // takes 1,610 ms before starting over.
        while (isPlaying) {
            for (i in drawables.indices) {
                drawableIndex = i
                delay(230)
            }
        }
    }
    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
        // Each index change crossfades: the new frame fades in over 100 ms while the old one fades
        // out over 600 ms, so an outgoing frame is still fading when the next two frames arrive
        // (at 230 and 460 ms).
        AnimatedContent(
            targetState = drawableIndex,
            transitionSpec = {
                fadeIn(
                    animationSpec = tween(100, 0, FastOutLinearInEasing),
                    initialAlpha = 0f
                ) togetherWith fadeOut(
                    animationSpec = tween(600, 0, FastOutSlowInEasing),
                    targetAlpha = 0f
                )
            }
        ) { targetState ->
            Image(
                painter = painterResource(drawables[targetState]),
                contentDescription = null,
                modifier = Modifier.wrapContentSize()
            )
        }
    }
}

@Composable
fun PlayPauseIcon(isPlaying: Boolean) {
    // Play icon when not playing and pause icon when playing, both without a content description.
    if (!isPlaying) {
        Icon(
                painter = painterResource(id = R.drawable.podcast_play_icon),
                contentDescription = null
        )
    } else {
        Icon(
                painter = painterResource(id = R.drawable.podcast_pause_icon),
                contentDescription = null
        )
    }

}

/**
 * Preview of an episode card built from sample episode data, the home-hub card size and a fresh
 * state flow holding a PodcastUiState made with its defaults.
 */
@Preview
@Composable
private fun PodcastEpisodePreview() {
    PodcastEpisodeCard(
        PodcastEpisodeContent(
            null,
            "123",
            "The Crime Desk",
            "audio",
            "www.123",
            false,
            "showId",
            "The Life of Bryony",
            123.0,
            "I have seen more poiliticians, royalty and movie stars naked- this is why you need to stop hating yourself",
            "podcast",
            1,
            1,
            Date(),
            null
        ),
        PodcastEpisodeCardSize.PodcastsHomeHub,
        "channel",
        MutableStateFlow(PodcastUiState())
    )
}

/**
 * Preview of a show card with only a title, black text and a remembered no-op click lambda.
 */
@Preview
@Composable
private fun PodcastShowPreview() {
    PodcastShow(ShowData("Test Title"), Color.Black, remember<(ShowData) -> Unit> { {} })
}
