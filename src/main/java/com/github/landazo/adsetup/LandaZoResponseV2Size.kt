/*
 * Holds width and height as strings, not numbers, for kotlinx serialization.
 */
package com.github.landazo.adsetup

import kotlinx.serialization.Serializable

@Serializable
data class LandaZoResponseV2Size(
    val width: String,
    val height: String
)
