/*
 * Holds one campaign decoded by kotlinx.serialization, where the slot, display, video and passback
 * parts and the flags fall back to null when their keys are absent.
 */
package com.github.landazo.adsetup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The keys is_sticky and is_video_takeover map to the camelCase flags; id and type have no
 * defaults, so decoding fails if either is missing.
 */
@Serializable
internal data class LandaZoResponseCampaign(
    val id: String,
    val type: String,
    val slot: LandaZoResponseV2CampaignSlot? = null,
    val display: LandaZoResponseV2Display? = null,
    val video: LandaZoResponseV2Video? = null,
    val displayBeforeVideo: LandaZoResponseV2Display? = null,
    val passback: LandaZoResponseV2Display? = null,
    @SerialName("is_sticky") val isSticky: Boolean? = null,
    @SerialName("is_video_takeover") val isVideoTakeover: Boolean? = null,
)
