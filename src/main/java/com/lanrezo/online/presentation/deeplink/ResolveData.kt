/*
 * Holds optional resolve fields, all defaulting to null, with a Moshi adapter generated for JSON.
 */
package com.lanrezo.online.presentation.deeplink

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResolveData(
    val shortName: String? = null,
    val title: String? = null,
    val isTopic: Boolean? = null
)
