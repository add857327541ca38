package com.lanrezo.id5.repository.dto

import com.squareup.moshi.Json
import java.util.Date

/**
 * Body of the ID5 call. The consent strings are sent only in their own privacy region.
 */
data class Id5Request(
    val timestamp: Date,
    val partner: Int,
    @Json(name = "app_id") val appId: String,
    @Json(name = "bundle_id") val bundleId: String,
    @Json(name = "app_version") val appVersion: String,
    val ip: String,
    val ua: String,
    val signature: String?,
    val gdpr: Int,
    @Json(name = "gdpr_consent") val gdprConsent: String?,
    @Json(name = "us_privacy") val usPrivacy: String?
)
