/*
 * Reports analytics events to the ad server as HTTP GET requests whose query string carries an
 * event code plus device, session and placement values. start() builds a base URI once with the
 * per-session constant parameters. Each later event copies that base, adds its own parameters on
 * an IO coroutine and sends it with retries. Events that arrive before the session manager knows a
 * default publisher id are queued and flushed, oldest first, ahead of the next event. Setup and
 * build errors go to the optional control provider, mostly once per kind.
 */
package com.syritia.adplayer.analytics.adserver

import android.net.Uri
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.AnalyticsProvider
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.network.globalNetworkProvider
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.utils.AvResult
import com.syritia.adplayer.utils.RetryStrategy
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayer.utils.globalDeviceInformation
import com.syritia.adplayer.utils.globalLocationProvider
import com.syritia.adplayer.utils.globalSessionManager
import com.syritia.adplayer.utils.retryOperation
import com.syritia.adplayer.web.TagType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds

/**
 * When controlAnalyticsProvider is given, it receives this provider's own error events; when it is
 * null, those errors are not forwarded anywhere.
 */
internal class AdServerAnalyticsProvider(
    private val controlAnalyticsProvider: AnalyticsProvider? = null,
) : AnalyticsProvider {

    companion object {
        private val TAG = AdServerAnalyticsProvider::class.java.simpleName
    }

    /**
     * Stays null until start() succeeds; while null, doSendEvent reports
     * noAdServerAnalyticsUrlBuilder once and drops every event.
     */
    private var baseUri: Uri? = null
    /**
     * Network sends run on the IO dispatcher, so onAnalyticsEvent returns without waiting for
     * them.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    override fun start() {
        populateConstantUrlParameters()
    }

    override suspend fun onSessionEnded() {
    }

    /**
     * These one-shot flags limit each kind of error to a single report to the control provider for
     * this instance's lifetime.
     */
    private var didReportUrlParsingError = false

    private var didReportNoUrlBuilder = false
    private var didReportNoDefaultPublisherError = false

    /**
     * Holds events seen before a default publisher id existed; it is only touched on the caller's
     * path through doSendEvent and sendEventsFromQueue, never inside the launched coroutine.
     */
    private val eventsQueue = ArrayDeque<AnalyticsEvent>()

    private fun populateConstantUrlParameters() {
        try {
            // rawOffset is in milliseconds, so 19,800,000 ms becomes 330 and -18,000,000 ms
            // becomes -300.
            val timeZoneOffsetMinutes =
                TimeUnit.MILLISECONDS.toMinutes(TimeUtils.currentTimeZone.rawOffset.toLong())

            // The configured URL is parsed and the fixed values are appended only here, so they
            // appear on every event URL built from baseUri.
            val uriBuilder = Uri.parse(sdkConfig.adServerTrackingUrl)
                .buildUpon()
                .appendQueryParameter(Dimensions.installationId, globalSessionManager.installationId)
                .appendQueryParameter(Dimensions.sessionId, globalSessionManager.sessionId)
                .appendQueryParameter(
                    Dimensions.timezoneOffset,
                    timeZoneOffsetMinutes.toString()
                )
                .appendQueryParameter(Dimensions.sdkVersionName, globalDeviceInformation.sdkVersionName)
                .appendQueryParameter(Dimensions.playerApiVersion, globalDeviceInformation.playerApiVersion)


            // Optional app values are appended only when known, so the key is absent rather than
            // empty.
            globalDeviceInformation.appName?.let { uriBuilder.appendQueryParameter(Dimensions.appName, it) }
            globalDeviceInformation.bundleId?.let { uriBuilder.appendQueryParameter(Dimensions.bundleId, it) }

            baseUri = uriBuilder.build()

        } catch (e: Throwable) {
            // On any failure baseUri stays null, so every later event takes the no-builder branch
            // in doSendEvent.
            logd(TAG, "failed to parse analytics URL: ${e.message}")
            controlAnalyticsProvider?.onAnalyticsEvent(
                event = AnalyticsEvent.Error(
                    name = "failedToCreateTrackingUrl",
                    message = e.message,
                    additionalData = mapOf("url" to sdkConfig.adServerTrackingUrl)
                )
            )
        }
    }


    override fun onAnalyticsEvent(event: AnalyticsEvent) {
        logd(TAG, "onAnalyticsEvent() called with: event = $event")

        // Queued events are sent before the new one to keep their order; each is removed first,
        // and with isFromQueue set doSendEvent does not re-add it, so an event still lacking a
        // publisher id on this pass is dropped.
        sendEventsFromQueue()

        doSendEvent(event)
    }

    private fun sendEventsFromQueue() {
        while (eventsQueue.isNotEmpty()) {
            val queued = eventsQueue.removeFirstOrNull() ?: return
            doSendEvent(queued, isFromQueue = true)
        }
    }

    private fun doSendEvent(event: AnalyticsEvent, isFromQueue: Boolean = false) {
        // Events without a metric code are ignored here, before any queueing or error reporting.
        val openedUrl = event.getMetric() ?: return
        try {
            // buildUpon copies the base, so per-event parameters never leak into baseUri or into
            // other events.
            val uriBuilder = baseUri?.buildUpon() ?: run {
                if (!didReportNoUrlBuilder) {
                    controlAnalyticsProvider?.onAnalyticsEvent(
                        AnalyticsEvent.Error(
                            name = "noAdServerAnalyticsUrlBuilder"
                        )
                    )
                    didReportNoUrlBuilder = true
                }
                return
            }

            val defaultPublisherId = globalSessionManager.defaultPublisherId

            if (defaultPublisherId == null) {
                if (!isFromQueue) {
                    // the default publisher id is not known yet, queue this event so it can be sent during the next event
                    eventsQueue.addLast(event)
                }

                // ApiCall events are queued like the others but never trigger this report or set
                // the flag, so the first non-ApiCall event without a publisher id is the one that
                // reports it.
                if (!didReportNoDefaultPublisherError) {
                    if (event !is AnalyticsEvent.ApiCall) {
                        controlAnalyticsProvider?.onAnalyticsEvent(
                            AnalyticsEvent.Error(
                                name = "adServerAnalyticsNoDefaultPublisher",
                            )
                        )
                        didReportNoDefaultPublisherError = true
                    }
                }
                return
            }

            // Everything inside runs later on an IO thread; the surrounding catch only covers the
            // steps up to this launch.
            coroutineScope.launch {

                uriBuilder.appendQueryParameter(Dimensions.event, openedUrl)

                // Blank advertising ids are left out, just like null ones.
                globalSessionManager.getAdvertisingId()?.let {
                    if (it.isNotBlank()) {
                        uriBuilder.appendQueryParameter(Dimensions.gaid, it)
                    }
                }

                val tagReportData = event.tagReportData
                if (tagReportData != null) {
                    // A tag's own publisher id takes precedence; with a null tag publisherId and a
                    // default of p1, the URL gets pid=p1.
                    val publisherId = tagReportData.publisherId ?: defaultPublisherId
                    uriBuilder.appendQueryParameter(Dimensions.publisherId, publisherId)

                    tagReportData.tagId?.let { uriBuilder.appendQueryParameter(Dimensions.tagId, it) }

                    // append additional placement information if we have it
                    tagReportData.placementType?.let { saveType ->
                        uriBuilder.appendQueryParameter(Dimensions.placementType, saveType.name)
                    }
                } else {
                    uriBuilder.appendQueryParameter(Dimensions.publisherId, defaultPublisherId)
                }

                globalDeviceInformation.connectionType?.let {
                    uriBuilder.appendQueryParameter(Dimensions.connectionType, it)
                }

                globalLocationProvider.lastKnownLiveLocation?.let { loc ->
                    uriBuilder.appendQueryParameter(Dimensions.latitude, loc.latitude.toString())
                    uriBuilder.appendQueryParameter(Dimensions.longitude, loc.longitude.toString())
                }

                // This key is written literally instead of through Dimensions.
                uriBuilder.appendQueryParameter("tgt", TagType.current.value.toString())

                globalDeviceInformation.isBatterySaving?.let {
                    uriBuilder.appendQueryParameter(Dimensions.batterySaving, it.toString())
                }

                // Only event types mapped by getDuration send a duration, in milliseconds; other
                // types send no duration key.
                event.getDuration()?.let {
                    uriBuilder.appendQueryParameter(Dimensions.duration, it.toString())
                }

                (tagReportData?.customParameters ?: emptyMap()).forEach {
                    uriBuilder.appendQueryParameter(it.key, it.value)
                }

                val uri = uriBuilder.build()
                val url = uri.toString()

                // The GET is wrapped in retryOperation with the SDK's retry count, a 3-second
                // starting interval and exponential growth; the Failure branch calls
                // operationFailed() to mark the attempt as failed.
                retryOperation(
                    retryCount = sdkConfig.adServerTrackingRetries,
                    retryIntervalStart = 3.seconds,
                    retryIntervalStrategy = RetryStrategy.EXPONENTIAL,
                    retryOnFailure = true
                ) {
                    logd(TAG, "onAnalyticsEvent: $url")
                    val networkResponse = globalNetworkProvider.get(url, Unit::class)
                    when (networkResponse) {
                        is AvResult.Failure -> {
                            logd(
                                TAG,
                                "onAnalyticsEvent: failed to report event: ${networkResponse.value}"
                            )
                            operationFailed()
                        }

                        is AvResult.Success -> {
                            logd(TAG, "onAnalyticsEvent: event reported successfully: $url")
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // do not spam if we'll keep having problems
            if (!didReportUrlParsingError) {
                // This flag silences later build failures from this branch only; the no-builder
                // and no-publisher errors keep their own flags.
                logd(TAG, "onAnalyticsEvent: failed to create url: ${e.message}")
                controlAnalyticsProvider?.onAnalyticsEvent(
                    event = AnalyticsEvent.Error(
                        name = "failedToCreateTrackingUrl",
                        message = e.message,
                        additionalData = mapOf("url" to sdkConfig.adServerTrackingUrl)
                    )
                )
                didReportUrlParsingError = true
            }
        }
    }
}
