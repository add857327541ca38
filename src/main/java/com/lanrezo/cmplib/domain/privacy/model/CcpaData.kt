/*
 * A model with one string, bound to the JSON key "notAgreeDialogMessage"; the value is required
 * and non-null.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CcpaData (
    @Json(name = "notAgreeDialogMessage")
    val notAgreeDialogMessage: String
)
