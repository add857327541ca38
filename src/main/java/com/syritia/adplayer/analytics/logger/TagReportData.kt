/*
 * Holds optional tag, publisher and placement details plus custom parameters, and flattens them
 * into a map of reportable values.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.placements.PlacementType

data class TagReportData(
    var tagId: String? = null,
    var publisherId: String? = null,
    var placementId: String? = null,
    var placementType: PlacementType? = null,
    var hasPlayer: Boolean? = null,
    var playbackState: String? = null,
    val customParameters: Map<String, String> = mapOf()
) {

    /**
     * Null fields are left out, and placementType is stored by its enum name.
     */
    fun toMap(): MutableMap<String, Any> {
        val result = mutableMapOf<String, Any>()

        tagId?.let { result["tagId"] = it }
        publisherId?.let { result["publisherId"] = it }
        placementId?.let { result["placementId"] = it }
        hasPlayer?.let { result["hasPlayer"] = it }

        playbackState?.let { result["playbackState"] = it }

        placementType?.let {
            result["placementType"] = it.name
        }

        // Custom parameters go in last, so a custom key such as "tagId" overwrites the field
        // value.
        result.putAll(customParameters)

        return result
    }

}
