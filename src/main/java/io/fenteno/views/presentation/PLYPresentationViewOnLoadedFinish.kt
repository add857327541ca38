/*
 * Completes loading of the presentation view: logs rendering time, shows any header button in a
 * separate coroutine, requests insets, then updates or pauses the flow manager depending on
 * whether the presentation has a flow. It emits a viewed event unless orientation is changing,
 * fires the loaded callback and marks the view loaded. Hiding the progress indicator and showing
 * the content run on every call.
 */
package io.fenteno.views.presentation

import android.view.View
import androidx.core.view.ViewCompat
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYLogger
import io.fenteno.managers.PLYEventManager
import io.fenteno.views.flows.PLYFlowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun PLYPresentationView.finishLoading(scope: CoroutineScope) {
    // isLoaded keeps these one-time steps from repeating when this is called again.
    if (!isLoaded) {
        val renderingDuration = renderingTime.elapsedNow()
        PLYLogger.internalLog("Rendering duration: $renderingDuration")

        PLYPresentationViewController.current?.presentation?.headerButton()?.let { button ->
            scope.launch {
                showHeaderButton(button)
            }
        }

        ViewCompat.requestApplyInsets(this)

        PLYPresentationViewController.current?.presentation?.let { data ->
            if (data.flow != null) {
                PLYFlowManager.update(data)
            } else {
                PLYFlowManager.pause()
            }
        }

        if (!PLYPresentationViewController.isChangingOrientation) {
            PLYEventManager.newEvent(
                PLYEvent.PresentationViewed(
                    model.presentation?.requestDuration,
                    launchedTime.elapsedNow(),
                    renderingDuration,
                    model.viewProperties?.displayMethod,
                ),
            )
            PLYPresentationViewController.isChangingOrientation = false
        }

        callbackPaywallLoaded?.invoke(true)
        // Cleared so the loaded callback fires at most once.
        callbackPaywallLoaded = null

        isLoaded = true
    }

    contentLoadingProgress.visibility = View.GONE
    contentLayout.visibility = View.VISIBLE

    PLYLogger.internalLog("Launched duration: ${launchedTime.elapsedNow()}")
}
