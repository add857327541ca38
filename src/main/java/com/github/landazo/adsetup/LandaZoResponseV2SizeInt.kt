package com.github.landazo.adsetup

import kotlinx.serialization.Serializable

/**
 * Describes a size with integer dimensions.
 */
@Serializable
public data class LandaZoResponseV2SizeInt(
    val width: Int,
    val height: Int
)
