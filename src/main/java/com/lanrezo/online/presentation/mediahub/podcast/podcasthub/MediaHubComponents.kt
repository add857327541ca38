package com.lanrezo.online.presentation.mediahub.podcast.podcasthub

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.lanrezo.online.R
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.domain.rules.DateManager

import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.mediahub.continuelistening.ContinueListeningViewModel
import com.lanrezo.online.presentation.mediahub.continuelistening.MediaEpisodeUiState
import com.lanrezo.online.presentation.mediahub.models.ShowData
import com.lanrezo.online.presentation.mediahub.models.ShowModelData
import com.lanrezo.online.presentation.mediahub.player.MediaUiState
import com.lanrezo.online.presentation.mediahub.player.PlayMedia
import com.lanrezo.online.presentation.mediahub.player.currentPlayingEpisodeShowId
import com.lanrezo.online.presentation.mediahub.video.videohub.VideoHighlightCard
import com.lanrezo.online.presentation.mediahub.video.videohub.VideoHighlightCardData
import com.lanrezo.online.presentation.mediahub.video.videohub.VideoImageLoadingState
import com.lanrezo.online.presentation.mediahub.video.videohub.VideoPlayerModalCard
import com.lanrezo.online.presentation.mediahub.video.videohub.fetchProgress
import com.lanrezo.online.presentation.podcast.details.ui.PodcastBullet
import com.lanrezo.online.presentation.podcast.podcasthub.AnimatedMediaPlayingDrawable
import com.lanrezo.online.presentation.podcast.podcasthub.PlayPauseIcon
import com.lanrezo.online.presentation.podcast.podcasthub.PodcastDropShadow
import com.lanrezo.online.presentation.views.ShimmerEffect
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlinx.coroutines.flow.StateFlow

/**
 * Saved progress as a fraction of the duration: progress is in milliseconds and the duration in
 * seconds, so 90000 against 360 gives 0.25. The result is clamped to 0..1, and a zero duration
 * gives 0.
 */
fun getProgressPercent(progressMilli: Long, duration: Double): Float =
    if (duration > 0) (progressMilli / 1000.0 / duration).toFloat().coerceIn(0f, 1f) else 0f

/**
 * Loads an image for a card and reports it as a [VideoImageLoadingState]. The request asks for
 * the original size, so it runs before the painter is first drawn.
 */
@Composable
fun loadImage(url: String?): VideoImageLoadingState {
    val request = ImageRequest.Builder(LocalContext.current).data(url).size(Size.ORIGINAL).build()
    return rememberAsyncImagePainter(request).toLoadingState()
}

/**
 * As [loadImage], for SVG art.
 */
@Composable
fun loadSvgImage(url: String?): VideoImageLoadingState {
    val request = ImageRequest.Builder(LocalContext.current).data(url).size(Size.ORIGINAL)
        .decoderFactory(SvgDecoder.Factory()).build()
    return rememberAsyncImagePainter(request).toLoadingState()
}

private fun AsyncImagePainter.toLoadingState(): VideoImageLoadingState = when (state) {
    is AsyncImagePainter.State.Success -> VideoImageLoadingState.Success(this)
    is AsyncImagePainter.State.Error -> VideoImageLoadingState.Error
    else -> VideoImageLoadingState.Loading
}

/**
 * A 4dp progress bar: a translucent track with the played fraction drawn over it.
 */
@Composable
fun ProgressIndicator(modifier: Modifier = Modifier, progress: Float) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(4.dp)
            .background(colorResource(R.color.EffectTranslucentLightThick_light).copy(alpha = 0.80f))
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(progress)
                .fillMaxHeight()
                .background(LocalFigmaColors.current.backgroundHomeBlueBase)
        )
    }
}

@Composable
fun MediaHeaderComposable(header: ChannelItemCompose.HeaderItem) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp),
        text = header.title,
        color = LocalFigmaColors.current.textNeutralDarker,
        fontSize = 20.sp,
        fontWeight = FontWeight.W700,
        fontFamily = interFontFamily,
        textAlign = TextAlign.Start,
        lineHeight = 25.sp,
    )
}

/**
 * A sideways-scrolling row of episodes: video episodes as highlight cards, audio episodes as
 * podcast cards. The 4dp spacers plus the 12dp gaps put the first card 16dp from the edge.
 */
