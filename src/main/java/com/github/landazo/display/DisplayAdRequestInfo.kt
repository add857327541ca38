/*
 * Per-request options, all defaulted: no refresh, no placement and no analytics info.
 */
package com.github.landazo.display

import com.github.landazo.analytics.spot_im.LandaZoAnalyticsInfo

data class DisplayAdRequestInfo(
    val refreshAd: Boolean = false,
    val placementId: String? = null,
    val analyticsInfo: LandaZoAnalyticsInfo? = null,
)
