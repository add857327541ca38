/*
 * Holds the Moshi-mapped "status" field; isSuccess is true only for exactly "success", so null
 * yields false.
 */
package com.lanrezo.online.repository.api.dto.pojo

import com.squareup.moshi.Json

data class BaseResponse(
    @Json(name = "status")
    var status: String? = null
) {
    val SUCCESS = "success"

    val isSuccess: Boolean
        get() = status != null && status == SUCCESS

}
