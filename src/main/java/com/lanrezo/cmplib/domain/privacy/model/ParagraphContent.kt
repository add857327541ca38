package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Text of a title, subtitle or paragraph of the consent dialog, in the privacy markup.
 */
@JsonClass(generateAdapter = true)
data class ParagraphContent(val text: String) : Serializable
