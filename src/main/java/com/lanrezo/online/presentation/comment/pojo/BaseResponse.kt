/*
 * Holds a response status; isSuccess is true only when the status equals "success".
 */
package com.lanrezo.online.presentation.comment.pojo

import com.squareup.moshi.Json

data class BaseResponse(
    @Json(name = "status")
    var status: String? = null

) {
    val SUCCESS = "success"
    fun isSuccess(): Boolean = status != null && status == SUCCESS
}
