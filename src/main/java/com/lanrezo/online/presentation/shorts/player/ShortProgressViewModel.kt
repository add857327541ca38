/*
 * Drives the progress bar of one short and reports its playback to the tracking manager and
 * loyalty tracker. A coroutine ticks once a second, adds 1000 ms to progressBySecond up to
 * totalDuration, and publishes the whole percentage through progressState. setDuration must supply
 * a positive duration before the ticks advance, and setProgress can resync the counter from the
 * player. Tracking is set up in init and set up again as a restart on each repeat.
 */
package com.lanrezo.online.presentation.shorts.player

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.loyalty.LoyaltyTracker
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.presentation.videoplayer.VideoTrackingListener
import com.lanrezo.online.presentation.videoplayer.VideoTrackingManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

internal class ShortProgressViewModel(
  private val videoChannelData: VideoChannelData,
  private val clickToPlay: Boolean,
  private val videoPlayerType: String,
  dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
  private val loyaltyTrackerImpl: LoyaltyTracker = dependencyResolver.loyaltyTracker,
  private val videoTrackingManager: VideoTrackingListener = VideoTrackingManager(
    dependencyResolver.application as Context
  )
) : ViewModel() {

  /**
   * Makes sure the viewed video is saved to the loyalty tracker only once per view model, even
   * across stop and restart cycles.
   */
  private var hasVideoAlreadySaved = false

  private val _shortsProgressPercent = MutableStateFlow(0F)
  val progressState: StateFlow<Float> = _shortsProgressPercent

  var totalDuration: Long = 0L

  private var job: Job? = null

  var progressBySecond: Long = 0L

  /**
   * The autoplay flag is the inverse of clickToPlay, and the label matches it.
   */
  init {
    videoTrackingManager.setVideoData(
      "video",
      videoChannelData,
      "shorts",
      !clickToPlay,
      if (clickToPlay) "clickToPlay" else "autoPlay",
      videoPlayerType
    )
  }

  fun setDuration(videoDuration: Long) {
    totalDuration = videoDuration
  }

  /**
   * Reports the previous loop as ended, then sets up tracking again with autoplay true and a
   * restart label for the next loop.
   */
  fun onVideoRepeat() {
    videoTrackingManager.onStateChanged(false, Player.STATE_ENDED)
    videoTrackingManager.setVideoData(
      "video",
      videoChannelData,
      "shorts",
      true,
      "restart",
      videoPlayerType
    )
  }

  fun startResumeProgress(delayStart: Long = 0L) {
    if (!hasVideoAlreadySaved) {
      hasVideoAlreadySaved = true
      loyaltyTrackerImpl.savedViewedVideo(videoChannelData.itemId.toString())
    }

    // Returns early so repeated resume calls never launch a second ticker; the loyalty save above
    // has already run.
    if (job?.isActive == true) {
      return
    }
    job = viewModelScope.launch {
      delay(delayStart)
      // While the duration is 0 (unknown), the loop keeps waiting without advancing. It ends once
      // the counter reaches the duration, so a finished bar stays at 100 until restartProgress.
      while (totalDuration == 0L || progressBySecond < totalDuration) {
        if (totalDuration > 0) {
          // The increment comes before the first delay, so the counter jumps 1000 ms at once.
          // Example: duration 4500 and counter 4000 give 4500 after the cap, which is 100 percent.
          // Integer division turns 1000 of 4500 into 22, not 22.2.
          progressBySecond = (progressBySecond + 1000L).coerceAtMost(totalDuration)
          val progressPercentage = progressBySecond * 100 / totalDuration
          _shortsProgressPercent.value = (progressPercentage).toFloat()
          videoTrackingManager.onTimeChanged(progressBySecond.toInt(), totalDuration.toInt(), false)
        }
        delay(1000L)
      }
    }
  }

  /**
   * Positions are narrowed to Int milliseconds, and the time is only forwarded while playWhenReady
   * is true.
   */
  fun trackVideoStateChange(playWhenReady: Boolean, currentPosition: Long, playbackState: Int) {
    Timber.d("PlayState: $playbackState : $currentPosition")
    videoTrackingManager.onStateChanged(playWhenReady, playbackState);
    if (playWhenReady) {
      videoTrackingManager.onTimeChanged(currentPosition.toInt(), totalDuration.toInt(), false);
    }
  }

  fun trackUserPlayPause(setUserPlay: Boolean) {
    if (setUserPlay) {
      videoTrackingManager.userPlay(false)
    } else {
      videoTrackingManager.userPause(false)
    }
  }

  /**
   * Clearing the job lets the next startResumeProgress launch at once, and keeping the counter
   * lets a resume carry on from where it stopped.
   */
  fun stopProgress() {
    job?.cancel()
    job = null
  }

  /**
   * Does nothing until the duration is known. It then resets the counter and the bar, and the
   * first tick lands about 200 ms later with the counter at 1000.
   */
  fun restartProgress() {
    if (totalDuration > 0) {
      stopProgress()
      progressBySecond = 0L
      _shortsProgressPercent.value = 0f
      startResumeProgress(200L)
    }
  }

  /**
   * Ignores positions of zero or less and an unknown duration. Unlike the ticker, it keeps the
   * fraction: 1500 of 6000 gives 25.0.
   */
  fun setProgress(currentPosition: Long) {
    if (currentPosition > 0 && totalDuration > 0) {
      _shortsProgressPercent.value = (currentPosition.toFloat() / totalDuration) * 100F
      progressBySecond = currentPosition
    }
  }

  /**
   * Releases the tracking manager when the view model is cleared.
   */
  override fun onCleared() {
    super.onCleared()
    videoTrackingManager.dismiss()
  }
}
