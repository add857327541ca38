/*
 * Combines the queue, metric, activity, instance and transition capabilities with the logging,
 * config, context and event services a video ad tracker uses, and gives a default way to create
 * one. Creation stamps the custom properties with the device's local time and picks a fresh random
 * view id. It records that id and the page details in the client context, then builds the tracker
 * with this object as its syntax.
 */
package com.welredor.android.internal

import com.welredor.android.AdTracker
import com.welredor.android.EventProperties
import com.welredor.android.MediaTracker
import com.welredor.android.ViewId
import com.welredor.android.config.ConfigProvider
import com.welredor.android.context.ClientContextProvider
import com.welredor.android.context.ClientContextRecorder
import com.welredor.android.logging.Logger
import com.welredor.android.metrics.ApiFunction
import java.io.Closeable
import java.util.UUID
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

internal interface VideoAdTrackerSyntax :
    FunctionQueueSyntax,
    MetricTrackerSyntax,
    ActivityTrackerSyntax,
    TrackerInstanceSyntax<AdTracker>,
    TransitionEventPublishingSyntax, Closeable {

    val logger: Logger
    val configProvider: ConfigProvider
    val clientContextProvider: ClientContextProvider
    val clientContextRecorder: ClientContextRecorder
    val eventTrackerSyntax: EventTrackerSyntax

    fun createVideoAdTracker(
        durationMs: Long,
        adProperties: AdTracker.AdProperties?,
        pageProperties: MediaTracker.PageProperties?,
        customEventProperties: EventProperties? = null
    ): AdTracker {
        // The whole creation is counted as a tracker-view API call, and the new tracker is
        // returned through that wrapper.
        return ApiFunction.TRACK_AD_VIEW_MEDIA_TRACKER.trackApiCall {
            // Starts from the custom properties' builder, or an empty one when they are null, and
            // adds local_time in the system zone.
            val customAndLocalTime = (
                customEventProperties?.toBuilder()
                    ?: EventProperties.Builder()
                ).with(
                    "local_time",
                    ZonedDateTime.now(ZoneId.systemDefault())
                        .format(EventProperties.LOCAL_TIME_DATE_FORMATTER)
                ).build()
            val viewId = ViewId(UUID.randomUUID().toString())
            // Page fields are passed as null when no page properties are given.
            clientContextRecorder.apply {
                setViewId(viewId)
                setTitle(pageProperties?.title)
                setUrl(pageProperties?.url)
                setReferrer(pageProperties?.referrer)
            }

            // The tracker gets both the local-time properties, for its delegate, and the plain
            // custom properties, for its logs.
            return@trackApiCall VideoAdTrackerImpl(
                viewId,
                this,
                durationMs,
                adProperties,
                customAndLocalTime,
                customEventProperties
            )
        }
    }
}
