/*
 * Waits one second, then calls onLoaded itself if the view still has not reported being loaded.
 */
package io.fenteno.views.presentation

import io.fenteno.ext.PLYLogger
import kotlinx.coroutines.delay

internal suspend fun PLYPresentationView.loadFromTimeout() {
    delay(1000)
    if (!viewLoaded) {
        PLYLogger.internalLog("Load display from timeout in ${launchedTime.elapsedNow()}")
        onLoaded()
    }
}
