/*
 * A layout that hosts an IMAAdVideoView under a FrameLayout ad UI overlay and exposes a
 * VideoAdPlayer that IMA drives. loadAd sets the video path for the first AdMediaInfo and only
 * appends later ones. playAd starts or resumes the view and begins a progress timer. Events from
 * the view are forwarded to the registered callbacks, tagged with the head AdMediaInfo. The
 * displayed flag lives on the delegate, and clearResources tears everything down; onFinishInflate
 * rebuilds it if the view is gone.
 */
package com.quadator.connatixplayersdk.internal.imasdk

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

internal class IMAPlayerContainer : RelativeLayout, IMAAdVideoViewDelegate {

    /**
     * Milliseconds captured by savePosition and sought to by restorePosition; init resets it to 0.
     */
    private var savedAdPosition = 0
    var delegate = WeakReference<IMAPlayerContainerDelegate?>(null)
    /**
     * The head is the ad whose URL was loaded and the one every callback reports. Later entries
     * only wait here, and stopAd removes a given entry.
     */
    private var adMediaInfos  = mutableListOf<AdMediaInfo>()
    var videoAdPlayer: VideoAdPlayer? = null
        private set
    var adUIContainer: ViewGroup? = null
        private set
    private var videoPlayer: IMAAdVideoView? = null
    private var timer: Timer? = null
    private val adCallbacks = mutableListOf<VideoAdPlayer.VideoAdPlayerCallback>()

