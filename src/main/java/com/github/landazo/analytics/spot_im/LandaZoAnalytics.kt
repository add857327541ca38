/*
 * Turns ad events into analytics packets and posts them as JSON to a server endpoint. Callers hand
 * events to `send`, which queues them in a bounded channel. A single worker coroutine drains the
 * queue, fills each packet from the event, the current ad setup and environment info, then posts
 * it without waiting. At construction, one tracker per video tag turns that tag's video events
 * into analytics events that carry an ad call id.
 */
package com.github.landazo.analytics.spot_im

import com.github.landazo.BuildConfiguration
import com.github.landazo.LandaZoAdsDebugShared
import com.github.landazo.LandaZoAdsShared
import com.github.landazo.adsetup.AdSetupProvider
import com.github.landazo.adsetup.AdUnitSetup
import com.github.landazo.network.NetworkClient
import com.github.landazo.platform.EnvironmentInfo
import com.github.landazo.platform.Logger
import com.github.landazo.platform.Severity
import com.github.landazo.platform.isDebugBuild
import com.github.landazo.platform.newRandomUuid
import com.github.landazo.platform.platformLog
import com.github.landazo.utils.JsonSerializer
import com.github.landazo.utils.collectInScope
import com.github.landazo.utils.collectInScopeLatest
import com.github.landazo.video.AniviewTagEx
import com.github.landazo.video.AniviewTagState
import com.github.landazo.video.VideoAdsProvider
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

internal class LandaZoAnalytics(
    internal val networkClient: NetworkClient,
    private val adSetupProvider: AdSetupProvider,
    private val videoAdsProvider: VideoAdsProvider,
    private val environmentInfo: EnvironmentInfo,
) {
    /**
     * All coroutines in this class, including each network post, run in this one scope on the
     * default dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Holds up to 1024 queued events until the worker takes them.
     */
    private val channel = Channel<LandaZoAnalyticsEvent>(1024)

    init {
        scope.launch {
            worker()
        }
        scope.launch {
            // The tag map is read once here, so only tags present at construction get a tracker.
            videoAdsProvider.getTags().values.forEach { tag ->
                launch {
                    runTagEventsTracker(tag)
                }
            }
        }
    }

    fun send(event: LandaZoAnalyticsEvent) {
        // `trySend` does not suspend, so when the 1024-slot buffer is full the event is dropped
        // instead of blocking the caller.
        channel.trySend(event)
    }

    private suspend fun worker() {
        // Session durations are measured from when the worker starts, so both fields count time
        // since roughly when this object was built.
        val startTime = TimeSource.Monotonic.markNow()
        while (true) {
            val event = channel.receive()

            if (isDebugBuild()) {
                var message = "worker: send, event = ${event.type}"
                if (log.prefix.isNotEmpty()) {
                    message = "[${log.prefix}] $message"
                }
                platformLog(log.tag, message, Severity.Debug, null)
            }

            val timeSinceStart: Duration = TimeSource.Monotonic.markNow() - startTime
            // The ad unit's campaign identifier wins, and the event's own `campaignId` is only the
            // fallback; a null result matches no campaign.
            val campaignIdentifier = event.adUnitSetup?.campaignIdentifier
                ?: event.campaignId
            val campaign =
                adSetupProvider.adSetup.value?.campaigns
                    ?.firstOrNull { it.identifier == campaignIdentifier }

            val eventPacket = LandaZoAnalyticsEventPacket(
                eventCategory = event.type.analyticsType,
                eventAction = event.type.analyticsName,
                adUnitUuid = event.adUnitSetup?.id,
                advertiseId = event.adCallId,
                appUserId = LandaZoAdsShared.spotId.value.takeIf { it.isNotEmpty() },
                readmoreCampaignId = campaign?.id,
                siteId = (event.adUnitSetup as? AdUnitSetup.Video)?.channelId,
                eventCampaignRow = campaignIdentifier?.row,
                eventCampaignColumn = campaignIdentifier?.column,
                appName = environmentInfo.packageName,
                sessionDurationInSec = timeSinceStart.inWholeSeconds,
                sessionDurationInMilliSec = timeSinceStart.inWholeMilliseconds,
                deviceId = environmentInfo.deviceId,
                deviceLang = environmentInfo.language,
                spotId = event.placementId,
                postId = event.additionalInfo?.postId ?: "no_post",
                eventLabel = "sdk_iau",
                eventVersion = "v${environmentInfo.libraryVersionName}",
                sessionId = event.additionalInfo?.url,
                tags = ""
            )

            val jsonString = JsonSerializer.json.encodeToString(eventPacket)

            // The post runs in its own coroutine, so the loop can take the next event without
            // waiting for the network.
            scope.launch {
                networkClient.postJson(
                    url = endpointUrl,
                    jsonBody = jsonString
                )
            }

            // The same JSON is mirrored to the debug stream, tagged with the event type name.
            LandaZoAdsDebugShared.analyticEvents.tryEmit(event.type.name to jsonString)
        }
    }

    internal suspend fun runTagEventsTracker(tag: AniviewTagEx): Job = coroutineScope {
        // This id covers events before the first video and is replaced by each later one.
        var adCallId: String = newRandomUuid()
        // A new ad call id every time the tag gets a video
        tag.state
            .map { it is AniviewTagState.HaveVideo }
            .distinctUntilChanged()
            .filter { it }
            .collectInScope(scope = this) {
                // The state becomes true or false and repeats are dropped, so only a change into
                // `HaveVideo` gets here. For example, NoVideo, HaveVideo, HaveVideo, NoVideo,
                // HaveVideo makes two new ids.
                adCallId = newRandomUuid()
            }

        tag.videoEvent
            .mapNotNull { event -> event.toLandaZoAnalyticsEventType() }
            .collectInScopeLatest(this) { eventType ->
                sendAnalyticsEvent(
                    eventType,
                    adCallId,
                    tag.placementId,
                    tag.campaign.identifier,
                    tag.campaign.videoAd,
                    tag.analyticsInfo,
                )
            }
    }

    companion object {
        /**
         * The getter rebuilds the URL from the server URL on every access.
         */
        private val endpointUrl get() = "${BuildConfiguration.serverUrl}api/v1/iau-events"
        private val log = Logger("LandaZoAnalytics")
    }
}
