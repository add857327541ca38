/*
 * Holds the parsed in-app-purchase settings: a version, a feedback contact, a country list and an
 * optional SKU id map.
 */
package com.lanrezo.online.domain.iap.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IAPData(
        @Json(name = "version") val version: Int,
        @Json(name = "feedback") val feedback: IAPFeedback,
        @Json(name = "countries") val countries: List<String>,
        @Json(name = "skuIds") val skuIds: Map<String, String>?,
)
