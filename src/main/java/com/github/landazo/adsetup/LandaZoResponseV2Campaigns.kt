/*
 * Groups the decoded campaigns, read only from the sdk_iau key.
 */
package com.github.landazo.adsetup

import com.github.landazo.utils.SafeListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class LandaZoResponseV2Campaigns(
    @Serializable(with = SafeListSerializer::class)
    @SerialName("sdk_iau") val sdkIau: List<LandaZoResponseCampaign>? = null,
)
