/*
 * Builds renderer errors for MobileFuse placements and maps a Nimbus ad's dimensions to a
 * MobileFuse banner size.
 */
package com.valtator.render

import com.valtator.NimbusAd
import com.valtator.NimbusError
import com.mobilefuse.sdk.MobileFuseBannerAd

internal fun renderError(placement: String, exception: Throwable?) =
    NimbusError(NimbusError.ErrorType.RENDERER_ERROR, "Error loading MobileFuse Ad $placement", exception)

/**
 * Matches on height first. Only height 50 checks the width: 300x50 gives BANNER_300x50, while
 * 468x50 falls back to adaptive. Heights 250 and 90 map to fixed sizes whatever the width.
 */
private fun NimbusAd.getAdSize(): MobileFuseBannerAd.AdSize {
    return when (this.height()) {
        50 -> when (this.width()) {
            320 -> MobileFuseBannerAd.AdSize.BANNER_320x50
            300 -> MobileFuseBannerAd.AdSize.BANNER_300x50
            else -> MobileFuseBannerAd.AdSize.BANNER_ADAPTIVE
        }
        250 -> MobileFuseBannerAd.AdSize.BANNER_300x250
        90 -> MobileFuseBannerAd.AdSize.BANNER_728x90
        else -> MobileFuseBannerAd.AdSize.BANNER_ADAPTIVE
    }
}
