/*
 * JSON item holding just a type string, read and written through Moshi.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PuffItemDto(val type: String)
