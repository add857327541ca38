// Stand-in for the Fenteno paywall SDK: presentations, the actions a paywall asks the app to run, and its events.
package io.fenteno.ext

import android.app.Activity
import android.content.Context
import android.net.Uri
import io.fenteno.models.PLYEventProperties
import io.fenteno.models.PLYInternalPresentation
import io.fenteno.models.PLYPlan
import io.fenteno.views.presentation.PLYPresentationView
import kotlin.time.Duration

enum class PLYPresentationType { NORMAL, FALLBACK, DEACTIVATED, CLIENT }

enum class PLYProductViewResult { PURCHASED, CANCELLED, RESTORED }

enum class PresentationDisplayMethod { PUSH, MODAL, DRAWER, POPIN }

enum class PLYPresentationAction { CLOSE, LOGIN, NAVIGATE, PURCHASE, RESTORE, OPEN_PRESENTATION, OPEN_PLACEMENT, PROMO_CODE }

class PLYSubscriptionOffer(val subscriptionId: String, val offerToken: String?)

class PLYPresentationActionParameters(
    val url: Uri? = null,
    val subscriptionOffer: PLYSubscriptionOffer? = null,
    val plan: PLYPlan? = null,
)

class PLYPresentationInfo(
    val activity: Activity?,
    val placementId: String?,
    val abTestId: String? = null,
    val abTestVariantId: String? = null,
)

class PLYPresentation(
    val placementId: String?,
    val type: PLYPresentationType,
    val abTestId: String? = null,
    val abTestVariantId: String? = null,
) {
    /**
     * A CLIENT presentation has no view of Fenteno's: the app shows its own paywall. The others show
     * the stand-in's paywall, loaded at once.
     */
    fun buildView(
        context: Context,
        presentationProperties: PLYPresentationProperties,
        callback: (PLYProductViewResult, PLYPlan?) -> Unit,
    ): PLYPresentationView? = when (type) {
        PLYPresentationType.CLIENT, PLYPresentationType.DEACTIVATED -> null
        else -> PLYPresentationView(context).also {
            it.model.viewProperties = presentationProperties
            it.model.presentation = PLYInternalPresentation(type.name, placementId, null, null, null, null)
            it.onLoaded()
        }
    }
}

sealed class PLYEvent(val name: String, val properties: PLYEventProperties) {
    class PresentationViewed(
        requestDuration: Duration?,
        launchDuration: Duration,
        renderingDuration: Duration,
        displayMethod: PresentationDisplayMethod?,
    ) : PLYEvent(
        "PRESENTATION_VIEWED",
        PLYEventProperties(displayMethod = displayMethod?.name, launchDurationMillis = launchDuration.inWholeMilliseconds),
    )
}

internal object PLYLogger {
    fun internalLog(message: String) {
        android.util.Log.d("Fenteno", message)
    }
}
