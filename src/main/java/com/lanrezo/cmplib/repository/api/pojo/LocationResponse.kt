/*
 * Holds a location result read from JSON; every field stays null when its key is missing.
 */
package com.lanrezo.cmplib.repository.api.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationResponse(
    @Json(name = "Country")var country: String? = null,
    @Json(name = "REGION_CODE")var regionCode: String? = null,
    @Json(name = "CITY")var city: String? = null,
    @Json(name = "INEU")var inEU: Boolean? = null
) {
    /**
     * An exact, case-sensitive match, so null or "us" gives false.
     */
    val inUS: Boolean
        get() = country == "US"
}
