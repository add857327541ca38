/*
 * Groups a title, background and border, all non-null, for Moshi's adapter.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Theme(
    val title: Title,
    val background: Background,
    val border: Border
)
