/*
 * Holds light and dark title strings; both must be present and non-null.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Title(val light: String, val dark: String)
