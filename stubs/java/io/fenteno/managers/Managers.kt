// Stand-in for the Fenteno paywall SDK: where its events go, and its presentations' sessions.
package io.fenteno.managers

import io.fenteno.ext.EventListener
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYPresentation
import io.fenteno.ext.PLYPresentationType
import io.fenteno.models.PLYInternalPresentation

internal object PLYEventManager {
    var listener: EventListener? = null

    fun newEvent(event: PLYEvent) {
        listener?.onEvent(event)
    }
}

internal object PLYPresentationManager {
    var currentPresentation: PLYPresentation? = null
        private set

    fun toPublicPresentation(presentation: PLYInternalPresentation) =
        PLYPresentation(presentation.placementId, PLYPresentationType.NORMAL)

    fun sessionStarted(presentation: PLYPresentation) {
        currentPresentation = presentation
    }
}
