/*
 * Reads the JSON "items" array of longs into the nullable spiked property.
 */
package com.lanrezo.online.repository.api.pojo

import com.squareup.moshi.Json

data class SpikedResponse(
    @Json(name = "items")
    var spiked: List<Long>? = null,
)
