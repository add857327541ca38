/*
 * Renders one row of a podcast episode list in Jetpack Compose, along with a shimmer placeholder
 * and preview fixtures. EpisodeListCard reads the shared media controller's current item and maps
 * the raw episode into a UI model that records whether it is the item now loaded. It then passes
 * that model to UiEpisodeCard, with a flag that hides the selection overlay when nothing is
 * playing and the floating progress bar is off. UiEpisodeCard draws the cover, the title and
 * EpisodeExtraInfo's date and duration line, and it reports taps through handleEvents.
 * EpisodeListCardLoading follows the loaded card's 90 dp layout with shimmer blocks.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailIntent
import com.lanrezo.online.presentation.podcast.details.ui.model.UiPodcastEpisode
import com.lanrezo.online.presentation.podcast.details.ui.model.toUiModelWithPlayingStatus
import com.lanrezo.online.presentation.podcast.player.PodcastUiState
import com.lanrezo.online.presentation.podcast.player.rememberManagedMediaController
import com.lanrezo.online.presentation.podcast.podcasthub.AnimatedMediaPlayingDrawable
import com.lanrezo.online.presentation.views.ShimmerEffect
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent
import com.lanrezo.online.ui.theme.AppTheme
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Connects one episode to live playback state. Each card calls rememberManagedMediaController
 * itself, so every visible row reads the same controller and recomposes when its state changes.
 */
@Composable
fun EpisodeListCard(
    modifier: Modifier = Modifier,
    episode: PodcastEpisodeContent,
    podcastPlayerUiState: PodcastUiState,
    handleEvents: (PodcastDetailIntent) -> Unit
) {

    // The state's value may be null, for example before the controller connects. Every id derived
    // below is then null.
    val mediaControllerState = rememberManagedMediaController()

    val currentMediaItem = mediaControllerState.value?.currentMediaItem
    val nowPlayingMetaData = currentMediaItem?.mediaMetadata
    val nowPlayingEpisodeMediaId = currentMediaItem?.mediaId
    // Reads the episode id from the media item's extras bundle. This key string must match the key
    // used by whatever built the media item, or the lookup yields null.
    val bundleEpisodeId = nowPlayingMetaData?.extras?.getString("episode_id_tag")

    // The playing check compares the controller's media id with episodeShowIdString, not
    // episodeId. The id from the extras bundle goes to the mapper separately as currentEpisodeId.
    val uiEpisode = episode.toUiModelWithPlayingStatus(
        isPlaying = nowPlayingEpisodeMediaId == episode.episodeShowIdString, // only the episode selected will show the player state
        currentEpisodeId = bundleEpisodeId
    )

    // determine whether to display animated playing state on player cover
    // we hide it unless the controller is actively playing or
    // the floating progress bar is active

    val controllerIsPlaying =  mediaControllerState.value?.isPlaying == true
    // Suppression needs both conditions to be false. If playback is paused but
    // displayFloatingProgress is true, the result is false and the overlay stays visible. If
    // playback is paused and the progress bar is hidden, the result is true and the overlay is
    // removed.
    val suppressAnimatedDrawable =
        !controllerIsPlaying && !podcastPlayerUiState.displayFloatingProgress

    UiEpisodeCard(
        modifier = modifier,
        episode = uiEpisode,
        handleEvents = handleEvents,

        suppressSelection = suppressAnimatedDrawable
    )
}

/**
 * A stateless card that takes an already mapped UI model. Previews can therefore render it without
 * a media controller.
 */
