package com.github.landazo.adsetup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Describes spot parameters.
 */
@Serializable
public class LandaZoResponseV2Spot(
    @SerialName("pub_spot_id")
    val pubSpotId: String,

    @SerialName("mcm_network_id")
    val mcmNetworkId: String,

    @SerialName("seller_id")
    val sellerId: String
)
