package com.lanrezo.online.presentation.mediahub.podcast.podcasthub

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.lanrezo.online.R
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.domain.rules.DateManager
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
import com.lanrezo.online.presentation.podcast.details.usecase.toPodcastEpisodeContent
import com.lanrezo.online.presentation.podcast.podcasthub.PodcastContinueListeningCardContent
import com.lanrezo.online.presentation.podcast.podcasthub.PodcastEpisodeCardContent
import com.lanrezo.online.presentation.podcast.podcasthub.PodcastHubRow
import com.lanrezo.online.presentation.podcast.podcasthub.PodcastShow
import com.lanrezo.online.presentation.podcast.podcasthub.ShowData as PodcastShowData
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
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

/**
 * A sideways-scrolling row of episodes: video episodes as highlight cards, audio episodes as
 * podcast cards.
 */
@Composable
fun MediaEpisodes(
    episodes: List<MediaEpisodeContent>,
    size: PodcastEpisodeCardSize,
    origin: String,
    mediaPlayerUiState: StateFlow<MediaUiState>,
) {
    PodcastHubRow(verticalPadding = 16.dp) {
        episodes.forEach { episode ->
            if (episode.isItemVideo()) {
                MediaVideoCard(episode, origin, mediaPlayerUiState)
            } else {
                MediaEpisodeCard(episode, size, origin, mediaPlayerUiState)
            }
        }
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
    PodcastHubRow {
        shows.take(maxItems).forEach { showEpisodeId ->
            MediaContinueListeningCard(showEpisodeId, mediaType, mediaPlayerUiState, itemsChanged)
        }
    }
}

/**
 * Shows in a sideways row: video shows as video cards, the others as podcast show cards. A tap
 * opens the show's details.
 */
@Composable
fun MediaShows(shows: List<ShowData>, onItemTap: (ShowData) -> Unit) {
    PodcastHubRow {
        shows.forEach { show ->
            if (ChannelMapper.getMediaType(show.type).isVideo()) {
                VideoPlayerModalCard(
                    ShowModelData(show, loadImage(show.cover?.url)),
                    hideShadow = false,
                    navigateToPodcastDetails = onItemTap
                )
            } else {
                PodcastShow(
                    PodcastShowData(title = show.title, cover = show.cover, episodesCount = show.episodesCount),
                    navigateToPodcastDetails = { onItemTap(show) }
                )
            }
        }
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
 * An audio episode card, drawn as the podcast hub's episode card; a tap opens the player for it.
 */
@Composable
private fun MediaEpisodeCard(
    episode: MediaEpisodeContent,
    size: PodcastEpisodeCardSize,
    origin: String,
    mediaPlayerUiState: StateFlow<MediaUiState>,
) {
    val displayState by mediaPlayerUiState.collectAsState()
    val isCurrentPlaying = currentPlayingEpisodeShowId() == episode.episodeShowIdString
    var playerShown by remember { mutableStateOf(false) }
    PodcastEpisodeCardContent(
        episode = episode.toPodcastEpisodeContent(),
        width = size.width,
        height = size.height,
        isCurrentPlaying = isCurrentPlaying,
        // Another episode playing never switches this card's icon or badge colour.
        isPlayingState = isCurrentPlaying && displayState.isPlaying,
        isDefaultState = !isCurrentPlaying || (!displayState.isPlaying && !displayState.displayFloatingProgress),
        onClick = { playerShown = true },
    )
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
    PodcastContinueListeningCardContent(
        episodeData = episode.toPodcastEpisodeContent(),
        completionPercentage = percent,
        showPlaying = sameEpisode && (playerState.isPlaying || playerState.displayFloatingProgress),
        isPlaying = playerState.isPlaying,
        onClick = { playerShown = true },
    )
    if (playerShown) {
        PlayMedia(content = episode, findingMethod = "channel", playerMinimized = { playerShown = false })
    }
}
