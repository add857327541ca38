/*
 * A Java-serializable dialog model holding a list of CMPContent items and a flag that defaults to
 * false.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ConsentDialog (
    @Json(name = "content")
    val content: List<CMPContent>,

    @Json(name = "allowBackgroundInteraction")
    val allowBackgroundInteraction: Boolean = false
) : Serializable
