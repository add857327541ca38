/*
 * Runs a video ad's completion as a queued step: logs it, records activity, sends completion
 * through the tracker's delegate, then reports the tracker closed and runs the close hook.
 */
package com.welredor.android.internal

import com.welredor.android.ViewId

/**
 * Completes the ad tracker and closes it
 */
internal class AdCompletionLambda(
    private val syntax: VideoAdTrackerSyntax,
    private val tracker: VideoAdTrackerImpl,
    private val viewId: ViewId
) : Function1<RunningDependencies, Unit> {
    override fun invoke(it: RunningDependencies) {
        syntax.logger.i {
            "Video ad completed (id: $viewId)"
        }
        syntax.trackActivity()
        tracker.delegate.completion()
        syntax.onTrackerClosed(tracker)
        syntax.onTrackerClose()
    }
}
