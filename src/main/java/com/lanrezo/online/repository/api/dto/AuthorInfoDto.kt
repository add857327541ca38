/*
 * Serializable author record whose Moshi adapter is generated, with photo allowed to be null.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AuthorInfoDto(val id: Int, val name: String, val photo: String?) : Serializable
