package com.syritia.adplayer

import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.globalAnalytics
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.platform.loge

/**
 * Analytic component for managing external analytics events.
 * This class provides functionality to initialize the analytics identity
 * and send custom events with metrics and dimensions.
 *
 * Important: External analytics can be disabled in the SDK configuration.
 */
@Suppress("unused")
object AdPlayerAnalytic {

    private val TAG: String = AdPlayerAnalytic::class.simpleName.toString()
    private const val EXTERNAL_EVENT_PREFIX = "ext_"

    /**
     * The identity information for analytics tracking.
     * Contains external ID and version information for the application.
     */
    internal var identity: AdPlayerAnalyticsIdentity? = null

    /**
     * Initializes the analytics identity for external tracking.
     * Important: Must be called before AdPlayer SDK initialization.
     *
     * @param identity The client application identity information
     */
    fun initialize(identity: AdPlayerAnalyticsIdentity) {
        // Identity is set once: a later call is logged and ignored, so the first identity stays in
        // place.
        if (AdPlayerAnalytic.identity != null) {
            loge(TAG, "initialize: analytics identity cannot be changed!")
            return
        }

        // Once AdPlayer has initialized, the identity can no longer be set, so this call has to
        // come first.
        if (AdPlayer.didInitialize.get()) {
            loge(TAG, "initialize: analytics initialization must be called before AdPlayer initialization!")
            return
        }

        AdPlayerAnalytic.identity = identity
    }

    /**
     * Sends an analytic event with the specified metrics and dimensions.
     * The event will be enriched with identity information and forwarded
     * to the analytics system if external analytics are allowed.
     *
     * @param event The analytic event to be sent
     */
    fun sendEvent(event: AdPlayerAnalyticEvent) {
        val identity = identity ?: run {
            loge(TAG, "sendEvent: analytics identity is not initialized! Call ${AdPlayerAnalytic::class.simpleName}.initialize() first.")
            return
        }

        // Sending needs both steps in order: the identity is set before AdPlayer init, and
        // AdPlayer init has run.
        if (!AdPlayer.didInitialize.get()) {
            loge(TAG, "sendEvent: AdPlayer initialization must be called before sending events!")
            return
        }

        // With external logging disabled, the event is dropped without any log line.
        if (sdkConfig.allowExternalLogging) {
            // Example: metric "click" with {"pos": "1"} is sent as "ext_click" with {"ext_pos":
            // "1"}.
            val newMetrics = "$EXTERNAL_EVENT_PREFIX${event.metric}"
            val newDimensions = event.dimensions
                .mapKeys { (key, _) -> "$EXTERNAL_EVENT_PREFIX$key" }
                .toMutableMap()

            // These keys are added after prefixing, so they lack "ext_" and no caller dimension
            // can overwrite them.
            newDimensions["externalId"] = identity.externalId
            newDimensions["externalVersionName"] = identity.externalVersionName
            newDimensions["externalVersionCode"] = identity.externalVersionCode.toString()

            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.ExternalEvent(newMetrics, newDimensions))
        }
    }
}
