/*
 * Immutable pair of a description text and a list of Partner entries, serialized by a generated
 * Moshi adapter.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VendorGroup(
    @Json(name = "description") val description: String,
    @Json(name = "list") val list: List<Partner>
) {
    override fun toString(): String {
        return "VendorGroup{mDescription='$description', mList=$list}"
    }
}
