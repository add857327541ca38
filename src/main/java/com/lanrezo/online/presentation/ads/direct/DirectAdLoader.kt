package com.lanrezo.online.presentation.ads.direct

import com.lanrezo.online.domain.ads.AdProvider
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest

internal interface DirectAdLoader {

    /**
     * Loads an ad for the given request using this loader.
     */
    fun loadAd(molAdRequest: MolAdRequest, provider: AdProvider)

    /**
     * Releases the current ad view and state so the loader can serve another request.
     */
    fun clean()

    /**
     * Defaults to 0 for loaders with no known ratio. Implementations return the slot height for
     * the given width.
     */
    fun calculateHeight(width: Int): Int = 0

    fun pause() {}

    fun setVisible(visible: Boolean) {}
}
