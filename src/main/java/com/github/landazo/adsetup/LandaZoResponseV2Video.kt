package com.github.landazo.adsetup

import kotlinx.serialization.Serializable

/**
 * Describes video parameters.
 */
@Serializable
public class LandaZoResponseV2Video(
    val id: String,
    val type: String,
    val size: LandaZoResponseV2Size,

    /** Code object encoded as JSON string. */
    @Serializable(with = VideoCodeSerializer::class)
    val code: LandaZoResponseV2CodeJsonString? = null
)
