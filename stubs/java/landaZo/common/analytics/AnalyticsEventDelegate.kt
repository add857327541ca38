// Stand-in for the landaZo SDK: the publisher's receiver of the SDK's analytics events.
package landaZo.common.analytics

import landaZo.common.model.Event

interface AnalyticsEventDelegate {
    fun trackEvent(type: AnalyticsEventType, event: Event)
}
