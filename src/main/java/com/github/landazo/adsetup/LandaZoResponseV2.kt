/*
 * Holds a decoded response in which spot, monetization_id and campaigns must all be present.
 */
package com.github.landazo.adsetup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class LandaZoResponseV2(
    val spot: LandaZoResponseV2Spot,
    @SerialName("monetization_id") val monetizationId: String,
    val campaigns: LandaZoResponseV2Campaigns,
    @SerialName("client_ip") val clientIp: String? = null,
)
