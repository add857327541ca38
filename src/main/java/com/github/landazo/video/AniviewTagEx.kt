/*
 * Wraps a tag by delegation, adding its video campaign plus mutable placement and analytics data.
 */
package com.github.landazo.video

import com.github.landazo.adsetup.AdCampaign
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsInfo

internal class AniviewTagEx(
    inner: AniviewTag,
    val campaign: AdCampaign.Video
): AniviewTag by inner {
    var placementId: String? = null

    public var analyticsInfo: LandaZoAnalyticsInfo? = null
}
