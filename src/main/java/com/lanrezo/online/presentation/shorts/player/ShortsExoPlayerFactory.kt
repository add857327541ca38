/*
 * Builds the ExoPlayer for one short. It parses the video URL into a media item, which can be
 * clipped to a window starting two seconds in. It loads the item through a disk-cached HTTP source
 * when VideoCacheManager supplies a cache, and through a plain HTTP source otherwise. The player
 * is returned prepared, at the given volume and looping its single item, and a listener turns each
 * repeat transition into onRepeat.
 */
package com.lanrezo.online.presentation.shorts.player

import android.content.Context
import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.lanrezo.online.presentation.video.data.VideoChannelData

@OptIn(UnstableApi::class)
@Suppress("DEPRECATION")
class ShortsExoPlayerFactory(
    private val userAgent: String
) : ExoPlayerFactory {

  override fun getPlayer(
    context: Context,
    video: VideoChannelData,
    clipSeconds: Long,
    volume: Float,
    onRepeat: () -> Unit
  ): ExoPlayer {
    return createUncachedExoPlayer(context, video, clipSeconds, volume, onRepeat)
  }

  fun createUncachedExoPlayer(
    context: Context,
    video: VideoChannelData,
    clipSeconds: Long,
    volume: Float,
    onRepeat: () -> Unit
  ): ExoPlayer {
    // Fails with IllegalStateException when the video has no URL.
    val videoUrl = video.url ?: error("URL null for ${video.itemId}")
    val mediaItem = buildClippedMediaItem(videoUrl, clipSeconds)
    // This fallback, used when no cache exists, does not apply the user agent or the
    // cross-protocol redirect setting.
    val dataSourceFactory = createMediaSourceFactory(context)
        ?: DefaultMediaSourceFactory(DefaultHttpDataSource.Factory())

    return ExoPlayer.Builder(context)
        .setMediaSourceFactory(dataSourceFactory)
        .setHandleAudioBecomingNoisy(true)
        .build().apply {
          this.volume = volume
          // Looping the single item produces the repeat transitions that the listener below reacts
          // to.
          repeatMode = Player.REPEAT_MODE_ONE
          setMediaSource(dataSourceFactory.createMediaSource(mediaItem))
          prepare()

          addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
              if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
                onRepeat()
              }
            }
          })
        }
  }

  private fun createMediaSourceFactory(context: Context): DefaultMediaSourceFactory? {
    val httpFactory = DefaultHttpDataSource.Factory()
        .setUserAgent(userAgent)
        .setAllowCrossProtocolRedirects(true)

    // Uses the process-wide cache, so segments already downloaded are read from disk and misses go
    // to the HTTP factory.
    return VideoCacheManager.getSimpleCache(context)?.let { cache ->
      val cacheFactory = CacheDataSource.Factory()
          .setCache(cache)
          .setUpstreamDataSourceFactory(httpFactory)
          .setEventListener(null)
      DefaultMediaSourceFactory(cacheFactory)
    }
  }

  private fun buildClippedMediaItem(url: String, clipSeconds: Long): MediaItem {
    val uri = Uri.parse(url)
    // A clip length of zero or less plays the whole video unclipped.
    if (clipSeconds <= 0L) return MediaItem.fromUri(uri)

    // Example: clipSeconds 15 plays from 2000 ms to 17000 ms, which is 15 seconds after skipping
    // the first two.
    val clip = MediaItem.ClippingConfiguration.Builder()
        .setStartPositionMs(PREVIEW_SKIP_MILLISECONDS)
        .setEndPositionMs(MILLIS_PER_SECOND * clipSeconds + PREVIEW_SKIP_MILLISECONDS)
        .build()
    return MediaItem.Builder().setUri(uri).setClippingConfiguration(clip).build()
  }

  companion object {
    const val PREVIEW_SKIP_MILLISECONDS = 2000L // beginning space in the videos to remove
    const val MILLIS_PER_SECOND = 1000L
  }
}
