/*
 * Models a single ad unit's setup as a sealed interface with two data class variants, Display and
 * Video, which share an id, type, optional size and campaign identifier. Because the interface is
 * sealed, a `when` over it can cover both variants without an else branch.
 */
package com.github.landazo.adsetup

import kotlin.time.Duration

sealed interface AdUnitSetup {
    val id: String
    val type: String
    /**
     * Nullable, so callers must handle a missing size; Display separately carries a list of sizes.
     */
    val size: AdUnitSize?
    val campaignIdentifier: CampaignIdentifier

    /**
     * The display variant also holds targeting key-values, auto refresh settings and a visibility
     * delay.
     */
    data class Display(
        override val id: String,
        override val type: String,
        override val size: AdUnitSize?,
        override val campaignIdentifier: CampaignIdentifier,
        val adUnitId: String,
        val publisherId: String,
        val profileId: Int,
        val owAdUnit: String,
        val sizes: List<AdUnitSize>,
        val iauSdkSpotId: String,
        val videoFloorPrice: String?,
        val keyValues: Map<String, String>,
        val autoRefresh: DisplayAutoRefresh,
        val intentIqEnabled: Boolean,
        val geoEdgeApiKey: String,
        val geoEdgeEnabled: Boolean,
        val mpvVisibilityDelay: Duration,
    ) : AdUnitSetup

    data class Video(
        override val id: String,
        override val type: String,
        override val size: AdUnitSize?,
        override val campaignIdentifier: CampaignIdentifier,
        val publisherId: String,
        val tagId: String,
        val channelId: String,
    ) : AdUnitSetup
}
