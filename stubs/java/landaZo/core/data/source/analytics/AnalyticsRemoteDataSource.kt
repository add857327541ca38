// Stand-in for the landaZo SDK: sends analytics events to the SDK's server.
package landaZo.core.data.source.analytics

import landaZo.core.data.api.service.AnalyticsEventRequest

interface AnalyticsRemoteDataSource {
    suspend fun sendEvent(event: AnalyticsEventRequest)
}
