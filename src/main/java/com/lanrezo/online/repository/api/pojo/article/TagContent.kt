/*
 * Serializable tag descriptor decoded by Moshi. When the JSON omits icon, fontSize or fontWeight,
 * the defaults null, 16 and 600 apply.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class TagContent(
    val dot: Boolean,
    val icon: String? = null,
    val tag: String,
    val fontSize: Int = 16,
    val fgColor: String,
    val bgColor: String,
    val fontWeight: Int = 600
) : Serializable
