/*
 * Holds a CCPA consent request for Moshi under the keys optOut, domain, notice, lspa and region;
 * notice defaults to true and lspa to false.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json

data class PrivacyCcpaConsentRequest(
    @Json(name = "optOut")
    val isOptOut: Boolean,
    @Json(name = "domain")
    val domain: String,
    @Json(name = "notice")
    val isNotice: Boolean = true,
    @Json(name = "lspa")
    val isLspa: Boolean = false,
    @Json(name = "region")
    val region: String?
)
