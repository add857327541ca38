/*
 * Four required non-null strings, read from and written to JSON.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RestorePurchaseConfig(
  val description: String,
  val body: String,
  val signOnButton: String,
  val footer: String
)
