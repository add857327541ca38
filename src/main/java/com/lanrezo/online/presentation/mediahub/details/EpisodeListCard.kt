/*
 * Renders one row of an episode list for audio and video episodes, plus a shimmer placeholder of
 * the same height and design-time previews. EpisodeListCard turns raw episode content and the
 * player's state into a UiMediaEpisode and passes it to UiEpisodeCard, which draws a cover box
 * beside a title and metadata column. The cover box stacks, in drawing order, a shimmer, the
 * image, a progress bar and a Resume or Completed label read from ContinueListeningViewModel, the
 * playing animation, and for video a duration badge. Taps leave the card only through handleEvents
 * as EpisodeClicked intents, and the card itself keeps only per-card loading and progress flags.
 */
package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanrezo.online.R
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.mediahub.continuelistening.ContinueListeningViewModel
import com.lanrezo.online.presentation.mediahub.continuelistening.MediaStateLabel
import com.lanrezo.online.presentation.mediahub.continuelistening.MediaStateLabelComposable
import com.lanrezo.online.presentation.mediahub.details.model.UiMediaEpisode
import com.lanrezo.online.presentation.mediahub.details.model.toUiModelWithPlayingStatus
import com.lanrezo.online.presentation.mediahub.player.MediaUiState
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailIntent
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.ProgressIndicator
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.getProgressPercent
import com.lanrezo.online.presentation.mediahub.video.videohub.AnimatedIconSize
import com.lanrezo.online.presentation.mediahub.video.videohub.AnimatedVideoPlayingDrawable
import com.lanrezo.online.presentation.mediahub.video.videohub.VideoDuration
import com.lanrezo.online.presentation.podcast.details.ui.PodcastBullet
import com.lanrezo.online.presentation.podcast.podcasthub.AnimatedMediaPlayingDrawable
import com.lanrezo.online.presentation.views.ShimmerEffect
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Entry point for callers holding raw content: the episode's selected and playing flags come from
 * toUiModelWithPlayingStatus, using the player's isPlaying and playingEpisodeId.
 */
@Composable
fun EpisodeListCard(
    modifier: Modifier = Modifier,
    episode: MediaEpisodeContent,
    podcastPlayerUiState: MediaUiState,
    handleEvents: (PodcastDetailIntent) -> Unit
) {
    // hideSelection is true only when nothing is playing and no floating progress is shown; for
    // example, isPlaying false with displayFloatingProgress true still keeps the selected card
    // tinted and animated.
    UiEpisodeCard(
        modifier = modifier,
        episode = episode.toUiModelWithPlayingStatus(
            podcastPlayerUiState.isPlaying,
            podcastPlayerUiState.playingEpisodeId
        ),
        handleEvents = handleEvents,
        hideSelection = !podcastPlayerUiState.isPlaying && !podcastPlayerUiState.displayFloatingProgress
    )
}

/**
 * Draws the card from an already mapped UiMediaEpisode; hideSelection suppresses both the cover
 * tint and the playing animation even when episodeIsSelected is true.
 */
