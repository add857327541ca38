/*
 * Moshi model holding a message and a confirm text, both required.
 */
package com.lanrezo.online.domain.iap.data

import com.squareup.moshi.Json

data class IAPConfirmed(
    @Json(name = "message")
    val message: String,
    @Json(name = "confirm")
    val confirm: String,
)
