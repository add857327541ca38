/*
 * Holds five nullable flags, each read by Moshi from the JSON key named in its @Json annotation.
 */
package com.lanrezo.online.repository.api.pojo.social

import com.squareup.moshi.Json

data class CheckEmailResponse(
    @Json(name = "found")
    val found: Boolean?,
    @Json(name = "molFound")
    val molFound: Boolean?,
    @Json(name = "shadowAccount")
    val shadowAccount: Boolean?,
    @Json(name = "verified")
    val verified: Boolean?,
    @Json(name = "unverified")
    val unverified: Boolean?
)
