/*
 * Wraps an ArrowFactor under the JSON key payload, which stays null when the key is absent.
 */
package com.lanrezo.online.repository.api.pojo.profile

import com.squareup.moshi.Json

data class ArrowFactorResponse(
    @Json(name = "payload")
    var payload: ArrowFactor? = null
)
