/*
 * Holds a consent request for Moshi under its JSON keys; channel defaults to null and version to 0
 * when a caller omits them.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json

data class PrivacyConsentRequest(
    @Json(name = "consent")
    val consent: String,
    @Json(name = "euconsent")
    val euConsent: String,
    @Json(name = "uuid")
    val uuid: String,
    @Json(name = "domain")
    val domain: String,
    @Json(name = "channel")
    val channel: String? = null,
    @Json(name = "version")
    val version: Int = 0
)
