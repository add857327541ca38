/*
 * Renders one video entry in the gallery. It shows an inline player that loops nothing and plays
 * the channel's animated preview only when a preview URL exists and autoplay is enabled in
 * settings. Otherwise it shows a still thumbnail. A centered play icon and an optional animated
 * headline sit on top. Tapping the player area or the icon releases the inline ExoPlayer and hands
 * the video to the video provider. The player is built once by createExoPlayer, kept across
 * recompositions and released when the composable leaves composition.
 */
package com.lanrezo.online.presentation.gallerycompose.composables

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ClippingMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.video.data.VideoChannelData
import java.util.concurrent.TimeUnit

@Composable
fun GalleryVideo(
    channelCode: String, videoChannelData: VideoChannelData
) {
    val context: Context = LocalContext.current
    val density: Density = LocalDensity.current
    // Without an animated preview this is empty, and the autoplay check further down treats an
    // empty value as having no preview.
    val previewUrl: String = videoChannelData.animatedPreview?.url ?: ""
    // With no keys, remember keeps this single player for the composable's lifetime, so a later
    // change to previewUrl does not rebuild it. handleAudioFocus is false, so the player does not
    // manage audio focus itself.
    val exoPlayer: ExoPlayer = remember {
        createExoPlayer(context, MediaItem.fromUri(previewUrl), handleAudioFocus = false)
    }
    val settingsStore: SettingsStore = DependencyResolverImpl.getInstance().settingStore
    // Settings are looked up by channelCode on every recomposition, and playVideo later passes on
    // the channelCode stored in these settings.
    val channelSettings: ChannelSettings = settingsStore.getChannelSettings(channelCode)
    val modifier: Modifier = Modifier.fillMaxSize()
    ConstraintLayout(
        modifier = modifier
    ) {
        // headline is the only ref used for the optional text, and playerButtons anchors the empty
        // PlayerButtons slot below the player.
        val (
            videoPlayer,
            playerButtons,
            headline) = createRefs()
        // The factory runs once when the view is created and attaches the remembered player. The
        // height turns image.height from pixels into dp: for example, 900 px at density 3.0 gives
        // 300 dp.
        AndroidView(factory = {
            PlayerView(context).apply {
                hideController()
                this.setArtworkDisplayMode(PlayerView.ARTWORK_DISPLAY_MODE_FIT)
                // No playback controls are shown, so the view only displays the muted-by-default
                // preview frames without user controls.
                this.useController = false
                // Zoom fills the view's bounds and crops whatever overflows instead of
                // letterboxing.
                this.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
                this.player = exoPlayer
            }
        },
            modifier = Modifier
                .clickable {
                    // The inline player is released before the full player opens, and nothing
                    // recreates it afterwards.
                    exoPlayer.release()
                    DependencyResolverImpl.getInstance().videoProvider.playVideo(ContextUtil.getActivity(context),
                        channelSettings.channelCode,
                        videoChannelData,
                        "article",
                        "gallery",
                        videoChannelData)
                }
                .constrainAs(videoPlayer) {
                    centerHorizontallyTo(parent)
                    centerVerticallyTo(parent)
                }
                .fillMaxWidth()
                .height(height = (videoChannelData.image.height / density.density).dp))
        // The Unit key makes this effect run once, so the player is released exactly when the
        // composable leaves composition rather than on each recomposition.
        DisposableEffect(key1 = Unit) {
            onDispose {
                exoPlayer.release()
            }
        }
        // Autoplay the animated preview when available, otherwise show the still image
        if (
            (previewUrl.isNotEmpty())
            &&
            settingsStore.isAutoPlayVideosEnabled
        )
            // play() is issued from composition, so it is called again on every recomposition
            // while both conditions hold.
            exoPlayer.play()
        else {
            Thumbnail(
                imageEntity = videoChannelData.image
            )
        }
        // This box fills the whole layout to center the play icon over the player. Its click
        // handler repeats the player's own hand-off.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(id = R.drawable.gallery_video_composable),
                modifier = Modifier
                    .size(size = dimensionResource(id = R.dimen.video_button_size))
                    .clickable {
                        exoPlayer.release()
                        DependencyResolverImpl.getInstance().videoProvider.playVideo(ContextUtil.getActivity(context),
                            channelSettings.channelCode,
                            videoChannelData,
                            "article",
                            "gallery",
                            videoChannelData)
                    },
                contentDescription = null)
        }
        // Anchored to the player's bottom-start corner. PlayerButtons emits nothing, so this slot
        // takes no space.
        PlayerButtons(
            modifier = Modifier
                .constrainAs(
                    ref = playerButtons,
                    constrainBlock = {
                        top.linkTo(
                            anchor = videoPlayer.bottom)
                        start.linkTo(
                            anchor = videoPlayer.start)
                    }))
        // The headline box is added only when a headline exists and is pinned to the bottom of the
        // layout.
        videoChannelData.headline?.let {
            Box(
                modifier = Modifier.constrainAs(
                    ref = headline,
                    constrainBlock = {
                        bottom.linkTo(
                            anchor = parent.bottom)
                    }),
                contentAlignment = Alignment.TopStart) {
                AnimatedText(description = it)
            }
        }
    }
}
/**
 * Draws a dark full-size box with the image loaded asynchronously by Coil from imageEntity.url.
 * Its height is converted from pixels to dp the same way as the player's, and its width follows
 * from the image's aspect ratio.
 */
