/*
 * Turns player callbacks (time ticks, user play and pause, playback-state changes, dismissal) into
 * named analytics events for one video at a time. setVideoData has to be called first: it resets
 * every counter and stores the clip metadata, and fireTrackEvent drops every event while no video
 * data is set. The callbacks share mutable state: position, whether an ad is playing, and whether
 * the current segment has started or finished. trackPlay and trackFinish use that state so each ad
 * or content segment sends its start and finish once. trackVideoContentPosition adds per-second
 * and 25%/50% beacons.
 */
package com.lanrezo.online.presentation.videoplayer

import android.annotation.SuppressLint
import android.content.Context
import androidx.media3.common.Player
import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.TrackingContext
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.presentation.videoplayer.view.PlayerPresenter
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.roundToInt

internal class VideoTrackingManager(context: Context) : VideoTrackingListener {
    /**
     * The application context is kept, so the manager holds no reference to the Context it was
     * given, such as an activity.
     */
    private val mContext: Context = context.applicationContext
    private var mChannel: String? = null
    private var mVideoData: VideoChannelData? = null
    private var mSource: String? = null
    private var mVideoPlayerType: String? = null
    private var mTypeOfVideoPlay: String? = null
    private var mFromContinuousPlay = false
    private var mPosition = 0
    private var mDuration = 0
    private var mContentDuration = 0
    /**
     * 1 for content only and 2 once an ad has played; when it is 2, content start sends no
     * stream-start event.
     */
    private var mNumClips = 0
    private var mHasBeenPlayed = false
    private var mPlayingAd = false
    /**
     * Only a content finish sets this; it blocks trackPlay until userPlay or STATE_READY clears
     * it.
     */
    private var mFinishTracked = false
    /**
     * Position in ms of the last progress beacon; starting at -1000 makes the first tick at
     * position 0 fire at once.
     */
    private var mSecondIntervals = -1000
    /**
     * Distance in ms from mSecondIntervals that the next beacon needs.
     */
    private var mBeaconInterval = 1000
    private var mAdId: String? = null

    override fun setVideoData(
        channel: String,
        videoData: VideoChannelData,
        source: String,
        fromContinuousPlay: Boolean,
        typeOfVideoPlay: String?,
        videoPlayerType: String
    ) {
        // Resetting first means flags left by the previous video cannot suppress this video's
        // start events.
        resetCounts()
        mChannel = channel
        mVideoData = videoData
        mSource = source
        mVideoPlayerType = videoPlayerType
        // A null duration gives 0; fireTrackEvent divides this by 1000 for mediaDuration.
        mContentDuration = videoData.duration?.toInt() ?: 0
        mFromContinuousPlay = fromContinuousPlay
        // An explicit type wins; otherwise the type follows fromContinuousPlay.
        mTypeOfVideoPlay = typeOfVideoPlay ?: if (mFromContinuousPlay) "autoPlay" else "clickToPlay"
    }

    override fun dismiss() {
        fireTrackEvent("onVideoDismiss")
        // The abort event picks ad or content from the last recorded ad flag.
        fireTrackEvent(if (mPlayingAd) "onVideoAdAbort" else "onVideoAbort")
    }

    override fun onTimeChanged( position: Int, duration: Int, playingAd: Boolean) {
        // Beacons compare the stored position and duration with the new ones and use the ad flag
        // from before this tick.
        trackVideoContentPosition(mPosition, mDuration, position, duration, mPlayingAd)
        mPosition = position
        mDuration = duration
        // Running trackPlay on every tick is how ad-to-content changes are noticed during
        // playback.
        trackPlay(position, mContentDuration, playingAd, mFromContinuousPlay)
    }

    override fun userPlay(playingAd: Boolean) {
        // Clearing the flag lets a replay after a content finish be tracked again.
        mFinishTracked = false
        trackPlay(mPosition, mContentDuration, playingAd, mFromContinuousPlay)
    }

    override fun userPause(playingAd: Boolean) {
        trackPause(mPosition, playingAd)
    }

    override fun onStateChanged( playWhenReady: Boolean, playbackState: Int) {
        // Buffering is reported as a stop, READY re-enables play tracking, and ENDED sends a
        // finish that trackFinish ignores if one was already sent.
        when (playbackState) {
            // buffering
            Player.STATE_BUFFERING ->
                trackPause(mPosition, mPlayingAd)
            // ready
            Player.STATE_READY ->
                mFinishTracked = false
            // ended
            Player.STATE_ENDED ->
                trackFinish(mPosition, mPlayingAd)
        }
    }

    override fun setAdId(adId: String) {
        mAdId = adId
    }


    private fun resetCounts() {
        mHasBeenPlayed = false
        mDuration = 0
        mContentDuration = 0
        mPosition = 0
        mNumClips = 0
        mSecondIntervals = -1000
        mPlayingAd = false
        mFinishTracked = false
    }

    @SuppressLint("TimberArgCount")
    private fun trackPause(position: Int, playingAd: Boolean) {
        Timber.d("trackPause(int %d, boolean %b)", position, playingAd)
        // The ad flag is stored so later dismiss and transition checks see it.
        mPlayingAd = playingAd
        fireTrackEvent("onVideoStop")
    }

