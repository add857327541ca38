/*
 * Describes a push subscription where only subscribedUrl must be passed, though it may be null;
 * the lists default to null and profilingAllowed to false.
 */
package com.melteno.hulksdk

data class PushSubscriptionMetadata(
    val subscribedUrl: String?,
    val subChannels: List<String>? = null,
    val keywords: List<String>? = null,
    val geo: String? = null,
    val channels: List<String>? = null,
    val crossOrgUserIds: List<String>? = null,
    val profilingAllowed: Boolean = false,
)
