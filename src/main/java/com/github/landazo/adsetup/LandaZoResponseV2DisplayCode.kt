/*
 * Holds one display ad code entry decoded from a JSON response with kotlinx.serialization, with
 * the ad unit, publisher, profile and OW ad unit IDs required and the sizing, targeting, refresh
 * and feature settings optional.
 */
package com.github.landazo.adsetup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if any of the four non-null strings is missing, while each nullable field
 * defaults to null when its key is absent. The video floor price is read from the key
 * "Video_floor_price". Each JvmName fixes the getter name that Java callers see.
 */
@Serializable
data class LandaZoResponseV2DisplayCode(
    @get:JvmName("getAdUnitId")
    val adUnitId: String,
    @get:JvmName("getPublisherId")
    val publisherId: String,
    @get:JvmName("getProfileId")
    val profileId: String,
    @get:JvmName("getOwAdUnit")
    val owAdUnit: String,
    @get:JvmName("getSizes")
    val sizes: List<LandaZoResponseV2SizeInt>? = null,
    @get:JvmName("getVideoFloorPrice")
    @SerialName("Video_floor_price")
    val videoFloorPrice: String? = null,
    @get:JvmName("getKeyValues")
    val keyValues: Map<String, String>? = null,
    @get:JvmName("getDisplayAutoRefresh")
    val displayAutoRefresh: LandaZoDisplayAutoRefresh? = null,
    @get:JvmName("getIntentIqEnabled")
    val intentIqEnabled: Boolean? = null,
    @get:JvmName("getGeoEdgeApiKey")
    val geoEdgeApiKey: String? = null,
    @get:JvmName("getGeoEdgeEnabled")
    val geoEdgeEnabled: Boolean? = null,
    @get:JvmName("getMpvVisibilityDelayMillis")
    val mpvVisibilityDelayMillis: Long? = null
)
