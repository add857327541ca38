// Stand-in for the Fenteno paywall SDK: follows the flow the shown presentation belongs to.
package io.fenteno.views.flows

import io.fenteno.models.Flow
import io.fenteno.models.PLYInternalPresentation

internal object PLYFlowManager {
    var currentFlow: Flow? = null
        private set

    fun update(presentation: PLYInternalPresentation) {
        currentFlow = presentation.flow
    }

    fun pause() {
        currentFlow = null
    }
}