@Composable
fun UiEpisodeCard(
    modifier: Modifier = Modifier,
    episode: UiMediaEpisode,
    handleEvents: (PodcastDetailIntent) -> Unit,
    hideSelection: Boolean = false
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so every card
    // under the same owner reads progress from one shared ContinueListeningViewModel.
    val continueListeninViewModel = viewModel<ContinueListeningViewModel>()
    // Per-card record of the last progress lookup as (has progress, fraction); it starts as
    // (false, 0f) and decides below whether the Resume or Completed label appears.
    val episodeProgressState = remember { mutableStateOf<Pair<Boolean, Float>>(false to 0f) }

    // SrcAtop tints only the image's own pixels, darkening the selected episode's cover without
    // painting its transparent areas.
    val colorFilter = when {
        episode.episodeIsSelected && !hideSelection -> ColorFilter.tint(
            colorResource(id = R.color.EffectTranslucentDarkDeep_light),
            blendMode = BlendMode.SrcAtop
        )

        else -> null
    }

    // The whole 90dp row is the tap target, and this height matches the cover and the loading
    // placeholder so loaded and loading rows occupy the same space.
    val cardModifier = modifier
        .fillMaxWidth()
        .height(90.dp)
        .clickable { handleEvents(PodcastDetailIntent.EpisodeClicked(episodeId = episode.episodeId)) }

    Row(
        modifier = cardModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Video covers are 160 by 90dp (16:9) and audio covers 90dp square; both clip to 8dp
        // corners so the shimmer, image and overlays share the rounded shape.
        val imageModifier =
            if (episode.isVideo()) Modifier.height(90.dp).width(160.dp).clip(shape = RoundedCornerShape(8.dp))
            else Modifier.size(90.dp).clip(shape = RoundedCornerShape(8.dp))
        Box(modifier = imageModifier, contentAlignment = Alignment.Center) {

            // Box draws children in order, so the shimmer sits under the image; only onSuccess
            // clears the flag, so a load that doesn't succeed leaves the shimmer showing.
            var isImageLoading by remember { mutableStateOf(true) }
            if (isImageLoading) {
                ShimmerEffect(modifier = Modifier.fillMaxSize())
            }

            // A null cover passes null data to the request; crossfade fades the image in over the
            // shimmer once it arrives.
            val imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(episode.cover?.url)
                .crossfade(true)
                .build()

            // FillBounds stretches the image to the box's exact size without cropping.
            AsyncImage(
                modifier = Modifier.fillMaxSize(),
                onSuccess = {
                    isImageLoading = false
                },
                model = imageRequest,
                contentDescription = null, // decorative element
                contentScale = ContentScale.FillBounds,
                colorFilter = colorFilter,
            )

            // The inner it is the looked-up progress; with a null duration the chain yields null
            // and neither branch runs, so episodeProgressState keeps its previous value.
            continueListeninViewModel
                .getEpisodeProgress(
                    episodeId = episode.episodeShowIdString,
                    mediaType = if (episode.isVideo()) ChannelMapper.MediaType.video else ChannelMapper.MediaType.audio
                )
                .let { episode.duration?.let { duration -> getProgressPercent(it, duration) } }
                ?.let {
                    // A positive fraction draws the bar along the cover's bottom edge and records
                    // it, for example 0.45 gives (true, 0.45f); zero or below resets the state so
                    // no label is shown.
                    when {
                        it > 0.0f -> {
                            ProgressIndicator(modifier = Modifier.padding(2.dp).align(Alignment.BottomStart), it)
                            episodeProgressState.value = true to it
                        }

                        else -> {
                            episodeProgressState.value = false to 0f
                        }
                    }
                }

            // The label is left off the episode that is currently playing.
            if (episodeProgressState.value.first && !episode.episodeIsPlaying) {
                // Fractions below 0.9 read as Resume and 0.9 or above as Completed, so 0.95 shows
                // Completed even though the bar isn't full.
                val mediaState =
                    if (episodeProgressState.value.second < 0.9f) MediaStateLabel.Resume else MediaStateLabel.Completed
                MediaStateLabelComposable(mediaLabel = mediaState, modifier = Modifier.align(Alignment.TopStart).padding(start = 6.dp, top = 6.dp))
            }

            // Same condition as the tint, so the animation and the darkened cover appear together;
            // episodeIsPlaying is passed through so the drawable can reflect playing versus
            // paused.
            if (episode.episodeIsSelected && !hideSelection) {
                if (episode.isVideo()) {
                    AnimatedVideoPlayingDrawable(episode.episodeIsPlaying, size = AnimatedIconSize.small)
                } else {
                    AnimatedMediaPlayingDrawable(episode.episodeIsPlaying)
                }
            }

            if (episode.isVideo()) {
                // Keyed on the episode value, so the string is recomputed only when the episode
                // changes; a null duration gives null and no badge is drawn.
                val videoDuration = remember(episode) {
                    episode.duration?.let { DateManager.formatToTime(it) }
                }

                videoDuration?.let {
                    EpisodeVideoDurationOverlay(duration = it)
                }
            }
        }

        Spacer(modifier = Modifier.width(12.dp))

        // The text column fills the card's 90dp height, and the 0.7 and 0.3 weights give the title
        // about 63dp at the top and the metadata the bottom 27dp.
        Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
            Column {
                Row(modifier = Modifier.weight(0.7f), verticalAlignment = Alignment.Top) {
                    // A null title renders as empty text; at default font scale three 20sp lines
                    // fit the title area before the ellipsis.
                    Text(
                        text = episode.title ?: "",
                        style = TextStyle(
                            color = LocalFigmaColors.current.textNeutralDarker,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = loraFontFamily,
                            lineHeight = 20.sp
                        ),
                        softWrap = true,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                // Bottom alignment pins the date and duration line to the lower edge however many
                // lines the title wraps to.
                Row(modifier = Modifier.weight(0.3f), verticalAlignment = Alignment.Bottom) {
                    EpisodeExtraInfo(
                        modifier = Modifier.wrapContentHeight(),
                        episode = episode
                    )
                }
            }

            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * Fills the cover box and pins the formatted duration to its bottom-right corner with a 4dp inset.
 */
@Composable
private fun EpisodeVideoDurationOverlay(
    modifier: Modifier = Modifier,
    duration: String
) {
    Box(
        modifier = modifier.fillMaxSize().padding(4.dp),
        contentAlignment = Alignment.BottomEnd
    ) {
        VideoDuration(Modifier, duration, false)
    }
}

/**
 * Placeholder with the audio card's geometry: a 90dp square thumbnail, a title bar at the top, and
 * date, bullet and duration bars at the bottom.
 */
@Composable
fun EpisodeListCardLoading(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.height(90.dp).fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        ShimmerEffect(
            modifier = Modifier.size(90.dp).clip(shape = RoundedCornerShape(8.dp))
        )

        Spacer(modifier = Modifier.width(12.dp))

        Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
            ShimmerEffect(
                modifier = Modifier.align(Alignment.TopStart).fillMaxWidth(0.7f).height(20.dp)
                    .clip(RoundedCornerShape(4.dp))
            )

            Row(
                modifier = Modifier.align(Alignment.BottomStart).padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShimmerEffect(
                    modifier = Modifier.width(80.dp).height(16.dp).clip(RoundedCornerShape(4.dp))
                )

                Spacer(modifier = Modifier.width(6.dp))

                ShimmerEffect(
                    modifier = Modifier.size(4.dp).clip(RoundedCornerShape(2.dp))
                )

                Spacer(modifier = Modifier.width(6.dp))

                ShimmerEffect(
                    modifier = Modifier.width(60.dp).height(16.dp).clip(RoundedCornerShape(4.dp))
                )
            }
        }
    }

    // Emitted after the Row, so this 24dp gap lands in the caller's layout rather than inside the
    // card.
    Spacer(modifier = Modifier.height(24.dp))
}

/**
 * Video cards show only the publish date here because their duration is drawn on the cover; audio
 * cards add a bullet and the duration.
 */
@Composable
private fun EpisodeExtraInfo(
    modifier: Modifier,
    episode: UiMediaEpisode
) {
    val resources = LocalResources.current

    // Recomputed only when duration changes; a null result renders as empty text.
    val formattedDuration = remember(episode.duration) {
        DateManager.formatSecondsToMin(episode.duration)
    }

    // Episodes without a publishDate produce an empty string, which hides the date Text below.
    val publishDateAgo = remember(episode.publishDate) {
        episode.publishDate?.let { DateManager.formatElapsedTime7DaysAgo(resources, it.time) } ?: ""
    }

    Row(
        modifier = modifier.padding(top = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        if (publishDateAgo.isNotBlank()) {
            Text(
                text = publishDateAgo,
                color = LocalFigmaColors.current.textNeutralGreyDark,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = interFontFamily,
                    lineHeight = 16.sp
                ),
            )
        }

        if (episode.isVideo().not()) {
            Spacer(modifier = Modifier.width(6.dp))

            PodcastBullet(
                color = LocalFigmaColors.current.iconNeutralGreyDark
            )

            Spacer(modifier = Modifier.width(6.dp))

            Text(
                text = formattedDuration ?: "",
                color = LocalFigmaColors.current.textNeutralGreyDark,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = interFontFamily,
                    lineHeight = 16.sp
                ),
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewEpisodeCardLoadedLight() {
    AppTheme {
        // The playing episode id equals the sample episode's id, and isPlaying is true, so
        // hideSelection is false in this preview.
        EpisodeListCard(
            modifier = Modifier.background(LocalFigmaColors.current.backgroundNeutralDefaultBright),
            episode = podcastEpisodeContentTestData(),
            podcastPlayerUiState = MediaUiState(
                isPlaying = true,
                playingEpisodeId = "68be46fc89487246202d9685",
                displayFloatingProgress = false
            ),
            handleEvents = {}
        )
    }
}

/**
 * Renders the same selected and playing state as the light preview.
 */
@Preview(showBackground = true)
@Composable
fun PreviewEpisodeCardLoadedDark() {
    AppTheme {
        EpisodeListCard(
            modifier = Modifier.background(LocalFigmaColors.current.backgroundNeutralDefaultBright),
            episode = podcastEpisodeContentTestData(),
            podcastPlayerUiState = MediaUiState(
                isPlaying = true,
                playingEpisodeId = "68be46fc89487246202d9685",
                displayFloatingProgress = false
            ),
            handleEvents = {}
        )
    }
}

/**
 * Sample content whose episodeId matches the previews' playingEpisodeId, so the card renders
 * selected and playing; the non-null duration lets both the progress lookup and the duration text
 * produce values.
 */
fun podcastEpisodeContentTestData(): MediaEpisodeContent {
    return MediaEpisodeContent(
        cover = ImageVO().apply {
            width = 300
            height = 300
            url = "https://assets.pippa.io/shows/6846a290f47b55b37a17dfc8/show-cover.jpg"
        },
        episodeId = "68be46fc89487246202d9685",
        externalVideoId = null,
        category = "Crime Desk",
        audio = "https://feeds.acast.com/public/streams/6846a290f47b55b37a17dfc8/episodes/68be46fc89487246202d9685.mp3",
        streamUrl = "https://feeds.acast.com/public/streams/6846a290f47b55b37a17dfc8/episodes/68be46fc89487246202d9685.mp3",
        explicit = false,
        showId = "6846a290f47b55b37a17dfc8",
        showTitle = "The Trial of Jane Sample",
        duration = 1998.0,
        title = "No Pity",
        type = "full",
        season = 1,
        episodeNumber = 36,
        publishDate = getDateTwoDaysAgo(),
        status = "published",
        sectionTitle = null
    )
}

/**
 * Calendar.add carries across month ends, for example March 1 minus two days gives February 27 in
 * a non-leap year, so the elapsed-time label always receives a date two days back.
 */
private fun getDateTwoDaysAgo(): Date {
    // The fixed time zone decides which calendar day the subtraction starts from; the returned
    // Date is an instant with no zone attached.
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London")).apply {
        add(Calendar.DAY_OF_MONTH, -2)
    }
    return calendar.time
}

/**
 * Previews of the loading placeholder row.
 */
@Preview(showBackground = true)
@Composable
fun PreviewEpisodeCardLoadingLight() {
    AppTheme {
        EpisodeListCardLoading(
            modifier = Modifier.background(LocalFigmaColors.current.backgroundNeutralDefaultBright),
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewEpisodeCardLoadingDark() {
    AppTheme {
        EpisodeListCardLoading(
            modifier = Modifier.background(LocalFigmaColors.current.backgroundNeutralDefaultBright)
        )
    }
}
