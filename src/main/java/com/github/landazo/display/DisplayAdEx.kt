/*
 * Decorates a display ad with analytics reporting while delegating every other member to the
 * wrapped ad. Every event it sends shares one random call id, plus the placement and analytics
 * info taken from the request. A requested event goes out on construction, and a collector on the
 * wrapped ad's events turns a source load or an error into a response-received event followed by
 * an on-load or empty event. Disposing releases the wrapped ad and then cancels the collector's
 * scope.
 */
package com.github.landazo.display

import com.github.landazo.analytics.spot_im.LandaZoAnalyticsEventType
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsInfo
import com.github.landazo.analytics.spot_im.sendAnalyticsEvent
import com.github.landazo.placement.ContentEvents
import com.github.landazo.platform.newRandomUuid
import com.github.landazo.utils.collectInScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

internal class DisplayAdEx(
    private val base: DisplayAd,
    requestInfo: DisplayAdRequestInfo
) : DisplayAd by base {
    /**
     * This scope is cancelled only in dispose, so an ad that is never disposed keeps its collector
     * alive.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    private val adCallId: String = newRandomUuid()
    private val placementId: String? = requestInfo.placementId
    private val analyticsInfo: LandaZoAnalyticsInfo? = requestInfo.analyticsInfo

    /**
     * Runs after the properties above are set, so the ids read by sendAnalyticsEvent are already
     * initialised.
     */
    init {
        sendAnalyticsEvent(LandaZoAnalyticsEventType.DfpSlotRequested)

        base.events.collectInScope(scope) {
            when (it) {
                is ContentEvents.Display.SourceLoaded -> {
                    sendAnalyticsEvent(LandaZoAnalyticsEventType.DfpSlotResponseReceived)
                    sendAnalyticsEvent(LandaZoAnalyticsEventType.DfpSlotOnLoad)
                }

                is ContentEvents.Display.Error -> {
                    sendAnalyticsEvent(LandaZoAnalyticsEventType.DfpSlotResponseReceived)
                    sendAnalyticsEvent(LandaZoAnalyticsEventType.DfpEmpty)
                }

                else -> {}
            }
        }
    }

    override fun dispose() {
        base.dispose()
        scope.cancel()
    }

    /**
     * Forwards to the package-level function with this ad's fixed ids; the campaign identifier
     * comes from the delegated setup.
     */
    fun sendAnalyticsEvent(type: LandaZoAnalyticsEventType) {
        com.github.landazo.analytics.spot_im.sendAnalyticsEvent(
            type,
            adCallId,
            placementId,
            setup.campaignIdentifier,
            setup,
            analyticsInfo
        )
    }
}
