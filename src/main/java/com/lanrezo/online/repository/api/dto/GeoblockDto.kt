/*
 * Holds two optional flags and a country list that defaults to empty when omitted.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class GeoblockDto(val isWhiteList: Boolean? = null, val whitelist: Boolean? = null, val countries: List<String>? = emptyList()) : Serializable
