/*
 * Moshi-serializable pair of optional ThemedColor values, title and divider, both defaulting to
 * null.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SectionDividerThemeDto(
    val title: ThemedColor? = null,
    val divider: ThemedColor? = null
)
