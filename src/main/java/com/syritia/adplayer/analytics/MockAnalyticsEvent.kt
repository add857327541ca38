/*
 * Event whose construction writes a fresh random UUID to a static field, so eventId holds the
 * newest instance's id.
 */
package com.syritia.adplayer.analytics

import com.syritia.adplayer.tags.PlayerTag
import java.util.UUID

internal class MockAnalyticsEvent(
    type: AnalyticsEventType,
    tag: PlayerTag?
) : AnalyticsEvent(type = type, playerTag = tag) {

    init {
        eventId = UUID.randomUUID().toString()
    }

    public companion object {
        public var eventId: String? = null
    }
}
