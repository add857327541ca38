/*
 * Holds fourteen nullable theme values, twelve strings and two LinearGradientData, for Moshi's
 * generated adapter; since every field is nullable, any key may be missing or null without
 * failing.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InlineThemeData(
  val tagLineImage: String?,
  val bannerImage: String?,
  val bannerBackgroundImage: String?,
  val bannerBackgroundGradient: LinearGradientData?,
  val backgroundImage: String?,
  val backgroundGradient: LinearGradientData?,
  val textColor: String?,
  val checkmarksColor: String?,
  val checkmarksTextColor: String?,
  val checkmarksBackgroundColor: String?,
  val strikeThroughColor: String?,
  val subscribeColor: String?,
  val subscribeStrikeThroughColor: String?,
  val subscribeBackgroundColor: String?
)
