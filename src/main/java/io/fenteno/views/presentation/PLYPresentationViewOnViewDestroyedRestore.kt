/*
 * Restores a presentation after its view was destroyed by restarting the session with its public
 * form. While the view is attached to a window, it restores controller state, setting up focus
 * first on TV devices.
 */
package io.fenteno.views.presentation

import io.fenteno.common.getDeviceType
import io.fenteno.managers.PLYPresentationManager
import io.fenteno.models.PLYInternalPresentation

internal suspend fun PLYPresentationView.restoreAfterDestroy(lastPresentation: PLYInternalPresentation) {
    val publicPresentation = PLYPresentationManager.toPublicPresentation(lastPresentation)
    PLYPresentationManager.sessionStarted(publicPresentation)

    if(context.getDeviceType() == "TV" && isAttachedToWindow()) {
        PLYPresentationViewController.setupFocus()
    }

    if(isAttachedToWindow()) {
        PLYPresentationViewController.restoreState()
    }
}
