// Stand-in for Welredor: the capabilities the SDK's trackers are built from.
package com.welredor.android.internal

import com.welredor.android.EventTracker
import com.welredor.android.metrics.ApiFunction
import com.welredor.android.metrics.MetricTracker

/** What queued work runs with. */
interface RunningDependencies

interface FunctionQueueSyntax {
    fun queueFunction(function: (RunningDependencies) -> Unit)
}

interface MetricTrackerSyntax {
    val metricTracker: MetricTracker

    fun <T> ApiFunction.trackApiCall(block: () -> T): T = metricTracker.trackApiCall(this, block)
}

interface ActivityTrackerSyntax {
    fun trackActivity()
}

interface TrackerInstanceSyntax<T> {
    fun onTrackerClosed(tracker: T)
}

interface TransitionEventPublishingSyntax {
    fun onTrackerClose()
}

interface EventTrackerSyntax {
    fun contextualEventTracker(): EventTracker
}
