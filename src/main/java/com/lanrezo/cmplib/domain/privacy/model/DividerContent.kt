package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A divider of the consent dialog; its text may be empty.
 */
@JsonClass(generateAdapter = true)
data class DividerContent(val text: String) : Serializable
