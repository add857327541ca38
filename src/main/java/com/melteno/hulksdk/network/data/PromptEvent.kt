/*
 * Request body for a permission-prompt analytics event, with type and appPlatform defaulting to
 * fixed values.
 */
package com.melteno.hulksdk.network.data

internal data class PromptEvent(
    val type: String = "prompt",
    val permission: String,
    val action: String,
    val geo: String,
    val channel: String?,
    val subChannel: String?,
    val organisation: String,
    val platform: String?,
    val appPlatform: String = "android",
    val userAgent: String
)
