/*
 * Draws a fixed-width video highlight card. A blurred copy of the thumbnail fills the back, or a
 * shimmer if the image is not loaded. Over it a column holds the thumbnail with playback overlays,
 * then a translucent text panel. The card takes its content from VideoHighlightCardData, saved
 * progress from the caller, and live player state from a StateFlow of MediaUiState, which only
 * decides whether the frame animation on the playing card moves. A looping composable steps
 * through thirteen vector frames while playback runs, and a helper turns stored episode progress
 * into a percentage for the caller.
 */
package com.lanrezo.online.presentation.mediahub.video.videohub

import android.os.Build
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanrezo.online.R
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.mediahub.continuelistening.ContinueListeningViewModel
import com.lanrezo.online.presentation.mediahub.continuelistening.MediaStateLabel
import com.lanrezo.online.presentation.mediahub.continuelistening.MediaStateLabelComposable
import com.lanrezo.online.presentation.mediahub.player.MediaUiState
import com.lanrezo.online.presentation.podcast.podcasthub.PlayPauseIcon
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.ProgressIndicator
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.getProgressPercent
import com.lanrezo.online.presentation.views.ShimmerEffect
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Renders one card. A null progress leaves completionState at its last value, while a zero
 * progress clears it.
 */
@Composable
fun VideoHighlightCard(
    videoHighlightCardData: VideoHighlightCardData,
    progress: Float? = null,
    mediaUiState: StateFlow<MediaUiState>
) {

    // Holds the loaded painter for both the blurred background and the sharp thumbnail. It is set
    // only in the Success branch below, so in every other image state it stays null and the
    // thumbnail area draws nothing.
    var byteArray: Painter? = remember { null }
    // Pair of (has progress, progress value) that picks the state label. For example, progress 0.5
    // gives (true, 0.5) and a Resume label, progress 0f gives (false, 0f) and no label.
    var completionState by remember { mutableStateOf(Pair(false, 0F)) }

    // The clip comes before clickable, so the click ripple stays inside the 4dp rounded corners.
    // The click lambda is remembered per data instance and only rebuilt when a new
    // VideoHighlightCardData arrives.
    val cardModifier = Modifier
        .width(248.dp)
        .wrapContentHeight()
        .clip(RoundedCornerShape(4.dp))
        .clickable(onClick = remember(videoHighlightCardData) {
            {
                videoHighlightCardData.onClick.invoke()
            }
        })

    Box(
        modifier = cardModifier,
        contentAlignment = Alignment.TopStart
    ) {
        //Blurred Background
        val blurredLayer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Modifier.blur only takes effect from API 31 (S) upward, so the blur is only
            // requested there.
            Modifier
                .fillMaxSize()
                .blur(100.dp)
        } else {
            // Below API 31 the background image is drawn unblurred, and the dark layer added
            // further down goes over it instead.
            Modifier.fillMaxSize()
        }
        // Only a Success state supplies a painter. Any other state, such as Error in the last
        // preview, falls to the shimmer branch.
        if (videoHighlightCardData.videoImageState is VideoImageLoadingState.Success) {
            byteArray = videoHighlightCardData.videoImageState.painter
            // matchParentSize sizes the background to the card after the Column has been measured,
            // so the background never changes the card's height.
            Box(modifier = Modifier.matchParentSize()) {
                byteArray?.let { painter ->

                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = blurredLayer.blur(100.dp),
                        contentScale = ContentScale.FillBounds
                    )

                }
                // Lays a translucent dark color over the unblurred image on older Android
                // versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(id = R.color.EffectTranslucentDarkThick_light))
                    )
                }
            }
        } else {
            // Shimmer placeholder shown for every non-Success image state, filling the card with a
            // 6dp rounded neutral background.
            ShimmerEffect(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        LocalFigmaColors.current.borderNeutralLight,
                        shape = RoundedCornerShape(6.dp)
                    )
            )
        }

        // This column sets the card's height: a 139dp thumbnail area plus the text panel. Both
        // background layers above stretch to match it.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Image with playing animation, progress, state label and duration
            Box(
                modifier = Modifier
                    .height(139.dp)
                    .fillMaxWidth(),
            ) {

                // Sharp thumbnail drawn over the blurred layer. When byteArray is null this draws
                // nothing, so the shimmer shows through.
                byteArray?.let { painter ->

                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )

                }

                // Collects the player state only while the lifecycle is at least STARTED. It is
                // read only when this card is marked as playing.
                val uiState by mediaUiState.collectAsStateWithLifecycle()
                // The card's own isPlaying flag decides whether the frame overlay appears at all.
                // The live player state then decides whether it moves: it animates only if the
                // player is playing and has no error, otherwise it holds its current frame.
                if(videoHighlightCardData.isPlaying) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        AnimatedVideoPlayingDrawable(uiState.isPlaying && !uiState.hasError, AnimatedIconSize.large)
                    }
                }

                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomStart
                ) {
                    // A positive progress draws the bar at the bottom and records it in
                    // completionState. An explicit 0f clears the state so no label appears.
                    progress?.let {
                        if(progress > 0f) {
                            ProgressIndicator(Modifier.padding(2.dp), progress = it)
                            completionState = Pair(true, it)
                        } else {
                            completionState = Pair(false, 0f)
                        }
                    }
                    // The Resume/Completed label appears only when progress was recorded and this
                    // card is not the one currently playing.
                    if(completionState.first && !videoHighlightCardData.isPlaying) {
                        // The threshold is 0.9. For example, 0.89 shows Resume, while 0.9 or more
                        // shows Completed.
                        val label = if(completionState.second < 0.9F) MediaStateLabel.Resume else MediaStateLabel.Completed
                        MediaStateLabelComposable(Modifier.align(Alignment.TopStart).padding(start = 6.dp, top = 6.dp), label)
                    }
                    // The duration is a Double (12.59 in the previews) and is formatted by
                    // DateManager.formatToTime. It is pinned to the bottom-end corner of the
                    // thumbnail.
                    VideoDuration(
                        Modifier
                            .padding(6.dp)
                            .align(Alignment.BottomEnd),
                        DateManager.formatToTime(videoHighlightCardData.duration),
                        true
                    )
                }
            }

            // Bottom translucent panel with text content
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .background(FigmaColorsLight.effectTranslucentDarkModerate)
                    .padding(16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The title uses minLines and maxLines of 3, so every card's title block has the
                // same height. A short title is padded to three lines and a long one is cut with
                // an ellipsis.
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Title
                    Text(
                        text = videoHighlightCardData.title,
                        color = colorResource(id = R.color.TextNeutralLightest_light),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = loraFontFamily,
                        lineHeight = 20.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        minLines = 3
                    )

                    // Video Series Title and Play/Pause Icon
                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // weight(1f) gives this text column whatever width remains after the 34dp
                        // icon and the 8dp gap, so long series titles cannot push the icon out of
                        // the row.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The series title is limited to one line with no overflow set, so
                            // longer text is clipped rather than ellipsized.
                            Text(
                                text = videoHighlightCardData.seriesTitle,
                                color = colorResource(id = R.color.TextNeutralLightest_light),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = interFontFamily,
                                lineHeight = 16.sp,
                                maxLines = 1,
                                minLines = 1
                            )
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The published date is shown as the ready-made string from the
                                // data, for example "9 hours ago" in the previews.
                                Text(
                                    text = videoHighlightCardData.publishedDate,
                                    color = colorResource(id = R.color.TextNeutralGreyLight_light),
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.W400,
                                    fontFamily = interFontFamily,
                                    lineHeight = 13.sp,
                                    maxLines = 1,
                                    minLines = 1
                                )
                            }
                        }
                        // A 34dp circular light background holding the play/pause glyph.
                        Box(
                            modifier = Modifier
                                .size(34.dp)
                                .background(
                                    colorResource(id = R.color.BackgroundNeutralLightest_light), CircleShape
                                ), contentAlignment = Alignment.Center
                        ) {
                            // The icon follows the card's isPlaying flag, not the live player
                            // state collected above.
                            PlayPauseIcon(
                                isPlaying = videoHighlightCardData.isPlaying
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Looks up the stored progress for the episode as a video media type through the view model. It
 * then passes that progress and the duration to getProgressPercent, which computes the returned
 * value.
 */
fun fetchProgress(
    continueListeningViewModel: ContinueListeningViewModel,
    episodeId: String,
    duration: Double
): Float{
    return getProgressPercent(continueListeningViewModel.getEpisodeProgress(episodeId, ChannelMapper.MediaType.video), duration)
}

/**
 * Plays a frame-by-frame animation that advances only while isPlaying is true. When isPlaying
 * turns false it keeps showing the last frame reached.
 */
@Composable
fun AnimatedVideoPlayingDrawable(isPlaying: Boolean, size: AnimatedIconSize) {
    // Frames in playback order. After the last one the loop wraps back to the first.
    val images = listOf(
        R.drawable.video_play_anim_1,
        R.drawable.video_play_anim_2,
        R.drawable.video_play_anim_3,
        R.drawable.video_play_anim_4,
        R.drawable.video_play_anim_5,
        R.drawable.video_play_anim_6,
        R.drawable.video_play_anim_7,
        R.drawable.video_play_anim_8,
        R.drawable.video_play_anim_9,
        R.drawable.video_play_anim_10,
        R.drawable.video_play_anim_11,
        R.drawable.video_play_anim_12,
        R.drawable.video_play_anim_13
    )
    // The large size keeps each vector at its intrinsic size, while the small size forces it to
    // 20dp.
    val imageModifier = when(size) {
        AnimatedIconSize.large -> {
            Modifier.wrapContentSize()
        }

        AnimatedIconSize.small -> {
            Modifier.size(20.dp)
        }
    }
    // The frame index is remembered so it survives recomposition and keeps its value when the loop
    // stops.
    val currentIndex = remember { mutableIntStateOf(0) }
    // The effect restarts whenever isPlaying changes, which cancels the running loop. With false,
    // the new run exits at once. With true, it steps through every frame at 130 ms each, so one
    // full cycle of 13 frames takes 1690 ms, and it repeats until cancelled.
    LaunchedEffect(isPlaying) {
        while (isPlaying) {
            images.indices.forEach {index ->
                currentIndex.intValue = index
                delay(130) // Controls the speed of the frame change
            }
        }
    }
    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
        // The fade in and fade out both last 0 ms, so each frame replaces the previous one
        // immediately rather than cross-fading.
        AnimatedContent(
            targetState = currentIndex.intValue,
            transitionSpec = {
                fadeIn(animationSpec = tween(0, 0, FastOutLinearInEasing)).togetherWith(
                    fadeOut(animationSpec = tween(0, 0, FastOutSlowInEasing))
                )
            }
        ) { targetIndex ->
            Image(
                imageVector = ImageVector.vectorResource(images[targetIndex]),
                contentDescription = null,
                modifier = imageModifier
            )
        }
    }
}

/**
 * Preview with a loaded image and isPlaying set, so the frame overlay and the playing icon are
 * shown. The click handler is a remembered no-op.
 */
@ComponentPreviews
@Composable
private fun VideoHighlightCardPreview() {
    VideoHighlightCard(
        videoHighlightCardData = VideoHighlightCardData(
            showEpisodeId = "",
            videoImageState = VideoImageLoadingState.Success(
                painter = painterResource(
                    id = R.drawable.ic_link_sub
                )
            ),
            duration = 12.59,
            title = "What Kate, Meghan & Sophie & Camilla REALLY think of each other",
            seriesTitle = "Video Series Title",
            publishedDate = "9 hours ago",
            isPlaying = true,
            onClick = remember {{ }},
        ),
        mediaUiState = MutableStateFlow(MediaUiState())
    )
}

@ComponentPreviews
@Composable
private fun VideoHighlightCardLongTextPreview() {
    // Preview with long text, which shows the three-line ellipsis on the title and the one-line
    // clip on the series title.
    VideoHighlightCard(
        videoHighlightCardData = VideoHighlightCardData(
            showEpisodeId = "",
            videoImageState = VideoImageLoadingState.Success(
                painter = painterResource(
                    id = R.drawable.ic_link_sub
                )
            ),
            duration = 12.59,
            title = "What Kate, Meghan & Sophie & Camilla REALLY think of each other, What Kate, Meghan & Sophie & Camilla REALLY think of each other, What Kate, Meghan & Sophie & Camilla REALLY think of each other",
            seriesTitle = "Video Series Title, Video Series Title, Video Series TitleVideo Series Title",
            publishedDate = "9 hours ago",
            onClick = remember {{ }}
        ),
        mediaUiState = MutableStateFlow(MediaUiState())
    )
}

@ComponentPreviews
@Composable
private fun VideoHighlightCardErrorPreview() {
    // Preview with the Error image state, which shows the shimmer background and leaves the
    // thumbnail area empty.
    VideoHighlightCard(
        videoHighlightCardData = VideoHighlightCardData(
            showEpisodeId = "",
            videoImageState = VideoImageLoadingState.Error,
            duration = 12.59,
            title = "What Kate, Meghan & Sophie & Camilla REALLY think of each other",
            seriesTitle = "Video Series Title",
            publishedDate = "9 hours ago",
            onClick = remember{ { } },
        ),
        mediaUiState = MutableStateFlow(MediaUiState())
    )
}