@Composable
fun MediaEpisodes(
    episodes: List<MediaEpisodeContent>,
    size: PodcastEpisodeCardSize,
    origin: String,
    mediaPlayerUiState: StateFlow<MediaUiState>,
) {
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(top = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Spacer(modifier = Modifier.width(4.dp))
        episodes.forEach { episode ->
            if (episode.isItemVideo()) {
                MediaVideoCard(episode, origin, mediaPlayerUiState)
            } else {
                MediaEpisodeCard(episode, size, origin, mediaPlayerUiState)
            }
        }
        Spacer(modifier = Modifier.width(4.dp))
    }
}

/**
 * The episodes started earlier, newest list order first, at most maxItems of them. Each card
 * reports through itemsChanged whether it could be shown (true) or failed to load (false).
 */
@Composable
fun MediaContinueListening(
    mediaType: ChannelMapper.MediaType,
    maxItems: Int,
    mediaPlayerUiState: StateFlow<MediaUiState>,
    shows: List<String>,
    itemsChanged: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(top = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Spacer(modifier = Modifier.width(4.dp))
        shows.take(maxItems).forEach { showEpisodeId ->
            MediaContinueListeningCard(showEpisodeId, mediaType, mediaPlayerUiState, itemsChanged)
        }
        Spacer(modifier = Modifier.width(4.dp))
    }
}

/**
 * Shows in a sideways row: video shows as video cards, the others with square covers. A tap opens
 * the show's details.
 */
@Composable
fun MediaShows(shows: List<ShowData>, onItemTap: (ShowData) -> Unit) {
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(top = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Spacer(modifier = Modifier.width(4.dp))
        shows.forEach { show ->
            if (ChannelMapper.getMediaType(show.type).isVideo()) {
                VideoPlayerModalCard(
                    ShowModelData(show, loadImage(show.cover?.url)),
                    hideShadow = false,
                    navigateToPodcastDetails = onItemTap
                )
            } else {
                MediaShow(show, onItemTap)
            }
        }
        Spacer(modifier = Modifier.width(4.dp))
    }
}

