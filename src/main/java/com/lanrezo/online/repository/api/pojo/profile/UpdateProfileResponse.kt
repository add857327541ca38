/*
 * Reads an update reply; isSuccess needs both parts.
 */
package com.lanrezo.online.repository.api.pojo.profile

import com.squareup.moshi.Json

class UpdateProfileResponse {
    @Json(name = "code")
    var code: String? = null

    @JvmField
    @Json(name = "payload")
    var payload: UpdateProfileDto? = null

    /**
     * Needs code exactly "200" and a payload; "200" with a null payload is false.
     */
    val isSuccess: Boolean
        get() = SUCCESS == code && payload != null

    companion object {
        private const val SUCCESS = "200"
    }
}
