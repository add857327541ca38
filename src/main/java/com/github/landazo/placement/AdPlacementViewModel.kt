/*
 * Contract for one ad placement: the host passes in screen-resume state, visibility fraction,
 * campaign identifier and analytics info. It observes state flows for what to show, the tag id and
 * the visibility delay, plus shared playback and display events; release ends its use.
 */
package com.github.landazo.placement

import com.github.landazo.adsetup.CampaignIdentifier
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsInfo
import com.github.landazo.utils.AvSharedFlow
import com.github.landazo.utils.AvStateFlow
import com.github.landazo.utils.DurationWrapper

interface AdPlacementViewModel {
    val identifier: String

    val debugAdSetup: String
    fun setScreenResumed(resumed: Boolean)
    fun setVisibility(fraction: Float)

    val mpvVisibilityDelay: AvStateFlow<DurationWrapper?>
    val displayContent: AvStateFlow<PlacementDisplayContent>
    val aniviewTagId: AvStateFlow<String?>
    fun setCampaignIdentifier(campaignIdentifier: CampaignIdentifier?)
    fun setAnalyticsAdditionalInfo(analyticsInfo: LandaZoAnalyticsInfo?)

    val event: AvSharedFlow<ContentEvents>

    fun release()
}
