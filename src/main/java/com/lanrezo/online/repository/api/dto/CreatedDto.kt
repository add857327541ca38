/*
 * Pairs two required Date values, and Moshi generates its JSON adapter.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class CreatedDto(
    val published: Date,
    val updated: Date
)
