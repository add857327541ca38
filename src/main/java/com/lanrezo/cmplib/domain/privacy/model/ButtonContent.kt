/*
 * Holds a button's required text and two optional colour strings.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ButtonContent(
    val text: String,
    val textColor: String?,
    val backgroundColor: String?
)
