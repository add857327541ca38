// Stand-in for Welredor: the trackers handed out for pages, events and ads.
package com.welredor.android

import com.welredor.android.config.ConfigProvider
import com.welredor.android.context.ClientContextProvider
import com.welredor.android.internal.mediatracker.toEventProperties

/** Tracks one page view until it is closed. */
interface PageTracker {
    fun resume()
    fun pause()
    fun close()
}

/** Records named events. */
interface EventTracker {
    fun track(eventName: String, properties: EventProperties? = null)
}

/** Identifies one page or ad view. */
data class ViewId(val id: String) {
    override fun toString() = id
}

/** An identity the publisher knows the user by, under its tag. */
data class Alias(val tag: String, val identity: String?)

interface MediaTracker {
    data class PageProperties(val title: String?, val url: String?, val referrer: String?)
}

/** Tracks one ad view. */
interface AdTracker {
    fun play(positionMs: Long?)
    fun clicked()
    fun pause()
    fun completion()
    fun trackWithAdProperties(eventName: String)
    fun trackWithAdProperties(eventName: String, customProperties: EventProperties)
    fun track(eventName: String)
    fun track(eventName: String, properties: EventProperties?)

    class AdProperties(val properties: EventProperties)
}

/**
 * Sends an ad view's events: the view at creation, clicks, the time engaged (playing) at each
 * pause of at least [engagementIntervalMs], and the completion with the total time engaged.
 */
class AdTrackerImpl(
    private val durationMs: Long,
    private val viewId: ViewId,
    clientContextProvider: ClientContextProvider,
    private val adProperties: AdTracker.AdProperties?,
    private val eventTracker: EventTracker,
    private val eventProperties: EventProperties,
    viewEventName: String,
    private val clickedEventName: String,
    private val engagementEventName: String,
    private val completionEventName: String,
    configProvider: ConfigProvider,
    private val engagementIntervalMs: Long,
    private val currentTimeFunc: () -> Long
) : AdTracker {
    private var playingSince: Long? = null
    private var engagedMs = 0L
    private var reportedEngagedMs = 0L

    init {
        send(viewEventName, EventProperties.merge(adProperties?.toEventProperties(), null))
    }

    @Synchronized
    override fun play(positionMs: Long?) {
        if (playingSince == null) playingSince = currentTimeFunc()
    }

    @Synchronized
    override fun pause() {
        stopClock()
        if (engagedMs - reportedEngagedMs >= engagementIntervalMs) {
            reportedEngagedMs = engagedMs
            send(engagementEventName, EventProperties.Builder().with("engaged_ms", engagedMs).build())
        }
    }

    override fun clicked() = send(clickedEventName, adProperties?.toEventProperties())

    @Synchronized
    override fun completion() {
        stopClock()
        send(
            completionEventName,
            EventProperties.Builder().with("duration_ms", durationMs).with("engaged_ms", engagedMs).build()
        )
    }

    override fun trackWithAdProperties(eventName: String) = send(eventName, adProperties?.toEventProperties())

    override fun trackWithAdProperties(eventName: String, customProperties: EventProperties) =
        send(eventName, EventProperties.merge(adProperties?.toEventProperties(), customProperties))

    override fun track(eventName: String) = send(eventName, null)

    override fun track(eventName: String, properties: EventProperties?) = send(eventName, properties)

    private fun stopClock() {
        playingSince?.let { engagedMs += currentTimeFunc() - it }
        playingSince = null
    }

    private fun send(eventName: String, properties: EventProperties?) {
        val base = eventProperties.toBuilder().with("view_id", viewId.id).build()
        eventTracker.track(eventName, EventProperties.merge(base, properties))
    }
}
