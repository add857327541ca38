/*
 * Holds the reply comments Moshi maps from the JSON "payload" key, empty by default.
 */
package com.lanrezo.online.repository.api.dto.pojo

import com.squareup.moshi.Json

data class CommentReplyResponse(@Json(name = "payload") var payload: List<Comment> = emptyList())
