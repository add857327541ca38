/*
 * Two required non-null strings, message and confirm, mapped to JSON.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseSuccessConfig(
  val message: String,
  val confirm: String
)
