/*
 * Holds three required dialog strings and a dismissLanding flag, mapped one-to-one to JSON keys.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeclineFlowDialog(
    val title: String,
    val message: String,
    val confirm: String,
    val dismissLanding: Boolean,
)
