/*
 * Carries a notification's metadata as a read-only map of string keys to string values.
 */
package com.melteno.hulksdk

data class LegacyNotification(
    val metadata: Map<String, String>,
)
