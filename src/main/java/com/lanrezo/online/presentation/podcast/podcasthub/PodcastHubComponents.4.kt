package com.lanrezo.online.presentation.podcast.podcasthub

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.lanrezo.online.R
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.podcast.details.ui.PodcastBullet
import com.lanrezo.online.presentation.podcast.player.PlayPodcast
import com.lanrezo.online.presentation.podcast.player.PodcastUiState
import com.lanrezo.online.presentation.podcast.player.rememberManagedMediaController
import com.lanrezo.online.presentation.views.ShimmerEffect
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlinx.coroutines.flow.StateFlow

@Composable
fun PodcastEpisodeCard(
    episode: PodcastEpisodeContent,
    podcastEpisodeSize: PodcastEpisodeCardSize,
    findingMethod: String,
    podcastPlayerUiState: StateFlow<PodcastUiState>
) {
    val displayState = podcastPlayerUiState.collectAsState().value
    val context = LocalContext.current
    val controller by rememberManagedMediaController()
    val currentMediaId = controller?.currentMediaItem?.mediaId
    val isCurrentPlaying = currentMediaId == episode.episodeShowIdString

    // This flag belongs to each card. A click sets it, and only the player's dismiss callback
    // clears it.
    val playerShown = remember { mutableStateOf(false) }

    // The duration is reformatted only when episode.duration changes, not on every recomposition.
    val formattedDuration = remember(episode.duration) {
        DateManager.formatSecondsToMin(episode.duration)
    }
    // isPlayingState needs both conditions, so another episode playing never switches this card's
    // play/pause icon or button colour.
    val isPlaying = controller?.isPlaying == true
    val isPlayingState = isCurrentPlaying && isPlaying
    // Default means the shared player state is neither playing nor showing floating progress. It
    // comes from podcastPlayerUiState, not from the controller.
    val isDefaultState = !displayState.isPlaying && !displayState.displayFloatingProgress

    // The request is built once per card and shared by the background and the cover image, so both
    // show the same picture. Size.ORIGINAL loads full resolution instead of fitting one view's
    // bounds, which suits both the full-card background and the 144dp cover.
    val request = remember {
        ImageRequest.Builder(context)
            .data(episode.cover?.url)
            .crossfade(true)
            .size(Size.ORIGINAL)
            .build()
    }
    val blurRadius = 100.dp
    val cornerRadius = 6.dp

    val podcastCardModifier = Modifier
        .width(podcastEpisodeSize.width)
        .height(podcastEpisodeSize.height)
        .clip(shape = RoundedCornerShape(cornerRadius))
        .clickable { playerShown.value = true }

    // This starts as Empty, so nothing is drawn over the background until the background
    // AsyncImage reports through onState. Only that first image writes it; the cover image below
    // has no onState.
    val coverState = remember { mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty) }

    Box(
        modifier = podcastCardModifier,
        contentAlignment = Alignment.TopStart
    ) {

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

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(FigmaColorsLight.effectTranslucentDarkModerate)
        )

        // Loading shows a shimmer over the whole card. Error and Empty add nothing, leaving the
        // background image slot and the tint box.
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
                        // Once loaded, the painter is drawn again as a full-size blurred layer
                        // above the tint box.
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
            // The 144dp cover sits at the bottom of this 160dp box, leaving a 16dp gap above it.
            // With the 154dp text box below, the column stacks 314dp of content inside a card
            // sized by podcastEpisodeSize.
            Box(
                modifier = Modifier
                    .height(160.dp)
                    .fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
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

                // The playing animation shows when this episode is the controller's current item
                // and the shared state is not default, so it also stays while paused with floating
                // progress shown. isPlayingState controls only the animation itself.
                if (isCurrentPlaying && !isDefaultState) {
                    // The overlay matches the cover's 144dp size. The 8dp padding on each side
                    // leaves 128dp for the animation.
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
                    // minLines and maxLines are both 3, so the title always takes three lines.
                    // Cards keep the same layout whatever the title length, and longer titles end
                    // with an ellipsis.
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

                        // weight(1f) gives the text column whatever width is left after the 34dp
                        // button and the 8dp spacing.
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
                                // The date is formatted and then shortened on every recomposition.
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

                                // copy sets the alpha to 0.4 and ignores the colour's own alpha.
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

    // PlayPodcast is composed outside the card's Box, so the card's fixed size, rounded clip and
    // click handler do not apply to it. Its callback closes it by clearing playerShown.
    if (playerShown.value) {
        PlayPodcast(episode, findingMethod) {
            playerShown.value = false
        }
    }
}
