/*
 * Wraps a shared ad tracker so that each call on a video ad view is counted as an API metric and
 * then queued. When the queue runs it, the call forwards to the delegate, logs the event and marks
 * activity. The delegate is built with the video ad event names, a fixed 500 and the system clock.
 * Building the tracker logs its view event at once, not through the queue. Completion is handed to
 * a separate function object that also closes the tracker.
 */
package com.welredor.android.internal

import com.welredor.android.AdTracker
import com.welredor.android.AdTrackerImpl
import com.welredor.android.EventProperties
import com.welredor.android.ViewId
import com.welredor.android.internal.mediatracker.toEventProperties
import com.welredor.android.metrics.ApiFunction

/**
 * Tracks a video ad view
 */
internal class VideoAdTrackerImpl(
    private val viewId: ViewId,
    private val syntax: VideoAdTrackerSyntax,
    durationMs: Long,
    private val adProperties: AdTracker.AdProperties?,
    eventProperties: EventProperties,
    private val customEventProperties: EventProperties?
) : AdTracker {

    /**
     * The also block runs during construction. Its view log merges the ad properties with the
     * custom properties given at creation, not with the eventProperties passed to the delegate.
     */
    val delegate = AdTrackerImpl(
        durationMs,
        viewId,
        syntax.clientContextProvider,
        adProperties,
        syntax.eventTrackerSyntax.contextualEventTracker(),
        eventProperties,
        "VideoAdView",
        "VideoAdClicked",
        "VideoAdEngagement",
        "VideoAdCompletion",
        syntax.configProvider,
        500L,
        {
            // Supplies the delegate's clock as wall-clock epoch milliseconds.
            System.currentTimeMillis()
        }
    ).also {
        logVideoAdEventAndTrackActivity(
            viewId, "VideoAdView", EventProperties.merge(
                adProperties?.toEventProperties(),
                customEventProperties
            )
        )
    }

    override fun play(positionMs: Long?) {
        // The metric call wraps only the enqueueing. The delegate's work and the log happen
        // whenever the queue executes the function, and the other public methods follow the same
        // pattern.
        syntax.metricTracker.trackApiCall(ApiFunction.PLAY_AD_TRACKER) {
            syntax.queueFunction {
                syntax.logger.i {
                    // The message is built inside the logger lambda, so formatting is left to the
                    // logger.
                    PlayLogMessage(viewId, positionMs).invoke()
                }
                syntax.trackActivity()
                delegate.play(positionMs)
            }
        }
    }

    override fun clicked() {
        syntax.metricTracker.trackApiCall(ApiFunction.CLICKED_AD_TRACKER) {
            syntax.queueFunction {
                // Unlike play and pause, the delegate runs before the log. Clicks log the ad
                // properties merged with the creation-time custom properties.
                delegate.clicked()
                logVideoAdEventAndTrackActivity(
                    viewId,
                    "VideoAdClicked",
                    EventProperties.merge(adProperties?.toEventProperties(), customEventProperties)
                )
            }
        }
    }

    override fun pause() {
        syntax.metricTracker.trackApiCall(ApiFunction.PAUSE_AD_TRACKER) {
            syntax.queueFunction {
                syntax.logger.i { "Video ad paused (id: $viewId)" }
                syntax.trackActivity()
                delegate.pause()
            }
        }
    }

    override fun completion() {
        syntax.metricTracker.trackApiCall(ApiFunction.COMPLETION_AD_TRACKER) {
            // The completion function holds this tracker so that, after the delegate completes, it
            // can be reported closed.
            syntax.queueFunction(AdCompletionLambda(syntax, this, viewId))
        }
    }

    override fun trackWithAdProperties(eventName: String) {
        syntax.metricTracker.trackApiCall(ApiFunction.TRACK_EVENT_AD_PROPERTIES_AD_TRACKER) {
            syntax.queueFunction {
                delegate.trackWithAdProperties(eventName)
                // Logs only the ad properties; the custom properties given at creation are left
                // out here.
                logVideoAdEventAndTrackActivity(viewId, eventName, adProperties?.toEventProperties())
            }
        }
    }

    override fun trackWithAdProperties(eventName: String, customProperties: EventProperties) {
        syntax.metricTracker.trackApiCall(ApiFunction.TRACK_EVENT_AD_PROPERTIES_AD_TRACKER) {
            syntax.queueFunction {
                delegate.trackWithAdProperties(eventName, customProperties)
                // Here the caller's custom properties take the place of the creation-time ones in
                // the merged log.
                logVideoAdEventAndTrackActivity(
                    viewId,
                    eventName,
                    EventProperties.merge(adProperties?.toEventProperties(), customProperties)
                )
            }
        }
    }

    override fun track(eventName: String) {
        syntax.metricTracker.trackApiCall(ApiFunction.TRACK_EVENT_AD_TRACKER) {
            syntax.queueFunction {
                delegate.track(eventName)
                logVideoAdEventAndTrackActivity(viewId, eventName, null)
            }
        }
    }

    override fun track(eventName: String, properties: EventProperties?) {
        syntax.metricTracker.trackApiCall(ApiFunction.TRACK_EVENT_AD_TRACKER) {
            syntax.queueFunction {
                delegate.track(eventName, properties)
                logVideoAdEventAndTrackActivity(viewId, eventName, properties)
            }
        }
    }

    /**
     * Shared by construction and the queued calls. The viewId parameter shadows the field, and
     * every caller here passes the field itself.
     */
    fun logVideoAdEventAndTrackActivity(viewId: ViewId, eventName: String, properties: EventProperties?) {
        // trimMargin removes the indentation up to each | marker, giving one line each for id,
        // name and properties.
        syntax.logger.i {
            """Video ad event tracked (id: $viewId)
                           |name: $eventName
                           |${ properties?.let { "properties: $properties" } }
                        """.trimMargin()
        }
        // Activity is marked after logging, whatever event was logged.
        syntax.trackActivity()
    }
}
