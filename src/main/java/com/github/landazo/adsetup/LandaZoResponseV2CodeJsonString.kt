/*
 * Holds publisher, tag and channel identifiers as a kotlinx-serializable value class.
 */
package com.github.landazo.adsetup

import kotlinx.serialization.Serializable

@Serializable
class LandaZoResponseV2CodeJsonString(
    val publisherId: String,
    val tagId: String,
    val channelId: String
)
