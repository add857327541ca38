/*
 * Models an ad campaign as one of two closed shapes: display-only or video. Both share the same
 * id, type, identifier and flags. Display always carries a display unit, while Video makes that
 * unit optional and adds a required video unit. Because the interface is sealed, a `when` over
 * campaigns needs no else branch.
 */
package com.github.landazo.adsetup

sealed interface AdCampaign {
    val id: String
    val type: String
    val identifier: CampaignIdentifier
    val isSticky: Boolean
    val isTakeover: Boolean
    /**
     * Nullable here only because Video may omit it; Display narrows it to non-null.
     */
    val displayAd: AdUnitSetup.Display?

    data class Display(
        override val id: String,
        override val type: String,
        override val identifier: CampaignIdentifier,
        override val isSticky: Boolean,
        override val isTakeover: Boolean,
        override val displayAd: AdUnitSetup.Display,
    ) : AdCampaign

    data class Video(
        override val id: String,
        override val type: String,
        override val identifier: CampaignIdentifier,
        override val isSticky: Boolean,
        override val isTakeover: Boolean,
        override val displayAd: AdUnitSetup.Display?,
        val videoAd: AdUnitSetup.Video,
        val displayAdAfterVideo: AdUnitSetup.Display?,
    ) : AdCampaign
}