@Composable
fun Thumbnail(
    imageEntity: ImageVO
) {
    val density =
        LocalDensity.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(id = R.color.nightBackground)),
        contentAlignment = Alignment.Center) {
        Image(
            painter = rememberAsyncImagePainter(model = imageEntity.url),
            modifier = Modifier
                .fillMaxWidth()
                .size(size = (imageEntity.height / density.density).dp)
                .aspectRatio(
                    ratio = imageEntity.aspectRatio),
            contentDescription = null)
    }
}@Composable
/**
 * The modifier passed in is never applied, so callers' constraints have no visible effect.
 */
fun PlayerButtons(modifier: Modifier) {
}
/**
 * Builds a player with default audio attributes, optionally loads mediaItem as a progressive
 * source clipped to clipSeconds, and prepares it. The caller owns the returned player and must
 * release it.
 */
fun createExoPlayer(
    context: Context, mediaItem: MediaItem? = null,
    clipSeconds: Int? = null, handleAudioFocus: Boolean = true
): ExoPlayer {
    val exoPlayer: ExoPlayer = ExoPlayer
        .Builder(context)
        .build()
    exoPlayer.setAudioAttributes(AudioAttributes.DEFAULT, handleAudioFocus)
    val dataSourceFactory: DataSource.Factory = DefaultDataSource.Factory(context)
    val cacheDataSourceFactory: DataSource.Factory = DefaultDataSource
        .Factory(context, dataSourceFactory)
    if (mediaItem != null) {
        val mediaSource: MediaSource = ProgressiveMediaSource
            .Factory(cacheDataSourceFactory)
            .createMediaSource(mediaItem)
        // Optionally cut playback off after the given number of seconds
        val trimmedSource: MediaSource = if (clipSeconds != null) {
            // The end position is given in milliseconds, so clipSeconds = 5 stops playback at 5000
            // ms.
            ClippingMediaSource
                .Builder(mediaSource)
                .setEndPositionMs(TimeUnit.SECONDS.toMillis(clipSeconds.toLong()))
                .build()
        } else mediaSource
        exoPlayer.setMediaSource(trimmedSource)
    }
    // Preparing here starts loading, so a caller can call play() without a separate prepare step.
    exoPlayer.prepare()
    // Video is scaled to fill the surface and cropped to keep its aspect ratio.
    exoPlayer.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    return exoPlayer
}
