package com.lanrezo.online.presentation.podcast.podcasthub

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.lanrezo.online.R
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.podcast.details.ui.PodcastBullet
import com.lanrezo.online.presentation.podcast.player.PlayPodcast
import com.lanrezo.online.presentation.podcast.player.PodcastPlayerViewModel
import com.lanrezo.online.presentation.podcast.player.PodcastUiState
import com.lanrezo.online.presentation.podcast.player.rememberManagedMediaController
import com.lanrezo.online.presentation.podcast.podcasthub.continuelistening.PodcastContinueListeningViewModel
import com.lanrezo.online.presentation.podcast.podcasthub.continuelistening.PodcastEpisodeUiState
import com.lanrezo.online.ui.theme.LocalFigmaColors

import java.time.Clock
import java.time.Duration
import java.time.Instant

import kotlinx.coroutines.flow.StateFlow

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
    // This is false while the controller is null or has no current item, which hides the tint and
    // the playing overlay.
    val sameEpisode = mediaController
        ?.currentMediaItem
        ?.mediaId == showEpisodeId
    var openPlaybackPanel by remember { mutableStateOf(value = false) }
    // Keying by showEpisodeId gives each card its own view model instance. Without the key, cards
    // under the same owner would share one and show the same episode.
    val podcastEpisodeViewModel: PodcastContinueListeningViewModel = viewModel(key = showEpisodeId)
    val showFloatingProgress =
        isPlaying || myPodcastEpisodeUiState.displayFloatingProgress
    // The tint and the overlay further down use the same condition, so the cover is darkened
    // exactly when the animation sits on top of it.
    val colorFilter = if (sameEpisode && showFloatingProgress) {
        ColorFilter.tint(
            colorResource(R.color.EffectTranslucentDarkDeep_light),
            BlendMode.SrcAtop,
        )
    } else {
        null
    }
    val podcastEpisodeUiState by podcastEpisodeViewModel.uiState.collectAsState()

    // This effect runs only on first composition and when showEpisodeId changes, not when the play
    // state changes later. A null controller counts as not playing, and playPause toggles only
    // when the two states differ.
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
        val context = LocalContext.current
        // This remember has no keys, so the request keeps the first cover URL for as long as this
        // composition lives.
        val model = remember {
            ImageRequest.Builder(context)
                .data(successPodcastEpisodeUiState.episodeData.cover?.url)
                .crossfade(true)
                .build()
        }
        Column(
            modifier = Modifier
                .width(152.dp)
                .clickable { openPlaybackPanel = true },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row {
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
                    // Box stacks its children in order, so this full-width track is drawn first
                    // and the progress fill below paints over it. Both align to the bottom-left
                    // corner.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(4.dp)
                            .background(
                                color = colorResource(R.color.EffectTranslucentLightThick_light)
                                    .copy(alpha = 0.80f),
                            ),
                    )
                    val completionPercentage = remember(successPodcastEpisodeUiState.progress) {
                        // Progress is in milliseconds and duration in seconds, so progress is
                        // converted to whole seconds first. For example, progress 90500 and
                        // duration 360 give 90 / 360 = 0.25. The result is clamped to 0..1, and a
                        // zero or missing duration yields 0 so nothing is divided by zero.
                        val progressSeconds = successPodcastEpisodeUiState.progress.toInt() / 1000
                        val durationSeconds = successPodcastEpisodeUiState.episodeData.duration?.toInt() ?: 0
                        if (durationSeconds != 0) {
                            (progressSeconds.toFloat() / durationSeconds).coerceIn(0f, 1f)
                        } else {
                            0f
                        }
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(completionPercentage)
                            .height(4.dp)
                            .background(
                                color = LocalFigmaColors.current.backgroundHomeBlueBase,
                            ),
                    )
                    // The overlay fills the cover's bounds and centres the animation over it.
                    if (sameEpisode && showFloatingProgress) {
                        Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.Center) {
                            AnimatedMediaPlayingDrawable(isPlaying)
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(6.dp))
            Row {
                Text(
                    text = successPodcastEpisodeUiState.episodeData.title ?: "",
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
                // The episode duration is in seconds and is formatted here as minutes.
                val duration = remember(successPodcastEpisodeUiState.episodeData.duration) {
                    DateManager.formatSecondsToMin(successPodcastEpisodeUiState.episodeData.duration)
                }
                // This is measured against the injected clock and recomputed only when publishDate
                // changes, not as time passes. With no publish date it is null.
                val elapsedTime = remember(successPodcastEpisodeUiState.episodeData.publishDate) {
                    successPodcastEpisodeUiState.episodeData.publishDate?.let { publishDate ->
                        DateManager.formatElapsedTimeLongFormSingleLine(
                            Duration.between(Instant.ofEpochMilli(publishDate.time), clock.instant()).toMillis()
                        )
                    }
                }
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
                PodcastBullet(
                    iconColor = LocalFigmaColors.current.iconNeutralGreyDark,
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = duration,
                    color = textColor,
                    fontSize = 12.sp,
                    fontFamily = interFontFamily,
                    lineHeight = 16.sp,
                    maxLines = 1,
                )
            }
        }
        // The panel stays composed while the flag is set, and its onClick clears the flag to close
        // it.
        if (openPlaybackPanel) {
            PlayPodcast(
                episodeData = successPodcastEpisodeUiState.episodeData,
                from = "channel",
                onClick = { openPlaybackPanel = false },
            )
        }
    }
}
