/*
 * Holds the metadata sent with a push subscription: organisation and userAgent are required,
 * subscribedUrl may be null, and the other fields default to null, false or "android".
 */
package com.melteno.hulksdk.network.data

internal data class PushSubscriptionMetadataPayload(
  val subscribedUrl: String?,
  val subChannels: List<String>? = null,
  val keywords: List<String>? = null,
  val geo: String? = null,
  val channels: List<String>? = null,
  val crossOrgUserIds: List<String>? = null,
  val profilingAllowed: Boolean = false,
  val organisation: String,
  val userAgent: String,
  val appPlatform: String = "android",
)