@Composable
fun UiEpisodeCard(
    modifier: Modifier = Modifier,
    episode: UiPodcastEpisode,
    handleEvents: (PodcastDetailIntent) -> Unit,
    suppressSelection: Boolean = false
) {

    val coverColorFilter = if (episode.episodeIsSelected && suppressSelection.not()) {
        ColorFilter.tint(
            colorResource(R.color.EffectTranslucentDarkDeep_light),
            blendMode = BlendMode.SrcAtop
        )
    } else {
        // A null filter draws the cover image unmodified.
        null
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(90.dp)
            .clickable {
                // Reports the episode's own id, not the show id used for the playing comparison in
                // EpisodeListCard.
                handleEvents(PodcastDetailIntent.EpisodeClicked(episode.episodeId))
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top

    ) {
        // ImageRequest.Builder needs a Context, so the context is read from the composition here.
        val context = LocalContext.current



        // The shimmer is emitted first, so it sits beneath the image at the same 90 dp size and
        // shows through wherever the image has not drawn.
        Box(contentAlignment = Alignment.Center) {
            ShimmerEffect(
                modifier = Modifier
                    .size(90.dp)
                    .clip(RoundedCornerShape(8.dp))
            )
            // FillBounds stretches the picture to exactly 90 by 90 dp without keeping its aspect
            // ratio. Crossfade fades the loaded image in over the shimmer.
            AsyncImage(
                modifier = Modifier
                    .size(90.dp)
                    .clip(RoundedCornerShape(8.dp)),
                model = ImageRequest.Builder(context)
                    .data(episode.cover?.url)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                colorFilter = coverColorFilter,

            )
            if (episode.episodeIsSelected && suppressSelection.not()) {
                // The indicator receives episodeIsPlaying, so a selected but paused episode can
                // still show it in its not-playing form.
                AnimatedMediaPlayingDrawable(isPlaying = episode.episodeIsPlaying)
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        // fillMaxHeight gives the Box the row's 90 dp height. This bounded height lets the
        // weighted rows below split it: 0.7 × 90 = 63 dp for the title and 0.3 × 90 = 27 dp for
        // the info line.
        Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart){
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.weight(0.7f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A null title renders as empty text. Long titles are cut after three lines
                    // with an ellipsis, and three 20 sp lines fit within the 63 dp slot.
                    Text(
                        text = episode.title ?: "",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = TextStyle(
                            color = localPodcastDetailsColors.current.episodeCardItemText,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = loraFontFamily,
                            lineHeight = 20.sp
                        )
                    )
                }
                Row(
                    modifier = Modifier.weight(0.3f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ){
                    // Bottom alignment pins the date and duration line to the lower edge of its 27
                    // dp slot, whatever the title's length.
                    EpisodeExtraInfo(
                        modifier = Modifier.wrapContentHeight(),
                        episode = episode
                    )
                }
            }

            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * A placeholder row with the same 90 dp height and cover size as UiEpisodeCard, to show while
 * episodes load.
 */
@Composable
fun EpisodeListCardLoading(
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .height(90.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        ShimmerEffect(
            modifier = Modifier
                .size(90.dp)
                .clip(RoundedCornerShape(8.dp))
        )
        Spacer(modifier = Modifier.width(12.dp))
        // Two aligned children stand in for the title at the top and the info line at the bottom
        // of the 90 dp box.
        Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
            ShimmerEffect(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth(0.7f)
                    .height(20.dp)
                    .clip(RoundedCornerShape(4.dp))
            )

            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(top = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShimmerEffect(
                    modifier = Modifier
                        .width(80.dp)
                        .height(16.dp)
                        .clip(RoundedCornerShape(4.dp))
                )
                Spacer(modifier = Modifier.width(6.dp))
                ShimmerEffect(
                    modifier = Modifier
                        .size(4.dp)
                        .clip(RoundedCornerShape(2.dp))
                )
                Spacer(modifier = Modifier.width(6.dp))
                ShimmerEffect(
                    modifier = Modifier
                        .width(60.dp)
                        .height(16.dp)
                        .clip(RoundedCornerShape(4.dp))
                )
            }

        }
    }
    // This spacer is a sibling of the Row, not a child of it. It adds 24 dp of space below the
    // card only when the caller stacks children vertically.
    Spacer(modifier = Modifier.height(24.dp))
}

@Composable
private fun EpisodeExtraInfo(modifier: Modifier, episode: UiPodcastEpisode) {
    val resources = LocalResources.current
    val audioLength = remember(episode.duration) {
        DateManager.formatSecondsToMin(episode.duration)
    }

    val formattedPublishDate = remember(episode.publishDate) {
        episode.publishDate?.let {
            // Passes the date as epoch milliseconds, together with the current resources for
            // localized strings.
            DateManager.formatElapsedTime7DaysAgo(resources, it.time)
        } ?: ""
    }

    Row(
        modifier = modifier.padding(top = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (formattedPublishDate.isNotBlank()){
            Text(
                text = formattedPublishDate,
                color = localPodcastDetailsColors.current.episodeTimeStampTextColor,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = interFontFamily,
                    lineHeight = 16.sp
                )
            )
        }
        Spacer(Modifier.width(6.dp))
        PodcastBullet(
            color = localPodcastDetailsColors.current.episodeTimeStampBulletColor,
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = audioLength ?: "",
            color = localPodcastDetailsColors.current.episodeTimeStampTextColor,
            style = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = interFontFamily,
                lineHeight = 16.sp
            )
        )
    }
}

/**
 * Calls UiEpisodeCard directly with suppressSelection left at false. Any selection overlay the
 * mapper marks therefore shows, because no controller exists in a preview.
 */
@Preview(
    name = "Episode Card - Light",
    showBackground = true
)
@Composable
fun PreviewEpisodeCardLoadedLight() {
    AppTheme {
        UiEpisodeCard(
            modifier = Modifier.fillMaxWidth(),
            episode = podcastEpisodeContentTestData().toUiModelWithPlayingStatus(
                isPlaying = true,
                currentEpisodeId = "123"
            ),
            handleEvents = {}
        )

    }
}

/**
 * Same fixture in night mode, but with a different currentEpisodeId, so the mapper receives a
 * different selection input than in the light preview.
 */
@Preview(
    name = "Episode Card - Dark",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun PreviewEpisodeCardLoadedDark() {
    AppTheme {
        UiEpisodeCard(
            modifier = Modifier.fillMaxWidth(),
            episode = podcastEpisodeContentTestData().toUiModelWithPlayingStatus(
                isPlaying = true,
                currentEpisodeId = "321"
            ),
            handleEvents = {}
        )
    }
}

@Preview(
    name = "Loading Episode Card - Light",
    showBackground = true,

)
@Composable
fun PreviewEpisodeCardLoadingLight() {
    AppTheme {
        EpisodeListCardLoading(
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Preview(
    name = "Loading Episode Card - Dark",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun PreviewEpisodeCardLoadingDark() {
    AppTheme {
        EpisodeListCardLoading(
            modifier = Modifier.fillMaxWidth()
        )
    }
}


/**
 * Builds a fixed episode for previews. Only the publish date varies between renders, because it is
 * computed from the current time.
 */
fun podcastEpisodeContentTestData(): PodcastEpisodeContent {
    val imageVO = ImageVO().apply {
        width = 300
        height = 300
        url = "https://assets.pippa.io/shows/6846a290f47b55b37a17dfc8/show-cover.jpg"
    }

    return PodcastEpisodeContent(
        cover = imageVO,
        episodeId = "68be46fc89487246202d9685",
        category = "Crime Desk",
        audio = "https://feeds.acast.com/public/streams/6846a290f47b55b37a17dfc8/episodes/68be46fc89487246202d9685.mp3",
        streamUrl = "https://feeds.acast.com/public/streams/6846a290f47b55b37a17dfc8/episodes/68be46fc89487246202d9685.mp3",
        explicit = false,
        showId = "6846a290f47b55b37a17dfc8",
        showTitle = "The Trial of Alex Sample",
        duration = 1998.0,
        title = "No Pity",
        type = "full",
        season = 1,
        episodeNumber = 36,
        publishDate = getDateTwoDaysAgo(),
        status = "published"
    )
}

/**
 * Subtracts two calendar days in a fixed time zone. The returned Date is an instant, so the zone
 * only affects day arithmetic across daylight-saving changes.
 */
private fun getDateTwoDaysAgo(): Date {
    val timeZone = TimeZone.getTimeZone("Europe/London")
    val calendar = Calendar.getInstance(timeZone).apply {
        add(Calendar.DATE, -2)
    }

    return calendar.time
}
