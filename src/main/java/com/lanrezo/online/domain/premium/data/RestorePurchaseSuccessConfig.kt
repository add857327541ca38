/*
 * Three required non-null strings, marked with JsonClass so Moshi can map it to JSON.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RestorePurchaseSuccessConfig(
  val description: String,
  val body: String,
  val signOnButton: String
)
