/*
 * Holds one partner record decoded from JSON by Moshi: numeric ids, a title, several URLs, lists
 * of integer ids for purposes, features and data categories, cookie usage details and an optional
 * data retention block. The class has no logic; the rules for absent keys come from the generated
 * adapter.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With the generated adapter, an absent key takes the default here (0 or an empty list), and an
 * absent nullable key without a default becomes null. A missing title, or an explicit JSON null
 * for title or any list, makes parsing throw.
 */
@JsonClass(generateAdapter = true)
data class Partner(
  @Json(name = "id")
  val id: Int = 0,
  @Json(name = "gid")
  val gid: Int = 0,
  @Json(name = "nid")
  val nid: Int = 0,
  @Json(name = "title")
  val title: String,
  @Json(name = "privacyUrl")
  val privacyUrl: String?,
  @Json(name = "legIntUrl")
  val legIntUrl: String?,
  @Json(name = "purposes")
  val purposes: List<Int> = listOf(),
  @Json(name = "features")
  val features: List<Int> = listOf(),
  @Json(name = "specialFeatures")
  val specialFeatures: List<Int> = listOf(),
  @Json(name = "specialPurposes")
  val specialPurposes: List<Int> = listOf(),
  @Json(name = "legIntPurposes")
  val legIntPurposes: List<Int> = listOf(),
  @Json(name = "flexiblePurposes")
  val flexiblePurposes: List<Int> = listOf(),
  @Json(name = "dataCategories")
  val dataCategories: List<Int> = listOf(),
  @Json(name = "cookieMaxAgeSeconds")
  val cookieMaxAgeSeconds: Long?,
  @Json(name = "usesCookies")
  val isUsesCookies: Boolean?,
  @Json(name = "usesNonCookieAccess")
  val isUsesNonCookieAccess: Boolean?,
  @Json(name = "deviceStorageDisclosureUrl")
  val deviceStorageDisclosureUrl: String?,
  @Json(name = "dataRetention")
  val dataRetention: DataRetention?
)
