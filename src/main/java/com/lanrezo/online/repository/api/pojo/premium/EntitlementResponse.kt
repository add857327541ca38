/*
 * Holds a JSON access-check reply: an access flag, error text, entitlement and membership names,
 * an email and an integer ads code. Every field has a default, so missing keys still produce an
 * object.
 */
package com.lanrezo.online.repository.api.pojo.premium

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EntitlementResponse(
        @Json(name = "allow_access") val allowAccess: Boolean = false,
        @Json(name = "error") val error: String? = null,
        @Json(name = "entitlements") val entitlements: List<String> = emptyList(),
        @Json(name = "mailplusEmail") val mailplusEmail: String? = null,
        @Json(name = "ads_type") val adsType: Int = AdsType.FULL.ordinal,
        @Json(name = "memberships") val memberships: List<String> = emptyList()
) {
    companion object {
        /**
         * Shared all-defaults instance: no access, no error, empty lists, ads code 0 (FULL).
         */
        val empty = EntitlementResponse()
    }
}
