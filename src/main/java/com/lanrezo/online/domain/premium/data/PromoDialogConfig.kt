/*
 * Holds promo dialog settings (an ad impression target, cool-down days, display texts and two
 * string lists), which Moshi maps by property name.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoDialogConfig(
  val adImpressionTarget: Int,
  val coolDownDays: Int,
  val topTitle: String,
  val mainTitle: String,
  val adFreeCheckmarks: List<String>,
  val adFreeExclusions: List<String>,
  val trialText: String,
  val ctaText: String,
  val terms: String
)
