/*
 * Turns analytics events into in-memory statistics for one session, covering tag loading, ad and
 * content playback, placement visibility and player event counts. start() stamps the session
 * start, and onAnalyticsEvent sends each event to counters and maps keyed by tag or placement id.
 * onSessionEnded turns the start stamp into a session duration. Each duration is the difference of
 * two getTime() readings, and a nullable start stamp shows whether an interval is still open. Tag
 * results need an earlier TagRequested for the same tag, and placement events need an earlier
 * PlacementCreated for the same id, or they are dropped.
 */
package com.syritia.adplayer.analytics.statistics

import com.syritia.adplayermp.PlacementId
import com.syritia.adplayer.TagId
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.AnalyticsProvider
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayer.tags.AdPlayerPlayingState

internal class StatisticsCollector : AnalyticsProvider {

    companion object {
        private val TAG = StatisticsCollector::class.simpleName.toString()
    }

    /**
     * Stays null until onSessionEnded runs after start().
     */
    private var sessionDuration: Long? = null
    private var sessionStartTime: Long? = null
    private var inventoryCount: Int = 0
    private var impressionCount: Int = 0

    /**
     * Entries are never removed here, so each later result for a tag is measured from its most
     * recent request.
     */
    private val requestedTagsTimes = LinkedHashMap<TagId, Long>()
    private val tagsData = LinkedHashMap<TagId, TagInitializeData>()
    /**
     * Holds one entry per tag, created on that tag's first state change.
     */
    private val playbackData = LinkedHashMap<TagId, PlaybackData>()
    private val placementsData = LinkedHashMap<PlacementId, PlacementData>()

    override fun start() {
        sessionStartTime = getTime()
    }

    override fun onAnalyticsEvent(event: AnalyticsEvent) {
        when (event) {
            is AnalyticsEvent.TagRequested -> {
                // A repeated request for the same tag overwrites the earlier stamp.
                requestedTagsTimes[TagId(event.tagId)] = getTime()
            }

            is AnalyticsEvent.TagReceived -> {
                // A result with no recorded request is ignored. For example, a request at 1000 and
                // a receipt at 1450 store durationMilli 450 with the event's try number. A later
                // result for the same tag replaces this one.
                val requestTime = requestedTagsTimes[TagId(event.tagId)]
                if (null != requestTime) {
                    tagsData[TagId(event.tagId)] = TagInitializeData(
                        initializeSuccess = true,
                        durationMilli = getTime() - requestTime,
                        attempts = event.tryNumber
                    )
                }
            }

            is AnalyticsEvent.TagRequestFailed -> {
                val requestTime = requestedTagsTimes[TagId(event.tagId)]
                if (null != requestTime) {
                    tagsData[TagId(event.tagId)] = TagInitializeData(
                        initializeSuccess = false,
                        durationMilli = getTime() - requestTime,
                        attempts = event.tryNumber
                    )
                }
            }

            is AnalyticsEvent.PlayerStateChanged -> {
                // getOrPut seeds a new entry with the incoming state, and the update then runs on
                // it as it does for an existing entry.
                updatePlayerStateData(
                    data = playbackData.getOrPut(event.tag.tagId) { PlaybackData(event.newState) },
                    event = event
                )
            }

            is AnalyticsEvent.PlacementCreated -> {
                // Creating an id that already exists resets its statistics.
                placementsData[event.placementId] = PlacementData()
            }

            is AnalyticsEvent.PlacementAttached -> {
                placementsData[event.placementId]?.also { placementStatistics ->
                    placementStatistics.attachedCount++
                    placementStatistics.attachedTime = getTime()
                } ?: logd(TAG, "PlacementData not found for PlacementAttached event")
            }

            is AnalyticsEvent.PlacementDetached -> {
                // Closes any open attached interval and then ends any open displayed interval
                // through onPlacementHidden.
                placementsData[event.placementId]?.also { placementStatistics ->
                    placementStatistics.attachedTime?.also { time ->
                        placementStatistics.attachedDurationMilli += getTime() - time
                    }
                    placementStatistics.attachedTime = null
                    onPlacementHidden(placementStatistics)
                } ?: logd(TAG, "PlacementData not found for PlacementDetached event")
            }

            is AnalyticsEvent.PlacementDisplayed -> {
                placementsData[event.placementId]?.also { placementStatistics ->
                    placementStatistics.displayedCount++
                    placementStatistics.displayedTime = getTime()
                    placementStatistics.placementTypes.add(event.placementType)
                } ?: logd(TAG, "PlacementData not found for PlacementDisplayed event")
            }

            is AnalyticsEvent.PlacementHidden -> {
                // An unknown id is ignored here without the log line that the other placement
                // events write.
                placementsData[event.placementId]?.also { placementStatistics ->
                    onPlacementHidden(placementStatistics)
                }
            }

            is AnalyticsEvent.PlayerEvent -> {
                // Only Inventory and AdImpression events are counted.
                when (event.event) {
                    is AdPlayerEvent.Inventory -> inventoryCount++
                    is AdPlayerEvent.AdImpression -> impressionCount++
                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * Adds the open displayed interval to the total and clears the stamp, so a repeated hide adds
     * nothing: shown at 200 and hidden at 700 adds 500, and a second hide adds 0.
     */
    private fun onPlacementHidden(placementStatistics: PlacementData) {
        placementStatistics.displayedTime?.also { time ->
            placementStatistics.displayedDurationMilli += getTime() - time
        }
        placementStatistics.displayedTime = null
    }

    private fun updatePlayerStateData(
        data: PlaybackData,
        event: AnalyticsEvent.PlayerStateChanged
    ) {
        data.currentState = event.newState

        when (event.newState) {
            is AdPlayerPlayingState.NotPlaying -> {
                // A skip is counted only when an ad interval was open. Both the ad and the content
                // intervals are closed.
                data.lastAdStartTime?.also { lastAdStartTime ->
                    data.adsDurationMilli += getTime() - lastAdStartTime
                    if (event.newState.wasSkippedInternal) {
                        data.adsSkipped++
                    }
                }
                data.lastContentStartTime?.also { lastContentStartTime ->
                    data.contentVideosDurationMilli += getTime() - lastContentStartTime
                }
                data.lastAdStartTime = null
                data.lastContentStartTime = null
            }

            is AdPlayerPlayingState.Playing -> {
                if (event.newState.isAd) {
                    // The null check makes repeated Playing events for an open interval do
                    // nothing, so Playing(ad), Playing(ad), NotPlaying gives adsPlayed 1.
                    if (data.lastAdStartTime == null) {
                        data.lastAdStartTime = getTime()
                        data.adsPlayed++
                    }
                } else {
                    if (data.lastContentStartTime == null) {
                        data.lastContentStartTime = getTime()
                        data.contentVideosPlayed++
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * If start() never ran, the duration stays null and only a log line is written. A second call
     * recomputes the duration from the same start.
     */
    override suspend fun onSessionEnded() {
        logd(TAG, "onSessionEnded() called")
        sessionStartTime?.also { startTime ->
            sessionDuration = getTime() - startTime
        } ?: logd(TAG, "Session start time not found")
    }
}
