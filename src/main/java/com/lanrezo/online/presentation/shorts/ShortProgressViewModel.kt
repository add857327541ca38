/*
 * Drives one short's progress bar with a one-second timer and passes player events to a video
 * tracking listener. The ticker in startResumeProgress advances progressBySecond and publishes a
 * whole-number percentage through uiState. trackVideoStateChange and trackUserPlayPause forward
 * player events straight to the tracker. setDuration must supply a positive length before the
 * ticker makes progress; stopProgress pauses it and restartProgress rewinds it.
 */
package com.lanrezo.online.presentation.shorts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class ShortProgressViewModel(
    private val videoChannelData: VideoChannelData,
    private val clickToPlay: Boolean,
    dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
    private val loyaltyTrackerImpl: LoyaltyTracker = dependencyResolver.loyaltyTracker,
    internal val videoTrackingManager: VideoTrackingListener = VideoTrackingManager(
        dependencyResolver.application
    ),
) : ViewModel() {

    /**
     * Makes the loyalty tracker record the video as viewed only once per ViewModel, across pauses
     * and restarts.
     */
    private var hasVideoAlreadySaved: Boolean = false
    private var job: Job? = null
    /**
     * Grows by 1000 on each one-second tick and is capped at totalDuration. It is kept on pause,
     * so a resume continues from the same point.
     */
    internal var progressBySecond: Long = 0L
    var totalDuration: Long = 0L

    private val viewModelState = MutableStateFlow(ShortProgressUiState())
    val uiState: StateFlow<ShortProgressUiState> = viewModelState.asStateFlow()

    init {
        // Autoplay is reported as the inverse of clickToPlay, and the start reason matches it.
        videoTrackingManager.setVideoData(
            "video", videoChannelData,
            "shorts", !clickToPlay,
            if (clickToPlay) "clickToPlay" else "autoPlay"
        )
    }

    fun onVideoRepeat() {
        // 4 = player state "ended"
        videoTrackingManager.onStateChanged(false, 4)
        // Reopens tracking as an autoplayed restart after the ended event above.
        videoTrackingManager.setVideoData(
            "video", videoChannelData,
            "shorts", true,
            "restart"
        )
    }

    fun setDuration(duration: Long) {
        totalDuration = duration
    }

    fun startResumeProgress(delay: Long = 0) {
        if (!hasVideoAlreadySaved) {
            hasVideoAlreadySaved = true
            loyaltyTrackerImpl.savedViewedVideo(videoChannelData.itemId.toString())
        }

        // Returns while a ticker is running, so repeated resumes never run two loops at double
        // speed.
        if (job?.isActive == true) {
            return
        }
        job = viewModelScope.launch {
            delay(delay)
            // With zero duration the loop idles and rechecks each second until setDuration gives a
            // length. Otherwise it ends once progress reaches the total, at 100 percent.
            while (progressBySecond < totalDuration || totalDuration == 0L) {
                if (totalDuration > 0) {
                    progressBySecond = (progressBySecond + 1000).coerceAtMost(totalDuration)
                    // Integer division truncates: 3000 of 7000 gives 300000 / 7000 = 42, so 42f.
                    viewModelState.update { currentState ->
                        currentState.copy(shortProgressInPercent = (progressBySecond * 100 / totalDuration).toFloat())
                    }
                    videoTrackingManager.onTimeChanged(
                        progressBySecond.toInt(), totalDuration.toInt(), false
                    )
                }
                delay(1000)
            }
        }
    }

    fun trackVideoStateChange(playWhenReady: Boolean, currentPosition: Long, playbackState: Int) {
        Timber.d("PlayState: $playbackState")
        videoTrackingManager.onStateChanged(playWhenReady, playbackState)
        // Position is sent only while playback is wanted, so paused states send no time update.
        if (playWhenReady) {
            videoTrackingManager.onTimeChanged(
                currentPosition.toInt(),
                totalDuration.toInt(), false
            )
        }
    }

    fun trackUserPlayPause(setUserPlay: Boolean) {
        if (setUserPlay) videoTrackingManager.userPlay(false)
        else videoTrackingManager.userPause(false)
    }


    fun stopProgress() {
        // Cancels the ticker but leaves progressBySecond, so a later startResumeProgress resumes.
        job?.cancel()
        job = null
    }

    fun restartProgress() {
        // Does nothing before a duration is known. Otherwise it clears progress and the bar, then
        // restarts the ticker after 200 ms.
        if (totalDuration > 0) {
            stopProgress()
            progressBySecond = 0L
            viewModelState.update { currentState ->
                currentState.copy(shortProgressInPercent = 0F)
            }
            startResumeProgress(200)
        }
    }

    override fun onCleared() {
        super.onCleared()
        videoTrackingManager.dismiss()
    }
}