    /**
     * This has no backing field. Without a delegate it reads false and writes are dropped, so
     * playAd always takes the start path and the event forwarders stay silent.
     */
    private var isAdDisplayed: Boolean
        get () = delegate.get()?.imaPlayerContainerIsAdDisplayed ?: false
        set(value) { delegate.get()?.imaPlayerContainerIsAdDisplayed = value }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * The constructors already run init, so this rebuilds only when videoPlayer is null, as after
     * clearResources.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (videoPlayer == null) init()
    }

    /**
     * Does nothing if already tracking. Every 250 ms, starting after 250 ms, it reports progress
     * for the head AdMediaInfo to every callback. The task runs on the Timer thread and posts each
     * report to the main thread. An empty list makes first() throw; that is logged per callback.
     */
    private fun startTracking() {
        if (timer == null) {
            timer = Timer()
            val timerTask = object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the Timer thread, so the work is posted to the main
                    // thread, where the VideoView's position and duration are read.
                    Handler(Looper.getMainLooper()).post {
                    for (callback in adCallbacks) {
                        videoAdPlayer?.adProgress?.let { adProgress ->
                            try {
                                callback.onAdProgress(adMediaInfos.first(), adProgress)
                            } catch (exception: Exception) {
                                Logger.log(LogLevel.ERROR, "IMAPlayerContainer", "IMA with no AdMediaInfo: ${exception.message}")
                            }
                        }
                    }
                    }
                }
            }
            timer?.schedule(timerTask, 250, 250)
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so it is nulled to let startTracking create a new
     * one.
     */
    private fun stopTracking() {
        timer?.cancel()
        timer = null
    }

    private fun init() {
        this.setBackgroundColor(Color.BLACK)
        savedAdPosition = 0
        var layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        // The video view is added before the ad UI container, so the overlay is drawn on top of
        // it.
        videoPlayer = IMAAdVideoView(context).apply {
            delegate = WeakReference<IMAAdVideoViewDelegate?>(this@IMAPlayerContainer)
            this.layoutParams = layoutParams
        }
        this.addView(videoPlayer)
        // The overlay gets a fresh params object without the centering rules; the earlier one now
        // belongs to the video view.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        adUIContainer = FrameLayout(context).apply {
            this.layoutParams = layoutParams
        }
        this.addView(adUIContainer)
        videoAdPlayer = object : VideoAdPlayer {
            override fun playAd(adMediaInfo: AdMediaInfo) {
                startTracking()
                // isAdDisplayed is set before start, because imaAdVideoViewOnStart reports onPlay
                // only when the flag is true.
                if (isAdDisplayed) {
                    videoPlayer?.resume()
                } else {
                    isAdDisplayed = true
                    videoPlayer?.start()
                }
            }

            override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {
                if (adMediaInfos.isNotEmpty()) {
                    // We are already playing an ad, just add to the queue
                    adMediaInfos.add(adMediaInfo)
                    return
                }
                adMediaInfos.add(adMediaInfo)
                // Clearing the flag makes the next playAd take the start path, and a completion
                // before that reports onContentComplete.
                isAdDisplayed = false
                videoPlayer?.setVideoPath(adMediaInfo.url)
            }

            // Removing the head makes the next queued AdMediaInfo the one later callbacks report.
            override fun stopAd(adMediaInfo: AdMediaInfo) {
                stopTracking()
                adMediaInfos.remove(adMediaInfo)
                videoPlayer?.stopPlayback()
            }

            override fun pauseAd(adMediaInfo: AdMediaInfo) {
                stopTracking()
                videoPlayer?.pause()
            }

            override fun addCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
                adCallbacks.add(videoAdPlayerCallback)
            }

            override fun getAdProgress(): VideoProgressUpdate {
                val totalDuration = videoPlayer?.duration ?: 0
                val currentPosition = videoPlayer?.currentPosition ?: 0
                // With a duration of 30000 and a position of 12000, this returns
                // VideoProgressUpdate(12000, 30000). A duration of 0 or less, as from an
                // unprepared VideoView, or an ad that is not displayed, gives
                // VIDEO_TIME_NOT_READY.
                return if (!isAdDisplayed || totalDuration <= 0) VideoProgressUpdate.VIDEO_TIME_NOT_READY else VideoProgressUpdate(currentPosition.toLong(), totalDuration.toLong())
            }

            override fun getVolume(): Int {
                return videoPlayer?.getVolume() ?: 0
            }

            // Does nothing; clearResources calls it anyway.
            override fun release() {}

            override fun removeCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
                adCallbacks.remove(videoAdPlayerCallback)
            }
        }
    }

    fun savePosition() {
        if (isAdDisplayed) {
            savedAdPosition = videoPlayer?.currentPosition ?: 0
        }
    }

    fun restorePosition() {
        if (isAdDisplayed) {
            videoPlayer?.seekTo(savedAdPosition)
        }
    }

    fun setVolume(volume: Float) {
        videoPlayer?.setVolume(volume)
    }

    /**
     * The callbacks are cleared before the timer stops, so a progress report already posted to the
     * main thread iterates an empty list. After this call, videoAdPlayer and adUIContainer read
     * null until init runs again.
     */
    fun clearResources() {
        adCallbacks.clear()
        adMediaInfos.clear()
        videoAdPlayer?.release()
        this.removeAllViews()
        adUIContainer = null
        videoAdPlayer = null
        videoPlayer = null
        stopTracking()
    }

    /**
     * Each forwarder reports only while an ad is displayed. With an empty list, first() throws;
     * that is logged per callback, so one failure does not stop the loop.
     */
    override fun imaAdVideoViewOnStart() {
        if (isAdDisplayed) {
            for (callback in adCallbacks) {
                try {
                    callback.onPlay(adMediaInfos.first())
                } catch (exception: Exception) {
                    Logger.log(LogLevel.ERROR, "IMAPlayerContainer", "IMA with no AdMediaInfo: ${exception.message}")
                }
            }
        }
    }

    override fun imaAdVideoViewOnPause() {
        if (isAdDisplayed) {
            for (callback in adCallbacks) {
                try {
                    callback.onPause(adMediaInfos.first())
                } catch (exception: Exception) {
                    Logger.log(LogLevel.ERROR, "IMAPlayerContainer", "IMA with no AdMediaInfo: ${exception.message}")
                }
            }
        }
    }

    override fun imaAdVideoViewOnResume() {
        if (isAdDisplayed) {
            for (callback in adCallbacks) {
                try {
                    callback.onResume(adMediaInfos.first())
                } catch (exception: Exception) {
                    Logger.log(LogLevel.ERROR, "IMAPlayerContainer", "IMA with no AdMediaInfo: ${exception.message}")
                }
            }
        }
    }

    override fun imaAdVideoViewOnError() {
        if (isAdDisplayed) {
            for (callback in adCallbacks) {
                try {
                    callback.onError(adMediaInfos.first())
                } catch (exception: Exception) {
                    Logger.log(LogLevel.ERROR, "IMAPlayerContainer", "IMA with no AdMediaInfo: ${exception.message}")
                }
            }
        }
    }

    /**
     * A completion while an ad is displayed reports onEnded for the head, which stays in the list
     * until stopAd. Otherwise it tells every callback that content has completed.
     */
    override fun imaAdVideoViewOnComplete() {
        if (isAdDisplayed) {
            for (callback in adCallbacks) {
                try {
                    callback.onEnded(adMediaInfos.first())
                } catch (exception: Exception) {
                    Logger.log(LogLevel.ERROR, "IMAPlayerContainer", "IMA with no AdMediaInfo: ${exception.message}")
                }
            }
        } else {
            for (callback in adCallbacks) {
                callback.onContentComplete()
            }
        }
    }
}
