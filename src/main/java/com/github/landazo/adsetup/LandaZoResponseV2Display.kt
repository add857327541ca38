/*
 * Models one display entry of a serialized response, with its nested size and code.
 */
package com.github.landazo.adsetup

import kotlinx.serialization.Serializable

@Serializable
data class LandaZoResponseV2Display(
    val id: String,
    val type: String,
    val size: LandaZoResponseV2Size,
    @Serializable(with = DisplayCodeSerializer::class)
    val code: LandaZoResponseV2DisplayCode,
    val variant: String
)
