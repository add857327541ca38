/*
 * Reports playback milestones to analytics and stores resume positions for the media player. The
 * caller first sets the id and duration with setDuration. startResumeProgress then samples the
 * position through the given provider once a second on the main thread. It fires the start, 25%,
 * 50% and completion events once per media item and saves the position for resuming.
 * podcastFinished clears the saved progress and marks the item watched, and stopProgress cancels
 * the loop. The per-item flags reset only when a different MediaItem arrives.
 */
package com.lanrezo.online.presentation.mediahub.player

import android.os.Handler
import android.os.Looper

import androidx.media3.common.MediaItem

import co.uk.almelia.android.framework.tracking.TrackEvent

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

class MediaTrackingManager(
    val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
    val sharedPreference: SharedPrefsManager = SharedPrefsManager.newInstance(dependencyResolver.applicationContext)) {

    companion object {
        /**
         * Positions at or below 30 seconds are never saved for resume. The same margin makes an
         * item count as finished once it is within 30 seconds of its end.
         */
        private const val START_RESUME_STREAMING_DELAY_MILLI = 30_000L
        private const val NOTIFY_PROGRESS_MILLI_INTERVAL = 1_000L
    }

    /**
     * Each milestone carries both its podcast (audio) name and its video analytics event name.
     * trackMediaEvent picks one of the two on each call.
     */
    enum class MediaEvent(val audio: String, val video: String) {
        StreamStart("onPodcastStreamStart", "onVideoStreamStart"),
        StreamContinue("onPodcastStreamContinue", "onVideoStreamContinuousStart"),
        ContentStart("onPodcastContentStart", "onVideoContentStart"),
        Content25("onPodcastAudio25", "onVideoStream25percent"),
        Content50("onPodcastAudio50", "onVideoStream50percent"),
        ContentComplete("onPodcastAudioComplete", "onVideoContentFinish"),
        Abort("onPodcastAudioAbort", "onVideoAbort")
    }

    private var startTracked: Boolean = false
    private var finishTracked: Boolean = false
    private var progress25Tracked: Boolean = false
    private var progress50Tracked: Boolean = false
    /**
     * The handler uses the main looper, so the tracking Runnable and the progress provider always
     * run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var progressTracking: Runnable? = null
    private var currentMediaItem: MediaItem? = null
    private var showWithEpisodeId: String = ""
    private var progressBySecondMilli = 0L
    private var totalDurationMilli = 0L

    /**
     * Call this before startResumeProgress, because the thresholds, saving and completion checks
     * all read totalDurationMilli. An empty id turns off progress saving.
     */
    fun setDuration(showWithEpisodeId: String, duration: Long) {
        this.showWithEpisodeId = showWithEpisodeId
        this.totalDurationMilli = duration
    }

    fun startResumeProgress(mediaItem: MediaItem?, isVideo: Boolean, progressProvider: () -> Long) {
        progressBySecondMilli = progressProvider()
        if (mediaItem != currentMediaItem) {
            currentMediaItem = mediaItem
            startTracked = false
            finishTracked = false
            // Milestones already passed at the resume point are marked done so they don't fire
            // retroactively. With a 200_000 ms duration and a resume at 120_000 ms, both
            // milestones are marked.
            progress25Tracked = progressBySecondMilli.is25Percent()
            progress50Tracked = progressBySecondMilli.is50Percent()
        }
        // Only one loop runs at a time. A repeat call while the loop runs only refreshes the item
        // state and the sampled position.
        if (progressTracking == null) {
            // Starting beyond the first second means playback is resuming, so StreamContinue is
            // reported in place of the start events.
            if (progressBySecondMilli > NOTIFY_PROGRESS_MILLI_INTERVAL) {
                trackMediaEvent(currentMediaItem, MediaEvent.StreamContinue)
            }

            progressTracking = Runnable {
                progressBySecondMilli = progressProvider()
                // The checks run from the highest milestone down, so one tick fires at most one of
                // the 50%, 25% or start events.
                if (progressBySecondMilli.is50Percent()) {
                    if (!progress50Tracked) {
                        progress50Tracked = true
                        trackMediaEvent(currentMediaItem, MediaEvent.Content50)
                    }
                } else if (progressBySecondMilli.is25Percent()) {
                    if (!progress25Tracked) {
                        progress25Tracked = true
                        trackMediaEvent(currentMediaItem, MediaEvent.Content25)
                    }
                } else {
                    // The start events fire only while the position is within the first second,
                    // and only once per item.
                    if (progressBySecondMilli < NOTIFY_PROGRESS_MILLI_INTERVAL) {
                        if (!startTracked) {
                            startTracked = true
                            trackMediaEvent(currentMediaItem, MediaEvent.StreamStart)
                            trackMediaEvent(currentMediaItem, MediaEvent.ContentStart)
                        }
                    }
                }
                if (totalDurationMilli > 0) {
                    // Saving stops after completion, so a finished item isn't given a resume point
                    // again.
                    if (progressBySecondMilli > START_RESUME_STREAMING_DELAY_MILLI && showWithEpisodeId.isNotEmpty() && !finishTracked) {
                        sharedPreference.setMediaProgress(
                            showWithEpisodeId,
                            progressBySecondMilli,
                            isVideo
                        )
                    }
                    progressBySecondMilli += NOTIFY_PROGRESS_MILLI_INTERVAL
                    // The position is advanced one interval before this check. With a 200_000 ms
                    // duration, completion triggers once the advanced position reaches 170_000 ms.
                    if (progressBySecondMilli + START_RESUME_STREAMING_DELAY_MILLI >= totalDurationMilli) {
                        podcastFinished(currentMediaItem)
                    }
                }
                // The loop ends once a known duration is reached. With a zero duration it keeps
                // posting until stopProgress is called.
                if (progressBySecondMilli >= totalDurationMilli && totalDurationMilli != 0L) {
                    progressTracking = null
                } else {
                    // Rescheduling goes through the field, so after stopProgress nulls it, a tick
                    // that is already running does not post again.
                    progressTracking?.let { handler.postDelayed(it, NOTIFY_PROGRESS_MILLI_INTERVAL) }
                }
            }

            handler.post(progressTracking as Runnable)
        }
    }

    /**
     * The comparisons are strict. With a 200_000 ms duration, 50_000 ms is not yet past 25% but
     * 50_001 ms is. With a zero duration, any positive position passes both thresholds.
     */
    private fun Long.is25Percent(): Boolean = this > totalDurationMilli / 4
    private fun Long.is50Percent(): Boolean = this > totalDurationMilli / 2


    private fun trackMediaEvent(
        currentMediaItem: MediaItem?,
        eventType: MediaEvent
    ) {
        val metadata = currentMediaItem?.mediaMetadata
        val bundle = metadata?.extras
        // The episode is read from the item's extras. If it is absent, the audio event name is
        // used and the episode fields are sent as null.
        val episode = bundle?.getSerializable("episode_object") as? MediaEpisodeContent
        TrackEvent.create(if (episode?.isItemVideo() == true) eventType.video else eventType.audio)
            .local("mediaPlayType", "clicktoplay")
            .local("mediaId", episode?.episodeId)
            .local("mediaReferenceId", episode?.externalVideoId)
            .local("mediaTitle", currentMediaItem?.mediaMetadata?.title?.toString())
            .local("mediaPlayerStatus", bundle?.getString("player_status_tag"))
            .local("mediaReferrer", bundle?.getString("episode_finding_method_tag"))
            .local("mediaUrl", episode?.streamUrl)
            .local("supportsAds", "false")
            .local("mediaChannelArticleId", bundle?.getLong("audio_article_id_tag")?.toString())
            .build().fire(dependencyResolver.applicationContext)
    }

    fun stopProgress() {
        progressTracking?.let {
            handler.removeCallbacks(it)
            progressTracking = null
        }
    }

    /**
     * The finishTracked guard makes completion fire, and saved progress clear, only once per item,
     * even when both the loop and outside callers invoke this.
     */
    fun podcastFinished(currentMediaItem: MediaItem?) {
        if (!finishTracked) {
            finishTracked = true
            sharedPreference.removePodcastProgress(showWithEpisodeId)
            sharedPreference.removeVideoProgress(showWithEpisodeId)
            sharedPreference.saveWatchedPodcastId(showWithEpisodeId)
            trackMediaEvent(currentMediaItem, MediaEvent.ContentComplete)
        }
    }
}