    @SuppressLint("TimberArgCount")
    private fun trackPlay(position: Int, duration: Int, playingAd: Boolean, fromContinuousPlay: Boolean) {
        // nothing more is tracked once a played clip has been tracked as finished
        if (mFinishTracked && mHasBeenPlayed) {
            return
        }

        mPosition = position
        // Example, ad ends and content begins: mPlayingAd is true and playingAd false, so
        // onVideoAdFinish fires and mHasBeenPlayed clears; mNumClips is already 2, so only
        // onVideoContentStart follows.
        if (mPlayingAd != playingAd) {
            mHasBeenPlayed = false
            if (mPlayingAd) {
                // send Finish event if leaving an ad
                trackFinish(position, true)
            }
        }
        mPlayingAd = playingAd

        // if there was an ad before the content, number of clips is 2
        if (playingAd) {
            mNumClips = 2
        } else if (mNumClips == 0) {
            mNumClips = 1
        }

        // the stream start is only sent for an ad or a single content clip
        val singleClip = playingAd || mNumClips == 1
        if (!mHasBeenPlayed) {
            if (singleClip) {
                fireTrackEvent(if (fromContinuousPlay) "onVideoStreamContinuousStart" else "onVideoStreamStart")
            }
            fireTrackEvent(if (playingAd) "onVideoAdStart" else "onVideoContentStart")
        }
        // Set after every call that gets this far, so later ticks of the same segment send no more
        // start events.
        mHasBeenPlayed = true
    }

    @SuppressLint("TimberArgCount")
    private fun trackFinish(position: Int, playingAd: Boolean) {
        // Ad finishes leave the flag false, so the content finish that follows is still sent.
        if (mFinishTracked) {
            return
        }
        // only the first content finish is tracked; ad finishes do not block it
        mFinishTracked = !playingAd
        Timber.d("trackFinish(int %d)", position)
        fireTrackEvent(if (playingAd) "onVideoAdFinish" else "onVideoContentFinish")
    }

    /**
     * send tracking beacons for percentages and every 1000 millisec, triggered by a time change
     */
    private fun trackVideoContentPosition(
        prevPosition: Int, prevDuration: Int,
        position: Int, duration: Int, playingAd: Boolean
    ) {
        // track every 1 second of video
        if (abs((position - mSecondIntervals).toDouble()) >= mBeaconInterval) {
            // Aligns the next beacon to the next whole second: a tick at 1250 fires, sets the mark
            // to 1250 and the interval to 750, so the next fires at 2000. Seeking back by at least
            // the interval also fires.
            mBeaconInterval = 1000 - position % 1000
            mSecondIntervals = position
            fireTrackEvent(if (playingAd) "onVideoAdProgress" else "onVideoStreamProgress")
        }

        // track 25% or 50% or more of video
        if (prevDuration == duration && !playingAd) {
            val pct25 = 0.25f
            val pct50 = 0.50f
            // Events fire only on the tick that crosses a threshold: going from 240/1000 to
            // 260/1000 sends the 25% event once, and a jump from 0.2 to 0.6 sends both events.
            val oldRatio = prevPosition / prevDuration.toFloat()
            val newRatio = position / duration.toFloat()
            if (oldRatio <= pct25 && newRatio > pct25) {
                fireTrackEvent("onVideoStream25percent")
            }
            if (oldRatio <= pct50 && newRatio > pct50) {
                fireTrackEvent("onVideoStream50percent")
            }
        }
    }

    private fun fireTrackEvent(eventType: String) {
        // events may be fired before setVideoData, in which case there is nothing to track
        if (mVideoData == null) return
        // Page keys go into the shared tracking context before each event is built.
        TrackingContext.get(mContext)
            .put("page.name", MY_PAGE_NAME)
            .put("last.page", MY_LAST_PAGE)
        val mediaId = StringBuilder(MEDIA_NAME).append(mVideoData?.externalVideoId).toString()
        // Progress and duration are sent as rounded seconds: 2499 ms gives 2 and 2500 ms gives 3.
        // When the channel is VIDEO, the context channel code uses the source instead.
        TrackEvent.create(eventType)
            .local("videoChannelArticleId", mVideoData?.articleId.toString())
            .local("videoPlayerType", mVideoPlayerType.toString())
            .local("referrer", VIDEO)
            .local("mediaTitle", mVideoData?.headline)
            .local("mediaId", mVideoData?.itemId.toString())
            .local("videoPlayerVersion", "Exo1.8.0")
            .local("mediaReferenceId", mVideoData?.externalVideoId.toString())
            .local("mediaModule", mSource)
            .local("mediaUrl", mVideoData?.url)
            .local("mediaProgress", (mPosition / 1000F).roundToInt().toString())
            .local("mediaDuration", (mContentDuration / 1000F).roundToInt().toString())
            .local("videoAdId", mAdId)
            .local("mediaReferrer", mSource)
            .local("supportsAds", PlayerPresenter.supportsAds(mVideoData).toString())
            .local("video_id", mediaId)
            .local("mediaPlayType", mTypeOfVideoPlay)
            .local("nielsenChannel", if (mVideoData?.article != null) mVideoData?.article?.channel else mChannel)
            .local("channel.code", mChannel)
            .context(mContext, "channel.code", if (mChannel == VIDEO) mSource else mChannel)
            .build()
            .fire(mContext)
    }

    companion object {
        const val VIDEO = "video"
        const val MY_PAGE_NAME = "my_page_name"
        const val MY_LAST_PAGE = "my_last_page"
        private const val MEDIA_NAME = "Brightcove 3:"
    }
}
