/*
 * After loading, selects the current presentation's default vendor id, which is null when no
 * controller or presentation is current, then logs time since launch.
 */
package io.fenteno.views.presentation

import io.fenteno.ext.PLYLogger

internal suspend fun PLYPresentationView.applyDefaultAfterLoad() {
    val current = PLYPresentationViewController.current
    val defaultPresentationVendorId = current?.presentation?.defaultPresentationVendorId

    PLYPresentationViewController.applySelectedForPresentation(null, defaultPresentationVendorId)

    PLYLogger.internalLog("Finished apply selected for Presentation after ${launchedTime.elapsedNow()}")
}
