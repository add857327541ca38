/*
 * AnalyticsProvider that only writes each start, session-end and event call to the debug log under
 * its tag, with no other effect.
 */
package com.syritia.adplayer.analytics

import android.content.Context
import com.syritia.adplayer.platform.logd

internal class AnalyticsLogger : AnalyticsProvider {

    override fun start() {
        logd(TAG, "init() called")
    }

    override suspend fun onSessionEnded() {
        logd(TAG, "onSessionEnded() called")
    }

    override fun onAnalyticsEvent(event: AnalyticsEvent) {
        logd(TAG, "onAnalyticsEvent() called with: event = $event")
    }

    companion object {
        private const val TAG = "AnalyticsLogger"
    }
}