@Composable
private fun MediaShow(showData: ShowData, onItemTap: (ShowData) -> Unit) {
    val cover = loadImage(showData.cover?.url)
    val textColor = LocalFigmaColors.current.textNeutralDarker
    Column(
        modifier = Modifier
            .width(168.dp)
            .clickable { onItemTap(showData) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The shadow appears only once the cover has loaded.
        if (cover is VideoImageLoadingState.Success) {
            PodcastDropShadow()
            cover.painter?.let { painter ->
                Image(
                    painter = painter,
                    contentDescription = showData.cover?.description,
                    modifier = Modifier
                        .size(168.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    contentScale = ContentScale.FillBounds
                )
            }
        } else {
            ShimmerEffect(
                Modifier
                    .size(168.dp)
                    .background(LocalFigmaColors.current.borderNeutralLight, RoundedCornerShape(4.dp))
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = showData.title.orEmpty(),
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            fontFamily = loraFontFamily,
            lineHeight = 21.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
        val count = showData.episodesCount ?: 0
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(fontWeight = FontWeight.W600)) { append("$count") }
                withStyle(SpanStyle(fontWeight = FontWeight.W400)) {
                    append(if (count == 1) " episode" else " episodes")
                }
            },
            modifier = Modifier.padding(top = 8.dp),
            color = textColor,
            fontSize = 12.sp,
            fontFamily = interFontFamily,
            lineHeight = 16.sp,
            maxLines = 1,
        )
    }
}

/**
 * A video episode as a highlight card with its saved progress; a tap plays it.
 */
@Composable
private fun MediaVideoCard(
    episode: MediaEpisodeContent,
    origin: String,
    mediaPlayerUiState: StateFlow<MediaUiState>,
    progress: Float? = null,
) {
    val resources = LocalResources.current
    val continueListeningViewModel: ContinueListeningViewModel = viewModel()
    var playerShown by remember { mutableStateOf(false) }
    VideoHighlightCard(
        videoHighlightCardData = VideoHighlightCardData(
            showEpisodeId = episode.episodeShowIdString,
            videoImageState = loadImage(episode.cover?.url),
            duration = episode.duration ?: 0.0,
            title = episode.title.orEmpty(),
            seriesTitle = episode.showTitle.orEmpty(),
            publishedDate = episode.publishDate?.let {
                DateManager.formatElapsedTime7DaysAgo(resources, it.time)
            }.orEmpty(),
            isPlaying = currentPlayingEpisodeShowId() == episode.episodeShowIdString,
            onClick = { playerShown = true },
        ),
        progress = progress ?: fetchProgress(
            continueListeningViewModel,
            episode.episodeShowIdString,
            episode.duration ?: 0.0
        ),
        mediaUiState = mediaPlayerUiState
    )
    if (playerShown) {
        PlayMedia(content = episode, findingMethod = origin, playerMinimized = { playerShown = false })
    }
}

/**
 * An audio episode card: a blurred cover background, the cover with the playing animation when it
 * is the current item, the title, show, date and duration, and a play/pause badge. A tap opens the
 * player for it.
 */
@Composable
private fun MediaEpisodeCard(
    episode: MediaEpisodeContent,
    size: PodcastEpisodeCardSize,
    origin: String,
    mediaPlayerUiState: StateFlow<MediaUiState>,
) {
    val displayState by mediaPlayerUiState.collectAsState()
    val context = LocalContext.current
    val isCurrentPlaying = currentPlayingEpisodeShowId() == episode.episodeShowIdString
    var playerShown by remember { mutableStateOf(false) }
    val formattedDuration = remember(episode.duration) { DateManager.formatSecondsToMin(episode.duration) }
    // Another episode playing never switches this card's icon or badge colour.
    val isPlayingState = isCurrentPlaying && displayState.isPlaying
    val isDefaultState = !displayState.isPlaying && !displayState.displayFloatingProgress
    val request = remember(episode.cover?.url) {
        ImageRequest.Builder(context)
            .data(episode.cover?.url)
            .crossfade(true)
            .size(Size.ORIGINAL)
            .build()
    }
    val coverTint = if (isCurrentPlaying && !isDefaultState) {
        ColorFilter.tint(colorResource(R.color.EffectTranslucentDarkDeep_light), BlendMode.SrcAtop)
    } else {
        null
    }

    Box(
        modifier = Modifier
            .width(size.width)
            .height(size.height)
            .clip(RoundedCornerShape(6.dp))
            .clickable { playerShown = true },
        contentAlignment = Alignment.TopStart
    ) {
        // Blur only takes effect from API 31, so older devices get a darker overlay instead.
        AsyncImage(
            modifier = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Modifier.fillMaxSize().blur(100.dp)
            } else Modifier.fillMaxSize(),
            model = request,
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) FigmaColorsLight.effectTranslucentDarkModerate
                    else colorResource(R.color.EffectTranslucentDarkThick_light)
                )
        )
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The 144dp cover sits at the bottom of a 160dp box, 16dp below the card's top.
            Box(
                modifier = Modifier
                    .height(160.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.BottomCenter
            ) {
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = Modifier
                        .size(144.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.FillBounds,
                    colorFilter = coverTint
                )
                if (isCurrentPlaying && !isDefaultState) {
                    Box(
                        modifier = Modifier
                            .size(144.dp)
                            .padding(8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        AnimatedMediaPlayingDrawable(isPlayingState)
                    }
                }
            }
            Box(
                modifier = Modifier
                    .height(154.dp)
                    .fillMaxWidth()
                    .padding(start = 16.dp, bottom = 16.dp, end = 16.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Always three lines, so cards line up whatever the title length.
                    Text(
                        text = episode.title.orEmpty(),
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
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = episode.showTitle.orEmpty(),
                                color = colorResource(R.color.TextNeutralLightest_light),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = interFontFamily,
                                lineHeight = 16.sp
                            )
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = DateManager.convertToShortHandMonth(DateManager.formatDate(episode.publishDate)),
                                    color = colorResource(R.color.TextNeutralGreyLight_light),
                                    fontSize = 11.sp,
                                    fontFamily = interFontFamily,
                                    lineHeight = 13.sp,
                                    maxLines = 1
                                )
                                Spacer(modifier = Modifier.width(6.dp))
                                PodcastBullet(
                                    color = LocalFigmaColors.current.effectTranslucentLightModerate.copy(alpha = 0.4f)
                                )
                                Spacer(modifier = Modifier.width(6.dp))
                                Text(
                                    text = formattedDuration,
                                    color = colorResource(R.color.TextNeutralGreyLight_light),
                                    fontSize = 11.sp,
                                    fontFamily = interFontFamily,
                                    lineHeight = 13.sp,
                                    maxLines = 1
                                )
                            }
                        }
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .size(34.dp)
                                .background(
                                    color = if (!isPlayingState) colorResource(R.color.BackgroundNeutralLightest_light)
                                    else colorResource(R.color.EffectTranslucentLightDeep_light),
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
    if (playerShown) {
        PlayMedia(content = episode, findingMethod = origin, playerMinimized = { playerShown = false })
    }
}

/**
 * One started episode, loaded by its "showId/episodeId" key. Its progress follows the saved
 * position while it plays. Video episodes show as highlight cards, audio ones as cover cards.
 */
@Composable
private fun MediaContinueListeningCard(
    showEpisodeId: String,
    mediaType: ChannelMapper.MediaType,
    mediaPlayerUiState: StateFlow<MediaUiState>,
    itemsChanged: (Boolean) -> Unit
) {
    // Keyed by the episode, so each card has its own view model.
    val viewModel: ContinueListeningViewModel = viewModel(key = showEpisodeId)
    val episodeUiState by viewModel.uiState.collectAsState()
    val liveProgress by viewModel.mediaItemProgress.collectAsState()
    val playerState by mediaPlayerUiState.collectAsState()
    var playerShown by remember { mutableStateOf(false) }

    LaunchedEffect(showEpisodeId) { viewModel.getEpisode(showEpisodeId, mediaType) }
    DisposableEffect(showEpisodeId) {
        val progressListener = viewModel.registerForMediaItemDurationCallback(showEpisodeId, mediaType)
        ProgressListenerDisposable(viewModel, progressListener)
    }
    LaunchedEffect(episodeUiState) {
        when (episodeUiState) {
            is MediaEpisodeUiState.Success -> itemsChanged(true)
            is MediaEpisodeUiState.Error -> itemsChanged(false)
            MediaEpisodeUiState.Loading -> Unit
        }
    }

    val success = episodeUiState as? MediaEpisodeUiState.Success ?: return
    val episode = success.episodeData
    val progressMilli = if (liveProgress > 0) liveProgress else success.progress
    val percent = getProgressPercent(progressMilli, episode.duration ?: 0.0)
    if (episode.isItemVideo()) {
        MediaVideoCard(episode, "channel", mediaPlayerUiState, percent)
        return
    }

    val sameEpisode = currentPlayingEpisodeShowId() == showEpisodeId
    val showPlaying = sameEpisode && (playerState.isPlaying || playerState.displayFloatingProgress)
    val resources = LocalResources.current
    val textColor = LocalFigmaColors.current.textNeutralDarker
    Column(
        modifier = Modifier
            .width(152.dp)
            .clickable { playerShown = true },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.clip(RoundedCornerShape(6.dp)),
            contentAlignment = Alignment.BottomStart,
        ) {
            AsyncImage(
                model = episode.cover?.url,
                contentDescription = null,
                modifier = Modifier.size(152.dp),
                contentScale = ContentScale.FillBounds,
                colorFilter = if (showPlaying) {
                    ColorFilter.tint(colorResource(R.color.EffectTranslucentDarkDeep_light), BlendMode.SrcAtop)
                } else null,
            )
            ProgressIndicator(progress = percent)
            if (showPlaying) {
                Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.Center) {
                    AnimatedMediaPlayingDrawable(playerState.isPlaying)
                }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = episode.title.orEmpty(),
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            fontFamily = loraFontFamily,
            lineHeight = 21.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            minLines = 3,
        )
        Row(
            modifier = Modifier.padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            episode.publishDate?.let {
                Text(
                    text = DateManager.formatElapsedTime7DaysAgo(resources, it.time),
                    color = textColor,
                    fontSize = 12.sp,
                    fontFamily = interFontFamily,
                    lineHeight = 16.sp,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.width(6.dp))
                PodcastBullet(color = LocalFigmaColors.current.iconNeutralGreyDark)
                Spacer(modifier = Modifier.width(6.dp))
            }
            Text(
                text = DateManager.formatSecondsToMin(episode.duration),
                color = textColor,
                fontSize = 12.sp,
                fontFamily = interFontFamily,
                lineHeight = 16.sp,
                maxLines = 1,
            )
        }
    }
    if (playerShown) {
        PlayMedia(content = episode, findingMethod = "channel", playerMinimized = { playerShown = false })
    }
}
