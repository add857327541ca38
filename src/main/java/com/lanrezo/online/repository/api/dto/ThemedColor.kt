/*
 * Holds light and dark variants of one colour string, both required.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ThemedColor(val light: String, val dark: String)
