/*
 * Serializable grid position of a campaign, given by row and column.
 */
package com.github.landazo.adsetup

import kotlinx.serialization.Serializable

@Serializable
internal data class LandaZoResponseV2CampaignSlot(
    val row: Int,
    val column: Int,
)
