/*
 * Forwards one kind of Fenteno event to app analytics: a presentation viewed outside the article
 * placement that has purchasable plans fires two TrackEvents, each with the same product type and
 * variant.
 */
package com.lanrezo.online.presentation.premium.fenteno

import android.content.Context
import co.uk.almelia.android.framework.tracking.TrackEvent
import io.fenteno.ext.PLYEvent

object FentenoTrackingMapper {
    fun onEvent(applicationContext: Context, event: PLYEvent) {
        // Only presentation views outside the article placement are tracked.
        if (event.name != "PRESENTATION_VIEWED") return
        if (event.properties.placementId == FentenoPlacement.Article.id) return

        // Presentations whose purchasable plans are null or empty fire nothing.
        if (event.properties.purchasablePlans.isNullOrEmpty()) return

        TrackEvent.create("mailplusPaywallClick")
            .local("product_type", "mail plus")
            .local("fenteno_variant", with(FentenoInitialiser) { event.properties.getGaFentenoVariant() })
            .build()
            .fire(applicationContext)

        // The variant is looked up again here, so both events carry whatever getGaFentenoVariant
        // returns each time.
        TrackEvent.create("mailplusPaywallLandingPage")
            .local("product_type", "mail plus")
            .local("fenteno_variant", with(FentenoInitialiser) { event.properties.getGaFentenoVariant() })
            .build()
            .fire(applicationContext)
    }
}
