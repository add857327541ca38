/*
 * Reports podcast listening milestones as analytics events and remembers the playback position, by
 * polling a supplied position function once a second on the main thread. Call setDuration first so
 * the episode key and length are known, then startResumeProgress to begin the loop and
 * stopProgress to cancel it. The loop and podcastFinished share once-only flags for start, 25%,
 * 50% and completion, which are reset only when a different media item is passed in.
 */
package com.lanrezo.online.presentation.podcast.player

import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

class PodcastTrackingManager(
    val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
    val sharedPreference: SharedPrefsManager = SharedPrefsManager.newInstance(dependencyResolver.applicationContext),
) {

    /**
     * Main-looper handler, so every tick and every flag change happens on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var progress25Tracked: Boolean = false
    private var progress50Tracked: Boolean = false
    private var finishTracked: Boolean = false
    private var startTracked: Boolean = false
    /**
     * Last position read from the provider, in milliseconds; each tick adds 1000 after saving it,
     * so the finish checks look one second ahead.
     */
    private var progressBySecondMilli: Long = 0L
    private var totalDurationMilli: Long = 0L
    private var currentMediaItem: MediaItem? = null
    private var progressTracking: Runnable? = null
    private var showWithEpisodeId: String = ""

    fun setDuration(showWithEpisodeId: String, duration: Long) {
        this.showWithEpisodeId = showWithEpisodeId
        totalDurationMilli = duration
    }

    fun startResumeProgress(
        mediaItem: MediaItem?,
        progressProvider: () -> Long,
    ) {
        // The position is read before the reset so a resumed episode marks milestones it has
        // already passed. With 600000 ms and a resume at 200000, 200000 > 150000 sets the 25% flag
        // but not the 50% one.
        progressBySecondMilli = progressProvider.invoke()
        //Reset tracking state when media is changed.
        if (mediaItem != currentMediaItem) {
            currentMediaItem = mediaItem
            startTracked = false
            finishTracked = false
            progress25Tracked = is25Percent(progressBySecondMilli)
            progress50Tracked = is50Percent(progressBySecondMilli)
        }
        // Only one loop runs at a time; a repeat call while it runs only refreshes the position
        // and flags.
        if (progressTracking == null) {
            // A loop that starts past the first second is a resume, so it reports a continue and
            // not a start.
            when {
                (progressBySecondMilli > 1000L) -> {
                    trackPodcastEvent(
                        mediaItem = currentMediaItem,
                        eventType = "onPodcastStreamContinue",
                    )
                }
            }
            progressTracking = Runnable {
                progressBySecondMilli = progressProvider.invoke()

                // Only the first matching branch runs, and halfway is checked before a quarter.
                when {
                    (is50Percent(progressBySecondMilli)) -> {
                        if (!progress50Tracked) {
                            progress50Tracked = true
                            trackPodcastEvent(
                                mediaItem = currentMediaItem,
                                eventType = "onPodcastAudio50",
                            )
                        }
                    }

                    (is25Percent(progressBySecondMilli)) -> {
                        if (!progress25Tracked) {
                            progress25Tracked = true
                            trackPodcastEvent(
                                mediaItem = currentMediaItem,
                                eventType = "onPodcastAudio25",
                            )
                        }
                    }

                    (progressBySecondMilli < 1000L) -> {
                        // Start events fire once per media item, and only while the position is
                        // under one second.
                        if(!startTracked){
                            startTracked = true
                            trackPodcastEvent(
                                mediaItem = currentMediaItem,
                                eventType = "onPodcastContentStart",
                            )
                            trackPodcastEvent(
                                mediaItem = currentMediaItem,
                                eventType = "onPodcastStreamStart",
                            )
                        }
                    }
                }
                // While the duration is still 0, nothing is saved, completion is never detected
                // and the loop runs until stopProgress.
                if (totalDurationMilli > 0L) {
                    // The position is stored only after 30 seconds of play, before completion, and
                    // under a non-empty episode key.
                    if (progressBySecondMilli > 30_000L && !finishTracked) {
                        if (showWithEpisodeId.isNotEmpty()) {
                            sharedPreference.setMediaProgress(showWithEpisodeId, progressBySecondMilli, false)
                        }
                    }
                    // With a duration of 60000 and a reading of 49500, this gives 50500, and 60500
                    // ≥ 60000 marks the episode finished.
                    progressBySecondMilli += 1000L
                    // Treat progress within 10 seconds of the total duration as finished.
                    if ((progressBySecondMilli + 10_000L) >= totalDurationMilli) {
                        podcastFinished(currentMediaItem)
                    }
                }
                // The loop ends itself once the position reaches the duration, and clearing the
                // field lets a later call start a new loop.
                if (progressBySecondMilli >= totalDurationMilli && totalDurationMilli != 0L) {
                    progressTracking = null
                } else {
                    progressTracking?.let { handler.postDelayed(it, 1000) }
                }
            }
            progressTracking?.let {
                handler.post(it)
            }
        }
    }

    /**
     * Uses integer division and a strict comparison: with 600000 ms, any position past 150000
     * counts, and with duration 0 any positive position counts.
     */
    private fun is25Percent(milli: Long): Boolean {
        return milli > totalDurationMilli / 4
    }

    private fun is50Percent(milli: Long): Boolean {
        return milli > totalDurationMilli / 2
    }

    private fun trackPodcastEvent(mediaItem: MediaItem?, eventType: String) {
        // A missing or differently typed episode object leaves the internal id null.
        val podcastEpisode = mediaItem?.mediaMetadata?.extras?.getSerializable("episode_object") as? PodcastEpisodeContent
        TrackEvent.create(eventType).local("type_of_audio_play", "clicktoplay")
            .local(
                "audio_internal_id",
                podcastEpisode?.episodeId,
            )
            .local("audio_title", mediaItem?.mediaMetadata?.title?.toString())
            .local("audio_player_status", mediaItem?.mediaMetadata?.extras?.getString("player_status_tag"))
            .local("audio_finding_method", mediaItem?.mediaMetadata?.extras?.getString("episode_finding_method_tag"))
            .local("audio_ads_enabled", "false")
            .local(
                "audio_channel_article_id",
                mediaItem?.mediaMetadata?.extras?.getLong("audio_article_id_tag")?.toString(),
            ).build().fire(dependencyResolver.applicationContext)
    }

    /**
     * The flags and current item are kept, so resuming the same item does not repeat events
     * already sent.
     */
    fun stopProgress() {
        progressTracking?.let { handler.removeCallbacks(it) }
        progressTracking = null
    }

    fun podcastFinished(currentMediaItem: MediaItem?) {
        // Completion runs once per media item, whether the loop or an outside caller reaches it.
        if (!finishTracked) {
            finishTracked = true
            sharedPreference.removePodcastProgress(showWithEpisodeId)
            sharedPreference.saveWatchedPodcastId(showWithEpisodeId)
            trackPodcastEvent(
                mediaItem = currentMediaItem,
                eventType = "onPodcastAudioComplete",
            )
        }
    }
}
